/*
 * Lets a logged-in user attach a photo and a text note to a calendar day, or edit the note and
 * date of an existing entry. The launching intent picks the mode: a "talksID" extra loads that
 * stored entry and its first image, and otherwise the "year", "month" and "day" extras date a new
 * entry. A popup offers the camera or the gallery; onActivityResult stores the chosen path, shows
 * the scaled copy and sets hasPicture. Saving a new entry first fetches an upload token from the
 * app server and uploads the scaled file to Qiniu storage. Only when the upload succeeds does it
 * write the entry and its image key locally and pass both to UPLoadUserInfo.
 */
package com.wellaza.easycalendar.addActivity;

import android.os.Environment;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 添加图片的功能
 * 
 */
public class AddImageActivity extends Activity implements View.OnClickListener {
	
	/**
	 * mImagePath is the raw camera or gallery path. mScaledImagePath is the path from
	 * MyImageUtils.getNewPath, and that file is the one shown and uploaded.
	 */
	private String mImagePath;
	private String mScaledImagePath;
	private ImageView imageAdd;
	private ImageView imageBack;
	private ImageView imageSave;
	private TextView titleText;
	private EditText contentEdit;
	private ImageView imagePicture;
	private PopupWindow popupWindow;
	/**
	 * Set only by onActivityResult after a camera or gallery pick; while it is false, doSave
	 * refuses to create a new entry.
	 */
	private boolean hasPicture = false;
	private TalksDAO talksDAO = null;
	private ImageUrlDAO imageUrlDAO = null;
	
	/**
	 * A value of -1 means no "talksID" extra was passed, so this is a new entry; any other value
	 * is the ID of the stored entry being edited.
	 */
	private int intentTalksID = -1 ;
	private TalksVO intentTalksVO;
	private ImageUrlVO intentImageUrlVO;
	/**
	 * Must be set before setOnClickListener runs, which is why onCreate calls getIntnetAndInitView
	 * first. In edit mode the picture views get no click listener, so the photo cannot be
	 * replaced.
	 */
	private boolean isUpdate = false ;
	/**
	 * Created once in onCreate and reused for every save attempt; doSave shows it, and each upload
	 * outcome dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Each of year, month and day stays -1 when its extra is absent, and doSave then leaves that
	 * field unset on the TalksVO.
	 */
	private int year;
	private int month;
	private int day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_talks);	
		talksDAO = new TalksDAO(this);
		imageUrlDAO = new ImageUrlDAO(this);
		dialog = CalendarUtils.upLoadingImgDialog(this, null);
		findView();
		getIntnetAndInitView();
		setOnClickListener();
	}

	private void setOnClickListener() {
		imageBack.setOnClickListener(this);
		imageSave.setOnClickListener(this);
		if (!isUpdate) {
			imageAdd.setOnClickListener(this);
			imagePicture.setOnClickListener(this);
		}
	}


	private void getIntnetAndInitView() {
		Intent intent = getIntent();
		intentTalksID = intent.getIntExtra("talksID", -1);
		if (intentTalksID == -1 ) {
			year = intent.getIntExtra("year", -1);
			month = intent.getIntExtra("month", -1);
			day = intent.getIntExtra("day", -1);
			isUpdate = false ;
		}else {
			isUpdate = true ;
			intentTalksVO = talksDAO.getTalksByID(intentTalksID);
			year = intentTalksVO.getYear();
			month = intentTalksVO.getMonth();
			day = intentTalksVO.getDay();
			imagePicture.setVisibility(View.VISIBLE);
			imageAdd.setVisibility(View.GONE);
			// Only the first image row of the entry is shown; it holds the storage key, which is
			// appended to the image host to form the download URL.
			if (imageUrlDAO.getImageByTalksID(intentTalksID) !=null &&
					imageUrlDAO.getImageByTalksID(intentTalksID).size()!=0) {
				Log.i("image","intentTalksID = "+intentTalksID+"size = "+imageUrlDAO.getImageByTalksID(intentTalksID).size());
				intentImageUrlVO  = imageUrlDAO.getImageByTalksID(intentTalksID).get(0);
				String url = "http://img.calendar-app.example/" + intentImageUrlVO.getImageUrl();
				Picasso.with(this).load(url).into(imagePicture);
			}
			contentEdit.setText(intentTalksVO.getContent());	
		}

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The picture's minimum height is three quarters of the screen height; for example, 1920
		// px gives 1440 px.
		height = (int) (height * 0.75);
		imagePicture.setMinimumHeight(height);
	}

	private void findView() {
		imageAdd = (ImageView) findViewById(R.id.add_image_addBtn);
		imageBack = (ImageView) findViewById(R.id.add_image_back);
		imageSave = (ImageView) findViewById(R.id.add_image_save);
		contentEdit = (EditText) findViewById(R.id.add_image_content_edit);
		imagePicture = (ImageView) findViewById(R.id.add_image_image);
		titleText = (TextView) findViewById(R.id.add_image_show_date);
	
	}
	/*
	 * 响应点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_image_back:
			finish();
			break ;
		case R.id.add_image_save:
			doSave();
			break ;	
		case R.id.add_image_addBtn:
			getPicture();
			break;
		case R.id.add_image_image:
			getPicture();
			break;
		}
	}

	/*
	 * 弹出popupWindow
	 */
	private void getPicture() {
		// Each call builds a new popup and overwrites the popupWindow field.
		View contentView = LayoutInflater.from(this)
				.inflate(R.layout.login_mine_popouwindow, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// Dims the activity window to 60% alpha while the popup is shown. The dismiss listener
		// sets it back to 1, and every button dismisses the popup first, so the dimming ends when
		// the popup closes.
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		Button btnTackPicture = (Button) contentView
				.findViewById(R.id.btn_take_photo);
		Button btnAlbum = (Button) contentView
				.findViewById(R.id.btn_pick_photo);
		Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btnTackPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				DateFormat dateFormat = new DateFormat();
				// The file name is built from the current time. "kk" is the 24-hour clock.
				String name = dateFormat.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				File file = new File(Environment.getExternalStorageDirectory(), "wellaza");
				file.mkdirs();
				// 照片保存在上面创建的目录中
				mImagePath = file.getPath() + File.separator + name;
				Uri uri = Uri.fromFile(new File(mImagePath));
				// EXTRA_OUTPUT makes the camera write the full photo to this file.
				camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(camera, CalendarConstant.ADD_IMAGE_PICTURE_RESULT);
			}
		});
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// 图片选取
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The gallery returns a content URI in the result intent, and onActivityResult
				// resolves it to a file path.
				startActivityForResult(picture, CalendarConstant.ADD_IMAGE_ALBUM_RESULT);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.add_image_layout),
				Gravity.BOTTOM, 0, 0);
	}

	/*
	 * 保存图片
	 */
	private void doSave() {
		//图片功能前需要先登录
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
		// A missing preference reads as false, so the user counts as logged out until the flag has
		// been stored.
		boolean isUserLogin = sharedPreferences.getBoolean("isUserLogin",false);
		if (isUserLogin) {
			// Edit mode writes only the date, the flags and the text; the existing image row is
			// left as it is, no upload happens, and the activity closes right after.
			if (isUpdate) {
				TalksVO talksVO = new TalksVO();
				talksVO.setUpdateTime(TimeUtils.getTime());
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

				updateTalks(talksVO);
				finish();
			}else {
				//如果没有选择图片,则不保存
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
					// The loading dialog stays up until the upload finishes or the
					// token request fails.
					dialog.show();
					uploadImageAndSaveTalks(talksVO);
				}else {
					Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			Toast.makeText(this, "图片功能需要先登录才可使用", Toast.LENGTH_SHORT).show();
		}


	}

	private void updateTalks(TalksVO talksVO) {
		// The ID from the intent tells talksDAO.update which row to overwrite, because the TalksVO
		// built in doSave carries no ID.
		talksVO.setTalksID(intentTalksID);
		talksDAO.update(talksVO);
		UPLoadUserInfo.upDataTalkVO(talksVO, this);
		findView();
	}

	private void uploadImageAndSaveTalks(final TalksVO talksVO) {
		//先获取七牛token，再上传图片
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
        // An empty string is sent when no token is stored.
        String token = sharedPreferences.getString("wellaZaUserToken","");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", "Bearer" + token);
        String urlForgetToken = "https://www.calendar-app.example/api/user/uptoken";
		// On success, the raw response body is used directly as the upload token.
		httpUtils.send(HttpRequest.HttpMethod.GET, urlForgetToken, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UploadManager uploadManager = new UploadManager();
                File file = new File(mScaledImagePath);
                String qiniuToken = responseInfo.result;
                // A null key lets the storage service name the object. The assigned key comes back
                // in the JSON response and is the only value kept for finding the image later.
                uploadManager.put(file, null, qiniuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject dataObject) {
                        Log.i("pppp","qiniu result = "+ dataObject);
                        // The local rows are written only when the upload response contains a key.
                        // An upload error gives no response (null), and nothing is written.
                        if (dataObject != null && dataObject.toString().contains("key")) {
							QiniuResultKey qiniuResultKey = new Gson().fromJson(dataObject.toString(), QiniuResultKey.class);
                            String qiniuKey = qiniuResultKey.getKey();
                            // The entry is saved first because its generated ID is needed to link
                            // the image row to it.
                            int talksID = talksDAO.save(talksVO);
                            ImageUrlVO imageUrlVO = new ImageUrlVO();
                            imageUrlVO.setCreateTime(TimeUtils.getTime());
                            imageUrlVO.setImageUrl(qiniuKey);
                            imageUrlVO.setTalksID(talksID);
                            int imageUrlID = imageUrlDAO.save(imageUrlVO);
                            // The generated image ID is copied back so that the object passed on
                            // for syncing matches the local row.
                            imageUrlVO.setImageUrlID(imageUrlID);
                            UPLoadUserInfo.IsUpLoadImageUrlByGPRS(imageUrlVO, AddImageActivity.this);
                            UPLoadUserInfo.IsUpLoadTalksVOByGPRS(talksVO, AddImageActivity.this);
                            dialog.dismiss();
                            finish();
                        } else {
                            Toast.makeText(AddImageActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                }, null);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed token request dismisses the dialog and leaves the activity open, so the
                // user can tap save again.
                Log.i("pppp","qiniu e = "+ s);
				Toast.makeText(AddImageActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
            }
        });
	}

	/*
	 * 处理拍照的后的图片
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机
		if (requestCode == CalendarConstant.ADD_IMAGE_PICTURE_RESULT && resultCode == Activity.RESULT_OK) {
			// A cancelled camera returns a result code other than RESULT_OK and skips this block,
			// leaving any earlier picture in place.
			if (mImagePath != null && mImagePath.length() != 0) {
				imageAdd.setVisibility(View.GONE);				
				imagePicture.setVisibility(View.VISIBLE);
				// Both the display and the later upload use the scaled copy, not the raw photo.
				mScaledImagePath = MyImageUtils.getNewPath(mImagePath);
				imagePicture.setImageURI(Uri.parse(mScaledImagePath));			
				hasPicture = true;
			}
		}
		// 图库
		else if (requestCode == CalendarConstant.ADD_IMAGE_ALBUM_RESULT && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String picturePath = MyImageUtils.getGalleryPath(getContentResolver(), selectedImage);
			// If the URI cannot be resolved to a path, nothing changes and hasPicture keeps its
			// previous value.
			if (picturePath == null) {
				return;
			}
			imageAdd.setVisibility(View.GONE);
			imagePicture.setVisibility(View.VISIBLE);
			// mImagePath is updated here too, so both pick routes leave the same two fields set.
			mImagePath = picturePath;
			mScaledImagePath = MyImageUtils.getNewPath(picturePath);
			imagePicture.setImageURI(Uri.parse(mScaledImagePath));
			hasPicture = true;
		}
	}

	/*
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window, so everything behind the popup dims.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

}
