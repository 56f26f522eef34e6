/*
 * Shows a payment screen in which six preset amount buttons and a free-entry field all pass an
 * integer amount to startPay, and the back image closes the screen. onCreate registers the app
 * with the WeChat API, then runs findView before setOnClickListener. That order matters because
 * every listener is attached to a field that findView fills.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.easycalendar.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayActivity extends Activity{
	private ImageView backImg;
	private EditText payEdit;
	private Button moneyBtn1,moneyBtn2,moneyBtn3,moneyBtn4,moneyBtn5,moneyBtn6,moneyBtnOK;
	private MyListView payListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		// Registers the app id with the WeChat API on each creation, before any amount button can
		// be tapped.
		WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WECHAT_APP_ID");
		
		findView();
		setOnClickListener();
	}
	
	private void setOnClickListener(){
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The preset buttons map to fixed amounts: buttons 1 to 6 pass 1, 2, 5, 10, 20 and 50.
		moneyBtn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay(1);
			}
		});
		
		moneyBtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay(2);
			}
		});
		
		moneyBtn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay(5);
			}
		});
		
		moneyBtn4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay(10);
			}
		});
		
		moneyBtn5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay(20);
			}
		});
		
		moneyBtn6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay(50);
			}
		});
		
		moneyBtnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int money;
				try {
					// Empty, non-numeric or out-of-int-range text throws NumberFormatException and
					// the tap is ignored; any other whole number, including zero or a negative
					// value, goes to startPay unchanged.
					money = Integer.parseInt(payEdit.getText().toString());
				} catch (NumberFormatException e) {
					// 输入为空或不是数字时不处理
					return;
				}
				startPay(money);
			}
		});
	}
	
	private void startPay(int money){
		// Disables all seven amount buttons together so that a further tap cannot start a second
		// payment.
		moneyBtn1.setClickable(false);
		moneyBtn2.setClickable(false);
		moneyBtn3.setClickable(false);
		moneyBtn4.setClickable(false);
		moneyBtn5.setClickable(false);
		moneyBtn6.setClickable(false);
		moneyBtnOK.setClickable(false);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		 
		PayReq req = new PayReq();
	}
	
	private void findView(){
		backImg = (ImageView)findViewById(R.id.pay_back);
		payEdit = (EditText)findViewById(R.id.pay_activity_money_other_edit);
		moneyBtn1 = (Button)findViewById(R.id.pay_activity_money_1);
		moneyBtn2 = (Button)findViewById(R.id.pay_activity_money_2);
		moneyBtn3 = (Button)findViewById(R.id.pay_activity_money_3);
		moneyBtn4 = (Button)findViewById(R.id.pay_activity_money_4);
		moneyBtn5 = (Button)findViewById(R.id.pay_activity_money_5);
		moneyBtn6 = (Button)findViewById(R.id.pay_activity_money_6);
		moneyBtnOK = (Button)findViewById(R.id.pay_activity_money_other_btn);
		payListView = (MyListView)findViewById(R.id.pay_activity_user_listview);
	}
}
