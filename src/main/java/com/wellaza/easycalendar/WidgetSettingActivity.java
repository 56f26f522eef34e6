/*
 * Lets the user pick a widget time period of 15, 25, 30, 40, 45 or 60 minutes and sends it out as
 * a broadcast. The radio group listener keeps the chosen value in number and mirrors it to two
 * labels. The finish button broadcasts it with action com.wellaza.easycalendar.number and extra
 * number, while the other button just closes.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class WidgetSettingActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	private RadioGroup radioGroup;
	
	private RadioButton rbtn15, rbtn25,rbtn30,rbtn40,rbtn45,rbtn60;
	
	/**
	 * Minutes as a string, sent as-is in the broadcast extra; findView presets it to 25.
	 */
	private String number = null;
	
	private Button finish, replace;
	
	private TextView minute,minuteText,second;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_widget_setting);
		findView();
		setOnClickListener();
	}

	private void setOnClickListener()
	{
		radioGroup.setOnCheckedChangeListener(this);
		finish.setOnClickListener(this);
		replace.setOnClickListener(this);
	}
	
	private void findView()
	{
		finish = (Button)findViewById(R.id.widget_set_finish);
		replace = (Button)findViewById(R.id.widget_set_replace);
		
		radioGroup = (RadioGroup)findViewById(R.id.widget_set_radiogroup);
		
		minute = (TextView)findViewById(R.id.time_widget_set_minute);
		minuteText = (TextView)findViewById(R.id.time_widget_set_allminute);
		
		rbtn15 = (RadioButton)findViewById(R.id.widget_set_radiobtn1);
		rbtn25 = (RadioButton)findViewById(R.id.widget_set_radiobtn2);
		rbtn30 = (RadioButton)findViewById(R.id.widget_set_radiobtn3);
		rbtn40 = (RadioButton)findViewById(R.id.widget_set_radiobtn4);
		rbtn45 = (RadioButton)findViewById(R.id.widget_set_radiobtn5);
		rbtn60 = (RadioButton)findViewById(R.id.widget_set_radiobtn6);
		
		// Checked before the group listener is registered, so onCheckedChanged doesn't run for
		// this preset; number and the total label are set here by hand, and the minute label is
		// left unset.
		rbtn25.setChecked(true);
		number = "25";
		minuteText.setText(number+"分钟");
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.widget_set_replace:
			finish();
			break;
		
		// Receivers read the value as a String extra under the key number.
		case R.id.widget_set_finish:
			if(number==null)
			{
				Toast.makeText(this,"请选择时间周期", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this,"时间周期为"+number+"分钟", Toast.LENGTH_SHORT).show();
				
				Intent intent =new Intent();
				intent.setAction("com.wellaza.easycalendar.number");
				intent.putExtra("number", number);
				
				sendBroadcast(intent);
				finish();
			}
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		
		// Maps each button id to its minute value; any other id leaves number unchanged and the
		// labels just show it again.
		switch (i)
		{
		case R.id.widget_set_radiobtn1:
			number = "15";
			break;
		
		case R.id.widget_set_radiobtn2:
			number = "25";
			break;
			
		case R.id.widget_set_radiobtn3:
			number = "30";
			break;

		case R.id.widget_set_radiobtn4:
			number = "40";
			break;
		case R.id.widget_set_radiobtn5:
			number = "45";
			break;
		case R.id.widget_set_radiobtn6:
			number = "60";
			break;
		}
		minute.setText(number);
		minuteText.setText(number+"分钟");
	}
}
