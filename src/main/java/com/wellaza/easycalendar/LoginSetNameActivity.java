/*
 * Lets a signed-in user edit their display name and sends the change to the server. On each
 * resume, the field is filled from the "userInfo" preferences. Tapping save writes the new name
 * locally first, then posts it with the stored token in the Authorization header. A reply
 * containing "success":true closes the screen; any other reply is parsed into WellaZaResult and
 * its message is shown, and a transport failure shows a network toast. findView in onCreate must
 * run before onResume attaches listeners.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellaza.easycalendar.tojson.WellaZaResult;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class LoginSetNameActivity extends Activity {

	private ImageView imgBack;// 返回键
	private ImageView imgSave;// 确定保存键
	private EditText nameEdit;// 编辑框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_set_name);

		findView();

		// The token refresh runs only when a non-empty token is stored; with no token, onCreate
		// returns early and skips the refresh.
		SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		if (sp.getString("wellaZaUserToken", "") == null || sp.getString("wellaZaUserToken", "").length() == 0) {
			return;
		} else {
			UPLoadUserInfo.refreshUserToken(LoginSetNameActivity.this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// With the default "", a user who has no saved name sees an empty field. Because this runs
		// on every resume, any unsaved text is replaced by the stored name on return.
		String oldName = sp.getString("wellaZaUserName", "");

		nameEdit.setText(oldName);

		// Listeners are reattached on every resume; each call replaces the view's previous
		// listener, so only one listener stays active per view.
		setOnListener();
	}

	/**
	 * 设置监听事件
	 */
	private void setOnListener() {
		imgBack.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginSetNameActivity.this.finish();//关闭当前界面
			}
		});
		
		imgSave.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				
				// Input is rejected only when its length is zero. A name of spaces passes this
				// check and is saved.
				if (nameEdit.getText().toString()==null || nameEdit.getText().toString().length()==0) {
					Toast.makeText(LoginSetNameActivity.this, "输入为空，无法保存", Toast.LENGTH_SHORT).show();
					
					return;
				} else {
					// The name is committed before the request is sent. If the server rejects it
					// or the network fails, the preference still holds the new name.
					ed.putString("wellaZaUserName", nameEdit.getText().toString());
					ed.commit();
					
					HttpUtils http = new HttpUtils();
					RequestParams params = new RequestParams();
					params.addHeader("Authorization", "Bearer" + sp.getString("wellaZaUserToken", ""));
					params.addBodyParameter("name", nameEdit.getText().toString());
					
					String url = "https://www.calendar-service.example/api/user/editName";
					
					http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo){
							
							// Success is found by matching the raw body text. For example,
							// {"success":true} matches, but {"success": true} goes to the else
							// branch.
							if (responseInfo.result.contains("\"success\":true")) {//如果成功
								Toast.makeText(LoginSetNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								LoginSetNameActivity.this.finish();
							} else {
								Gson gson = new Gson();
								WellaZaResult result = gson.fromJson(responseInfo.result, WellaZaResult.class);//获取后台返回的数据
								Toast.makeText(LoginSetNameActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							}
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(LoginSetNameActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();
							Log.i("test", "e = "+msg);
						}
					});
				}
			}
		});
	}

	/**
	 * 实例化
	 */
	private void findView() {

		// These IDs resolve against the layout set in onCreate, so this call must follow
		// setContentView.
		imgBack = (ImageView) findViewById(R.id.login_set_name_back);
		imgSave = (ImageView) findViewById(R.id.login_set_name_save);
		nameEdit = (EditText) findViewById(R.id.login_set_name_edit_text);
	}

}
