/*
 * Records one run for a date: distance, duration, place and effect are built by tapping button
 * keypads, shown together in one text field, and saved as a RunVo. The intent supplies the date
 * and, optionally, a "runID" that turns the screen into editing a record loaded from RunDAO. The
 * four selection strings are the shared state: each keypad and choice button edits one of them and
 * then setEditText redraws the field. saveRun validates them, strips them from the field text to
 * get the free-text note, and stores or updates the record before syncing it through
 * UPLoadUserInfo.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.wellaza.easycalendar.view.MyGridView;

import java.util.ArrayList;

public class AddRunActivity extends Activity implements View.OnClickListener{

	private MyGridView kmGridView;
	private MyGridView timeGridView;
	private EditText addRunEditText;
	private Button addRunDetele;
	private Button addRunFinish;
	private Button addRunPlace1;
	private Button addRunPlace2;
	private Button addRunEffect1;
	private Button addRunEffect2;
	private Button addRunEffect3;
	private ImageView addRunBackImg;
	private ImageView addRunFinsihImg;
	private TextView titleDate;
	private TextView morePlaceChooseText;
	
	private RunVo oldRunVo;
	private RunVo runVo;
	private  RunDAO dao;
	
	private KMGridViewAdapter kmGridViewAdapter;
	private TimeGridViewAdapter timeGridViewAdapter;
	
	private int mShowYear;
	private int mShowmonth;
	private int mShowDay;
	/**
	 * -1 means a new record; any other value is the ID of the record being edited.
	 */
	private int runID = -1;
	
	/**
	 * The four selections; an empty string means not chosen yet, and saveRun requires all but
	 * place.
	 */
	private String kiloMeter = "";
	private String time = "";
	private String place = "";
	private String effect = "";

	private boolean isUpdate = false;
	private ArrayList<String> placeString;

	/**
	 * Keypad labels in button order; "." and "公里" are special keys handled by KMGridViewAdapter.
	 */
	public static final String[] kmStr = { "1", "2", "4", "6", "8", ".", "0",
		"3", "5", "7", "9", "公里"};
	/**
	 * Time keypad labels; "小时" and "分钟" are unit keys, and a time must contain at least one of
	 * them before saving.
	 */
	public static final String[] timeStr = { "1", "2", "4", "6", "8", "小时", "0",
		"3", "5", "7", "9", "分钟"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_run);
		dao = new RunDAO(this);
		findView();
		getIntentAndInitView();
		setOnClickListener();
	}

	/**
	 * 设置监听
	 */
	private void setOnClickListener() {
		addRunBackImg.setOnClickListener(this);
		addRunFinsihImg.setOnClickListener(this);
		morePlaceChooseText.setOnClickListener(this);
		addRunDetele.setOnClickListener(this);
		addRunFinish.setOnClickListener(this);
		addRunPlace1.setOnClickListener(this);
		addRunPlace2.setOnClickListener(this);
		addRunEffect1.setOnClickListener(this);
		addRunEffect2.setOnClickListener(this);
		addRunEffect3.setOnClickListener(this);
	}

	/**
	 * 找到控件
	 */
	private void findView(){
		titleDate =(TextView) findViewById(R.id.add_run_show_date);
		addRunEditText = (EditText) findViewById(R.id.add_run_edittext);
		addRunDetele = (Button) findViewById(R.id.add_run_delete);
		addRunFinish = (Button) findViewById(R.id.add_run_finish);
		addRunBackImg = (ImageView) findViewById(R.id.add_run_back);
		addRunFinsihImg = (ImageView) findViewById(R.id.add_run_save);
		kmGridView = (MyGridView) findViewById(R.id.add_run_km_gridView);
		timeGridView = (MyGridView) findViewById(R.id.add_run_time_gridView);
		addRunPlace1 = (Button) findViewById(R.id.add_run_place1);
		addRunPlace2 = (Button) findViewById(R.id.add_run_place2);
		addRunEffect1 = (Button) findViewById(R.id.add_run_effect1);
		addRunEffect2 = (Button) findViewById(R.id.add_run_effect2);
		addRunEffect3 = (Button) findViewById(R.id.add_run_effect3);
		morePlaceChooseText = (TextView) findViewById(R.id.add_run_more_choose_place);
	}
	/**
	 * 获得intent 中传过来的信息，来判断是更新数据还是插入数据 并且设置TitleDate控件的文本值
	 */
	public void getIntentAndInitView(){
		
		Intent intent = getIntent();
		// Missing extras read as 0; if any of year, month or day is 0, the whole date falls back
		// to SolarCalendar's current day.
		mShowYear = intent.getIntExtra("year", 0);
		mShowmonth = intent.getIntExtra("month", 0);
		mShowDay = intent.getIntExtra("day", 0);
		runID = intent.getIntExtra("runID", -1);
		if(runID == -1){
			isUpdate = false;
		}else{
			isUpdate = true;
		}
		//若没有传过来时间
		if((mShowYear == 0)||(mShowmonth == 0)||(mShowDay == 0)){
			mShowYear = SolarCalendar.thisYear;
			mShowmonth = SolarCalendar.thisMonth;
			mShowDay = SolarCalendar.thisDay;
		}
		// 如果有id，则是更新数据,进行修改
		if(isUpdate){
			// Editing restores the stored selections and date, then puts the saved note after the
			// rebuilt selection text.
			oldRunVo = dao.getRunByID(runID);
			kiloMeter = oldRunVo.getRunKilometer();
			time = oldRunVo.getRunTime();
			place = oldRunVo.getRunPlace();
			effect = oldRunVo.getRunEffect();
			mShowYear = oldRunVo.getHappenedYear();
			mShowmonth = oldRunVo.getHappenedMonth();
			mShowDay = oldRunVo.getHappenedDay();
			setEditText();
			addRunEditText.append(" " + oldRunVo.getContent());
		}
		
		titleDate.setText(mShowmonth+"月"+mShowDay+"日");
		kmGridViewAdapter = new KMGridViewAdapter();
		timeGridViewAdapter = new TimeGridViewAdapter();
		kmGridView.setAdapter(kmGridViewAdapter);
		timeGridView.setAdapter(timeGridViewAdapter);
		
		//设置地点 按钮中的内容
		placeString = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 11);
		// The place buttons show the first two entries of the type-11 list from
		// ScheduleTypeActivity; the list is reloaded in onResume and onActivityResult so changes
		// made on that screen appear here.
		addRunPlace1.setText(placeString.get(0));
		addRunPlace2.setText(placeString.get(1));
		
	}
	
	/**
	 * 重新设置地点按钮的文本值
	 */
	@Override
	protected void onResume() {
		super.onResume();
		placeString = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 11);
		addRunPlace1.setText(placeString.get(0));
		addRunPlace2.setText(placeString.get(1));
	}
	
	/**
	 * 从地点选择页面返回后重新设置地点按钮的文本值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code, since the place list may have changed on
		// the chooser screen.
		placeString = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 11);
		addRunPlace1.setText(placeString.get(0));
		addRunPlace2.setText(placeString.get(1));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_run_back:
			finish();
			break;
		// The save image and the finish button both run saveRun.
		case R.id.add_run_save:
			saveRun();
			break;
		case R.id.add_run_delete:
			deleteEdit();
			break;
		case R.id.add_run_finish:
			saveRun();
			break;
		case R.id.add_run_effect1:
			effect = addRunEffect1.getText().toString();
			setEditText();
			break;
		case R.id.add_run_effect2:
			effect = addRunEffect2.getText().toString();
			setEditText();
			break;
		case R.id.add_run_effect3:
			effect = addRunEffect3.getText().toString();
			setEditText();
			break;
		case R.id.add_run_more_choose_place:
			writeContent();
			break;
		case R.id.add_run_place1:
			place = addRunPlace1.getText().toString();
			setEditText();
			break;
		case R.id.add_run_place2:
			place = addRunPlace2.getText().toString();
			setEditText();
			break;

		default:
			break;
		}
		
	}

	private void saveRun() {
		// Distance, time and effect are required; place may stay empty.
		if(kiloMeter.equals("") ||time.equals("")||effect.equals("")){
			Toast.makeText(this, "请输入完整信息", 0).show();
		}else{
			// A time with no unit, e.g. "30", is rejected.
			if(!( time.contains("小时")||time.contains("分钟"))){
				Toast.makeText(this, "请输入完整时间", 0).show();
			}else{
				// Rejects a time that holds both units but ends in neither, such as "1小时30分钟5".
				if(time.contains("小时") && !time.substring(time.length()-2, time.length()).equals("小时")){
					if(time.contains("分钟") && !time.substring(time.length()-2, time.length()).equals("分钟")){
						Toast.makeText(this, "请输入完整时间", 0).show();
						return;
					}
				}else if(time.contains("小时分钟")){
					Toast.makeText(this, "请输入正确的时间", 0).show();
				}
				//获取去掉公里数、时间、地点与效果后的内容
				String content = addRunEditText.getText().toString()
						.replace(kiloMeter, "").replace(time, "").replace(place, "")
						.replace(effect, "").replace("用时", "").trim();
				// The content above is the field text with each selection and the "用时" prefix
				// removed, leaving the user's own note; a distance entered without its unit gets
				// one here, e.g. "5.5" becomes "5.5公里".
				if(!kiloMeter.contains("公里")){
					kiloMeter = kiloMeter+"公里";
				}
				
				//保存在本地数据库，并进行数据同步
				runVo = new RunVo();
				
				runVo.setHappenedYear(mShowYear);
				runVo.setHappenedMonth(mShowmonth);
				runVo.setHappenedDay(mShowDay);
				// The date string is unpadded, e.g. 2019-3-7.
				runVo.setRunDate(mShowYear + "-" + mShowmonth + "-" + mShowDay);
				
				runVo.setRunKilometer(kiloMeter);
				runVo.setRunTime(time);
				runVo.setRunPlace(place);
				runVo.setRunEffect(effect);
				runVo.setContent(content);
				
				if (isUpdate) {
					// 更新操作
					runVo.setUpdateTime(TimeUtils.getTime());
					// Updating keeps the existing ID and stamps an update time before the record
					// is synced with upDataRunVo.
					runVo.setRunID(runID);
					dao.updata(runVo);
					//加上网络同步，封装到UPLoadUserInfo工具类中
					UPLoadUserInfo.upDataRunVo(runVo, this);
					finish();
				} else {
					// 添加操作
					runVo.setCreateTime(TimeUtils.getTime());
					// A new record takes the ID returned by save before it is passed to the upload
					// helper.
					int runID = dao.save(runVo);
					runVo.setRunID(runID);
					//加上网络同步，封装到UPLoadUserInfo工具类中
					UPLoadUserInfo.IsUpLoadRunVOByGPRS(runVo, this);
					// 添加成功退出页面
					finish();
				}
			}
		}
	}
			
	/**
	 * 点击更多地点 按钮调用
	 */
	private void writeContent() {
		Intent intent = new Intent();
		intent.setClass(this, ScheduleTypeActivity.class);
		// 传递11代表了在跑步记录中的地点
		intent.putExtra("show_Type_Num", 11);
		// Opens the place list (type 11) with request code 100; onActivityResult reloads the place
		// buttons when it returns.
		startActivityForResult(intent,100);
	}
	/**
	 * 退回编辑功能，退回时在 kilometer，time，place effect 中 effect优先
	 */
	private void deleteEdit(){
		// Each press clears one selection, the first non-empty of effect, place, time and
		// kilometer, so with all four set, four presses empty the field.
		if(effect.equals("")){
			if(place.equals("")){
				if(time.equals("")){
					if(!kiloMeter.equals("")){
						kiloMeter = "";
					}
				}else{
					time = "";
				}
			}else{
				place = "";
			}
		}else{
			effect = "";
		}
		setEditText();
	}

	/**
	 * 设置输入框里的内容 
	 */
	private void setEditText() {
		// The "用时" prefix appears only once a time is entered; fields are joined by single spaces
		// after a leading one, e.g. kiloMeter "5公里" and time "30分钟" give " 5公里 用时30分钟  " with
		// trailing spaces for the empty effect and place.
		if(time.equals("")){
			addRunEditText.setText(" "+kiloMeter+" "+time+" "+effect+" "+place);
		}else{
			addRunEditText.setText(" "+kiloMeter+" 用时"+time+" "+effect+" "+place);
		}
	}

	/**
	 * km 的GridViewAdapter
	 *
	 */
	class KMGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return kmStr.length;
		}

		@Override
		public Object getItem(int arg0) {
			return kmStr[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = LayoutInflater.from(AddRunActivity.this).inflate(R.layout.account_button_item,
					null);
			Button mButton = (Button) view.findViewById(R.id.account_type_button);
			// Each button keeps its own label; the click handler below edits kiloMeter as a small
			// state machine and then redraws the field.
			final String km = kmStr[arg0];
			mButton.setText(kmStr[arg0]);; // 设置按钮上的文本
			mButton.setTextSize(14);// 字体大小
			// 给每个按钮注册点击事件
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//如果还没有输入公里数From公里变成输入公里数
					if(kiloMeter.length()==0){
						// With nothing entered, only digits start a distance; "." and "公里" are
						// ignored.
						if(!(km.equals(".")||km.equals("公里"))){
							kiloMeter = kiloMeter+km;
						}
					}else{
						//输入过公里数
						if(kiloMeter.contains("公里")){
							//From 公里数To
							if(!(km.equals(".")||km.equals("公里"))){
								// A finished distance, one already holding the unit, is replaced
								// by a new digit, e.g. "5公里" then "3" gives "3".
								kiloMeter = km;
							}
						}else{
							
							// A lone "0" can only become "0." or be replaced by another digit;
							// adding the unit to it is refused with a toast.
							if(kiloMeter.equals("0")){
								//小数点
								if(km.equals(".")){
									kiloMeter = kiloMeter+km;
								}else if(km.equals("公里")){
									Toast.makeText(AddRunActivity.this,"请先输入大于0的公里数", 0).show();
								}else{
									kiloMeter = km;
								}
							}else{

								// With a point present, another "." is ignored; the unit typed
								// right after the point replaces it ("5." gives "5公里"), otherwise
								// the key is appended ("5.5" gives "5.5公里"). A whole number takes
								// any key, e.g. "12" becomes "12." or "12公里".
								if(kiloMeter.contains(".")){
									// 点后只能加数，以公里结束
									if(!km.equals(".")){
										String str1 = kiloMeter.substring(kiloMeter.length()-1, kiloMeter.length());
										// .号的下一位
										if(str1.equals(".")){
											//为公里
											if(km.equals("公里")){
												// 把.换成公里
												kiloMeter = kiloMeter.replace(".", km);
											}else{
												// 正常数字输入
												kiloMeter = kiloMeter+km;
											}
										}else{
											//正常加数字
											kiloMeter = kiloMeter+km;
										}
									}
								}else{
									//加数字
									kiloMeter = kiloMeter+km;
								}
							}
						}
					}
					setEditText();
				}
			});
			return view;
		}
		
	}
	


	/**
	 * 时间的GridViewAdapter
	 *
	 */
	class TimeGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return timeStr.length;
		}

		@Override
		public Object getItem(int arg0) {
			return timeStr[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			View view = LayoutInflater.from(AddRunActivity.this).inflate(R.layout.account_button_item,
					null);
			Button mButton = (Button) view.findViewById(R.id.account_type_button);
			// The handler edits time: unit keys only attach a unit after digits, and digit keys
			// extend or restart the value.
			final String t = timeStr[arg0];
			mButton.setText(timeStr[arg0]);
			mButton.setTextSize(14);// 字体大小
			
			// 给每个按钮注册点击事件
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unit keys are ignored while time is empty.
					if(t.equals("小时")||t.equals("分钟")){
						if(!time.equals("")){
							if(t.equals("小时")){
								// Hours are added only when no unit is present yet, e.g. "2"
								// becomes "2小时".
								if(!(time.contains("小时")||time.contains("分钟"))){
									time = time+t;
								}
							}else if(t.equals("分钟")){
								// Minutes are added once and not directly after hours, e.g.
								// "2小时30" becomes "2小时30分钟", while "2小时" stays unchanged.
								if(!(time.contains("分钟"))){
									if(time.contains("小时")){
										if(!(time.substring(time.length()-2, time.length()).equals("小时"))){
											time = time+t;
										}
									}else{
										time = time+t;
									}
								}
							}
						}
					}else{
						// A lone "0" is replaced by the next digit.
						if(time.equals("0")){
							time = t;
						}else{
							// After both units a digit starts a new time; after hours only it
							// continues the minutes part, e.g. "1小时" then "3" gives "1小时3".
							if(time.contains("小时")){
								if(time.contains("分钟")){
										time = t;
								}else{
									time = time+t;
								}
								
							}else{
								// After minutes only, a digit starts a new time; with no unit yet,
								// digits are appended.
								if(time.contains("分钟")){
									time = t;
								}else{
									time = time+t;
								}
							}
						}
					}
					setEditText();
				}
			});
			return view;
		}
		
	}

	

	

}
