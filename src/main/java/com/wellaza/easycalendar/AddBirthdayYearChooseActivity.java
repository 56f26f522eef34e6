/*
 * Shows a grid of 100 buttons for picking a birth year from 2019 back to 1920 and hands the chosen
 * year back to the calling activity. Each button shows the year without its century digits, and
 * its click handler rebuilds the full year, returns it as the "yearNum" extra with result code
 * 102, and closes the screen; the back image closes it without setting a result.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.wellaza.easycalendar.view.MyGridView;

public class AddBirthdayYearChooseActivity extends Activity{
	
	private MyGridView yearGirdView;
	private ImageView imgBack;
	private  ImageView imgSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_birthday_year_choose);
		findView();
		initView();
	}
	
	private void initView() {
		
		YearGridViewAdapter yearGridViewAdapter = new YearGridViewAdapter();
		yearGirdView.setAdapter(yearGridViewAdapter);
		
		imgBack.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
	}

	private void findView(){
		imgBack = (ImageView) findViewById(R.id.add_birthday_more_year_back);
		yearGirdView = (MyGridView) findViewById(R.id.add_birthday_more_year_girdView);
	}
	
	class YearGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Positions 0 to 99 cover the years 2019 down to 1920, one button each.
			return 100;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AddBirthdayYearChooseActivity.this).inflate(R.layout.schedule_button_item, null);
			final Button mButton = (Button)view.findViewById(R.id.schedule_type_button);
			
			final int postion;
			// Positions 0 to 19 are 2019 down to 2000; removing "20" leaves the last two digits,
			// e.g. position 4 gives 2015 and the label "15", and position 19 gives 2000 and "00".
			if(position<20){
				//2000~2019
				postion = position;
				mButton.setText(String.valueOf(2019-position).replace("20", ""));
				
			}else{
				//1920~1999
				postion = position;
				// Positions 20 to 99 are 1999 down to 1920; removing "19" gives e.g. "85" for
				// position 34 (1985) and "20" for position 99 (1920).
				mButton.setText(String.valueOf(2019-position).replace("19", ""));
			}
			mButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					int yearNum;
					// The century is chosen from the position range, so the label must match the
					// branch used above: "15" at position 4 becomes 2015, and "85" at position 34
					// becomes 1985.
					if(postion<20){
						 
						yearNum = Integer.parseInt(mButton.getText().toString()) + 2000;
					}else{
						yearNum = Integer.parseInt(mButton.getText().toString()) + 1900;
					}
					// The caller reads the year from the "yearNum" extra under result code 102.
					Intent data = new Intent();
					 //把返回数据存入Intent  
					data.putExtra("yearNum", yearNum); 
					//设置返回数据 设置为102
					AddBirthdayYearChooseActivity.this.setResult(102, data);
					// 关闭Activity  
					AddBirthdayYearChooseActivity.this.finish();  
				}
			});
			return view;
		}
		
	}
}
