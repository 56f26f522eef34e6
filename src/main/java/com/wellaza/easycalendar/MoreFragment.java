/*
 * Drives the "more" tab: it inflates a menu of tappable rows, routes each tap by view id to a
 * method that starts another screen or opens a share panel, and shows the sign-in state. The
 * sign-in label and picture are refreshed on every resume from the private "userInfo" preferences.
 * doLogin reads the same preferences to choose between the sign-in screen and the account detail
 * screen. findView must run before setOnClickListener and before any resume, since both use the
 * fields it fills. Page start and end are reported to the analytics agent under TAG in onResume
 * and onPause.
 */
package com.wellaza.easycalendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.update.CheckUpdateActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

public class MoreFragment extends Fragment implements View.OnClickListener{
	Fragment regularFragment; 
	private RelativeLayout loginLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout regularLayout;
	private RelativeLayout memorialLayout;
	private RelativeLayout widgetLayout;
	private RelativeLayout tomatoLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout backWardsLayout;
	private TextView loginText;
	private ImageView loginPicture;
	private static final String TAG = "MoreFragment";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private static final String CALENDAR_FEEDBACK ="com.wellaza.easycalendar.FEEDBACK";
	private static final String CALENDAR_ABOUT ="com.wellaza.easycalendar.ABOUT_US";
	private static final String CALENDAR_CHECK_UPDATE ="com.wellaza.easycalendar.CHECK_UPDATE";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View moreView = inflater.inflate(R.layout.fragment_layout_more, container, false);
		
		// findView fills every layout field first; setOnClickListener dereferences them, so
		// swapping these two calls would throw a NullPointerException.
		findView(moreView);	
		setOnClickListener();	
		return moreView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		// Runs on each resume, not only at creation, so returning from the sign-in or account
		// screen shows the updated state.
		initView();
	}
	
	private void initView(){
		// isUserLogin defaults to false, so a missing preference is shown as signed out.
		SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean islogin = sp.getBoolean("isUserLogin", false);
		Log.i("pppp", "more onResume    islogin = "+islogin);
		if(islogin){
			String imgUriString = sp.getString("pictureUriStr", "");
			// An empty stored URI string falls back to the bundled default picture; the label is
			// cleared in both signed-in branches.
			if(imgUriString==null||imgUriString.length()==0){
				Log.i("pppp", "more onResume  moren");
				loginText.setText("");
				loginPicture.setImageResource(R.drawable.user_default_picture);
			}else{
				loginPicture.setImageURI(Uri.parse(imgUriString));
				loginText.setText("");
			}
		}else{
			Log.i("pppp", "more onResume  moren");
			// Signed out: the label reads "not logged in" in Chinese and the default picture is
			// shown.
			loginText.setText("未登录");
			loginPicture.setImageResource(R.drawable.user_default_picture);
		}
	}
	
	//设置单击事件
    private void setOnClickListener() {
    	feedbackLayout.setOnClickListener(this);
    	aboutUsLayout.setOnClickListener(this);
    	regularLayout.setOnClickListener(this);
    	memorialLayout.setOnClickListener(this);
    	widgetLayout.setOnClickListener(this);
    	tomatoLayout.setOnClickListener(this);
    	shareLayout.setOnClickListener(this);
    	backWardsLayout.setOnClickListener(this);
    	loginLayout.setOnClickListener(this);
	}

    //查找控件
	private void findView(View moreView) {
		feedbackLayout = (RelativeLayout)moreView.findViewById(R.id.more_feedback_layout);
		aboutUsLayout = (RelativeLayout)moreView.findViewById(R.id.more_about_layout);
		regularLayout = (RelativeLayout)moreView.findViewById(R.id.more_regular_layout);
		memorialLayout = (RelativeLayout)moreView.findViewById(R.id.more_memorial_layout);
		widgetLayout = (RelativeLayout)moreView.findViewById(R.id.more_widget_layout);
		tomatoLayout = (RelativeLayout)moreView.findViewById(R.id.more_tomato_layout);
		shareLayout = (RelativeLayout)moreView.findViewById(R.id.more_share_layout);
		backWardsLayout = (RelativeLayout)moreView.findViewById(R.id.more_backwards_layout);
		loginLayout = (RelativeLayout)moreView.findViewById(R.id.more_login_layout);
		loginText = (TextView)moreView.findViewById(R.id.more_login_text);
		loginPicture = (ImageView)moreView.findViewById(R.id.more_login_picture);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one action; a view id not listed here falls through and nothing
		// happens.
		switch(v.getId()){
		case R.id.more_login_layout:
			doLogin();
			break;
		case R.id.more_regular_layout:
			doRegular();
			break;
		case R.id.more_memorial_layout:
			doMemorial();
			break;
		case R.id.more_backwards_layout:
			doBackWards();
			break;
		case R.id.more_widget_layout:
			doWidget();
			break;
		case R.id.more_tomato_layout:
			doTomato();
			break;
		case R.id.more_feedback_layout:
			doFeedback();
			break;
		case R.id.more_about_layout:
			doAboutUs();
			break;
		case R.id.more_share_layout:
			doShare();
			break;
		}
	}
	
	private void doLogin() {
		SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean islogin = sp.getBoolean("isUserLogin", false);
		// The same preference flag as initView decides the target: signed in opens
		// LoginMineActivity through daoDetail, otherwise LoginActivity is started.
		if(islogin){
			daoDetail();
		}else{
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	private void daoDetail(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginMineActivity.class);
		getActivity().startActivity(intent);
	}

	private void doBackWards() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BackWardsListActivity.class);
		getActivity().startActivity(intent);
	}

	private void doShare() {
		// 设置分享内容
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]                       
	               {                                                    
	                SHARE_MEDIA.WEIXIN,     SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE                         
	                };                                                   
		// Builds a share panel limited to the four targets in displaylist, with a fixed Chinese
		// recommendation text, a title, a target URL and the share_icon drawable decoded to a
		// bitmap, then shows it.
		new ShareAction(getActivity()).setDisplayList(displaylist)
		.withText("我正在使用一款非常棒的应用:点点日历,推荐给你试试.").withTitle("点点日历")
		.withTargetUrl("http://www.calendar-app.example")
		.withMedia(new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(),  R.drawable.share_icon)))
		.open();
	}
	
	private void doRegular(){
		Intent intent = new Intent();
		// Started through an implicit action string rather than a class, so whichever activity
		// declares this action handles it; if none does, startActivity throws
		// ActivityNotFoundException.
		intent.setAction("com.wellaza.easycalendar.REGULAR");
		getActivity().startActivity(intent);
	}

	/**
	 * 关于我们
	 */
	private void doAboutUs(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), OtherAboutUsActivity.class);
		getActivity().startActivity(intent);
	}

	private void doMemorial(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), RemindListActivity.class);
		getActivity().startActivity(intent);
	}
	
	private void doWidget(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), WidgetSettingActivity.class);
		getActivity().startActivity(intent);
	}

	private void doTomato(){
		// Opens the same WidgetSettingActivity screen as doWidget.
		Intent intent = new Intent();
		intent.setClass(getActivity(), WidgetSettingActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 意见反馈
	 */
	private void doFeedback(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), FeedbackActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), CheckUpdateActivity.class);
		getActivity().startActivity(intent);
	}
	
	public void hiddenChildFragment(){
		if(regularFragment.isVisible()){
			getFragmentManager().popBackStack();
		}
	}
	
	public byte[] BitmapToBytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output; the whole image is
		// encoded in memory and returned as one array.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();
	}
}
