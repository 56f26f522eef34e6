/*
 * Lets the user view and edit a list of label strings, one editable cell per label in a grid, and
 * saves the list back to SharedPreferences. The int extra show_Type_Num picks which stored list is
 * used: loadScheduleType maps it to a preferences file name from
 * CalendarConstant.schedule_type_Array and falls back to a default array when nothing is stored.
 * The Save branch of onClick maps it the same way, so a list is written back to the file it was
 * read from. The adapter's text watchers copy each edit straight into the shared mTempTypeList, so
 * Save stores whatever is on screen, while Back finishes without saving.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ScheduleTypeActivity extends Activity implements View.OnClickListener {
	/**
	 * 标签的ImageView——后退
	 */
	private ImageView mScheduleTypeBack;
	/**
	 * 标签的ImageView——保存
	 */
	private ImageView mScheduleTypeSave;
	/**
	 * 显示标签的Gridview控件
	 */
	private GridView mScheduleTypeGridview;
	/**
	 * 标签GridView的适配器
	 */
	ScheduleTypeButtonAdapter mScheduleTypeButtonAdapter;
	/**
	 * ButtonText文字
	 */
	private String scheduleTypeButtonText = "";
	/**
	 * 编辑状态下的EditLayout布局
	 */
	private LinearLayout mScheduleTypeEditLayout;
	/**
	 * 编辑状态下的EditText框
	 */
	private EditText mScheduleTypeEditText;
	/**
	 * 当EditText框获取到焦点时后的字符串
	 */
	private String editText = "";
	/**
	 * EditText获取焦点时的ID
	 */
	private int editPositon = -1;
	/**
	 * 编辑状态下的EditLayout布局的删除按钮
	 */
	private Button mTypeButtonDelete;
	/**
	 * 编辑状态下的EditLayout布局的确定按钮
	 */
	private Button mTypeButtonOK;
	/**
	 * 编辑状态下的EditLayout布局的取消按钮
	 */
	private Button mTypeButtonCancel;
	/**
	 * List<String>接收传过来的标签类型
	 */
	private ArrayList<String> mTempTypeList;
	/**
	 * 接收传过来的不同的标签屏蔽掉不同的东西
	 */
	private int showTypeNum =0;
	
	/**
	 * The order matters: the list must be loaded before initView sizes the grid from it, and the
	 * views must be found before listeners are attached to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_type_layout);
		getSchTypeIntent();
		findView();
		initView();
		setOnClickListener();

	}
	/**
	 * 获取传过来的intent
	 */
	private void getSchTypeIntent(){
		// A missing extra gives 0, which reads and saves the first file name in
		// schedule_type_Array.
		showTypeNum = this.getIntent().getIntExtra("show_Type_Num", 0);
		mTempTypeList = loadScheduleType(getApplicationContext(), showTypeNum);
	}
	/**
	 * 设置OnClickListener
	 */
	private void setOnClickListener(){
		// All five views send their clicks to this activity's onClick, which tells them apart by
		// view id.
		mScheduleTypeBack.setOnClickListener(this);
		mScheduleTypeSave.setOnClickListener(this);
		mTypeButtonDelete.setOnClickListener(this);
	    mTypeButtonOK.setOnClickListener(this);
		mTypeButtonCancel.setOnClickListener(this);
	}
	/**
	 * 实例化控件
	 */
	private void findView(){
		mScheduleTypeBack = (ImageView) findViewById(R.id.schedule_type_back);
		mScheduleTypeSave = (ImageView) findViewById(R.id.schedule_type_save);
		mScheduleTypeGridview = (GridView) findViewById(R.id.type_gridview);
		mScheduleTypeEditText = (EditText) findViewById(R.id.schedule_type_editText);
		mScheduleTypeEditLayout = (LinearLayout) findViewById(R.id.schedule_type_edit_layout);
		mTypeButtonDelete = (Button) findViewById(R.id.schedule_type_delete);
		mTypeButtonOK = (Button) findViewById(R.id.schedule_type_ok);
		mTypeButtonCancel = (Button) findViewById(R.id.schedule_type_cancel);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same page name, so each
		// visit is tracked as one page view.
		MobclickAgent.onPageEnd("ScheduleTypeActivity"); 
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ScheduleTypeActivity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	/**
	 * 初始化数据
	 */
	private void initView(){
       // The adapter reads mTempTypeList directly, which is why the list must already be loaded at
       // this point.
       mScheduleTypeButtonAdapter = new ScheduleTypeButtonAdapter(this);
       mScheduleTypeGridview.setAdapter(mScheduleTypeButtonAdapter);
       // The column count follows the list size: 2 to 6 labels fit in one row, 8 labels become 4
       // columns by 2 rows, and 10 become 5 by 2. Any other size keeps the column count the layout
       // sets.
       if(mTempTypeList.size() == 2){
    	   mScheduleTypeGridview.setNumColumns(2);
       }else if(mTempTypeList.size() == 3){
    	   mScheduleTypeGridview.setNumColumns(3);
       }else if(mTempTypeList.size() == 4){
    	   mScheduleTypeGridview.setNumColumns(4);
       }else if(mTempTypeList.size() == 5){
    	   mScheduleTypeGridview.setNumColumns(5);
       }else if(mTempTypeList.size() == 6){
    	   mScheduleTypeGridview.setNumColumns(6);
       }else if(mTempTypeList.size() == 8){
    	   mScheduleTypeGridview.setNumColumns(4);
       }else if(mTempTypeList.size() == 10){
    	   mScheduleTypeGridview.setNumColumns(5);
       }
       
	}
	
	/**
	 * Builds one editable cell per label. The position serves as both item and id, because each
	 * cell is backed only by an index into mTempTypeList.
	 */
	public class  ScheduleTypeButtonAdapter extends BaseAdapter{
		private Context mContext;
		
		public ScheduleTypeButtonAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of an exception.
			return mTempTypeList != null? mTempTypeList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call and convertView is not used, so each EditText
			// has exactly one watcher tied to its own position.
			View view = LayoutInflater.from(mContext).inflate(R.layout.schedule_gridview_type_item, null);
			EditText mEditText = (EditText)view.findViewById(R.id.schedule_type_edit_text);
			// A position past the end of the list leaves the cell blank instead of throwing.
			if(position < mTempTypeList.size()){
				mEditText.setText(mTempTypeList.get(position));
			}
			// The watcher is added after setText, so filling in the starting text does not fire a
			// write-back.
			mEditText.addTextChangedListener(new textChange(mEditText,position));
			return view;
		}
		/**
		 * Holds the EditText and its position so that edits are copied into the matching slot of
		 * mTempTypeList.
		 */
		class textChange implements TextWatcher{
			private EditText mEditText;
			private int position;
			private textChange(EditText mEditText,int position){
				super();
				this.mEditText = mEditText;
				this.position = position;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// set replaces an entry rather than inserting one, so typing never changes the
				// list length; for example, typing in the third cell overwrites index 2.
				mTempTypeList.set(position,mEditText.getText().toString());
				Log.i("test", "mEditText = " + mEditText.getText().toString() + ",position = " + position);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		}
	}
	@Override
	public void onClick(View v) {
		// Every branch that does not finish the activity ends by hiding the edit layout after the
		// switch.
		switch (v.getId()) {
		case R.id.schedule_type_back:
			finish();
			break;
		case R.id.schedule_type_save:{
			// This mapping from showTypeNum to a file name must match loadScheduleType. 0 uses
			// index 0, 4 to 6 use 1 to 3, 7 and 8 share index 4, 9 to 18 use 5 to 14, and any
			// other value falls back to index 0. For example, 12 saves under
			// schedule_type_Array[8].
			switch (showTypeNum) {
				case 0://默认
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[0]);
					break;
				case 4:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[1]);
					break;
				case 5:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[2]);
					break;
				case 6:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[3]);
					break;
				case 7:
				case 8:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[4]);
					break;
				case 9:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[5]);
					break;
				case 10:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[6]);
					break;
				case 11:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[7]);
					break;
				case 12:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[8]);
					break;
				case 13:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[9]);
					break;
				case 14:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[10]);
					break;
				case 15:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[11]);
					break;
				case 16:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[12]);
					break;
				case 17:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[13]);
					break;
				case 18:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[14]);
					break;	
				default:
					saveSchTypeArray(getApplicationContext(),mTempTypeList,CalendarConstant.schedule_type_Array[0]);
					break;
			}
			// The result is an empty Intent, with CalendarConstant.SCHEDULE_TYPE_REQUEST passed as
			// the result code.
			Intent it = new Intent();
			this.setResult(CalendarConstant.SCHEDULE_TYPE_REQUEST, it);
			finish();
			break;
		}
		case R.id.schedule_type_delete:{//删除
			// Removes the label at editPositon and appends an empty string. Later labels move left
			// by one, but the list length stays the same.
			mTempTypeList.remove(editPositon);
			mTempTypeList.add("");
			mScheduleTypeButtonAdapter.notifyDataSetChanged();
			break;
		}
		case R.id.schedule_type_ok:{//确定
			// Overwrites the label at editPositon with the edit box text. notifyDataSetChanged
			// then redraws the grid so the cell shows the new text.
			mTempTypeList.set(editPositon, mScheduleTypeEditText.getText().toString());
			mScheduleTypeButtonAdapter.notifyDataSetChanged();
			break;
		 }
	    default:
		    break;
		}
		// Runs after every handled click, so the edit panel closes once Delete, OK or Cancel is
		// pressed.
		mScheduleTypeEditLayout.setVisibility(View.GONE);
	}
	/**
	 * Stores the list size under Schedule_Type_Size and each entry under Schedule_Type_ plus its
	 * index, in the preferences file named by mKey. commit writes synchronously and returns
	 * whether it succeeded. For example, a 4-item list writes Schedule_Type_0 to Schedule_Type_3
	 * with a size of 4. Entries left from an earlier, longer list stay in the file but are never
	 * read, because loading stops at the stored size.
	 */
	public static boolean saveSchTypeArray(Context mContext ,ArrayList<String> mSpArrayList , String mKey){
		SharedPreferences sp = mContext.getSharedPreferences(mKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit1 = sp.edit();
		mEdit1.putInt("Schedule_Type_Size", mSpArrayList.size());
		for (int i = 0; i < mSpArrayList.size(); i++){
			mEdit1.remove("Schedule_Type_" + i);
			mEdit1.putString("Schedule_Type_" + i, mSpArrayList.get(i));
		}
		return mEdit1.commit();
	}
	/**
	 * Reads back what saveSchTypeArray wrote. If the file or the size key is absent, the size is 0
	 * and the list is empty. An entry missing within the stored size is added as null.
	 */
	public static ArrayList<String> loadSchTypeArray(Context mContext , String mKey){
		ArrayList<String> mNewArrayList = new ArrayList<String>();
		SharedPreferences mSharedPreference1 = mContext.getSharedPreferences(mKey, Context.MODE_PRIVATE);
		int size = mSharedPreference1.getInt("Schedule_Type_Size", 0);
		for (int i = 0; i < size; i++){
			mNewArrayList.add(mSharedPreference1.getString("Schedule_Type_" + i, null));
		}
		return mNewArrayList;
	}
	/**
	 * 插入默认的标签内容并且检查后再次获取正确的ArrayList
	 */
	public static ArrayList<String> loadScheduleType(Context mContext,int remindID){
		// Loads the list stored for remindID, using the same key mapping as Save, and fills in the
		// matching CalendarConstant default array when nothing is stored. For IDs 0, 4, 5, 6, 7, 8
		// and any unknown value, a stored list of exactly 5 entries is also thrown away and
		// replaced by the defaults. For example, remindID 9 reads schedule_type_Array[5] and
		// returns account_pay_content if that file is empty.
		ArrayList<String> mArrayList;
		switch (remindID) {
			case 0://默认
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[0]);
				// An empty list means nothing has been saved under this key yet.
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.schedule_type_normal.length; i++) {
						mArrayList.add(CalendarConstant.schedule_type_normal[i]);
					}
				}else if(mArrayList.size() == 5){//保存的是5条时重置为默认标签
					// The list still holds the 5 loaded entries; clearing it keeps the defaults
					// from being appended after them.
					mArrayList.clear();
					for (int i = 0; i < CalendarConstant.schedule_type_normal.length; i++) {
						mArrayList.add(CalendarConstant.schedule_type_normal[i]);
					}
				}
				break;
			case 4:
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[1]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.schedule_regular_type_day.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_day[i]);
					}
				}else if(mArrayList.size() == 5){//保存的是5条时重置为默认标签
					mArrayList.clear();
					for (int i = 0; i < CalendarConstant.schedule_regular_type_day.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_day[i]);
					}
				}
				break;
			case 5:
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[2]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.schedule_regular_type_week.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_week[i]);
					}
				}else if(mArrayList.size() == 5){//保存的是5条时重置为默认标签
					mArrayList.clear();
					for (int i = 0; i < CalendarConstant.schedule_regular_type_week.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_week[i]);
					}
				}
				break;
			case 6:
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[3]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.schedule_regular_type_month.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_month[i]);
					}
				}else if(mArrayList.size() == 5){//保存的是5条时重置为默认标签
					mArrayList.clear();
					for (int i = 0; i < CalendarConstant.schedule_regular_type_month.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_month[i]);
					}
				}
				break;
			case 7:
			case 8:
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[4]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.schedule_regular_type_year.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_year[i]);
					}
				}else if(mArrayList.size() == 5){//保存的是5条时重置为默认标签
					mArrayList.clear();
					for (int i = 0; i < CalendarConstant.schedule_regular_type_year.length; i++) {
						mArrayList.add(CalendarConstant.schedule_regular_type_year[i]);
					}
				}
				break;
			// IDs 9 to 18 fill in defaults only when the stored list is empty, and a 5-entry list
			// is kept as saved.
			case 9://账单日程里支出
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[5]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_content[i]);
					}
				}
				break;
			case 10://账单日程里收入
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[6]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_income_content.length; i++) {
						mArrayList.add(CalendarConstant.account_income_content[i]);
					}
				}
				break;
			case 11://运动地点
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[7]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.run_place_content.length; i++) {
						mArrayList.add(CalendarConstant.run_place_content[i]);
					}
				}
				break;	
			case 12://倒计时标签
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[8]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.backWards_type_content.length; i++) {
						mArrayList.add(CalendarConstant.backWards_type_content[i]);
					}
				}
				break;
			case 13://账单日程里吃
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[9]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_eat_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_eat_content[i]);
					}
				}
				break;	
			case 14://账单日程里行
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[10]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_walk_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_walk_content[i]);
					}
				}
				break;	
			case 15://账单日程里衣
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[11]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_clothes_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_clothes_content[i]);
					}
				}
				break;	
			case 16://账单日程里玩
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[12]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_fun_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_fun_content[i]);
					}
				}
				break;	
			case 17://账单日程里家
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[13]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_home_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_home_content[i]);
					}
				}
				break;	
			case 18://账单日程里其他
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[14]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.account_pay_other_content.length; i++) {
						mArrayList.add(CalendarConstant.account_pay_other_content[i]);
					}
				}
				break;	
			// Unknown IDs behave like 0, which matches the default branch on Save.
			default://默认
				mArrayList = loadSchTypeArray(mContext, CalendarConstant.schedule_type_Array[0]);
				if(mArrayList.size() == 0){
					for (int i = 0; i < CalendarConstant.schedule_type_normal.length; i++) {
						mArrayList.add(CalendarConstant.schedule_type_normal[i]);
					}
				}else if(mArrayList.size() == 5){//保存的是5条时重置为默认标签
					mArrayList.clear();
					for (int i = 0; i < CalendarConstant.schedule_type_normal.length; i++) {
						mArrayList.add(CalendarConstant.schedule_type_normal[i]);
					}
				}
		 break;
	  }
		return mArrayList;
	}
}
