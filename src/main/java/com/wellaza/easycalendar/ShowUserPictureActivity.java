/*
 * Shows the user's picture from the URI string stored under pictureUriStr in the userInfo
 * preferences, and offers a bottom popup menu to pick a new one. While the popup is open the
 * window is dimmed, and it is brightened again however the popup closes. The take-photo and album
 * buttons both open LoginPictureClipActivity, each with its own from extra and request code. When
 * a result comes back with the picture result code, the returned URI string is shown in place of
 * the old image.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.view.ClipZoomImageView;

public class ShowUserPictureActivity extends Activity{

	private ImageView imageback;
	private ImageView imageMoreChoose;
	private ClipZoomImageView clipZoomImageView;
	
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_show_user_picture);
	
	findView();
	initView();
	setOnClickListener();
	}
	
	private void setOnClickListener() {
		imageback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imageMoreChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		
		
	}

	
	/**
	 * A new popup is built on every tap and stored in the field, so the button listeners below can
	 * dismiss it.
	 */
	private void showPopupWindow() {
		// 获取弹出菜单布局的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.login_mine_popouwindow, null);

		// 创建PopupWindow实例,宽度充满屏幕,高度自适应
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background drawable is set so that the outside-touch setting below can close the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 点击弹出窗体外部区域时关闭
		popupWindow.setOutsideTouchable(true);

		// Only poponDismissListener undoes the dimming, so every way of closing the popup, whether
		// a button or a tap outside it, goes through onDismiss.
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());

		Button btnTackPicture = (Button) popupWindow_view.findViewById(R.id.btn_take_photo);
		Button btnAlbum = (Button) popupWindow_view.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);

		btnTackPicture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
				Intent intent = new Intent(ShowUserPictureActivity.this, LoginPictureClipActivity.class);
				intent.putExtra("from", "tackPicture");
				startActivityForResult(intent, CalendarConstant.LOGIN_TACKPICTURE_RESULT);
			}
		});
		btnAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(ShowUserPictureActivity.this, LoginPictureClipActivity.class);
				intent.putExtra("from", "album");
				startActivityForResult(intent, CalendarConstant.LOGIN_ALBUM_RESULT);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// 在页面底部显示
		popupWindow.showAtLocation((View) findViewById(R.id.show_user_image_layout), Gravity.BOTTOM, 0, 0);
	}

	private void initView() {
		// Only reads the stored URI string; nothing on this screen writes a new picture back to
		// these preferences.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String imgUriString = pref.getString("pictureUriStr", "");
		clipZoomImageView.setImageURI(Uri.parse(imgUriString));
	}
	private void findView() {
		imageback = (ImageView) findViewById(R.id.show_user_image_back);
		imageMoreChoose = (ImageView) findViewById(R.id.show_user_image_more_choose);
		clipZoomImageView = (ClipZoomImageView)findViewById(R.id.show_user_image_image);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode, so results from the camera and the album
		// are handled the same way. An empty or missing uriString leaves the current image in
		// place.
		if (resultCode == CalendarConstant.LOGIN_PICTURE_RESULT) {
			String fileName = data.getStringExtra("uriString");
			if(fileName != null && fileName.length() != 0){
				clipZoomImageView.setImageURI(Uri.parse(fileName));
			}
		}
	}
	
	/**
	 * alpha applies to the whole activity window: 0.6 dims it and 1 restores full opacity.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; 
	    getWindow().setAttributes(lp);
	}
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

}
