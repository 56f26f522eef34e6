/*
 * Runs one version check when opened. It reads the installed version name, sends it to the version
 * endpoint and compares the reply's version with it. A matching version, a reply without success
 * true, or a network failure each shows a toast and closes the screen. A different version opens a
 * dialog that can't be dismissed by back; both of its buttons close the screen, and one first
 * opens the download address.
 */
package com.wellaza.easycalendar.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.tojson.UpDateMessage;
import com.wellaza.easycalendar.tojson.UpDateMessageTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 检查更新：向服务器查询版本，与PerDayActivity启动时的检查相同。有新版本时弹出更新对话框，否则提示后关闭。
 */
public class CheckUpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set, so the screen shows only toasts and the update dialog.
		doUpdate();
	}

	// 检查新版本
	private void doUpdate() {
		// If the lookup fails the name stays empty, so the request ends at the last slash and only
		// an empty server version would match it.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// A final copy, so the callback below can compare against it.
		final String version = versionName;
		HttpUtils httpUtils = new HttpUtils();
		String updateUrl = "https://www.calendar-app.example/api/user/version/"
				+ version;
		httpUtils.send(HttpMethod.GET, updateUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("update", "result = " + responseInfo.result);
				// A plain substring test on the raw text; the reply is parsed only after it
				// passes.
				if (responseInfo.result.contains("\"success\":true")) {
					UpDateMessage upDateMessage = UpDateMessageTools
							.getUpDate(responseInfo.result);
					// Only exact string equality counts as current: with "1.2" installed, a reply
					// of "1.3" or "1.1" opens the dialog either way.
					if (version.equals(upDateMessage.getVersion())) {
						Toast.makeText(CheckUpdateActivity.this, "已是最新版本",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						showUpdateDialog(upDateMessage.getMessage(), upDateMessage.getHref());
					}
				} else {
					// A reply without success true is reported the same way as a current version.
					Toast.makeText(CheckUpdateActivity.this, "已是最新版本",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("update", "e = " + msg);
				Toast.makeText(CheckUpdateActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * The same dialog PerDayActivity shows. Either button also closes this screen, whose only job
	 * is the check.
	 */
	private void showUpdateDialog(String message, final String newVersionUrl) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				CheckUpdateActivity.this).create();
		alertDialog.setCancelable(false);
		// Shown first; the window's size and content are then set on the live dialog.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// 90% of the screen width, e.g. 972 px on a screen 1080 px wide; the height follows the
		// content.
		window.setLayout((int) (screenWidth * 0.9),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_update_layout);
		TextView messageTV = (TextView) window
				.findViewById(R.id.dialog_update_message);
		messageTV.setText(message);
		Button buttonOK = (Button) window
				.findViewById(R.id.dialog_update_btn_ok);
		Button buttonCancel = (Button) window
				.findViewById(R.id.dialog_update_btn_cancel);
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// ACTION_VIEW with the href lets the system pick an app for the address, such as a
				// browser.
				intent.setData(Uri.parse(newVersionUrl));
				startActivity(intent);
				alertDialog.dismiss();
				// Closes the check screen too, since it has nothing else to show.
				finish();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});
	}
}
