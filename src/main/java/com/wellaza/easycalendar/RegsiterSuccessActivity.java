/*
 * Shows a confirmation screen after a registration or password-recovery email is sent. onCreate
 * reads the "email" and "from" extras, binds the views, fills the texts from those extras, then
 * wires the buttons. One button opens LoginWellaZaRegisterActivity and the other only closes this
 * screen.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 注册成功或找回密码邮件已发出后的提示Activity
 */
public class RegsiterSuccessActivity extends Activity {

	private ImageView backImg;
	private TextView repeatSend;
	private TextView emailTextView;
	private String email = "";
	private TextView titleText;
	private String from = "";
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regsiter_success);
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		from = intent.getStringExtra("from");
		// The views must be bound here first, because initView and setOnClickListener both use the
		// fields this call fills.
		findView();
		initView();
		setOnClickListener();

	}

	private void initView() {
		// The address from the "email" extra is placed inside this fixed sentence.
		emailTextView.setText("\u767b\u9646\u90ae\u7bb1 " + email
				+ " \u5e76\u6309\u7167\u63d0\u793a\u64cd\u4f5c\u5373\u53ef\u3002");
		// The "from" extra picks the title and body text: "register" and "forget" each set their
		// own pair, and any other value leaves the layout's default texts.
		if (from.equals("register")) {
			titleText.setText("\u6ce8\u518c\u6210\u529f");
			content.setText("\u9a8c\u8bc1\u90ae\u4ef6\u5df2\u53d1\u51fa\uff0c\u8bf7\u5c3d\u5feb\u767b\u9646\u90ae\u7bb1\u9a8c\u8bc1");
		} else if (from.equals("forget")) {
			titleText.setText("\u627e\u56de\u5bc6\u7801\u6210\u529f");
			content.setText("\u627e\u56de\u5bc6\u7801\u90ae\u4ef6\u5df2\u53d1\u51fa\uff0c\u8bf7\u5c3d\u5feb\u767b\u9646\u90ae\u7bb1\u9a8c\u8bc1");
		}
	}

	private void setOnClickListener() {
		repeatSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegsiterSuccessActivity.this,
						LoginWellaZaRegisterActivity.class);
				RegsiterSuccessActivity.this.startActivity(intent);
				// Finishing here removes this screen from the back stack, so going back from the
				// register screen does not return to it.
				RegsiterSuccessActivity.this.finish();
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegsiterSuccessActivity.this.finish();
			}
		});
	}

	/**
	 * 查找View
	 */
	private void findView() {
		titleText = (TextView) findViewById(R.id.register_success_title);
		emailTextView = (TextView) findViewById(R.id.register_success_tips_email);
		repeatSend = (TextView) findViewById(R.id.register_success_repeat_send_email);
		backImg = (ImageView) findViewById(R.id.register_success_back);
		content = (TextView) findViewById(R.id.register_success_tips_content);
	}

}
