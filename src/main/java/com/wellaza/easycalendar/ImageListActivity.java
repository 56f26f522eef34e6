/*
 * Shows the user's picture diary as a list. Talk records are read from TalksDAO, sorted, and
 * flattened into display rows in which a synthetic record with star 100 heads each year-month
 * group. The adapter renders each row as either a month title or a day entry, with the entry's
 * first image fetched by Picasso. onResume rebuilds the rows and a fresh adapter on every return,
 * which also recomputes whether today already has an entry. The add button combines that flag with
 * the login flag in the "userInfo" preferences to open AddImageActivity, show a toast, or prompt
 * for login. At most 30 talks are listed at first; pulling up appends the rest and pulling down
 * reloads.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.addActivity.AddImageActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ImageUrlDAO;
import com.wellaza.easycalendar.dao.ImageUrlVO;
import com.wellaza.easycalendar.dao.TalksDAO;
import com.wellaza.easycalendar.dao.TalksVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.SequeceTalksYearMonthDay;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageListActivity extends Activity implements SwipyRefreshLayout.OnRefreshListener{
    private ImageView slidingImg,addNewImage;
    private ListView imgListView;

    /**
     * Bottom popup for the selected entry, kept in a field so its button handlers can dismiss the
     * instance currently shown.
     */
    private PopupWindow popupWindow;                       // 弹出框

    private SlidingMenu slidingMenu;
    private ImageListViewAdapter iamgeAdapter;

    /**
     * All talks from TalksDAO in the comparator's order. A bottom pull-to-refresh reads further
     * rows from here, so this list must stay in the same order it had when tList was built.
     */
    private List<TalksVO> talksVOList =new ArrayList<TalksVO>();             // 说说集合
    /**
     * Rows the adapter shows: talks interleaved with synthetic header records whose star is 100,
     * one before each run of talks sharing a year and month. Every position passed to the adapter
     * and the popup indexes this list.
     */
    private List<TalksVO> tList =new ArrayList<TalksVO>();                   // 说说集合 + 日期标示（year+month）

    private TalksDAO talksDAO;
    private ImageUrlDAO imageUrlDAO;
    private SwipyRefreshLayout listLayout;

    /**
     * True when a row in tList has today's date. Set by initList and used by the add button to
     * allow one image entry per day.
     */
    private boolean isTalks = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        talksDAO=new TalksDAO(this);
        imageUrlDAO = new ImageUrlDAO(this);
        findView();
    }

    /**
     * 每一次启动时就要初始talkList 并检查是否包含今天的说说
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so an entry added or edited in AddImageActivity appears and
        // isTalks is recomputed when the user comes back.
        initView();
    }

    @Override
    protected void onPause() {
        slidingMenu = null;
        super.onPause();
    }

    /**
     * Rebuilds tList, attaches a new adapter, and binds the back, refresh and add listeners again.
     * The swipe layout listens in both directions, and onRefresh tells a top pull from a bottom
     * pull.
     */
    private void initView(){
        initList();
        Log.i("img", "list size = "+tList.size());
        iamgeAdapter = new ImageListViewAdapter();
        imgListView.setAdapter(iamgeAdapter);

        slidingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sliding-menu icon closes this screen rather than opening a menu.
                finish();
            }
        });

        listLayout.setOnRefreshListener(this);
        listLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        addNewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is the "isUserLogin" flag in the private "userInfo" preferences,
                // false when absent. When logged in with a talk already dated today, a toast is
                // shown. When logged in without one, AddImageActivity opens with SolarCalendar's
                // current date. When not logged in, a login prompt appears.
                boolean isLogin = getApplicationContext().getSharedPreferences("userInfo", Activity.MODE_PRIVATE).getBoolean("isUserLogin", false);
                if (isLogin) {
                    if(isTalks){
                        Toast.makeText(ImageListActivity.this, "目前仅支持每天一张图片上传！", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("year", SolarCalendar.thisYear);
                        intent.putExtra("month", SolarCalendar.thisMonth);
                        intent.putExtra("day", SolarCalendar.thisDay);
                        intent.setClass(ImageListActivity.this, AddImageActivity.class);
                        startActivity(intent);
                    }
                }else {
                    // The prompt cannot be cancelled by back or an outside touch, so only its two
                    // buttons close it. Its window is resized and given the custom layout after
                    // show(), at 90% of the screen width: 972 pixels on a 1080-pixel-wide screen.
                    final AlertDialog alertDialog = new AlertDialog.Builder(ImageListActivity.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    // 需要设置窗口的大小和布局文件
                    Window window = alertDialog.getWindow();
                    WindowManager wm = (WindowManager) ImageListActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    int screenWidth = wm.getDefaultDisplay().getWidth();
                    window.setLayout((int) (0.9 * screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setContentView(R.layout.dialog_update_layout);

                    TextView dialog_title = (TextView) window.findViewById(R.id.dialog_update_title);
                    dialog_title.setText("提示");
                    // 设置显示内容
                    TextView dialog_content = (TextView) window.findViewById(R.id.dialog_update_message);
                    dialog_content.setText("图片记录功能需先登录才能使用!");
                    // 展示按钮和取消按钮
                    Button buttonOK = (Button) window.findViewById(R.id.dialog_update_btn_ok);
                    Button buttonCancel = (Button) window.findViewById(R.id.dialog_update_btn_cancel);
                    buttonOK.setText("登录");
                    buttonCancel.setText("取消");
                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(ImageListActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // The dialog is dismissed after starting LoginActivity; this screen
                            // rebuilds its list in onResume when the user returns.
                            alertDialog.dismiss();
                        }
                    });
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a left-side SlidingMenu 75% of the screen wide (810 pixels on a 1080-pixel screen).
     * Touch mode NONE means it opens or closes only through toggle(). When logged in, it shows the
     * stored user name and draws the avatar as a circle from the local file path in
     * "pictureUriStr", with a placeholder until it loads. The image entry is painted in the
     * highlight colour with a white icon to mark the current screen.
     */
    private void initSlidingMenu(){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean("isUserLogin", false);
        String userNametext = sharedPreferences.getString("wellaZaUserName","");
        String userImgUrl = sharedPreferences.getString("pictureUriStr","");

        //设置滑动属性
        slidingMenu = new SlidingMenu(getApplicationContext());
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int width = (int)(screenWidth*0.75);
        slidingMenu.setBehindWidth(width);

        //设置与Activity相关联
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        //设置menu的布局层
        slidingMenu.setMenu(R.layout.wellaza_slidingmenu);

        //获取slidingMenu中的控件
        RelativeLayout layout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_userTitle_layout);
        RelativeLayout calnedarLayout = (RelativeLayout)slidingMenu.findViewById(R.id.sliding_calendarLayout);
        RelativeLayout scheduleLayout = (RelativeLayout) slidingMenu.findViewById(R.id.sliding_scheduleLayout);
        RelativeLayout birthdayLayout = (RelativeLayout) slidingMenu.findViewById(R.id.sliding_birthdayLayout);
        RelativeLayout memoLayout = (RelativeLayout) slidingMenu.findViewById(R.id.sliding_memoLayout);
        RelativeLayout accountLayout = (RelativeLayout) slidingMenu.findViewById(R.id.sliding_accountLayout);
        RelativeLayout runLayout = (RelativeLayout) slidingMenu.findViewById(R.id.sliding_runLayout);
        RelativeLayout imageLayout = (RelativeLayout) slidingMenu.findViewById(R.id.sliding_imgLayout);
        ImageView userImg = (ImageView)slidingMenu.findViewById(R.id.sliding_userImg);
        TextView userName = (TextView)slidingMenu.findViewById(R.id.sliding_userName);
        ImageView calendarIcon = (ImageView)slidingMenu.findViewById(R.id.sliding_calendar_icon);
        ImageView scheduleIcon = (ImageView) slidingMenu.findViewById(R.id.sliding_schedule_icon);
        ImageView birthdayIcon = (ImageView) slidingMenu.findViewById(R.id.sliding_birthday_icon);
        ImageView memoIcon = (ImageView) slidingMenu.findViewById(R.id.sliding_memo_icon);
        ImageView accountIcon = (ImageView) slidingMenu.findViewById(R.id.sliding_account_icon);
        ImageView runIcon = (ImageView) slidingMenu.findViewById(R.id.sliding_run_icon);
        ImageView imageIcon = (ImageView) slidingMenu.findViewById(R.id.sliding_img_icon);
        TextView calendarText = (TextView)slidingMenu.findViewById(R.id.sliding_calendar_text);
        TextView scheduleText = (TextView) slidingMenu.findViewById(R.id.sliding_schedule_text);
        TextView birthdayText = (TextView) slidingMenu.findViewById(R.id.sliding_birthday_text);
        TextView memoText = (TextView) slidingMenu.findViewById(R.id.sliding_memo_text);
        TextView accountText = (TextView) slidingMenu.findViewById(R.id.sliding_account_text);
        TextView runText = (TextView) slidingMenu.findViewById(R.id.sliding_run_text);
        TextView imageText = (TextView) slidingMenu.findViewById(R.id.sliding_image_text);
        ImageView config = (ImageView)slidingMenu.findViewById(R.id.sliding_config);

        if(isLogin) {
            userName.setText(userNametext);
            Log.i("sliding", "login userimgUrl = " + userImgUrl);
            Picasso.with(this).load(new File(userImgUrl)).placeholder(R.drawable.sliding_base_picture).transform(new SlidingMenuUtils.CircleTransform()).into(userImg);
        }
        imageLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.sliding_menu_green));
        imageText.setTextColor(Color.WHITE);
        imageLayout.setClickable(false);
        imageIcon.setImageResource(R.drawable.sliding_image_icon_white);

        //设置监听事件
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doLogin routes to the account page or the login page according to the stored
                // login flag; the menu is closed either way.
                doLogin(ImageListActivity.this);
                slidingMenu.toggle();
            }
        });

        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin(ImageListActivity.this);
                slidingMenu.toggle();
            }
        });
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity.this, SettingActivity.class);
                startActivity(intent);
                slidingMenu.toggle();
            }
        });
        calnedarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen lies below in the back stack instead of
                // starting a new calendar activity.
                System.gc();
                finish();
            }
        });
        // Each section entry starts its activity, closes the menu and finishes this screen, so
        // switching sections does not stack list screens.
        scheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity.this, ScheduleActivity.class);
                startActivity(intent);
                slidingMenu.toggle();
                finish();
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity.this, RemindListActivity.class);
                startActivity(intent);
                slidingMenu.toggle();
                finish();
            }
        });
        memoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity.this, MemoActivity.class);
                startActivity(intent);
                slidingMenu.toggle();
                finish();
            }
        });
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity.this, AccountListActivity.class);
                startActivity(intent);
                slidingMenu.toggle();
                finish();
            }
        });
        runLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageListActivity.this, RunListActivity.class);
                startActivity(intent);
                slidingMenu.toggle();
                finish();
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the current section only closes the menu.
                slidingMenu.toggle();
            }
        });
    }

    /**
     * Reloads every talk from TalksDAO, sorts it with SequeceTalksYearMonthDay, and rebuilds tList
     * from at most the first 30 talks. A header copying a talk's year, month and day, with star
     * 100, is inserted before that talk whenever its year-month key differs from the previous one.
     * Example: talks 2016-05-03, 2016-05-01, 2016-04-20 in that order give header 2016-05, two
     * talks, header 2016-04, one talk. When the DAO returns null or an empty list, tList stays
     * empty and isTalks stays false.
     */
    private void initList(){
        if(tList != null){
            // Cleared first so a reload never shows stale rows. isTalks is reset so that deleting
            // today's entry lets the add button work again.
            tList.clear();
            isTalks = false;
        }
        talksVOList = talksDAO.getAllTalks();
        if(talksVOList != null && talksVOList.size() != 0){
            SequeceTalksYearMonthDay sequeceTalks = new SequeceTalksYearMonthDay();
            Collections.sort(talksVOList,sequeceTalks);
            // The key is the year and month joined as text, so 2016 and 5 give "20165". Starting
            // empty guarantees a header before the first talk.
            String data="";
            tList.clear();

            if(talksVOList.size() != 0){
                // Up to 30 talks are listed in one pass. Beyond that, only indices 0 to 29 are
                // taken here and the rest wait for a bottom pull-to-refresh.
                if(talksVOList.size() <= 30){
                    for (TalksVO talksVO:talksVOList){
                        if (data==null || !data.equals(""+talksVO.getYear()+talksVO.getMonth())){
                            TalksVO titleVo = new TalksVO();
                            titleVo.setYear(talksVO.getYear());
                            titleVo.setMonth(talksVO.getMonth());
                            titleVo.setDay(talksVO.getDay());
                            // Star 100 is the header marker; the adapter and the bottom refresh
                            // both tell header rows from talks by this value.
                            titleVo.setStar(100);
                            tList.add(titleVo);
                            data = ""+talksVO.getYear()+talksVO.getMonth();
                        }
                        tList.add(talksVO);
                    }
                }else {
                    for (int i=0;i<30;i++){
                        TalksVO talksVO = talksVOList.get(i);
                        if (data==null || !data.equals(""+talksVO.getYear()+talksVO.getMonth())){
                            TalksVO titleVo = new TalksVO();
                            titleVo.setYear(talksVO.getYear());
                            titleVo.setMonth(talksVO.getMonth());
                            titleVo.setDay(talksVO.getDay());
                            titleVo.setStar(100);
                            tList.add(titleVo);
                            data= ""+talksVO.getYear()+talksVO.getMonth();
                        }
                        tList.add(talksVO);
                    }
                }
            }
            //判断今天是否含有说说
            for(TalksVO t:tList){
                // Only rows now in tList are checked, so a talk beyond the first 30 does not set
                // the flag. A header copies a talk's date, so it matches only when that talk does.
                if(t.getYear() == SolarCalendar.thisYear && t.getMonth() == SolarCalendar.thisMonth && t.getDay() == SolarCalendar.thisDay){
                    isTalks = true;
                }
            }
        }
    }

    private void findView(){
        slidingImg = (ImageView)findViewById(R.id.image_list_sliding);
        imgListView = (ListView)findViewById(R.id.image_list_listView);
        listLayout = (SwipyRefreshLayout)findViewById(R.id.img_list__pull_refresh_view);

        addNewImage= (ImageView)findViewById(R.id.image_list_add_new);
    }

    /**
     * Both directions wait one second through postDelayed on the layout, so the work runs on the
     * UI thread, then notify the adapter and stop the spinner. A top pull reloads everything
     * through initList, which brings the list back to at most 30 talks. A bottom pull appends the
     * talks not yet listed.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if(direction == SwipyRefreshLayoutDirection.TOP){
            listLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initList();
                    iamgeAdapter.notifyDataSetChanged();
                    listLayout.setRefreshing(false);
                }
            },1000);
        }else if(direction == SwipyRefreshLayoutDirection.BOTTOM){
            listLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no rows loaded nothing is appended, but the adapter is still notified
                    // and the spinner stopped. Example: with 45 talks, 30 non-header rows are
                    // counted and indices 30 to 44 are appended; a new header comes first only if
                    // talk 30 starts a new month.
                    if(tList.size() != 0) {
                        TalksVO last = tList.get(tList.size() - 1);
                        String data = "" + last.getYear() + last.getMonth();
                        // Appending continues in talksVOList from the number of talks already in
                        // tList, header rows not counted. data starts as the month of the last
                        // loaded row, so a header is added only when the month changes.
                        int loaded = 0;
                        for (TalksVO t : tList) {
                            if (t.getStar() != 100) loaded++;
                        }
                        for (int i = loaded; i < talksVOList.size(); i++) {
                            TalksVO talksVO = talksVOList.get(i);
                            if (data == null || !data.equals("" + talksVO.getYear() + talksVO.getMonth())) {
                                TalksVO titleVo = new TalksVO();
                                titleVo.setYear(talksVO.getYear());
                                titleVo.setMonth(talksVO.getMonth());
                                titleVo.setDay(talksVO.getDay());
                                titleVo.setStar(100);
                                tList.add(titleVo);
                                data = "" + talksVO.getYear() + talksVO.getMonth();
                            }
                            tList.add(talksVO);
                        }
                    }
                    iamgeAdapter.notifyDataSetChanged();
                    listLayout.setRefreshing(false);
                }
            },1000);
        }
    }

    /**
     * 编辑或删除选中说说
     */
    private void deleteItemOrChangeItemPopupWindow(final int postion){
        // 获取自定义布局文件image_list_popupwindow.xml的视图
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.image_list_popupwindow, null);
        // 创建PopupWindow实例，宽度MATCH_PARENT，高度WRAP_CONTENT
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with focus and outside touch so that tapping
        // outside or pressing back dismisses the popup. Every dismissal goes through
        // poponDismissListener, which restores full opacity.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        backgroundAlpha(0.6f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        Button  btnUpdate = (Button) contentView.findViewById(R.id.image_list_popup_update);
        Button btnDelete = (Button) contentView.findViewById(R.id.image_list_popup_delete);
        Button btnCancel = (Button) contentView.findViewById(R.id.image_list_popup_cancel);
        // 编辑
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ImageListActivity.this,AddImageActivity.class);
                // Editing passes only the talk ID to AddImageActivity, whereas the add button
                // passes a date instead.
                intent.putExtra("talksID",tList.get(postion).getTalksID());
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // 删除
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("delete","id = "+tList.get(postion).getTalksID());
                // The talk is removed through the local DAO and the same ID is passed to
                // UPLoadUserInfo.deleteTalksByID. initList then rebuilds from the DAO, which also
                // resets the list to the first 30 talks and recomputes isTalks.
                talksDAO.delete(tList.get(postion).getTalksID());
                UPLoadUserInfo.deleteTalksByID(tList.get(postion).getTalksID(),ImageListActivity.this);
                initList();
                iamgeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        // 取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation((View) findViewById(R.id.image_list_all_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha in this activity's window attributes: 0.6 dims the list behind the popup and
     * 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    // 控制布局消失后的背景
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Static, so it works with any Context. It reads the same "isUserLogin" flag and opens
     * LoginMineActivity through daoDetail when logged in, LoginActivity otherwise.
     */
    public static void doLogin(Context context) {
        // 判断用户是否已登录
        boolean islogin = context.getApplicationContext().getSharedPreferences(
                "userInfo", Activity.MODE_PRIVATE).getBoolean("isUserLogin",
                false);
        if (islogin) {
            daoDetail(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    // 用户已登录情况下执行
    private static void daoDetail(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginMineActivity.class);
        context.startActivity(intent);
    }

    //-----ListView Adapter------------------------------------------------------
    class ImageListViewAdapter extends BaseAdapter{
        /**
         * Adapter over tList. The position doubles as the item ID, so IDs shift whenever rows are
         * rebuilt or headers are inserted.
         */
        @Override
        public int getCount() {
            return tList.size();
        }

        @Override
        public Object getItem(int i) {
            return tList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses each row layout through a ViewHolder stored as the view's tag, so every field set
         * for one kind of row must be reset or hidden for the other. A header row shows only the
         * title and a talk row only the image layout.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if(view == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(ImageListActivity.this).inflate(R.layout.image_list_view_item,null);
                holder.titleText = (TextView)view.findViewById(R.id.image_list_item_title);
                holder.dayText = (TextView)view.findViewById(R.id.image_list_item_day);
                holder.weekdayText = (TextView)view.findViewById(R.id.image_list_item_weekday);
                holder.contentText = (TextView)view.findViewById(R.id.image_list_item_content_text);
                holder.imageView = (ImageView)view.findViewById(R.id.image_list_item_imageView);
                holder.imgLayout = (LinearLayout)view.findViewById(R.id.image_list_item_imgLayout);
                holder.moreImage = (ImageView)view.findViewById(R.id.image_list_item_more);
                holder.dayLayout = (LinearLayout)view.findViewById(R.id.image_list_item_day_layout);
                view.setTag(holder);
            }else {
                holder = (ViewHolder)view.getTag();
            }
            if(tList.get(i).getStar() == 100){
                holder.titleText.setVisibility(View.VISIBLE);
                holder.imgLayout.setVisibility(View.GONE);

                // A header shows its year only when no other header of the same year in tList has
                // a smaller month. Example: with headers 2016-05 and 2016-04 loaded, 2016-04 reads
                // "2016年4月" and 2016-05 reads "5月". Every header scans all of tList, so after a
                // bottom pull a header can lose its year once a smaller month of the same year is
                // appended.
                boolean isMinMonth = true;
                TalksVO titleVo = tList.get(i);
                for(TalksVO vo:tList){
                    if(vo.getStar() == 100 && vo.getYear() == titleVo.getYear()){
                        if(vo.getMonth() < titleVo.getMonth()){
                            isMinMonth = false;
                        }
                    }
                }
                if(isMinMonth){
                    holder.titleText.setText(titleVo.getYear()+"年"+titleVo.getMonth()+"月");
                }else {
                    holder.titleText.setText(titleVo.getMonth()+"月");
                }
            }else {
                holder.titleText.setVisibility(View.GONE);
                holder.imgLayout.setVisibility(View.VISIBLE);

                // content
                final TalksVO talksVo = tList.get(i);
                // Only the first image linked to the talk is shown; its stored path is appended to
                // the image host to form the URL.
                if(imageUrlDAO.getImageByTalksID(talksVo.getTalksID())!=null&&imageUrlDAO.getImageByTalksID(talksVo.getTalksID()).size()!=0){
                    final ImageUrlVO imgVo = imageUrlDAO.getImageByTalksID(talksVo.getTalksID()).get(0);

                    final String imageUrl = "http://img.calendar-app.example/"+imgVo.getImageUrl();
                    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    final int screenWidth = wm.getDefaultDisplay().getWidth();
                    final int screenHeight = wm.getDefaultDisplay().getHeight();

                    // Scales the downloaded bitmap to a width chosen by its shape, keeping the
                    // aspect ratio: 45% of the screen width when landscape or square, 29% when
                    // portrait. Example on a 1080-pixel screen: 800x600 becomes 486 wide and 364
                    // high (486 × 0.75 = 364.5, truncated), and 600x800 becomes 313 wide and 417
                    // high.
                    Transformation transformation = new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            float scale = getResources().getDisplayMetrics().density;
                            int mymax = (int)(75 * scale + 0.5f);
                            final int desiredWidth = screenWidth-mymax;
                            int targetWidth;
                            if(source.getWidth()>= source.getHeight()){
                                targetWidth = (int)(screenWidth * 0.45);
                            }else {
                                targetWidth = (int)(screenWidth * 0.29);
                            }
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targeHeight = (int) (targetWidth * aspectRatio);
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targeHeight, false);
                            // Picasso expects a transformation to recycle the source when it
                            // returns a new bitmap, and not to recycle it when the same one comes
                            // back.
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        }

                        @Override
                        public String key() {
                            return "transformation" + "desiredWidth";
                        }
                    };
                    Picasso.with(ImageListActivity.this)
                            .load(imageUrl)
                            .transform(transformation)
                            .into(holder.imageView);

                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail screen receives the URL plus the thumbnail's on-screen
                            // position and size. overridePendingTransition(0, 0) switches off the
                            // default activity transition.
                            Intent intent = new Intent(ImageListActivity.this,ImageDetailActivity.class);
                            intent.putExtra("imageUrl",imageUrl);
                            // 放置图片位置大小
                            int[] location = new int[2];
                            holder.imageView.getLocationOnScreen(location);
                            intent.putExtra("locationX", location[0]);
                            intent.putExtra("locationY", location[1]);
                            intent.putExtra("width", holder.imageView.getWidth());
                            intent.putExtra("height", holder.imageView.getHeight());
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    });
                }else {
                    // A recycled row may still hold a previous talk's image, pending request or
                    // click handler, so all three are cleared when this talk has no image.
                    Picasso.with(ImageListActivity.this).cancelRequest(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                    holder.imageView.setOnClickListener(null);
                }
                holder.dayText.setText(""+talksVo.getDay());

                String weekday = SolarCalendar.getWeekDayByDate(talksVo.getYear(),talksVo.getMonth(),talksVo.getDay());
                // The weekday column reads "今天" for a talk dated SolarCalendar's current day; any
                // other date shows the name SolarCalendar.getWeekDayByDate returns.
                if(talksVo.getYear() == SolarCalendar.thisYear && talksVo.getMonth() == SolarCalendar.thisMonth && talksVo.getDay() == SolarCalendar.thisDay){
                    holder.weekdayText.setText("今天");
                }else {
                    holder.weekdayText.setText(weekday);
                }

                holder.contentText.setText(talksVo.getContent());

                // The handler captures this position, so the popup acts on whatever row is at that
                // index of tList when it opens.
                holder.moreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItemOrChangeItemPopupWindow(i);// 修改
                    }
                });
            }
            return view;
        }

        /**
         * Child views of one inflated row, looked up once and reused on every later bind of that
         * view.
         */
        class ViewHolder{
            TextView titleText;
            TextView dayText;
            TextView weekdayText;
            TextView contentText;
            ImageView imageView;
            ImageView moreImage;
            LinearLayout imgLayout;
            LinearLayout dayLayout;
        }
    }
}
