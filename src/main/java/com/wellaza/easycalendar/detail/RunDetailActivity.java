/*
 * Shows one stored run record, loaded by the id passed in the "runID" intent extra, and lets the
 * user go back, edit it or delete it. onCreate binds the views and creates the DAO once. onResume
 * re-reads the record every time the screen comes to the front, so values saved in AddRunActivity
 * appear on return. The more button opens a bottom popup that dims the window until the popup is
 * dismissed. Two private helpers convert between day numbers and Chinese day words such as 初十 or
 * 廿五.
 */
package com.wellaza.easycalendar.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.addActivity.AddRunActivity;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;

public class RunDetailActivity extends Activity {
    private TextView content, solarAndWeek, runTime, runPlace, runEffect;
    private RunDAO dao;
    protected RunVo vo;
    private PopupWindow popupWindow;
    private ImageView moreImg, backImg, editImg;
    /**
     * Id of the shown record, read in getIntentAndInitView; the delete button and the edit intent
     * both use it.
     */
    private int ID;
    private LunarCalendar lc;
    /**
     * Index j holds the word for digit j + 1, matching the j + 1 comparison in transNumtoCH.
     */
    static String[] normalLunarDays = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_detail);
        dao = new RunDAO(this);
        lc = new LunarCalendar();

        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate means an edit made in AddRunActivity is
        // shown once the user comes back here.
        getIntentAndInitView();


        // Each resume sets new listeners, which replace the earlier ones on the same views.
        setOnClickListener();
    }

    private void setOnClickListener() {
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemOrChangeItemPopupWindow();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RunDetailActivity.this, AddRunActivity.class);
                // The edit screen receives the same id, so it works on this record; onResume
                // reloads it afterwards.
                intent.putExtra("runID", ID);
                startActivity(intent);
            }
        });
    }

    private void getIntentAndInitView() {
        // Without the extra, the id is -1 and that value goes to the DAO as is.
        ID = getIntent().getIntExtra("runID", -1);
        vo = dao.getRunByID(ID);
        // setText reads fields from vo without a null check, so the DAO must return a record for
        // this id.
        setText(vo);
    }

    private void setText(RunVo vo) {
        // Place, kilometres, strength and content are joined, skipping null or empty parts, with a
        // space before each part after the place; e.g. place "公园", kilometres "5", empty strength
        // and content "晨跑" give "公园 5 晨跑". An empty place makes the title start with a space.
        String titleContent = "";
        if (vo.getRunPlace() != null && vo.getRunPlace().length() != 0) {
            titleContent += vo.getRunPlace();
        }

        if (vo.getRunKilometer() != null && vo.getRunKilometer().length() != 0) {
            titleContent += " " + vo.getRunKilometer();
        }

        if (vo.getStrength() != null && vo.getStrength().length() != 0) {
            titleContent += " " + vo.getStrength();
        }

        if (vo.getContent() != null && vo.getContent().length() != 0) {
            titleContent += " " + vo.getContent();
        }
        content.setText(titleContent);

        int year = vo.getHappenedYear();
        int month = vo.getHappenedMonth();
        int day = vo.getHappenedDay();
        String week = SolarCalendar.getWeekDayZhouByDate(year, month, day);
        LunarUtils.solarToLunar(year, month, day);
        // E.g. 2020, 3, 5 becomes "2020年3月5日 " followed by the weekday text from SolarCalendar.
        solarAndWeek.setText(year + "年" + month + "月" + day + "日 " + week);
        runTime.setText("时间：" + vo.getRunTime());
        runPlace.setText("地点：" + vo.getRunPlace());
        runEffect.setText("强度：" + vo.getRunEffect());

    }

    private void findView() {
        content = (TextView) findViewById(R.id.run_detail_content);
        solarAndWeek = (TextView) findViewById(R.id.run_detail_solar_and_weekday);
        runTime = (TextView) findViewById(R.id.run_detail_time);
        runPlace = (TextView) findViewById(R.id.run_detail_place);
        runEffect = (TextView) findViewById(R.id.run_detail_effect);
        backImg = (ImageView) findViewById(R.id.run_detail_back_image);
        moreImg = (ImageView) findViewById(R.id.run_detail_more_image);
        editImg = (ImageView) findViewById(R.id.run_detail_edit_image);
    }

    private void deleteItemOrChangeItemPopupWindow() {
        // A new popup is built on every click and stored in the field so the button listeners
        // below can dismiss it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.detail_popup_window, null);
        //设置宽高
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置焦点
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击外部可消失
        popupWindow.setOutsideTouchable(true);
        //设置背景颜色变暗
        backgroundAlpha(0.6f);
        //设置监听
        popupWindow.setOnDismissListener(new poponDismissListener());
        //设置按钮，添加点击监听事件
        Button btnDelete = (Button) contentView.findViewById(R.id.detail_popup_delete);
        // The inflated popup layout must contain both button ids, or the setOnClickListener calls
        // below get a null view.
        Button btnCancel = (Button) contentView.findViewById(R.id.detail_popup_cancel);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is removed locally first, then its remote copy through
                // UPLoadUserInfo, using the same id.
                dao.delete(ID);
                UPLoadUserInfo.deleteRunByID(ID, RunDetailActivity.this);
                // Dismissing first triggers the dismiss listener, which restores full window
                // brightness before the activity closes.
                popupWindow.dismiss();
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //显示popupWindow
        popupWindow.showAtLocation((View) findViewById(R.id.run_Detail_all_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of this activity's whole window; 0.6 dims it while the popup is open and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Every way the popup closes, whether delete, cancel, an outside touch or back, passes through
     * onDismiss, so the dimming never stays behind.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Turns a day number into Chinese words, digit by digit. Traces: 5 gives "五", 10 gives "初十",
     * 15 gives "十五", 20 gives "二十", 25 gives "廿五", 30 gives "三十". A zero digit matches no j, so it
     * adds nothing, and 0 gives an empty string.
     */
    private String transNumtoCH(int dayNum) {
        String numCH = "";
        // A negative number makes parseInt below throw on the minus sign.
        char[] numChars = String.valueOf(dayNum).toCharArray();
        for (int i = 0; i < numChars.length; i++) {
            for (int j = 0; j < 10; j++) {
                // The inner loop finds j with digit == j + 1, so digits 1 to 9 map to j 0 to 8.
                if (Integer.parseInt("" + numChars[i]) == j + 1) {
                    // tens digit of a two-digit day
                    if (i == 0 && numChars.length > 1 && j == 1) {
                        // A tens digit of 2 gives "二十" only for exactly 20; 21 to 29 start with
                        // "廿", e.g. 23 gives "廿三".
                        if (dayNum == 20) {
                            numCH = "二十";
                        } else {
                            numCH = "廿";
                        }
                    } else if (i == 0 && numChars.length > 1 && j == 0) {
                        // A tens digit of 1 with units 0 is the whole word "初十"; otherwise "十" is
                        // followed by the units word.
                        if (numChars[1] == '0') {
                            numCH = "初十";
                        } else {
                            numCH = "十";
                        }
                    } else if (i == 0 && numChars.length > 1 && j == 2) {
                        numCH = "三十";
                    } else {
                        // Single-digit days and units digits land here and append the plain digit
                        // word.
                        numCH = numCH + normalLunarDays[j];
                    }
                }
            }
        }
        return numCH;
    }

    /**
     * Inverse of transNumtoCH for its outputs: "初十" gives 10, "廿五" gives 20 + 5 = 25, "十五" gives
     * 15, "二十" gives 20 + 0 = 20, "五" gives 5. A character not listed adds nothing, so unknown
     * input gives 0.
     */
    private int transCHtoNum(String chinsesNum) {
        int num = 0;
        char[] numChars = chinsesNum.toCharArray();
        // "初十" is handled whole, because the 初 case adds 0 and 十 has no units case in the second
        // switch.
        if (chinsesNum.equals("初十")) {
            num = 10;
        } else {
            for (int i = 0; i < numChars.length; i++) {
                // For words of two or more characters, the first character sets the tens and every
                // later position reads the second character as the units.
                if (numChars.length > 1) {
                    if (i == 0) {
                        switch ("" + numChars[0]) {
                            case "三":
                                num += 30;
                                break;
                            case "二":
                                num += 20;
                                break;
                            case "十":
                                num += 10;
                                break;
                            case "廿":
                                num += 20;
                                break;
                            case "初":
                                num += 0;
                                break;
                        }
                    } else {
                        // A 十 or any unlisted second character adds 0, which is how "二十" and "三十"
                        // end on an exact tens value.
                        switch ("" + numChars[1]) {
                            case "一":
                                num += 1;
                                break;
                            case "二":
                                num += 2;
                                break;
                            case "三":
                                num += 3;
                                break;
                            case "四":
                                num += 4;
                                break;
                            case "五":
                                num += 5;
                                break;
                            case "六":
                                num += 6;
                                break;
                            case "七":
                                num += 7;
                                break;
                            case "八":
                                num += 8;
                                break;
                            case "九":
                                num += 9;
                                break;
                            default:
                                num += 0;
                                break;
                        }
                    }
                } else {
                    // One-character words map straight to 1 to 10; any other character leaves num
                    // at 0.
                    switch ("" + numChars[0]) {
                        case "二":
                            num = 2;
                            break;
                        case "三":
                            num = 3;
                            break;
                        case "四":
                            num = 4;
                            break;
                        case "五":
                            num = 5;
                            break;
                        case "六":
                            num = 6;
                            break;
                        case "七":
                            num = 7;
                            break;
                        case "八":
                            num = 8;
                            break;
                        case "九":
                            num = 9;
                            break;
                        case "十":
                            num = 10;
                            break;
                        case "一":
                            num = 1;
                            break;
                    }
                }

            }
        }


        // Logs the result under the tag "test" on every call.
        Log.i("test", "num = " + num);
        return num;
    }
}
