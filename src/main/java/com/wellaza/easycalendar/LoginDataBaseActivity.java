/*
 * Runs a data-backup screen that shows how many records the server holds and how many local
 * records exist, lets the user start a sync, and stores whether automatic Wi-Fi sync is on.
 * onCreate builds six DAOs and binds views. initView then registers a receiver whose four
 * broadcast actions show or hide the loading dialog, refresh the counts, show a finish dialog or
 * update the last-sync label. onDestroy unregisters that receiver. The "userInfo" preferences are
 * shared state: the token is read for the count request, and the isBaseOpen flag is written by the
 * checkbox.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.dao.TalksDAO;
import com.wellaza.easycalendar.dao.TalksVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class LoginDataBaseActivity extends Activity {
	private ImageView backImg;
	private TextView baseNumber;
	private TextView nobaseNumber;
	private TextView lastBaseTime;
	private CheckBox wifiBaseCheck;
	private Button baseBtn;
	/**
	 * Created in initView, shown on the UpLoadStart broadcast, and dismissed on UpLoadSuccess or
	 * UpLoadFail.
	 */
	private Dialog loadingDialog;
	private ScheduleDAO scheduleDAO;
	private MemoDAO memoDAO;
	private RunDAO runDAO;
	private AccountDAO accountDAO;
	private TalksDAO talksDAO;
	private RemindDayDao remindDayDao;
	/**
	 * Kept as a field so onDestroy can unregister the same instance that initView registered.
	 */
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_data_base);
		// The DAOs must exist before initView, because initNumber's success callback reads all six
		// of them.
		scheduleDAO = new ScheduleDAO(this);
		memoDAO = new MemoDAO(this);
		runDAO = new RunDAO(this);
		accountDAO = new AccountDAO(this);
		talksDAO = new TalksDAO(this);
		remindDayDao = new RemindDayDao(this);
		// findView has to run before initView, which checks the checkbox and registers a receiver
		// that writes to the bound text views.
		findView();
		initView();
		setOnClickListener();
	}

	@Override
	protected void onDestroy() {
		// The receiver is assigned only in initView, and unregistering one that was never
		// registered throws IllegalArgumentException.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void setOnClickListener() {
		wifiBaseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences sp = getApplicationContext()
						.getSharedPreferences("userInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Writes the same key that initView reads with a default of true, so the box keeps
				// its state across visits; commit writes it synchronously.
				if (isChecked) {
					editor.putBoolean("isBaseOpen", true);
				} else {
					editor.putBoolean("isBaseOpen", false);
				}
				editor.commit();
			}
		});
		baseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doBase();
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginDataBaseActivity.this.finish();
			}
		});
	}

	private void doBase() {
		// The button stays unclickable for about two seconds while a background thread sleeps 2000
		// ms and then re-enables it. If the sleep is interrupted, the button comes back sooner.
		baseBtn.setClickable(false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				baseBtn.setClickable(true);
			}
		}).start();
		// The label shows the local time at once; a later sysnTime broadcast can replace it with
		// the time carried in its "time" extra.
		lastBaseTime.setText(TimeUtils.getTime());
		UPLoadUserInfo.upDateAndDownLoadDateBase(LoginDataBaseActivity.this);
	}

	private void initView() {
		loadingDialog = CalendarUtils.upLoadingDialog(this, null);
		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("userInfo", MODE_PRIVATE);
		prefs.getString("wellaZaUserToken", "");

		// A missing key defaults to true, so on first visit the box starts checked; when false,
		// the box keeps whatever state the layout gives it.
		boolean isWifiBase = prefs.getBoolean("isBaseOpen", true);
		if (isWifiBase) {
			wifiBaseCheck.setChecked(true);
		}

		// 更新UI
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Dispatches on the action name, and each branch matches exactly one of the four
				// actions added to the filter below.
				if (intent.getAction().equals("com.wellaza.easycalendar.UpLoadSuccess")) {
					loadingDialog.dismiss();
					// After a successful upload, both counts are requested again before the
					// confirmation dialog appears.
					initNumber();
					showMyDialog();
					Log.i("talks", "接收");
				} else if (intent.getAction().equals("com.wellaza.easycalendar.UpLoadStart")) {
					loadingDialog.show();
				} else if (intent.getAction().equals("com.wellaza.easycalendar.UpLoadFail")) {
					loadingDialog.dismiss();
					Toast.makeText(LoginDataBaseActivity.this, "网络异常,请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else if (intent.getAction().equals("com.wellaza.easycalendar.sysnTime")) {
					lastBaseTime.setText(intent.getStringExtra("time"));
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellaza.easycalendar.UpLoadSuccess");
		filter.addAction("com.wellaza.easycalendar.UpLoadStart");
		filter.addAction("com.wellaza.easycalendar.UpLoadFail");
		filter.addAction("com.wellaza.easycalendar.sysnTime");
		registerReceiver(receiver, filter);

		// Fills the server and local counts once when the screen opens.
		initNumber();
	}

	private void showMyDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		// The dialog is shown before its window is changed, and the window's content is then
		// replaced by the finish layout. For example, a 1080 px wide display gives a width of 972
		// px, with height wrapping the content.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();
		window.setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.finish_base_dialog);
		Button buttonOK = (Button) window.findViewById(R.id.finish_base_btn);
		buttonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	private void initNumber() {
		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("userInfo", MODE_PRIVATE);
		// Gives an empty string when no token has been stored.
		String token = prefs.getString("wellaZaUserToken", "");

		// 显示服务器备份数量
		String url = "https://www.sync-service.example/api/user/sysnNumber";
		RequestParams params = new RequestParams();
		// The header value is the literal "Bearer" joined directly to the token.
		params.addHeader("Authorization", "Bearer" + token);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("pppp", "num re = " + responseInfo.result);
				// The server's reply text is shown as is, with the "条" suffix added.
				baseNumber.setText(responseInfo.result + "条");
				// 显示本地未备份数目
				List<ScheduleVO> scheduleForAlarms = null;
				List<AccountVo> accounts = null;
				List<MemoVO> memos = null;
				List<RunVo> run = null;
				List<TalksVO> talks = null;
				List<RemindDayVo> remindDay = null;
				// Each DAO getter is called once to test for null and again to keep the list, and
				// a null list counts as zero.
				if (scheduleDAO.getAllScheduleForAlarm() != null) {
					scheduleForAlarms = scheduleDAO.getAllScheduleForAlarm();
				}
				if (accountDAO.getAllAccount() != null) {
					accounts = accountDAO.getAllAccount();
				}
				if (memoDAO.getAllMemo() != null) {
					memos = memoDAO.getAllMemo();
				}
				if (runDAO.getAllRun() != null) {
					run = runDAO.getAllRun();
				}
				if (talksDAO.getAllTalks() != null) {
					talks = talksDAO.getAllTalks();
				}
				if (remindDayDao.getAllRemindDay() != null) {
					remindDay = remindDayDao.getAllRemindDay();
				}
				int scheduleSize = 0;
				int accountSize = 0;
				int memoSize = 0;
				int runSize = 0;
				int talkSize = 0;
				int remindSize = 0;
				if (scheduleForAlarms != null) {
					scheduleSize = scheduleForAlarms.size();
				}
				if (accounts != null) {
					accountSize = accounts.size();
				}
				if (memos != null) {
					memoSize = memos.size();
				}
				if (run != null) {
					runSize = run.size();
				}
				if (talks != null) {
					talkSize = talks.size();
				}
				if (remindDay != null) {
					remindSize = remindDay.size();
				}
				// Sums the six local tables. For example, 3 schedules, 2 accounts and nothing else
				// gives "5条". This runs only when the server request succeeds, so on failure
				// neither label changes.
				int noBase = scheduleSize + accountSize + memoSize + runSize
						+ talkSize + remindSize;
				nobaseNumber.setText(noBase + "条");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("pppp", "num e = " + msg);
			}
		});

		// Called right after the request is sent, without waiting for its reply.
		UPLoadUserInfo.getUsersysnTime(LoginDataBaseActivity.this);

	}

	private void findView() {
		backImg = (ImageView) findViewById(R.id.login_data_base_back);
		baseNumber = (TextView) findViewById(R.id.login_data_base_number_text);
		lastBaseTime = (TextView) findViewById(R.id.login_data_base_last_base_time_text);
		wifiBaseCheck = (CheckBox) findViewById(R.id.login_data_base_automaticInWiFi_check);
		baseBtn = (Button) findViewById(R.id.login_data_base_baseBtn);
		nobaseNumber = (TextView) findViewById(R.id.login_data_nobase_number_text);

	}
}
