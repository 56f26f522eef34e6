/*
 * Lets a signed-in user pick a sex value. The man button stores the int 1 and the woman button
 * stores 0, then each posts the same value as a string to the editSex endpoint, authorised with
 * the stored token. Both requests handle replies the same way: a body containing "success":true
 * closes the screen, and any other reply shows the server's message. Listeners are set once in
 * onCreate, right after the views are found. The third button only shows a toast and changes
 * neither the stored value nor the server.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

/**
 * Screen for choosing the user's sex. The choice is stored under "wellaZaUserSex" in the
 * "userInfo" preferences and posted to the server.
 */
public class LoginSetSexActivity extends Activity {
	
	private ImageView imageBack;   //返回按钮
	private Button manBtn;         //选择男性按钮
	private Button woamnBtn;      //选择女性按钮
	private Button secretBtn;    //保密按钮
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_set_sex);
		
		SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		// The refresh runs only when a non-empty token is stored. With no token, the empty branch
		// does nothing and the screen still opens.
		if (sp.getString("wellaZaUserToken", "") == null || sp.getString("wellaZaUserToken", "").length() == 0) {
			;
		} else {
			UPLoadUserInfo.refreshUserToken(LoginSetSexActivity.this);
		}
		// findView must run before setOnClickListener, because the listener setup dereferences the
		// view fields it fills.
		findView();
		setOnClickListener();
	}
	
	/**
	 * 实现监听
	 */
	private void setOnClickListener(){
		
		imageBack.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginSetSexActivity.this.finish();//关闭当前界面
			}
		});
		
		manBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				// Male is stored as the int 1 while the request sends the string "1". Code reading
				// this preference must use getInt, since the stored type is int.
				ed.putInt("wellaZaUserSex", 1);
				// commit writes synchronously before the request starts. The local value therefore
				// changes even when the server later rejects the edit or the network fails.
				ed.commit();
				
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// The token is read from the same preferences. If no token is stored, the header
				// carries only the literal prefix.
				params.addHeader("Authorization", "Bearer" + sp.getString("wellaZaUserToken", ""));
				params.addBodyParameter("sex", "1");
				
				String url = "https://www.calendar-service.example/api/user/editSex";
				
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo){
						
						// This matches the raw body text exactly. A reply with a space after the
						// colon would be treated as an error and parsed for its message.
						if (responseInfo.result.contains("\"success\":true")) {//如果成功
							Toast.makeText(LoginSetSexActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							LoginSetSexActivity.this.finish();
						} else {
							// The message shown comes from the server body parsed as
							// WellaZaResult.
							Gson gson = new Gson();
							WellaZaResult result = gson.fromJson(responseInfo.result, WellaZaResult.class);//获取后台返回的数据
							Toast.makeText(LoginSetSexActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
						
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure path only shows a toast. The value already committed locally
						// is not rolled back, so preferences and server can differ.
						Toast.makeText(LoginSetSexActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		woamnBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				// Female is stored as 0, mirroring the man handler. The only differences from that
				// handler are this value and the log call on failure.
				ed.putInt("wellaZaUserSex", 0);
				ed.commit();
				
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", "Bearer" + sp.getString("wellaZaUserToken", ""));
				params.addBodyParameter("sex", "0");
				
				String url = "https://www.calendar-service.example/api/user/editSex";
				
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo){
						
						if (responseInfo.result.contains("\"success\":true")) {//如果成功
							Toast.makeText(LoginSetSexActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							LoginSetSexActivity.this.finish();
						} else {
							Gson gson = new Gson();
							WellaZaResult result = gson.fromJson(responseInfo.result, WellaZaResult.class);//获取后台返回的数据
							Toast.makeText(LoginSetSexActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
						
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(LoginSetSexActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();
						Log.i("test", "e = "+msg);
					}
				});
			}
		});
		
		// This button saves nothing and sends nothing, so whatever value was stored before is
		// kept.
		secretBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(LoginSetSexActivity.this, "尚未支持此功能", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 实例化
	 */
	private void findView(){
		
		// These IDs come from the layout set in onCreate. Running this before setContentView would
		// leave every field null.
		imageBack=(ImageView) findViewById(R.id.login_sex_back);
		manBtn=(Button) findViewById(R.id.login_sex_man);
		woamnBtn=(Button) findViewById(R.id.login_sex_woman);
		secretBtn=(Button) findViewById(R.id.login_sex_secret);
	}

}
