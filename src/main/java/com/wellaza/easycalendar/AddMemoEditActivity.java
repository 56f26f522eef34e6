/*
 * Lets the user write a new memo or edit an existing one, and stores it through MemoDAO and
 * UPLoadUserInfo when the screen is left. A MemoVO passed as the "Memo" extra switches the screen
 * into update mode, which prefills the text and shows that memo's creation time instead of the
 * current time. Leaving by the back image or the system back key runs the same decision: non-empty
 * text is saved or updated, emptied text deletes an existing memo, and an empty new memo is
 * dropped. The save image only hides the keyboard and itself; tapping the text shows it again.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.view.UnderLineEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddMemoEditActivity extends Activity {

	private UnderLineEditText mMemoContentEditText;
	private TextView mMemoDateText;
	private ImageView mMemoBack;
	private ImageView mMemoSave;
	private MemoDAO dao;

	private LinearLayout editLayout;

	private static final String TAG = "AddMemoEditActivity";
	// 内容
	private String memoContentString;

	// 判断是否是更新的标记
	private boolean isUpdateMemo = false;
	/**
	 * Non-null only when editing an existing memo; initMemoTime and the update and delete paths
	 * read it.
	 */
	private MemoVO updateMemo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_memo_layout);
		// findView must run first because initViewByIntent writes into the edit text, and
		// initMemoTime must follow initViewByIntent because it reads updateMemo.
		findView();
		initViewByIntent();
		dao = new MemoDAO(this);
		setOnClickListener();

		initMemoTime();

	}

	private void initMemoTime() {
		Date date = new Date();
		SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyy.MM.dd    HH:mm");
		String showDate;
		if (updateMemo != null) {
			// An edited memo shows when it was first created; the creation time is kept as a
			// string of epoch milliseconds and parsed to a Long before formatting.
			showDate = dateformat2.format(Long.valueOf(updateMemo.getMemoCreateTime()));
		} else {
			showDate = dateformat2.format(date);
		}
		mMemoDateText.setText(showDate);
	}

	/**
	 * 根据传入的Intent 初始化Memo的Activity 的信息
	 */
	private void initViewByIntent() {

		updateMemo = (MemoVO) getIntent().getSerializableExtra("Memo");
		if (updateMemo != null) {
			// 如果有传入的Memo，则是更新数据,进行修改
			isUpdateMemo = true;
			// 设置 EditText
			memoContentString = updateMemo.getMemoContent();
			mMemoContentEditText.setText(memoContentString);
		} else {
			isUpdateMemo = false;
		}
	}

	private void setOnClickListener() {

		// 设置退出监听
		mMemoBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

				// Same save, update or delete decision as onBackPressed, so both ways out store
				// the memo identically.
				getEditText();
				// Any non-empty text, even only spaces, counts as content.
				if (memoContentString.length() != 0) {
					if (!isUpdateMemo) {
						saveMemo();
					} else {
						updateMemo();
					}
				} else {
					if (isUpdateMemo) {
						// 若内容被全部删除，则删除数据库中对应的数据
						deleteMemo();
					}
				}
				finish();
			}
		});

		// 隐藏键盘监听
		mMemoSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

				// The save icon works as a keyboard-dismiss button; it is hidden here and shown
				// again when the text is tapped.
				mMemoSave.setVisibility(View.GONE);
			}
		});

		// 正文点击监听
		mMemoContentEditText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mMemoSave.setVisibility(View.VISIBLE);
			}
		});

	}

	protected void deleteMemo() {
		// Removes the memo locally, then asks UPLoadUserInfo to delete the same ID remotely.
		dao.delete(updateMemo.getMemoID());
		UPLoadUserInfo.deleteMemoByID(updateMemo.getMemoID(), this);
	}

	protected void updateMemo() {
		dao.update(updateMemo.getMemoID(), memoContentString);
		// Reloads the row after updating so the uploaded MemoVO carries what the DAO stored, not
		// just the new text.
		MemoVO memoVO = dao.getMemoByID((int) updateMemo.getMemoID());
		UPLoadUserInfo.upDataMemoVo(memoVO, this);
	}

	protected void saveMemo() {
		// The new row ID returned by save is narrowed to int for the lookup that builds the MemoVO
		// handed to the upload helper.
		long id = dao.save(memoContentString);
		MemoVO memoVO = dao.getMemoByID((int) id);
		UPLoadUserInfo.IsUpLoadMemoVOByGPRS(memoVO, this);
	}

	protected void getEditText() {
		memoContentString = mMemoContentEditText.getText().toString();
	}

	private void findView() {
		mMemoContentEditText = (UnderLineEditText) findViewById(R.id.add_memo_edittext);
		mMemoDateText = (TextView) findViewById(R.id.add_memo_date);
		mMemoBack = (ImageView) findViewById(R.id.add_memo_back);
		mMemoSave = (ImageView) findViewById(R.id.add_memo_save);
		editLayout = (LinearLayout) findViewById(R.id.memo_edit_layout);
	}

	@Override
	public void onBackPressed() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		// Repeats the back-image handler so the system back key also saves, updates or deletes
		// before finishing.
		getEditText();
		if (memoContentString.length() != 0) {
			if (!isUpdateMemo) {
				saveMemo();
			} else {
				updateMemo();
			}
		} else {
			if (isUpdateMemo) {
				// 若内容被全部删除，则删除数据库中对应的数据
				deleteMemo();
			}
		}
		finish();

	}
}
