/*
 * Shows the signed-in user's picture, nickname and sex from the "userInfo" preferences, and opens
 * a separate editing screen for each row. The values are read in onResume rather than onCreate, so
 * edits saved by those screens appear on return. Logging out writes false to "isUserLogin" and
 * closes the screen.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的：登录后的个人信息界面。头像、昵称、性别从"userInfo"读取，点击各行进入对应的修改界面。
 */
public class LoginMineActivity extends Activity implements View.OnClickListener {

	private ImageView imgBack;// 返回键
	private RelativeLayout pictureLayout;// 头像栏
	private RelativeLayout nameLayout;// 昵称栏
	private RelativeLayout sexLayout;// 性别栏
	private RelativeLayout dataBaseLayout;// 数据同步栏
	private ImageView pictureImg;// 头像
	private TextView nameText;// 昵称
	private TextView sexText;// 性别
	private Button loginOutBtn;// 退出登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_mine);

		// findView must run before setOnClickListener and before onResume's initView, because both
		// use the view fields it sets.
		findView();
		setOnClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a change made in the name, sex or picture screen shows here.
		initView();
	}

	/**
	 * 显示用户信息
	 */
	private void initView() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String imgUriString = sp.getString("pictureUriStr", "");
		// A missing or empty value shows the default picture; otherwise the string is a file path,
		// such as the one LoginPictureClipActivity stores, parsed into a Uri.
		if (imgUriString == null || imgUriString.length() == 0) {
			pictureImg.setImageResource(R.drawable.user_default_picture);
		} else {
			pictureImg.setImageURI(Uri.parse(imgUriString));
		}
		// A missing name shows as empty text.
		nameText.setText(sp.getString("wellaZaUserName", ""));
		// The login code and LoginSetSexActivity store 1 for man and 0 for woman.
		int sex = sp.getInt("wellaZaUserSex", -1);
		if (sex == 1) {
			sexText.setText("男");
		} else if (sex == 0) {
			sexText.setText("女");
		} else {
			// Any value other than 1 or 0, including the default -1 when nothing is stored, shows
			// as 保密.
			sexText.setText("保密");
		}
	}

	private void setOnClickListener() {
		imgBack.setOnClickListener(this);
		pictureLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		dataBaseLayout.setOnClickListener(this);
		loginOutBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every row, and the back and logout cases never start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.login_mine_back:
			finish();
			break;
		case R.id.login_mine_picture_layout:
			// Each editor is started without a result, so its changes reach this screen only
			// through the preferences reread in onResume.
			intent.setClass(this, ShowUserPictureActivity.class);
			startActivity(intent);
			break;
		case R.id.login_mine_name_layout:
			intent.setClass(this, LoginSetNameActivity.class);
			startActivity(intent);
			break;
		case R.id.login_mine_sex_layout:
			intent.setClass(this, LoginSetSexActivity.class);
			startActivity(intent);
			break;
		case R.id.login_mine_data_base_layout:
			intent.setClass(this, LoginDataBaseActivity.class);
			startActivity(intent);
			break;
		case R.id.login_mine_login_out:
			// Logging out only clears the flag that every screen reads; they show "未登录" on resume.
			SharedPreferences.Editor ed = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
			ed.putBoolean("isUserLogin", false);
			// commit writes before returning, so the flag is already stored when finish hands
			// control back.
			ed.commit();
			finish();
			break;
		}
	}

	/**
	 * 实例化
	 */
	private void findView() {
		imgBack = (ImageView) findViewById(R.id.login_mine_back);
		pictureLayout = (RelativeLayout) findViewById(R.id.login_mine_picture_layout);
		nameLayout = (RelativeLayout) findViewById(R.id.login_mine_name_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.login_mine_sex_layout);
		dataBaseLayout = (RelativeLayout) findViewById(R.id.login_mine_data_base_layout);
		pictureImg = (ImageView) findViewById(R.id.login_mine_picture);
		nameText = (TextView) findViewById(R.id.login_mine_name_text);
		sexText = (TextView) findViewById(R.id.login_mine_sex_text);
		loginOutBtn = (Button) findViewById(R.id.login_mine_login_out);
	}
}
