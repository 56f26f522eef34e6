// Stands in for the Umeng social SDK's UMShareAPI (QQ and WeChat sign-in). Every platform counts
// as installed; signing in and asking for the user's info both answer onComplete, on the main
// thread, with a plain user made from the platform's name (for QQ: openid "qq_openid", screen_name
// "qq用户", gender "男", profile_image_url "http://img.calendar-app.example/qq_avatar.jpg").
// After signing in it plays the platform app's part: QQ returns to the calling activity with an
// activity result (RESULT_OK, request QQ_REQUEST_CODE); WeChat starts the app's
// wxapi.WXEntryActivity with an OK auth response (extras "errCode" 0 and a new "code").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

	private static final int ACTION_AUTH = 0;
	private static final int ACTION_GET_PROFILE = 2;
	private static final int QQ_REQUEST_CODE = 10100;

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return true;
	}

	public void doOauthVerify(final Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_AUTH, listener);
		if (platform == SHARE_MEDIA.WEIXIN) {
			activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity")
					.putExtra("errCode", 0).putExtra("code", "code_" + System.nanoTime()));
		} else if (platform == SHARE_MEDIA.QQ) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
						result.setAccessible(true);
						result.invoke(activity, QQ_REQUEST_CODE, Activity.RESULT_OK, new Intent());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	// The platform's result carries nothing more to take.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		String name = String.valueOf(platform).toLowerCase(Locale.US);
		final Map<String, String> data = new HashMap<String, String>();
		data.put("uid", name + "_uid");
		data.put("openid", name + "_openid");
		data.put("screen_name", name + "用户");
		data.put("gender", "男");
		data.put("profile_image_url", "http://img.calendar-app.example/" + name + "_avatar.jpg");
		data.put("province", "");
		data.put("city", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, action, data);
			}
		});
	}
}
