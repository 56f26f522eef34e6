/*
 * Shows the user's bookkeeping entries as a month-grouped list, and creates dated child entries
 * for repeating entries each time the screen resumes. onResume rebuilds the rows from the database
 * and attaches a new adapter. It then starts a worker thread that walks each repeating mother
 * entry from the day after its creation up to today, saves and uploads any missing children, and
 * posts a reload back to the UI thread. lists holds every non-mother entry in sorted order.
 * accList holds what the adapter draws: the first 30 of those entries, with a title row (account
 * type id 2) before each new year-month, until a bottom pull appends the rest. setAccountList and
 * initRefreshRepeatAccount are both synchronized on the activity, so a reload and a repeat scan
 * never overlap.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddNewAccountActivity;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.detail.AccountDetailActivity;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.SequeceAccountYearMonthDay;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout.OnRefreshListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 账单列表页面
 * @fileName AccountListActivity.java
 * @packageName com.wellaza.easycalendar
 * 
  */
public class AccountListActivity extends Activity implements OnClickListener,OnRefreshListener{
	private LunarCalendar mLunarCalendar;
	/**
	 * Pull-to-refresh container. A top pull reloads from the database and a bottom pull appends
	 * the entries of lists not yet shown.
	 */
	private SwipyRefreshLayout listLayout;
	private TextView accountTitle;
	private ImageView accountAddNew,accountSliding;
	private AccountDAO dao;
	private SwipeMenuListView accountListView;
	private AccountListAdapter accountListAdapter;
	/**
	 * Every non-repeat and child entry, sorted by SequeceAccountYearMonthDay. It is rebuilt on
	 * each setAccountList and read by the bottom-pull handler to find rows not yet shown.
	 */
	private ArrayList<AccountVo> lists;
	/**
	 * Rows drawn by the adapter: real entries plus title rows. When not empty it always starts
	 * with a title row, and getView relies on that when it reads the previous row.
	 */
	private List<AccountVo> accList = new ArrayList<AccountVo>();
	private int day;
	private SlidingMenu slidingMenu;
	private PopupWindow popupWindow;
	/**
	 * Created by the field initializer on the main thread, so runnables posted from the repeat
	 * thread run on the UI thread and may touch the adapter.
	 */
	private Handler handler=new Handler();
	
	/**
	 * Only views, click handlers and the DAO are set up here. The list itself is loaded in
	 * onResume, so it is rebuilt every time the screen comes back to the front.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_list);
		findView();
		setOnClickListener();
		dao = new AccountDAO(this);//初始化账目数据库dao
		mLunarCalendar = new LunarCalendar();
	}
	
	/**
	 * 针对重复账单的初始化
	 */
	private synchronized void initRefreshRepeatAccount(){
		ArrayList<AccountVo> repeatAccountVo = dao.getAccountForIsRepeat(0);
		if(repeatAccountVo!=null&&repeatAccountVo.size()!=0){
			for(AccountVo accountVo: repeatAccountVo){
				// The creation time is read as text whose part before the first space is year,
				// month and day separated by hyphens. parseInt throws NumberFormatException if any
				// of these three parts is not a number.
				String[] createDate = accountVo.getCreatTime().split(" ")[0].split("\\-");
				int createYear = Integer.parseInt(createDate[0]);
				int createMonth = Integer.parseInt(createDate[1]);
				int createDay = Integer.parseInt(createDate[2]);
				ArrayList<AccountVo> sonVoList = dao.getSonRepeatAccountForMotherID(accountVo.getAccountID());
				// 只和日期最晚的子账单比：扫描日在它之后才生成一条，已生成的日子不再重复
				AccountVo lastSon = null;
				for(AccountVo sonVo : sonVoList){
					if(lastSon==null||TimeUtils.getDateSpace(sonVo.getHappenedYear(),sonVo.getHappenedMonth(),sonVo.getHappenedDay(),lastSon.getHappenedYear(),lastSon.getHappenedMonth(),lastSon.getHappenedDay())>0){
						lastSon = sonVo;
					}
				}
				// The list is cut down to that latest child, so each scanned day is compared with
				// one date only. With no children at all the list stays empty, the per-day inner
				// loops run zero times, and nothing is saved for this mother.
				sonVoList.clear();
				if(lastSon!=null){
					sonVoList.add(lastSon);
				}
				Calendar c = Calendar.getInstance();
				// Calendar months are zero-based, hence the minus one here and the plus one on
				// every read below.
				c.set(createYear, createMonth-1, createDay);
				// Scanning starts the day after the creation date and ends today; a mother made today
				// has nothing to scan.
				c.add(Calendar.DATE, 1);
				if(TimeUtils.getDateSpace(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DATE),SolarCalendar.thisYear,SolarCalendar.thisMonth,SolarCalendar.thisDay)>0){
					continue;
				}
				// The rule is picked by substring of the repeat text: 每天 daily, 每周 weekly, 每月
				// monthly, 每年 yearly. Text containing none of these makes no children.
				if(accountVo.getRepeatContent().contains("每天")){
					// Each branch moves c forward one day per pass and stops once c equals today,
					// with a cap of 1000 passes. So at most 1000 days are scanned per mother per
					// run.
					for(int i=0;i<1000;i++,c.add(Calendar.DATE, 1)){
						for(AccountVo sonVo : sonVoList){
							// The three clauses together mean the child's date is strictly before
							// c. Example: a child on month 3 day 5 with c on month 3 day 6 matches
							// the first clause, while c on month 3 day 5 matches none, so that day
							// is not saved again.
							if((sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()==c.get(Calendar.MONTH)+1&&sonVo.getHappenedDay()<c.get(Calendar.DATE))
									||(sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()<c.get(Calendar.MONTH)+1)
									||(sonVo.getHappenedYear()<c.get(Calendar.YEAR))){
								accountVo.setHappenedYear(c.get(Calendar.YEAR));
								accountVo.setHappenedMonth(c.get(Calendar.MONTH)+1);
								accountVo.setHappenedDay(c.get(Calendar.DATE));
								accountVo.setRepeatmotherID(accountVo.getAccountID());
								accountVo.setIsRepeat(2);
								// The save returns the new row id, which becomes this object's id
								// before the upload.
								int accountID = dao.save(accountVo);//保存到数据库
								accountVo.setAccountID(accountID);
								UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);
							}
						}
						// The check comes after the day's work, so today itself is scanned before
						// the loop ends.
						if(c.get(Calendar.YEAR)==SolarCalendar.thisYear&&c.get(Calendar.MONTH)+1==SolarCalendar.thisMonth&&c.get(Calendar.DATE)==SolarCalendar.thisDay){
							break;
						}
					}
				}else if(accountVo.getRepeatContent().contains("每周")){
					// Irregular weekly entries (不定期) are placed on every Sunday in the range.
					if(accountVo.getRepeatContent().contains("不定期")){
						for(int i=0;i<1000;i++,c.add(Calendar.DATE, 1)){
							if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
								for(AccountVo sonVo : sonVoList){
									if((sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()==c.get(Calendar.MONTH)+1&&sonVo.getHappenedDay()<c.get(Calendar.DATE))
											||(sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()<c.get(Calendar.MONTH)+1)
											||(sonVo.getHappenedYear()<c.get(Calendar.YEAR))){
										accountVo.setHappenedYear(c.get(Calendar.YEAR));
										accountVo.setHappenedMonth(c.get(Calendar.MONTH)+1);
										accountVo.setHappenedDay(c.get(Calendar.DATE));
										accountVo.setRepeatmotherID(accountVo.getAccountID());
										accountVo.setIsRepeat(2);
										int accountID = dao.save(accountVo);//保存到数据库
										accountVo.setAccountID(accountID);
										UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);
									}
								}
							}
							if(c.get(Calendar.YEAR)==SolarCalendar.thisYear&&c.get(Calendar.MONTH)+1==SolarCalendar.thisMonth&&c.get(Calendar.DATE)==SolarCalendar.thisDay){
								break;
							}
						}
					}else{
						String weekdayStr = accountVo.getRepeatContent();
						// Maps the weekday word to Calendar.DAY_OF_WEEK values, Sunday 1 through
						// Saturday 7. Text naming none of Sunday to Friday falls through to 7.
						int weekday = 1;
						if(weekdayStr.contains("周日")){
							weekday = 1;
						}else if(weekdayStr.contains("周一")){
							weekday = 2;
						}else if(weekdayStr.contains("周二")){
							weekday = 3;
						}else if(weekdayStr.contains("周三")){
							weekday = 4;
						}else if(weekdayStr.contains("周四")){
							weekday = 5;
						}else if(weekdayStr.contains("周五")){
							weekday = 6;
						}else{
							weekday = 7;
						}
						for(int i=0;i<1000;i++,c.add(Calendar.DATE, 1)){
							if(c.get(Calendar.DAY_OF_WEEK)==weekday){
								for(AccountVo sonVo : sonVoList){
									if((sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()==c.get(Calendar.MONTH)+1&&sonVo.getHappenedDay()<c.get(Calendar.DATE))
											||(sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()<c.get(Calendar.MONTH)+1)
											||(sonVo.getHappenedYear()<c.get(Calendar.YEAR))){
										accountVo.setHappenedYear(c.get(Calendar.YEAR));
										accountVo.setHappenedMonth(c.get(Calendar.MONTH)+1);
										accountVo.setHappenedDay(c.get(Calendar.DATE));
										accountVo.setRepeatmotherID(accountVo.getAccountID());
										accountVo.setIsRepeat(2);
										int accountID = dao.save(accountVo);//保存到数据库
										accountVo.setAccountID(accountID);
										UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);
									}
								}
							}
							if(c.get(Calendar.YEAR)==SolarCalendar.thisYear&&c.get(Calendar.MONTH)+1==SolarCalendar.thisMonth&&c.get(Calendar.DATE)==SolarCalendar.thisDay){
								break;
							}
						}
					}
				} else if(accountVo.getRepeatContent().contains("每月")){
					// Irregular monthly entries land on the last day of each month, found by
					// comparing the day with the month length from SolarCalendar.
					if(accountVo.getRepeatContent().contains("不定期")){
						for(int i=0;i<1000;i++,c.add(Calendar.DATE, 1)){
							if(c.get(Calendar.DAY_OF_MONTH)==SolarCalendar.getDaysOfYearMonth(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1)){
								for(AccountVo sonVo : sonVoList){
									if((sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()==c.get(Calendar.MONTH)+1&&sonVo.getHappenedDay()<c.get(Calendar.DATE))
											||(sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()<c.get(Calendar.MONTH)+1)
											||(sonVo.getHappenedYear()<c.get(Calendar.YEAR))){
										accountVo.setHappenedYear(c.get(Calendar.YEAR));
										accountVo.setHappenedMonth(c.get(Calendar.MONTH)+1);
										accountVo.setHappenedDay(c.get(Calendar.DATE));
										accountVo.setRepeatmotherID(accountVo.getAccountID());
										accountVo.setIsRepeat(2);
										int accountID = dao.save(accountVo);//保存到数据库
										accountVo.setAccountID(accountID);
										UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);
									}
								}
							}
							if(c.get(Calendar.YEAR)==SolarCalendar.thisYear&&c.get(Calendar.MONTH)+1==SolarCalendar.thisMonth&&c.get(Calendar.DATE)==SolarCalendar.thisDay){
								break;
							}
						}
					}else{
						for(int i=0;i<1000;i++,c.add(Calendar.DATE, 1)){
							// Fixed monthly entries land where the day of month equals the
							// mother's happened day. A day such as 31 never matches in a 30-day
							// month, so that month gets no child.
							if(c.get(Calendar.DAY_OF_MONTH)==accountVo.getHappenedDay()){
								for(AccountVo sonVo : sonVoList){
									if((sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()==c.get(Calendar.MONTH)+1&&sonVo.getHappenedDay()<c.get(Calendar.DATE))
											||(sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()<c.get(Calendar.MONTH)+1)
											||(sonVo.getHappenedYear()<c.get(Calendar.YEAR))){
										accountVo.setHappenedYear(c.get(Calendar.YEAR));
										accountVo.setHappenedMonth(c.get(Calendar.MONTH)+1);
										accountVo.setHappenedDay(c.get(Calendar.DATE));
										accountVo.setRepeatmotherID(accountVo.getAccountID());
										accountVo.setIsRepeat(2);
										int accountID = dao.save(accountVo);//保存到数据库
										accountVo.setAccountID(accountID);
										UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);
									}
								}
							}
							if(c.get(Calendar.YEAR)==SolarCalendar.thisYear&&c.get(Calendar.MONTH)+1==SolarCalendar.thisMonth&&c.get(Calendar.DATE)==SolarCalendar.thisDay){
								break;
							}
						}
					}
				} else if(accountVo.getRepeatContent().contains("每年")){
					for(int i=0;i<1000;i++,c.add(Calendar.DATE, 1)){
						// Yearly entries need both month and day to match the mother's happened
						// date. A rule on day 29 of month 2 therefore matches only in leap years.
						if(c.get(Calendar.DAY_OF_MONTH)==accountVo.getHappenedDay()&&c.get(Calendar.MONTH)+1==accountVo.getHappenedMonth()){
							for(AccountVo sonVo : sonVoList){
								if((sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()==c.get(Calendar.MONTH)+1&&sonVo.getHappenedDay()<c.get(Calendar.DATE))
										||(sonVo.getHappenedYear()==c.get(Calendar.YEAR)&&sonVo.getHappenedMonth()<c.get(Calendar.MONTH)+1)
										||(sonVo.getHappenedYear()<c.get(Calendar.YEAR))){
									accountVo.setHappenedYear(c.get(Calendar.YEAR));
									accountVo.setHappenedMonth(c.get(Calendar.MONTH)+1);
									accountVo.setHappenedDay(c.get(Calendar.DATE));
									accountVo.setRepeatmotherID(accountVo.getAccountID());
									accountVo.setIsRepeat(2);
									int accountID = dao.save(accountVo);//保存到数据库
									accountVo.setAccountID(accountID);
									UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);
								}
							}
						}
						if(c.get(Calendar.YEAR)==SolarCalendar.thisYear&&c.get(Calendar.MONTH)+1==SolarCalendar.thisMonth&&c.get(Calendar.DATE)==SolarCalendar.thisDay){
							break;
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Both header icons are handled by onClick. This must run after findView, which assigns them.
	 */
	private void setOnClickListener(){
		accountSliding.setOnClickListener(this);
		accountAddNew.setOnClickListener(this);
	}
	/**
	 * Called from every onResume, after setAccountList. It builds a fresh adapter over the current
	 * accList and scrolls to the row that was just saved, if any. BOTH makes the refresh layout
	 * report top and bottom pulls to onRefresh.
	 */
	private void initView() {
		
		listLayout.setOnRefreshListener(this);
		listLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		accountListAdapter = new AccountListAdapter();
		accountListView.setAdapter(accountListAdapter);
		accountListView.requestFocusFromTouch();
		// getPositionByNewID counts title rows too, so its index is an adapter position; header
		// views sit on top of that. When nothing matches it returns 0 and the list stays at its
		// first row.
		accountListView.setSelection(accountListView.getHeaderViewsCount()+accountListAdapter.getPositionByNewID());//设置当前的ID位置
		accountListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				AccountVo accountVo = accountListAdapter.getAccountDataByClickItem(position);
				// Title rows have type id 2 and stand for no stored entry, so tapping one opens
				// nothing.
				if(accountVo.getAccountTypeId()==2){
					return;
				}
				Intent intent = new Intent(AccountListActivity.this,AccountDetailActivity.class);
				intent.putExtra("AccountID", accountVo.getAccountID());
				startActivity(intent);
			}
			
		});
	}



	/**
	 * Must run after setContentView, since the ids are looked up in the inflated layout.
	 */
	private void findView(){
		accountSliding = (ImageView) findViewById(R.id.account_list_sliding);
		accountAddNew = (ImageView) findViewById(R.id.account_list_new);
		accountTitle = (TextView) findViewById(R.id.account_list_title_text);
		listLayout = (SwipyRefreshLayout) findViewById(R.id.account_list__pull_refresh_view);
		accountListView = (SwipeMenuListView) findViewById(R.id.account_list_listview);
	}
	
	@Override
	public void onClick(View v) {
		// The sliding icon just finishes this screen. The add icon opens the add screen preset to
		// today's date, with fromList set to true.
		switch(v.getId()){
		case R.id.account_list_sliding:
			finish();
			break;
		case R.id.account_list_new:
			Intent intent = new Intent(this, AddNewAccountActivity.class);
			//这个tag用于判断是从什么界面跳转到添加账单界面
			intent.putExtra("year", SolarCalendar.thisYear);
			intent.putExtra("month", SolarCalendar.thisMonth);
			intent.putExtra("day", SolarCalendar.thisDay);
			intent.putExtra("fromList", true);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * setAccountList and initView show the stored rows at once. The worker thread then adds any
	 * missing repeat children, and the posted runnable reloads accList and refreshes the adapter
	 * on the UI thread.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		setAccountList();
		initView();
		// The repeat pass starts after the list has loaded: it shares dao, and every dao call closes
		// the database that a query on the other thread may still be reading.
		new Thread(new Runnable(){
			@Override
			public void run(){
				initRefreshRepeatAccount();
				handler.post(new Runnable(){
					@Override
					public void run(){
						setAccountList();
						accountListAdapter.notifyDataSetChanged();						
					}
					
				});
			}
			
		}).start();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	
	/**
	 * Builds a left sliding menu from the login flag, user name and picture path stored in the
	 * userInfo preferences. TOUCHMODE_NONE stops it from opening by touch, so it moves only
	 * through toggle. Its width is three quarters of the screen: a 1080-pixel-wide display gives
	 * 810.
	 */
	private void initSlidingMenu(){
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("isUserLogin",false);
		String userNametext = sharedPreferences.getString("wellaZaUserName", "");
		String userImgUrl = sharedPreferences.getString("pictureUriStr", "");
		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置触摸屏幕的模式
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// 设置滑动菜单的宽度
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int width = (int) (screenWidth * 0.75);
		slidingMenu.setBehindWidth(width);
		// 把滑动菜单添加进所有的Activity中，可选值SLIDING_CONTENT ， SLIDING_WINDOW
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 为侧滑菜单设置布局
		slidingMenu.setMenu(R.layout.wellaza_slidingmenu);
		RelativeLayout layout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_userTitle_layout);
		RelativeLayout calnedarLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_calendarLayout);
		RelativeLayout scheduleLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_scheduleLayout);
		RelativeLayout birthdayLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_birthdayLayout);
		RelativeLayout memoLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_memoLayout);
		RelativeLayout accountLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_accountLayout);
		RelativeLayout runLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_runLayout);
		RelativeLayout imageLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_imgLayout);
		ImageView userImg = (ImageView)slidingMenu.findViewById(R.id.sliding_userImg);
		TextView userName = (TextView)slidingMenu.findViewById(R.id.sliding_userName);
		ImageView calendarIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_calendar_icon);
		ImageView scheduleIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_schedule_icon);
		ImageView birthdayIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_birthday_icon);
		ImageView memoIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_memo_icon);
		ImageView accountIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_account_icon);
		ImageView runIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_run_icon);
		ImageView imageIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_img_icon);
		TextView calendarText = (TextView)slidingMenu.findViewById(R.id.sliding_calendar_text);
		TextView scheduleText = (TextView)slidingMenu.findViewById(R.id.sliding_schedule_text);
		TextView birthdayText = (TextView)slidingMenu.findViewById(R.id.sliding_birthday_text);
		TextView memoText = (TextView)slidingMenu.findViewById(R.id.sliding_memo_text);
		TextView accountText = (TextView)slidingMenu.findViewById(R.id.sliding_account_text);
		TextView runText = (TextView)slidingMenu.findViewById(R.id.sliding_run_text);
		TextView imageText = (TextView)slidingMenu.findViewById(R.id.sliding_image_text);
		ImageView config = (ImageView) slidingMenu.findViewById(R.id.sliding_config);
		
		// The name and the round avatar are filled in only when logged in; otherwise the layout
		// defaults stay.
		if(isLogin){
			userName.setText(userNametext);
			Log.i("sliding", "login userimgUrl = " + userImgUrl);
			Picasso.with(this).load(new File(userImgUrl)).placeholder(R.drawable.sliding_base_picture).transform(new SlidingMenuUtils.CircleTransform()).into(userImg);
		}
		// The account entry is drawn as the selected item. The setOnClickListener call made on it
		// further down makes it clickable again, and its handler only closes the menu.
		accountLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
		accountText.setTextColor(Color.WHITE);
		accountLayout.setClickable(false);
		accountIcon.setImageResource(R.drawable.sliding_account_icon_white);
		userName.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				doLogin(AccountListActivity.this);
				slidingMenu.toggle();
			}

		});
		userImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doLogin(AccountListActivity.this);
				slidingMenu.toggle();
			}
		});
		config.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountListActivity.this, SettingActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});
		// The calendar entry finishes this screen without starting anything, so whatever sits
		// below it on the back stack shows.
		calnedarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				System.gc();
				finish();
			}
		});
		
		// Each of the other entries starts its own screen and finishes this one, so this screen
		// does not stay on the back stack.
		scheduleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountListActivity.this, ScheduleActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		
		birthdayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountListActivity.this, RemindListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		
		memoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountListActivity.this, MemoActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		
		accountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				slidingMenu.toggle();
			}
		});
		
		runLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountListActivity.this, RunListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		
		imageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountListActivity.this, ImageListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
	}
	
	
	 /**
	  * Rebuilds lists from the database using isRepeat 1 and 2, which leaves out the mothers (0),
	  * and sorts it. It then refills accList in place with the first 30 entries plus title rows.
	  * Example: three entries in one month followed by two in another give seven rows: title,
	  * three, title, two.
	  */
	 private synchronized void setAccountList(){
		 	if(accList!=null&&accList.size()!=0){
		 		accList.clear();
		 	}
			lists = new ArrayList<AccountVo>();
			ArrayList<AccountVo> noRepeatAccountList = dao.getAccountForIsRepeatDESC(1);
			if(noRepeatAccountList!=null&&noRepeatAccountList.size()!=0){
				lists.addAll(noRepeatAccountList);
			}
			ArrayList<AccountVo> sonAccountList = dao.getAccountForIsRepeatDESC(2);//获取母重复账单的重复子账单
			if(sonAccountList!=null&&sonAccountList.size()!=0){
				lists.addAll(sonAccountList);
			}
			SequeceAccountYearMonthDay sequeceAccountYearMonthDay = new SequeceAccountYearMonthDay();
			Collections.sort(lists,sequeceAccountYearMonthDay);
			// data holds the year and month of the last title, joined as text. A new title is
			// added whenever an entry's joined year and month differ from it.
			String data = null;
			if(lists.size()!=0){
				// At most 30 entries are shown at first; the rest wait for a bottom pull.
				if(lists.size()<=30){
					for(AccountVo accountVo:lists){
						if(data==null||!data.equals(""+accountVo.getHappenedYear()+accountVo.getHappenedMonth())){
							AccountVo titleVo = new AccountVo();
							titleVo.setHappenedYear(accountVo.getHappenedYear());
							titleVo.setHappenedMonth(accountVo.getHappenedMonth());
							// The title row copies the day of the first entry in its month, which
							// getView does not display.
							titleVo.setHappenedDay(accountVo.getHappenedDay());
							titleVo.setAccountTypeId(2);//as title
							accList.add(titleVo);
							data = ""+accountVo.getHappenedYear()+accountVo.getHappenedMonth();
						}
						accList.add(accountVo);
					}
				}else{
					for(int i=0;i<30;i++){
						AccountVo accountVo = lists.get(i);
						if(data==null||!data.equals(""+accountVo.getHappenedYear()+accountVo.getHappenedMonth())){
							AccountVo titleVo = new AccountVo();
							titleVo.setHappenedYear(accountVo.getHappenedYear());
							titleVo.setHappenedMonth(accountVo.getHappenedMonth());
							titleVo.setHappenedDay(accountVo.getHappenedDay());
							titleVo.setAccountTypeId(2);//as title
							accList.add(titleVo);
							data = ""+accountVo.getHappenedYear()+accountVo.getHappenedMonth();
						}
						accList.add(accountVo);
					}
				}
			}
		 
	 }

	/**
	 * Draws accList rows. The same inflated layout switches between a month title bar and an entry
	 * with an optional day header.
	 */
	class AccountListAdapter extends BaseAdapter {
		/**
		 * Passed to CalendarUtils.changeItemColor when the newly saved row is drawn.
		 */
		AccountListAdapter accAdapter = this;

		public AccountListAdapter() {}

		@Override
		public int getCount() {
			return accList!=null?accList.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Positions are resolved through getAccountDataByClickItem instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup parent) {
			final AccountVo accountVo = accList.get(i);
			Log.i("testAcc", "month = " + accountVo.getHappenedMonth() + "day" + accountVo.getHappenedDay() + "TYPEID = "+accountVo.getAccountTypeId());
			// Views are recycled, so every visibility, background and text colour below is set on
			// both sides of each branch.
			if(view==null){
				view = LayoutInflater.from(AccountListActivity.this).inflate(R.layout.account_list_listview_item, null);
			}
			TextView listtextView1 = (TextView) view.findViewById(R.id.account_listview_content_text1);
			TextView listtextView2 = (TextView) view.findViewById(R.id.account_listview_content_text2);
			RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.account_listview_contentday_layout);
			LinearLayout linearLayoutMonthTitle = (LinearLayout) view.findViewById(R.id.account_listview_title_month_layout);
			LinearLayout linearLayoutContent = (LinearLayout) view.findViewById(R.id.account_listview_content_layout);
			TextView topMargin = (TextView) view.findViewById(R.id.account_list_top_margin);
			TextView listMonthTitle = (TextView) view.findViewById(R.id.account_listview_title_month);
			TextView listWeekDayTitle = (TextView) view.findViewById(R.id.account_listview_title_weekday);
			TextView listdayTitle = (TextView) view.findViewById(R.id.account_listview_title_day);
			LinearLayout linearLayoutDaytitle = (LinearLayout) view.findViewById(R.id.account_listview_title_day_layout);
			// Type id 2 is the title marker set in setAccountList. For real rows, 1 is expense and
			// anything else is shown as income.
			if(accountVo.getAccountTypeId()==2){
				linearLayoutMonthTitle.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
				topMargin.setVisibility(View.VISIBLE);
				// A title shows its year only when no other title in accList has the same year and
				// a smaller month. Example: titles for months 5 and 3 of one year show 5月 and the
				// year with 3月.
				boolean isMinMonth = true;
				AccountVo accountVo1 = accList.get(i);
				for(AccountVo vo : accList){
					if(vo.getAccountTypeId()==2&&vo.getHappenedYear()==accountVo1.getHappenedYear()
							&&vo.getHappenedMonth()<accountVo1.getHappenedMonth()){
						isMinMonth = false;
					}
				}
				if(isMinMonth){
					listMonthTitle.setText(accountVo.getHappenedYear() + "年" + accountVo.getHappenedMonth() + "月");
				}else{
					listMonthTitle.setText(accountVo.getHappenedMonth() + "月");
				}
				// Returning true consumes every touch on the month bar.
				linearLayoutMonthTitle.setOnTouchListener(new OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
					
				});
			}else{
				
				// accList starts with a title row, so an entry is never at index 0 and i-1 is
				// always valid. A day header with the day number and weekday is shown when the row
				// above is a title or carries a different date.
				if(accList.get(i-1).getAccountTypeId()==2||!(accList.get(i-1).getHappenedYear()==accountVo.getHappenedYear()
						&&accList.get(i-1).getHappenedMonth()==accountVo.getHappenedMonth()
						&&accList.get(i-1).getHappenedDay()==accountVo.getHappenedDay())){
					linearLayoutDaytitle.setVisibility(View.VISIBLE);
					listdayTitle.setText(""+accountVo.getHappenedDay());
					listWeekDayTitle.setText(SolarCalendar.getWeekDayByDate(accountVo.getHappenedYear(), accountVo.getHappenedMonth(), accountVo.getHappenedDay()));
					// Directly under a month title the extra top margin is hidden.
					if(accList.get(i-1).getAccountTypeId()==2){
						topMargin.setVisibility(View.GONE);
					}else{
						topMargin.setVisibility(View.VISIBLE);
					}
				}else{
					topMargin.setVisibility(View.GONE);
					linearLayoutDaytitle.setVisibility(View.GONE);
				}
				
				linearLayoutMonthTitle.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
			}
			if(accountVo.getAccountTypeId()==2){
				return view;
			}
			Log.i("cirete", "create time = " + accountVo.getCreatTime());
			if(accountVo.getCreatTime()!=null){
				String[] createDate = accountVo.getCreatTime().split(" ")[0].split("\\-");
			}
				// In this branch the amount and description texts are set, with a week range in
				// parentheses when there is one. Income is shown as is, expenses get a leading "-".
				if(accountVo.getIsAfter()==0){
					if(accountVo.getAccountTypeId()==1){//支出类型
						listtextView1.setText(accountVo.getDetailSubject()+accountVo.getContent());
						// When the after text names this week or last week, the entry's date is
						// shown as a range from that week's Monday to the entry's own day.
						if(accountVo.getAfterContent().contains("本周某天")||accountVo.getAfterContent().contains("上周某天")){
							int weekday = SolarCalendar.getWeekDayIntByDate(accountVo.getHappenedYear(), accountVo.getHappenedMonth(), accountVo.getHappenedDay());
							Calendar c = Calendar.getInstance();
							c.set(accountVo.getHappenedYear(), accountVo.getHappenedMonth()-1, accountVo.getHappenedDay());//创建当日日期
							// A weekday of 0 is Sunday; any other value w moves back w-1 days.
							// Example: w of 3 on day 15 of month 4 gives Monday day 13 and the
							// text 4.13-4.15.
							if(weekday==0){
								c.add(Calendar.DATE, -6);//周日时回到本周一
							}else{
								int allDay = -1*(weekday-1);
								c.add(Calendar.DATE, allDay);//获得周开始日期
							}
							String s = (c.get(Calendar.MONTH)+1) + "." + c.get(Calendar.DATE) + "-"  +(accountVo.getHappenedMonth())+ "." + accountVo.getHappenedDay();
							listtextView1.setText(accountVo.getDetailSubject()+accountVo.getContent()+"("+s+")");
						}
						listtextView2.setText("-" + accountVo.getMoney()+"元");
					}else{//收入类型
						listtextView1.setText(accountVo.getSubject()+accountVo.getContent());
						if(accountVo.getAfterContent().contains("本周某天")||accountVo.getAfterContent().contains("上周某天")){
							int weekday = SolarCalendar.getWeekDayIntByDate(accountVo.getHappenedYear(), accountVo.getHappenedMonth(), accountVo.getHappenedDay());
							Calendar c = Calendar.getInstance();
							c.set(accountVo.getHappenedYear(), accountVo.getHappenedMonth()-1, accountVo.getHappenedDay());//创建当日日期
							if(weekday==0){
								c.add(Calendar.DATE, -6);//周日时回到本周一
							}else{
								int allDay = -1*(weekday-1);
								c.add(Calendar.DATE, allDay);//获得周开始日期
							}
							String s = (c.get(Calendar.MONTH)+1) + "." + c.get(Calendar.DATE) + "-" +(accountVo.getHappenedMonth())+ "." + accountVo.getHappenedDay();
							listtextView1.setText(accountVo.getSubject()+accountVo.getContent()+"("+s+")");
						}
						listtextView2.setText(accountVo.getMoney()+"元");
					}
				} else {
					// Repeat children show their rule text in parentheses.
					if(accountVo.getIsRepeat()==2){//重复子账单
						if(accountVo.getAccountTypeId()==1){//支出类型
							listtextView1.setText(accountVo.getDetailSubject()+accountVo.getContent()+"("+accountVo.getRepeatContent()+")");
							listtextView2.setText("-" + accountVo.getMoney()+"元");
						}else{//收入类型
							listtextView1.setText(accountVo.getSubject()+accountVo.getContent()+"("+accountVo.getRepeatContent()+")");
							listtextView2.setText(accountVo.getMoney()+"元");
						}
					}else{
						if(accountVo.getAccountTypeId()==1){//支出类型
							listtextView1.setText(accountVo.getDetailSubject()+accountVo.getContent());
							listtextView2.setText("-" + accountVo.getMoney()+"元");
						}else{
							listtextView1.setText(accountVo.getSubject()+accountVo.getContent());
							listtextView2.setText(accountVo.getMoney()+"元");
						}
					}
				}
				// Marks the entry that was just saved and hands the adapter to CalendarUtils.
				if(accountVo.getAccountID()==CalendarConstant.newSaveScheduleID){//刚刚保存出来的新数据
					linearLayoutContent.setBackgroundResource(R.drawable.all_list_gray_new);
					CalendarUtils.changeItemColor(accAdapter);
				}else{
					linearLayoutContent.setBackgroundResource(R.drawable.all_list_gray_bg);
				}
				// Entries dated today get the orange background and white text, replacing the
				// background set just above.
				if(accountVo.getHappenedYear()==SolarCalendar.thisYear&&accountVo.getHappenedMonth()==SolarCalendar.thisMonth&&accountVo.getHappenedDay()==SolarCalendar.thisDay){
					linearLayoutContent.setBackgroundResource(R.drawable.account_list_view_orange_bg);
					listtextView1.setTextColor(Color.WHITE);
					listtextView2.setTextColor(Color.WHITE);
				}else{
					// This resets the background and both text colours, since a recycled view may
					// still carry today's orange and white.
					linearLayoutContent.setBackgroundResource(accountVo.getAccountID()==CalendarConstant.newSaveScheduleID?R.drawable.all_list_gray_new:R.drawable.all_list_gray_bg);
					listtextView1.setTextColor(AccountListActivity.this.getResources().getColor(R.color.all_text_color_one));
					listtextView2.setTextColor(AccountListActivity.this.getResources().getColor(R.color.all_text_color_one));
				}
			return view;
		}
		
		/**
		 * Returns the accList index, title rows included, of the entry whose id equals
		 * CalendarConstant.newSaveScheduleID. It returns 0 when nothing matches or accList is
		 * empty.
		 */
		public int getPositionByNewID(){
			for(int i=0;i<accList.size();i++){
				AccountVo tempAccoutVo = accList.get(i);
				if(tempAccoutVo.getAccountID()==CalendarConstant.newSaveScheduleID){
					return i;
				}
			}
			return 0;
		}
		
		/**
		 * Position is an accList index, so title rows come back too, as objects with type id 2.
		 */
		public AccountVo getAccountDataByClickItem(int position){
			return accList.get(position);
		}
	}

	/**
	 * Both directions wait one second through postDelayed, then act and hide the spinner. A top
	 * pull rebuilds accList from the database, which also drops whatever earlier bottom pulls
	 * appended.
	 */
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if(direction==SwipyRefreshLayoutDirection.TOP){
			listLayout.postDelayed(new Runnable(){
	
				@Override
				public void run() {
					setAccountList();
					accountListAdapter.notifyDataSetChanged();
					listLayout.setRefreshing(false);
				}
				
			}, 1000);
		}else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
			listLayout.postDelayed(new Runnable(){
				
				@Override
				public void run() {
					// A bottom pull appends every remaining entry of lists in one go, not just
					// another 30.
					String data = null;
					if(lists.size()!=0){
						// accList也包含月份标题，只统计已加载的账单。data starts from the last
						// loaded row, so a title row is added only when the month changes.
						if(accList.size()!=0){
							AccountVo lastVo = accList.get(accList.size()-1);
							data = ""+lastVo.getHappenedYear()+lastVo.getHappenedMonth();
						}
						// accList holds the entries of lists in the same order, so counting its
						// non-title rows gives how many are already shown. Example: 30 entries
						// plus 4 titles give loaded 30, so copying resumes at index 30.
						int loaded = 0;
						for(AccountVo vo : accList){
							if(vo.getAccountTypeId()!=2){
								loaded++;
							}
						}
						for(int i=loaded;i<lists.size();i++){
							AccountVo accountVo = lists.get(i);
							if(data==null||!data.equals(""+accountVo.getHappenedYear()+accountVo.getHappenedMonth())){
								AccountVo titleVo = new AccountVo();
								titleVo.setHappenedYear(accountVo.getHappenedYear());
								titleVo.setHappenedMonth(accountVo.getHappenedMonth());
								titleVo.setHappenedDay(accountVo.getHappenedDay());
								titleVo.setAccountTypeId(2);//as title
								accList.add(titleVo);
								data = ""+accountVo.getHappenedYear()+accountVo.getHappenedMonth();
							}
							accList.add(accountVo);
						}
					}
					accountListAdapter.notifyDataSetChanged();
					listLayout.setRefreshing(false);
				}
				
			}, 1000);
		}
		
	}
	
	/**
	 * Shows a bottom popup with delete and cancel for the row at position; the update button and
	 * its divider are hidden. The window dims to 0.6 while the popup is open, and
	 * poponDismissListener restores it on any dismissal, including outside touches.
	 */
	private void deleteItemOrChangeItemPopupWindow(final int position) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.image_list_popupwindow, null);
		
		popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		backgroundAlpha(0.6f);

		popupWindow.setOnDismissListener(new poponDismissListener());
		Button btnUpdate = (Button) contentView
				.findViewById(R.id.image_list_popup_update);
		Button btnDelete = (Button) contentView
				.findViewById(R.id.image_list_popup_delete);
		Button btnCancel = (Button) contentView
				.findViewById(R.id.image_list_popup_cancel);
		TextView textOneLine = (TextView) contentView.findViewById(R.id.image_list_popup_line1);
		btnUpdate.setVisibility(View.GONE);
		textOneLine.setVisibility(View.GONE);
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is deleted both remotely and from the database using its id, read
				// before accList changes. setAccountList then rebuilds accList from the database
				// anyway.
				UPLoadUserInfo.deleteAccountByID(accountListAdapter.getAccountDataByClickItem(position).getAccountID(),AccountListActivity.this);
				dao.delete(accountListAdapter.getAccountDataByClickItem(position).getAccountID());
				accList.remove(position);;
				setAccountList();
				accountListAdapter.notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				popupWindow.dismiss();
			}
		});

		// 显示PopupWindow
		popupWindow.showAtLocation((View) findViewById(R.id.account_list__pull_refresh_view), Gravity.BOTTOM	, 0, 0);
	}
	/**
	 * Sets the alpha of this activity's window, from 0 (transparent) to 1 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.0-1.0
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Static, so it needs only a Context. The isUserLogin flag in the userInfo preferences decides
	 * the target: logged-in users go to LoginMineActivity through daoDetail, everyone else to
	 * LoginActivity.
	 */
	public static void doLogin(Context context){
		boolean islogin = context.getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("isUserLogin",false);
		if(islogin){
			daoDetail(context);
		}else{
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}
	
	private static void daoDetail(Context context){
		Intent intent = new Intent();
		intent.setClass(context, LoginMineActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Restores full window opacity whenever the popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	
}
