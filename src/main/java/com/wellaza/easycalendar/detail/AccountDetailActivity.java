/*
 * Shows one stored expense or income entry, whose id arrives in the launching Intent as
 * "AccountID", and lets the user go back, open the editor for it, or delete it. onCreate creates
 * the DAO and looks up the views once. onResume reloads the record and refills the text each time
 * the screen comes back, so changes saved in AddNewAccountActivity appear here. Deletion goes
 * through a bottom popup that dims the window while it is open; its dismiss listener restores full
 * opacity. Two helpers convert lunar day names to numbers and back.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.addActivity.AddNewAccountActivity;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;

public class AccountDetailActivity extends Activity {

	private PopupWindow popupWindow;
	private TextView content; 
	private TextView solarAndWeek; 
	private TextView repeatContent; 
	private TextView groupText; 
	private ImageView moreImg; 
	private ImageView backImg; 
	private ImageView editImg; 
	/**
	 * Id of the shown record, taken from the Intent (-1 when the extra is absent); the edit and
	 * delete handlers pass it on.
	 */
	private int ID; 
	private AccountDAO dao;
	private LunarCalendar lc;

	protected AccountVo vo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accoount_detail);
		dao = new AccountDAO(this);
		lc = new LunarCalendar();
		findView();

	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getIntentAndInitView();
		setOnClickListener();
	}



	private void setOnClickListener() {
		moreImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteItemOrChangeItemPopupWindow();
			}
		});
		
		backImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountDetailActivity.this.finish();
			}
		});
		
		editImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountDetailActivity.this, AddNewAccountActivity.class);
				intent.putExtra("AccountID", ID);
				startActivity(intent);
			}
		});
	}



	private void getIntentAndInitView() {
		// Read on every resume rather than once in onCreate, so the record is fetched again after
		// an edit.
		int accountID = getIntent().getIntExtra("AccountID", -1);
		ID = accountID;
		vo = dao.getAccountByID(accountID);
			
		setText(vo);
		
	}

	private void setText(AccountVo vo) {
		String payOrIncome;
		String payOrIncomeContent;
		// Type id 1 marks an expense, labelled with its detail subject; any other id is income,
		// labelled with its subject. For example an expense of 25 shows "支出 25元 " followed by the
		// detail subject and the note.
		if(vo.getAccountTypeId()==1) {
			payOrIncome = "支出";
			payOrIncomeContent = vo.getDetailSubject();
			
		} else {
			payOrIncome = "收入";
			payOrIncomeContent = vo.getSubject();
		}
		
		content.setText(payOrIncome + " " + vo.getMoney() + "元 " + payOrIncomeContent + " " + vo.getContent());
		
		int year = vo.getHappenedYear();
		int month = vo.getHappenedMonth();
		int day = vo.getHappenedDay();
		String week = SolarCalendar.getWeekDayZhouByDate(year, month, day);
		LunarUtils.solarToLunar(year, month, day);
		solarAndWeek.setText(year+"年"+month+"月"+day+"日"+" "+week);
		if (vo.getIsRepeat() == 0) {
			repeatContent.setText(vo.getRepeatContent());
		} else {
			repeatContent.setText("不重复");
		}
		// Expenses are grouped by their subject, while every income entry shows the fixed group
		// "收入".
		if(vo.getAccountTypeId() == 1) {
			groupText.setText("分组:"+vo.getSubject());
		} else {
			groupText.setText("分组:"+"收入");
		}
		
	}

	private void findView() {
		content = (TextView) findViewById(R.id.account_detail_content);
		solarAndWeek = (TextView) findViewById(R.id.account_detail_solar_and_weekday);
		repeatContent = (TextView) findViewById(R.id.account_detail_repeat);
		groupText = (TextView) findViewById(R.id.account_detail_group);
		backImg = (ImageView) findViewById(R.id.account_detail_back_image);
		moreImg = (ImageView) findViewById(R.id.account_detail_more_image);
		editImg = (ImageView) findViewById(R.id.account_detail_edit_image);
		
	}
	
	
	
	private void deleteItemOrChangeItemPopupWindow() {
		// 利用layoutInflater获得View
		LayoutInflater inflater = LayoutInflater.from(this);
		// The view is inflated with a null root, so the popup's own width (MATCH_PARENT) and
		// height (WRAP_CONTENT) decide its size.
		View view = inflater.inflate(R.layout.detail_popup_window, null);

		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 点击空白处时，隐藏掉pop窗口
		popupWindow.setFocusable(true);
		// A non-null background drawable is what lets the outside-touch and back-key dismissal set
		// above and below take effect on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// The window is dimmed to 60% before the popup shows; poponDismissListener sets it back to
		// 1 on any dismissal.
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		Button btnDelete = (Button) view.findViewById(R.id.detail_popup_delete);
		Button btnCancel = (Button) view.findViewById(R.id.detail_popup_cancel);
		
		btnDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The local row is removed first, then the same id is sent for remote deletion.
				// Dismissing triggers the alpha restore before the activity finishes.
				dao.delete(ID);
				UPLoadUserInfo.deleteAccountByID(ID, AccountDetailActivity.this);
				popupWindow.dismiss();
				AccountDetailActivity.this.finish();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		// 设置好参数之后再show
		popupWindow.showAtLocation((View) findViewById(R.id.account_Detail_all_layout), Gravity.BOTTOM, 0, 0);
		

	}
	
	public void backgroundAlpha(float bgAlpha)
    {
        // Window alpha runs from 0.0 (fully transparent) to 1.0 (opaque) and applies to the whole
        // activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    
	/**
	 * Runs on every way the popup closes (buttons, outside tap, back key), so the dimming never
	 * stays behind.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// popup窗口关闭事件
			backgroundAlpha(1f);
		}

		
		
	}
	/**
	 * 将农历日期的中文转换为对应的数字
	 */
	private int transCHtoNum(String chinsesNum) {
		// Two-character names add a tens part and a units part: "廿三" gives 20 + 3 = 23, "十五" gives
		// 10 + 5 = 15, "三十" gives 30 + 0 = 30. "初十" is checked first because 初 (0) plus 十 (0)
		// would give 0. A single character maps directly, e.g. "七" gives 7. Unknown characters add
		// nothing, and an empty string returns 0.
		int num = 0;
		char[] numChars = chinsesNum.toCharArray();
		if (chinsesNum.equals("初十")) {
			num = 10;
		} else {
			for(int i=0;i<numChars.length;i++) {
				if (numChars.length>1) {
					if (i==0) {
						switch(numChars[0]+"") {
						case "初":
							num += 0;
							break;
						case "廿":
						case "二":
							num += 20;
							break;
						case "三":
							num += 30;
							break;
						case "十":
							num += 10;
							break;
						}
					} else {
						switch(numChars[1]+"") {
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
						case "十":
							num += 0;
							break;
						}
					}
				} else {
					
					switch(numChars[0]+"") {
					case "一":
						num = 1;
						break;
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
					}
				}
				
			}
		}
		
		Log.i("test", "num = " + num);
		return num;
	}
	/**
	 * 将数字转化为农历中的中文
	 */
	private String transNumtoCH(int dayNum) {
		// Walks the decimal digits, e.g. 23: the leading '2' (j = 1) gives "廿", then '3' appends
		// "三", giving "廿三". 15 gives "十" then "五". 10 gives "初十", and 20 and 30 give "二十" and
		// "三十". A '0' digit never equals j + 1, so nothing is appended for it. Single digits map
		// straight, e.g. 7 gives "七".
		String numCH = "";
		char[] numChars = (dayNum+"").toCharArray();
		for(int i=0;i<numChars.length;i++) {
			for(int j=0;j<10;j++) {
				if (Integer.parseInt(numChars[i]+"") == j+1) {
					if (i==0 && numChars.length>1 && j==1) {
						if (dayNum==20) {
							numCH = "二十";
						} else {
							numCH = "廿";
						}
					} else if (i == 0 && numChars.length>1 && j==0) {
						if (numChars[1] == '0') {
							numCH = "初十";
						} else {
							numCH = "十";
						}
					} else if (i == 0 && numChars.length>1 && j==2) {
						numCH = "三十";
					} else {
						numCH += normalLunarDays[j];
					}
				}
				
			}
		}
		return numCH;
	}
	/**
	 * Indexed by digit minus one, so "一" is at index 0 and "十" at index 9.
	 */
	static String[] normalLunarDays = {"一", "二", "三", "四", "五", "六",
		"七", "八", "九", "十" };
}
