/*
 * Offers sign-in through WeChat, QQ or a separate own-account screen, and closes itself once a
 * path reports success. WeChat and QQ go through the Umeng share SDK: doOauthVerify reports to
 * umAuthListener, which asks for the platform profile, and that profile arrives in
 * umAuthListener2. onActivityResult forwards the platform's result to the SDK, which drives these
 * callbacks. For QQ, the profile is posted to the login server, the avatar is downloaded to
 * external storage and user data is written to the "userInfo" preferences. Success is announced
 * with the LoginSuccess broadcast, which the receiver registered in onResume also catches, and the
 * receiver is removed only in onDestroy.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellaza.easycalendar.tojson.WellaZaGetUserInfo;
import com.wellaza.easycalendar.tojson.WellaZaGetUserInfoTools;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class LoginActivity extends Activity{
	private Button weixinBtn;
	private Button QQbtn;
	private Button wellaZaBtn;
	private ImageView back;
	
	private UMShareAPI umShareAPI;
	/**
	 * Set to the chosen platform on each tap; the listeners use the platform passed to them, which
	 * shadows this field.
	 */
	private SHARE_MEDIA platform;
	/**
	 * Null until the first onResume; the null check there keeps to one registration across
	 * repeated resumes, matching the single unregister in onDestroy.
	 */
	private BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findView();
		umShareAPI = UMShareAPI.get(this);
		setOnClickListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// 只注册一次，暂停期间也需接收登录成功广播
		if(receiver == null){
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The filter holds only this action, so this check passes for every delivered
					// intent and finishes this screen whichever screen sent it.
					if(intent.getAction().equals("com.wellaza.easycalendar.LoginSuccess")){
						LoginActivity.this.finish();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.wellaza.easycalendar.LoginSuccess");
			registerReceiver(receiver, filter);
		}
		
	}
	private void setOnClickListener() {
		weixinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// The OAuth flow is started only when the platform's client app is installed;
				// otherwise only a toast is shown.
				if(umShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)){
					platform = SHARE_MEDIA.WEIXIN;
					umShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
				}else{
					Toast.makeText(LoginActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
				}
			}
		});
		QQbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(umShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)){
					platform = SHARE_MEDIA.QQ;
					umShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
				}else{
					Toast.makeText(LoginActivity.this, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
				}
			}
		});
		wellaZaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The account screen opens on top of this one, which stays underneath until the
				// success broadcast arrives.
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, LoginWellaZaLoginActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LoginActivity.this.finish();
			}
		});
	}
	/**
	 * Authorization alone returns no profile, so on completion this listener requests the platform
	 * user info, which is delivered to umAuthListener2.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(getApplicationContext(), "正在登录", Toast.LENGTH_SHORT).show();
			umShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener2);
		}
		
		
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
		}
	};
	private UMAuthListener umAuthListener2 = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Only QQ with a non-empty openid goes on; for WeChat, or for a missing openid, this
			// callback returns without any message.
			if(platform == SHARE_MEDIA.QQ && data.get("openid")!=null && data.get("openid").length()!=0){
				
				// One client with a 10000 ms timeout serves both the sign-in post and the avatar
				// download below, so it is final for use in the inner callback.
				final HttpUtils httpUtils = new HttpUtils(10000);  
				 RequestParams params = new RequestParams();  
				 // Profile fields are copied under the server's parameter names, for example the
				 // QQ openid becomes "id" and screen_name becomes "nickname".
				 params.addBodyParameter("province", data.get("province"));  
				 params.addBodyParameter("gender",  data.get("gender"));  
				 params.addBodyParameter("id",  data.get("openid"));  
				 params.addBodyParameter("nickname",  data.get("screen_name"));  
				 params.addBodyParameter("avatar",  data.get("profile_image_url"));
				 params.addBodyParameter("city",  data.get("city"));  
				 final String imgurl = data.get("profile_image_url");
				 String url = "https://login.example/api/user/qqSignIn";
				 httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {  
				        @Override  
				       public void onSuccess(ResponseInfo<String> responseInfo) {
				            
				        	 Log.i("pppp", "success  result = " + responseInfo.result);
				        	 
				        	 // Success is judged by substring, so the reply must contain exactly
				        	 // "success":true with no spaces; any other reply shows a failure
				        	 // toast.
				        	 if(responseInfo.result.contains("\"success\":true")){
				        		 
				        		 final WellaZaGetUserInfo getUserID = WellaZaGetUserInfoTools.getList(responseInfo.result);
				        		 String headimgurl;
				        		 // When the server returns "0" as the avatar, the QQ profile image
				        		 // URL is downloaded instead of the server's; the same test later
				        		 // decides whether to upload.
				        		 if(getUserID.getAvatar().equals("0")){
				        			 headimgurl = imgurl;
				        		 }else{
				        			 headimgurl = getUserID.getAvatar();
				        		 }
				        		 Log.i("pppp", "frist login imgurl = "+ headimgurl);
				        		 final String userName = getUserID.getName();
				        		 final int userSex = getUserID.getSex();
				        		 final String userId = getUserID.getId();
				        		 
				        		 // The file name is a timestamp in the yyyyMMdd_hhmmss.jpg pattern
				        		 // inside a wellaza folder on external storage, and mkdirs creates
				        		 // the folder if it is absent.
				        		 CharSequence s = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
								 final String name = s+".jpg";
								 File file = new File(Environment.getExternalStorageDirectory(), "wellaza");
								 file.mkdirs();
								 final String filename = file.getPath()+File.separator+name;
								 
								 httpUtils.download(headimgurl, filename, true, false, new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										
										// Preferences are written only after the download
										// succeeds, so pictureUriStr names a file that was
										// fetched; the server user id is stored as the token.
										SharedPreferences share = getApplicationContext().getSharedPreferences(
												"userInfo", Activity.MODE_PRIVATE);
										SharedPreferences.Editor edit = share.edit();
										edit.putString("pictureUriStr", filename);
										edit.putString("wellaZaUserToken",userId);
										edit.putString("wellaZaUserName", userName);
										edit.putInt("wellaZaUserSex", userSex);
										edit.putString("wellazaUserSubject", "QQ登录");
										edit.putBoolean("isBaseOpen", true);
										edit.commit();
										
										// When the server had no avatar, the downloaded file and
										// user id go to UPLoadUserInfo.upLoadImg, and this branch
										// itself neither sets isUserLogin, sends the broadcast nor
										// finishes.
										if(getUserID.getAvatar().equals("0")){
											
										UPLoadUserInfo.upLoadImg(LoginActivity.this, filename, userId);
										}else{
											Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
											SharedPreferences share2 = getApplicationContext().getSharedPreferences(
													"userInfo", Activity.MODE_PRIVATE);
											SharedPreferences.Editor edit2 = share2.edit();
											// Login is marked in a second commit to the same
											// "userInfo" file.
											edit2.putBoolean("isUserLogin", true);
											edit2.commit();
											Intent intent = new Intent();
											intent.setAction("com.wellaza.easycalendar.LoginSuccess");
											// The broadcast is sent before finish; the receiver
											// registered in onResume would also finish this
											// screen.
											sendBroadcast(intent);
											LoginActivity.this.finish();
										}
										
									}

									@Override
									public void onFailure(HttpException arg0, String arg1) {
										Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
									}
								}); 
					        	 
				        	 }else{
				        		 Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
				        	 }
				           
				        }  
				      
				        @Override  
				        public void onFailure(HttpException error, String msg) {  
				        	
				        	Log.i("pppp", "fail  Exception" + error.toString() + ",s = " + msg);
				        	 Toast.makeText(getApplicationContext(), "登录失败 Exception = " + msg, Toast.LENGTH_SHORT).show();
				        }
				    
				    });  
				
			}
			
			
			}
		
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "取消登录", Toast.LENGTH_SHORT).show();
		}
	};

	// 将授权结果交给友盟 SDK，授权成功后再获取平台用户信息
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The SDK receives the result of the platform client it started, then calls the
			// listener given to doOauthVerify or getPlatformInfo.
			umShareAPI.onActivityResult(requestCode, resultCode, data) ;
		    }

	
	private void findView() {
		weixinBtn = (Button) findViewById(R.id.login_weixin_loginBtn);
		QQbtn = (Button) findViewById(R.id.login_qq_loginBtn);
		wellaZaBtn = (Button) findViewById(R.id.login_wellaza_loginBtn);
		back = (ImageView) findViewById(R.id.login_back);
	}
	@Override
	protected void onDestroy() {
		
		// The null check covers a screen destroyed before its first onResume.
		if (receiver != null) unregisterReceiver(receiver);
		super.onDestroy();
	}
	

}
