/*
 * Shows the memo list as a full screen. onCreate binds the views and wires the header buttons and
 * row clicks once. onResume rebuilds the list each time, so memos saved or changed in
 * AddMemoEditActivity appear on return. A swipe on a row shows a delete button that removes the
 * memo and rebuilds the list. initSlidingMenu builds a left drawer that highlights the memo entry
 * and opens the other screens, finishing this one. The static doLogin sends the user to the login
 * or profile screen, depending on a flag in the "userInfo" preferences.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.adapter.MemoListAdapter;
import com.wellaza.easycalendar.addActivity.AddMemoEditActivity;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.magic.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.magic.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MemoActivity extends Activity {
	private static final String TAG = "MemoActivity";
	private ImageView mMemoNew;
	private SwipeMenuListView mMemoListView;
	private MemoListAdapter mMemoListAdapter;
	private ImageView memosliding;
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_memo);
		// findView must run before setOnClickListener, because the listeners are set on the fields
		// findView assigns; reversed, they would be null.
		findView();
		setOnClickListener();

	}

	public void onPause() {
		// Ends the analytics page before super.onPause, pairing with the onPageStart call in
		// onResume under the same page name.
		MobclickAgent.onPageEnd("MemoActivity");
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// Rebuilds the adapter and swipe menu on every resume. It relies on mMemoListView, which
		// onCreate's findView has already set, since onCreate runs before onResume.
		initMemoListView();
		MobclickAgent.onPageStart("MemoActivity");
	}

	private void initSlidingMenu() {
		// Login state, display name and local picture path come from the private "userInfo"
		// preferences. They default to false and "" when no one has stored them.
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("isUserLogin", false);
		String userNametext = sharedPreferences.getString("wellaZaUserName", "");
		String userImgUrl = sharedPreferences.getString("pictureUriStr", "");
		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_NONE stops a drag on the content from opening the menu, so it opens or closes
		// only through toggle calls.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		// The menu covers three quarters of the screen width, truncated to an int. For example,
		// 1080 px gives 810 px.
		int width = (int) (screenWidth * (0.75));
		slidingMenu.setBehindWidth(width); // 设置SlidingMenu菜单的宽度
		// setMenu must come before the findViewById lookups below, since they search the inflated
		// menu layout and would return null without it.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.wellaza_slidingmenu);

		RelativeLayout userTitleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_userTitle_layout);
		RelativeLayout calendarLayout = (RelativeLayout) slidingMenu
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
		
		ImageView config=(ImageView)slidingMenu.findViewById(R.id.sliding_config);

		// Only a logged-in user gets a name and avatar. Picasso loads the picture from the stored
		// file path, shows the placeholder until then and crops the image to a circle. Otherwise
		// the layout's defaults stay.
		if (isLogin) {
			userName.setText(userNametext);
			Log.i("sliding", "login userimgUrl = " + userImgUrl);
			Picasso.with(MemoActivity.this).load(new File(userImgUrl))
					.placeholder(R.drawable.sliding_base_picture)
					.transform(new SlidingMenuUtils.CircleTransform()).into(userImg);
		}
		// Marks the memo entry as the current screen with a green background, white text and a
		// white icon.
		memoLayout.setBackgroundColor(getApplicationContext().getResources()
				.getColor(R.color.sliding_menu_green));
		memoText.setTextColor(Color.WHITE);
		memoLayout.setClickable(false);
		memoIcon.setImageResource(R.drawable.sliding_memo_icon_white);

		userName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// doLogin chooses the login or the profile screen, and the menu closes behind it.
				doLogin(MemoActivity.this);
				slidingMenu.toggle();
			}
		});

		userImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doLogin(MemoActivity.this);
				slidingMenu.toggle();
			}
		});
		
		config.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent=new Intent(MemoActivity.this,SettingActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		// The calendar entry starts nothing; it only finishes this activity, returning to the
		// activity below it in the back stack.
		calendarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.gc();
				finish();
			}
		});

		scheduleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each of these entries starts its screen and then finishes this one, so the memo
				// screen does not stay in the back stack behind it.
				Intent intent = new Intent(MemoActivity.this,
						ScheduleActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

		birthdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MemoActivity.this,
						RemindListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		// Already on the memo screen, so the entry only closes the menu.
		memoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				slidingMenu.toggle();
			}
		});
		accountLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MemoActivity.this,
						AccountListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		runLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MemoActivity.this,
						RunListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		imageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MemoActivity.this,
						ImageListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

	}

	private void initMemoListView() {
		// A fresh adapter replaces the previous one on every call, so the list shows the adapter's
		// current data.
		mMemoListAdapter = new MemoListAdapter(this);
		mMemoListView.setAdapter(mMemoListAdapter);
		// The selection is posted so that it runs after the list has taken the new adapter. The
		// row is the header count plus the adapter's getPositionByNewID index; for example, 1
		// header and index 3 select row 4.
		mMemoListView.post(new Runnable() {
			@Override
			public void run() {
				mMemoListView.requestFocusFromTouch();
				mMemoListView.setSelection(mMemoListView
						.getHeaderViewsCount()
						+ mMemoListAdapter.getPositionByNewID());
			}
		});	
		// Each row's swipe menu gets one delete button, a fifth of the display width wide. For
		// example, 1080 px gives 216 px.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(MemoActivity.this);
				Display display = getWindowManager().getDefaultDisplay();
				deleteItem
						.setBackground(R.drawable.calendar_swipe_btn_delete);
				deleteItem.setWidth(display.getWidth() / 5);
				deleteItem.setIcon(R.drawable.schedule_item_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		mMemoListView.setMenuCreator(creator);
		mMemoListView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only menu item, the delete button. After the adapter
						// deletes the row, initMemoListView rebuilds the adapter, creator and
						// listeners so the list reloads.
						switch (index) {
						case 0:
							mMemoListAdapter.deleteScheduleItem(position);
							initMemoListView();
							break;
						default:
							return false;
						}
						return false;
					}

				});
		// Swipe start and end need no handling here; the listener is set with empty bodies.
		mMemoListView.setOnSwipeListener(new OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	private void setOnClickListener() {
		mMemoNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The new-memo button opens the editor with no extras, whereas a row click passes
				// the chosen memo.
				Intent intent = new Intent();
				intent.setClass(MemoActivity.this, AddMemoEditActivity.class);
				startActivity(intent);
			}
		});
		mMemoListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The adapter maps the clicked position to its MemoVO. putExtra then requires
				// MemoVO to be Serializable or Parcelable.
				MemoVO memoVo = mMemoListAdapter.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.setClass(MemoActivity.this,
						AddMemoEditActivity.class);
				intent.putExtra("Memo",memoVo);
				startActivity(intent);
			}
		});
		
		memosliding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The header menu button finishes this activity rather than opening the drawer.
				finish();
			}
		});
	}

	private void findView() {
		mMemoNew = (ImageView) findViewById(R.id.memo_header_new);
		mMemoListView = (SwipeMenuListView) findViewById(R.id.memo_listview);
		memosliding=(ImageView)findViewById(R.id.memo_list_sliding_menu);
	}
	
	//判断是否登陆
		public static void doLogin(Context context) {
			// Static, so any screen can call it with its own Context. When the flag was never
			// stored, it reads false and the login screen opens. Callers here pass an Activity;
			// starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
			// fails.
			SharedPreferences sharedPreferences = context
					.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			boolean islogin = sharedPreferences.getBoolean("isUserLogin", false);
			if (islogin) {
				daoDetail(context);
			}else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		}

		//跳转我的界面
		private static void daoDetail(Context context) {
			// Opens LoginMineActivity; doLogin calls it only when the login flag is true.
			Intent intent = new Intent();
			intent.setClass(context, LoginMineActivity.class);
			context.startActivity(intent);
		}
}
