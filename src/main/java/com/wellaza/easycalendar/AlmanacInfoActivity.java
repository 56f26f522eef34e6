/*
 * Shows the almanac details for one day. The year, month and day come from the launching Intent
 * and are sent as a date query in a GET request through xUtils HttpUtils. A response containing
 * "successed" is parsed by AlmanacInfoTools into an AlmanacInfo, whose fields are written into the
 * text views. onCreate fixes the order: views are found first, then the back button is wired, then
 * the request is made, because the later steps use the fields that findView sets.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.easycalendar.tojson.AlmanacInfo;
import com.wellaza.easycalendar.tojson.AlmanacInfoTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 黄历详情
 * 此活动请在Intent中传年月日("year","month","day")
 */
public class AlmanacInfoActivity extends Activity {

    private ImageView backImg;

    private TextView almanac_info_solar_day; //阳历

    private TextView almanac_info_lunar; //阴历

    private TextView almanac_info_yi;//宜

    private TextView almanac_info_ji;//忌

    private TextView almanac_info_pengzu;//彭祖百忌

    private TextView almanac_info_chongsha;//冲煞

    private TextView almanac_info_wuxing; //五行

    private TextView almanac_info_xiongshen; //凶神

    private TextView almanac_info_jishen; //吉神

    private TextView almanac_info_title;

    /**
     * Set only in initView from the Intent extras and read again by setText when the response
     * arrives, so the title and solar day show the requested date, not values from the response.
     */
    private int mShowYear; 					//当前展示日期的年

    private int mShowMonth;					//当前展示日期的月

    private int mShowDay;					//当前展示日期的日

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanac_info);
        this.findView();
        this.setOnClickListener();
        this.initView();
    }


    private void setOnClickListener(){

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlmanacInfoActivity.this.finish();
            }
        });
    }

    private void initView(){
        //获取传入的日期

        Intent intent = getIntent();
        // -1 is the default for a missing extra; if any one of the three is missing, initView
        // stops before the request and the views keep whatever the layout defines.
        mShowYear = intent.getIntExtra("year", -1);
        mShowMonth = intent.getIntExtra("month", -1);
        mShowDay = intent.getIntExtra("day", -1);

        //判定是否传入该数据

        if( mShowYear == -1 || mShowMonth == -1 || mShowDay == -1){
            return ;
        }


        String strMonth;

        // Month and day are zero-padded to two digits so the query date has a year-MM-dd shape;
        // for example month 3 becomes "03" while month 11 stays "11".
        if( mShowMonth < 10){
            strMonth = "0" + mShowMonth;
        }else{
            strMonth = "" + mShowMonth;
        }

        String strDay;

        if( mShowDay < 10){
            strDay = "0" + mShowDay;
        }else{
            strDay = "" + mShowDay;
        }

        HttpUtils httpUtils = new HttpUtils();

        String url = "http://v.juhe.cn/laohuangli/d" +"?date="+ mShowYear+"-"+strMonth+"-"+strDay+ "&key="+"";

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a body containing "successed" is parsed and shown; any other body, and a
                // failed request, leave the screen unchanged.
                if( responseInfo.result.contains("successed")){
                    AlmanacInfo almanacInfo = AlmanacInfoTools.getResult(responseInfo.result);

                    setText(almanacInfo);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }
    private void setText(AlmanacInfo almanacInfo){



        // The title shows just the month number followed by 月, and the day is shown unpadded, so
        // day 7 appears as "7" rather than "07".
        almanac_info_title.setText(mShowMonth+"月");

        almanac_info_solar_day.setText(String.valueOf(mShowDay));

        almanac_info_lunar.setText(almanacInfo.getYinli());

        almanac_info_yi.setText(almanacInfo.getYi());

        almanac_info_ji.setText(almanacInfo.getJi());

        almanac_info_pengzu.setText(almanacInfo.getBaiji());

        almanac_info_chongsha.setText(almanacInfo.getChongsha());

        almanac_info_wuxing.setText(almanacInfo.getWuxing());

        almanac_info_xiongshen.setText(almanacInfo.getXiongshen());

        almanac_info_jishen.setText(almanacInfo.getJishen());




    }

    private void findView(){

        // Every view found here is used later by setOnClickListener or setText, which is why
        // onCreate runs this step first.
        backImg = (ImageView)findViewById(R.id.almanac_info_back);

        //阳历
        almanac_info_solar_day = (TextView)findViewById(R.id.almanac_info_solar_day);
        //阴历
        almanac_info_lunar = (TextView)findViewById(R.id.almanac_info_lunar);
        //宜
        almanac_info_yi = (TextView)findViewById(R.id.almanac_info_yi);
        //忌
        almanac_info_ji = (TextView)findViewById(R.id.almanac_info_ji);
        //百忌
        almanac_info_pengzu = (TextView)findViewById(R.id.almanac_info_pengzu);
        //冲煞
        almanac_info_chongsha = (TextView)findViewById(R.id.almanac_info_chongsha);
        //五行
        almanac_info_wuxing = (TextView)findViewById(R.id.almanac_info_wuxing);
        //凶神
        almanac_info_xiongshen = (TextView)findViewById(R.id.almanac_info_xiongshen);
        //吉神
        almanac_info_jishen = (TextView)findViewById(R.id.almanac_info_jishen);

        //标题
        almanac_info_title = (TextView)findViewById(R.id.almanac_info_title);

    }
}
