/*
 * Handles password reset: the user types an email, the button checks it locally, then posts it to
 * the reset endpoint. When the parsed reply reports success, the activity opens
 * RegsiterSuccessActivity with the origin and the email, then finishes itself. onCreate binds the
 * three views before attaching listeners, and the handlers read the email field directly.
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

public class LoginWellaZaForgetActivity extends Activity {
	private ImageView backImg;
	private EditText emailEdit;
	private Button findPassWordBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_dian_dian_forget);
		findView();
		setOnClickListener();
	}

	private void setOnClickListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginWellaZaForgetActivity.this.finish();
			}
		});
		findPassWordBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input only shows a prompt; no request is sent.
				if (emailEdit.getText().toString() == null
						|| emailEdit.getText().toString().length() == 0) {
					Toast.makeText(LoginWellaZaForgetActivity.this,
							"请输入注册邮箱", Toast.LENGTH_SHORT).show();
				} else if (!emailEdit.getText().toString().contains("@")
						|| (!emailEdit.getText().toString().contains(".com") && !emailEdit
								.getText().toString().contains(".cn"))) {
					Toast.makeText(LoginWellaZaForgetActivity.this,
							"请检查邮箱格式", Toast.LENGTH_SHORT).show();
				} else {
					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					// The email goes as the form body field "email" of a POST.
					params.addBodyParameter("email", emailEdit.getText()
							.toString());
					String forgetUrl = "https://www.sync-service.example/api/user/resetPwd";
					httpUtils.send(HttpRequest.HttpMethod.POST, forgetUrl, params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.i("pppp",
											"register result = "
													+ responseInfo.result);
									Gson gson = new Gson();
									// The reply is parsed as WellaZaResult. Its isSuccess flag
									// chooses between moving on and showing the server's message
									// in a toast.
									WellaZaResult result = gson.fromJson(
											responseInfo.result,
											WellaZaResult.class);
									if (result.isSuccess()) {
										Intent intent = new Intent(
												LoginWellaZaForgetActivity.this,
												RegsiterSuccessActivity.class);
										// Marks the next screen's origin as "forget" and passes
										// along the email that was submitted.
										intent.putExtra("from", "forget");
										intent.putExtra("email", emailEdit
												.getText().toString());
										startActivity(intent);
										// Finishing here means Back from the next screen does not
										// return to this form.
										LoginWellaZaForgetActivity.this
												.finish();
									} else if (!result.isSuccess()) {
										String message = result.getMessage();
										Toast.makeText(
												LoginWellaZaForgetActivity.this,
												message, Toast.LENGTH_SHORT)
												.show();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// Only transport failures land here and get the generic toast;
									// a refusal from the server arrives in onSuccess with
									// isSuccess false and shows the server's own message.
									Log.i("pppp", "e = " + msg);
									Toast.makeText(
											LoginWellaZaForgetActivity.this,
											"未知原因找回密码失败，请稍后重新尝试",
											Toast.LENGTH_SHORT).show();
								}
							});
				}
			}
		});
	}

	private void findView() {
		backImg = (ImageView) findViewById(R.id.login_wellaza_forget_back);
		emailEdit = (EditText) findViewById(R.id.login_wellaza_forget_email_edit);
		findPassWordBtn = (Button) findViewById(R.id.login_wellaza_forget_loginBnt);
	}
}
