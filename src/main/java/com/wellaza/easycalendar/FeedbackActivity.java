/*
 * Lets the user send a text suggestion, with an optional email address, to a feedback service.
 * Tapping save reads both inputs and stores the email in the private "feedback" preferences. It
 * then sends a GET request whose query carries an api key, a device id, the email and the text,
 * with each value URL-encoded by toURLEncoded. The reply text decides which toast is shown, and
 * only a reply containing "Success" closes the screen. onResume reads the stored email back, so a
 * later visit starts with the last address typed.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class FeedbackActivity extends Activity {

	private static final String TAG = "FeedbackActivity";
	/**
	 * 用户反馈的内容
	 */
	private EditText mFeedbackContentEditText;
	private String mFeedbackContentString;

	/**
	 * 用户反馈的邮箱地址
	 */
	private EditText mFeedbackEmailEditText;
	private String mFeedbackEmailString;

	/**
	 * 返回图标
	 */
	private ImageView mFeedbackBack;

	/**
	 * 保存图标
	 */
	private ImageView mFeedbackSave;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_feedback_layout);
		sharedPreferences = getSharedPreferences("feedback", Context.MODE_PRIVATE);
		findView();
		setOnClickListener();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		// The empty default means nothing was saved yet, and then the field is left as the layout
		// defines it.
		String email = sharedPreferences.getString("email", "");
		if (!email.equals("") && email.length() != 0)
			mFeedbackEmailEditText.setText(email);

	}

	private void setOnClickListener() {
		mFeedbackBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FeedbackActivity.this.finish();

			}
		});

		mFeedbackSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getEditText();

				// The email is saved before the request goes out, so it is kept even when sending
				// fails.
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("email", mFeedbackEmailString);
				edit.commit();

				String url = "http://feedback.example/addSuggestion";
				String apikey = "apikey=API_KEY_PLACEHOLDER";
				// The device id is "android" followed by the encoded maker and model joined with
				// no separator.
				String cid = "cid=android"
						+ toURLEncoded(Build.MANUFACTURER + Build.MODEL);
				String email = "email=" + toURLEncoded(mFeedbackEmailString);
				String suggestion = "suggestion="
						+ toURLEncoded(mFeedbackContentString);

				String request = url + "?" + apikey + "&" + cid + "&" + email
						+ "&" + suggestion;

				Log.i("test", "url = " + url);

				HttpUtils httpUtils = new HttpUtils();

				httpUtils.send(HttpRequest.HttpMethod.GET, request,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								
								// A reply containing neither "Success" nor "Error" shows nothing
								// and leaves the screen open.
								if (responseInfo.result.contains("Success")) {
									Toast.makeText(FeedbackActivity.this,
											"提交成功", Toast.LENGTH_SHORT)
											.show();
									FeedbackActivity.this.finish();
								}else if(responseInfo.result.contains("Error")){
									// A non-empty email without '@' is taken as the cause; an
									// empty email, or one that has '@', gets the generic message.
									if(mFeedbackEmailString.length() != 0 && !mFeedbackEmailString.contains("@")){
									Toast.makeText(FeedbackActivity.this,
											"提交失败,请检查邮箱格式", Toast.LENGTH_SHORT)
											.show();
									}else{
										Toast.makeText(FeedbackActivity.this,
												"由于未知原因，提交失败", Toast.LENGTH_SHORT)
												.show();
									}
								}

							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(FeedbackActivity.this,
										"提交失败，请检查网络连接", Toast.LENGTH_SHORT).show();

							}
						});

			}
		});

	}

	/**
	 * 获取输入框里面的值
	 */
	protected void getEditText() {
		mFeedbackContentString = mFeedbackContentEditText.getText().toString();

		mFeedbackEmailString = mFeedbackEmailEditText.getText().toString();
	}

	private void findView() {

		mFeedbackContentEditText = (EditText) findViewById(R.id.feedback_content_edittext);
		mFeedbackEmailEditText = (EditText) findViewById(R.id.feedback_email_edittext);

		mFeedbackBack = (ImageView) findViewById(R.id.feedback_back);
		mFeedbackSave = (ImageView) findViewById(R.id.feedback_save);

	}

	/**
	 * 转码
	 */
	public static String toURLEncoded(String str) {
		// Null or empty input yields an empty value, for example "email=" when no address was
		// typed.
		if (str == null || str.equals("")) {
			return "";
		}

		try {
			// The bytes are taken in the platform default charset and read back as UTF-8; on
			// Android the default is UTF-8, so the text is unchanged. URLEncoder then applies form
			// encoding, so "a b@c" becomes "a+b%40c".
			String temp = new String(str.getBytes(), "UTF-8");
			str = URLEncoder.encode(temp, "UTF-8");

		} catch (Exception e) {
			// Any encoding failure is logged, and the parameter is sent empty instead of stopping
			// the request.
			Log.i("test", e.toString());
			return "";
		}
		return str;
	}
}
