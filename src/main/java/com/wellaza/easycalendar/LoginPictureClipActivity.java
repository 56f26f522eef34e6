/*
 * Gets a picture from the camera (request 106) when extra "from" is "tackPicture", or from the
 * gallery (request 107) otherwise, and loads it into the crop view. Save clips the visible area,
 * writes it as a JPEG, and stores its path under "pictureUriStr" in "userInfo". It then uploads
 * the file with the stored token and returns the path as "uriString".
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.MyImageUtils;
import com.wellaza.easycalendar.view.ClipZoomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 头像裁剪界面：按extra "from"拍照（"tackPicture"）或从图库选图（"album"），
 * 裁剪后保存为新头像并上传，以结果码105和"uriString"（图片路径）返回
 */
public class LoginPictureClipActivity extends Activity {

	private ImageView backImg;// 返回键
	private TextView saveText;// 确定键
	private ClipZoomImageView clipImage;// 裁剪图片
	private String mImagePath;// 拍照时照片的保存路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_picture_clip);

		findView();
		// 裁剪区域左右各留20dp
		clipImage.setHorizontalPadding((int) (20 * getResources().getDisplayMetrics().density));
		setOnClickListener();

		// On recreation the camera or gallery is not launched again; only the pending photo path
		// is restored, so the result can still find its file.
		if (savedInstanceState != null) {
			mImagePath = savedInstanceState.getString("mImageUri");
		} else if ("tackPicture".equals(getIntent().getStringExtra("from"))) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mImagePath = getPicturePath("");
			// With EXTRA_OUTPUT the camera writes the photo to this file, so onActivityResult
			// reads the file at mImagePath instead of the result Intent.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
			startActivityForResult(camera, 106);
		} else {
			Intent picture = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(picture, 107);
		}
	}

	private void setOnClickListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSave();
			}
		});
	}

	/**
	 * 保存裁剪后的头像，写入"userInfo"并上传，返回图片路径
	 */
	private void doSave() {
		Bitmap bitmap = clipImage.clip();
		// The "clip_" prefix keeps the cropped copy apart from the camera's file in the same
		// folder.
		String filename = getPicturePath("clip_");
		try {
			FileOutputStream out = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "保存头像失败", Toast.LENGTH_SHORT).show();
			// Returning here leaves the preferences, the upload and the result untouched.
			return;
		}
		SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("pictureUriStr", filename);
		ed.commit();
		// If no token is stored, an empty string is passed.
		UPLoadUserInfo.upLoadImg(this, filename, sp.getString("wellaZaUserToken", ""));

		Intent intent = new Intent();
		intent.putExtra("uriString", filename);
		setResult(CalendarConstant.LOGIN_PICTURE_RESULT, intent);
		finish();
	}

	/**
	 * 图片保存在wellaza目录下，文件名由当前时间生成
	 */
	private String getPicturePath(String prefix) {
		File file = new File(Environment.getExternalStorageDirectory(), "wellaza");
		// mkdirs creates the folder on first use and does nothing when it already exists.
		file.mkdirs();
		return file.getPath() + File.separator + prefix
				+ DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mImageUri", mImagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than an OK camera result or an OK gallery result with data, such as a
		// cancel, closes the screen with no result set.
		super.onActivityResult(requestCode, resultCode, data);
		// 相机
		if (requestCode == 106 && resultCode == RESULT_OK) {
			clipImage.setImageURI(Uri.parse(mImagePath));
		}
		// 图库：内容URI通过MediaStore的DATA列换成文件路径
		else if (requestCode == 107 && resultCode == RESULT_OK && data != null) {
			String picturePath = MyImageUtils.getGalleryPath(getContentResolver(), data.getData());
			// When the content Uri cannot be turned into a file path, the crop view loads the
			// content Uri itself.
			clipImage.setImageURI(picturePath != null ? Uri.parse(picturePath) : data.getData());
		} else {
			// 没有拍照或选图，直接返回
			finish();
		}
	}

	/**
	 * 实例化
	 */
	private void findView() {
		backImg = (ImageView) findViewById(R.id.login_picture_clip_back);
		saveText = (TextView) findViewById(R.id.login_picture_clip_save);
		clipImage = (ClipZoomImageView) findViewById(R.id.login_picture_clip_image);
	}
}
