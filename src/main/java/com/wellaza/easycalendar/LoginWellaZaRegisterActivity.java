/*
 * Registers an account by email: the two fields are checked locally, then sent as a form POST
 * through HttpUtils. Gson parses the JSON reply into WellaZaResult. On success the success screen
 * opens with extra "from" set to "register" plus the email, and this screen closes; otherwise the
 * server's message or a generic failure text is shown.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellaza.easycalendar.tojson.WellaZaResult;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 邮箱注册界面：检查邮箱和密码，提交注册，成功后进入RegsiterSuccessActivity
 */
public class LoginWellaZaRegisterActivity extends Activity {
	private ImageView backImg;
	private EditText emailEdit, passWordEdit;
	private Button registerBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_dian_dian_register);
		findView();
		setOnClickListener();
	}

	private void setOnClickListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginWellaZaRegisterActivity.this.finish();
			}
		});
		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The email is final because the asynchronous callback reads it after the click
				// handler has returned.
				final String email = emailEdit.getText().toString();
				String passWord = passWordEdit.getText().toString();
				// 与登录界面相同的检查：邮箱和密码不能为空，邮箱要含有"@"和".com"或".cn"
				if (email.length() == 0 || passWord.length() == 0) {
					// The empty check comes first, so an empty email gets this message rather than
					// the format one.
					Toast.makeText(LoginWellaZaRegisterActivity.this,
							"请输入邮箱或密码", Toast.LENGTH_SHORT).show();
				} else if (!email.contains("@")
						|| (!email.contains(".com") && !email.contains(".cn"))) {
					Toast.makeText(LoginWellaZaRegisterActivity.this,
							"请检查邮箱地址格式", Toast.LENGTH_SHORT).show();
				} else {
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					// Sent as form body parameters, not in the query string.
					params.addBodyParameter("email", email);
					params.addBodyParameter("password", passWord);
					String registerUrl = "https://www.sync-service.example/api/user/register";
					httpUtils.send(HttpRequest.HttpMethod.POST, registerUrl, params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Log.i("pppp", "register result = " + responseInfo.result);
									// The reply body decides success, so a reply that arrives over
									// HTTP can still be a refusal whose message is shown.
									WellaZaResult result = new Gson().fromJson(
											responseInfo.result, WellaZaResult.class);
									if (result.isSuccess()) {
										Intent intent = new Intent(
												LoginWellaZaRegisterActivity.this,
												RegsiterSuccessActivity.class);
										intent.putExtra("from", "register");
										intent.putExtra("email", email);
										startActivity(intent);
										// Closing this screen means that going back from the
										// success screen skips the form.
										LoginWellaZaRegisterActivity.this.finish();
									} else {
										Toast.makeText(LoginWellaZaRegisterActivity.this,
												result.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// The failure text is only logged; the user sees the generic
									// message.
									Log.i("pppp", "e = " + msg);
									Toast.makeText(LoginWellaZaRegisterActivity.this,
											"未知原因注册失败，请稍后重新尝试",
											Toast.LENGTH_SHORT).show();
								}
							});
				}
			}
		});
	}

	private void findView() {
		backImg = (ImageView) findViewById(R.id.login_wellaza_register_back);
		emailEdit = (EditText) findViewById(R.id.login_wellaza_register_email_edit);
		passWordEdit = (EditText) findViewById(R.id.login_wellaza_register_password_edit);
		registerBtn = (Button) findViewById(R.id.login_wellaza_register_registerBnt);
	}
}
