/*
 * Shows a grid of year buttons and returns the tapped year to the caller through setResult, using
 * CalendarConstant.BACK_WARDS_MORE_YEAR_RESULT and a "year" string extra, then finishes. The back
 * image finishes without setting a result.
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

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.view.MyGridView;

/**
 * <p>
 * <b>选择年份</b>
 * <b>所选年份通过setResult返回</b>
 * </p>
 */
public class BackWardsMoreYearActivity extends Activity {

    //年小格子
    private MyGridView yearGridView;

    //返回键
    private ImageView backImg;

    //选择年适配器
    private BackWardsMoreYearGirdAdapter moreyearAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_wards_more_year);
        findView();
        initView();
    }
    private void initView() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackWardsMoreYearActivity.this.finish();
            }
        });
    }
    private void findView() {
        backImg = (ImageView) findViewById(R.id.more_backWards_back);
        yearGridView = (MyGridView) findViewById(R.id.more_backWards_gridView);
        moreyearAdapter = new BackWardsMoreYearGirdAdapter();
        // The adapter is attached while the views are being found, so the grid is filled before
        // initView wires the back image.
        yearGridView.setAdapter(moreyearAdapter);
    }

    //gridview 适配器
    class BackWardsMoreYearGirdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Sixteen cells cover the years 2020 through 2035; getItem and getView both compute
            // the year as 2020 plus the position, so position 3 is 2023.
            return 16;
        }

        @Override
        public Object getItem(int i) {
            return 2020 + i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(BackWardsMoreYearActivity.this).inflate(R.layout.schedule_button_item, null);
            final Button mButton = (Button) v.findViewById(R.id.schedule_type_button);
            mButton.setText("" + (2020 + i));
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The year is read back from the button's text, so it reaches the caller as a
                    // String such as "2023", not as an int.
                    intent.putExtra("year",mButton.getText().toString());
                    // The result code is this constant rather than RESULT_OK, so the caller has to
                    // compare against the same constant to recognise a chosen year.
                    setResult(CalendarConstant.BACK_WARDS_MORE_YEAR_RESULT,intent);
                    finish();
                }
            });

            return v;
        }

    }
}
