/*
 * Handles the result of a WeChat login and turns it into an app login. onCreate passes the
 * launching intent to the WeChat SDK, which calls onResp. On success, onResp chains four async
 * requests: it exchanges the auth code for an access token and openid, fetches the WeChat profile,
 * posts that profile to the app's sign-in endpoint, and downloads the avatar to external storage.
 * The file path and user fields go into the userInfo shared preferences. A LoginSuccess broadcast,
 * which this activity's own receiver also catches, closes the screen, and any failure shows a
 * toast.
 */
package com.wellaza.easycalendar.wxapi;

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
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.tojson.WellaZaGetUserInfo;
import com.wellaza.easycalendar.tojson.WellaZaGetUserInfoTools;
import com.wellaza.easycalendar.tojson.WXSnsOauth2;
import com.wellaza.easycalendar.tojson.WXUserInfo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	
	private IWXAPI api;
	private TextView info;
	private String infoStr = "";
	private BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		info = (TextView)findViewById(R.id.info);
		
		// handleIntent dispatches to onReq or onResp on this activity, so the whole login chain
		// starts from here.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(this.getIntent(), this);
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// 只注册一次，onDestroy时注销
    	if (receiver != null) return;
    	receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter admits only this action, so this check matches every delivery and
				// closes the screen whenever any sender announces success.
				if(intent.getAction().equals("com.wellaza.easycalendar.LoginSuccess")){
					finish();
				}				
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellaza.easycalendar.LoginSuccess");
		registerReceiver(receiver, filter);
    }
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any errCode other than ERR_OK goes to the default branch, which only shows the failure
		// toast and does not finish.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The cast holds only for responses to a SendAuth request; any other response type
			// would throw ClassCastException.
			String code = ((SendAuth.Resp) resp).code;
			Log.i("code", "weixin code received");

			// 获取access_token和openid
			final HttpUtils httpUtils = new HttpUtils(10 * 1000);
			String url1 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ APP_ID
					+ "&secret="
					+ APP_SECRET
					+ "&code=" + code + "&grant_type=authorization_code";
			httpUtils.send(HttpRequest.HttpMethod.GET, url1,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Gson gson = new Gson();
							// Gson maps the JSON reply onto WXSnsOauth2, whose token and openid
							// feed the profile request.
							WXSnsOauth2 wxSnsOauth2 = gson.fromJson(
									responseInfo.result,WXSnsOauth2.class);
							String access_token = wxSnsOauth2.getAccess_token();
							String oppenid = wxSnsOauth2.getOpenid();

							String url2 = "https://api.weixin.qq.com/sns/userinfo?access_token="
									+ access_token + "&openid=" + oppenid;

							httpUtils.send(HttpRequest.HttpMethod.GET, url2,
									new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											infoStr += "result1 = "
													+ responseInfo.result
													+ ", \n";

											Gson gson1 = new Gson();
											final WXUserInfo wxUserInfo = gson1
													.fromJson(
															responseInfo.result,
															WXUserInfo.class);
											// A missing or empty openid counts as a failed profile
											// reply, so the screen closes without contacting the
											// sign-in endpoint.
											if (wxUserInfo.getOpenid() == null
													|| wxUserInfo.getOpenid()
															.length() == 0) {
												Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
												finish();
											} else {
												
												String loginUrl = "https://www.wellaza.example/api/user/wechatSignIn";
												
												//用户登录时注册
										    	RequestParams params = new RequestParams();
										    	// The unionid, not the openid, is sent as the
										    	// account id, and sex is sent as its number in text
										    	// form.
										    	params.addBodyParameter("province", wxUserInfo.getProvince());
										    	params.addBodyParameter("gender", String.valueOf(wxUserInfo.getSex()));
										    	params.addBodyParameter("id", wxUserInfo.getUnionid());
										    	params.addBodyParameter("nickname", wxUserInfo.getNickname());
										    	params.addBodyParameter("avatar", wxUserInfo.getHeadimgurl());
										    	params.addBodyParameter("city", wxUserInfo.getCity());
										    	
												httpUtils.send(HttpRequest.HttpMethod.POST, loginUrl, params, 
														new RequestCallBack<String>() {
													@Override
													public void onSuccess(ResponseInfo<String> responseInfo) {
														// Success is a plain substring test on the raw
														// reply, so it matches only that exact spelling,
														// with no space after the colon.
														if(responseInfo.result.contains("\"success\":true")){
															infoStr += "wellaza result = "
																	+ responseInfo.result
																	+ " \n";
															
															final WellaZaGetUserInfo getUserID = WellaZaGetUserInfoTools.getList(responseInfo.result);
															
															String pictureUri;
															// When the server avatar is "0", the WeChat
															// headimgurl is downloaded; otherwise the server's
															// own avatar URL is downloaded.
															if(getUserID.getAvatar().equals("0")){
																pictureUri = wxUserInfo.getHeadimgurl();
															}else{
																pictureUri = getUserID.getAvatar();
															}
															final String userId = getUserID.getId();
															final String userName = getUserID.getName();
															final int userSex = getUserID.getSex();
															
															// The pattern yields an eight-digit day, an
															// underscore, then the 12-hour clock hour, minutes
															// and seconds, so a morning time and an afternoon
															// time can give the same name.
															String date = DateFormat.format("yyyyMMdd_hhmmss",
																	Calendar.getInstance(Locale.CHINA)) + ".jpg";
															File file = new File(Environment.getExternalStorageDirectory(), "wellaza");
															// mkdirs creates the wellaza folder under external
															// storage if it is absent.
															file.mkdirs();
															final String pictureUriStr = file.getPath() + File.separator + date;
															// In xUtils the two flags are autoResume true and
															// autoRename false, so the file keeps the name built
															// above.
															httpUtils.download(pictureUri, pictureUriStr, true, false, 
																	new RequestCallBack<File>() {

																		@Override
																		public void onSuccess(
																				ResponseInfo<File> responseInfo) {
																			
																			// All login state goes into the private userInfo
																			// preferences, and commit writes it synchronously
																			// before the branch below runs.
																			SharedPreferences share = getApplicationContext().
																	    			getSharedPreferences("userInfo", Context.MODE_PRIVATE);
																			SharedPreferences.Editor edit = share.edit();
																	    	edit.putString("pictureUriStr", pictureUriStr);
																	    	edit.putString("wellaZaUserToken", userId);
																	    	edit.putString("wellaZaUserName", userName);
																	    	edit.putInt("wellaZaUserSex", userSex);
																	    	edit.putString("wellazaUserSubject", "微信登录");
																	    	edit.putBoolean("isBaseOpen", true);
																	    	edit.commit();
																	    	
																	    	// When the server had no avatar, the downloaded
																	    	// WeChat image is uploaded for this user. This path
																	    	// does not set isUserLogin, send LoginSuccess or
																	    	// finish here.
																	    	if(getUserID.getAvatar().equals("0")){
																	    		UPLoadUserInfo.upLoadImg(WXEntryActivity.this, pictureUriStr, userId);
																	    	}else{
																	    		Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
																	    		SharedPreferences share1 = getApplicationContext().
																		    			getSharedPreferences("userInfo", Context.MODE_PRIVATE);
																		    	SharedPreferences.Editor edit1 = share1.edit();
																		    	
																		    	// isUserLogin is set only on this branch, after the
																		    	// profile fields above have been saved.
																		    	edit1.putBoolean("isUserLogin", true);
																		    	
																		    	edit1.commit();
																		    	Intent intent = new Intent();
																    			intent.setAction("com.wellaza.easycalendar.LoginSuccess");
																    			// The broadcast tells other registered receivers,
																    			// and this activity's own receiver, that login has
																    			// finished.
																    			sendBroadcast(intent);
																    			
																    			finish();
																	    	}
																		}

																		// A download failure only shows a toast: the
																		// preferences are not written and the screen stays
																		// open.
																		@Override
																		public void onFailure(
																				HttpException error,
																				String msg) {

																			Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
																		}
																	});
														}else{
															Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
															finish();
														}
													}
													
													// A failed sign-in request appends its message to
													// infoStr and leaves the screen open, unlike a
													// rejected reply, which finishes it.
													@Override
													public void onFailure(HttpException error,
															String msg) {
														Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
														infoStr += "Exception ="
																+ msg;
														
													}
												});
											}
										}

										@Override
										public void onFailure(
												HttpException error, String msg) {
											Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
										}
									});

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
						}
					});

			break;
		default:
			Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The guard is needed because receiver stays null if onResume never ran, and unregistering
		// a receiver that was never registered throws.
		if (receiver != null) unregisterReceiver(receiver);
		super.onDestroy();
	}
}
