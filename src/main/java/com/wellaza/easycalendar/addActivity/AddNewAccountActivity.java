/*
 * Lets the user record a new income or expense entry, or edit a stored one, through a type toggle,
 * a subject picker, a multi-select detail grid, a custom amount keypad, an optional row of six
 * date shortcuts and a remark field. Button and keypad choices write into shared fields:
 * payOrIncomeStr, money, subject, subjectDetail and the three date ints. After each such choice,
 * setEditText rebuilds the summary line from those fields. onResume wires the listeners, reloads
 * the option lists and builds the adapters before the one-time intent setup, because that setup
 * checks radio buttons whose listeners rewrite the shared fields and refresh the adapters. doSave
 * checks the fields, builds an AccountVo, saves or updates it through AccountDAO, passes it to
 * UPLoadUserInfo and closes the screen.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.ScheduleTypeActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 记账的Activity
 */

public class AddNewAccountActivity extends Activity implements View.OnClickListener {

    //标题
    private TextView titleText;
    //日期
    private TextView dateText;
    //编辑显示
    private EditText editText;
    /**
     * Remark field. It keeps its normal input type, so it gets the system keyboard, unlike the
     * summary field. doSave reads its text straight from the view.
     */
    private EditText contentText;
    //保存按钮
    private ImageView saveImg;
    //返回按钮
    private ImageView backImg;
    //收入或支出分组
    private RadioGroup payOrIncomeGroup;
    //支出类型分组
    private RadioGroup paySubjectGroup;
    //日期分组
    private RadioGroup dateGroup;
    //支出详情GridView
    private GridView paySubjecuDetailGridView;
    //收入类型GridView
    private GridView incomSubjectGridView;
    //金额键盘
    private GridView moneyGridView;
    //收入/支出标签
    private RadioButton payRbtn;
    private RadioButton incomeRbtn;
    //支出子类型
    private RadioButton paySubRtn1;
    private RadioButton paySubRtn2;
    private RadioButton paySubRtn3;
    private RadioButton paySubRtn4;
    private RadioButton paySubRtn5;
    private RadioButton paySubRtn6;


    /**
     * Date shortcuts for today plus 0 to 5 days, in this order. They and their group are shown
     * only when the screen is opened with fromList set.
     */
    private RadioButton dateRbtn1;
    private RadioButton dateRbtn2;
    private RadioButton dateRbtn3;
    private RadioButton dateRbtn4;
    private RadioButton dateRbtn5;
    private RadioButton dateRbtn6;

    //支出
    private LinearLayout payLayout;
    //收入
    private LinearLayout incomeLayout;

    /**
     * Heading over the date shortcut row, shown or hidden together with dateGroup in
     * getIntentAndInitView.
     */
    private TextView dateTextView;


    //intent传来的值：
    private int intentID;
    /**
     * Date of the entry, with a 1-based month. It starts from the intent extras (-1 when an extra
     * is missing). It is overwritten from the stored record when editing, and again by any date
     * shortcut. doSave writes these three values as they stand.
     */
    private int intentYear;
    private int intentMonth;
    private int intentDay;

    //来自日程列表的动作
    private boolean fromList;

    //支出类型
    private String subject = "";
    //支出类型细节
    private String subjectDetail = "";
    //金额
    private String money = "";
    //备注
    private String content = "";
    //收入 或 支出标签
    private String payOrIncomeStr = "";

    //支出详情的内容
    private ArrayList<String> payEatContent;
    private ArrayList<String> payWalkContent;
    private ArrayList<String> payClothesContent;
    private ArrayList<String> payFunContent;
    private ArrayList<String> payHomeContent;
    private ArrayList<String> payOtherContent;

    //支出细节标签
    private int paySubTag = 1;


    //收入的详情内容
    private ArrayList<String> incomeContent;
    //数字键盘的内容
    private String[] moneyContent = {"1", "2", "4", "6", "8", ".", "0", "3", "5", "7", "9"};

    //数据库
    private AccountDAO dao;

    //收支类型ID
    private int accountTypeID;

    //是否是更新
    private boolean isUpdate = false;

    //intent的值是否已应用
    private boolean intentApplied = false;

    //类型的Adapter
    private IncomeSubjectAdapter incomeSubjectAdapter;
    /**
     * New instances are made on every onResume by setAdapter. The listeners and initUpdate call
     * notifyDataSetChanged on these, so they must exist before getIntentAndInitView runs.
     */
    private PayDetailAdapter payDetailAdapter;
    private MoneyAdapter moneyAdapter;


    /**
     * Only binds views, opens the DAO and turns off the soft keyboard for the summary field.
     * Listeners, lists, adapters and intent values are set up in onResume instead, so the lists
     * are fetched again each time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_account);

        //获取组件
        findView();

        //数据库
        dao = new AccountDAO(this);

        //禁用系统的软件盘
        editText.setInputType(InputType.TYPE_NULL);

    }

    /**
     * Runs on first start and on every return, and the order of steps matters. Listeners and
     * adapters must be in place before getIntentAndInitView, because checking buttons there fires
     * the listeners, which use payDetailAdapter, and initUpdate notifies both subject adapters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //监听
        setOnClickListener();
        //监听
        setOnCheckListener();

        //初始化GridView的内容
        initGridViewDate();

        //设置Adapter
        setAdapter();

        //初始化值
        if (!intentApplied) {
            // Runs once per instance. Without the flag, a later resume would read the intent
            // again, check the expense button again and reset money, subject and detail.
            getIntentAndInitView();
            intentApplied = true;
        }

    }

    /**
     * Hides any open soft keyboard, such as the remark field's, before the activity leaves the
     * foreground. peekDecorView returns null when the window has no decor yet, and that case is
     * skipped.
     */
    @Override
    protected void onPause() {

        //关闭软件盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        super.onPause();
    }


    /**
     * 初始化GridView的内容
     */
    private void initGridViewDate() {
        // Each list is fetched by ScheduleTypeActivity.loadScheduleType under its own id. The six
        // expense detail lists are picked by paySubTag 1 to 6 in the order written here, and the
        // last list holds the income subjects.
        payEatContent = ScheduleTypeActivity.loadScheduleType(this, 13);
        payWalkContent = ScheduleTypeActivity.loadScheduleType(this, 14);
        payClothesContent = ScheduleTypeActivity.loadScheduleType(this, 15);
        payFunContent = ScheduleTypeActivity.loadScheduleType(this, 16);
        payHomeContent = ScheduleTypeActivity.loadScheduleType(this, 17);
        payOtherContent = ScheduleTypeActivity.loadScheduleType(this, 18);

        incomeContent = ScheduleTypeActivity.loadScheduleType(this, 10);
    }

    /**
     * Each call makes new adapter instances. They read the activity's fields directly, so no data
     * is passed in.
     */
    private void setAdapter() {
        moneyAdapter = new MoneyAdapter();
        moneyGridView.setAdapter(moneyAdapter);

        payDetailAdapter = new PayDetailAdapter();
        paySubjecuDetailGridView.setAdapter(payDetailAdapter);

        incomeSubjectAdapter = new IncomeSubjectAdapter();
        incomSubjectGridView.setAdapter(incomeSubjectAdapter);
    }

    //选择监听
    private void setOnCheckListener() {
        //支出或收入
        payOrIncomeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Switching between expense and income clears money, subject and detail and unchecks
            // all six pay subjects, so an entry never keeps values picked under the other type.
            // accountTypeID gets 1 for expense and 0 for income, the same mapping doSave uses.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                switch (checkID) {
                    case R.id.add_new_account_pay_btn:
                        payRbtn.setTextColor(0xffffffff);
                        incomeRbtn.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        payLayout.setVisibility(View.VISIBLE);
                        incomeLayout.setVisibility(View.GONE);
                        payOrIncomeStr = "支出";
                        money = "";
                        subject = "";
                        subjectDetail = "";
                        paySubRtn1.setChecked(false);
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn2.setChecked(false);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setChecked(false);
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setChecked(false);
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setChecked(false);
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setChecked(false);
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        accountTypeID = 1;
                        break;

                    case R.id.add_new_account_income_btn:
                        incomeRbtn.setTextColor(0xffffffff);
                        payRbtn.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        incomeLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.GONE);
                        payOrIncomeStr = "收入";
                        money = "";
                        subject = "";
                        subjectDetail = "";
                        paySubRtn1.setChecked(false);
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn2.setChecked(false);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setChecked(false);
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setChecked(false);
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setChecked(false);
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setChecked(false);
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        accountTypeID = 0;
                        break;
                }
                // Runs after either case, so the summary shows the cleared state, e.g. only the
                // type word.
                setEditText();
            }

        });

        //支出的类型
        paySubjectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Puts the checked pay subject's label into subject and its position 1 to 6 into
            // paySubTag, which tells PayDetailAdapter which detail list to show. Only the checked
            // button is drawn white.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                switch (checkID) {
                    case R.id.add_new_account_pay_subject_rbtn1:
                        subject = paySubRtn1.getText().toString();
                        paySubRtn1.setTextColor(0xffffffff);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubTag = 1;
                        break;
                    case R.id.add_new_account_pay_subject_rbtn2:
                        subject = paySubRtn2.getText().toString();
                        paySubRtn2.setTextColor(0xffffffff);
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubTag = 2;
                        break;
                    case R.id.add_new_account_pay_subject_rbtn3:
                        subject = paySubRtn3.getText().toString();
                        paySubRtn3.setTextColor(0xffffffff);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubTag = 3;
                        break;
                    case R.id.add_new_account_pay_subject_rbtn4:
                        subject = paySubRtn4.getText().toString();
                        paySubRtn4.setTextColor(0xffffffff);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubTag = 4;
                        break;
                    case R.id.add_new_account_pay_subject_rbtn5:
                        subject = paySubRtn5.getText().toString();
                        paySubRtn5.setTextColor(0xffffffff);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubTag = 5;
                        break;
                    case R.id.add_new_account_pay_subject_rbtn6:
                        subject = paySubRtn6.getText().toString();
                        paySubRtn6.setTextColor(0xffffffff);
                        paySubRtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubRtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        paySubTag = 6;
                        break;
                }
                // Details belong to a single subject, so they are dropped on every subject change.
                // The notify redraws the grid with the new subject's list.
                subjectDetail = "";
                setEditText();
                payDetailAdapter.notifyDataSetChanged();
            }

        });

        //日期
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Each shortcut sets the date to today plus 0 to 5 days and highlights only its own
            // button. The date label and the summary are refreshed after the switch.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
                switch (checkID) {
                    case R.id.add_new_account_date_rbtn1:
                        Calendar c = Calendar.getInstance();
                        intentYear = c.get(Calendar.YEAR);
                        intentMonth = c.get(Calendar.MONTH) + 1;
                        intentDay = c.get(Calendar.DAY_OF_MONTH);
                        dateRbtn1.setTextColor(0xffffffff);
                        dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        break;

                    case R.id.add_new_account_date_rbtn2:
                        Calendar c1 = Calendar.getInstance();
                        // Calendar.add carries across month and year ends: from 31 December,
                        // adding 1 gives 1 January of the next year, so intentYear changes too.
                        // MONTH is 0-based, hence the +1.
                        c1.add(Calendar.DAY_OF_MONTH, 1);
                        intentYear = c1.get(Calendar.YEAR);
                        intentMonth = c1.get(Calendar.MONTH) + 1;
                        intentDay = c1.get(Calendar.DAY_OF_MONTH);
                        dateRbtn2.setTextColor(0xffffffff);
                        dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        break;
                    case R.id.add_new_account_date_rbtn3:
                        Calendar c2 = Calendar.getInstance();
                        c2.add(Calendar.DAY_OF_MONTH, 2);
                        intentYear = c2.get(Calendar.YEAR);
                        intentMonth = c2.get(Calendar.MONTH) + 1;
                        intentDay = c2.get(Calendar.DAY_OF_MONTH);
                        dateRbtn3.setTextColor(0xffffffff);
                        dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        break;
                    case R.id.add_new_account_date_rbtn4:
                        Calendar c3 = Calendar.getInstance();
                        c3.add(Calendar.DAY_OF_MONTH, 3);
                        intentYear = c3.get(Calendar.YEAR);
                        intentMonth = c3.get(Calendar.MONTH) + 1;
                        intentDay = c3.get(Calendar.DAY_OF_MONTH);
                        dateRbtn4.setTextColor(0xffffffff);
                        dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        break;
                    case R.id.add_new_account_date_rbtn5:
                        Calendar c4 = Calendar.getInstance();
                        c4.add(Calendar.DAY_OF_MONTH, 4);
                        intentYear = c4.get(Calendar.YEAR);
                        intentMonth = c4.get(Calendar.MONTH) + 1;
                        intentDay = c4.get(Calendar.DAY_OF_MONTH);
                        dateRbtn5.setTextColor(0xffffffff);
                        dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        break;
                    case R.id.add_new_account_date_rbtn6:
                        Calendar c5 = Calendar.getInstance();
                        c5.add(Calendar.DAY_OF_MONTH, 5);
                        intentYear = c5.get(Calendar.YEAR);
                        intentMonth = c5.get(Calendar.MONTH) + 1;
                        intentDay = c5.get(Calendar.DAY_OF_MONTH);
                        dateRbtn6.setTextColor(0xffffffff);
                        dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
                        break;
                }

                // Shows only month and day, e.g. 3月7日. The year stays in intentYear.
                dateText.setText(intentMonth + "月" + intentDay + "日");

                setEditText();
            }

        });
    }

    /**
     * 工具方法，设置显示窗口的值
     */
    private void setEditText() {
        // Joins the non-empty parts with single spaces, in the order type, amount, subject,
        // detail, so empty parts leave no extra gaps. Example: type 支出, money 12.5 and an empty
        // subject give "支出 12.5". A non-empty subjectDetail keeps its trailing space.
        String str = "";

        if (payOrIncomeStr.length() != 0) {
            str = str + payOrIncomeStr;
        }

        if (money.length() != 0) {
            if (str.length() == 0) {
                str = str + money;
            } else {
                str = str + " " + money;
            }
        }

        if (subject.length() != 0) {
            if (str.length() == 0) {
                str = str + subject;
            } else {
                str = str + " " + subject;
            }
        }

        if (subjectDetail.length() != 0) {
            if (str.length() == 0) {
                str = str + subjectDetail;
            } else {
                str = str + " " + subjectDetail;
            }
        }

        editText.setText(str);
    }


    //监听
    private void setOnClickListener() {
        // Both images are handled by this activity's onClick.
        saveImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * 初始化数据，由是否有intent决定，还有是否是来自列表的动作
     */
    private void getIntentAndInitView() {
        // Reads the intent. AccountID selects edit mode, year, month and day give the date, and
        // fromList shows the date shortcuts. A missing extra comes back as -1 or false.
        titleText.setText("记账");

        Intent intent = getIntent();
        intentID = intent.getIntExtra("AccountID", -1);
        intentYear = intent.getIntExtra("year", -1);
        intentMonth = intent.getIntExtra("month", -1);
        intentDay = intent.getIntExtra("day", -1);
        fromList = intent.getBooleanExtra("fromList", false);

        // The date label is set only when all three parts were passed; otherwise it keeps its
        // layout text.
        if (intentYear != -1 && intentMonth != -1 && intentDay != -1) {
            dateText.setText(intentMonth + "月" + intentDay + "日");
        }

        payOrIncomeStr = "支出";
        // Expense is the default type. Checking it fires the type listener when the check changes,
        // which clears the amount and subject fields and sets accountTypeID to 1.
        payRbtn.setChecked(true);
        payRbtn.setTextColor(0xffffffff);

        setEditText();

        // Called after the defaults, so a stored record's type, date and values replace them.
        initUpdate();

        // When opened from the list, the date is picked with the shortcut row. Otherwise the row
        // is hidden and the date label greyed, and the date comes from the intent or the record.
        if (fromList) {
            //设置组件的值
            dateTextView.setVisibility(View.VISIBLE);
            dateGroup.setVisibility(View.VISIBLE);
            dateText.setTextColor(getResources().getColor(R.color.all_text_color_one));

            //初始化日期
            dateRbtn1.setText("今天");
            dateRbtn2.setText("明天");

            String str;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 2);
            str = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            str = str.replace("星期", "");
            // Buttons 3 to 6 show the day of the month for today plus 2, 3, 4 and 5, with c
            // advanced one day before each. On 30 April, for example, they read 2, 3, 4 and 5.
            dateRbtn3.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            c.add(Calendar.DAY_OF_MONTH, 1);
            str = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            str = str.replace("星期", "");
            dateRbtn4.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            c.add(Calendar.DAY_OF_MONTH, 1);
            str = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            str = str.replace("星期", "");
            dateRbtn5.setText(c.get(Calendar.DAY_OF_MONTH) + "");
            c.add(Calendar.DAY_OF_MONTH, 1);
            str = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            str = str.replace("星期", "");
            dateRbtn6.setText(c.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            // Without fromList the user cannot change the date on this screen.
            dateTextView.setVisibility(View.GONE);
            dateGroup.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#A6A6A6"));
        }

    }

    /**
     * 初始化更新
     */
    private void initUpdate() {

        // Edit mode happens only when an AccountID was passed. It loads the record, copies its
        // date, type, subject, amount, remark and detail into the fields, and sets isUpdate so
        // doSave updates the row instead of inserting one.
        if (intentID != -1) {
            titleText.setText("修改记账");

            isUpdate = true;

            AccountVo accountVo = dao.getAccountByID(intentID);

            intentYear = accountVo.getHappenedYear();
            intentMonth = accountVo.getHappenedMonth();
            intentDay = accountVo.getHappenedDay();

            if (intentYear != -1 && intentMonth != -1 && intentDay != -1) {
                dateText.setText(intentMonth + "月" + intentDay + "日");
            }


            // Type id 1 is treated as expense; any other id is treated as income.
            if (accountVo.getAccountTypeId() == 1) {
                payOrIncomeStr = "支出";
            } else {
                payOrIncomeStr = "收入";
            }


            // The type word is matched against the two button labels. Checking a type button can
            // fire the type listener, which clears money, subject and detail, so those are read
            // from the record only after this step.
            if (payOrIncomeStr.length() != 0) {
                if (payOrIncomeStr.equals(payRbtn.getText().toString())) {
                    payRbtn.setChecked(true);
                } else if (payOrIncomeStr.equals(incomeRbtn.getText().toString())) {
                    incomeRbtn.setChecked(true);
                }
            }

            subject = accountVo.getSubject();
            money = accountVo.getMoney();
            // The remark goes straight into its view, and doSave later reads it back from that
            // view.
            content = accountVo.getContent();
            contentText.setText(content);

            Log.i("account", "subject = " + subject + ",subjectDetail = " + subjectDetail + ",money = " + money);

            // The stored subject is matched by text against the six pay subject buttons. Checking
            // one fires the pay subject listener, which rewrites subject and clears subjectDetail,
            // so the record's detail is read after it.
            if (subject.length() != 0) {
                if (subject.equals(paySubRtn1.getText().toString())) {
                    paySubRtn1.setChecked(true);
                } else if (subject.equals(paySubRtn2.getText().toString())) {
                    paySubRtn2.setChecked(true);
                } else if (subject.equals(paySubRtn3.getText().toString())) {
                    paySubRtn3.setChecked(true);
                } else if (subject.equals(paySubRtn4.getText().toString())) {
                    paySubRtn4.setChecked(true);
                } else if (subject.equals(paySubRtn5.getText().toString())) {
                    paySubRtn5.setChecked(true);
                } else if (subject.equals(paySubRtn6.getText().toString())) {
                    paySubRtn6.setChecked(true);
                } else {
                    // A subject that matches no pay button is taken as an income subject.
                    // Redrawing the income grid highlights the button whose label equals it.
                    incomeSubjectAdapter.notifyDataSetChanged();
                }
            }
            // After the redraw, the pay detail grid highlights each stored detail found in this
            // list.
            subjectDetail = accountVo.getDetailSubject();
            if (subjectDetail.length() != 0) {
                payDetailAdapter.notifyDataSetChanged();
            }

            // Rebuilds the summary from the restored type, amount, subject and detail.
            setEditText();

        }

    }

    /**
     * 初始化
     */
    private void findView() {
        //标题
        titleText = findViewById(R.id.add_new_account_text);
        //日期
        dateText = findViewById(R.id.add_new_account_dateText);
        //编辑显示
        editText = findViewById(R.id.add_new_account_editText);
        //备注
        contentText = findViewById(R.id.add_new_account_editText_content);
        //保存按钮
        saveImg = findViewById(R.id.add_new_account_finish);
        //返回按钮
        backImg = findViewById(R.id.add_new_account_back);
        //收入或支出分组
        payOrIncomeGroup = findViewById(R.id.add_new_account_payOrIncome_group);
        //支出类型分组
        paySubjectGroup = findViewById(R.id.add_new_account_pay_subject_group);
        //日期分组
        dateGroup = findViewById(R.id.add_new_account_date_radioGroup);
        //支出详情GridView
        paySubjecuDetailGridView = findViewById(R.id.add_new_account_pay_subject_detail_gridView);
        //收入类型GridView
        incomSubjectGridView = findViewById(R.id.add_new_account_income_subject_gridView);
        //金额键盘
        moneyGridView = findViewById(R.id.add_new_account_money_gridView);
        //收入/支出标签
        payRbtn = findViewById(R.id.add_new_account_pay_btn);
        incomeRbtn = findViewById(R.id.add_new_account_income_btn);

        //支出子类型
        paySubRtn1 = findViewById(R.id.add_new_account_pay_subject_rbtn1);
        paySubRtn2 = findViewById(R.id.add_new_account_pay_subject_rbtn2);
        paySubRtn3 = findViewById(R.id.add_new_account_pay_subject_rbtn3);
        paySubRtn4 = findViewById(R.id.add_new_account_pay_subject_rbtn4);
        paySubRtn5 = findViewById(R.id.add_new_account_pay_subject_rbtn5);
        paySubRtn6 = findViewById(R.id.add_new_account_pay_subject_rbtn6);

        dateRbtn1 = findViewById(R.id.add_new_account_date_rbtn1);
        dateRbtn2 = findViewById(R.id.add_new_account_date_rbtn2);
        dateRbtn3 = findViewById(R.id.add_new_account_date_rbtn3);
        dateRbtn4 = findViewById(R.id.add_new_account_date_rbtn4);
        dateRbtn5 = findViewById(R.id.add_new_account_date_rbtn5);
        dateRbtn6 = findViewById(R.id.add_new_account_date_rbtn6);

        dateTextView = findViewById(R.id.add_new_Account_date_title);

        //支出
        payLayout = findViewById(R.id.add_new_account_pay_layout);
        //收入
        incomeLayout = findViewById(R.id.add_new_account_income_layout);
    }

    @Override
    public void onClick(View view) {
        // Back leaves without saving; the finish image saves and then closes the screen.
        switch (view.getId()) {
            case R.id.add_new_account_back:
                finish();
                break;

            case R.id.add_new_account_finish:
                doSave();
                break;
        }
    }

    /**
     * 保存本地数据
     */
    private void doSave() {
        // The type must be 支出 (id 1) or 收入 (id 0). Otherwise a toast asks the user to choose one,
        // and nothing is saved.
        AccountVo vo = new AccountVo();
        if (payOrIncomeStr.equals("支出") || payOrIncomeStr.equals("收入")) {
            if (payOrIncomeStr.equals("支出")) {
                vo.setAccountTypeId(1);
            } else if (payOrIncomeStr.equals("收入")) {
                vo.setAccountTypeId(0);
            }
        } else {
            Toast.makeText(this, "请选择收入或支出", Toast.LENGTH_SHORT).show();
            return;
        }


        // Trace: an empty amount shows the toast and returns. Any non-empty keypad value, e.g.
        // "12" or "12.", takes the first branch and is stored as typed.
        if (money.length() != 0 && (money.contains(".") || !money.substring(money.length() - 1, money.length()).equals("."))) {
            vo.setMoney(money);
        } else if (money.length() == 0 || money.contains(".")) {
            Toast.makeText(this, "请输入正确的金钱额数", Toast.LENGTH_SHORT).show();
            return;
        } else {
            vo.setMoney(money);
        }

        //时间
        vo.setHappenedYear(intentYear);
        vo.setHappenedMonth(intentMonth);
        vo.setHappenedDay(intentDay);


        vo.setSubject(subject);
        vo.setDetailSubject(subjectDetail);
        // The remark is read from the view at save time, so typing after loading a record is kept.
        vo.setContent(contentText.getText().toString());

        vo.setIsRepeat(1);
        vo.setIsAfter(1);


        // Edit: the existing id and an update time are set, the row is updated, and the record
        // goes to UPLoadUserInfo.upDataAccount. New: a creation time is set and the record is
        // inserted.
        if (isUpdate) {
            vo.setAccountID(intentID);
            vo.setUpdataTime(TimeUtils.getTime());
            dao.updata(vo);
            UPLoadUserInfo.upDataAccount(vo, this);
        } else {
            vo.setCreatTime(TimeUtils.getTime());
            // The id returned by dao.save goes into intentID and into vo before vo is passed to
            // the upload call.
            intentID = dao.save(vo);
            vo.setAccountID(intentID);
            UPLoadUserInfo.IsUpLoadAccountVOByGPRS(vo, this);
            Log.i("pppp", "id = " + intentID);
        }


        // The screen closes after either path.
        finish();

    }


    /**
     * Shows the income subjects as one grid of toggle buttons. The single choice is kept in
     * subject, the same field the pay subject buttons write.
     */
    class IncomeSubjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return incomeContent.size();
        }

        @Override
        public Object getItem(int i) {
            return incomeContent.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new item view is inflated for every position; the view argument passed in is not
            // reused.
            View view1 = LayoutInflater.from(AddNewAccountActivity.this).inflate(R.layout.add_account_btn_item, null);
            final Button btn = view1.findViewById(R.id.add_new_account_item_btn);
            btn.setText(incomeContent.get(i));

            // Only the button whose label equals subject is drawn selected; the rest are drawn
            // plain.
            if (btn.getText().toString().equals(subject)) {
                btn.setBackgroundResource(R.drawable.add_account_btn_bg_checked);
                btn.setTextColor(0xffffffff);
            } else {
                btn.setBackgroundResource(R.drawable.add_account_btn_bg);
                btn.setTextColor(getResources().getColor(R.color.all_text_color_one));
            }

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected subject clears it; tapping another one replaces it. The
                    // grid and the summary are then redrawn.
                    if (subject.equals(btn.getText().toString())) {
                        subject = "";
                    } else {
                        subject = btn.getText().toString();
                    }
                    notifyDataSetChanged();
                    setEditText();
                }
            });

            return view1;
        }
    }

    /**
     * Shows the detail options for the chosen pay subject, with the list picked by paySubTag, and
     * lets several be chosen at once. subjectDetail stores the choices as names, each followed by
     * one space, e.g. "A B ".
     */
    class PayDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int ret = 0;
            // paySubTag 1 to 6 picks one of the six lists; any other value gives 0 items.
            switch (paySubTag) {
                case 1:
                    ret = payEatContent.size();
                    break;
                case 2:
                    ret = payWalkContent.size();
                    break;
                case 3:
                    ret = payClothesContent.size();
                    break;
                case 4:
                    ret = payFunContent.size();
                    break;
                case 5:
                    ret = payHomeContent.size();
                    break;
                case 6:
                    ret = payOtherContent.size();
                    break;
            }
            return ret;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {


            View view1 = LayoutInflater.from(AddNewAccountActivity.this).inflate(R.layout.add_account_btn_item, null);
            final Button btn = view1.findViewById(R.id.add_new_account_item_btn);

            // Uses the same paySubTag mapping as getCount, so position i is always within the
            // chosen list.
            switch (paySubTag) {
                case 1:
                    btn.setText(payEatContent.get(i));
                    break;
                case 2:
                    btn.setText(payWalkContent.get(i));
                    break;
                case 3:
                    btn.setText(payClothesContent.get(i));
                    break;
                case 4:
                    btn.setText(payFunContent.get(i));
                    break;
                case 5:
                    btn.setText(payHomeContent.get(i));
                    break;
                case 6:
                    btn.setText(payOtherContent.get(i));
                    break;
            }


            // The highlight looks for the whole name in the space-separated detail list.
            if ((" " + subjectDetail + " ").contains(" " + btn.getText().toString() + " ")) {
                btn.setBackgroundResource(R.drawable.add_account_btn_bg_checked);
                btn.setTextColor(0xffffffff);
            } else {
                btn.setBackgroundResource(R.drawable.add_account_btn_bg);
                btn.setTextColor(getResources().getColor(R.color.all_text_color_one));
            }

            // Until a pay subject is chosen, every detail is drawn grey and gets no click
            // listener, so no detail can be picked without a subject.
            if (subject.equals("")) {
                btn.setBackgroundResource(R.drawable.add_account_btn_bg);
                btn.setTextColor(Color.parseColor("#A6A6A6"));
            } else {
                //监听
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the name in the space-separated list. Removing B from "A B ": in
                        // " A B ", " B " is replaced by " " to give " A ", and dropping the added
                        // leading space leaves "A ". Adding C to "A " gives "A C ".
                        if ((" " + subjectDetail).contains(" " + btn.getText().toString() + " ")) {
                            subjectDetail = (" " + subjectDetail).replace(" " + btn.getText().toString() + " ", " ").substring(1);
                        } else {
                            subjectDetail = subjectDetail + btn.getText().toString() + " ";
                        }
                        setEditText();
                        notifyDataSetChanged();
                    }
                });
            }

            return view1;
        }
    }

    /**
     * Amount keypad. Positions 0 to 10 show the moneyContent labels in array order, and position
     * 11 shows the delete image instead of a button. Key presses edit money and refresh the
     * summary.
     */
    class MoneyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Eleven key labels plus the delete slot.
            return 12;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(AddNewAccountActivity.this).inflate(R.layout.add_account_btn_item, null);
            final Button btn = view1.findViewById(R.id.add_new_account_item_btn);
            final ImageView img = view1.findViewById(R.id.add_new_account_item_delete);

            // Only the last slot swaps the button for the delete image, so the text lookup below
            // stays within moneyContent.
            if (i == 11) {
                btn.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
            }


            if (i != 11) {
                btn.setText(moneyContent[i]);
            }


            //按钮监听
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Input rules: a leading "." is ignored. When money is exactly "0", a digit
                    // replaces it (0 then 5 gives "5") and "." is appended ("0."). Once a "." is
                    // present, further dots are ignored; otherwise the pressed label is appended.
                    if (money.length() == 0) {
                        if (!btn.getText().toString().equals(".")) {
                            money = money + btn.getText().toString();
                        }
                    } else if (money.equals("0")) {
                        if (!btn.getText().toString().equals(".")) {
                            money = btn.getText().toString();
                        } else {
                            money = money + btn.getText().toString();
                        }
                    } else {
                        //包含点的情况
                        if (money.contains(".")) {
                            if (!btn.getText().toString().equals(".")) {
                                money = money + btn.getText().toString();
                            }
                        } else {
                            money = money + btn.getText().toString();
                        }
                    }

                    setEditText();
                }
            });

            //删除按钮监听
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete drops the last character and does nothing when the amount is empty.
                    if (money.length() != 0) {
                        money = money.substring(0, money.length() - 1);
                    }

                    setEditText();
                }
            });


            return view1;

        }
    }

}
