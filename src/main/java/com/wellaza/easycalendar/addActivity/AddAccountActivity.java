/*
 * Builds one bookkeeping entry, an expense or an income, from taps on several button grids instead
 * of typed text. Each tap updates a few shared String fields (repeatOrAfter, timeText,
 * payOrIncome, moneyText, happened), and setEditText joins them into the top text line. onCreate
 * must run findView, initView (which loads a stored record when an AccountID extra is present),
 * setAdapert and the listener setup in that order, then check the pay or income button.
 * saveAccount turns the fields into an AccountVo and picks repeat, backfill, update or plain
 * handling by flags. It writes the record through AccountDAO and UPLoadUserInfo, and for a new
 * repeat it also saves a child record pointing at the mother's ID.
 */
package com.wellaza.easycalendar.addActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.ScheduleTypeActivity;
import com.wellaza.easycalendar.bean.CaculateFunction;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.view.MyGridView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for adding or editing one account entry. The period flags, the mode flags and the String
 * pieces below are all read and written by the click handlers and by saveAccount.
 */
public class AddAccountActivity extends Activity implements OnClickListener {

	/**
	 * Set to this activity in onCreate; the inner adapters use it to inflate their buttons, and it
	 * is the context for toasts and the DAO.
	 */
	private Context mContext;

	private RadioButton btnPay;// 支出
	private RadioButton btnIncome;// 收入
	/**
	 * Gets this activity as its click listener only when isToday is true, so for other target
	 * dates it stays inert.
	 */
	private Button btnAfter;// 补记
	/**
	 * Visible only when an existing record is being edited; it opens the same date grid as the
	 * backfill button.
	 */
	private Button btnData;// 日期
	private Button btnRepeat;// 重复

	private ImageView accountBack;// 返回

	/**
	 * Shows the joined pieces; saveAccount removes each piece from this text to recover anything
	 * extra the user typed.
	 */
	private EditText accountEditText;// 顶部记账短语显示

	private Button repeatEveryDay;// 重复是每天
	private Button repeatEveryWeek;// 重复是每周
	private Button repeatEveryMonth;// 重复是每月
	private Button repeatEveryYear;// 重复是每年

	/**
	 * contentTitleText is relabelled by clickPay and clickIncome; contentTitleWrite opens the item
	 * manager through writeContent.
	 */
	private TextView contentTitleText, contentTitleWrite;// 记账内容栏目

	private ImageView accountOK;// 确认点击

	// 标识
	private boolean isRepeatEveryDay, isRepeatEveryMonth, isRepeatEveryWeek,
			isRepeatEveryYear;// 重复周期标识
	/**
	 * clickRepeat sets these as (true, false) and clickAfter as (false, true); clickIncome clears
	 * both when timeText is still empty.
	 */
	private boolean isRepeat, isAfter;// 重复状态与补记状态标识
	/**
	 * Set by calculateMoney so the next digit key replaces the shown result instead of appending
	 * to it.
	 */
	private boolean isCalculateResult;// 标识计算结果是否显示
	/**
	 * isUpData marks an edit of a stored record; isUpDataMoney lets the first digit typed after
	 * loading replace the stored amount; isToday allows backfill.
	 */
	private boolean isUpData, isUpDataMoney, isToday;
	/**
	 * Compared against the exact literals "支出" and "收入" throughout, so those spellings must not
	 * change.
	 */
	private String payOrIncome = "", repeatOrAfter = "";// 支出或者收入文本变量,重复与补记变量
	private double money;// 金额
	/**
	 * Holds the raw keypad input, which may be an unfinished expression such as "12+3"; any
	 * operator character blocks saving and blocks the date, repeat and backfill buttons.
	 */
	private String moneyText = "";// 金额字符串
	/**
	 * Item name picked from a content grid; for expenses setPaySubject maps it to a category.
	 */
	private String happened = "";// 发生了什么事（上述文字内容）
	/**
	 * Takes several shapes depending on mode: "今天", "每天", "周三", "不定期", "12日", "3月5日", or one of
	 * the backfill words.
	 */
	private String timeText = "";

	/**
	 * Holds the expense grid; it is shown or hidden opposite incomecontentGridView.
	 */
	private LinearLayout payContentLayout;
	private MyGridView myCalculateGridView;// 记账计算器GridView
	private MyGridView afterGridView;// 补记日期GridView
	private MyGridView paycontentGridView;// 支出项目GridView
	private MyGridView incomecontentGridView;// 收入项目GridView
	
	private RadioGroup payOrIncomGroup;
	private RadioGroup dateRadioGroup;
	/**
	 * Buttons 1 to 5 stand for the SolarCalendar-independent Calendar date plus 0 to 4 days;
	 * button 6 carries no date logic.
	 */
	private RadioButton dateRbtn1,dateRbtn2,dateRbtn3,dateRbtn4,dateRbtn5,dateRbtn6;

	private TextView dateTitle;
	/**
	 * Shows the target month and day as "M月D日".
	 */
	private TextView editDate;

	// adapter
	private NumCalculateAdapter calculateAdapter;
	/**
	 * Drives afterGridView, which both the backfill and the date button show.
	 */
	private AfterAdapter afterAdapter;

	// 支出支出项目集合
	private ArrayList<String> payContentList;
	/**
	 * The adapter reads payContentList on every call, so reassigning the list and calling
	 * notifyDataSetChanged is enough to show a reloaded list.
	 */
	private PayContentAdapter payContentAdapter;

	// 收入项目集合
	private ArrayList<String> incomeContentList;
	/**
	 * Reads incomeContentList in the same way as payContentAdapter reads its list.
	 */
	private IncomeContentAdapter incomeContentAdapter;

	/*** 重复items ***/

	private LinearLayout repeatLinearLayout;

	/**
	 * Shown only while the weekly period is chosen.
	 */
	private MyGridView repeatEveryWeekGridView;
	private RepeatEveryWeekAdapter repeatEveryWeekAdapter;

	private MyGridView repeatEveryMonthGridView;
	/**
	 * Shown only while the monthly period is chosen.
	 */
	private RepeatEveryMonthAdapter repeatEveryMonthAdapter;

	private MyGridView repeatEveryYearGridView;
	/**
	 * Shown only while the yearly period is chosen.
	 */
	private RepeatEveryYearAdapter repeatEveryYearAdapter;

	/*** 重复items ***/

	// 数组填充内容
	// 1数字计算键盘
	static String[] numCalculate = { "1", "2", "3", ".", "4", "5", "6", "0",
			"7", "8", "9", "+", "×", "÷", "-", "=" };// 计算器数字及计算符号
	// 补记时日期数组
	static String[] afterTextGrid = { "1", "2", "3", "月", "4", "5", "6", "0",
			"7", "8", "9", "日", "昨天", "前天", "本周某天", "上周某天" };
	// 重复周期时间数组
	static String[] everyWeekRepeat = { "一", "二", "三", "四", "五", "六", "日",
			"不定期" };// 每周周期数组
	/**
	 * Digit keys plus "日" to close a day number and "不定期" for no fixed day;
	 * setRepeatMonthTimeForOnClick builds timeText such as "15日" from them.
	 */
	static String[] everyMonthRepeat = { "1", "2", "3", "日", "4", "5", "6", "0",
			"7", "8", "9", "不定期" };// 每月周期数组
	/**
	 * Digit keys plus "月" and "日", combined by setRepeatYearTimeForOnClick into "M月D日".
	 */
	static String[] everyYearRepeat = { "1", "2", "3", "月", "4", "5", "6", "0",
			"7", "8", "9", "日" };// 每年周期数组

	// 数据库
	private AccountDAO dao;
	/**
	 * Replaced by a new object on each save attempt, or by the stored record in the update branch.
	 */
	private AccountVo accountVo;

	/**
	 * intentID -1 means a new entry; the date fields are -1 when the extras are absent and are
	 * then replaced by the SolarCalendar.this* date; intentOldYear keeps the loaded record's year
	 * for edits.
	 */
	private int intentOldYear = 0,intentID = -1, intentYear = 0, intentMonth = 0, intentDay = 0;
	/**
	 * When true, initViewByIntent shows the date radio group so the target date can be chosen.
	 */
	private boolean isFromList = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_account);

		mContext = this;

		// Created before findView and initView because initViewByIntent reads the record to edit
		// through the DAO.
		dao = new AccountDAO(mContext);

		// findView must run first since every later step touches the views; initView must precede
		// setOnClickListener, which reads isToday set while loading the intent.
		findView();
		initView();
		setAdapert();
		setOnClickListener();
		setCheckedListener();

		// Checked after the listeners are attached, so a change of checked state runs clickPay or
		// clickIncome and fills the text line.
		if (payOrIncome.equals("收入")) {
			btnIncome.setChecked(true);
		} else {
			btnPay.setChecked(true);
		}
		
	}

	private void setCheckedListener() {
		// Switching between expense and income reruns clickPay or clickIncome, which swap the
		// content grids and reset the time text.
		payOrIncomGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkID) {
				switch (checkID) {
				case R.id.add_account_pay_btn:
					clickPay();
					break;
				case R.id.add_account_income_btn:
					clickIncome();
					break;

				default:
					break;
				}

			}
		});
		
		// Each of the first five buttons moves intentYear/intentMonth/intentDay to the Calendar
		// date plus 0 to 4 days and highlights itself; only the plain save branch and the repeat
		// child use these fields.
		dateRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkID) {
				switch (checkID) {
				case R.id.add_account_date_rbtn1:
					// Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 months used
					// by SolarCalendar and the saved record.
					Calendar calendar = Calendar.getInstance();
					intentYear = calendar.get(Calendar.YEAR);
					intentMonth = calendar.get(Calendar.MONTH) + 1;
					intentDay = calendar.get(Calendar.DAY_OF_MONTH);
					dateRbtn1.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_account_date_rbtn2:
					Calendar c2 = Calendar.getInstance();
					// Calendar.add rolls over month and year, so the last day of December plus 1
					// gives the 1st of January of the next year.
					c2.add(Calendar.DATE, 1);
					intentYear = c2.get(Calendar.YEAR);
					intentMonth = c2.get(Calendar.MONTH) + 1;
					intentDay = c2.get(Calendar.DAY_OF_MONTH);
					dateRbtn2.setTextColor(Color.WHITE);
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_account_date_rbtn3:
					Calendar c3 = Calendar.getInstance();
					c3.add(Calendar.DATE, 2);
					intentYear = c3.get(Calendar.YEAR);
					intentMonth = c3.get(Calendar.MONTH) + 1;
					intentDay = c3.get(Calendar.DAY_OF_MONTH);
					dateRbtn3.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_account_date_rbtn4:
					Calendar c4 = Calendar.getInstance();
					c4.add(Calendar.DATE, 3);
					intentYear = c4.get(Calendar.YEAR);
					intentMonth = c4.get(Calendar.MONTH) + 1;
					intentDay = c4.get(Calendar.DAY_OF_MONTH);
					dateRbtn4.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_account_date_rbtn5:
					Calendar c5 = Calendar.getInstance();
					c5.add(Calendar.DATE, 4);
					intentYear = c5.get(Calendar.YEAR);
					intentMonth = c5.get(Calendar.MONTH) + 1;
					intentDay = c5.get(Calendar.DAY_OF_MONTH);
					dateRbtn5.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					
					break;
				// Only recolours the buttons; intentYear, intentMonth and intentDay keep whatever
				// was chosen before.
				case R.id.add_account_date_rbtn6:
					dateRbtn6.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;


				default:
					break;
				}
				
				// Redraws the text line after any date change, although the chosen date itself is
				// not part of that line.
				setEditText();
			}
		});

	}

	private void setOnClickListener() {
		btnRepeat.setOnClickListener(this);
		// Attaching a listener would make the button clickable again, so for a date other than
		// today the listener is skipped and the setClickable(false) from initViewByIntent holds.
		if (isToday) {
			btnAfter.setOnClickListener(this);
		}
		btnData.setOnClickListener(this);
		accountBack.setOnClickListener(this);
		accountEditText.setOnClickListener(this);
		accountOK.setOnClickListener(this);

		repeatEveryDay.setOnClickListener(this);
		repeatEveryWeek.setOnClickListener(this);
		repeatEveryMonth.setOnClickListener(this);
		repeatEveryYear.setOnClickListener(this);

		contentTitleWrite.setOnClickListener(this);
		// Given its own listener, so its clicks do no more than what the radio group's
		// checked-change handler does.
		dateRbtn6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view ID to the handlers below; IDs not listed are ignored.
		switch (v.getId()) {

		case R.id.add_account_back:// 返回键，回到上个界面
			finish();
			break;

		case R.id.add_account_finish:// 确定键，保存记账数据
			saveAccount();
			break;

		case R.id.add_account_after_btn:// 补记键，日期集合界面显示

			// The mode buttons are refused while moneyText still contains an operator, so "=" must
			// be pressed first. A negative result such as "-5" also contains "-" and is refused
			// the same way.
			if (moneyText.contains("+") || moneyText.contains("-")
					|| moneyText.contains("×") || moneyText.contains("÷")) {
				Toast.makeText(AddAccountActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT)
						.show();
			} else {
				clickAfter();
			}

			break;

		case R.id.add_account_data_btn:// 日期键，日期集合界面显示

			if (moneyText.contains("+") || moneyText.contains("-")
					|| moneyText.contains("×") || moneyText.contains("÷")) {
				Toast.makeText(AddAccountActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT)
						.show();
			} else {
				clickData();
			}

			break;

		case R.id.add_account_repeat_btn:// 重复键，周期集合界面显示

			if (moneyText.contains("+") || moneyText.contains("-")
					|| moneyText.contains("×") || moneyText.contains("÷")) {
				Toast.makeText(AddAccountActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT)
						.show();
			} else {
				clickRepeat();
			}

			break;

		case R.id.add_account_repeat_btn_everyday:// 每天

			clickRepeatEveryDay();

			break;

		case R.id.add_account_repeat_btn_everyweek:// 每周

			clickRepeatEveryWeek();

			break;

		case R.id.add_account_repeat_btn_everymonth:// 每月

			clickRepeatEveryMonth();

			break;

		case R.id.add_account_repeat_btn_everyyear:// 每年

			clickRepeatEveryYear();

			break;

		case R.id.add_account_text_write:// 点击管理界面
			writeContent();
			break;

		default:
			break;
		}

	}

	private void saveAccount() {
		// Strips every known piece out of the text line and trims it, leaving only what the user
		// typed on top. For example " 补记 昨天 支出 12 早餐 豆浆" becomes "豆浆", which is stored as the
		// content.
		String accContentStr = accountEditText.getText().toString()
				.replace(repeatOrAfter, "").replace(timeText, "")
				.replace(payOrIncome, "").replace(moneyText, "")
				.replace(happened, "").trim();

		accountVo = new AccountVo();// 记账实体对象

		// Saving needs either a picked item or extra text, an amount with no operator left in it,
		// and a non-empty timeText; otherwise a toast is shown and the screen stays open.
		if ((happened.equals("") && accContentStr.equals(""))
				|| moneyText.equals("") || moneyText.contains("+")
				|| moneyText.contains("-") || moneyText.contains("×")
				|| moneyText.contains("÷") || timeText.equals("")) {
			Toast.makeText(mContext, "请输入正确的记账信息", Toast.LENGTH_SHORT).show();
		} else {

			// Record kinds by flag: a repeat mother has IsRepeat 0 and IsAfter 1. A backfill has
			// IsRepeat 1 and IsAfter 0. A plain entry has both set to 1. The child saved after the
			// mother gets IsRepeat 2. initViewByIntent reads these same values back. An edit made a
			// repeat takes the update branch, which writes the repeat into the loaded record.
			if (isRepeat && !isUpData) {// 重复状态
				// A daily mother stores "每天" as its repeat content and gets no happened date here;
				// the child saved afterwards carries the intent date.
				if (isRepeatEveryDay) {// 每天情况
					if (payOrIncome.equals("支出")) {
						accountVo.setAccountTypeId(1);// 表示支出
						String subject = setPaySubject();
						accountVo.setSubject(subject);
						accountVo.setDetailSubject(happened);
					} else {
						accountVo.setAccountTypeId(0);// 0表示收入
						accountVo.setSubject(happened);
						accountVo.setDetailSubject("");
					}
					accountVo.setIsRepeat(0);// 0表示该条记账记录为重复母记录
					accountVo.setIsAfter(1);// 1表示该条记账记录不是补记
					accountVo.setRepeatContent("每天");// 重复周期
					accountVo.setAfterContent("");// 补记时间
					accountVo.setMoney(moneyText);// 金额
					accountVo.setCreatTime(getStringDate());// 创建日期
				} else {
					if (payOrIncome.equals("支出")) {
						accountVo.setAccountTypeId(1);// 表示支出
						String subject = setPaySubject();
						accountVo.setSubject(subject);
						accountVo.setDetailSubject(happened);
					} else {
						accountVo.setAccountTypeId(0);// 0表示收入
						accountVo.setSubject(happened);
						accountVo.setDetailSubject("");
					}
					accountVo.setIsRepeat(0);// 0表示该条记账记录为重复母记录
					accountVo.setIsAfter(1);// 1表示该条记账记录不是补记
					// Stores "每周" plus the weekday text, for example "每周周三"; the child code later
					// searches this string for "周三" to find the weekday.
					if (isRepeatEveryWeek) {// 每周情况
						accountVo.setRepeatContent("每周" + timeText);// 重复周期
						if (timeText.equals("不定期")) {
						}
					} else if (isRepeatEveryMonth) {// 每月情况
						// "15日" gives happened day 15, and "不定期" takes SolarCalendar.thisDay. Any
						// other text shows a toast and returns before anything is saved, which
						// leaves the screen open.
						if (timeText.contains("日")) {
							accountVo.setRepeatContent("每月" + timeText);// 重复周期
							accountVo.setHappenedDay(Integer.parseInt(timeText
									.replace("日", "")));// 记账日期
						} else if (timeText.equals("不定期")) {
							accountVo.setRepeatContent("每月" + timeText);// 重复周期
							accountVo.setHappenedDay(SolarCalendar.thisDay);// 记账日期
						} else {
							Toast.makeText(mContext, "请输入正确的时间", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					} else if (isRepeatEveryYear) {// 每年情况
						// "3月5日" split on "月" gives ["3", "5日"], so the month is 3 and the day is
						// 5 once "日" is removed.
						if ((timeText.contains("月") && timeText.contains("日"))) {
							accountVo.setRepeatContent("每年" + timeText);
							String[] timeStr = timeText.split("月");
							accountVo.setHappenedMonth(Integer.parseInt(timeStr[0]));
							accountVo.setHappenedDay(Integer.parseInt(timeStr[1]
									.replace("日", "")));
						} else {
							Toast.makeText(mContext, "请输入正确的时间", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
					accountVo.setAfterContent("");// 补记时间
					accountVo.setMoney(moneyText);// 金额
					accountVo.setCreatTime(getStringDate());// 创建日期
				}

			} else if (isAfter) {// 缺账状态（补记）

				if (payOrIncome.equals("支出")) {
					accountVo.setAccountTypeId(1);// 表示支出
					String subject = setPaySubject();
					accountVo.setSubject(subject);
					accountVo.setDetailSubject(happened);
				} else {
					accountVo.setAccountTypeId(0);// 0表示收入
					accountVo.setSubject(happened);
					accountVo.setDetailSubject("");
				}
				accountVo.setCreatTime(getStringDate());// 创建日期
				accountVo.setIsRepeat(1);
				accountVo.setIsAfter(0);
				accountVo.setRepeatContent("");// 重复周期
				accountVo.setMoney(moneyText);// 金额
				// The accepted backfill forms are a full "M月D日" or one of the four fixed words
				// that setAfterTimeForOnClick puts in timeText.
				if ((timeText.contains("月") && timeText.contains("日"))
						|| timeText.equals("本周某天")
						|| timeText.equals("上周某天") || timeText.equals("昨天")
						|| timeText.equals("前天")) {
					accountVo.setAfterContent(timeText);// 补记时间
				} else {
					Toast.makeText(mContext, "请输入正确的时间", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				accountVo.setRepeatContent("");// 重复周期
				accountVo.setMoney(moneyText);// 金额
				if ((timeText.contains("月") && timeText.contains("日"))
						|| timeText.equals("本周某天")
						|| timeText.equals("上周某天") || timeText.equals("昨天")
						|| timeText.equals("前天")) {
					accountVo.setAfterContent(timeText);// 补记时间
				} else {
					Toast.makeText(mContext, "请输入正确的时间", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// The year is chosen so that the date lies in the past. With SolarCalendar.this*
				// at March 10, "3月5日" and "1月20日" stay in this year, while "3月15日" and "11月2日" go
				// to the previous year.
				if (timeText.contains("月") && timeText.contains("日")) {
					String[] timeStr = timeText.split("月");

					int aftermonth = Integer.parseInt(timeStr[0]);
					int afterDay = Integer.parseInt(timeStr[1].replace("日", ""));

					accountVo.setHappenedMonth(aftermonth);
					accountVo.setHappenedDay(afterDay);
					if (aftermonth == SolarCalendar.thisMonth
							&& afterDay < SolarCalendar.thisDay) {
						accountVo.setHappenedYear(SolarCalendar.thisYear);
					} else {
						if (aftermonth < SolarCalendar.thisMonth) {
							accountVo.setHappenedYear(SolarCalendar.thisYear);
						} else {
							accountVo
									.setHappenedYear(SolarCalendar.thisYear - 1);
						}
					}
				} else {
					// On day 1 the date moves to the last day of the previous month, and in
					// January to December 31 of the previous year.
					if (timeText.equals("昨天")) {
						accountVo.setHappenedYear(SolarCalendar.thisYear);
						if (SolarCalendar.thisDay == 1) {
							if ((SolarCalendar.thisMonth - 1) == 0) {
								accountVo.setHappenedYear(SolarCalendar.thisYear - 1);
								accountVo.setHappenedMonth(12);
								accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
										SolarCalendar.thisYear, 12));
							} else {
								accountVo.setHappenedMonth(SolarCalendar.thisMonth - 1);
								accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
										SolarCalendar.thisYear,
										SolarCalendar.thisMonth - 1));
							}
							
						} else {
							accountVo.setHappenedMonth(SolarCalendar.thisMonth);
							accountVo.setHappenedDay(SolarCalendar.thisDay - 1);
						}
					} else if (timeText.equals("前天")) {
						accountVo.setHappenedYear(SolarCalendar.thisYear);
						if (SolarCalendar.thisDay == 1) {
							if ((SolarCalendar.thisMonth - 1) == 0) {
								accountVo.setHappenedYear(SolarCalendar.thisYear - 1);
								accountVo.setHappenedMonth(12);
								accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
										SolarCalendar.thisYear, 12) - 1);
							} else {
								accountVo.setHappenedMonth(SolarCalendar.thisMonth - 1);
								accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
										SolarCalendar.thisYear,
										SolarCalendar.thisMonth - 1) - 1);
							}
						} else if (SolarCalendar.thisDay == 2){
							if ((SolarCalendar.thisMonth - 1) == 0) {
								accountVo.setHappenedYear(SolarCalendar.thisYear - 1);
								accountVo.setHappenedMonth(12);
								accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
										SolarCalendar.thisYear, 12));
							} else {
								accountVo.setHappenedMonth(SolarCalendar.thisMonth - 1);
								accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
										SolarCalendar.thisYear,
										SolarCalendar.thisMonth - 1));
							}
						}else{
							accountVo.setHappenedMonth(SolarCalendar.thisMonth);
							accountVo.setHappenedDay(SolarCalendar.thisDay - 2);
						}
					} else if (timeText.equals("本周某天")) {
						accountVo.setHappenedDay(SolarCalendar.thisDay);
						accountVo.setHappenedMonth(SolarCalendar.thisMonth);
						accountVo.setHappenedYear(SolarCalendar.thisYear);
					} else {// 上周某天

						// A weekDay of 0 steps back 7 days, and any other value steps back weekDay
						// days. For example, thisDay 10 with weekDay 3 gives day 7, and thisDay 2
						// with weekDay 4 gives -2, which the branch below turns into the 29th of a
						// 31-day previous month.
						int weekDay = SolarCalendar.getWeekDayIntByDate(
								SolarCalendar.thisYear,
								SolarCalendar.thisMonth, SolarCalendar.thisDay);
						int day;
						if (weekDay == 0) {
							day = SolarCalendar.thisDay - 7;
						} else {
							day = SolarCalendar.thisDay - weekDay;
						}
						// A result of zero or less is moved to the previous month by adding the
						// day count that getDaysOfYearMonth gives for that month; in month 1 this
						// is December of the previous year.
						if (day <= 0) {
							int prevMonth = (SolarCalendar.thisMonth - 1) == 0 ? 12
									: SolarCalendar.thisMonth - 1;
							accountVo.setHappenedDay(SolarCalendar
									.getDaysOfYearMonth(SolarCalendar.thisYear,
											prevMonth)
									+ day);
							accountVo
									.setHappenedMonth(prevMonth);
						} else {
							accountVo.setHappenedDay(day);
							accountVo.setHappenedMonth(SolarCalendar.thisMonth);
						}
						// The year goes back only when the day wrapped out of January into
						// December.
						accountVo.setHappenedYear(day <= 0 && SolarCalendar.thisMonth == 1
								? SolarCalendar.thisYear - 1 : SolarCalendar.thisYear);
					}
				}

			} else if (isUpData) {

				// Starts from the stored record, so any field this branch does not set keeps the
				// value getAccountByID returned.
				accountVo = dao.getAccountByID(intentID);
				Log.i("addACC", "isupdata");

				if (payOrIncome.equals("支出")) {
					accountVo.setAccountTypeId(1);// 表示支出
					String subject = setPaySubject();
					accountVo.setSubject(subject);
					accountVo.setDetailSubject(happened);
				} else {
					accountVo.setAccountTypeId(0);// 0表示收入
					accountVo.setSubject(happened);
					accountVo.setDetailSubject("");
				}
				// Matches both the bare "重复" from loading and the "重复 每周"-style text of the period
				// buttons. The period flags start false after loading, so the stored repeat
				// content is rewritten only if a period button is tapped again.
				if (repeatOrAfter.contains("重复")) {

					accountVo.setIsRepeat(0);
					if (isRepeatEveryWeek) {// 每周情况
						accountVo.setRepeatContent("每周" + timeText);// 重复周期
						if (timeText.equals("不定期")) {
						}
					} else if (isRepeatEveryMonth) {// 每月情况
						if (timeText.contains("日")) {
							accountVo.setRepeatContent("每月" + timeText);// 重复周期
							accountVo.setHappenedDay(Integer.parseInt(timeText
									.replace("日", "")));// 记账日期
						} else if (timeText.equals("不定期")) {
							accountVo.setRepeatContent("每月" + timeText);// 重复周期
							accountVo.setHappenedDay(SolarCalendar.thisDay);// 记账日期
						} else {
							Toast.makeText(mContext, "请输入正确的时间",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else if (isRepeatEveryYear) {// 每年情况
						if ((timeText.contains("月") && timeText.contains("日"))) {
							accountVo.setRepeatContent("每年" + timeText);
							String[] timeStr = timeText.split("月");
							accountVo.setHappenedMonth(Integer
									.parseInt(timeStr[0]));
							accountVo.setHappenedDay(Integer.parseInt(timeStr[1]
									.replace("日", "")));
						} else {
							Toast.makeText(mContext, "请输入正确的时间",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					accountVo.setUpdataTime(getStringDate());
					accountVo.setMoney(moneyText);// 金额

				} else {
					// 时间文本无效时保留原日期
					if (!(accountVo.getIsAfter() == 0 && timeText.equals(accountVo.getAfterContent()))
							&& ((timeText.contains("月") && timeText.contains("日"))
							|| timeText.equals("本周某天")
							|| timeText.equals("上周某天")
							|| timeText.equals("昨天")
							|| timeText.equals("前天"))) {
						// Only reached for an accepted time form that is not the unchanged
						// afterContent of a backfill. Re-saving a "昨天" backfill days later
						// therefore keeps its stored date instead of moving it. Only backfill
						// records (IsAfter 0) keep the text; others get an empty afterContent.
						accountVo.setAfterContent(accountVo.getIsAfter() == 0 ? timeText : "");
						if (timeText.contains("月") && timeText.contains("日")) {
							String[] timeStr = timeText.split("月");

							int aftermonth = Integer.parseInt(timeStr[0]);
							int afterDay = Integer.parseInt(timeStr[1].replace(
									"日", ""));

							accountVo.setHappenedMonth(aftermonth);
							accountVo.setHappenedDay(afterDay);
							// An edited "M月D日" keeps the loaded record's year rather than using
							// the past-date rule of the backfill branch. A plain record reloaded
							// as "3月5日" therefore saves back to the same date.
							accountVo.setHappenedYear(intentOldYear);
						} else {
							if (timeText.equals("昨天")) {
								accountVo.setHappenedYear(SolarCalendar.thisYear);
								if (SolarCalendar.thisDay == 1) {
									if ((SolarCalendar.thisMonth - 1) == 0) {
										accountVo.setHappenedYear(SolarCalendar.thisYear - 1);
										accountVo.setHappenedMonth(12);
										accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
												SolarCalendar.thisYear, 12));
									} else {
										accountVo.setHappenedMonth(SolarCalendar.thisMonth - 1);
										accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
												SolarCalendar.thisYear, SolarCalendar.thisMonth - 1));
									}
								} else {
									accountVo.setHappenedMonth(SolarCalendar.thisMonth);
									accountVo.setHappenedDay(SolarCalendar.thisDay - 1);
								}
							} else if (timeText.equals("前天")) {
								accountVo.setHappenedYear(SolarCalendar.thisYear);
								if (SolarCalendar.thisDay == 1) {
									if ((SolarCalendar.thisMonth - 1) == 0) {
										accountVo.setHappenedYear(SolarCalendar.thisYear - 1);
										accountVo.setHappenedMonth(12);
										accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
												SolarCalendar.thisYear, 12) - 1);
									} else {
										accountVo.setHappenedMonth(SolarCalendar.thisMonth - 1);
										accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
												SolarCalendar.thisYear,
												SolarCalendar.thisMonth - 1) - 1);
									}
								} else if (SolarCalendar.thisDay == 2){
									if ((SolarCalendar.thisMonth - 1) == 0) {
										accountVo.setHappenedYear(SolarCalendar.thisYear - 1);
										accountVo.setHappenedMonth(12);
										accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
												SolarCalendar.thisYear, 12));
									} else {
										accountVo.setHappenedMonth(SolarCalendar.thisMonth - 1);
										accountVo.setHappenedDay(SolarCalendar.getDaysOfYearMonth(
												SolarCalendar.thisYear,
												SolarCalendar.thisMonth - 1));
									}
								}else{
									accountVo.setHappenedMonth(SolarCalendar.thisMonth);
									accountVo.setHappenedDay(SolarCalendar.thisDay - 2);
								}
							} else if (timeText.equals("本周某天")) {
								accountVo.setHappenedDay(SolarCalendar.thisDay);
								accountVo.setHappenedMonth(SolarCalendar.thisMonth);
								accountVo.setHappenedYear(SolarCalendar.thisYear);
							} else {// 上周某天

								int weekDay = SolarCalendar.getWeekDayIntByDate(
										SolarCalendar.thisYear,
										SolarCalendar.thisMonth,
										SolarCalendar.thisDay);
								int day;
								if (weekDay == 0) {
									day = SolarCalendar.thisDay - 7;
								} else {
									day = SolarCalendar.thisDay - weekDay;
								}
								if (day <= 0) {
									int prevMonth = (SolarCalendar.thisMonth - 1) == 0 ? 12
											: SolarCalendar.thisMonth - 1;
									accountVo.setHappenedDay(SolarCalendar
											.getDaysOfYearMonth(
													SolarCalendar.thisYear,
													prevMonth)
											+ day);
									accountVo
											.setHappenedMonth(prevMonth);
								} else {
									accountVo.setHappenedDay(day);
									accountVo
											.setHappenedMonth(SolarCalendar.thisMonth);
								}
								accountVo.setHappenedYear(day <= 0 && SolarCalendar.thisMonth == 1
										? SolarCalendar.thisYear - 1 : SolarCalendar.thisYear);
							}
						}

					}
					// Every non-repeat update clears the repeat content and refreshes the update
					// time and amount.
					accountVo.setUpdataTime(getStringDate());
					accountVo.setRepeatContent("");// 重复周期
					accountVo.setMoney(moneyText);// 金额
				}
			} else {
				// A plain entry takes its date from intentYear/intentMonth/intentDay, which come
				// from the extras, the SolarCalendar.this* fallback or a date radio button.
				if (payOrIncome.equals("支出")) {
					accountVo.setAccountTypeId(1);// 表示支出
					String subject = setPaySubject();
					accountVo.setSubject(subject);
					accountVo.setDetailSubject(happened);
				} else {
					accountVo.setAccountTypeId(0);// 0表示收入
					accountVo.setSubject(happened);
					accountVo.setDetailSubject("");
				}

				accountVo.setMoney(moneyText);// 金额
				accountVo.setCreatTime(getStringDate());// 创建日期
				accountVo.setHappenedYear(intentYear);
				accountVo.setHappenedMonth(intentMonth);
				accountVo.setHappenedDay(intentDay);
				accountVo.setIsAfter(1);
				accountVo.setIsRepeat(1);
				accountVo.setRepeatContent("");
				accountVo.setAfterContent("");

			}
			if (accContentStr != "") {
				accountVo.setContent(accContentStr);
			} else {
				accountVo.setContent("");// 内容
			}
			// An edit is sent through UPLoadUserInfo first and then written locally; no child
			// record is made on this path.
			if (isUpData) {// 跟新数据

				UPLoadUserInfo.upDataAccount(accountVo, this);// 本地与服务器联动

				dao.updata(accountVo);

			} else {

				// The ID returned by save is set on the object before the upload call, so the
				// uploaded copy carries it.
				int motherID = dao.save(accountVo);

				accountVo.setAccountID(motherID);// 设置ID

				UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);// 本地与服务器的联动

				// The same object, already saved as the mother, is changed into the child: its
				// date is set, IsRepeat becomes 2 and it is linked by motherID, then it is saved
				// again.
				if (isRepeat) {

					if (accountVo.getRepeatContent().contains("每周")) {
						// For "每周不定期" the child simply uses the intent date.
						if (accountVo.getRepeatContent().contains("不定期")) {
							accountVo.setHappenedYear(intentYear);
							accountVo.setHappenedMonth(intentMonth);
							accountVo.setHappenedDay(intentDay);
						} else {
							int weekday;
							// The weekday number is taken from the "周X" text inside the repeat
							// content; "周六", and any text not matched above, falls to 6.
							if (accountVo.getRepeatContent().contains("周日")) {
								weekday = 0;
							} else if (accountVo.getRepeatContent().contains(
									"周一")) {
								weekday = 1;
							} else if (accountVo.getRepeatContent().contains(
									"周二")) {
								weekday = 2;
							} else if (accountVo.getRepeatContent().contains(
									"周三")) {
								weekday = 3;
							} else if (accountVo.getRepeatContent().contains(
									"周四")) {
								weekday = 4;
							} else if (accountVo.getRepeatContent().contains(
									"周五")) {
								weekday = 5;
							} else {
								weekday = 6;
							}
							// Moves the intent date to the chosen weekday of the same week. For
							// example, an intent date of Wednesday the 10th (weekday 3) with "周一"
							// gives retDay -2 and sonDay 8, and with "周五" gives 12.
							int retDay = weekday
									- SolarCalendar.getWeekDayIntByDate(
											intentYear, intentMonth, intentDay);

							accountVo.setHappenedYear(intentYear);
							int sonDay = retDay + intentDay;
							if (sonDay > 0) {
								accountVo.setHappenedMonth(intentMonth);
								accountVo.setHappenedDay(sonDay);
							} else if (sonDay == 0) {
								if ((intentMonth - 1) == 0) {
									accountVo.setHappenedYear(intentYear - 1);
									accountVo.setHappenedMonth(12);
									accountVo.setHappenedDay(SolarCalendar
											.getDaysOfYearMonth(intentYear, 12));
								} else {
									accountVo
											.setHappenedMonth(intentMonth - 1);
									accountVo.setHappenedDay(SolarCalendar
											.getDaysOfYearMonth(intentYear,
													intentMonth - 1));
								}
							} else {
								if ((intentMonth - 1) == 0) {
									accountVo.setHappenedYear(intentYear - 1);
									accountVo.setHappenedMonth(12);
									accountVo.setHappenedDay(SolarCalendar
											.getDaysOfYearMonth(intentYear, 12)
											+ sonDay);
								} else {
									accountVo
											.setHappenedMonth(intentMonth - 1);
									accountVo.setHappenedDay(SolarCalendar
											.getDaysOfYearMonth(intentYear,
													intentMonth - 1)
											+ sonDay);
								}
							}
						}
					} else if (accountVo.getRepeatContent().contains("每月")) {
						// Both monthly kinds give the child the intent day and month, replacing
						// the day the mother took from timeText.
						if (accountVo.getRepeatContent().contains("不定期")) {
							accountVo.setHappenedDay(intentDay);
							accountVo.setHappenedMonth(intentMonth);
						} else {
							accountVo.setHappenedDay(intentDay);
							accountVo.setHappenedMonth(intentMonth);
						}

						accountVo.setHappenedYear(intentYear);
					} else {
						// Daily and yearly children are dated on the intent date.
						accountVo.setHappenedYear(intentYear);
						accountVo.setHappenedMonth(intentMonth);
						accountVo.setHappenedDay(intentDay);
					}
					accountVo.setIsRepeat(2);
					accountVo.setRepeatmotherID(motherID);
					int accountID = dao.save(accountVo);
					accountVo.setAccountID(accountID);// 设置ID
					
				
					UPLoadUserInfo.IsUpLoadAccountVOByGPRS(accountVo, this);// 本地与服务器的联动
				}
			}

			// Reached only after a successful save; every validation failure returns earlier and
			// keeps the screen open.
			finish();// 终止此activity

		}

	}

	/**
	 * 清除最后一段非空的记账内容
	 */
	private void deleteEditContent() {
		// Works like a backspace over pieces: each call clears only the last non-empty piece,
		// checked in the order happened, moneyText, payOrIncome, timeText, repeatOrAfter, and then
		// redraws.
		if (happened.equals("") && happened.length() == 0) {
			if (moneyText.equals("") && moneyText.length() == 0) {
				if (payOrIncome.equals("") && payOrIncome.length() == 0) {
					if (timeText.equals("") && timeText.length() == 0) {
						if (!repeatOrAfter.equals("") || timeText.length() != 0) {
							repeatOrAfter = "";
						}
					} else {
						timeText = "";
					}
				} else {
					payOrIncome = "";
				}
			} else {
				moneyText = "";
			}
		} else {
			happened = "";
		}
		setEditText();
	}

	/**
	 * 跳转到类型编辑栏
	 */
	private void writeContent() {

		// Opens ScheduleTypeActivity with 9 for expenses or 10 for income, the same numbers passed
		// to loadScheduleType; the result is handled in onActivityResult.
		Intent intent = new Intent();
		intent.setClass(mContext, ScheduleTypeActivity.class);
		if (payOrIncome.equals("支出")) {
			intent.putExtra("show_Type_Num", 9);
		} else {
			intent.putExtra("show_Type_Num", 10);
		}
		startActivityForResult(intent, CalendarConstant.ACCOUNT_TYPE_REQUEST);
	}

	/**
	 * 从其他activity返回后的操作
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads both item lists whatever the request code or result code, so edits made in the
		// item manager appear at once.
		payContentList = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 9);
		incomeContentList = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 10);
		payContentAdapter.notifyDataSetChanged();
		incomeContentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, so after the item manager closes both this and
		// onActivityResult reload the lists.
		payContentList = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 9);
		incomeContentList = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 10);
		payContentAdapter.notifyDataSetChanged();
		incomeContentAdapter.notifyDataSetChanged();
	}

	/**
	 * 每年
	 */
	private void clickRepeatEveryYear() {

		// The period flags are kept mutually exclusive, and the grid is refreshed so its buttons
		// lose the disabled look that getView applies while the daily period is set.
		isRepeatEveryDay = false;
		isRepeatEveryMonth = false;
		isRepeatEveryWeek = false;
		isRepeatEveryYear = true;
		repeatEveryYearAdapter.notifyDataSetChanged();
		repeatEveryWeekGridView.setVisibility(View.GONE);
		repeatEveryMonthGridView.setVisibility(View.GONE);
		repeatEveryYearGridView.setVisibility(View.VISIBLE);

		repeatOrAfter = "重复 每年";
		// Cleared so that a time typed for another period, such as "周三", is not saved under the
		// yearly period.
		timeText = "";
		setEditText();
	}

	/**
	 * 每月
	 */
	private void clickRepeatEveryMonth() {

		isRepeatEveryDay = false;
		isRepeatEveryMonth = true;
		isRepeatEveryWeek = false;
		isRepeatEveryYear = false;
		repeatEveryMonthAdapter.notifyDataSetChanged();
		repeatEveryWeekGridView.setVisibility(View.GONE);
		repeatEveryMonthGridView.setVisibility(View.VISIBLE);
		repeatEveryYearGridView.setVisibility(View.GONE);
		repeatOrAfter = "重复 每月";
		timeText = "";
		setEditText();
	}

	/**
	 * 每周
	 */
	private void clickRepeatEveryWeek() {
		isRepeatEveryDay = false;
		isRepeatEveryMonth = false;
		isRepeatEveryWeek = true;
		isRepeatEveryYear = false;
		repeatEveryWeekAdapter.notifyDataSetChanged();
		repeatEveryWeekGridView.setVisibility(View.VISIBLE);
		repeatEveryMonthGridView.setVisibility(View.GONE);
		repeatEveryYearGridView.setVisibility(View.GONE);
		repeatOrAfter = "重复 每周";
		timeText = "";
		setEditText();
	}

	/**
	 * 每天
	 */
	private void clickRepeatEveryDay() {

		isRepeatEveryDay = true;
		isRepeatEveryMonth = false;
		isRepeatEveryWeek = false;
		isRepeatEveryYear = false;
		// Leaves the visible grid and repeatOrAfter as they were, but redraws all three grids so
		// their buttons take the disabled look, and their clicks are ignored while
		// isRepeatEveryDay holds.
		repeatEveryMonthAdapter.notifyDataSetChanged();
		repeatEveryWeekAdapter.notifyDataSetChanged();
		repeatEveryYearAdapter.notifyDataSetChanged();
		timeText = "每天";
		setEditText();
	}

	/**
	 * 点击重复
	 */
	private void clickRepeat() {

		// Shows the period buttons and grids in place of the keypad and the date grid, and gives
		// the other mode buttons the normal look.
		afterGridView.setVisibility(View.GONE);
		myCalculateGridView.setVisibility(View.GONE);
		repeatLinearLayout.setVisibility(View.VISIBLE);
		btnRepeat.setTextColor(Color.WHITE);
		btnRepeat.setBackgroundResource(R.drawable.button_pressed);
		
		btnData.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnData.setBackgroundResource(R.drawable.schedule_button);
		btnIncome.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnIncome.setBackgroundResource(R.drawable.schedule_button);
		// For a date other than today the backfill button keeps its disabled look.
		if (isToday) {
			btnAfter.setTextColor(getResources().getColor(
					R.color.schedule_item_text_color_normal));
			btnAfter.setBackgroundResource(R.drawable.schedule_button);
		} else {
			btnAfter.setTextColor(getResources().getColor(
					R.color.umeng_socialize_edit_bg));
			btnAfter.setBackgroundResource(R.drawable.button_normal);
		}
		btnPay.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnPay.setBackgroundResource(R.drawable.schedule_button);

		// Taken together, the two branches clear timeText unless the screen is already in repeat
		// mode with isRepeat true and isAfter false.
		if (isAfter && !isRepeat) {
			timeText = "";
		} else if (!isRepeat || isAfter) {
			timeText = "";
		}
		// Resets to the bare "重复"; a period button later extends it to text such as "重复 每月".
		repeatOrAfter = "重复";
		setEditText();

		isRepeat = true;
		isAfter = false;

	}

	/**
	 * 点击数据
	 */
	private void clickData() {

		// Shows the same grid as backfill but leaves the mode flags and repeatOrAfter alone, so
		// taps only change timeText for the update branch of saveAccount.
		afterGridView.setVisibility(View.VISIBLE);
		myCalculateGridView.setVisibility(View.GONE);
		repeatLinearLayout.setVisibility(View.GONE);
		btnData.setTextColor(Color.WHITE);
		btnData.setBackgroundResource(R.drawable.button_pressed);
		if (isToday) {
			btnAfter.setTextColor(getResources().getColor(
					R.color.schedule_item_text_color_normal));
			btnAfter.setBackgroundResource(R.drawable.schedule_button);
		} else {
			btnAfter.setTextColor(getResources().getColor(
					R.color.umeng_socialize_edit_bg));
			btnAfter.setBackgroundResource(R.drawable.button_normal);
		}
		btnIncome.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnIncome.setBackgroundResource(R.drawable.schedule_button);
		btnPay.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnPay.setBackgroundResource(R.drawable.schedule_button);
		btnRepeat.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnRepeat.setBackgroundResource(R.drawable.schedule_button);
	}

	/**
	 * 点击补记
	 */
	private void clickAfter() {

		afterGridView.setVisibility(View.VISIBLE);
		myCalculateGridView.setVisibility(View.GONE);
		repeatLinearLayout.setVisibility(View.GONE);
		btnAfter.setTextColor(Color.WHITE);
		btnAfter.setBackgroundResource(R.drawable.button_pressed);
		btnData.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnData.setBackgroundResource(R.drawable.schedule_button);
		btnIncome.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnIncome.setBackgroundResource(R.drawable.schedule_button);
		btnPay.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnPay.setBackgroundResource(R.drawable.schedule_button);
		btnRepeat.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		btnRepeat.setBackgroundResource(R.drawable.schedule_button);

		// Clears timeText unless the screen is already in backfill mode (isAfter true, isRepeat
		// false), so a second tap keeps the date typed so far.
		if (!isAfter || isRepeat) {
			if (isRepeat && !isAfter) {
				timeText = "";
			} else {
				timeText = "";
			}
		}

		repeatOrAfter = "补记";
		setEditText();
		isRepeat = false;
		isAfter = true;
	}

	/**
	 * 点击收入
	 */
	private void clickIncome() {

		// Swaps the expense grid for the income grid and brings back the keypad.
		payContentLayout.setVisibility(View.GONE);
		incomecontentGridView.setVisibility(View.VISIBLE);
		myCalculateGridView.setVisibility(View.VISIBLE);

		repeatLinearLayout.setVisibility(View.GONE);
		afterGridView.setVisibility(View.GONE);
		contentTitleText.setText("具体来源");
		btnIncome.setTextColor(Color.WHITE);
		btnPay.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		// The item lists differ between the two kinds, so an expense item is dropped when
		// switching to income.
		if (payOrIncome.equals("支出")) {
			happened = "";
		}
		payOrIncome = "收入";
		// If no time has been entered, the repeat or backfill choice is dropped and the entry
		// falls back to a plain one.
		if (timeText.equals("")) {
			isRepeat = false;
			isAfter = false;
		}
		// New plain entries go back to "今天"; edits keep the text loaded from the record.
		if ((!isRepeat && !isAfter && !isUpData)) {
			repeatOrAfter = "";
			timeText = "今天";
		}

		setEditText();

	}

	/**
	 * 点击支出
	 */
	private void clickPay() {

		payContentLayout.setVisibility(View.VISIBLE);
		incomecontentGridView.setVisibility(View.GONE);
		myCalculateGridView.setVisibility(View.VISIBLE);

		repeatLinearLayout.setVisibility(View.GONE);
		afterGridView.setVisibility(View.GONE);
		contentTitleText.setText("具体通途");
		btnPay.setTextColor(Color.WHITE);
		btnIncome.setTextColor(getResources().getColor(
				R.color.schedule_item_text_color_normal));
		if (payOrIncome.equals("收入")) {
			happened = "";
		}
		payOrIncome = "支出";
		// Same reset as clickIncome: a plain new entry shows "今天", while repeat, backfill and edit
		// modes keep their time text.
		if ((!isRepeat && !isAfter && !isUpData)) {
			repeatOrAfter = "";
			timeText = "今天";
		}

		setEditText();
	}

	/**
	 * 设置adapter
	 */
	private void setAdapert() {

		// The lists are loaded before the adapters are attached because getCount reads them
		// directly.
		payContentList = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 9);
		incomeContentList = ScheduleTypeActivity.loadScheduleType(
				getApplicationContext(), 10);

		calculateAdapter = new NumCalculateAdapter();
		myCalculateGridView.setAdapter(calculateAdapter);

		afterAdapter = new AfterAdapter();
		afterGridView.setAdapter(afterAdapter);

		payContentAdapter = new PayContentAdapter();
		paycontentGridView.setAdapter(payContentAdapter);

		incomeContentAdapter = new IncomeContentAdapter();
		incomecontentGridView.setAdapter(incomeContentAdapter);

		repeatEveryWeekAdapter = new RepeatEveryWeekAdapter();
		repeatEveryWeekGridView.setAdapter(repeatEveryWeekAdapter);

		repeatEveryMonthAdapter = new RepeatEveryMonthAdapter();
		repeatEveryMonthGridView.setAdapter(repeatEveryMonthAdapter);

		repeatEveryYearAdapter = new RepeatEveryYearAdapter();
		repeatEveryYearGridView.setAdapter(repeatEveryYearAdapter);
	}

	/**
	 * 每年日期填充
	 */
	class RepeatEveryYearAdapter extends BaseAdapter {

		public int getCount() {
			return everyYearRepeat.length;
		}

		public Object getItem(int i) {
			return everyYearRepeat[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button);
			mButton.setText(everyYearRepeat[i]);

			// While the daily period is set, the buttons take the disabled look, and the click
			// handler below ignores them.
			if (isRepeatEveryDay) {
				mButton.setTextColor(getResources().getColor(
						R.color.umeng_socialize_edit_bg));
				mButton.setBackgroundResource(R.drawable.button_normal);
			} else {
				mButton.setTextColor(getResources().getColor(
						R.color.base_button_text_color));
				mButton.setBackgroundResource(R.drawable.schedule_button);
			}

			mButton.setOnClickListener(new OnClickListener() {

				// The label is read once, when the listener is created, and reused on every click.
				String yearDayText = mButton.getText().toString();

				@Override
				public void onClick(View v) {

					if (!isRepeatEveryDay) {
						setRepeatYearTimeForOnClick(yearDayText);
					}
					setEditText();
				}
			});

			return itemView;
		}

	}

	/**
	 * 每月日期填充
	 */
	class RepeatEveryMonthAdapter extends BaseAdapter {

		public int getCount() {
			return everyMonthRepeat.length;
		}

		public Object getItem(int i) {
			return everyMonthRepeat[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button);
			mButton.setText(everyMonthRepeat[i]);

			if (isRepeatEveryDay) {
				mButton.setTextColor(getResources().getColor(
						R.color.umeng_socialize_edit_bg));
				mButton.setBackgroundResource(R.drawable.button_normal);
			} else {
				mButton.setTextColor(getResources().getColor(
						R.color.base_button_text_color));
				mButton.setBackgroundResource(R.drawable.schedule_button);
			}

			mButton.setOnClickListener(new OnClickListener() {

				String monthDayText = mButton.getText().toString();

				@Override
				public void onClick(View v) {

					if (!isRepeatEveryDay) {
						// "不定期" replaces the time directly; digits and "日" go through
						// setRepeatMonthTimeForOnClick.
						if (monthDayText.equals("不定期")) {
							timeText = "不定期";
						} else {
							setRepeatMonthTimeForOnClick(monthDayText);
						}
						setEditText();
					}
				}
			});

			return itemView;
		}

	}

	/**
	 * 每周中的某天填充
	 */
	class RepeatEveryWeekAdapter extends BaseAdapter {

		public int getCount() {
			return everyWeekRepeat.length;
		}

		public Object getItem(int i) {
			return everyWeekRepeat[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			// Uses the wide item layout for the eight weekday labels.
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item_wide, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button_wide);
			mButton.setText(everyWeekRepeat[i]);

			if (isRepeatEveryDay) {
				mButton.setTextColor(getResources().getColor(
						R.color.umeng_socialize_edit_bg));
				mButton.setBackgroundResource(R.drawable.button_normal);
			} else {
				mButton.setTextColor(getResources().getColor(
						R.color.base_button_text_color));
				mButton.setBackgroundResource(R.drawable.schedule_button);
			}

			mButton.setOnClickListener(new OnClickListener() {

				String weekdayText = mButton.getText().toString();

				@Override
				public void onClick(View v) {

					if (!isRepeatEveryDay) {

						if (weekdayText.equals("不定期")) {
							timeText = "不定期";
						} else {
							// Prefixing "周" gives text such as "周三", which saveAccount later
							// searches for when dating the child record.
							timeText = "周" + weekdayText;
						}
					}
					setEditText();
				}
			});

			return itemView;
		}

	}

	/**
	 * 收入项目填充
	 */
	class IncomeContentAdapter extends BaseAdapter {

		public int getCount() {
			return incomeContentList.size();
		}

		public Object getItem(int i) {
			return incomeContentList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button);
			mButton.setText(incomeContentList.get(i));
			mButton.setOnClickListener(new OnClickListener() {

				String icomeContent = mButton.getText().toString();

				@Override
				public void onClick(View v) {

					// A tap replaces the picked item rather than adding to it.
					happened = icomeContent;
					setEditText();
				}
			});

			return itemView;
		}

	}

	/**
	 * 支出项目填充
	 */
	class PayContentAdapter extends BaseAdapter {

		public int getCount() {
			return payContentList.size();
		}

		public Object getItem(int i) {
			return payContentList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button);
			mButton.setText(payContentList.get(i));
			mButton.setOnClickListener(new OnClickListener() {

				String payContent = mButton.getText().toString();

				@Override
				public void onClick(View v) {

					// Same as the income grid: the tapped expense item becomes happened, which
					// setPaySubject later maps to a category.
					happened = payContent;
					setEditText();
				}
			});

			return itemView;
		}

	}

	/**
	 * 补记日期填充
	 */
	class AfterAdapter extends BaseAdapter {

		public int getCount() {
			return afterTextGrid.length;
		}

		public Object getItem(int i) {
			return afterTextGrid[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button);
			mButton.setText(afterTextGrid[i]);
			mButton.setOnClickListener(new OnClickListener() {

				String dataText = mButton.getText().toString();

				@Override
				public void onClick(View v) {

					// All date logic, including the fixed words and the digit rules, lives in
					// setAfterTimeForOnClick.
					setAfterTimeForOnClick(dataText);
					setEditText();
				}
			});

			return itemView;
		}

	}

	/**
	 * 数字与计算符号填充
	 */
	class NumCalculateAdapter extends BaseAdapter {

		public int getCount() {
			return numCalculate.length;
		}

		public Object getItem(int i) {
			return numCalculate[i];
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.account_button_item, null);
			final Button mButton = (Button) itemView
					.findViewById(R.id.account_type_button);
			mButton.setText(numCalculate[i]);

			mButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String moneyBtn = mButton.getText().toString();
					// The keys fall into three kinds: "=" evaluates, the four operators extend the
					// expression, and every other key (digits and ".") goes to the number path.
					if (moneyBtn.equals("=")) {
						if (moneyText.length() != 0) {
							String lastMoneyText = moneyText.substring(moneyText
									.length() - 1);
							// A trailing operator is replaced by the "=" key's text before the
							// expression is handed to calculateMoney.
							if (lastMoneyText.equals("+")
									|| lastMoneyText.equals("-")
									|| lastMoneyText.equals("×")
									|| lastMoneyText.equals("÷")) {
								moneyText = moneyText.subSequence(0,
										moneyText.length() - 1).toString()
										+ moneyBtn;
							}
							money = calculateMoney(moneyText);
							moneyText = String.valueOf(money);

							// String.valueOf gives text such as "12.0" or "12.5"; a fraction of
							// exactly "0" is dropped, so 12.0 shows as "12" while 12.5 stays as it
							// is.
							String[] moneyStr = moneyText.split("\\.");
							if (moneyStr[1].equals("0")) {
								moneyText = moneyStr[0];
							}
						}

					} else if (moneyBtn.equals("+") || moneyBtn.equals("-")
							|| moneyBtn.equals("×") || moneyBtn.equals("÷")) {
						// An operator typed before any number is ignored. A second operator
						// replaces the last one, so "12+" followed by "×" gives "12×", and a lone
						// "0" is replaced by the operator.
						if (moneyText.length() != 0) {
							String lastMoneyText = moneyText
									.substring(moneyText.length() - 1);
							if (lastMoneyText.equals("+")
									|| lastMoneyText.equals("-")
									|| lastMoneyText.equals("×")
									|| lastMoneyText.equals("÷")) {
								moneyText = moneyText.subSequence(0,
										moneyText.length() - 1).toString()
										+ moneyBtn;
								isCalculateResult = false;
							} else {

								if (moneyText.equals("0")) {
									moneyText = moneyBtn;
								} else {
									moneyText += moneyBtn;
								}
							}
						}
						isCalculateResult = false;
					} else {
						// A digit appends unless the text is "0" or a fresh result, in which case
						// it starts over. For example, after "=" gives "15", pressing 2 shows "2",
						// and the first digit after loading a stored "30" also replaces it.
						if (!moneyText.equals("0") && !isCalculateResult) {
							if (isUpDataMoney) {
								moneyText = moneyBtn;
								isUpDataMoney = false;
							} else {
								moneyText += moneyBtn;
							}

						} else {
							moneyText = moneyBtn;
						}
						isCalculateResult = false;

					}
					setEditText();

				}
			});

			return itemView;
		}

	}

	// 初始化界面设置
	private void initView() {

		// Starts in expense mode with "今天"; initViewByIntent may then overwrite these pieces from
		// a stored record before the first redraw.
		payContentLayout.setVisibility(View.VISIBLE);
		incomecontentGridView.setVisibility(View.GONE);
		myCalculateGridView.setVisibility(View.VISIBLE);

		afterGridView.setVisibility(View.GONE);
		repeatLinearLayout.setVisibility(View.GONE);

		btnPay.setTextColor(Color.WHITE);
		btnPay.setBackgroundResource(R.drawable.button_pressed);
		timeText = "今天";
		payOrIncome = "支出";

		initViewByIntent();
		setEditText();

	}

	/**
	 * 根据intent设置数据
	 */
	private void initViewByIntent() {

		Intent mIntent = getIntent();
		// Missing extras come back as -1 or false, and those values are the checks used below.
		intentID = mIntent.getIntExtra("AccountID", -1);
		intentYear = mIntent.getIntExtra("year", -1);
		intentMonth = mIntent.getIntExtra("month", -1);
		intentDay = mIntent.getIntExtra("day", -1);
		isFromList = mIntent.getBooleanExtra("fromList", false);
		if (!isFromList) {
			editDate.setTextColor(Color.parseColor("#A6A6A6"));
			dateTitle.setVisibility(View.GONE);
			dateRadioGroup.setVisibility(View.GONE);
		} else {
			editDate.setTextColor(Color.parseColor("#606060"));
			dateTitle.setVisibility(View.VISIBLE);
			dateRadioGroup.setVisibility(View.VISIBLE);
			// Buttons 3 to 5 are labelled with the day of the month plus the SolarCalendar weekday
			// text with "星期" removed, for the same offsets 2, 3 and 4 days used by the
			// checked-change handler.
			dateRbtn1.setText("今天");
			dateRbtn2.setText("明天");
			String week;
			
			Calendar cal= Calendar.getInstance();
			cal.add(Calendar.DATE, 2);
			week=SolarCalendar.getWeekDayZhouByDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
			week = week.replace("星期", "");
			dateRbtn3.setText(cal.get(Calendar.DAY_OF_MONTH)+"("+week+")");
			
			cal.add(Calendar.DATE, 1);
			week=SolarCalendar.getWeekDayZhouByDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
			week = week.replace("星期", "");
			dateRbtn4.setText(cal.get(Calendar.DAY_OF_MONTH)+"("+week+")");
			
			cal.add(Calendar.DATE, 1);
			week=SolarCalendar.getWeekDayZhouByDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
			week = week.replace("星期", "");
			dateRbtn5.setText(cal.get(Calendar.DAY_OF_MONTH)+"("+week+")");
		}

		// Shown right away from the extras; when they are missing, the text is redone after the
		// SolarCalendar fallback below.
		editDate.setText(intentMonth + "月" + intentDay + "日");
		Log.i("pppp", "year = " + intentYear + ", month = " + intentMonth
				+ ",day = " + intentDay);

		// A new entry hides the date button and shows backfill, which works only when the target
		// date equals the SolarCalendar.this* date.
		if (intentID == -1) {

			btnData.setVisibility(View.GONE);
			btnAfter.setVisibility(View.VISIBLE);

			if (intentYear == -1 || intentMonth == -1 || intentDay == -1) {

				intentYear = SolarCalendar.thisYear;
				intentMonth = SolarCalendar.thisMonth;
				intentDay = SolarCalendar.thisDay;
				isToday = true;
				editDate.setText(intentMonth + "月" + intentDay + "日");
			} else {
				if (intentYear == SolarCalendar.thisYear
						&& intentMonth == SolarCalendar.thisMonth
						&& intentDay == SolarCalendar.thisDay) {
					isToday = true;
				} else {
					btnAfter.setTextColor(getResources().getColor(
							R.color.umeng_socialize_edit_bg));
					btnAfter.setBackgroundResource(R.drawable.button_normal);
					// Combined with setOnClickListener skipping this button when isToday is false,
					// this keeps backfill out of reach for other dates.
					btnAfter.setClickable(false);
					isToday = false;
				}
			}

		} else {

			btnData.setVisibility(View.VISIBLE);
			btnAfter.setVisibility(View.GONE);
			isUpData = true;
			isUpDataMoney = true;
			Log.i("addACC", "intentID = " + intentID);
			// A local record used only to fill the text pieces; saveAccount loads the record again
			// by intentID.
			AccountVo accountVo = dao.getAccountByID(intentID);
			intentOldYear = accountVo.getHappenedYear();
			// The flag checks mirror saveAccount: IsRepeat 0 marks a repeat mother, whose stored
			// repeat content, such as "每周周三", becomes timeText. The mode flags stay false, so
			// saving goes to the update branch.
			if (accountVo.getIsRepeat() == 0) {
				repeatOrAfter = "重复";
				timeText = accountVo.getRepeatContent();
				moneyText = accountVo.getMoney();

				if (accountVo.getAccountTypeId() == 1) {
					payOrIncome = "支出";
					// Expenses rebuild happened from the detail subject plus content, and incomes
					// from the subject plus content, matching how saveAccount split them.
					happened = accountVo.getDetailSubject()
							+ accountVo.getContent();
				} else {
					payOrIncome = "收入";
					happened = accountVo.getSubject() + accountVo.getContent();
				}

			} else if (accountVo.getIsAfter() == 0) {
				repeatOrAfter = "补记";
				// A backfill reloads its stored afterContent, such as "昨天", which the update
				// branch then treats as unchanged.
				timeText = accountVo.getAfterContent();
				moneyText = accountVo.getMoney();

				if (accountVo.getAccountTypeId() == 1) {
					payOrIncome = "支出";
					happened = accountVo.getDetailSubject()
							+ accountVo.getContent();
				} else {
					payOrIncome = "收入";
					happened = accountVo.getSubject() + accountVo.getContent();
				}

			} else {
				repeatOrAfter = "";
				moneyText = accountVo.getMoney();
				// A plain record is shown as "M月D日" built from its stored month and day, a form
				// the update branch can parse again.
				timeText = accountVo.getHappenedMonth() + "月"
						+ accountVo.getHappenedDay() + "日";
				if (accountVo.getAccountTypeId() == 1) {
					payOrIncome = "支出";
					happened = accountVo.getDetailSubject()
							+ accountVo.getContent();
				} else {
					payOrIncome = "收入";
					happened = accountVo.getSubject() + accountVo.getContent();
				}

			}

		}

	}

	// 初始化布局控件
	private void findView() {

		
		// Every view used by the other methods is looked up here, so this must run before initView
		// and before the adapters are attached.
		payOrIncomGroup = (RadioGroup) findViewById(R.id.add_account_payOrIncome_group);
		btnPay = (RadioButton) findViewById(R.id.add_account_pay_btn);
		btnIncome = (RadioButton) findViewById(R.id.add_account_income_btn);
		btnAfter = (Button) findViewById(R.id.add_account_after_btn);
		btnData = (Button) findViewById(R.id.add_account_data_btn);
		btnRepeat = (Button) findViewById(R.id.add_account_repeat_btn);

		accountBack = (ImageView) findViewById(R.id.add_account_back);
		accountEditText = (EditText) findViewById(R.id.add_account_editText);

		repeatEveryDay = (Button) findViewById(R.id.add_account_repeat_btn_everyday);
		repeatEveryWeek = (Button) findViewById(R.id.add_account_repeat_btn_everyweek);
		repeatEveryMonth = (Button) findViewById(R.id.add_account_repeat_btn_everymonth);
		repeatEveryYear = (Button) findViewById(R.id.add_account_repeat_btn_everyyear);

		contentTitleText = (TextView) findViewById(R.id.add_account_text_content_title);
		contentTitleWrite = (TextView) findViewById(R.id.add_account_text_write);

		accountOK = (ImageView) findViewById(R.id.add_account_finish);

		repeatLinearLayout = (LinearLayout) findViewById(R.id.add_account_repeat_layout);
		payContentLayout = (LinearLayout) findViewById(R.id.add_Account_pay_content_layout);

		myCalculateGridView = (MyGridView) findViewById(R.id.add_account_calculact_gridView);
		afterGridView = (MyGridView) findViewById(R.id.add_account_after_gridView);
		paycontentGridView = (MyGridView) findViewById(R.id.add_account_pay_content_gridView);
		incomecontentGridView = (MyGridView) findViewById(R.id.add_account_income_content_gridView);

		accountEditText = (EditText) findViewById(R.id.add_account_editText);

		repeatEveryWeekGridView = (MyGridView) findViewById(R.id.add_account_everyWeek_gridView);
		repeatEveryMonthGridView = (MyGridView) findViewById(R.id.add_account_everyMonth_gridView);
		repeatEveryYearGridView = (MyGridView) findViewById(R.id.add_account_everyYear_gridView);

		editDate = (TextView) findViewById(R.id.add_account_dateText);
		dateTitle = (TextView) findViewById(R.id.add_account_date_title);
		
		dateRadioGroup = (RadioGroup) findViewById(R.id.add_account_date_radioGroup);
		dateRbtn1 = (RadioButton) findViewById(R.id.add_account_date_rbtn1);
		dateRbtn2 = (RadioButton) findViewById(R.id.add_account_date_rbtn2);
		dateRbtn3 = (RadioButton) findViewById(R.id.add_account_date_rbtn3);
		dateRbtn4 = (RadioButton) findViewById(R.id.add_account_date_rbtn4);
		dateRbtn5 = (RadioButton) findViewById(R.id.add_account_date_rbtn5);
		dateRbtn6 = (RadioButton) findViewById(R.id.add_account_date_rbtn6);
	}

	/**
	 * 计算金额
	 * 
	 * @param moneyCal
	 * @return
	 */
	private double calculateMoney(String moneyCal) {

		// × and ÷ become * and /, and "=" is appended before the string is handed to
		// CaculateFunction.Evaluate. The result is rounded to two decimals with "#.00", so 10÷3
		// gives 3.33.
		String s = moneyCal.replace("×", "*").replace("÷", "/") + "=";
		isCalculateResult = true;

		DecimalFormat df = new DecimalFormat("#.00");
		String moneyStr = df.format(Double.parseDouble(CaculateFunction
				.Evaluate(s)));

		return Double.parseDouble(moneyStr);
	}

	/**
	 * 设置支出的项目
	 * 
	 * @return
	 */
	private String setPaySubject() {

		String subject;

		// Maps the picked item to one of six category characters by exact match; any other item,
		// including user-added items, gets "综".
		if (happened.equals("早餐") || happened.equals("中餐")
				|| happened.equals("晚餐") || happened.equals("饮料")
				|| happened.equals("水果") || happened.equals("买菜")) {

			subject = "食";
		} else if (happened.equals("公交") || happened.equals("地铁")
				|| happened.equals("打车") || happened.equals("加油")
				|| happened.equals("停车费") || happened.equals("保养")) {

			subject = "行";
		} else if (happened.equals("衣服") || happened.equals("鞋子")
				|| happened.equals("包包") || happened.equals("饰品")
				|| happened.equals("护肤") || happened.equals("美发")) {

			subject = "衣";
		} else if (happened.equals("聚餐") || happened.equals("K歌")
				|| happened.equals("电影") || happened.equals("健身")
				|| happened.equals("咖啡") || happened.equals("爱好")) {

			subject = "玩";
		} else if (happened.equals("房租") || happened.equals("房贷")
				|| happened.equals("水费") || happened.equals("电费")
				|| happened.equals("宽带") || happened.equals("煤气")) {

			subject = "住";
		} else {
			subject = "综";
		}

		return subject;
	}

	/**
	 * 根据按钮状态，设置文本内容
	 */
	private void setEditText() {

		// Both layouts put the pieces in the order repeatOrAfter, timeText, payOrIncome,
		// moneyText, happened, separated by spaces; saveAccount strips out these same pieces.
		if (!(repeatOrAfter == "") && !(repeatOrAfter.length() == 0)) {
			accountEditText.setText(" " + repeatOrAfter + " " + timeText + " "
					+ payOrIncome + " " + moneyText + " " + happened);
		} else {
			accountEditText.setText(repeatOrAfter + " " + timeText + " "
					+ payOrIncome + " " + moneyText + " " + happened);
		}

	}

	/**
	 * 补记为点击效果
	 * 
	 * @param dataText
	 */
	private void setAfterTimeForOnClick(String dataText) {

		// 点击“昨天”按钮
		if (dataText.equals("昨天")) {
			// The four fixed words replace whatever date has been typed so far.
			timeText = dataText;
			return;
		}
		// 点击“前天”按钮
		else if (dataText.equals("前天")) {
			timeText = dataText;
			return;
		}
		// 点击“本周某天”按钮
		else if (dataText.equals("本周某天")) {
			timeText = dataText;
			return;
		}
		// 点击“上周某天”按钮
		else if (dataText.equals("上周某天")) {
			timeText = dataText;
			return;
		} else {
			// 非上述操作下
			// 时间文本为“昨天”“前天”“本周某天”“上周某天”时，点击数字重新输入
			if (timeText.equals("昨天") || timeText.equals("前天")
					|| timeText.equals("本周某天") || timeText.equals("上周某天")) {
				// After a fixed word, a digit other than 0 starts a new date, and "月", "日" and "0"
				// are ignored.
				if (!dataText.equals("月") && !dataText.equals("日")
						&& !dataText.equals("0")) {
					timeText = dataText;
				}
				return;
			}
			// 时间文本中不包含"月"和"日"
			if (!timeText.contains("月") && !timeText.contains("日")) {
				// 如果时间文本为"1"
				if (timeText.length() == 1 && timeText.equals("1")) {
					// After a leading "1", the keys 0, 1 and 2 make a two-digit month from 10 to
					// 12, and "月" closes month 1; any other digit replaces it.
					if (dataText.equals("0") || dataText.equals("1")
							|| dataText.equals("2")) {
						timeText = timeText + dataText;
					} else if (dataText.equals("月")) {
						timeText = timeText + dataText;
					} else if (dataText.equals("日")) {
						Toast.makeText(AddAccountActivity.this, "请先输入月份",
								Toast.LENGTH_SHORT).show();
					} else {
						timeText = dataText;
					}
					return;
				}
				// 如果点击的是月
				if (dataText.equals("月")) {
					// "月" is appended only after a month number, so "5" becomes "5月".
					if (!timeText.equals("") && !timeText.equals("0")) {
						timeText = timeText + dataText;
					}
				}
				// 如果点击的是日
				else if (dataText.equals("日")) {

					Toast.makeText(AddAccountActivity.this, "请先输入月份",
							Toast.LENGTH_SHORT).show();

				} else {
					// Any digit other than 0 replaces a one-digit month, so months stay in the
					// range 1 to 9 unless they start with "1".
					if (!dataText.equals("0"))
						timeText = dataText;
				}

				// 已经包含"月"，不包含"日"
			} else if (timeText.contains("月") && !timeText.contains("日")) {
				// 选择的文本不是“月”的情况下
				if (!dataText.equals("月")) {
					// 用"月"对时间文本进行分割
					String[] strTime = timeText.split("月");
					// Two pieces means at least one day digit follows "月", as in "3月1"; text such
					// as "3月" is handled by the else branch below.
					if (strTime.length == 2) {
						// 用"月"分割后的文本长度为2
						// 判断"月"后面是否为空白，为空白为true
						if (strTime[1].length() == 0) {
							if (dataText.equals("日")) {

								Toast.makeText(AddAccountActivity.this,
										"请选择日期", Toast.LENGTH_SHORT).show();
							} else {
								if (!dataText.equals("0"))
									timeText = timeText + dataText;
							}

							// "月"后面有内容，则取得日的文本内容
						} else {
							// 将用月分割后的月份的一串数字转为数字
							int month = Integer.parseInt(strTime[0]);
							// 将用月分割后的日的一串数字转为数字
							int day = Integer.parseInt(strTime[1]);
							// After a day of 1 or 2, another digit or "日" is appended, giving days
							// up to 29 such as "3月12" or "3月1日".
							if (day == 1 || day == 2) {
								if (dataText.equals("日")) {
									timeText = timeText + dataText;
								} else if (!dataText.equals("月")) {
									timeText = timeText + dataText;
								}
							} else if (day == 3) {
								// After a day of 3, "1" is appended only for 31-day months, and
								// for other months it replaces the 3, so "4月3" becomes "4月1". "0"
								// and "日" are appended, and other digits replace the 3.
								if (dataText.equals("月")) {

								} else if (dataText.equals("1")) {
									// 输入31号时，只有1、3、5、7、8、10、12月可以追加
									if (month == 1 || month == 3 || month == 5
											|| month == 7 || month == 8
											|| month == 10 || month == 12) {
										timeText = timeText + dataText;
									} else {
										timeText = timeText.substring(0,
												timeText.length() - 1)
												+ dataText;
									}
								} else if (dataText.equals("0")
										|| dataText.equals("日")) {
									timeText = timeText + dataText;
								} else {
									timeText = timeText.substring(0,
											timeText.length() - 1) + dataText;
								}

							} else {
								// 如果day大于3，则不能再追加数字
								if (dataText.equals("日")) {
									// For a day of 4 to 9 or any two-digit day, "日" closes the
									// date and any other key replaces the whole day. For example,
									// "3月15" plus 7 gives "3月7", and "3月5" plus 7 also gives
									// "3月7".
									timeText = timeText + dataText;
								} else {
									// 如果大于9的点击，则扔掉之前日期的两位数，
									// 增加点击的按钮
									if (day > 9) {
										timeText = timeText.substring(0,
												timeText.length() - 2)
												+ dataText;

									} else {
										// 日期小于十，去除最后一位有效数字，增加被点击的
										timeText = timeText.substring(0,
												timeText.length() - 1)
												+ dataText;
									}
								}
							}
						}
						// 日期的分割结果不等于2的情况下
					} else {
						// Reached for "3月", since Java's split drops the empty trailing piece: a
						// first day digit other than 0 is appended, and "月", "日" and "0" are
						// ignored.
						if (dataText.equals("月") || dataText.equals("日")
								|| dataText.equals("0")) {

						} else {
							timeText = timeText + dataText;
						}
					}

				}
			} else {
				// 已包含"日"，重新输入
				timeText = dataText;
			}
		}

	}

	/**
	 * Builds a day of the month such as "15日" for the monthly period. saveAccount requires the "日"
	 * suffix and parses the number before it.
	 */
	private void setRepeatMonthTimeForOnClick(String monthDayText) {

		// From an empty or "不定期" time, a digit from 1 to 9 starts the day, while "日" and "0" are
		// ignored.
		if (timeText.equals("") || timeText.equals("每月不定期") || timeText.equals("不定期")) {
			if (monthDayText.equals("日") || monthDayText.equals("0")) {

			} else {
				timeText = monthDayText;
			}

		} else if (timeText.equals("1") || timeText.equals("2")) {
			// After "1" or "2", any key is appended, so "1" becomes "15" or "1日".
			timeText = timeText + monthDayText;

		} else if (timeText.equals("3")) {
			// After "3", only "1", "0" and "日" are appended; other digits start over.
			if (monthDayText.equals("1") || monthDayText.equals("0")
					|| monthDayText.equals("日")) {
				timeText = timeText + monthDayText;
			} else {
				timeText = monthDayText;
			}
		} else if (monthDayText.equals("日")) {
			// Any other day, such as "15" or "4", is closed with "日", and a digit other than 0
			// replaces it, so "12" plus "3" gives "3".
			timeText = timeText + monthDayText;
		} else {
			if (!monthDayText.equals("0")) {
				timeText = monthDayText;
			}
		}

	}

	// 每年时间处理
	private void setRepeatYearTimeForOnClick(String dataText) {

		// Applies the same month and day rules as setAfterTimeForOnClick, checking the "月"/"日"
		// state first, and has no fixed words.
		if (timeText.contains("月") || timeText.contains("日")) {
			// 已经包含"月"，不包含"日"
			if (timeText.contains("月") && !timeText.contains("日")) {
				// 选择的文本不是“月”的情况下
				if (!dataText.equals("月")) {
					// 用"月"对时间文本进行分割
					String[] strTime = timeText.split("月");
					// As in the backfill grid, two pieces means day digits already follow "月";
					// bare "M月" goes to the else branch.
					if (strTime.length == 2) {
						// 用"月"分割后的文本长度为2
						// 判断"月"后面是否为空白，为空白为true
						if (strTime[1].length() == 0) {
							if (dataText.equals("日")) {
								// 显示提示吐司
								Toast.makeText(AddAccountActivity.this,
										"请选择日期", Toast.LENGTH_SHORT).show();
							} else {
								if (!dataText.equals("0"))
									timeText = timeText + dataText;
							}

							// "月"后面有内容，则取得日的文本内容
						} else {
							// 将用月分割后的月份的一串数字转为数字
							int month = Integer.parseInt(strTime[0]);
							// 将用月分割后的日的一串数字转为数字
							int day = Integer.parseInt(strTime[1]);
							// Days 1 and 2 accept another digit or "日", day 3 accepts "1" only for
							// 31-day months, and larger days can only be closed with "日" or
							// replaced.
							if (day == 1 || day == 2) {
								if (dataText.equals("日")) {
									timeText = timeText + dataText;
								} else if (!dataText.equals("月")) {
									timeText = timeText + dataText;
								}
							} else if (day == 3) {
								if (dataText.equals("月")) {

								} else if (dataText.equals("1")) {
									// 输入31号时，只有1、3、5、7、8、10、12月可以追加
									if (month == 1 || month == 3 || month == 5
											|| month == 7 || month == 8
											|| month == 10 || month == 12) {
										timeText = timeText + dataText;
									} else {
										timeText = timeText.substring(0,
												timeText.length() - 1)
												+ dataText;
									}
								} else if (dataText.equals("0")
										|| dataText.equals("日")) {
									timeText = timeText + dataText;
								} else {
									timeText = timeText.substring(0,
											timeText.length() - 1) + dataText;
								}

							} else {
								// 如果day大于3，则不能再追加数字
								if (dataText.equals("日")) {
									timeText = timeText + dataText;
								} else {
									// 如果大于9的点击，则扔掉之前日期的两位数，
									// 增加点击的按钮
									if (day > 9) {
										timeText = timeText.substring(0,
												timeText.length() - 2)
												+ dataText;

									} else {
										// 日期小于十，去除最后一位有效数字，增加被点击的
										timeText = timeText.substring(0,
												timeText.length() - 1)
												+ dataText;
									}
								}
							}
						}
						// 日期的分割结果不等于2的情况下
					} else {
						// After a bare "M月", the first day digit other than 0 is appended.
						if (dataText.equals("月") || dataText.equals("日")
								|| dataText.equals("0")) {

						} else {
							timeText = timeText + dataText;
						}
					}

				}
			} else {
				// 已包含"日"，重新输入
				timeText = dataText;
			}
			// 时间文本中不包含"月"和"日"
		} else {
			// 如果时间文本为"1"
			if (timeText.length() == 1 && timeText.equals("1")) {
				// A leading "1" can grow into month 10, 11 or 12, or be closed with "月".
				if (dataText.equals("0") || dataText.equals("1")
						|| dataText.equals("2")) {
					timeText = timeText + dataText;
				} else if (dataText.equals("月")) {
					timeText = timeText + dataText;
				} else if (dataText.equals("日")) {
					Toast.makeText(AddAccountActivity.this, "请先输入月份",
							Toast.LENGTH_SHORT).show();
				} else {
					timeText = dataText;
				}
				return;
			}
			// 如果点击的是月
			if (dataText.equals("月")) {
				// "月" needs a month number before it, and "0" never starts a month.
				if (!timeText.equals("") && !timeText.equals("0")) {
					timeText = timeText + dataText;
				}
			}
			// 如果点击的是日
			else if (dataText.equals("日")) {

				Toast.makeText(AddAccountActivity.this, "请先输入月份",
						Toast.LENGTH_SHORT).show();

			} else {
				if (!dataText.equals("0"))
					timeText = dataText;
			}

		}

	}

	/**
	 * 获取系统当前日期
	 * 
	 * @return
	 */
	public static String getStringDate() {
		// Formats the current time as year-month-day hours:minutes:seconds on a 24-hour clock;
		// saveAccount uses it for both creation and update times.
		Date currentTime = new Date();
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(currentTime);
	}
}
