/*
 * Records a new run or edits a saved one: strength, distance, duration, effect, an optional place
 * and a free-text note, plus the date the run belongs to. The chosen values are kept in string
 * fields. Radio-group listeners, button clicks and two numeric-entry dialogs update those fields,
 * and each change ends in setEditText, which rebuilds the read-only summary and place lines from
 * them. onCreate binds views, creates the dialogs and attaches listeners before it restores state
 * from the launching Intent, so restoring a saved run goes through the same listeners as a user
 * tap. saveRun validates the fields, builds a RunVo, writes it through RunDAO, passes it to
 * UPLoadUserInfo and closes the screen.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.ScheduleTypeActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.MyAddDialog;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the shared click handler for the back, save, more-places, place and effect buttons;
 * the four radio groups and the two custom-value buttons use their own anonymous listeners.
 */
public class AddRunActivity extends Activity implements View.OnClickListener{

	private TextView titleText;//标题
	private TextView titleDate;//日期
	private TextView dateTitleText;//日期标题
	
	private EditText addRunEditText;//文字编辑框
	private ImageView addRunBackImg;//返回按钮
	private ImageView addRunFinsihImg;//完成按钮
	
	private RadioButton strengthRbtn1;//强度
	private RadioButton strengthRbtn2;
	private RadioButton strengthRbtn3;
	private RadioButton strengthRbtn4;
	private RadioButton strengthRbtn5;
	
	private RadioButton kmRbtn1;//公里数
	private RadioButton kmRbtn2;
	private RadioButton kmRbtn3;
	private RadioButton kmRbtn4;
	private RadioButton kmRbtn5;
	private RadioButton kmRbtn6;
	private RadioButton kmRbtn7;
	
	private RadioButton timeRbtn1;//用时
	private RadioButton timeRbtn2;
	private RadioButton timeRbtn3;
	private RadioButton timeRbtn4;
	private RadioButton timeRbtn5;
	private RadioButton timeRbtn6;
	private RadioButton timeRbtn7;
	
	private RadioButton dateRbtn1;//日期
	private RadioButton dateRbtn2;
	private RadioButton dateRbtn3;
	private RadioButton dateRbtn4;
	private RadioButton dateRbtn5;
	private RadioButton dateRbtn6;
	
	private Button addRunEffect1;//效果
	private Button addRunEffect2;
	private Button addRunEffect3;
	private Button addRunEffect4;
	
	private RadioGroup strengthRadioGroup;//用于设置选中时的文字颜色
	private RadioGroup kmRadioGroup;
	private RadioGroup timeRadioGroup;
	private RadioGroup dateRadioGroup;
	
	private ImageView morePlaceChooseText;//更多按钮，手动输入地点
	private Button addRunPlace1;//地点
	private Button addRunPlace2;
	private Button addRunPlace3;
	
	private EditText addRunPlaceEdit;//输入的地点
	private EditText addRunContent;//备注内容
	
	private RunDAO dao;//数据库操作
	private RunVo runVo;//对象
	/**
	 * Set only in edit mode; getIntentAndInitView reads its duration a second time to put back the
	 * value that the distance listener clears.
	 */
	private RunVo oldRunVo;//如果是修改，可能会出现的原来的修改对象
	
	private int mShowYear ;//显示的年
	/**
	 * Month is 1-based, coming either from the Intent or from Calendar.MONTH + 1.
	 */
	private int mShowmonth;//显示的月
	private int mShowDay;//显示的日期
	/**
	 * -1 is also the default when the Intent has no "runID" extra, so a missing extra means create
	 * mode.
	 */
	private int runID = -1;//如果是修改状态会有这个id，其余是-1
	private boolean isUpdate = false;//是否为修改状态
	/**
	 * Decides whether the date picker rows are shown.
	 */
	private boolean fromList = false;//从列表得到的
	
	public static final String[] kmStr = new String[]{"1","2","4","6","8",".",
		"0","3","5","7","9","公里"};//公里输入键盘值
	public static final String[] timeStr = new String[]{"1","2","4","6","8","小时",
		"0","3","5","7","9","分钟"};//时间输入键盘值
	
	/**
	 * Holds a number followed by 公里, e.g. "5公里"; an empty value means no distance was chosen, and
	 * saveRun refuses to save it.
	 */
	private String kiloMeter = "";//输入的公里
	/**
	 * Normally a number followed by 分钟, e.g. "30分钟"; saveRun also accepts values that contain 小时.
	 */
	private String time = "";//输入的时间
	/**
	 * Optional: saveRun stores it even when empty.
	 */
	private String place = "";//输入的地点
	/**
	 * Required by saveRun; holds the label of the selected effect button or is empty.
	 */
	private String effect = "";//输入的效果
	/**
	 * Required by saveRun; holds the label of the checked strength button.
	 */
	private String strength = "";//输入的强度
	
	/**
	 * Reloaded on every resume and on every return from ScheduleTypeActivity; entries 0 and 1 are
	 * read unconditionally, so the list must have at least two entries.
	 */
	private ArrayList<String> placeString;//得到的地点名称列表
	
	/**
	 * Both dialogs are created once in initDiaLog and reused for every show.
	 */
	private MyAddDialog kmDiaLog;//公里数对话框
	private MyAddDialog timeDiaLog;//时间的对话框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the DAO and views must exist before the restore step, and listeners must
		// be attached before it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_run);
		dao = new RunDAO(this);//初始化数据库
		findView();//绑定id
		// These two fields only display text built by setEditText, so TYPE_NULL keeps a tap on
		// them from bringing up the keyboard.
		addRunEditText.setInputType(InputType.TYPE_NULL);//不弹出输入法
		addRunPlaceEdit.setInputType(InputType.TYPE_NULL);//不弹出输入法

		initDiaLog();//初始化dialog
		setOnClickListener();//设置监听
		// Runs last so that the setChecked calls made while restoring a saved run fire the group
		// listeners, which color the buttons and fill the value fields.
		getIntentAndInitView();//得到传递过来的值，并初始化

	}
	
	@Override
	protected void onPause() {//隐藏输入法
	    // peekDecorView returns null when the window has no decor view yet; in that case there is
	    // no window token to hide the keyboard from.
	    View view = getWindow().peekDecorView();
	    if (view != null) {
	        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	    super.onPause();
	}
	
	private void initDiaLog(){
		kmDiaLog = new MyAddDialog(this,52);//初始化dialog
		timeDiaLog = new MyAddDialog(this,53);//初始化dialog
		kmDiaLog.setDialogCallback(new MyAddDialog.Dialogcallback() {
			@Override
			public void dialogdo(String string) {//dialog传递回来的值
				// Example: entering 12 stores "12公里". The distance listener's case for the seventh
				// button leaves kiloMeter untouched, so this callback is the only place a custom
				// distance is set.
				kiloMeter = string + "公里";
				setEditText();
			}
		});
		timeDiaLog.setDialogCallback(new MyAddDialog.Dialogcallback() {
			@Override
			public void dialogdo(String string) {
				// Stores the entry as minutes, e.g. 45 gives "45分钟"; unlike picking a distance,
				// this does not reset any other field.
				time = string + "分钟";
				setEditText();
			}
		});
	}
	
	private void setOnClickListener(){//设置监听
		
		addRunBackImg.setOnClickListener(this);
		addRunFinsihImg.setOnClickListener(this);
		morePlaceChooseText.setOnClickListener(this);
		
		addRunPlace1.setOnClickListener(this);
		addRunPlace2.setOnClickListener(this);
		addRunPlace3.setOnClickListener(this);
		
		addRunEffect1.setOnClickListener(this);
		addRunEffect2.setOnClickListener(this);
		addRunEffect3.setOnClickListener(this);
		addRunEffect4.setOnClickListener(this);
		
		// Group listeners are attached here, before getIntentAndInitView re-checks any button.
		setCheckedListener();
		
		kmRbtn7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A RadioButton switches its checked state before its click listener runs, so this
				// test is true after a tap that selects the custom-distance button.
				if(kmRbtn7.isChecked()){
					kmDiaLog.show();
				}
			}
		});
		dateRbtn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		timeRbtn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the distance button, this opens the dialog on every click of the seventh
				// duration button, whether or not it was already selected.
				timeDiaLog.show();
			}
		});
	}
	
	/**
	 * Each group listener paints the checked button white and resets its siblings to
	 * all_text_color_one. It then copies the button's label into the matching value field and
	 * refreshes the summary through setEditText.
	 */
	private void setCheckedListener() {//对radio进行check改变监听
		strengthRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.add_run_strength_rbtn1:
					strengthRbtn1.setTextColor(Color.WHITE);
					strengthRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					// The stored strength is the button label itself; getIntentAndInitView
					// compares against these labels to find the button to re-check.
					strength = strengthRbtn1.getText().toString();
					break;
				case R.id.add_run_strength_rbtn2:
					strengthRbtn2.setTextColor(Color.WHITE);
					strengthRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strength = strengthRbtn2.getText().toString();
					break;
				case R.id.add_run_strength_rbtn3:
					strengthRbtn3.setTextColor(Color.WHITE);
					strengthRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strength = strengthRbtn3.getText().toString();
					break;
				case R.id.add_run_strength_rbtn4:
					strengthRbtn4.setTextColor(Color.WHITE);
					strengthRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strength = strengthRbtn4.getText().toString();
					break;
				case R.id.add_run_strength_rbtn5:
					strengthRbtn5.setTextColor(Color.WHITE);
					strengthRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strengthRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					strength = strengthRbtn5.getText().toString();
					break;
				default:
					break;
				}
				setEditText();
			}
		});
		kmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.add_run_km_rbtn1:
					kmRbtn1.setTextColor(Color.WHITE);
					kmRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					// Each preset distance also relabels duration buttons 1 to 6 as six 5-minute
					// steps, starting 5 minutes higher for each later distance button: the first
					// distance gives 10 to 35, the sixth gives 35 to 60.
					kiloMeter = kmRbtn1.getText().toString() + "公里";
					timeRbtn1.setText("10");
					timeRbtn2.setText("15");
					timeRbtn3.setText("20");
					timeRbtn4.setText("25");
					timeRbtn5.setText("30");
					timeRbtn6.setText("35");
					break;
				case R.id.add_run_km_rbtn2:
					kmRbtn2.setTextColor(Color.WHITE);
					kmRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kiloMeter =kmRbtn2.getText().toString() + "公里";
					timeRbtn1.setText("15");
					timeRbtn2.setText("20");
					timeRbtn3.setText("25");
					timeRbtn4.setText("30");
					timeRbtn5.setText("35");
					timeRbtn6.setText("40");
					break;
				case R.id.add_run_km_rbtn3:
					kmRbtn3.setTextColor(Color.WHITE);
					kmRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kiloMeter = kmRbtn3.getText().toString() + "公里";
					timeRbtn1.setText("20");
					timeRbtn2.setText("25");
					timeRbtn3.setText("30");
					timeRbtn4.setText("35");
					timeRbtn5.setText("40");
					timeRbtn6.setText("45");
					break;
				case R.id.add_run_km_rbtn4:
					kmRbtn4.setTextColor(Color.WHITE);
					kmRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kiloMeter = kmRbtn4.getText().toString() + "公里";
					timeRbtn1.setText("25");
					timeRbtn2.setText("30");
					timeRbtn3.setText("35");
					timeRbtn4.setText("40");
					timeRbtn5.setText("45");
					timeRbtn6.setText("50");
					break;
				case R.id.add_run_km_rbtn5:
					kmRbtn5.setTextColor(Color.WHITE);
					kmRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kiloMeter = kmRbtn5.getText().toString() + "公里";
					timeRbtn1.setText("30");
					timeRbtn2.setText("35");
					timeRbtn3.setText("40");
					timeRbtn4.setText("45");
					timeRbtn5.setText("50");
					timeRbtn6.setText("55");
					break;
				case R.id.add_run_km_rbtn6:
					kmRbtn6.setTextColor(Color.WHITE);
					kmRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kiloMeter = kmRbtn6.getText().toString() + "公里";
					timeRbtn1.setText("35");
					timeRbtn2.setText("40");
					timeRbtn3.setText("45");
					timeRbtn4.setText("50");
					timeRbtn5.setText("55");
					timeRbtn6.setText("60");
					break;
				// The custom-distance button changes neither kiloMeter nor the duration labels;
				// its value arrives later through kmDiaLog's callback.
				case R.id.add_run_km_rbtn7:
					kmRbtn7.setTextColor(Color.WHITE);
					kmRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					kmRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				default:
					break;
				}
				// Runs for every distance change, the custom button included. The previous
				// duration may not match the new labels, so it is emptied and all seven duration
				// buttons are unchecked and recolored. clearCheck notifies the duration listener
				// with no checked id, which reaches only its default branch and its summary
				// refresh.
				time = "";//重置时间
				timeRadioGroup.clearCheck();
				timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
				timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
				timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
				timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
				timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
				timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
				timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
				setEditText();
			}
		});
		timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.add_run_time_rbtn1:
					// Reads the label that the distance listener set; e.g. the first distance
					// followed by the third duration button gives "20分钟".
					time = timeRbtn1.getText().toString() + "分钟";
					timeRbtn1.setTextColor(Color.WHITE);
					timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_time_rbtn2:
					time = timeRbtn2.getText().toString() + "分钟";
					timeRbtn2.setTextColor(Color.WHITE);
					timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_time_rbtn3:
					time = timeRbtn3.getText().toString() + "分钟";
					timeRbtn3.setTextColor(Color.WHITE);
					timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_time_rbtn4:
					time = timeRbtn4.getText().toString() + "分钟";
					timeRbtn4.setTextColor(Color.WHITE);
					timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_time_rbtn5:
					time = timeRbtn5.getText().toString() + "分钟";
					timeRbtn5.setTextColor(Color.WHITE);
					timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_time_rbtn6:
					time = timeRbtn6.getText().toString() + "分钟";
					timeRbtn6.setTextColor(Color.WHITE);
					timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn7.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				// The seventh button sets no value here; timeDiaLog's callback provides the
				// duration.
				case R.id.add_run_time_rbtn7:
					timeRbtn7.setTextColor(Color.WHITE);
					timeRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					timeRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				default:
					break;
				}
				setEditText();
			}
		});
		dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Option N sets the displayed date to today plus N-1 days. Today comes from the
				// device clock, not from the date passed in the Intent.
				switch (checkedId) {
				case R.id.add_run_date_rbtn1:
					Calendar c = Calendar.getInstance();
					mShowYear = c.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, hence the +1 to match the 1-based month used
					// everywhere else in this class.
					mShowmonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);
					dateRbtn1.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_date_rbtn2:
					Calendar c1 = Calendar.getInstance();
					// Calendar.add carries over month and year boundaries, so one day after a
					// month's last day is day 1 of the next month.
					c1.add(Calendar.DAY_OF_MONTH, 1);
					mShowYear = c1.get(Calendar.YEAR);
					mShowmonth = c1.get(Calendar.MONTH) + 1;
					mShowDay = c1.get(Calendar.DAY_OF_MONTH);
					dateRbtn2.setTextColor(Color.WHITE);
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_date_rbtn3:
					Calendar c2 = Calendar.getInstance();
					c2.add(Calendar.DAY_OF_MONTH, 2);
					mShowYear = c2.get(Calendar.YEAR);
					mShowmonth = c2.get(Calendar.MONTH) + 1;
					mShowDay = c2.get(Calendar.DAY_OF_MONTH);
					dateRbtn3.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_date_rbtn4:
					Calendar c3 = Calendar.getInstance();
					c3.add(Calendar.DAY_OF_MONTH, 3);
					mShowYear = c3.get(Calendar.YEAR);
					mShowmonth = c3.get(Calendar.MONTH) + 1;
					mShowDay = c3.get(Calendar.DAY_OF_MONTH);
					dateRbtn4.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_date_rbtn5:
					Calendar c4 = Calendar.getInstance();
					c4.add(Calendar.DAY_OF_MONTH, 4);
					mShowYear = c4.get(Calendar.YEAR);
					mShowmonth = c4.get(Calendar.MONTH) + 1;
					mShowDay = c4.get(Calendar.DAY_OF_MONTH);
					dateRbtn5.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_run_date_rbtn6:
					Calendar c5 = Calendar.getInstance();
					c5.add(Calendar.DAY_OF_MONTH, 5);
					mShowYear = c5.get(Calendar.YEAR);
					mShowmonth = c5.get(Calendar.MONTH) + 1;
					mShowDay = c5.get(Calendar.DAY_OF_MONTH);
					dateRbtn6.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				default:
					break;
				}
				setEditText();
			}
		});
	}
	
	/**
	 * Must run before any other setup, because every later step reads these view fields.
	 */
	private void findView() {
		titleText = (TextView) findViewById(R.id.add_run_title);
		titleDate = (TextView) findViewById(R.id.add_run_show_date);
		addRunEditText = (EditText) findViewById(R.id.add_run_edittext);
		addRunBackImg = (ImageView) findViewById(R.id.add_run_back);
		addRunFinsihImg = (ImageView) findViewById(R.id.add_run_save);
		addRunPlace1 = (Button) findViewById(R.id.add_run_place1);
		addRunPlace2 = (Button) findViewById(R.id.add_run_place2);
		addRunPlace3 = (Button) findViewById(R.id.add_run_place3);
		addRunEffect1 = (Button) findViewById(R.id.add_run_effect1);
		addRunEffect2 = (Button) findViewById(R.id.add_run_effect2);
		addRunEffect3 = (Button) findViewById(R.id.add_run_effect3);
		addRunEffect4 = (Button) findViewById(R.id.add_run_effect4);
		morePlaceChooseText = (ImageView) findViewById(R.id.add_run_more_choose_place);
		addRunPlaceEdit = (EditText) findViewById(R.id.add_run_placetext);
		addRunContent = (EditText) findViewById(R.id.add_run_edittext_content);
		
		strengthRadioGroup = (RadioGroup) findViewById(R.id.add_run_strength_radioGroup);
		timeRadioGroup = (RadioGroup) findViewById(R.id.add_run_time_radioGroup);
		kmRadioGroup = (RadioGroup) findViewById(R.id.add_run_km_radioGroup);
		strengthRbtn1 = (RadioButton) findViewById(R.id.add_run_strength_rbtn1);
		strengthRbtn2 = (RadioButton) findViewById(R.id.add_run_strength_rbtn2);
		strengthRbtn3 = (RadioButton) findViewById(R.id.add_run_strength_rbtn3);
		strengthRbtn4 = (RadioButton) findViewById(R.id.add_run_strength_rbtn4);
		strengthRbtn5 = (RadioButton) findViewById(R.id.add_run_strength_rbtn5);
		kmRbtn1 = (RadioButton) findViewById(R.id.add_run_km_rbtn1);
		kmRbtn2 = (RadioButton) findViewById(R.id.add_run_km_rbtn2);
		kmRbtn3 = (RadioButton) findViewById(R.id.add_run_km_rbtn3);
		kmRbtn4 = (RadioButton) findViewById(R.id.add_run_km_rbtn4);
		kmRbtn5 = (RadioButton) findViewById(R.id.add_run_km_rbtn5);
		kmRbtn6 = (RadioButton) findViewById(R.id.add_run_km_rbtn6);
		kmRbtn7 = (RadioButton) findViewById(R.id.add_run_km_rbtn7);
		timeRbtn1 = (RadioButton) findViewById(R.id.add_run_time_rbtn1);
		timeRbtn2 = (RadioButton) findViewById(R.id.add_run_time_rbtn2);
		timeRbtn3 = (RadioButton) findViewById(R.id.add_run_time_rbtn3);
		timeRbtn4 = (RadioButton) findViewById(R.id.add_run_time_rbtn4);
		timeRbtn5 = (RadioButton) findViewById(R.id.add_run_time_rbtn5);
		timeRbtn6 = (RadioButton) findViewById(R.id.add_run_time_rbtn6);
		timeRbtn7 = (RadioButton) findViewById(R.id.add_run_time_rbtn7);
		dateTitleText = (TextView) findViewById(R.id.add_run_date_title);
		dateRadioGroup = (RadioGroup) findViewById(R.id.add_run_date_radioGroup);
		dateRbtn1 = (RadioButton) findViewById(R.id.add_run_date_rbtn1);
		dateRbtn2 = (RadioButton) findViewById(R.id.add_run_date_rbtn2);
		dateRbtn3 = (RadioButton) findViewById(R.id.add_run_date_rbtn3);
		dateRbtn4 = (RadioButton) findViewById(R.id.add_run_date_rbtn4);
		dateRbtn5 = (RadioButton) findViewById(R.id.add_run_date_rbtn5);
		dateRbtn6 = (RadioButton) findViewById(R.id.add_run_date_rbtn6);
	}

	/**
	 * Reads the date, runID and fromList extras and, in edit mode, loads the saved run. It then
	 * re-selects the buttons whose labels match the stored values, so colors and fields reflect
	 * what was saved.
	 */
	public void getIntentAndInitView(){
		Intent intent = getIntent();
		mShowYear = intent.getIntExtra("year", 0);
		mShowmonth = intent.getIntExtra("month", 0);
		mShowDay = intent.getIntExtra("day", 0);
		runID = intent.getIntExtra("runID", -1);
		// Any runID other than -1 is looked up through RunDAO in the edit branch below.
		if(runID == -1){
			titleText.setText("新建跑步");
			isUpdate = false;
		}else{
			titleText.setText("修改跑步");
			isUpdate = true;
		}
		// If any date part is zero, SolarCalendar's current day is used instead, so an Intent
		// without all three extras still gets a valid date.
		if(mShowYear == 0 || mShowmonth == 0 ||mShowDay == 0){
			mShowYear = SolarCalendar.thisYear;
			mShowmonth = SolarCalendar.thisMonth;
			mShowDay = SolarCalendar.thisDay;
		}
		if(isUpdate){//修改状态
			// In edit mode the saved run's date replaces the Intent date.
			oldRunVo = dao.getRunByID(runID);
			kiloMeter = oldRunVo.getRunKilometer();
			time = oldRunVo.getRunTime();
			place = oldRunVo.getRunPlace();
			effect = oldRunVo.getRunEffect();
			strength = oldRunVo.getStrength();
			mShowYear = oldRunVo.getHappenedYear();
			mShowmonth = oldRunVo.getHappenedMonth();
			mShowDay = oldRunVo.getHappenedDay();
			addRunContent.setText(oldRunVo.getContent());
			
			setEditText();
		}
		titleDate.setText(mShowmonth + "月" + mShowDay + "日");
		
		fromList = intent.getBooleanExtra("fromList", false);
		if(!fromList){//不是从列表进来的，隐藏日期选择
			titleDate.setTextColor(Color.parseColor("#A6A6A6"));
			dateTitleText.setVisibility(View.GONE);
			dateRadioGroup.setVisibility(View.GONE);
		}else{
			dateTitleText.setVisibility(View.VISIBLE);
			dateRadioGroup.setVisibility(View.VISIBLE);
			titleDate.setTextColor(Color.parseColor("#606060"));
			// Only the first two options get word labels. Options 3 to 6 show just the day of the
			// month for 2 to 5 days ahead; on the 30th of a 31-day month they read 1, 2, 3, 4.
			dateRbtn1.setText("今天");
			dateRbtn2.setText("明天");
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 2);
			SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).replace("星期", "");
			dateRbtn3.setText(c.get(Calendar.DAY_OF_MONTH) + "");
			c.add(Calendar.DAY_OF_MONTH, 1);
			SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).replace("星期", "");
			dateRbtn4.setText(c.get(Calendar.DAY_OF_MONTH) + "");
			c.add(Calendar.DAY_OF_MONTH, 1);
			SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).replace("星期", "");
			dateRbtn5.setText(c.get(Calendar.DAY_OF_MONTH) + "");
			c.add(Calendar.DAY_OF_MONTH, 1);
			SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).replace("星期", "");
			dateRbtn6.setText(c.get(Calendar.DAY_OF_MONTH) + "");
		}
		// Place labels come from the list that ScheduleTypeActivity keeps; the third label is set
		// only when the list has more than two entries.
		placeString = ScheduleTypeActivity.loadScheduleType(getApplicationContext(),11);
		addRunPlace1.setText(placeString.get(0));
		addRunPlace2.setText(placeString.get(1));
		if(placeString.size() > 2){
			addRunPlace3.setText(placeString.get(2));
		}
		// Re-checking by label fires the strength listener, which recolors the button and assigns
		// the same text back to strength.
		if(strength.length() != 0){
			if(strength.equals(strengthRbtn1.getText().toString())){
				strengthRbtn1.setChecked(true);
			}else if(strength.equals(strengthRbtn2.getText().toString())){
				strengthRbtn2.setChecked(true);
			}else if(strength.equals(strengthRbtn3.getText().toString())){
				strengthRbtn3.setChecked(true);
			}else if(strength.equals(strengthRbtn4.getText().toString())){
				strengthRbtn4.setChecked(true);
			}else if(strength.equals(strengthRbtn5.getText().toString())){
				strengthRbtn5.setChecked(true);
			}
		}
		// The stored distance is matched without its 公里 suffix, so "5公里" checks the button
		// labelled 5; a value that matches no label leaves every distance button unchecked.
		if(kiloMeter.length() != 0){
			String k = kiloMeter.replace("公里", "");
			if(k.equals(kmRbtn1.getText().toString())){
				kmRbtn1.setChecked(true);
			}else if(k.equals(kmRbtn2.getText().toString())){
				kmRbtn2.setChecked(true);
			}else if(k.equals(kmRbtn3.getText().toString())){
				kmRbtn3.setChecked(true);
			}else if(k.equals(kmRbtn4.getText().toString())){
				kmRbtn4.setChecked(true);
			}else if(k.equals(kmRbtn5.getText().toString())){
				kmRbtn5.setChecked(true);
			}else if(k.equals(kmRbtn6.getText().toString())){
				kmRbtn6.setChecked(true);
			}else if(k.equals(kmRbtn7.getText().toString())){
				kmRbtn7.setChecked(true);
			}
		}
		if(isUpdate){//距离的监听清空了用时，恢复原来的用时
			time = oldRunVo.getRunTime();
			setEditText();
		}
		// Durations are matched only after the distance is restored, because the distance listener
		// relabels these buttons. E.g. a saved "25分钟" with the second distance checks button 3,
		// whose labels now run 15 to 40.
		if(time.length() != 0){
			String t = time.replace("分钟", "");
			if(t.equals(timeRbtn1.getText().toString())){
				timeRbtn1.setChecked(true);
			}else if(t.equals(timeRbtn2.getText().toString())){
				timeRbtn2.setChecked(true);
			}else if(t.equals(timeRbtn3.getText().toString())){
				timeRbtn3.setChecked(true);
			}else if(t.equals(timeRbtn4.getText().toString())){
				timeRbtn4.setChecked(true);
			}else if(t.equals(timeRbtn5.getText().toString())){
				timeRbtn5.setChecked(true);
			}else if(t.equals(timeRbtn6.getText().toString())){
				timeRbtn6.setChecked(true);
			}else if(t.equals(timeRbtn7.getText().toString())){
				timeRbtn7.setChecked(true);
			}
		}
		// Effect and place are plain buttons, not radio groups, so restoring them only paints the
		// matching button and no listener runs.
		if(effect.length() != 0){
			if(effect.equals(addRunEffect1.getText().toString())){
				addRunEffect1.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect1.setTextColor(Color.WHITE);
			}else if(effect.equals(addRunEffect2.getText().toString())){
				addRunEffect2.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect2.setTextColor(Color.WHITE);
			}else if(effect.equals(addRunEffect3.getText().toString())){
				addRunEffect3.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect3.setTextColor(Color.WHITE);
			}else if(effect.equals(addRunEffect4.getText().toString())){
				addRunEffect4.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect4.setTextColor(Color.WHITE);
			}
		}
		// A stored place is highlighted only if it equals one of the current labels; it still
		// appears in the place line through the earlier setEditText call.
		if(place.length() != 0){
			if(place.equals(addRunPlace1.getText().toString())){
				addRunPlace1.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunPlace1.setTextColor(Color.WHITE);
			}else if(place.equals(addRunPlace2.getText().toString())){
				addRunPlace2.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunPlace2.setTextColor(Color.WHITE);
			}else if(place.equals(addRunPlace3.getText().toString())){
				addRunPlace3.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunPlace3.setTextColor(Color.WHITE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		placeString = ScheduleTypeActivity.loadScheduleType(getApplicationContext(),11);
		addRunPlace1.setText(placeString.get(0));
		addRunPlace2.setText(placeString.get(1));
		if(placeString.size() > 2){
			addRunPlace3.setText(placeString.get(2));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		placeString = ScheduleTypeActivity.loadScheduleType(getApplicationContext(),11);
		addRunPlace1.setText(placeString.get(0));
		addRunPlace2.setText(placeString.get(1));
		if(placeString.size() > 2){
			addRunPlace3.setText(placeString.get(2));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_run_back:
			finish();
			break;
		case R.id.add_run_save:
			saveRun();
			break;
		case R.id.add_run_effect1:
			// The comparison is by label text, so the selection follows whatever text the button
			// currently shows.
			if(effect.equals(addRunEffect1.getText().toString())){
				effect = "";
				addRunEffect1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect1.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				effect = addRunEffect1.getText().toString();
				addRunEffect1.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect1.setTextColor(Color.WHITE);
				addRunEffect2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect2.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect3.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect4.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect4.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		case R.id.add_run_effect2:
			if(effect.equals(addRunEffect2.getText().toString())){
				effect = "";
				addRunEffect2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect2.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				effect = addRunEffect2.getText().toString();
				addRunEffect2.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect2.setTextColor(Color.WHITE);
				addRunEffect1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect1.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect3.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect4.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect4.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		case R.id.add_run_effect3:
			if(effect.equals(addRunEffect3.getText().toString())){
				effect = "";
				addRunEffect3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect3.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				effect = addRunEffect3.getText().toString();
				addRunEffect3.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect3.setTextColor(Color.WHITE);
				addRunEffect1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect1.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect2.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect4.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect4.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		case R.id.add_run_effect4:
			if(effect.equals(addRunEffect4.getText().toString())){
				effect = "";
				addRunEffect4.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect4.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				effect = addRunEffect4.getText().toString();
				addRunEffect4.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunEffect4.setTextColor(Color.WHITE);
				addRunEffect1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect1.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect2.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunEffect3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunEffect3.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		case R.id.add_run_more_choose_place:
			// Opens the place list editor instead of a free-text field; edited labels appear
			// through onResume and onActivityResult.
			writeContent();
			break;
		case R.id.add_run_place1:
			if(place.equals(addRunPlace1.getText().toString())){
				place = "";
				addRunPlace1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace1.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				place = addRunPlace1.getText().toString();
				addRunPlace1.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunPlace1.setTextColor(Color.WHITE);
				addRunPlace2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace2.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunPlace3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace3.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		case R.id.add_run_place2:
			if(place.equals(addRunPlace2.getText().toString())){
				place = "";
				addRunPlace2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace2.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				place = addRunPlace2.getText().toString();
				addRunPlace2.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunPlace2.setTextColor(Color.WHITE);
				addRunPlace1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace1.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunPlace3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace3.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		case R.id.add_run_place3:
			if(place.equals(addRunPlace3.getText().toString())){
				place = "";
				addRunPlace3.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace3.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}else{
				place = addRunPlace3.getText().toString();
				addRunPlace3.setBackgroundResource(R.drawable.add_run_btn_bg_checked);
				addRunPlace3.setTextColor(Color.WHITE);
				addRunPlace1.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace1.setTextColor(getResources().getColor(R.color.all_text_color_one));
				addRunPlace2.setBackgroundResource(R.drawable.add_run_btn_bg);
				addRunPlace2.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			setEditText();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a toast and stops unless strength, distance, duration and effect are all non-empty;
	 * place and the note may be empty.
	 */
	private void saveRun() {
		if(strength.equals("") || kiloMeter.equals("") || time.equals("") || effect.equals("")){
			Toast.makeText(AddRunActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// Makes sure the stored distance carries its unit, e.g. "5" becomes "5公里"; values from the
		// buttons and from kmDiaLog already end with it.
		if (!kiloMeter.contains("公里")) {
			kiloMeter = kiloMeter + "公里";
		}
		// A duration with neither 小时 nor 分钟 is refused. "30分钟", "2小时" and "1小时30分钟" all get past
		// this check and the one below.
		if (!time.contains("小时") && !time.contains("分钟")) {
			Toast.makeText(AddRunActivity.this, "请输入完整时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// The ending is checked for 分钟 only when 小时 is present and not at the end. The index
		// length-2 cannot go negative here, because containing 小时 means at least two characters.
		if (time.contains("小时") && !time.substring(time.length()-2, time.length()).equals("小时")) {
			if (time.contains("分钟") && !time.substring(time.length()-2, time.length()).equals("分钟")) {
				Toast.makeText(AddRunActivity.this, "请输入完整时间", Toast.LENGTH_SHORT).show();
				return;
			}
		}else if(time.contains("小时分钟")){
			Toast.makeText(AddRunActivity.this, "请输入正确的时间", Toast.LENGTH_SHORT).show();
		}
		String content = addRunContent.getText().toString();
		runVo = new RunVo();
		runVo.setHappenedYear(mShowYear);
		runVo.setHappenedMonth(mShowmonth);
		runVo.setHappenedDay(mShowDay);
		// The date string has no zero padding, e.g. month 3 and day 7 give a value ending in
		// "-3-7".
		runVo.setRunDate(mShowYear + "-" + mShowmonth + "-" + mShowDay);
		runVo.setRunKilometer(kiloMeter);
		runVo.setStrength(strength);
		runVo.setRunTime(time);
		runVo.setRunPlace(place);
		runVo.setRunEffect(effect);
		runVo.setContent(content);
		if(isUpdate){//修改状态
			// Edit mode keeps the original ID and stamps only an update time; the create branch
			// stamps a creation time instead.
			runVo.setUpdateTime(TimeUtils.getTime());//设置更新时间
			runVo.setRunID(runID);
			// The record is written locally first, then the same object is passed to the upload
			// helper.
			dao.updata(runVo);//更新
			UPLoadUserInfo.upDataRunVo(runVo, this);//上传修改的数据
			finish();
		}else{//创建状态
			runVo.setCreateTime(TimeUtils.getTime());//加入新建时间
			// save returns the new row's ID, which is set on runVo before the upload call so the
			// uploaded record carries it; this local variable shadows the runID field.
			int runID = dao.save(runVo);//保存到数据库
			runVo.setRunID(runID);//得到id
			UPLoadUserInfo.IsUpLoadRunVOByGPRS(runVo, this);//上传新数据
			// Both branches close the screen as soon as the upload call returns.
			finish();
		}
	}
	
	/**
	 * Passes the same type number that is used to load placeString, so the editor and this screen
	 * work on the same list; the return is handled in onActivityResult.
	 */
	private void writeContent() {
		Intent intent = new Intent();
		intent.setClass(AddRunActivity.this, ScheduleTypeActivity.class);
		intent.putExtra("show_Type_Num", 11);
		startActivityForResult(intent, CalendarConstant.RUN_PLACE_REQUEST);
	}
	
	/**
	 * Clears one value per call: the first non-empty field in the order effect, place, duration,
	 * distance. Strength is never cleared here. Example: with only strength and distance set, one
	 * call empties the distance.
	 */
	private void deleteEdit() {
		if(effect.equals("")){
			if (place.equals("")) {
				if (time.equals("")) {
					if(!kiloMeter.equals("")){
						kiloMeter = "";
					}
				}else{
					time = "";
				}
			}else{
				place ="";
			}
		}else{
			effect = "";
		}
		
		setEditText();
	}
	
	/**
	 * Joins strength, distance, "用时" plus duration, and effect, skipping empty ones and separating
	 * the rest with commas. Strength S with "5公里" and "30分钟" gives "S,5公里,用时30分钟"; with strength
	 * empty, the distance comes first with no leading comma.
	 */
	private void setEditText() {
		// Rewriting the header here is how a date picked in the date group reaches the title.
		titleDate.setText(mShowmonth + "月" + mShowDay + "日");//设置日期
		String str = "";
		if(strength.length() != 0){
			str = str + strength;
		}
		if(kiloMeter.length() != 0){
			if(str.length() == 0){
				str = str + kiloMeter;
			}else{
				str = str + "," + kiloMeter;
			}
		}
		if(time.length() != 0){
			if(str.length() == 0){
				str = str + "用时" + time;
			}else{
				str = str + ",用时" + time;
			}
		}
		if(effect.length() != 0){
			if(str.length() == 0){
				str = str + effect;
			}else{
				str = str + "," + effect;
			}
		}
		addRunEditText.setText(str);
		// Place goes to its own field with a 地点： prefix, and an empty place empties that field.
		if(place.length() != 0){
			addRunPlaceEdit.setText("地点：" + place);
		}else{
			addRunPlaceEdit.setText("");
		}
	}
}
