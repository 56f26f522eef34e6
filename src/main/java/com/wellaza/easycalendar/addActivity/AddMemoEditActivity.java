/*
 * Creates, edits or deletes one memo, depending on whether a "Memo" object came with the launching
 * intent. The back arrow, the save button and the system back key all apply the same rule.
 * Non-empty text is saved as a new memo or written over the existing one; empty text deletes the
 * existing memo or discards a new one; then the activity closes. Every local write through MemoDAO
 * is followed by a matching UPLoadUserInfo call.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加和编辑备忘录界面的Activity
 * 
 */
public class AddMemoEditActivity extends Activity {


	private ImageView mMemoBack;

	private ImageView mMemoSave;
	// 编辑备忘内容
	private EditText mMemoContentEditText;
	// 顶部标题
	private TextView titleText;
	// 显示显示时间
	private TextView mMemoDateText;
	/**
	 * The date the memo is stored under, taken from the "mShowYear", "mShowMonth" and "mShowDay"
	 * extras or else from today's date.
	 */
	private int mShowYear;
	private int mShowMonth;
	private int mShowDay;
	private MemoDAO dao;
	private LinearLayout editLayout ;
	private static final String TAG = "AddMemoEditActivity";
	
	/**
	 * Chooses between update and insert, and decides whether empty text deletes a stored memo.
	 */
	private boolean isUpdateMemo =false;
	private  MemoVO  updateMemo=null;
	
	/**
	 * Each exit path calls getEditText just before deciding, so this always holds the text as it
	 * was on leaving.
	 */
	private  String memoContentString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_memo_layout);
	
		// findView must come first because initViewByIntent writes into the title and edit views.
		// initMemoTime follows initViewByIntent because it needs updateMemo, and dao is created
		// before the listeners that use it.
		findView();
		initViewByIntent();
		dao = new MemoDAO(this);
		setOnClickListener();
	
		initMemoTime();

	}

	

	/*
	 * 初始化备忘时间
	 */
	private void initMemoTime() {
		// 获取当前时间
		Date date = new Date();
		// 设置格式
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy.MM.dd    HH:mm");
		// An edited memo shows its stored creation time, and a new memo shows the current time.
		String showDate ;
		if (updateMemo!=null) {
			showDate= dateformat2.format(updateMemo.getMemoCreateTime());
		}else {
			showDate = dateformat2.format(date);
		}
		mMemoDateText.setText(showDate);

	}

	/*
	 * 根据启动方式进行初始化
	 */
	private void initViewByIntent() {
	
		// 与更新有关
		 updateMemo = (MemoVO) getIntent().getSerializableExtra("Memo");
		if (updateMemo != null) {
			titleText.setText("修改备忘");
			isUpdateMemo=true;
			memoContentString = updateMemo.getMemoContent();
			mMemoContentEditText.setText(memoContentString);
		}else {
			titleText.setText("新建备忘");
			isUpdateMemo=false;
		}
		
			Intent intent = getIntent();
			mShowYear = intent.getIntExtra("mShowYear", -1); 
			mShowMonth = intent.getIntExtra("mShowMonth", -1);
			mShowDay = intent.getIntExtra("mShowDay", -1);
			// Only the year is checked. If it is absent, all three fields take SolarCalendar's
			// current date, even in edit mode, so an edited memo opened without date extras is
			// saved under today's date.
			if (mShowYear == -1) {
				mShowYear = SolarCalendar.thisYear ;
				mShowMonth = SolarCalendar.thisMonth ;
				mShowDay = SolarCalendar.thisDay ;
			}
		
		
	}

	private void setOnClickListener() {
		mMemoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AddMemoEditActivity.this.getCurrentFocus()
						.getWindowToken(), 0);
				
				// 保存或者修改
				getEditText();
				// Example: clearing the text of an existing memo deletes it, while empty text on a
				// new memo writes nothing.
				if (memoContentString.length() != 0) {
					if (!isUpdateMemo) {// 保存
						saveMemo();
					} else {// 更新
						updateMemo();
					}
				}else {
					if (isUpdateMemo) {
						deleteMemo();
					}
				}
				finish();
			}
		});
		// The save button applies exactly the same rule as the back arrow.
		mMemoSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AddMemoEditActivity.this.getCurrentFocus()
						.getWindowToken(), 0);
				
				// 保存或者修改
				getEditText();
				
				if (memoContentString.length() != 0) {
					if (!isUpdateMemo) {// 保存
						saveMemo();
					} else {// 更新
						updateMemo();
					}
				}else {
					if (isUpdateMemo) {
						deleteMemo();
					}
				}
				finish();
			}
		});
		
		mMemoContentEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	

	protected void deleteMemo() {
		dao.delete(updateMemo.getMemoID());
		UPLoadUserInfo.deleteMemoByID(updateMemo.getMemoID(), this);
		
	}

	protected void updateMemo() {
		// The row is read back after the update so that the synced object carries the new content
		// and date.
		dao.update(updateMemo.getMemoID(), memoContentString, mShowYear, mShowMonth, mShowDay);
		
		UPLoadUserInfo.upDataMemoVo(dao.getMemoByID(updateMemo.getMemoID()), this);
		
	}

	protected void saveMemo() {
	
		long id = dao.save(memoContentString, mShowYear, mShowMonth, mShowDay);
		// The insert ID is cast to int so the new row can be read back before syncing.
		MemoVO memo = dao.getMemoByID((int)id);
		UPLoadUserInfo.IsUpLoadMemoVOByGPRS(memo, this);
		
	}

	

	protected void getEditText() {
		memoContentString = mMemoContentEditText.getText().toString();
	}

	

	

	// 查找控件
	private void findView() {
		titleText = (TextView) findViewById(R.id.add_memo_header);
		mMemoContentEditText = (EditText) findViewById(R.id.add_memo_edittext);
		mMemoDateText = (TextView) findViewById(R.id.add_memo_date);
		mMemoBack = (ImageView) findViewById(R.id.add_memo_back);
		mMemoSave = (ImageView) findViewById(R.id.add_memo_save);
		editLayout=(LinearLayout) findViewById(R.id.memo_edit_layout);
	}
	/**
	 * 拦截返回键，处理保存
	 */
	@Override
	public void onBackPressed() {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AddMemoEditActivity.this.getCurrentFocus()
						.getWindowToken(), 0);
				// 保存或者修改
				getEditText();
				// The back key applies the same rule instead of calling super, so the activity
				// closes only through the finish call below.
				if (memoContentString.length() != 0) {
					
					if (!isUpdateMemo) {// 保存
						saveMemo();
					} else {// 更新
						updateMemo();
					}
				}else {
					if (isUpdateMemo) {
						deleteMemo();
					}
				}
				finish();
		
		
	}

}
