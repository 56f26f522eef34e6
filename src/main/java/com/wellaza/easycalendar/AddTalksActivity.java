/*
 * Lets a logged-in user attach a photo to a calendar day, taken with the camera or picked from the
 * gallery, together with some text, and save it. The day arrives as year/month/day intent extras.
 * getPicture opens a bottom popup whose buttons launch the camera or the gallery picker, and
 * onActivityResult records the path, shows a rescaled copy and sets hasPicture. doSave builds a
 * TalksVO only when the stored login flag and hasPicture are both true. uploadImage then fetches
 * an upload token over HTTP and uploads the scaled file; only on a response carrying a key does it
 * save the talk and image rows locally and pass both to UPLoadUserInfo.
 */
package com.wellaza.easycalendar;

import android.os.Environment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ImageUrlDAO;
import com.wellaza.easycalendar.dao.ImageUrlVO;
import com.wellaza.easycalendar.dao.TalksDAO;
import com.wellaza.easycalendar.dao.TalksVO;
import com.wellaza.easycalendar.tojson.QiniuResultKey;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.MyImageUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class AddTalksActivity extends Activity implements OnClickListener {
	private EditText contentEdit;
	private ImageView imageSave, imagePicture, imageAdd, imageBack;
	private TextView titleText;
	/**
	 * Each of these holds -1 when its intent extra is missing, and doSave then leaves that field
	 * of the TalksVO unset.
	 */
	private int year, month, day;
	/**
	 * Camera target chosen before the camera launches, or the gallery file path; it is the source
	 * that MyImageUtils.getNewPath rescales.
	 */
	private String mImagePath;
	/**
	 * Path returned by MyImageUtils.getNewPath for mImagePath; this one is shown and uploaded.
	 */
	private String mScaledImagePath;
	private PopupWindow popupWindow;
	private Dialog dialog;
	/**
	 * Set only by a successful camera or gallery result; doSave refuses to save while it is false.
	 */
	private boolean hasPicture = false;

	private TalksDAO talksDAO = null;
	private ImageUrlDAO imageUrlDAO = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_talks);
		talksDAO = new TalksDAO(this);
		imageUrlDAO = new ImageUrlDAO(this);
		// Created once here, shown by doSave just before the upload starts, and dismissed by every
		// upload callback, whether it succeeds or fails.
		dialog = CalendarUtils.upLoadingImgDialog(AddTalksActivity.this, null);
		findView();
		getIntnetAndInitView();
		setOnClickListener();
	}

	private void setOnClickListener() {
		imageBack.setOnClickListener(this);
		imageSave.setOnClickListener(this);
		imageAdd.setOnClickListener(this);
		imagePicture.setOnClickListener(this);
	}

	/**
	 * Besides reading the date extras, this gives the picture view a minimum height of three
	 * quarters of the screen height, e.g. 1920 px tall gives 1440 px.
	 */
	private void getIntnetAndInitView() {
		Intent intent = getIntent();
		year = intent.getIntExtra("year", -1);
		month = intent.getIntExtra("month", -1);
		day = intent.getIntExtra("day", -1);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		int viewheight = (int) (0.75 * height);
		imagePicture.setMinimumHeight(viewheight);

	}

	private void findView() {
		imageAdd = (ImageView) findViewById(R.id.add_image_addBtn);
		imageBack = (ImageView) findViewById(R.id.add_image_back);
		imageSave = (ImageView) findViewById(R.id.add_image_save);

		contentEdit = (EditText) findViewById(R.id.add_image_content_edit);
		imagePicture = (ImageView) findViewById(R.id.add_image_image);

		titleText = (TextView) findViewById(R.id.add_image_show_date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_image_back:
			finish();
			break;

		case R.id.add_image_save:
			doSave();
			break;

		case R.id.add_image_addBtn:
			getPicture();
			break;

		case R.id.add_image_image:
			getPicture();
			break;
		}
	}

	/**
	 * Builds a new popup on each call and dims the activity window to 0.6 alpha while it shows;
	 * poponDismissListener restores full alpha however the popup closes, whether by a button or by
	 * an outside tap.
	 */
	private void getPicture() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.login_mine_popouwindow, null);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		// A background drawable is set together with outside-touchable so that taps outside the
		// popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());

		Button btnTackPicture = (Button) contentView
				.findViewById(R.id.btn_take_photo);
		Button btnAlbum = (Button) contentView.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

		btnTackPicture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent ii = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				DateFormat df = new DateFormat();
				// The name is the current time in yyyyMMdd_kkmmss form plus .jpg, so two shots
				// taken within the same second get the same file name.
				String name = df.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				File folder = new File(Environment.getExternalStorageDirectory(), "wellaza");
				folder.mkdirs();
				mImagePath = folder.getPath() + File.separator + name;
				// EXTRA_OUTPUT makes the camera write to mImagePath, which is why the camera
				// branch of onActivityResult reads that field instead of the returned intent.
				Uri photoUri = Uri.fromFile(new File(mImagePath));
				ii.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(ii, CalendarConstant.ADD_IMAGE_PICTURE_RESULT);
			}
		});

		btnAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, CalendarConstant.ADD_IMAGE_ALBUM_RESULT);
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(
				(View) findViewById(R.id.add_image_layout),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The login check reads the isUserLogin flag from the private userInfo preferences. A new talk
	 * starts with isShow and star at 0, and its content is whatever is in the edit box, which may
	 * be empty.
	 */
	private void doSave() {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		boolean hasGuide = sharedPreferences.getBoolean("isUserLogin", false);
		if (hasGuide) {
			if (hasPicture) {
				TalksVO talksVO = new TalksVO();
				talksVO.setCreateTime(TimeUtils.getTime());

				if (year != -1) {
					talksVO.setYear(year);
				}
				if (month != -1) {
					talksVO.setMonth(month);
				}
				if (day != -1) {
					talksVO.setDay(day);
				}

				talksVO.setIsShow(0);
				talksVO.setStar(0);
				talksVO.setContent(contentEdit.getText().toString());
				dialog.show();
				uploadImage(talksVO);
			} else {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "图片功能需要先登录才可使用", Toast.LENGTH_SHORT).show();
		}
	}

	// 上传图片
	private void uploadImage(final TalksVO talksVO) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String token = sharedPreferences.getString("wellaZaUserToken", "");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", "Bearer" + token);

		String urlForgetToken = "https://www.calendar-app.example/api/user/uptoken";
		httpUtils.send(HttpMethod.GET, urlForgetToken, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UploadManager uploadManager = new UploadManager();
						File file = new File(mScaledImagePath);
						String qiniuToken = responseInfo.result;
						uploadManager.put(file, null, qiniuToken,
								new UpCompletionHandler() {

									@Override
									public void complete(String key,
											com.qiniu.android.http.ResponseInfo info,
											JSONObject response) {
										Log.i("pppp", "qiniu result = "
												+ response);
										// The upload counts as successful only when the response
										// is non-null and its JSON text contains "key"; any other
										// result just dismisses the dialog and shows a
										// network-error toast.
										if (response != null && response.toString()
												.contains("key")) {
											QiniuResultKey resultKey = new Gson()
													.fromJson(
															response.toString(),
															QiniuResultKey.class);
											String qiniuKey = resultKey.getKey();
											// The talk is saved first so that its returned ID can
											// link the image row. The image row's own ID is then
											// set on it before both records are handed to
											// UPLoadUserInfo.
											int talksID = talksDAO.save(talksVO);
											ImageUrlVO imageUrlVO = new ImageUrlVO();
											imageUrlVO
													.setCreateTime(TimeUtils.getTime());
											imageUrlVO.setImageUrl(qiniuKey);
											imageUrlVO.setTalksID(talksID);

											int imageUrlID = imageUrlDAO
													.save(imageUrlVO);
											imageUrlVO.setImageUrlID(imageUrlID);
											UPLoadUserInfo
													.IsUpLoadImageUrlByGPRS(
															imageUrlVO,
															AddTalksActivity.this);
											UPLoadUserInfo
													.IsUpLoadTalksVOByGPRS(
															talksVO,
															AddTalksActivity.this);

											dialog.dismiss();
											// The activity closes only after both local rows are
											// saved and handed off for sync.
											finish();
										} else {
											dialog.dismiss();
											Toast.makeText(AddTalksActivity.this, "网络异常,请稍后再试",
													Toast.LENGTH_SHORT).show();
										}
									}

								}, null);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.i("pppp", "qiniu e = " + s);
						Toast.makeText(AddTalksActivity.this, "网络异常,请稍后再试",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
	}

	/**
	 * Handles three cases. A camera result uses the path chosen before launch. A gallery result
	 * resolves its path through getGalleryPath and returns silently when that yields null. Any
	 * other outcome, including a cancelled picker, finishes the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CalendarConstant.ADD_IMAGE_PICTURE_RESULT
				&& resultCode == RESULT_OK) {
			if (mImagePath != null && mImagePath.length() != 0) {
				imageAdd.setVisibility(View.GONE);
				imagePicture.setVisibility(View.VISIBLE);
				mScaledImagePath = MyImageUtils.getNewPath(mImagePath);
				imagePicture.setImageURI(Uri.parse(mScaledImagePath));
				hasPicture = true;
			}
		} else if (requestCode == CalendarConstant.ADD_IMAGE_ALBUM_RESULT
				&& resultCode == RESULT_OK && data != null) {
			// 获取图片路径
			Uri selectedImage = data.getData();
			String picturePath = MyImageUtils.getGalleryPath(getContentResolver(), selectedImage);
			if (picturePath == null) {
				return;
			}

			imageAdd.setVisibility(View.GONE);
			imagePicture.setVisibility(View.VISIBLE);
			mImagePath = picturePath;
			mScaledImagePath = MyImageUtils.getNewPath(picturePath);
			imagePicture.setImageURI(Uri.parse(mScaledImagePath));
			hasPicture = true;
		} else {
			finish();
		}
	}

	/**
	 * Sets the alpha of the whole activity window, from 0.0 for transparent to 1.0 for opaque;
	 * getPicture dims it and poponDismissListener undoes that.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements OnDismissListener{

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

}
