// Stands in for the Umeng social SDK's UMShareAPI (QQ and WeChat sign-in). Every platform counts
// as installed; signing in and asking for the user's info both answer onComplete, on the main
// thread, with a plain user made from the platform's name (for QQ: openid "qq_openid", screen_name
// "qq用户", gender "男", profile_image_url "http://img.calendar-app.example/qq_avatar.jpg").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

	private static final int ACTION_AUTH = 0;
	private static final int ACTION_GET_PROFILE = 2;

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return true;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_AUTH, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	// No platform screen was opened, so there is no result to take.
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
