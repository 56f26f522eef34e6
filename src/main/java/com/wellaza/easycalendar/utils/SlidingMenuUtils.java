/*
 * Builds a left-side slide-out navigation drawer for an activity, marks the entry for the calling
 * screen as selected, and wires every other entry to open its screen. getSlidingMenu reads the
 * login flag, user name and picture path from the "userInfo" preferences, attaches the drawer to
 * the activity and inflates its layout. It then looks up the views and uses the ACTIVITYTAG
 * constant to decide which entry is highlighted and which entries get click listeners. Tapping the
 * name or avatar goes through doLogin, which reads the same login flag to pick a screen.
 * CircleTransform crops the avatar to a circle before Picasso shows it.
 */
package com.wellaza.easycalendar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.AccountListActivity;
import com.wellaza.easycalendar.ImageListActivity;
import com.wellaza.easycalendar.LoginActivity;
import com.wellaza.easycalendar.LoginMineActivity;
import com.wellaza.easycalendar.MemoActivity;
import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.RemindListActivity;
import com.wellaza.easycalendar.RunListActivity;
import com.wellaza.easycalendar.ScheduleActivity;
import com.wellaza.easycalendar.SettingActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class SlidingMenuUtils {

	/**
	 * Screen tags compared with ACTIVITYTAG; the values 1 to 7 are distinct, so exactly one
	 * highlight block below matches a valid tag.
	 */
	public static final int SlidingBirthday=3;
	public static final int SlidingCalendar=1;
	public static final int SlidingAccount=5;//账目
	public static final int SlidingMemo=4;//闪记
	public static final int SlidingSchedule=2;//日程
	public static final int SlidingRun=6;
	public static final int SlidingImage=7;//图片
	private Context c;
	
	
	
	/**
	 * The context must be an Activity, because it is cast to Activity for attaching and for
	 * finish(); any other context throws ClassCastException. The returned menu is already attached
	 * and populated, so callers only need to toggle it.
	 */
	public SlidingMenu getSlidingMenu(final int ACTIVITYTAG,final Context context){	
		// configure the SlidingMenu
		SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Missing keys fall back to false and an empty string, so a first run shows the logged-out
		// menu.
		boolean isLogin=sharedPreferences.getBoolean("isUserLogin", false);
		final String userNametext=sharedPreferences.getString("wellaZaUserName","");
		final String userImgUrl=sharedPreferences.getString("pictureUriStr","");
		
		final SlidingMenu sliding=new SlidingMenu(context.getApplicationContext());
		sliding.setMode(SlidingMenu.LEFT);
		sliding.setMode(SlidingMenu.LEFT);
		// On the calendar screen swiping over the content does not open the drawer; every other
		// screen allows a swipe anywhere on the content.
		if (ACTIVITYTAG==SlidingCalendar) {
			sliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}else {
			sliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
		WindowManager manage=(WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display=manage.getDefaultDisplay();
		int deviceWidth=display.getWidth();
		// The drawer covers three quarters of the display width, truncated to int: a 1080 px wide
		// display gives 810, a 720 px one gives 540.
		deviceWidth=(int) (display.getWidth()*0.75);
		sliding.setBehindWidth(deviceWidth); //设置SlidingMenu菜单的宽度
		sliding.setFadeDegree(0.35f);
		// The cast here is where a non-Activity context first fails.
		sliding.attachToActivity((Activity)context, SlidingMenu.SLIDING_CONTENT);
		// The findViewById lookups below go through the menu, so they come after the menu layout
		// is set.
		sliding.setMenu(R.layout.wellaza_slidingmenu);

		
		//获取各个组件
		final RelativeLayout layout=(RelativeLayout) sliding.findViewById(R.id.sliding_userTitle_layout);
		final RelativeLayout calnedarLayout=(RelativeLayout) sliding.findViewById(R.id.sliding_calendarLayout);
		final RelativeLayout scheduleLayout=(RelativeLayout) sliding.findViewById(R.id.sliding_scheduleLayout);
        final RelativeLayout birthdayLayout=(RelativeLayout) sliding.findViewById(R.id.sliding_birthdayLayout);
        final RelativeLayout memoLayout=(RelativeLayout)sliding.findViewById(R.id.sliding_memoLayout);
        final RelativeLayout accountLayout=(RelativeLayout) sliding.findViewById(R.id.sliding_accountLayout);
        final RelativeLayout runLayout=(RelativeLayout)sliding.findViewById(R.id.sliding_runLayout);
        final RelativeLayout imageLayout=(RelativeLayout)sliding.findViewById(R.id.sliding_imgLayout);
        
        ImageView userImg=(ImageView)sliding.findViewById(R.id.sliding_userImg);
		TextView userName=(TextView) sliding.findViewById(R.id.sliding_userName);
        ImageView calnedarIcon=(ImageView) sliding.findViewById(R.id.sliding_calendar_icon);
        ImageView scheduleIcon=(ImageView) sliding.findViewById(R.id.sliding_schedule_icon);
        ImageView birthdayIcon=(ImageView) sliding.findViewById(R.id.sliding_birthday_icon);
        ImageView memoIcon=(ImageView)sliding.findViewById(R.id.sliding_memo_icon);
        ImageView accountIcon=(ImageView) sliding.findViewById(R.id.sliding_account_icon);
        ImageView runIcon=(ImageView)sliding.findViewById(R.id.sliding_run_icon);
        ImageView imageIcon=(ImageView)sliding.findViewById(R.id.sliding_img_icon);
        TextView calnedarText=(TextView) sliding.findViewById(R.id.sliding_calendar_text);
        TextView scheduleText=(TextView) sliding.findViewById(R.id.sliding_schedule_text);
        TextView birthdayText=(TextView) sliding.findViewById(R.id.sliding_birthday_text);
        TextView memoText=(TextView)sliding.findViewById(R.id.sliding_memo_text);
        TextView accountText=(TextView) sliding.findViewById(R.id.sliding_account_text);
        TextView runText=(TextView)sliding.findViewById(R.id.sliding_run_text);
        TextView imageText=(TextView)sliding.findViewById(R.id.sliding_image_text);
		ImageView configImg=(ImageView) sliding.findViewById(R.id.sliding_config);
		
		// When logged out, the name text and avatar keep whatever the layout defines.
		if (isLogin) {
			userName.setText(userNametext);
			Log.i("sliding", "login userimgUrl = "+userImgUrl);
			// The avatar is loaded from a local file path saved in preferences; the placeholder
			// shows while loading, and the result is cropped by CircleTransform.
			Picasso.with(context).load(new File(userImgUrl)).placeholder(R.drawable.sliding_base_picture).transform(new CircleTransform()).into(userImg);
		}
		
		//设置选中
				if (ACTIVITYTAG==SlidingCalendar) {
					calnedarLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					calnedarLayout.setClickable(false);
					calnedarText.setTextColor(Color.WHITE);
					calnedarIcon.setImageResource(R.drawable.sliding_calendar_icon_white);
				}
				
				if (ACTIVITYTAG==SlidingSchedule) {
					scheduleLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					scheduleText.setTextColor(Color.WHITE);
					scheduleLayout.setClickable(false);
					scheduleIcon.setImageResource(R.drawable.sliding_schedule_icon_white);
				}
				
				if (ACTIVITYTAG==SlidingBirthday) {
					birthdayLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					birthdayText.setTextColor(Color.WHITE);
					birthdayLayout.setClickable(false);
		        	birthdayIcon.setImageResource(R.drawable.sliding_birthday_icon_white);
				}
				
				if (ACTIVITYTAG==SlidingMemo) {
					memoLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					memoText.setTextColor(Color.WHITE);
					memoLayout.setClickable(false);
		        	memoIcon.setImageResource(R.drawable.sliding_memo_icon_white);
				}
				
				if (ACTIVITYTAG==SlidingAccount) {
					accountLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					accountText.setTextColor(Color.WHITE);
					accountLayout.setClickable(false);
		        	accountIcon.setImageResource(R.drawable.sliding_account_icon_white);
				}
				
				if (ACTIVITYTAG==SlidingRun) {
					runLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					runText.setTextColor(Color.WHITE);
					runLayout.setClickable(false);
		        	runIcon.setImageResource(R.drawable.sliding_run_icon_white);
				}
				
				if (ACTIVITYTAG==SlidingImage) {
					imageLayout.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
					imageText.setTextColor(Color.WHITE);
					imageLayout.setClickable(false);
		        	imageIcon.setImageResource(R.drawable.sliding_image_icon_white);
				}
				
				
		
		// Name and avatar behave the same: route through doLogin, then close the drawer.
		userName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doLogin(context);
				sliding.toggle();
			}
		});
		
		
		userImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doLogin(context);
				sliding.toggle();
			}
		});
		
		
		// Settings opens on top of the current screen, which is not finished.
		configImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SettingActivity.class);
				context.startActivity(intent);
				sliding.toggle();
			}
		});
		
		// The calendar entry starts no activity; it finishes the current one, returning to
		// whatever activity lies below it in the back stack, and asks for a garbage collection.
		if (ACTIVITYTAG!=SlidingCalendar) {
			calnedarLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity)context).finish();
					System.gc();
				}
			});
		}
		// Each of the remaining entries uses the same pattern: start the target screen, close the
		// drawer, then finish the current screen unless it is the calendar. For example, tapping
		// Schedule from Memo starts ScheduleActivity and finishes Memo, while tapping it from
		// Calendar keeps Calendar on the stack.
		if (ACTIVITYTAG!=SlidingSchedule) {
			scheduleLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ScheduleActivity.class);
					context.startActivity(intent);
					sliding.toggle();
					// ACTIVITYTAG can still be SlidingCalendar inside this block, since the outer
					// check only excludes the schedule tag.
					if (ACTIVITYTAG!=SlidingCalendar) {
						((Activity)context).finish();
					}
				}
			});
		}
		if (ACTIVITYTAG!=SlidingBirthday) {
			birthdayLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,RemindListActivity.class);
					context.startActivity(intent);
					sliding.toggle();
					if (ACTIVITYTAG!=SlidingCalendar) {
						((Activity)context).finish();
					}
				}
			});
		}
		if (ACTIVITYTAG!=SlidingMemo) {
			memoLayout.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,MemoActivity.class);
					context.startActivity(intent);
					sliding.toggle();
					if (ACTIVITYTAG!=SlidingCalendar) {
						((Activity)context).finish();
					}
				}
			});
		}
		if (ACTIVITYTAG!=SlidingAccount) {
			accountLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,AccountListActivity.class);
					context.startActivity(intent);
					sliding.toggle();
					if (ACTIVITYTAG!=SlidingCalendar) {
						((Activity)context).finish();
					}
				}
			});
		}
		if (ACTIVITYTAG!=SlidingRun) {
			runLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,RunListActivity.class);
					context.startActivity(intent);
					sliding.toggle();
					if (ACTIVITYTAG!=SlidingCalendar) {
						((Activity)context).finish();
					}
				}
			});
		}
		if (ACTIVITYTAG!=SlidingImage) {
			imageLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ImageListActivity.class);
					context.startActivity(intent);
					sliding.toggle();
					if (ACTIVITYTAG!=SlidingCalendar) {
						((Activity)context).finish();
					}
				}
			});
		}
		
		// The caller owns the returned menu; nothing here keeps a reference to it.
		return sliding;
	}
	
	
	
	
	//执行登录操作
	public static void doLogin(Context context) {
        // Reads the same "isUserLogin" flag as getSlidingMenu: a logged-in user goes to the
        // account detail screen, anyone else to the login screen.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        boolean islogin = sharedPreferences.getBoolean("isUserLogin", false);
        if (islogin) {

            daoDetail(context);


        } else {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Opens LoginMineActivity; only called when the login flag is true.
     */
    private static void daoDetail(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginMineActivity.class);
        context.startActivity(intent);
    }
	
	
	/**
	 * Picasso transformation that center-crops the bitmap to a square and draws it as a filled
	 * circle, so pixels outside the circle are not painted.
	 */
	public static class CircleTransform implements Transformation {
		   @Override public Bitmap transform(Bitmap source) {
		        // The square side is the shorter edge, and x and y center it: a 400 x 300 source
		        // gives size 300, x 50, y 0.
		        int size = Math.min(source.getWidth(), source.getHeight());

		        int x = (source.getWidth() - size) / 2;
		        int y = (source.getHeight() - size) / 2;
		        Log.i("sliding", "width = "+source.getWidth()+",height = "+source.getHeight()+",x = "+x+", y = "+y);

		        // For an already square source the platform may return the source object itself,
		        // which the check below handles.
		        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

		        Bitmap bitmap = null;
		        // Picasso expects a transformation that returns a new bitmap to recycle the
		        // source, so it is recycled only when a separate cropped copy exists.
		        if (squaredBitmap!=null&&squaredBitmap!=source&&source!=null) {
		        	source.recycle();
		        	bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
				} else {
					bitmap = Bitmap.createBitmap(size, size, source.getConfig());
				}
		        

		        Canvas canvas = new Canvas(bitmap);
		        Paint paint = new Paint();
		        // CLAMP tiling never repeats the image because the shader bitmap and the target
		        // are both size x size.
		        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		        paint.setShader(shader);
		        paint.setAntiAlias(true);

		        float r = size / 2f;
		        // The circle is centered at (r, r) with radius r, so it touches all four edges:
		        // for size 300 the center is (150, 150) and the radius 150.
		        canvas.drawCircle(r, r, r, paint);

		        // The pixels are already drawn into bitmap, so the crop can be freed; when it was
		        // the source itself, this also recycles the source.
		        squaredBitmap.recycle();
		        return bitmap;
		      }

		      /**
		       * Picasso uses this key to tell cached results apart; the transform takes no
		       * parameters, so one fixed key is enough.
		       */
		      @Override public String key() {
		        return "circle";
		      }
		    }
}
