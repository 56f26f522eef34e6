/*
 * Shows reminder days in four swipe lists: an all-reminders list plus birthday, memorial and
 * backwards lists, with one visible at a time and a popup on the title to switch between them. The
 * four set*Visibility methods keep the visible list, the four is* flags and the title text in
 * step. The new-entry button reads those flags to tell the add screen which type to preselect, and
 * the add screen's result picks which list to show. onResume then rebuilds every adapter so each
 * list reflects saved changes, and a row tap opens the detail screen with that row's schedule ID.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.adapter.AllRemindDayAdapter;
import com.wellaza.easycalendar.adapter.BackWardsListAdapter;
import com.wellaza.easycalendar.adapter.BirthScheduleAdapter;
import com.wellaza.easycalendar.adapter.MemorialScheduleAdapter;
import com.wellaza.easycalendar.addActivity.AddBackWardsActivity;
import com.wellaza.easycalendar.addActivity.AddBirthdayActivity;
import com.wellaza.easycalendar.addActivity.AddMemorialActivity;
import com.wellaza.easycalendar.addActivity.AddRemindDayActivity;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.detail.RemindDayDetailActivity;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class RemindListActivity extends Activity {

	/**
	 * Request code for the add screen, and also the result code onActivityResult requires before
	 * it reads the saved type, so an add screen returning any other result code leaves the visible
	 * list unchanged.
	 */
	public static final int REMINDLISTTOADDTAG = 100;

	private static final String TAG = "RemindListActivity";
	private SwipeMenuListView mAllListView;
	private SwipeMenuListView mMemorialListView;
	private SwipeMenuListView mBirthdayListView;
	private SwipeMenuListView mBackWardsListView;
	private ImageView mMemorialSliding;
	private ImageView mMemorialNew;
	private ScheduleDAO dao = null;
	private TextView remindTitle;
	private MemorialScheduleAdapter mMemorialScheduleAdapter;
	private BirthScheduleAdapter mBirthScheduleAdapter;
	private BackWardsListAdapter mBackWardsListAdapter;
	private AllRemindDayAdapter allRemindDayAdapter;

	/**
	 * Looked up in findView but not otherwise used in the code shown here.
	 */
	private LinearLayout mRemindAddAllLayout;

	private ImageView addNewMemorial;
	private ImageView addNewBirthday;
	private ImageView addNewBakcWards;
	
	private boolean isAddAllRemindVisivility = false;
	/**
	 * Which list is showing: every visibility setter and initVisibility set exactly one of these
	 * four to true, and the new-button listener reads them to pick the remind type.
	 */
	private boolean isAllRemind = false;
	private boolean isMemorial = false;
	private boolean isBirthday = false;
	private boolean isBackWards = false;
	private SlidingMenu slidingMenu;
	/**
	 * Replaced by a new window on every title tap and kept in a field so the option listeners
	 * inside it can dismiss it.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memorial_day);
		// findView must run before the listener and visibility setup, because both dereference the
		// view fields it fills.
		findView();
		setOnClickListener();
		initVisibility();
		// The DAO is created after the listeners are attached; this order works because it is only
		// read inside the new-button click, never during setup.
		dao = new ScheduleDAO(this);
	}

	

	private OnClickListener birthdayNewOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dao.getAllMemorialSchedule();
			Intent intent = new Intent();
			intent.setClass(RemindListActivity.this, AddRemindDayActivity.class);
			// The all-reminders view maps to type 1, the same as birthday; on the backwards list
			// neither branch matches, so type 3 is sent.
			if (isAllRemind || isBirthday) {
				intent.putExtra("remindTypeID", 1);
				
			} else if (isMemorial){
				intent.putExtra("remindTypeID", 2);
			} else {
				intent.putExtra("remindTypeID", 3);
			}
			// Started for a result so onActivityResult can switch to the list of whatever type was
			// saved.
			startActivityForResult(intent, REMINDLISTTOADDTAG);
		}
	};



	private void setOnClickListener() {
		// The new button uses the shared listener above, so the type it sends depends on which
		// list is shown at tap time.
		mMemorialNew.setOnClickListener(birthdayNewOnClickListener);
		
		// This icon closes the screen rather than opening a menu.
		mMemorialSliding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each of the four row listeners looks up the tapped entry through its own adapter and
		// passes its schedule ID under remindDayID; the position goes to the adapter as received,
		// with no header offset removed.
		mMemorialListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MemorialScheduleAdapter.BirthVO vo = (MemorialScheduleAdapter.BirthVO) mMemorialScheduleAdapter
						.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.putExtra("remindDayID", vo.getScheduleID());
				intent.setClass(RemindListActivity.this,
						RemindDayDetailActivity.class);
				startActivity(intent);
			}
		});

		mBirthdayListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				BirthScheduleAdapter.BirthVO vo = (BirthScheduleAdapter.BirthVO) mBirthScheduleAdapter
						.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.putExtra("remindDayID", vo.getScheduleID());
				intent.setClass(RemindListActivity.this,
						RemindDayDetailActivity.class);
				startActivity(intent);
			}
		});
		mBackWardsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				BackWardsListAdapter.BirthVO vo = (BackWardsListAdapter.BirthVO) mBackWardsListAdapter
						.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.putExtra("remindDayID", vo.getScheduleID());
				intent.setClass(RemindListActivity.this,
						RemindDayDetailActivity.class);
				startActivity(intent);
			}
		});
		mAllListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AllRemindDayAdapter.BirthVO vo = (AllRemindDayAdapter.BirthVO) allRemindDayAdapter
						.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.putExtra("remindDayID", vo.getScheduleID());
				intent.setClass(RemindListActivity.this,
						RemindDayDetailActivity.class);
				startActivity(intent);
			}
		});
		// Tapping the title opens the list switcher popup.
		remindTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow();
			}
		});
		// These three add buttons start their screens without asking for a result, so the visible
		// list is not switched afterwards; onResume still reloads every list on return.
		addNewBirthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RemindListActivity.this,
						AddBirthdayActivity.class);
				startActivity(intent);	
			}
		});
		addNewMemorial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(RemindListActivity.this,
						AddMemorialActivity.class);
				startActivity(intent);	
				
			}
		});
		addNewBakcWards.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RemindListActivity.this,
						AddBackWardsActivity.class);
				startActivity(intent);	
			}
		});
	}

	
	/**
	 * Fills every view field from the layout set in onCreate; all later setup depends on these
	 * fields being assigned first.
	 */
	private void findView() {
		mMemorialNew = (ImageView) findViewById(R.id.memorial_schedule_new);
		mAllListView = (SwipeMenuListView) findViewById(R.id.all_remind_listview);
		mMemorialListView = (SwipeMenuListView) findViewById(R.id.memorial_listview);
		mBirthdayListView = (SwipeMenuListView) findViewById(R.id.birthday_listview);
		mBackWardsListView = (SwipeMenuListView) findViewById(R.id.back_wards_listview);
		mMemorialSliding = (ImageView) findViewById(R.id.memorial_schedule_sliding_menu);
		remindTitle = (TextView) findViewById(R.id.remind_list_title);
		mRemindAddAllLayout =  (LinearLayout) findViewById(R.id.memorial_remind_all_layout);
		addNewMemorial = (ImageView) findViewById(R.id.memorial_remind_all_memorial);
		addNewBirthday = (ImageView) findViewById(R.id.memorial_remind_all_birthday);
		addNewBakcWards = (ImageView) findViewById(R.id.memorial_remind_all_backwards);
	}

	@Override
	public void onPause() {
		// Ends the analytics page that onResume started under the same TAG, so the two calls stay
		// paired.
		MobclickAgent.onPageEnd(TAG);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(TAG);
		// Adapters are recreated on every resume rather than refreshed, so entries added, edited
		// or deleted in other screens appear when the user comes back.
		initAllListeView();
		initMemorialListView();
		initBirthdayListView();
		initScheduleListView();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the new button's request are handled, and only when the add screen
		// returned the same code as its result code.
		if (requestCode == REMINDLISTTOADDTAG) {
			if (resultCode == RemindListActivity.REMINDLISTTOADDTAG) {
				// A missing extra defaults to -1 and falls to the all-reminders list; for example
				// saved=2 shows the memorial list. Android delivers this result just before
				// onResume, which then rebuilds the adapters for the chosen list.
				int savedIntent = data.getIntExtra("saved", -1);
				if (savedIntent == 1) {
					setBirthdayListVisibility();
				} else if (savedIntent == 2) {
					setMemorialListVisibility();
				} else if (savedIntent == 3) {
					setBackWardsVisibility();
				} else {
					setAllListVisibility();
				}
				
			}
		}
	}

	/**
	 * Builds a left sliding menu covering three quarters of the screen, fills the user header from
	 * stored login data and wires each row to its screen.
	 */
	private void initSlidingMenu() {

		SharedPreferences userInfoPreferences = getApplicationContext()
				.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		boolean isLogin = userInfoPreferences.getBoolean("isUserLogin", false);
		String userNametext = userInfoPreferences.getString("wellaZaUserName",
				"");
		String userImgUrl = userInfoPreferences.getString("pictureUriStr", "");
		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);

		slidingMenu.setMode(SlidingMenu.LEFT);
		// With touch mode none, swipes over the content never open the menu; only toggle calls
		// move it.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// For example a 1080-pixel-wide screen gives an 810-pixel menu; the int cast drops any
		// fraction.
		int width = (int) (screenWidth * 0.75);
		slidingMenu.setBehindWidth(width);

		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		slidingMenu.setMenu(R.layout.wellaza_slidingmenu);
		RelativeLayout userTitleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_userTitle_layout);
		RelativeLayout calnedarLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_calendarLayout);
		RelativeLayout scheduleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_scheduleLayout);
		RelativeLayout birthdayLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_birthdayLayout);
		RelativeLayout memoLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_memoLayout);
		RelativeLayout accountLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_accountLayout);

		RelativeLayout runLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_runLayout);

		RelativeLayout imageLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_imgLayout);

		ImageView userImg = (ImageView) slidingMenu
				.findViewById(R.id.sliding_userImg);
		TextView userName = (TextView) slidingMenu
				.findViewById(R.id.sliding_userName);
		ImageView calendarIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_calendar_icon);
		ImageView scheduleIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_schedule_icon);
		ImageView birthdayIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_birthday_icon);
		ImageView memoIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_memo_icon);
		ImageView accountIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_account_icon);
		ImageView runIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_run_icon);
		ImageView imgIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_img_icon);

		TextView calendarText = (TextView) slidingMenu
				.findViewById(R.id.sliding_calendar_text);
		TextView scheduleText = (TextView) slidingMenu
				.findViewById(R.id.sliding_schedule_text);
		TextView birthdayText = (TextView) slidingMenu
				.findViewById(R.id.sliding_birthday_text);
		TextView memoText = (TextView) slidingMenu
				.findViewById(R.id.sliding_memo_text);
		TextView accountText = (TextView) slidingMenu
				.findViewById(R.id.sliding_account_text);

		TextView runText = (TextView) slidingMenu
				.findViewById(R.id.sliding_run_text);
		TextView imageText = (TextView) slidingMenu
				.findViewById(R.id.sliding_image_text);

		ImageView config = (ImageView) slidingMenu
				.findViewById(R.id.sliding_config);

		// The header is filled only when logged in: the stored picture path is loaded as a local
		// file, cropped to a circle, with a placeholder shown until it loads.
		if (isLogin) {
			userName.setText(userNametext);

			Log.i("sliding", "login userimgUrl = " + userImgUrl);

			Picasso.with(this).load(new File(userImgUrl))
					.placeholder(R.drawable.sliding_base_picture)
					.transform(new SlidingMenuUtils.CircleTransform()).into(userImg);
		}

		// The birthday row is styled as the current screen, with a green background, white text
		// and white icon.
		birthdayLayout.setBackgroundColor(getApplicationContext()
				.getResources().getColor(R.color.sliding_menu_green));
		birthdayText.setTextColor(0xffffffff);
		birthdayLayout.setClickable(false);

		birthdayIcon.setImageResource(R.drawable.sliding_birthday_icon_white);

		// The name and picture both go through doLogin and then close the menu.
		userName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin(RemindListActivity.this);
				slidingMenu.toggle();
			}
		});

		userImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin(RemindListActivity.this);
				slidingMenu.toggle();
			}
		});

		config.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemindListActivity.this,
						SettingActivity.class);
				startActivity(intent);
				slidingMenu.toggle();

			}
		});

		// The calendar row only finishes this screen, returning to the one beneath it.
		calnedarLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.gc();
				finish();

			}
		});

		// Each destination row starts its screen and finishes this one, so it is not kept on the
		// back stack.
		scheduleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(RemindListActivity.this,
						ScheduleActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();

			}
		});

		birthdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});

		memoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(RemindListActivity.this,
						MemoActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();

			}
		});

		accountLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemindListActivity.this,
						AccountListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();

			}
		});

		runLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemindListActivity.this,
						RunListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

		imageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemindListActivity.this,
						ImageListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

	}
	
	
	/**
	 * Starting state, identical to setAllListVisibility: the all-reminders list shown with its
	 * title and its flag set.
	 */
	private void initVisibility() {
		mAllListView.setVisibility(View.VISIBLE);
		mBirthdayListView.setVisibility(View.GONE);
		mMemorialListView.setVisibility(View.GONE);
		mBackWardsListView.setVisibility(View.GONE);
		remindTitle.setText("提醒日  ");
		isAllRemind = true;
		isBirthday  = false;
		isMemorial  = false;
		isBackWards = false;
	}

	/**
	 * Selects the adapter's getPositionByNewID row, offset past any header views; with one header
	 * and position 3, row 4 is selected.
	 */
	private void initAllListeView() {
		allRemindDayAdapter = new AllRemindDayAdapter(this);
		mAllListView.setAdapter(allRemindDayAdapter);
		mAllListView.requestFocusFromTouch();
		mAllListView.setSelection(mAllListView.getHeaderViewsCount()
				+allRemindDayAdapter.getPositionByNewID());
	}
	
	/**
	 * Same rebuild-and-select steps for the memorial list.
	 */
	private void initMemorialListView() {
		mMemorialScheduleAdapter = new MemorialScheduleAdapter(this);
		mMemorialListView.setAdapter(mMemorialScheduleAdapter);
		mMemorialListView.requestFocusFromTouch();
		mMemorialListView.setSelection(mMemorialListView.getHeaderViewsCount()
				+mMemorialScheduleAdapter.getPositionByNewID());
	}

	/**
	 * Same rebuild-and-select steps for the birthday list.
	 */
	private void initBirthdayListView() {
		mBirthScheduleAdapter = new BirthScheduleAdapter(this);
		mBirthdayListView.setAdapter(mBirthScheduleAdapter);
		mBirthdayListView.requestFocusFromTouch();
		mBirthdayListView.setSelection(mBirthdayListView.getHeaderViewsCount()
				+mBirthScheduleAdapter.getPositionByNewID());
	}
	
	/**
	 * Fills the backwards list, using the same rebuild-and-select steps.
	 */
	private void initScheduleListView() {
		mBackWardsListAdapter = new BackWardsListAdapter(this);
		mBackWardsListView.setAdapter(mBackWardsListAdapter);
		mBackWardsListView.requestFocusFromTouch();
		mBackWardsListView.setSelection(mBackWardsListView.getHeaderViewsCount()
				+mBackWardsListAdapter.getPositionByNewID());
	}
	
	private void showPopupWindow() {
			// The popup is inflated fresh on each call, so its option listeners always dismiss the
			// window just assigned to the field.
			View contentView = LayoutInflater.from(this).inflate(R.layout.remind_list_switch_popup_window, null);
			
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;
	        int height = dm.heightPixels;
	        
	        // Width is two fifths of the screen, dividing first: 1080 pixels gives 1080/5*2 = 432.
	        // The window is focusable, so it takes input while shown.
	        popupWindow=new PopupWindow(contentView,width/5*2,
	                ViewGroup.LayoutParams.WRAP_CONTENT,true);
	        popupWindow.setOutsideTouchable(true);
	        // A background drawable is set so touches outside the window dismiss it.
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        TextView remindDayListText = (TextView)contentView.findViewById(R.id.remind_list_popup_window_remind);
	        TextView birthdayListText  = (TextView)contentView.findViewById(R.id.remind_list_popup_window_birthday);
	        TextView memorialdayListText  = (TextView)contentView.findViewById(R.id.remind_list_popup_window_memorial);
	        TextView backwardsdayListText  = (TextView)contentView.findViewById(R.id.remind_list_popup_window_backwards);
	        // Each option switches the visible list and its flags, then dismisses the popup.
	        remindDayListText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setAllListVisibility();
							
					popupWindow.dismiss();
				}
	        });
	        birthdayListText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setBirthdayListVisibility();	
					popupWindow.dismiss();
				}
			});
	        
	        memorialdayListText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setMemorialListVisibility();
					popupWindow.dismiss();
				}
			});
	        
	        backwardsdayListText.setOnClickListener(new OnClickListener() {
	
	        	@Override
	        	public void onClick(View v) {
	        		setBackWardsVisibility();
	        		popupWindow.dismiss();
	        	}
	        });
	        
	        // Shown below the title, shifted 90 pixels left and 60 pixels down.
	        popupWindow.showAsDropDown(remindTitle, -90, 60);
	       
			
	}

	/**
	 * Each of the four setters shows one list, hides the other three, sets the matching flag and
	 * the title, keeping views, flags and title consistent.
	 */
	private void setBackWardsVisibility() {
		mAllListView.setVisibility(View.GONE);
		mBirthdayListView.setVisibility(View.GONE);
		mMemorialListView.setVisibility(View.GONE);
		mBackWardsListView.setVisibility(View.VISIBLE);
		isAllRemind = false;
		isBirthday  = false;
		isMemorial  = false;
		isBackWards = true;
		remindTitle.setText("倒数日  ");
	}



	/**
	 * Memorial view: also changes the type the new button sends to 2.
	 */
	private void setMemorialListVisibility() {
		mAllListView.setVisibility(View.GONE);
		mBirthdayListView.setVisibility(View.GONE);
		mMemorialListView.setVisibility(View.VISIBLE);
		mBackWardsListView.setVisibility(View.GONE);
		isAllRemind = false;
		isBirthday  = false;
		isMemorial  = true;
		isBackWards = false;
		remindTitle.setText("纪念日  ");
	}



	/**
	 * Birthday view: the new button sends type 1, as it does for the all-reminders view.
	 */
	private void setBirthdayListVisibility() {
		mAllListView.setVisibility(View.GONE);
		mBirthdayListView.setVisibility(View.VISIBLE);
		mMemorialListView.setVisibility(View.GONE);
		mBackWardsListView.setVisibility(View.GONE);
		isAllRemind = false;
		isBirthday  = true;
		isMemorial  = false;
		isBackWards = false;
		remindTitle.setText("生日  ");
	}



	/**
	 * All-reminders view, the same state that initVisibility sets at creation.
	 */
	private void setAllListVisibility() {
		mAllListView.setVisibility(View.VISIBLE);
		mBirthdayListView.setVisibility(View.GONE);
		mMemorialListView.setVisibility(View.GONE);
		mBackWardsListView.setVisibility(View.GONE);
		isAllRemind = true;
		isBirthday  = false;
		isMemorial  = false;
		isBackWards = false;
		remindTitle.setText("提醒日  ");
	}
	/**
	 * Public and static so other screens can reuse it with their own context.
	 */
	public static void doLogin(Context context) {
		SharedPreferences userInfoPreferences = context
				.getApplicationContext().getSharedPreferences("userInfo",
						Activity.MODE_PRIVATE);
		// Reads the same userInfo preferences the menu header uses: logged in opens the account
		// page, otherwise the login screen.
		boolean islogin = userInfoPreferences.getBoolean("isUserLogin", false);
		if (islogin) {

			daoDetail(context);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}

	}

	/**
	 * Opens LoginMineActivity for a user already logged in.
	 */
	private static void daoDetail(Context context) {

		Intent intent = new Intent();
		intent.setClass(context, LoginMineActivity.class);
		context.startActivity(intent);

	}
	
	
}
