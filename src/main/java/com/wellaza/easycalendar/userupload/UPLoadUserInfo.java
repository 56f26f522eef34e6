/*
 * Keeps the calendar's local schedules, remind days, memos, accounts, runs, talks and talk images
 * in step with a remote HTTP service. Static methods send form posts through xUtils HttpUtils,
 * with an Authorization header built from the token in the "userInfo" preferences. Single-record
 * methods create, update or delete one record, and the IsUpLoad...ByGPRS wrappers first use the
 * active network type to decide whether to send at all. upDateAndDownLoadDateBase fetches the
 * server's per-kind ID and timestamp lists, compares them with each DAO's rows and starts uploads,
 * updates and downloads, marking every outstanding request in the shared static sysnFlag fields.
 * Each sync success callback clears its flag and calls sendBroadSuccessSYSN, which broadcasts
 * UpLoadSuccess only once no flag is set, while each failure broadcasts UpLoadFail. upLoadImg,
 * refreshUserToken and getUsersysnTime separately handle the avatar image, the stored token and
 * the last sync time.
 */
package com.wellaza.easycalendar.userupload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.dao.ImageUrlDAO;
import com.wellaza.easycalendar.dao.ImageUrlVO;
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
import com.wellaza.easycalendar.tojson.DataBaseAccount;
import com.wellaza.easycalendar.tojson.DataBaseAccountTools;
import com.wellaza.easycalendar.tojson.DataBaseImageUrl;
import com.wellaza.easycalendar.tojson.DataBaseImageUrlTools;
import com.wellaza.easycalendar.tojson.DataBaseMemo;
import com.wellaza.easycalendar.tojson.DataBaseMemoTools;
import com.wellaza.easycalendar.tojson.DataBaseRemindDay;
import com.wellaza.easycalendar.tojson.DataBaseRemindDayTools;
import com.wellaza.easycalendar.tojson.DataBaseRun;
import com.wellaza.easycalendar.tojson.DataBaseRunTools;
import com.wellaza.easycalendar.tojson.DataBaseSchedule;
import com.wellaza.easycalendar.tojson.DataBaseScheduleTools;
import com.wellaza.easycalendar.tojson.DataBaseTalks;
import com.wellaza.easycalendar.tojson.DataBaseTalksTools;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseAccountCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseAllCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseAllCheckTools;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseImageUrlCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseMemoCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseRemindCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseRunCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseScheduleCheck;
import com.wellaza.easycalendar.tojson.WellaZaDataBaseTalkCheck;
import com.wellaza.easycalendar.tojson.QiniuResultKey;
import com.wellaza.easycalendar.tojson.RefreshToken;
import com.wellaza.easycalendar.tojson.UserUpdateTime;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static, so callers reach these methods through the class name and all of them
 * share the sysnFlag fields below. Apart from those flags, nothing outlives a call except the
 * locals captured by the anonymous callbacks, which run after the sending method has returned.
 */
public class UPLoadUserInfo {

    /**
     * Twenty-six pending markers, one for each kind of record and direction. 1-4 are schedules,
     * 5-8 memos, 9-12 accounts, 13-16 runs and 17-20 talks, each group in the order new upload,
     * new download, update upload, updated download. 21 and 22 are talk image upload and download.
     * 23 is remind upload, 24 remind update, 25 remind updated download and 26 remind new
     * download. upDateAndDownLoadDateBase sets a flag to 1 before sending, the matching success
     * callback sets it back to 0, and a failure leaves it at 1. These are plain static ints with
     * no locking.
     */
    public static int sysnFlag1 = 0,sysnFlag2 = 0,sysnFlag3 = 0,sysnFlag4 = 0,sysnFlag5 = 0,sysnFlag6 = 0,sysnFlag7 = 0,sysnFlag8 = 0,
            sysnFlag9 = 0,sysnFlag10 = 0,sysnFlag11 = 0,sysnFlag12 = 0,sysnFlag13 = 0,sysnFlag14 = 0,sysnFlag15 = 0,sysnFlag16 = 0,
    sysnFlag17 = 0,sysnFlag18 = 0, sysnFlag19 = 0,sysnFlag20 = 0,sysnFlag21 = 0,sysnFlag22 = 0,sysnFlag23 = 0,sysnFlag24 = 0,sysnFlag25 = 0,sysnFlag26 = 0;



    /**
     * Sets the user's avatar in three chained asynchronous steps. It fetches an upload token from
     * user/uptoken, puts the local file with the Qiniu UploadManager, then posts the returned
     * storage key to user/upAvatar. The userID argument is sent as the bearer credential in both
     * HTTP requests. Only success of the last step marks the user logged in and broadcasts
     * LoginSuccess, so a caller learns the outcome from that broadcast and the toasts, never from
     * this method, which returns before any step completes.
     */
    public static void upLoadImg(final Context context, final String filename, final String userID){
        // Declared final so the nested upload handler can reuse this same HttpUtils instance for
        // the second HTTP request, the avatar post.
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer"+userID);
        // The token endpoint and the avatar endpoint both receive the same header built from
        // userID, so the two requests must authorize as the same user.
        String urlForgetToken = "https://api.sync-service.example/api/user/uptoken";
        // The GET carries only the Authorization header. Its callback runs after this method has
        // returned, which is why every later step lives inside it.
        httpUtils.send(HttpRequest.HttpMethod.GET, urlForgetToken, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A new UploadManager is created for each avatar upload rather than
                        // shared, so nothing from an earlier upload carries into this one.
                        UploadManager uploadManager = new UploadManager();
                        // The path is used as given. No existence or size check happens before the
                        // upload starts.
                        File avatarFile =new File(filename);
                        // The whole response body is taken as the upload token, so this step
                        // expects the endpoint to answer with plain token text rather than a JSON
                        // wrapper.
                        String qiniuToken = responseInfo.result;
                        // A null key leaves the storage key to the upload service, and the key it
                        // assigns is read from the response below. The trailing null passes no
                        // extra upload options.
                        uploadManager.put(avatarFile, null, qiniuToken,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {

                                        // Only a response whose JSON text contains "key" goes on.
                                        // Any other response, or none (null on an upload error),
                                        // ends the chain silently, with no toast and no broadcast. This is a substring test on the
                                        // whole text, so "key" appearing inside any value also
                                        // passes.
                                        if (response != null && response.toString().contains("key")){
                                            // Gson maps the upload response JSON onto
                                            // QiniuResultKey. Its key is the value the avatar
                                            // endpoint stores for the user in the next request.
                                            QiniuResultKey resultKey = new Gson().fromJson(response.toString(),QiniuResultKey.class);
                                            String avater = resultKey.getKey();
                                            Log.i("pppp","avatar = "+avater);

                                            String upLoadQiniuKeyUrl = "https://api.sync-service.example/api/user/upAvatar";
                                            // A fresh RequestParams holds the avatar field, so the
                                            // token request's parameters are not reused. It
                                            // repeats the same bearer header built from userID.
                                            final RequestParams params = new RequestParams();
                                            params.addHeader("Authorization", "Bearer"+userID);
                                            params.addBodyParameter("avatar",avater);
                                            httpUtils.send(HttpRequest.HttpMethod.POST,
                                                    upLoadQiniuKeyUrl,
                                                    params,
                                                    new RequestCallBack<String>() {
                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                                            // The toast text means success. The login flag and
                                                            // broadcast that follow run only on this path, never
                                                            // after a failed token request or a key-less upload
                                                            // response.
                                                            Toast.makeText(context,"成功",Toast.LENGTH_SHORT).show();
                                                            Log.i("pppp","result = "+responseInfo.result);
                                                            // Uses the application context, so this is the same
                                                            // "userInfo" preferences file that refreshUserToken
                                                            // and every upload, update and delete method read.
                                                            SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = share.edit();
                                                            editor.putBoolean("isUserLogin",true);
                                                            // commit writes synchronously, so isUserLogin is
                                                            // already true on disk by the time receivers of the
                                                            // LoginSuccess broadcast read it.
                                                            editor.commit();
                                                            Intent intent = new Intent();
                                                            // LoginSuccess is the only signal that the whole
                                                            // avatar chain finished. No sysnFlag is touched
                                                            // anywhere in this method.
                                                            intent.setAction("com.wellaza.easycalendar.LoginSuccess");
                                                            context.sendBroadcast(intent);
                                                        }

                                                        @Override
                                                        public void onFailure(HttpException e, String s) {
                                                            // The toast text means failure. isUserLogin is left
                                                            // as it was, so an earlier logged-in state survives
                                                            // a failed avatar post.
                                                            Toast.makeText(context,"失败",Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        }
                                    }
                                }, null);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed token request is only logged. No toast, no preference change
                        // and no broadcast follow, so listeners waiting for LoginSuccess hear
                        // nothing in this case.
                        Log.i("pppp","e = "+s);
                    }
                });
    }

    /**
     * Exchanges the stored token for a new one. Nothing happens unless "isUserLogin" is true and a
     * non-empty "wellaZaUserToken" is stored. A failure that carries a server status logs the user
     * out locally by setting "isUserLogin" to false, while a network error or timeout with no
     * status changes nothing. A logout makes every upload, update and
     * delete method in this class do nothing until the flag is set again.
     */
    public static void refreshUserToken(final Context context){
        // final so the response callbacks can write the new token or the logout flag back through
        // this same preferences object.
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isUserLogin = sharedPreferences.getBoolean("isUserLogin",false);
        if (isUserLogin){
            // Defaults to an empty string when no token is stored, and the check below then turns
            // the whole call into a no-op with no request sent.
            String oldToken = sharedPreferences.getString("wellaZaUserToken","");

            if (oldToken != null && oldToken.length() != 0){
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                // The current token authorizes its own replacement. The request is a POST with no
                // body fields at all.
                params.addHeader("Authorization", "Bearer"+oldToken);
                String refreshTokenUrl = "https://api.sync-service.example/api/user/reToken";
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        refreshTokenUrl,
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.i("pppp","result = "+responseInfo.result);
                                // The body is parsed by Gson into RefreshToken and only its token
                                // field is kept. Storing it replaces the old value, so every later
                                // request in this class sends the new token.
                                RefreshToken refreshToken = new Gson().fromJson(responseInfo.result,RefreshToken.class);
                                String newToken = refreshToken.getToken();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("wellaZaUserToken",newToken);
                                // commit is synchronous, so the new token is on disk before this
                                // callback returns and before any later request reads it.
                                editor.commit();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                if (e.getExceptionCode() == 0){
                                    Log.i("pppp","e = "+s);
                                    return;
                                }
                                // The toast tells the user that their identity information is out
                                // of date and asks them to log in again. It is shown only when the
                                // failure carries a server status.
                                Toast.makeText(context,"身份信息过时，请重新登录",Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("isUserLogin",false);
                                editor.commit();
                                Log.i("pppp","e = "+s);
                            }
                        });
            }
        }
    }


    /**
     * Posts one local schedule to schedule/store as a new server record, keyed by the local
     * schedule ID. It does nothing while isUserLogin is false, so no callback runs and sysnFlag1
     * keeps whatever value it had. On success it clears sysnFlag1 and calls sendBroadSuccessSYSN,
     * and on failure it broadcasts UpLoadFail. When called outside a sync pass with all flags at
     * 0, success also broadcasts UpLoadSuccess.
     */
    public static void upLoadScheduleVo(final ScheduleVO scheduleVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            // With no stored token the empty default gives a header of just "Bearer". The request
            // is still sent in that case.
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            // client_id carries the local schedule ID. upDateAndDownLoadDateBase later compares
            // the server's client_id values with local IDs to decide which schedules the server
            // already holds.
            params.addBodyParameter("client_id",String.valueOf(scheduleVO.getScheduleID()));

            Log.i("pppp","sch id = "+scheduleVO.getScheduleID());

            // a_flag_type always sends the raw type ID, while the type field built below can
            // differ from it when the type ID is 0.
            params.addBodyParameter("a_flag_type",String.valueOf(scheduleVO.getScheduleTypeID()));
            params.addBodyParameter("remind",String.valueOf(scheduleVO.getRemindID()));
            params.addBodyParameter("content",scheduleVO.getScheduleContent());
            // type starts as the type ID. A type ID of 0 becomes "1" when a remind ID is set and
            // "0" when it is not. For example, type ID 0 with remind 3 sends type 1, type ID 0
            // with remind 0 sends 0, and type ID 2 sends 2 whatever the remind ID is.
            String type = String.valueOf(scheduleVO.getScheduleTypeID());
            if (scheduleVO.getScheduleTypeID()==0&&scheduleVO.getRemindID()!=0){
                type = "1";
            }else if (scheduleVO.getScheduleTypeID()==0&&scheduleVO.getRemindID()==0){
                type = "0";
            }
            params.addBodyParameter("type",type);
            // a_flag sends the schedule date string exactly as stored, alongside the separate
            // year, month and day fields.
            params.addBodyParameter("a_flag",scheduleVO.getScheduleDate());
            Log.i("pppp","time = "+scheduleVO.getScheduleDate()+",content = "+scheduleVO.getScheduleContent());
            params.addBodyParameter("year",String.valueOf(scheduleVO.getScheduleYear()));
            // Month and day go through CommonUtils.formatNum here, while the combined date field
            // further down is padded by the inline code below instead.
            params.addBodyParameter("month", CommonUtils.formatNum(scheduleVO.getScheduleMonth()));
            params.addBodyParameter("day",CommonUtils.formatNum(scheduleVO.getScheduleDay()));
            params.addBodyParameter("alarm",String.valueOf(scheduleVO.getAlarmTime()));
            // created_at is sent only by this create call. upDataSchedule sends updated_at in its
            // place.
            params.addBodyParameter("created_at",scheduleVO.getCreatTime());
            Log.i("pppp","created = "+scheduleVO.getCreatTime());
            // show and finish are always sent as 0 on create, whatever the record holds.
            // upDataSchedule does the same.
            params.addBodyParameter("show",String.valueOf(0));
            params.addBodyParameter("finish",String.valueOf(0));
            // The period fields are sent as stored, in addition to the date and blur values that
            // are derived from the content text below.
            params.addBodyParameter("period",scheduleVO.getPeriod());
            params.addBodyParameter("period_hour",scheduleVO.getPeriodTime());
            params.addBodyParameter("period_minute",scheduleVO.getPeriodTimeMin());
            params.addBodyParameter("name",scheduleVO.getScheduleName());
            Log.i("pppp","schedule remind = "+scheduleVO.getRemindID());
            Log.i("pppp","schedule type = "+scheduleVO.getScheduleTypeID());

            int upYear = scheduleVO.getScheduleYear();
            int upMonth = scheduleVO.getScheduleMonth();
            int upDay = scheduleVO.getScheduleDay();
            Log.i("pppp","eeee year = "+upYear+",month = "+upMonth+",day = "+upDay);

            String upMonthStr;
            String upDayStr;

            // Pads to two digits for the combined date. Month 5 becomes "05" and month 11 stays
            // "11". The same rule applies to the day.
            if (upMonth<10){
                upMonthStr = "0"+upMonth;
            }else {
                upMonthStr = ""+upMonth;
            }

            if (upDay<10){
                upDayStr = "0"+upDay;
            }else {
                upDayStr = ""+upDay;
            }


            // Only content containing the delimiter gets date and blur fields. Any other content
            // sends neither field, so the server gets no combined date for that schedule.
            if (scheduleVO.getScheduleContent().contains("&$#!^")){
                // Each delimiter character is escaped because $ and ^ are regex anchors. Limit -1
                // keeps trailing empty parts, so "a&$#!^b&$#!^" yields three parts rather than two
                // and the index positions stay stable.
                String[] timeContent = scheduleVO.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
                // Hour and minute start at "00", which is what the date keeps whenever no clock
                // time is found in the content.
                String hourTime = "00";
                String minTime = "00";
                // blur: 0 exact time, 1-4 period of day without clock time, 5 unknown period
                String typeBlur = "0";
                // At least three parts are needed to read the period at index 1 and the time text
                // at index 2. With fewer parts the date gets 00:00:00 and blur stays 0.
                if (timeContent.length > 2){
                    // The period word must exactly match one of the four strings for morning,
                    // noon, afternoon or evening. Any other word falls to blur 5 below, even when
                    // a clock time follows it.
                    if (timeContent[1].equals("上午") || timeContent[1].equals("中午") || timeContent[1].equals("下午") || timeContent[1].equals("晚上")){
                        // Text holding both the hour mark 点 and the minute mark 分 yields an hour
                        // and a minute. This test must come first, because such text would also
                        // pass the 点-only test below and lose its minutes.
                        if (timeContent[2].contains("分") && timeContent[2].contains("点")){
                            if (timeContent[1].equals("上午")){
                                // Morning hours are taken as written, with no shift. "9点30分" gives
                                // hour "9", which the padding below turns into "09".
                                hourTime = timeContent[2].replace("分","").split("点")[0];
                            }else if (timeContent[1].equals("中午")){
                                // Noon shifts hours below 11 by twelve, so "1点" becomes 13 while
                                // 11 and 12 stay as written. The hour text must parse as an
                                // integer, or Integer.valueOf throws NumberFormatException and no
                                // request is sent.
                                if (Integer.valueOf(timeContent[2].replace("分","").split("点")[0])<11){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].replace("分","").split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].replace("分","").split("点")[0];
                                }
                            }else {
                                // Afternoon and evening shift hours below 12 by twelve. "3点20分"
                                // gives 3 and then 15, while "12点" stays 12.
                                if (Integer.valueOf(timeContent[2].replace("分","").split("点")[0])<12){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].replace("分","").split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].replace("分","").split("点")[0];
                                }
                            }
                            // With 分 removed, the minute is whatever follows 点. "3点20分" becomes
                            // "3点20" and then "20".
                            minTime = timeContent[2].replace("分","").split("点")[1];
                        }else if (timeContent[2].contains("点")){
                            if (timeContent[1].equals("上午")){
                                hourTime = timeContent[2].split("点")[0];
                            }else if (timeContent[1].equals("中午")){
                                if (Integer.valueOf(timeContent[2].split("点")[0])<11){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].replace("分","").split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].split("点")[0];
                                }
                            }else {
                                if (Integer.valueOf(timeContent[2].split("点")[0])<12){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].split("点")[0];
                                }
                            }
                        }else {
                            // With no clock mark at all, the time stays 00:00 and blur records
                            // which of the four periods the text named instead: 1 morning, 2 noon,
                            // 3 afternoon, 4 evening.
                            if (timeContent[1].equals("上午")){
                                typeBlur = "1";
                            }else if (timeContent[1].equals("中午")){
                                typeBlur = "2";
                            }else if (timeContent[1].equals("下午")){
                                typeBlur = "3";
                            }else {
                                typeBlur = "4";
                            }
                        }
                        // Pads single characters only. "9" becomes "09" and "5" becomes "05",
                        // while "15" and any longer text are left as they are.
                        if (hourTime.length() == 1){
                            hourTime = "0"+hourTime;
                        }
                        if (minTime.length() == 1){
                            minTime = "0"+minTime;
                        }
                    }else {
                        // An unrecognised period word keeps the time at 00:00 and marks blur as 5,
                        // so the server can tell that the period could not be read.
                        typeBlur = "5";
                    }
                }
                String secondTime = "00";
                // Seconds are always "00". Month 5, day 7, afternoon "3点20分" gives the year
                // followed by "-05-07 15:20:00". A morning entry with no clock mark gives the year
                // followed by "-05-07 00:00:00", with blur 1.
                String date = upYear+"-"+upMonthStr+"-"+upDayStr+" "+hourTime+":"+minTime+":"+secondTime;
                params.addBodyParameter("date",date);
                params.addBodyParameter("blur",typeBlur);
            }

            // New schedules go to the store endpoint. upDataSchedule posts the same field set to
            // the update endpoint for records the server already holds.
            String scheduleUrl = "https://api.sync-service.example/api/schedule/store";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    scheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "result = " + responseInfo.result);
                            // Cleared before sendBroadSuccessSYSN runs, so the check there already
                            // counts this schedule upload as finished.
                            sysnFlag1 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "new  e = " + s);
                            // Failure broadcasts UpLoadFail but leaves sysnFlag1 unchanged, so a
                            // pass that set it cannot reach UpLoadSuccess afterwards.
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Posts one local run record to activity/store as a new server record, keyed by the local run
     * ID in client_id. Nothing is sent while isUserLogin is false. Success clears sysnFlag13 and
     * calls sendBroadSuccessSYSN, and failure broadcasts UpLoadFail with the flag unchanged.
     */
    public static void upLoadRunVo(final RunVo runVo,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            // work_id is fixed at "1" here and in every other run request in this class: the
            // update, both downloads and the delete.
            params.addBodyParameter("work_id","1");
            params.addBodyParameter("client_id",runVo.getRunID()+"");
            params.addBodyParameter("location",runVo.getRunPlace());
            params.addBodyParameter("year",runVo.getHappenedYear()+"");
            // Month and day go out unpadded in their own fields, so month 3 is sent as "3" here
            // but as "03" inside the time field built below.
            params.addBodyParameter("month",runVo.getHappenedMonth()+"");
            params.addBodyParameter("day",runVo.getHappenedDay()+"");
            params.addBodyParameter("a_flag",runVo.getRunDate());
            params.addBodyParameter("created_at",runVo.getCreateTime());
            params.addBodyParameter("updated_at",runVo.getUpdateTime());
            // many and long carry the stored distance and duration values as they are, with no
            // unit conversion here.
            params.addBodyParameter("many",runVo.getRunKilometer());
            params.addBodyParameter("long",runVo.getRunTime());
            params.addBodyParameter("effect",runVo.getRunEffect());
            params.addBodyParameter("content",runVo.getContent());
            String tempMonth;
            String tempDay;

            if (runVo.getHappenedMonth()<10){
                tempMonth = "0"+runVo.getHappenedMonth();
            }else {
                tempMonth = ""+runVo.getHappenedMonth();
            }
            if (runVo.getHappenedDay() < 10){
                tempDay = "0" + runVo.getHappenedDay();
            }else {
                tempDay = "" + runVo.getHappenedDay();
            }

            // The time field is always midnight of the run's day. Year Y, month 3, day 9 gives
            // "Y-03-09 00:00:00".
            String tempTime = runVo.getHappenedYear()+"-"+tempMonth+"-"+tempDay+" "+"00:00:00";
            params.addBodyParameter("time",tempTime);

            String runUrl = "https://api.sync-service.example/api/activity/store";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    runUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // run upload as finished.
                            sysnFlag13 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up load run e = " + s);
                            // Failure leaves sysnFlag13 unchanged and only broadcasts UpLoadFail.
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Posts one local remind day to user/remind as a new server record, keyed by the local remind
     * ID in client_id. It does nothing while isUserLogin is false. Success clears sysnFlag23 and
     * calls sendBroadSuccessSYSN, and failure broadcasts UpLoadFail.
     */
    public static void upLoadRemindVo(final RemindDayVo remindDayVo,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            // The create request names the local ID client_id, while upDataRemindDay sends the
            // same value as id.
            params.addBodyParameter("client_id",remindDayVo.getRemindDayID()+"");
            params.addBodyParameter("year",remindDayVo.getYear()+"");
            params.addBodyParameter("month",remindDayVo.getMonth()+"");
            params.addBodyParameter("day",remindDayVo.getDay()+"");

            // The remind date is appended to an empty string, so whatever type getRemindDayDate
            // returns is sent as its text form.
            params.addBodyParameter("happened",remindDayVo.getRemindDayDate()+"");
            params.addBodyParameter("content",remindDayVo.getRemindDayContent());
            // The alarm time is converted by TimeUtils.getTimeStempStr before sending. Both
            // download paths read user_alert back through TimeUtils.getTimeStemp.
            params.addBodyParameter("user_alert", TimeUtils.getTimeStempStr(remindDayVo.getAlarmTime()));
            params.addBodyParameter("child_model",remindDayVo.getRemindTypeID()+"");
            params.addBodyParameter("created_at",remindDayVo.getCreateTime());
            // The lunar field is sent as getIsLunar returns it, and downloads store it back
            // through setIsLunar unchanged.
            params.addBodyParameter("lunar",remindDayVo.getIsLunar());

            String remindUrl = "https://api.sync-service.example/api/user/remind";

            Log.i("uuuu","remind info id = "+remindDayVo.getRemindDayID()+"\n"+" year = "+remindDayVo.getYear()
                +"\n"+" month = "+remindDayVo.getMonth()+"\n"+" day = "+remindDayVo.getDay()+"\n"+" date = "+remindDayVo.getRemindDayDate()
                +"\n"+" content = "+remindDayVo.getRemindDayContent()+"\n"+" alarm = "+remindDayVo.getAlarmTime()+"\n"+" typeid = "+remindDayVo.getRemindTypeID()+
                "\n"+" created_at = "+remindDayVo.getCreateTime());

            httpUtils.send(HttpRequest.HttpMethod.POST,
                    remindUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("uuuu", "remind result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // remind upload as finished.
                            sysnFlag23 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("uuuu", "up load remind e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Posts one local memo to memo/store as a new server record, keyed by the local memo ID in
     * client_id. It does nothing while isUserLogin is false. Success clears sysnFlag5 and calls
     * sendBroadSuccessSYSN, and failure broadcasts UpLoadFail.
     */
    public static void upLoadMemoVo(final MemoVO memoVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("content",memoVO.getMemoContent());
            // The memo create time is numeric locally, so created_at is sent as that number in
            // decimal text rather than as a formatted date string.
            params.addBodyParameter("created_at",memoVO.getMemoCreateTime()+"");
            params.addBodyParameter("client_id",memoVO.getMemoID()+"");
            params.addBodyParameter("year",memoVO.getYear()+"");
            params.addBodyParameter("month",memoVO.getMonth()+"");
            params.addBodyParameter("day",memoVO.getDay()+"");

            Log.i("pppp","memo time = "+memoVO.getMemoCreateTime());
            Log.i("pppp","memo note = "+memoVO.getMemoContent());
            Log.i("pppp","memo id = "+memoVO.getMemoID());

            String memoUrl = "https://api.sync-service.example/api/memo/store";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    memoUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // memo upload as finished.
                            sysnFlag5 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up load memo e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Posts one local account entry to account/store as a new server record, keyed by the local
     * account ID in client_id. It does nothing while isUserLogin is false. Success clears
     * sysnFlag9 and calls sendBroadSuccessSYSN, and failure broadcasts UpLoadFail.
     */
    public static void upLoadAccount(final AccountVo accountVo,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("client_id",String.valueOf(accountVo.getAccountID()));
            params.addBodyParameter("year",String.valueOf(accountVo.getHappenedYear()));
            params.addBodyParameter("month",String.valueOf(accountVo.getHappenedMonth()));
            params.addBodyParameter("day",String.valueOf(accountVo.getHappenedDay()));
            params.addBodyParameter("created_at",accountVo.getCreatTime());
            params.addBodyParameter("updated_at",accountVo.getUpdataTime());
            params.addBodyParameter("type",String.valueOf(accountVo.getAccountTypeId()));
            // Money is sent as stored text, with no parsing or rounding here.
            params.addBodyParameter("money",accountVo.getMoney());
            // belong carries the repeat parent ID. The repeat and after flags and their content
            // strings follow, so the server gets the full repeat setup in one request.
            params.addBodyParameter("belong",String.valueOf(accountVo.getRepeatmotherID()));
            params.addBodyParameter("subject",accountVo.getSubject());
            params.addBodyParameter("subject_detail",accountVo.getDetailSubject());
            params.addBodyParameter("content",accountVo.getContent());
            params.addBodyParameter("repeat",String.valueOf(accountVo.getIsRepeat()));
            params.addBodyParameter("repeat_content",accountVo.getRepeatContent());
            params.addBodyParameter("after",String.valueOf(accountVo.getIsAfter()));
            params.addBodyParameter("after_content",accountVo.getAfterContent());

            String accountUrl = "https://api.sync-service.example/api/account/store";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    accountUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // account upload as finished.
                            sysnFlag9 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up load acc e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Creates a talk record through user/talk/store. Success clears sysnFlag17, a flag that
     * sendBroadSuccessSYSN also tests.
     */
    public static void upLoadTalksVO(final TalksVO talksVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            Log.i("talks","id = "+talksVO.getTalksID());
            // client_id carries the local talk ID, which the sync pass later compares with the
            // server's client_id values.
            params.addBodyParameter("client_id",String.valueOf(talksVO.getTalksID()));
            params.addBodyParameter("star",String.valueOf(talksVO.getStar()));
            params.addBodyParameter("year",String.valueOf(talksVO.getYear()));
            params.addBodyParameter("month",String.valueOf(talksVO.getMonth()));
            params.addBodyParameter("day",String.valueOf(talksVO.getDay()));
            params.addBodyParameter("content",talksVO.getContent());
            // show carries the talk's own isShow value, unlike the schedule requests, which always
            // send 0.
            params.addBodyParameter("show",String.valueOf(talksVO.getIsShow()));

            String talksUrl = "https://api.sync-service.example/api/user/talk/store";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    talksUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "talk result = " + responseInfo.result);
                            sysnFlag17 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up load talk e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Posts one talk image record to user/talk/talkPic, keyed by the local image ID in client_id.
     * key carries the stored image URL and talk_id links the picture to its talk. No file is
     * uploaded here, only this record. It does nothing while isUserLogin is false. Success clears
     * sysnFlag21 and calls sendBroadSuccessSYSN.
     */
    public static void upLoadImageUrlVO(final ImageUrlVO imageUrlVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("key",imageUrlVO.getImageUrl());
            params.addBodyParameter("talk_id",String.valueOf(imageUrlVO.getTalksID()));
            params.addBodyParameter("client_id",String.valueOf(imageUrlVO.getImageUrlID()));

            String imageURLURL = "https://api.sync-service.example/api/user/talk/talkPic";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    imageURLURL,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "img result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // image upload as finished.
                            sysnFlag21 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up load img e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });

        }
    }

    /**
     * Sends the schedule through upLoadScheduleVo only when a network is active. Non-mobile types
     * send right away, and the three mobile types send only when isBaseOpen allows it. With no
     * active network nothing is sent, nothing is broadcast and no flag changes, so the caller gets
     * no signal that the record was skipped.
     */
    public static void IsUpLoadScheudleVOByGPRS(ScheduleVO scheduleVO, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and this method then ends
        // without sending.
        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            // A type of -1 is treated as having no usable network, and nothing is sent.
            if (netType != -1) {
                // mobile network types upload only when isBaseOpen is set
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadScheduleVo(scheduleVO,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    // isBaseOpen defaults to true when it was never written, so mobile sending
                    // stays on until that preference is explicitly set to false.
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadScheduleVo(scheduleVO,context);
                    }
                }
            }
        }
    }

    /**
     * Applies the same network rule to one remind day before handing it to upLoadRemindVo: any
     * non-mobile network sends it, a mobile network sends it only while isBaseOpen is true or
     * unset, and no active network sends nothing.
     */
    public static void IsUpLoadRemindDayVOByGPRS(RemindDayVo remindDayVo, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            if (netType != -1) {
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadRemindVo(remindDayVo,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    // Same default as the other wrappers: an unwritten isBaseOpen counts as true.
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadRemindVo(remindDayVo,context);
                    }
                }
            }
        }
    }

    /**
     * Applies the same network rule to one account entry before handing it to upLoadAccount. With
     * no active network the entry is skipped silently, with no flag or broadcast.
     */
    public static void IsUpLoadAccountVOByGPRS(AccountVo accountVo, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            if (netType != -1) {
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadAccount(accountVo,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadAccount(accountVo,context);
                    }
                }
            }
        }
    }

    /**
     * Applies the same network rule to one run record before handing it to upLoadRunVo, which
     * still checks isUserLogin itself before sending.
     */
    public static void IsUpLoadRunVOByGPRS(RunVo runVo, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            if (netType != -1) {
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadRunVo(runVo,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadRunVo(runVo,context);
                    }
                }
            }
        }
    }

    /**
     * Applies the same network rule to one memo before handing it to upLoadMemoVo. Like the
     * others, it changes no sysnFlag, so calling it outside a sync pass leaves the sync state as
     * it is.
     */
    public static void IsUpLoadMemoVOByGPRS(MemoVO memoVO, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            if (netType != -1) {
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadMemoVo(memoVO,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadMemoVo(memoVO,context);
                    }
                }
            }
        }
    }

    /**
     * Applies the same network rule to one talk before handing it to upLoadTalksVO, which clears
     * sysnFlag17 on success.
     */
    public static void IsUpLoadTalksVOByGPRS(TalksVO talksVO, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            if (netType != -1) {
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadTalksVO(talksVO,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadTalksVO(talksVO,context);
                    }
                }
            }
        }
    }

    /**
     * Applies the same network rule to one talk image record before handing it to
     * upLoadImageUrlVO. Only the record is sent, not any image file.
     */
    public static void IsUpLoadImageUrlByGPRS(ImageUrlVO imageUrlVO, Context context){

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            int netType = mNetworkInfo.getType();
            if (netType != -1) {
                if (netType != ConnectivityManager.TYPE_MOBILE && netType != ConnectivityManager.TYPE_MOBILE_MMS && netType != ConnectivityManager.TYPE_MOBILE_SUPL) {
                    upLoadImageUrlVO(imageUrlVO,context);
                } else {
                    SharedPreferences share = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    boolean isBaseOpen = share.getBoolean("isBaseOpen",true);
                    if (isBaseOpen){
                        upLoadImageUrlVO(imageUrlVO,context);
                    }
                }
            }
        }
    }


    /**
     * Posts a changed account entry to account/update with the same field set as upLoadAccount,
     * identified by the local ID in client_id. The sync pass calls it when the local updated time
     * is later than the server's. It does nothing while isUserLogin is false. Success clears
     * sysnFlag11 and calls sendBroadSuccessSYSN.
     */
    public static void upDataAccount(final AccountVo accountVo,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);

        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            // Every field is sent again, not just the changed ones, so the server copy ends up
            // matching the whole local entry.
            params.addBodyParameter("client_id",String.valueOf(accountVo.getAccountID()));
            params.addBodyParameter("year",String.valueOf(accountVo.getHappenedYear()));
            params.addBodyParameter("month",String.valueOf(accountVo.getHappenedMonth()));
            params.addBodyParameter("day",String.valueOf(accountVo.getHappenedDay()));
            params.addBodyParameter("created_at",accountVo.getCreatTime());
            params.addBodyParameter("updated_at",accountVo.getUpdataTime());
            params.addBodyParameter("type",String.valueOf(accountVo.getAccountTypeId()));
            params.addBodyParameter("money",accountVo.getMoney());
            params.addBodyParameter("belong",String.valueOf(accountVo.getRepeatmotherID()));
            params.addBodyParameter("subject",accountVo.getSubject());
            params.addBodyParameter("subject_detail",accountVo.getDetailSubject());
            params.addBodyParameter("content",accountVo.getContent());
            params.addBodyParameter("repeat",String.valueOf(accountVo.getIsRepeat()));
            params.addBodyParameter("repeat_content",accountVo.getRepeatContent());
            params.addBodyParameter("after",String.valueOf(accountVo.getIsAfter()));
            params.addBodyParameter("after_content",accountVo.getAfterContent());
            String accountUrl = "https://api.sync-service.example/api/account/update";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    accountUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "account update result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // account update as finished.
                            sysnFlag11 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up data acc e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });
        }
    }

    /**
     * Posts a changed remind day to user/remind/update. The sync pass calls it when the local
     * updated time is later than the server's. It does nothing while isUserLogin is false. Success
     * clears sysnFlag24 and calls sendBroadSuccessSYSN, and failure broadcasts UpLoadFail.
     */
    public static void upDataRemindDay(final RemindDayVo remindDayVo,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);

        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            // The update identifies the record by id, whereas upLoadRemindVo sends the same local
            // ID as client_id.
            params.addBodyParameter("id",remindDayVo.getRemindDayID()+"");
            params.addBodyParameter("year",remindDayVo.getYear()+"");
            params.addBodyParameter("month",remindDayVo.getMonth()+"");
            params.addBodyParameter("day",remindDayVo.getDay()+"");

            params.addBodyParameter("happened",remindDayVo.getRemindDayDate()+"");
            params.addBodyParameter("content",remindDayVo.getRemindDayContent());
            params.addBodyParameter("user_alert", TimeUtils.getTimeStempStr(remindDayVo.getAlarmTime()));
            params.addBodyParameter("child_model",remindDayVo.getRemindTypeID()+"");
            // updated_at replaces the created_at that the create request sends. The sync pass
            // compares this value with the server's updated_at to pick a direction.
            params.addBodyParameter("updated_at",remindDayVo.getUpDateTime());

            params.addBodyParameter("lunar",remindDayVo.getIsLunar());

            String accountUrl = "https://api.sync-service.example/api/user/remind/update";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    accountUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("uuuu", "remind result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // remind update as finished.
                            sysnFlag24 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("uuuu", "up data acc e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });
        }
    }

    /**
     * Posts a changed schedule to schedule/update, identified by the local ID in client_id. The
     * field set matches upLoadScheduleVo except that updated_at replaces created_at. It does
     * nothing while isUserLogin is false. Success clears sysnFlag3 and calls sendBroadSuccessSYSN.
     */
    public static void upDataSchedule(final ScheduleVO scheduleVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("client_id",String.valueOf(scheduleVO.getScheduleID()));

            Log.i("pppp","sch id = "+scheduleVO.getScheduleID());

            params.addBodyParameter("a_flag_type",String.valueOf(scheduleVO.getScheduleTypeID()));
            params.addBodyParameter("remind",String.valueOf(scheduleVO.getRemindID()));
            params.addBodyParameter("content",scheduleVO.getScheduleContent());
            // The type rule is the same as in upLoadScheduleVo: type ID 0 sends "1" when a remind
            // ID is set and "0" when it is not, and any other type ID is sent unchanged.
            String type = String.valueOf(scheduleVO.getScheduleTypeID());
            if (scheduleVO.getScheduleTypeID()==0&&scheduleVO.getRemindID()!=0){
                type = "1";
            }else if (scheduleVO.getScheduleTypeID()==0&&scheduleVO.getRemindID()==0){
                type = "0";
            }
            params.addBodyParameter("type",type);
            params.addBodyParameter("a_flag",scheduleVO.getScheduleDate());
            Log.i("pppp","time = "+scheduleVO.getScheduleDate()+",content = "+scheduleVO.getScheduleContent());
            params.addBodyParameter("year",String.valueOf(scheduleVO.getScheduleYear()));
            params.addBodyParameter("month",CommonUtils.formatNum(scheduleVO.getScheduleMonth()));
            params.addBodyParameter("day",CommonUtils.formatNum(scheduleVO.getScheduleDay()));
            params.addBodyParameter("alarm",String.valueOf(scheduleVO.getAlarmTime()));
            // updated_at carries the local update time, which the sync pass compared with the
            // server's value before calling this method.
            params.addBodyParameter("updated_at",scheduleVO.getUpDateTime());
            Log.i("pppp","updata = "+scheduleVO.getUpDateTime());
            params.addBodyParameter("show",String.valueOf(0));
            params.addBodyParameter("finish",String.valueOf(0));
            params.addBodyParameter("period",scheduleVO.getPeriod());
            params.addBodyParameter("period_hour",scheduleVO.getPeriodTime());
            params.addBodyParameter("period_minute",scheduleVO.getPeriodTimeMin());
            params.addBodyParameter("name",scheduleVO.getScheduleName());
            Log.i("pppp","schedule remind = "+scheduleVO.getRemindID());
            Log.i("pppp","schedule type = "+scheduleVO.getScheduleTypeID());

            int upYear = scheduleVO.getScheduleYear();
            int upMonth = scheduleVO.getScheduleMonth();
            int upDay = scheduleVO.getScheduleDay();
            Log.i("pppp","eeee year = "+upYear+",month = "+upMonth+",day = "+upDay);

            String upMonthStr;
            String upDayStr;

            if (upMonth<10){
                upMonthStr = "0"+upMonth;
            }else {
                upMonthStr = ""+upMonth;
            }

            if (upDay<10){
                upDayStr = "0"+upDay;
            }else {
                upDayStr = ""+upDay;
            }


            // date and blur are derived from the content by the same steps as in upLoadScheduleVo,
            // so a create and an update of the same content send the same values. Content without
            // the delimiter sends neither field.
            if (scheduleVO.getScheduleContent().contains("&$#!^")){
                String[] timeContent = scheduleVO.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
                String hourTime = "00";
                String minTime = "00";
                // blur: 0 exact time, 1-4 period of day without clock time, 5 unknown period
                String typeBlur = "0";
                // Fewer than three parts leave the time at 00:00 and blur at 0, as on create.
                if (timeContent.length > 2){
                    if (timeContent[1].equals("上午") || timeContent[1].equals("中午") || timeContent[1].equals("下午") || timeContent[1].equals("晚上")){
                        if (timeContent[2].contains("分") && timeContent[2].contains("点")){
                            if (timeContent[1].equals("上午")){
                                hourTime = timeContent[2].replace("分","").split("点")[0];
                            }else if (timeContent[1].equals("中午")){
                                // Noon hours below 11 gain twelve, so "2点" becomes 14, while 11
                                // and 12 are kept.
                                if (Integer.valueOf(timeContent[2].replace("分","").split("点")[0])<11){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].replace("分","").split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].replace("分","").split("点")[0];
                                }
                            }else {
                                // Afternoon and evening hours below 12 gain twelve, so "7点15分"
                                // gives 19 and minute 15.
                                if (Integer.valueOf(timeContent[2].replace("分","").split("点")[0])<12){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].replace("分","").split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].replace("分","").split("点")[0];
                                }
                            }
                            minTime = timeContent[2].replace("分","").split("点")[1];
                        }else if (timeContent[2].contains("点")){
                            if (timeContent[1].equals("上午")){
                                hourTime = timeContent[2].split("点")[0];
                            }else if (timeContent[1].equals("中午")){
                                if (Integer.valueOf(timeContent[2].split("点")[0])<11){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].replace("分","").split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].split("点")[0];
                                }
                            }else {
                                if (Integer.valueOf(timeContent[2].split("点")[0])<12){
                                    hourTime = String.valueOf(Integer.valueOf(timeContent[2].split("点")[0])+12);
                                }else {
                                    hourTime = timeContent[2].split("点")[0];
                                }
                            }
                        }else {
                            // With neither clock mark, blur carries the period as 1 to 4 and the
                            // time stays 00:00, as on create.
                            if (timeContent[1].equals("上午")){
                                typeBlur = "1";
                            }else if (timeContent[1].equals("中午")){
                                typeBlur = "2";
                            }else if (timeContent[1].equals("下午")){
                                typeBlur = "3";
                            }else {
                                typeBlur = "4";
                            }
                        }
                        if (hourTime.length() == 1){
                            hourTime = "0"+hourTime;
                        }
                        if (minTime.length() == 1){
                            minTime = "0"+minTime;
                        }
                    }else {
                        typeBlur = "5";
                    }
                }
                String secondTime = "00";
                // Same layout as on create. Month 11, day 3, evening "8点" gives the year followed
                // by "-11-03 20:00:00".
                String date = upYear+"-"+upMonthStr+"-"+upDayStr+" "+hourTime+":"+minTime+":"+secondTime;
                params.addBodyParameter("date",date);
                params.addBodyParameter("blur",typeBlur);
            }

            // Schedules the server already holds go to the update endpoint rather than to store.
            String scheduleUrl = "https://api.sync-service.example/api/schedule/update";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    scheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "schedule update result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // schedule update as finished.
                            sysnFlag3 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "uodata e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });
        }
    }


    /**
     * Posts a changed run record to activity/update with the same fields as upLoadRunVo, including
     * the fixed work_id. The sync pass calls it when the local updated time is later than the
     * server's. It does nothing while isUserLogin is false. Success clears sysnFlag15 and calls
     * sendBroadSuccessSYSN.
     */
    public static void upDataRunVo(final RunVo runVo,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);

        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("work_id","1");
            params.addBodyParameter("client_id",runVo.getRunID()+"");
            params.addBodyParameter("location",runVo.getRunPlace());
            params.addBodyParameter("year",runVo.getHappenedYear()+"");
            params.addBodyParameter("month",runVo.getHappenedMonth()+"");
            params.addBodyParameter("day",runVo.getHappenedDay()+"");
            params.addBodyParameter("a_flag",runVo.getRunDate());
            params.addBodyParameter("created_at",runVo.getCreateTime());
            params.addBodyParameter("updated_at",runVo.getUpdateTime());
            params.addBodyParameter("many",runVo.getRunKilometer());
            params.addBodyParameter("long",runVo.getRunTime());
            params.addBodyParameter("effect",runVo.getRunEffect());
            params.addBodyParameter("content",runVo.getContent());

            String tempMonth;
            String tempDay;

            if (runVo.getHappenedMonth()<10){
                tempMonth = "0"+runVo.getHappenedMonth();
            }else {
                tempMonth = ""+runVo.getHappenedMonth();
            }
            if (runVo.getHappenedDay() < 10){
                tempDay = "0" + runVo.getHappenedDay();
            }else {
                tempDay = "" + runVo.getHappenedDay();
            }


            // As on create, the time field is midnight of the run's day, with month and day padded
            // to two digits.
            String tempTime = runVo.getHappenedYear()+"-"+tempMonth+"-"+tempDay+" "+"00:00:00";
            params.addBodyParameter("time",tempTime);

            Log.i("pppp","id = "+runVo.getRunID());
            Log.i("pppp","time = "+tempTime);
            Log.i("pppp","time = "+runVo.getCreateTime());
            String runUrl = "https://api.sync-service.example/api/activity/update";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    runUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "run update result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // run update as finished.
                            sysnFlag15 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up date run e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });
        }
    }

    /**
     * Posts a changed memo to memo/update with the same fields as upLoadMemoVo. The sync pass
     * calls it when the local create time is later than the server's. It does nothing while
     * isUserLogin is false. Success clears sysnFlag7 and calls sendBroadSuccessSYSN.
     */
    public static void upDataMemoVo(final MemoVO memoVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);

        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("content",memoVO.getMemoContent());
            // No updated_at is sent for memos. The sync pass compares memo create times instead,
            // so created_at is the value that later decides the direction.
            params.addBodyParameter("created_at",memoVO.getMemoCreateTime()+"");
            params.addBodyParameter("client_id",memoVO.getMemoID()+"");
            params.addBodyParameter("year",memoVO.getYear()+"");
            params.addBodyParameter("month",memoVO.getMonth()+"");
            params.addBodyParameter("day",memoVO.getDay()+"");
            Log.i("pppp","memo time = "+memoVO.getMemoCreateTime());
            Log.i("pppp","memo note = "+memoVO.getMemoContent());
            Log.i("pppp","memo id = "+memoVO.getMemoID());

            String memoUrl = "https://api.sync-service.example/api/memo/update";
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    memoUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "memo update result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // memo update as finished.
                            sysnFlag7 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up date memo e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });
        }
    }

    /**
     * Posts a changed talk to user/talk/update with the create fields plus updated_at. The sync
     * pass calls it when the local updated time is later than the server's. It does nothing while
     * isUserLogin is false. Success clears sysnFlag19 and calls sendBroadSuccessSYSN.
     */
    public static void upDataTalkVO(final TalksVO talksVO,final Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            String updateTalkUrl = "https://api.sync-service.example/api/user/talk/update";
            params.addBodyParameter("client_id",String.valueOf(talksVO.getTalksID()));
            params.addBodyParameter("star",String.valueOf(talksVO.getStar()));
            params.addBodyParameter("year",String.valueOf(talksVO.getYear()));
            params.addBodyParameter("month",String.valueOf(talksVO.getMonth()));
            params.addBodyParameter("day",String.valueOf(talksVO.getDay()));
            params.addBodyParameter("content",talksVO.getContent());
            params.addBodyParameter("show",String.valueOf(talksVO.getIsShow()));
            // updated_at is the value the next sync pass compares with the server's, so sending it
            // keeps both sides equal and stops the same talk from being pushed again.
            params.addBodyParameter("updated_at",talksVO.getUpdateTime());
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    updateTalkUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp", "talk update result = " + responseInfo.result);
                            // Cleared before the shared success check, so that check counts this
                            // talk update as finished.
                            sysnFlag19 = 0;
                            sendBroadSuccessSYSN(context);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp", "up load talk e = " + s);
                            sendBroadFailSYSN(context);
                        }
                    });
        }
    }





    /**
     * Runs one two-way sync pass. It GETs user/sysnCheck, whose body lists the server's client IDs
     * and timestamps for each kind of record. For schedules, reminds, memos, accounts, runs, talks
     * and talk images, in that order, it uploads records only the device has, downloads records
     * only the server has, and for records on both sides pushes or pulls whichever copy is newer.
     * Each request sets its sysnFlag first. The upload and update calls send nothing while
     * isUserLogin is false, and their flags then stay at 1.
     */
    public static void upDateAndDownLoadDateBase(final Context context){
        // The token is read directly, without checking isUserLogin. An empty default gives a
        // header of just "Bearer".
        String userToken = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("wellaZaUserToken","");
        // One HttpUtils instance is shared by the check request and every new-record download
        // started from its callback. The per-ID update downloads create their own.
        final HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();

        // The DAOs are built before the request and queried only inside the callback, so local
        // rows are read after the check response arrives, not when this method is called.
        ScheduleDAO scheduleDAO = new ScheduleDAO(context);
        AccountDAO accountDAO = new AccountDAO(context);
        final MemoDAO memoDAO = new MemoDAO(context);
        final RunDAO runDAO = new RunDAO(context);
        final TalksDAO talksDAO = new TalksDAO(context);
        final ImageUrlDAO imageUrlDAO = new ImageUrlDAO(context);
        final RemindDayDao remindDayDao = new RemindDayDao(context);

        params.addHeader("Authorization", "Bearer"+userToken);
        // The check returns IDs and timestamps only. Full records are fetched later by the
        // per-kind sysn endpoints.
        String checkUrl = "https://api.sync-service.example/api/user/sysnCheck";
        httpUtils.send(HttpRequest.HttpMethod.GET,
                checkUrl,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("yyyy","check result = "+responseInfo.result);
                        // Only a body containing this exact marker, with the brace directly before
                        // "success", is reconciled. Any other body skips straight to the final
                        // flag test.
                        if (responseInfo.result.contains("{\"success\":true")){
                            // WellaZaDataBaseAllCheckTools turns the body into one object holding
                            // a separate check list for each kind, read out below.
                            WellaZaDataBaseAllCheck allCheck = WellaZaDataBaseAllCheckTools.getAllList(responseInfo.result);
                            List<WellaZaDataBaseScheduleCheck> scheduleCheckList = allCheck.getSchedule();
                            List<WellaZaDataBaseMemoCheck> memoCheckList = allCheck.getMemo();
                            List<WellaZaDataBaseAccountCheck> accountCheckList = allCheck.getAccount();
                            List<WellaZaDataBaseRunCheck> runCheckList = allCheck.getRun();
                            List<WellaZaDataBaseTalkCheck> talkCheckList = allCheck.getTalk();
                            List<WellaZaDataBaseImageUrlCheck> imageUrlCheckList = allCheck.getTalkPic();
                            List<WellaZaDataBaseRemindCheck> remindCheckList = allCheck.getRemind();

                            // Local rows are read synchronously inside the callback. The upload
                            // loops later fetch each record again by ID rather than reusing these
                            // lists.
                            final List<ScheduleVO> schList = scheduleDAO.getAllScheduleForAlarm();
                            final List<AccountVo> accList = accountDAO.getAllAccount();
                            final List<MemoVO> memoList = memoDAO.getAllMemo();
                            final List<RunVo> runList = runDAO.getAllRun();
                            final List<TalksVO> talksList = talksDAO.getAllTalks();
                            final List<ImageUrlVO> imageUrlList = imageUrlDAO.getAllImageUrl();
                            List<RemindDayVo> remindDayList = remindDayDao.getAllRemindDay();
                            // Client IDs, server IDs and the IDs both hold are kept as strings, so
                            // matching is plain text equality: "7" and "07" count as different
                            // records.
                            List<String> clientScheduleID = new ArrayList<>();
                            List<String> serviceScheduleID = new ArrayList<>();
                            List<String> removeIDList = new ArrayList<>();

                            // A null or empty local list simply leaves the client list empty, so
                            // every server ID is then treated as missing locally and downloaded.
                            if (schList != null && schList.size() != 0){
                                for (ScheduleVO scheduleVO : schList){
                                    clientScheduleID.add(String.valueOf(scheduleVO.getScheduleID()));
                                    Log.i("checkID","clientScheduleID = "+scheduleVO.getScheduleID());
                                }
                            }
                            if (scheduleCheckList != null && scheduleCheckList.size() != 0){
                                for (WellaZaDataBaseScheduleCheck scheduleCheck : scheduleCheckList){
                                    // The server reports the client_id it was given on upload,
                                    // which is the value compared with local IDs.
                                    serviceScheduleID.add(scheduleCheck.getClient_id());
                                    Log.i("checkID","serviceScheduleID = "+scheduleCheck.getClient_id());
                                }
                            }

                            // Collects the IDs present on both sides. With client [1,2,3] and
                            // server [2,3,4] this yields [2,3].
                            for (String clientID : clientScheduleID){
                                for (String serviceID : serviceScheduleID){
                                    if (clientID.equals(serviceID)){
                                        removeIDList.add(clientID);
                                    }
                                }
                            }
                            // removeAll drops every occurrence of each shared ID from both lists.
                            // In the example the client keeps [1] to upload and the server keeps
                            // [4] to download.
                            clientScheduleID.removeAll(removeIDList);
                            serviceScheduleID.removeAll(removeIDList);

                            for (String clientID : clientScheduleID){
                                Log.i("checkID","clientID = "+clientID);
                            }
                            for (String serviceID : serviceScheduleID){
                                Log.i("checkID","serviceID = "+serviceID);
                            }

                            // The flag is set once, before the first upload, and is not counted
                            // per record. Each remaining client ID is uploaded in its own request.
                            if (clientScheduleID.size() != 0){
                                sysnFlag1 = 1;
                                for (String clientID : clientScheduleID){
                                    // Integer.valueOf turns the string ID back into the local key
                                    // for getScheduleByID.
                                    ScheduleVO scheduleVO = scheduleDAO.getScheduleByID(Integer.valueOf(clientID));
                                    Log.i("12345","id = "+clientID+",vo = "+scheduleVO);
                                    upLoadScheduleVo(scheduleVO,context);
                                }
                            }
                            final String downScheduleUrl = "https://api.sync-service.example/api/schedule/sysn";
                            final RequestParams downScheduleParams = new RequestParams();
                            downScheduleParams.addHeader("Authorization", "Bearer"+userToken);
                            // Builds a comma-separated list with a trailing comma, so server IDs
                            // [4,7] give "4,7,".
                            String idStr = "";
                            for (String serviceID : serviceScheduleID){
                                idStr = idStr+serviceID+",";
                            }

                            // A non-empty list marks the download as pending and drops the last
                            // comma, so "4,7," is sent as "4,7".
                            if (idStr.length() > 0){
                                sysnFlag2 = 1;
                                String id = idStr.substring(0,idStr.length()-1);
                                downScheduleParams.addBodyParameter("id",id);
                                // All missing schedules come back in one POST, and its callback
                                // saves every returned record before clearing sysnFlag2.
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downScheduleUrl,
                                        downScheduleParams,
                                        new RequestCallBack<String>() {

                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("pppp","down  result = "+responseInfo.result);
                                                // This marker has no leading brace, unlike the check
                                                // request's marker, so it matches "success":true
                                                // anywhere in the body.
                                                if (responseInfo.result.contains("\"success\":true")){
                                                    Log.i("downloadschedule", "result = " + responseInfo.result);
                                                    // DataBaseScheduleTools parses the body into one
                                                    // DataBaseSchedule per returned record.
                                                    List<DataBaseSchedule> dataBaseScheduleList = DataBaseScheduleTools.getBaseScheduleList(responseInfo.result);
                                                    Log.i("pppp", "schlist size = " + dataBaseScheduleList.size());
                                                    for (DataBaseSchedule baseSchedule : dataBaseScheduleList) {
                                                        ScheduleVO serviceScheduleVo = new ScheduleVO();
                                                        // The new local row takes its ID from the server's
                                                        // id field.
                                                        serviceScheduleVo.setScheduleID(baseSchedule.getId());
                                                        Log.i("pppp", "ser id = " + baseSchedule.getId());
                                                        serviceScheduleVo.setIsShow(baseSchedule.getShow());
                                                        serviceScheduleVo.setScheduleYear(baseSchedule.getYear());
                                                        serviceScheduleVo.setScheduleMonth(baseSchedule.getMonth());
                                                        serviceScheduleVo.setScheduleDay(baseSchedule.getDay());
                                                        serviceScheduleVo.setScheduleTypeID(baseSchedule.getA_flag_type());
                                                        serviceScheduleVo.setScheduleDate(baseSchedule.getA_flag());
                                                        serviceScheduleVo.setIsFinish(baseSchedule.getFinish());
                                                        serviceScheduleVo.setRemindID(baseSchedule.getRemind());
                                                        // The server's alert text is converted to the local
                                                        // alarm time through TimeUtils.getTimeStemp.
                                                        serviceScheduleVo.setAlarmTime(TimeUtils.getTimeStemp(baseSchedule.getAlert()));
                                                        serviceScheduleVo.setCreatTime(baseSchedule.getCreated_at());
                                                        serviceScheduleVo.setUpDateTime(baseSchedule.getUpdated_at());
                                                        // Content with the delimiter is split into parts.
                                                        // Index 1 is the period, or the repeat content when
                                                        // the remind ID is 5, index 2 is the clock text,
                                                        // index 3 the name and index 4 the plain content.
                                                        // Remind IDs other than 0 and 4 to 8 leave those
                                                        // four fields unset.
                                                        if (baseSchedule.getContent().contains("&$#!^")) {
                                                            if (baseSchedule.getRemind() == 0) {
                                                                String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                                                serviceScheduleVo.setPeriod(showInfo[1]);
                                                                // Clock text with something after 点 is split into
                                                                // hour and minute. "8点30" gives hour "8" and minute
                                                                // "30", while "8点30分" gives minute "30分" with its
                                                                // mark kept.
                                                                if (showInfo[2].contains("点") && !showInfo[2].endsWith("点")) {
                                                                    String[] time = showInfo[2].split("点");
                                                                    serviceScheduleVo.setPeriodTime(time[0]);
                                                                    serviceScheduleVo.setPeriodTimeMin(time[1]);
                                                                } else if (showInfo[2].contains("点")) {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2].replace("点", ""));
                                                                } else {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2]);
                                                                }
                                                                // Reading indexes 3 and 4 requires at least five
                                                                // parts. Shorter content throws
                                                                // ArrayIndexOutOfBoundsException and ends this
                                                                // callback without clearing sysnFlag2.
                                                                serviceScheduleVo.setScheduleName(showInfo[3]);
                                                                serviceScheduleVo.setScheduleContent(showInfo[4]);
                                                            } else if (baseSchedule.getRemind() == 4) {
                                                                String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                                                serviceScheduleVo.setPeriod(showInfo[1]);
                                                                if (showInfo[2].contains("点") && !showInfo[2].endsWith("点")) {
                                                                    String[] time = showInfo[2].split("点");
                                                                    serviceScheduleVo.setPeriodTime(time[0]);
                                                                    serviceScheduleVo.setPeriodTimeMin(time[1]);
                                                                } else if (showInfo[2].contains("点")) {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2].replace("点", ""));
                                                                } else {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2]);
                                                                }
                                                                serviceScheduleVo.setScheduleName(showInfo[3]);
                                                                serviceScheduleVo.setScheduleContent(showInfo[4]);
                                                            } else if (baseSchedule.getRemind() == 5) {
                                                                String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                                                serviceScheduleVo.setRepeatContent(showInfo[1]);
                                                                if (showInfo[2].contains("点") && !showInfo[2].endsWith("点")) {
                                                                    String[] time = showInfo[2].split("点");
                                                                    serviceScheduleVo.setPeriodTime(time[0]);
                                                                    serviceScheduleVo.setPeriodTimeMin(time[1]);
                                                                } else if (showInfo[2].contains("点")) {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2].replace("点", ""));
                                                                } else {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2]);
                                                                }
                                                                serviceScheduleVo.setScheduleName(showInfo[3]);
                                                                serviceScheduleVo.setScheduleContent(showInfo[4]);
                                                            } else if (baseSchedule.getRemind() == 6) {
                                                                String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                                                serviceScheduleVo.setPeriod(showInfo[1]);
                                                                if (showInfo[2].contains("点") && !showInfo[2].endsWith("点")) {
                                                                    String[] time = showInfo[2].split("点");
                                                                    serviceScheduleVo.setPeriodTime(time[0]);
                                                                    serviceScheduleVo.setPeriodTimeMin(time[1]);
                                                                } else if (showInfo[2].contains("点")) {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2].replace("点", ""));
                                                                } else {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2]);
                                                                }
                                                                serviceScheduleVo.setScheduleName(showInfo[3]);
                                                                serviceScheduleVo.setScheduleContent(showInfo[4]);
                                                            } else if (baseSchedule.getRemind() == 7) {
                                                                String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                                                serviceScheduleVo.setPeriod(showInfo[1]);
                                                                if (showInfo[2].contains("点") && !showInfo[2].endsWith("点")) {
                                                                    String[] time = showInfo[2].split("点");
                                                                    serviceScheduleVo.setPeriodTime(time[0]);
                                                                    serviceScheduleVo.setPeriodTimeMin(time[1]);
                                                                } else if (showInfo[2].contains("点")) {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2].replace("点", ""));
                                                                } else {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2]);
                                                                }
                                                                serviceScheduleVo.setScheduleName(showInfo[3]);
                                                                serviceScheduleVo.setScheduleContent(showInfo[4]);
                                                            } else if (baseSchedule.getRemind() == 8) {
                                                                String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                                                serviceScheduleVo.setPeriod(showInfo[1]);
                                                                if (showInfo[2].contains("点") && !showInfo[2].endsWith("点")) {
                                                                    String[] time = showInfo[2].split("点");
                                                                    serviceScheduleVo.setPeriodTime(time[0]);
                                                                    serviceScheduleVo.setPeriodTimeMin(time[1]);
                                                                } else if (showInfo[2].contains("点")) {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2].replace("点", ""));
                                                                } else {
                                                                    serviceScheduleVo.setPeriodTime(showInfo[2]);
                                                                }
                                                                serviceScheduleVo.setScheduleName(showInfo[3]);
                                                                serviceScheduleVo.setScheduleContent(showInfo[4]);
                                                            }
                                                        } else {
                                                            serviceScheduleVo.setPeriod(baseSchedule.getPeriod());
                                                            serviceScheduleVo.setPeriodTime(baseSchedule.getPeriod_hour());
                                                            serviceScheduleVo.setPeriodTimeMin(baseSchedule.getPeriod_minute());
                                                            serviceScheduleVo.setScheduleName(baseSchedule.getName());
                                                            serviceScheduleVo.setScheduleContent(baseSchedule.getContent());
                                                        }

                                                        // New records are added with save, whereas
                                                        // downLoadUpDateScheduleByID uses update for rows
                                                        // that already exist locally.
                                                        int id = scheduleDAO.save(serviceScheduleVo);
                                                        Log.i("pppp", "client id = " + id);
                                                    }
                                                    // Cleared only after the whole list is saved. A body
                                                    // without the marker leaves the flag at 1 and sends
                                                    // no broadcast, neither success nor failure.
                                                    sysnFlag2 = 0;
                                                    sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                Log.i("pppp","base sche e = "+s);
                                                // Failure broadcasts UpLoadFail and leaves sysnFlag2
                                                // at 1, so UpLoadSuccess cannot follow in this pass.
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }

                            // Timestamps are compared only when both sides have schedules. The
                            // nested loop matches each server check entry against every local
                            // schedule by ID.
                            if (scheduleCheckList != null && scheduleCheckList.size() != 0 && schList != null && schList.size() != 0){
                                String scheduleCheckID = "";
                                for (WellaZaDataBaseScheduleCheck scheduleCheck : scheduleCheckList){
                                    for (ScheduleVO scheduleVO : schList){
                                        // The server's client_id is parsed as an integer here.
                                        // Text that is not a number throws NumberFormatException
                                        // and ends the rest of this callback.
                                        if (scheduleVO.getScheduleID() == Integer.parseInt(scheduleCheck.getClient_id())){
                                            // A schedule with no local update time cannot be
                                            // compared, so it is neither pushed nor pulled in this
                                            // pass.
                                            if (scheduleVO.getUpDateTime() == null || scheduleVO.getUpDateTime().length() == 0){
                                                continue;
                                            }
                                            if (scheduleVO.getUpDateTime() == null || scheduleVO.getUpDateTime().length() == 0){
                                                continue;
                                            }
                                            // An empty server update time likewise skips the
                                            // comparison for this schedule.
                                            if (scheduleCheck.getUpdated_at() == null || scheduleCheck.getUpdated_at().length() == 0){
                                                continue;
                                            }
                                            // Both times pass through TimeUtils.getTimeStemp, so
                                            // they are compared in the same numeric form.
                                            long clientUpDateTime = TimeUtils.getTimeStemp(scheduleVO.getUpDateTime());
                                            long serviceUpDateTime = TimeUtils.getTimeStemp(scheduleCheck.getUpdated_at());
                                            // The newer side wins. With a local time of 500 and a
                                            // server time of 300 the local copy is pushed through
                                            // upDataSchedule, and the reverse queues the ID for
                                            // download. Equal times do nothing.
                                            if (clientUpDateTime > serviceUpDateTime){
                                                sysnFlag3 = 1;
                                                upDataSchedule(scheduleVO,context);
                                            }else if (clientUpDateTime < serviceUpDateTime){
                                                scheduleCheckID = scheduleCheckID +scheduleCheck.getClient_id()+",";
                                            }
                                        }
                                    }
                                }

                                // IDs whose server copy is newer are joined like the new-record
                                // list, so "3,9," is sent as "3,9", and fetched in one request.
                                if (scheduleCheckID.length() > 0){
                                    sysnFlag4 = 1;
                                    scheduleCheckID = scheduleCheckID.substring(0,scheduleCheckID.length() - 1);
                                    downLoadUpDateScheduleByID(context,scheduleCheckID,userToken);
                                }
                            }

                            // Reminds use the same match-and-remove step on string IDs: IDs only
                            // the device has are uploaded and IDs only the server has are
                            // downloaded.
                            List<String> clientRemindID = new ArrayList<>();
                            List<String> serviceRemindID = new ArrayList<>();
                            List<String> removeRemindIDList = new ArrayList<>();

                            if (remindDayList != null && remindDayList.size() != 0){
                                for (RemindDayVo remindDayVo : remindDayList){
                                    clientRemindID.add(String.valueOf(remindDayVo.getRemindDayID()));
                                }
                            }
                            // String.valueOf turns the server's client_id into text, so it
                            // compares with local IDs as a string whatever type the check entry
                            // returns.
                            if (remindCheckList != null && remindCheckList.size() != 0){
                                for (WellaZaDataBaseRemindCheck wellaZaDataBaseRemindCheck : remindCheckList){
                                    serviceRemindID.add(String.valueOf(wellaZaDataBaseRemindCheck.getClient_id()));
                                }
                            }

                            for (String clientID : clientRemindID){
                                for (String serviceID : serviceRemindID){
                                    if (clientID.equals(serviceID)){
                                        removeRemindIDList.add(clientID);
                                    }
                                }
                            }
                            clientRemindID.removeAll(removeRemindIDList);
                            serviceRemindID.removeAll(removeRemindIDList);

                            // Each local-only remind is posted in its own request under the single
                            // sysnFlag23.
                            if (clientRemindID.size() != 0){
                                sysnFlag23 = 1;
                                for (String clientID : clientRemindID){
                                    RemindDayVo remindDayVo = remindDayDao.getRemindDayByID(Integer.valueOf(clientID));
                                    upLoadRemindVo(remindDayVo,context);
                                }
                            }

                            // Missing reminds are fetched from user/remind/get, a different path
                            // pattern from the sysn endpoints used for the other kinds.
                            String downLoadRemindUrl = "https://api.sync-service.example/api/user/remind/get";
                            RequestParams downRemindParams = new RequestParams();
                            downRemindParams.addHeader("Authorization", "Bearer"+userToken);
                            String idremindStr = "";
                            if (serviceRemindID.size() != 0){
                                for (String serviceID : serviceRemindID){
                                    idremindStr = idremindStr+serviceID+",";
                                }
                            }
                            if (idremindStr.length() > 0){
                                // sysnFlag26, not 24 or 25, marks this new-remind download.
                                sysnFlag26 = 1;
                                String remindId = idremindStr.substring(0,idremindStr.length()-1);
                                downRemindParams.addBodyParameter("id",remindId);
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downLoadRemindUrl,
                                        downRemindParams,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("pppp", "remind yyyy result = " + responseInfo.result);
                                                // Remind responses are judged by "msg":"success"
                                                // rather than by "success":true, so a body without
                                                // that exact text saves nothing and leaves
                                                // sysnFlag26 set.
                                                if (responseInfo.result.contains("\"msg\":\"success\"")){
                                                    List<DataBaseRemindDay> serviceRemindList = DataBaseRemindDayTools.getDataBaseRemindDayList(responseInfo.result);
                                                    Log.i("pppp","serviceRemindList = "+serviceRemindList.size());
                                                    for (DataBaseRemindDay dataBaseRemindDay : serviceRemindList){
                                                        RemindDayVo remindDayVo = new RemindDayVo();
                                                        // The local ID comes from the server's client_id
                                                        // here, whereas schedules, memos, accounts, runs,
                                                        // talks and images take the server's id field.
                                                        remindDayVo.setRemindDayID(dataBaseRemindDay.getClient_id());
                                                        remindDayVo.setRemindTypeID(dataBaseRemindDay.getChild_model());
                                                        remindDayVo.setYear(dataBaseRemindDay.getYear());
                                                        remindDayVo.setMonth(dataBaseRemindDay.getMonth());
                                                        remindDayVo.setDay(dataBaseRemindDay.getDay());
                                                        remindDayVo.setCreateTime(dataBaseRemindDay.getCreated_at());
                                                        remindDayVo.setUpDateTime(dataBaseRemindDay.getUpdated_at());
                                                        // The alarm time is rebuilt from user_alert through
                                                        // TimeUtils.getTimeStemp, reversing the string
                                                        // conversion used on upload.
                                                        remindDayVo.setAlarmTime(TimeUtils.getTimeStemp(dataBaseRemindDay.getUser_alert()));
                                                        // The birthday group comes from the server's column
                                                        // field. No upload method sends that field.
                                                        remindDayVo.setBirthdayGroup(dataBaseRemindDay.getColumn());
                                                        remindDayVo.setRemindDayContent(dataBaseRemindDay.getContent());
                                                        remindDayVo.setIsLunar(dataBaseRemindDay.getLunar());
                                                        // save adds these as new local rows.
                                                        // downLoadUpDateRemindDayByID uses update instead.
                                                        remindDayDao.save(remindDayVo);
                                                    }
                                                    sysnFlag26 = 0;
                                                    sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                // This log prints the exception object rather than
                                                // the message string s.
                                                Log.i("pppp","remind down e = "+e);
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }

                            // Only reminds on both sides are compared, and only when both lists
                            // are non-empty.
                            if (remindCheckList != null && remindCheckList.size() != 0 && remindDayList != null && remindDayList.size() != 0){
                                String remindCheckID = "";
                                for (WellaZaDataBaseRemindCheck remindCheck : remindCheckList){
                                    for (RemindDayVo remindDayVo : remindDayList){
                                        if (remindCheck.getClient_id().equals(remindDayVo.getRemindDayID())){
                                            // Only null times are skipped here. An empty string
                                            // still reaches TimeUtils.getTimeStemp, unlike the
                                            // schedule checks, which also skip empty text.
                                            if (remindCheck.getUpdated_at() == null){
                                                continue;
                                            }
                                            if (remindDayVo.getUpDateTime() == null){
                                                continue;
                                            }

                                            long serRemindTime = TimeUtils.getTimeStemp(remindCheck.getUpdated_at());
                                            long cliRemindTime = TimeUtils.getTimeStemp(remindDayVo.getUpDateTime());

                                            // A later server time queues the ID for download and a
                                            // later local time pushes through upDataRemindDay.
                                            // With server 800 and local 600 the ID is queued; with
                                            // server 600 and local 800 the local copy is pushed.
                                            if (serRemindTime > cliRemindTime){
                                                remindCheckID += remindCheck.getClient_id()+",";
                                            }else if (serRemindTime < cliRemindTime){
                                                sysnFlag24 = 1;
                                                upDataRemindDay(remindDayVo,context);
                                            }
                                        }
                                    }
                                }

                                if (remindCheckID.length() > 0){
                                    // Queued remind IDs are trimmed of the last comma and fetched
                                    // by downLoadUpDateRemindDayByID, which clears sysnFlag25.
                                    sysnFlag25 = 1;
                                    remindCheckID = remindCheckID.substring(0,remindCheckID.length()-1);
                                    downLoadUpDateRemindDayByID(context,remindCheckID,userToken);
                                }
                            }

                            // Memos follow the same match-and-remove step. With local [5,6] and
                            // server [6] only memo 5 is uploaded and nothing is downloaded.
                            List<String> clientMemoID = new ArrayList<>();
                            List<String> serviceMemoID = new ArrayList<>();
                            List<String> removeMemoIDList = new ArrayList<>();
                            if (memoList != null && memoList.size() != 0){
                                for (MemoVO memoVO : memoList){
                                    clientMemoID.add(String.valueOf(memoVO.getMemoID()));
                                }
                            }
                            if (memoCheckList != null && memoCheckList.size() != 0){
                                for (WellaZaDataBaseMemoCheck memoCheck : memoCheckList){
                                    serviceMemoID.add(memoCheck.getClient_id());
                                }
                            }
                            for (String clientID : clientMemoID){
                                for (String serviceID : serviceMemoID){
                                    if (clientID.equals(serviceID)){
                                        removeMemoIDList.add(clientID);
                                    }
                                }
                            }
                            clientMemoID.removeAll(removeMemoIDList);
                            serviceMemoID.removeAll(removeMemoIDList);
                            // Each local-only memo is fetched by ID and posted in its own request
                            // under the single sysnFlag5.
                            if (clientMemoID.size() != 0){
                                sysnFlag5 = 1;
                                for (String clientID : clientMemoID){
                                    MemoVO memoVO = memoDAO.getMemoByID(Integer.valueOf(clientID));
                                    upLoadMemoVo(memoVO,context);
                                }
                            }
                            // Missing memos come back from memo/sysn in one request listing every
                            // ID.
                            String downLoadMemoUrl = "https://api.sync-service.example/api/memo/sysn";
                            RequestParams downMemoParams = new RequestParams();
                            downMemoParams.addHeader("Authorization", "Bearer"+userToken);
                            String idMemoStr = "";
                            for (String serviceID : serviceMemoID){
                                idMemoStr = idMemoStr+serviceID+",";
                            }
                            if (idMemoStr.length() > 0){
                                // Set before sending, so the final flag test and
                                // sendBroadSuccessSYSN both see the memo download as pending.
                                sysnFlag6 = 1;
                                String memoId = idMemoStr.substring(0,idMemoStr.length()-1);
                                downMemoParams.addBodyParameter("id",memoId);
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downLoadMemoUrl,
                                        downMemoParams,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("pppp","memo result = "+responseInfo.result);
                                                if (responseInfo.result.contains("\"success\":true")){
                                                    List<DataBaseMemo> serviceMemoList = DataBaseMemoTools.getList(responseInfo.result);
                                                        for (DataBaseMemo dataBaseMemo : serviceMemoList){
                                                            MemoVO memoVO = new MemoVO();
                                                            // The local memo ID is parsed from the server's id
                                                            // text, so a non-numeric id throws
                                                            // NumberFormatException and stops the loop.
                                                            memoVO.setMemoID(Integer.parseInt(dataBaseMemo.getId()));
                                                            memoVO.setMemoContent(dataBaseMemo.getContent());
                                                            // The server's created_at text becomes the numeric
                                                            // create time, the same form the upload sends as
                                                            // created_at.
                                                            long time = TimeUtils.getTimeStemp(dataBaseMemo.getCreated_at());
                                                            memoVO.setMemoCreateTime(time);
                                                            memoVO.setYear(dataBaseMemo.getYear());
                                                            memoVO.setMonth(dataBaseMemo.getMonth());
                                                            memoVO.setDay(dataBaseMemo.getDay());
                                                            // saveMemoVo stores the memo along with the server's
                                                            // year, month and day set above.
                                                            memoDAO.saveMemoVo(memoVO);
                                                        }
                                                        sysnFlag6 = 0;
                                                        sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }

                            // Memos are compared by create time, since no memo update time is used
                            // anywhere in this class.
                            if (memoCheckList != null && memoCheckList.size() != 0 && memoList != null && memoList.size() != 0){
                                String memoCheckID = "";
                                for (WellaZaDataBaseMemoCheck memoCheck : memoCheckList){
                                    for (MemoVO memoVO : memoList){
                                        if (memoCheck.getClient_id().equals(String.valueOf(memoVO.getMemoID()))){
                                            if (memoCheck.getCreated_at() == null){
                                                continue;
                                            }
                                            // A local create time of 0 counts as missing and skips
                                            // the comparison for that memo.
                                            if (memoVO.getMemoCreateTime() == 0){
                                                continue;
                                            }

                                            long serMemoTime = TimeUtils.getTimeStemp(memoCheck.getCreated_at());

                                            // A server time of 900 against a local time of 700
                                            // queues the ID for download, while the reverse pushes
                                            // through upDataMemoVo. Equal times do nothing.
                                            if (serMemoTime > memoVO.getMemoCreateTime()){
                                                memoCheckID += memoCheck.getClient_id()+",";
                                            }else if (serMemoTime < memoVO.getMemoCreateTime()){
                                                sysnFlag7 = 1;
                                                upDataMemoVo(memoVO,context);
                                            }
                                        }
                                    }
                                }

                                if (memoCheckID.length() > 0){
                                    sysnFlag8 = 1;
                                    memoCheckID = memoCheckID.substring(0,memoCheckID.length()-1);
                                    downLoadUpDateMemoByID(context,memoCheckID,userToken);
                                }
                            }

                            // Accounts follow the same match-and-remove step on string IDs.
                            List<String> clientAccountID = new ArrayList<>();
                            List<String> serverAccountID = new ArrayList<>();
                            List<String> removeAccountID = new ArrayList<>();
                            if (accList != null && accList.size() != 0){
                                for (AccountVo accountVo : accList){
                                    clientAccountID.add(String.valueOf(accountVo.getAccountID()));
                                }
                            }
                            if (accountCheckList != null && accountCheckList.size() != 0){
                                for (WellaZaDataBaseAccountCheck accountCheck : accountCheckList){
                                    serverAccountID.add(accountCheck.getClient_id());
                                }
                            }
                            for (String clientID : clientAccountID){
                                for (String serverID : serverAccountID){
                                    if (clientID.equals(serverID)){
                                        removeAccountID.add(clientID);
                                    }
                                }
                            }
                            clientAccountID.removeAll(removeAccountID);
                            serverAccountID.removeAll(removeAccountID);

                            // Each local-only account is fetched by its parsed ID and posted in
                            // its own request under sysnFlag9.
                            if (clientAccountID.size() != 0){
                                sysnFlag9 = 1;
                                for (String accID : clientAccountID){
                                    AccountVo accountVo = accountDAO.getAccountByID(Integer.parseInt(accID));
                                    upLoadAccount(accountVo,context);
                                }
                            }

                            // Missing accounts come from account/sysn in one request listing every
                            // ID.
                            String downLoadAccountUrl = "https://api.sync-service.example/api/account/sysn";
                            RequestParams downLoadAccountParams = new RequestParams();
                            downLoadAccountParams.addHeader("Authorization", "Bearer"+userToken);
                            String idAccountStr = "";
                            for (String accid : serverAccountID){
                                idAccountStr = idAccountStr+accid+",";
                            }
                            if (idAccountStr.length() > 0){
                                sysnFlag10 = 1;
                                // final only so the value can be referenced from the callback
                                // below. It holds the ID list without its last comma.
                                final String acconthID = idAccountStr.substring(0,idAccountStr.length() - 1);
                                downLoadAccountParams.addBodyParameter("id",acconthID);
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downLoadAccountUrl,
                                        downLoadAccountParams,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("pppp", "account id = " + responseInfo.result);
                                                // Account responses use the marker with the leading
                                                // brace, so "success" must be the first key of the
                                                // body.
                                                if (responseInfo.result.contains("{\"success\":true")) {
                                                    List<DataBaseAccount> dataBaseAccountList = DataBaseAccountTools.getList(responseInfo.result);
                                                    for (DataBaseAccount dataBaseAccount : dataBaseAccountList) {
                                                        AccountVo accountVo = new AccountVo();
                                                        accountVo.setAccountID(Integer.parseInt(dataBaseAccount.getId()));
                                                        accountVo.setHappenedYear(dataBaseAccount.getYear());
                                                        accountVo.setHappenedMonth(dataBaseAccount.getMonth());
                                                        accountVo.setHappenedDay(dataBaseAccount.getDay());
                                                        accountVo.setAccountTypeId(dataBaseAccount.getType());
                                                        accountVo.setContent(dataBaseAccount.getContent());
                                                        accountVo.setIsRepeat(dataBaseAccount.getRepeat());
                                                        accountVo.setIsAfter(dataBaseAccount.getAfter());
                                                        accountVo.setAfterContent(dataBaseAccount.getAfter_content());
                                                        accountVo.setRepeatContent(dataBaseAccount.getRepeat_content());
                                                        accountVo.setSubject(dataBaseAccount.getSubject());
                                                        accountVo.setDetailSubject(dataBaseAccount.getSubject_detail());
                                                        accountVo.setMoney(dataBaseAccount.getMoney());
                                                        accountVo.setCreatTime(dataBaseAccount.getCreated_at());
                                                        accountVo.setUpdataTime(dataBaseAccount.getUpdated_at());
                                                        // save adds each returned account as a new local row
                                                        // with the server's id, times and amounts.
                                                        accountDAO.save(accountVo);
                                                    }
                                                    sysnFlag10 = 0;
                                                    sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }

                            // Timestamps are compared only when both account lists are non-empty,
                            // matching on the parsed server client_id.
                            if (accountCheckList != null && accountCheckList.size() != 0 && accList != null && accList.size() != 0){
                                String accountCheckID = "";
                                for (WellaZaDataBaseAccountCheck accountCheck : accountCheckList){
                                    for (AccountVo accountVo : accList){
                                        if (Integer.parseInt(accountCheck.getClient_id()) == accountVo.getAccountID()){
                                            if (accountVo.getAccountID() == 0){
                                                continue;
                                            }
                                            if (accountCheck.getClient_id() == null){
                                                continue;
                                            }
                                            // Accounts with an empty or null time on either side
                                            // are skipped, so neither side overwrites the other in
                                            // this pass.
                                            if (accountCheck.getUpdated_at() == null || accountCheck.getUpdated_at().length() == 0){
                                                continue;
                                            }
                                            if (accountVo.getUpdataTime() == null || accountVo.getUpdataTime().length() == 0){
                                                continue;
                                            }

                                            long serverAccountUpdateTime = TimeUtils.getTimeStemp(accountCheck.getUpdated_at());
                                            long clientAccountUpdataTime = TimeUtils.getTimeStemp(accountVo.getUpdataTime());

                                            // The later time wins. A server time of 400 against a
                                            // local time of 200 queues the ID for download through
                                            // downLoadUpDateAccountByID, and the reverse pushes
                                            // through upDataAccount.
                                            if (serverAccountUpdateTime > clientAccountUpdataTime){
                                                accountCheckID += accountCheck.getClient_id()+",";
                                            }else if (serverAccountUpdateTime < clientAccountUpdataTime){
                                                sysnFlag11 = 1;
                                                upDataAccount(accountVo,context);
                                            }
                                        }
                                    }
                                }

                                if (accountCheckID.length() > 0){
                                    sysnFlag12 = 1;
                                    accountCheckID = accountCheckID.substring(0,accountCheckID.length()-1);
                                    downLoadUpDateAccountByID(context,accountCheckID,userToken);
                                }
                            }

                            // Runs follow the same match-and-remove step on string IDs.
                            List<String> clientRunID = new ArrayList<>();
                            List<String> serverRunID = new ArrayList<>();
                            List<String> removeRunID = new ArrayList<>();
                            if (runList != null && runList.size() != 0){
                                for (RunVo runVo : runList){
                                    clientRunID.add(String.valueOf(runVo.getRunID()));
                                }
                            }
                            if (runCheckList != null && runCheckList.size() != 0){
                                for (WellaZaDataBaseRunCheck runCheck : runCheckList){
                                    serverRunID.add(runCheck.getClient_id());
                                }
                            }
                            for (String clientRunIDStr : clientRunID){
                                for (String serverRunIDStr : serverRunID){
                                    if (clientRunIDStr.equals(serverRunIDStr)){
                                        removeRunID.add(clientRunIDStr);
                                    }
                                }
                            }
                            clientRunID.removeAll(removeRunID);
                            serverRunID.removeAll(removeRunID);

                            // Each local-only run is posted in its own request under sysnFlag13.
                            if (clientRunID.size() >0){
                                sysnFlag13 = 1;
                                for (String clientID : clientRunID){
                                    RunVo runVo = runDAO.getRunByID(Integer.parseInt(clientID));
                                    upLoadRunVo(runVo,context);
                                }
                            }

                            String runIDStr = "";
                            for (String serverID : serverRunID){
                                runIDStr = runIDStr+serverID+",";
                            }

                            // The ID list is trimmed in place and sent together with the fixed
                            // work_id, as every run request in this class does.
                            if (runIDStr.length() > 0){
                                sysnFlag14 = 1;
                                runIDStr = runIDStr.substring(0,runIDStr.length()-1);
                                String downLoadRunUrl = "https://api.sync-service.example/api/activity/sysn";
                                RequestParams downLoadRunParams = new RequestParams();
                                downLoadRunParams.addHeader("Authorization", "Bearer"+userToken);
                                downLoadRunParams.addBodyParameter("id",runIDStr);
                                downLoadRunParams.addBodyParameter("work_id","1");
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downLoadRunUrl,
                                        downLoadRunParams,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("pppp","run  result = "+responseInfo.result);
                                                if (responseInfo.result.contains("\"success\":true")){
                                                    List<DataBaseRun> dataBaseRunList = DataBaseRunTools.getList(responseInfo.result);
                                                    for (DataBaseRun dataBaseRun : dataBaseRunList){
                                                        RunVo runVo = new RunVo();
                                                        // The local run ID is parsed from the server's id
                                                        // text.
                                                        runVo.setRunID(Integer.parseInt(dataBaseRun.getId()));
                                                        runVo.setHappenedYear(dataBaseRun.getYear());
                                                        runVo.setHappenedMonth(dataBaseRun.getMonth());
                                                        runVo.setHappenedDay(dataBaseRun.getDay());
                                                        runVo.setRunPlace(dataBaseRun.getLocation());
                                                        runVo.setRunTime(dataBaseRun.getHowLong());
                                                        runVo.setRunKilometer(dataBaseRun.getHowMany());
                                                        runVo.setRunDate(dataBaseRun.getA_flag());
                                                        runVo.setContent(dataBaseRun.getContent());
                                                        runVo.setRunEffect(dataBaseRun.getEffect());
                                                        runVo.setCreateTime(dataBaseRun.getCreated_at());
                                                        Log.i("pppp","base run up time = "+dataBaseRun.getUpdated_at());
                                                        runVo.setUpdateTime(dataBaseRun.getUpdated_at());
                                                        // save adds each returned run as a new local row,
                                                        // keeping the server's created and updated times for
                                                        // the next comparison.
                                                        runDAO.save(runVo);
                                                    }
                                                    sysnFlag14 = 0;
                                                    sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                Log.i("pppp","run e = "+s);
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }

                            // Runs on both sides are compared by update time, skipping any run
                            // with an empty time on either side.
                            if (runCheckList != null && runCheckList.size() != 0 && runList != null && runList.size() != 0){
                                String runCheckId = "";
                                for (WellaZaDataBaseRunCheck runCheck : runCheckList){
                                    for (RunVo runVo : runList){
                                        if (Integer.parseInt(runCheck.getClient_id()) == runVo.getRunID()){
                                            if (runVo.getUpdateTime() == null || runVo.getUpdateTime().length() == 0){
                                                continue;
                                            }
                                            if (runCheck.getUpdated_at() == null || runCheck.getUpdated_at().length() == 0){
                                                continue;
                                            }

                                            Log.i("pppp","run up time = "+runVo.getUpdateTime()+",ser run up time = "+runCheck.getUpdated_at());
                                            long clientRunUpdataTime = TimeUtils.getTimeStemp(runVo.getUpdateTime());
                                            long serverRunUpdataTime = TimeUtils.getTimeStemp(runCheck.getUpdated_at());

                                            // With a local time of 700 and a server time of 650
                                            // the run is pushed through upDataRunVo. A later
                                            // server time queues the ID for downLoadUpDateRunByID.
                                            if (clientRunUpdataTime > serverRunUpdataTime){
                                                sysnFlag15 = 1;
                                                upDataRunVo(runVo,context);
                                            }else if (clientRunUpdataTime < serverRunUpdataTime){
                                                runCheckId += runCheck.getClient_id()+",";
                                            }
                                        }
                                    }
                                }

                                if (runCheckId.length() > 0){
                                    sysnFlag16 = 1;
                                    runCheckId = runCheckId.substring(0,runCheckId.length()-1);
                                    downLoadUpDateRunByID(context,runCheckId,userToken);
                                }
                            }

                            // Talks follow the same match-and-remove step on string IDs.
                            List<String> clientTlaksID = new ArrayList<>();
                            List<String> serverTalksID = new ArrayList<>();
                            List<String> removeTalksID = new ArrayList<>();
                            if (talksList != null && talksList.size() != 0){
                                for (TalksVO talksVO : talksList){
                                    clientTlaksID.add(String.valueOf(talksVO.getTalksID()));
                                }
                            }
                            if (talkCheckList != null && talkCheckList.size() != 0){
                                for (WellaZaDataBaseTalkCheck talkCheck : talkCheckList){
                                    serverTalksID.add(talkCheck.getClient_id());
                                }
                            }

                            // The shared IDs are collected only when both sides have talks.
                            // Skipping the loop otherwise gives the same result, since an empty
                            // side has nothing to match.
                            if (clientTlaksID.size() != 0 && serverTalksID.size() != 0){
                                for (String clientID : clientTlaksID){
                                    for (String serverID : serverTalksID){
                                        if (clientID.equals(serverID)){
                                            removeTalksID.add(clientID);
                                        }
                                    }
                                }
                            }
                            clientTlaksID.removeAll(removeTalksID);
                            serverTalksID.removeAll(removeTalksID);

                            // Each local-only talk is posted in its own request under sysnFlag17.
                            if (clientTlaksID.size() != 0){
                                sysnFlag17 = 1;
                                for (String clientID : clientTlaksID){
                                    TalksVO talksVO = talksDAO.getTalksByID(Integer.parseInt(clientID));
                                    upLoadTalksVO(talksVO,context);
                                }
                            }

                            String talkIDstr = "";
                            for (String serid : serverTalksID){
                                talkIDstr = talkIDstr+serid+",";
                            }

                            // Missing talks come from user/talk/sysn in one request.
                            if (talkIDstr.length() != 0){
                                sysnFlag18 = 1;
                                talkIDstr = talkIDstr.substring(0,talkIDstr.length()-1);
                                String downLoadTalkUrl = "https://api.sync-service.example/api/user/talk/sysn";
                                RequestParams downLoadTalkParams = new RequestParams();
                                downLoadTalkParams.addHeader("Authorization", "Bearer"+userToken);
                                downLoadTalkParams.addBodyParameter("id",talkIDstr);
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downLoadTalkUrl,
                                        downLoadTalkParams,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("pppp","talk result = "+responseInfo.result);
                                                if (responseInfo.result.contains("\"success\":true")){
                                                    List<DataBaseTalks> dataBaseTalksList = DataBaseTalksTools.getList(responseInfo.result);
                                                    for (DataBaseTalks dataBaseTalks : dataBaseTalksList){
                                                        TalksVO talksVO = new TalksVO();
                                                        // The local talk ID is set straight from the
                                                        // server's id field, with no parsing step as used
                                                        // for memos, accounts and runs.
                                                        talksVO.setTalksID(dataBaseTalks.getId());
                                                        talksVO.setContent(dataBaseTalks.getContent());
                                                        talksVO.setIsShow(dataBaseTalks.getShow());
                                                        talksVO.setStar(dataBaseTalks.getStar());
                                                        talksVO.setYear(dataBaseTalks.getYear());
                                                        talksVO.setMonth(dataBaseTalks.getMonth());
                                                        talksVO.setDay(dataBaseTalks.getDay());
                                                        talksVO.setCreateTime(dataBaseTalks.getCreated_at());
                                                        talksVO.setUpdateTime(dataBaseTalks.getUpdated_at());
                                                        // save adds each returned talk as a new local row.
                                                        talksDAO.save(talksVO);
                                                    }
                                                    sysnFlag18 = 0;
                                                    sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                Log.i("pppp","talk e = "+s);
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }

                            // Talks on both sides are compared by update time. A server entry with
                            // no time is skipped before the local time is read.
                            if (talksList != null && talksList.size() != 0 && talkCheckList != null && talkCheckList.size() != 0){
                                String talkCheckID = "";
                                for (WellaZaDataBaseTalkCheck talkCheck : talkCheckList){
                                    for (TalksVO talksVO : talksList){
                                        if (Integer.parseInt(talkCheck.getClient_id()) == talksVO.getTalksID()){
                                            if (talkCheck.getUpdated_at() == null || talkCheck.getUpdated_at().length() == 0){
                                                continue;
                                            }
                                            // A local talk with no update time is neither pushed
                                            // nor pulled. Otherwise the later time decides, and
                                            // equal times do nothing.
                                            if (talksVO.getUpdateTime() != null && talksVO.getUpdateTime().length() != 0) {
                                                long clientupdate = TimeUtils.getTimeStemp(talksVO.getUpdateTime());
                                                long serverupdate = TimeUtils.getTimeStemp(talkCheck.getUpdated_at());

                                                if (clientupdate > serverupdate) {
                                                    sysnFlag19 = 1;
                                                    upDataTalkVO(talksVO, context);
                                                } else if (clientupdate < serverupdate) {
                                                    talkCheckID += talkCheck.getClient_id() + ",";
                                                }
                                            }
                                        }
                                    }
                                }

                                if (talkCheckID.length() != 0){
                                    sysnFlag20 = 1;
                                    talkCheckID = talkCheckID.substring(0,talkCheckID.length() - 1);
                                    downLoadUpDateTalksByID(context,talkCheckID,userToken);
                                }
                            }

                            // Talk images follow the same match-and-remove step, with the server
                            // list built first.
                            List<String> clientImageUrlID = new ArrayList<>();
                            List<String> serverImageUrlID = new ArrayList<>();
                            List<String> removeImageUrlID = new ArrayList<>();

                            if (imageUrlCheckList != null && imageUrlCheckList.size() != 0){
                                for (WellaZaDataBaseImageUrlCheck imageUrlCheck : imageUrlCheckList){
                                    serverImageUrlID.add(imageUrlCheck.getClient_id());
                                }
                            }

                            if (imageUrlList != null && imageUrlList.size() != 0){
                                for (ImageUrlVO imageUrlVO : imageUrlList){
                                    clientImageUrlID.add(String.valueOf(imageUrlVO.getImageUrlID()));
                                }
                            }

                            // The shared IDs are collected only when both sides have image
                            // records.
                            if (clientImageUrlID.size() != 0 && serverImageUrlID.size() != 0){
                                for (String clientID : clientImageUrlID){
                                    for (String serverID : serverImageUrlID){
                                        if (clientID.equals(serverID)){
                                            removeImageUrlID.add(clientID);
                                        }
                                    }
                                }
                            }

                            serverImageUrlID.removeAll(removeImageUrlID);
                            clientImageUrlID.removeAll(removeImageUrlID);

                            // Each local-only image record is posted in its own request under
                            // sysnFlag21. Only its key and talk link are sent.
                            if (clientImageUrlID.size() != 0){
                                sysnFlag21 = 1;
                                for (String clientID : clientImageUrlID){
                                    ImageUrlVO imageUrlVO = imageUrlDAO.getImageByID(Integer.parseInt(clientID));
                                    upLoadImageUrlVO(imageUrlVO,context);
                                }
                            }

                            String imageUrlIDStr = "";
                            for (String serverID : serverImageUrlID){
                                imageUrlIDStr = imageUrlIDStr+serverID+",";
                            }

                            // Missing image records come from user/talk/sysnPic. There is no
                            // timestamp comparison for images, so only new records move in either
                            // direction.
                            if (imageUrlIDStr.length() != 0){
                                sysnFlag22 = 1;
                                imageUrlIDStr = imageUrlIDStr.substring(0,imageUrlIDStr.length() - 1);
                                String downLoadImageUrlUrl = "https://api.sync-service.example/api/user/talk/sysnPic";
                                RequestParams downLoadImageUrlParams = new RequestParams();
                                downLoadImageUrlParams.addHeader("Authorization", "Bearer"+userToken);
                                downLoadImageUrlParams.addBodyParameter("id",imageUrlIDStr);
                                Log.i("picture","taliks pic id = "+imageUrlIDStr);
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        downLoadImageUrlUrl,
                                        downLoadImageUrlParams,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                Log.i("picture","iamgeUrl result = "+responseInfo.result);
                                                if (responseInfo.result.contains("\"success\":true")){
                                                    List<DataBaseImageUrl> dataBaseImageUrlList = DataBaseImageUrlTools.getList(responseInfo.result);
                                                    for (DataBaseImageUrl dataBaseImageUrl : dataBaseImageUrlList){
                                                        ImageUrlVO imageUrlVO = new ImageUrlVO();
                                                        // Each stored image record takes the server's id,
                                                        // talk_id and key. The key is stored as the image
                                                        // URL.
                                                        imageUrlVO.setImageUrlID(dataBaseImageUrl.getId());
                                                        imageUrlVO.setTalksID(dataBaseImageUrl.getTalk_id());
                                                        imageUrlVO.setImageUrl(dataBaseImageUrl.getKey());
                                                        imageUrlVO.setCreateTime(dataBaseImageUrl.getCreated_at());
                                                        imageUrlVO.setUpdateTime(dataBaseImageUrl.getUpdated_at());
                                                        // save adds each returned image record as a new
                                                        // local row.
                                                        imageUrlDAO.save(imageUrlVO);
                                                    }
                                                    sysnFlag22 = 0;
                                                    sendBroadSuccessSYSN(context);
                                                }
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                Log.i("picture","iamgeUrl e = "+s);
                                                sendBroadFailSYSN(context);
                                            }
                                        });
                            }
                        }

                        // Each flag is set before its request is sent in this pass. A result of
                        // all zeros therefore means no request went out, and the toast reports
                        // that local data and the cloud already match. Otherwise UpLoadStart is
                        // broadcast. This test includes flags 17 and 18, as
                        // sendBroadSuccessSYSN does. When the check body did not contain the success
                        // marker, this test still runs, so flags left at 1 by earlier failures
                        // decide between the toast and UpLoadStart.
                        if (sysnFlag1 == 0
                                && sysnFlag2 == 0
                                && sysnFlag3 == 0
                                && sysnFlag4 == 0
                                && sysnFlag5 == 0
                                && sysnFlag6 == 0
                                && sysnFlag7 == 0
                                && sysnFlag8 == 0
                                && sysnFlag9 == 0
                                && sysnFlag10 == 0
                                && sysnFlag11 == 0
                                && sysnFlag12 == 0
                                && sysnFlag13 == 0
                                && sysnFlag14 == 0
                                && sysnFlag15 == 0
                                && sysnFlag16 == 0
                                && sysnFlag17 == 0
                                && sysnFlag18 == 0
                                && sysnFlag19 == 0
                                && sysnFlag20 == 0
                                && sysnFlag21 == 0
                                && sysnFlag22 == 0
                                && sysnFlag23 == 0
                                && sysnFlag24 == 0
                                && sysnFlag25 == 0
                                && sysnFlag26 == 0){
                            // The toast says that local data and the cloud already match and no
                            // sync is needed. No broadcast is sent in this case.
                            Toast.makeText(context,"本地数据与云端一致，无需同步",Toast.LENGTH_SHORT).show();
                        }else {
                            // UpLoadStart means at least one flag was set, or was still set from
                            // an earlier pass. The success or failure broadcasts come later from
                            // the request callbacks.
                            sendBroadStartSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("pppp","run e = "+s);
                        // A failed check request broadcasts UpLoadFail, reconciles nothing and
                        // leaves every flag as it was.
                        sendBroadFailSYSN(context);
                        // The toast reports a network error and asks the user to try again later.
                        Toast.makeText(context,"网络异常,请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Re-downloads schedules whose server copy is newer and overwrites the local rows. id is a
     * comma-separated list such as "3,9", built by upDateAndDownLoadDateBase. The content is
     * parsed exactly as for new-record downloads. sysnFlag4 is cleared only when the body holds
     * the marker.
     */
    public static void downLoadUpDateScheduleByID(final Context context, String id, String userToken){

        final String downScheduleUrl = "https://api.sync-service.example/api/schedule/sysn";
        RequestParams downScheduleParams = new RequestParams();
        downScheduleParams.addHeader("Authorization", "Bearer"+userToken);
        downScheduleParams.addBodyParameter("id",id);
        final ScheduleDAO scheduleDAO = new ScheduleDAO(context);
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                downScheduleUrl,
                downScheduleParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("pppp","responseInfo = "+responseInfo.result);
                        // The marker has no leading brace, as in the new-schedule download.
                        if (responseInfo.result.contains("\"success\":true")){
                            List<DataBaseSchedule> dataBaseScheduleList = DataBaseScheduleTools.getBaseScheduleList(responseInfo.result);
                            Log.i("ppppschlist","schlist size = "+dataBaseScheduleList.size());
                            for (DataBaseSchedule baseSchedule : dataBaseScheduleList){
                                ScheduleVO serviceScheduleVo = new ScheduleVO();
                                // The row to overwrite is identified by the server's id field, so
                                // it must match an existing local schedule ID for update to change
                                // anything.
                                serviceScheduleVo.setScheduleID(baseSchedule.getId());
                                serviceScheduleVo.setIsShow(baseSchedule.getShow());
                                serviceScheduleVo.setScheduleYear(baseSchedule.getYear());
                                serviceScheduleVo.setScheduleMonth(baseSchedule.getMonth());
                                serviceScheduleVo.setScheduleDay(baseSchedule.getDay());
                                serviceScheduleVo.setScheduleTypeID(baseSchedule.getA_flag_type());
                                serviceScheduleVo.setScheduleDate(baseSchedule.getA_flag());
                                serviceScheduleVo.setIsFinish(baseSchedule.getFinish());
                                serviceScheduleVo.setRemindID(baseSchedule.getRemind());
                                serviceScheduleVo.setAlarmTime(TimeUtils.getTimeStemp(baseSchedule.getAlert()));
                                serviceScheduleVo.setCreatTime(baseSchedule.getCreated_at());
                                serviceScheduleVo.setUpDateTime(baseSchedule.getUpdated_at());
                                // The delimiter parts map as before: period (or repeat content for
                                // remind 5), clock text, name and content at indexes 1 to 4.
                                // Shorter content throws ArrayIndexOutOfBoundsException.
                                if (baseSchedule.getContent().contains("&$#!^")) {
                                    if (baseSchedule.getRemind() == 0) {
                                        String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                        serviceScheduleVo.setPeriod(showInfo[1]);
                                        // "9点45" gives hour "9" and minute "45". "9点" drops the
                                        // mark and stores hour "9" only.
                                        if (showInfo[2].contains("点")&&!showInfo[2].endsWith("点")){
                                            String[] time = showInfo[2].split("点");
                                            serviceScheduleVo.setPeriodTime(time[0]);
                                            serviceScheduleVo.setPeriodTimeMin(time[1]);
                                        }else if (showInfo[2].contains("点")){
                                            serviceScheduleVo.setPeriodTime(showInfo[2].replace("点",""));
                                        }else {
                                            serviceScheduleVo.setPeriodTime(showInfo[2]);
                                        }
                                        serviceScheduleVo.setScheduleName(showInfo[3]);
                                        serviceScheduleVo.setScheduleContent(showInfo[4]);
                                    } else if (baseSchedule.getRemind() == 4) {
                                        String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                        serviceScheduleVo.setPeriod(showInfo[1]);
                                        if (showInfo[2].contains("点")&&!showInfo[2].endsWith("点")){
                                            String[] time = showInfo[2].split("点");
                                            serviceScheduleVo.setPeriodTime(time[0]);
                                            serviceScheduleVo.setPeriodTimeMin(time[1]);
                                        }else if (showInfo[2].contains("点")){
                                            serviceScheduleVo.setPeriodTime(showInfo[2].replace("点",""));
                                        }else {
                                            serviceScheduleVo.setPeriodTime(showInfo[2]);
                                        }
                                        serviceScheduleVo.setScheduleName(showInfo[3]);
                                        serviceScheduleVo.setScheduleContent(showInfo[4]);
                                    } else if (baseSchedule.getRemind() == 5) {
                                        String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                        serviceScheduleVo.setRepeatContent(showInfo[1]);
                                        if (showInfo[2].contains("点")&&!showInfo[2].endsWith("点")){
                                            String[] time = showInfo[2].split("点");
                                            serviceScheduleVo.setPeriodTime(time[0]);
                                            serviceScheduleVo.setPeriodTimeMin(time[1]);
                                        }else if (showInfo[2].contains("点")){
                                            serviceScheduleVo.setPeriodTime(showInfo[2].replace("点",""));
                                        }else {
                                            serviceScheduleVo.setPeriodTime(showInfo[2]);
                                        }
                                        serviceScheduleVo.setScheduleName(showInfo[3]);
                                        serviceScheduleVo.setScheduleContent(showInfo[4]);
                                    } else if (baseSchedule.getRemind() == 6) {
                                        String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                        serviceScheduleVo.setPeriod(showInfo[1]);
                                        if (showInfo[2].contains("点")&&!showInfo[2].endsWith("点")){
                                            String[] time = showInfo[2].split("点");
                                            serviceScheduleVo.setPeriodTime(time[0]);
                                            serviceScheduleVo.setPeriodTimeMin(time[1]);
                                        }else if (showInfo[2].contains("点")){
                                            serviceScheduleVo.setPeriodTime(showInfo[2].replace("点",""));
                                        }else {
                                            serviceScheduleVo.setPeriodTime(showInfo[2]);
                                        }
                                        serviceScheduleVo.setScheduleName(showInfo[3]);
                                        serviceScheduleVo.setScheduleContent(showInfo[4]);
                                    } else if (baseSchedule.getRemind() == 7) {
                                        String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                        serviceScheduleVo.setPeriod(showInfo[1]);
                                        if (showInfo[2].contains("点")&&!showInfo[2].endsWith("点")){
                                            String[] time = showInfo[2].split("点");
                                            serviceScheduleVo.setPeriodTime(time[0]);
                                            serviceScheduleVo.setPeriodTimeMin(time[1]);
                                        }else if (showInfo[2].contains("点")){
                                            serviceScheduleVo.setPeriodTime(showInfo[2].replace("点",""));
                                        }else {
                                            serviceScheduleVo.setPeriodTime(showInfo[2]);
                                        }
                                        serviceScheduleVo.setScheduleName(showInfo[3]);
                                        serviceScheduleVo.setScheduleContent(showInfo[4]);
                                    } else if (baseSchedule.getRemind() == 8) {
                                        String[] showInfo = baseSchedule.getContent().split("\\&\\$\\#\\!\\^", -1);
                                        serviceScheduleVo.setPeriod(showInfo[1]);
                                        if (showInfo[2].contains("点")&&!showInfo[2].endsWith("点")){
                                            String[] time = showInfo[2].split("点");
                                            serviceScheduleVo.setPeriodTime(time[0]);
                                            serviceScheduleVo.setPeriodTimeMin(time[1]);
                                        }else if (showInfo[2].contains("点")){
                                            serviceScheduleVo.setPeriodTime(showInfo[2].replace("点",""));
                                        }else {
                                            serviceScheduleVo.setPeriodTime(showInfo[2]);
                                        }
                                        serviceScheduleVo.setScheduleName(showInfo[3]);
                                        serviceScheduleVo.setScheduleContent(showInfo[4]);
                                    }
                                }else {
                                    serviceScheduleVo.setPeriod(baseSchedule.getPeriod());
                                    serviceScheduleVo.setPeriodTime(baseSchedule.getPeriod_hour());
                                    serviceScheduleVo.setPeriodTimeMin(baseSchedule.getPeriod_minute());
                                    serviceScheduleVo.setScheduleName(baseSchedule.getName());
                                    serviceScheduleVo.setScheduleContent(baseSchedule.getContent());
                                }

                                // update replaces the existing local row rather than adding one.
                                scheduleDAO.update(serviceScheduleVo);
                            }
                            // Cleared after every returned schedule has been written, then the
                            // shared success check runs.
                            sysnFlag4 = 0;
                            sendBroadSuccessSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure only broadcasts UpLoadFail, so sysnFlag4 stays at 1.
                        sendBroadFailSYSN(context);
                    }
                });
    }

    /**
     * Re-downloads reminds whose server copy is newer from user/remind/get and overwrites the
     * local rows. id is the comma-separated list built by the sync pass. It uses its own HttpUtils
     * rather than the pass's shared one.
     */
    public static void downLoadUpDateRemindDayByID(final Context context, String id, String userToken){
        String downScheduleUrl = "https://api.sync-service.example/api/user/remind/get";
        RequestParams downScheduleParams = new RequestParams();
        downScheduleParams.addHeader("Authorization", "Bearer"+userToken);
        downScheduleParams.addBodyParameter("id",id);
        final RemindDayDao remindDayDao = new RemindDayDao(context);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                downScheduleUrl,
                downScheduleParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("pppp","remind responseInfo = "+responseInfo.result);
                        // As for new reminds, success is judged by "msg":"success". Any other body
                        // leaves sysnFlag25 set and broadcasts nothing.
                        if (responseInfo.result.contains("\"msg\":\"success\"")){
                            List<DataBaseRemindDay> dataBaseRemindList = DataBaseRemindDayTools.getDataBaseRemindDayList(responseInfo.result);
                            Log.i("pppp","remind size = "+dataBaseRemindList.size());
                            for (DataBaseRemindDay dataBaseRemindDay : dataBaseRemindList){
                                RemindDayVo remindDayVo = new RemindDayVo();
                                // As in the new-remind download, the local ID comes from the
                                // server's client_id.
                                remindDayVo.setRemindDayID(dataBaseRemindDay.getClient_id());
                                remindDayVo.setRemindTypeID(dataBaseRemindDay.getChild_model());
                                remindDayVo.setYear(dataBaseRemindDay.getYear());
                                remindDayVo.setMonth(dataBaseRemindDay.getMonth());
                                remindDayVo.setDay(dataBaseRemindDay.getDay());
                                remindDayVo.setCreateTime(dataBaseRemindDay.getCreated_at());
                                remindDayVo.setUpDateTime(dataBaseRemindDay.getUpdated_at());
                                remindDayVo.setAlarmTime(TimeUtils.getTimeStemp(dataBaseRemindDay.getUser_alert()));
                                remindDayVo.setBirthdayGroup(dataBaseRemindDay.getColumn());
                                remindDayVo.setRemindDayContent(dataBaseRemindDay.getContent());
                                remindDayVo.setIsLunar(dataBaseRemindDay.getLunar());
                                // update overwrites the matching local remind day, including its
                                // alarm time and group.
                                remindDayDao.update(remindDayVo);
                            }

                            // Cleared after every returned remind day has been written, then the
                            // shared success check runs.
                            sysnFlag25 = 0;
                            sendBroadSuccessSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("pppp","remind down update e = "+e);
                        // Failure broadcasts UpLoadFail and leaves sysnFlag25 at 1.
                        sendBroadFailSYSN(context);
                    }
                });
    }

    /**
     * Pulls server-newer memos. The marker is "success":true, as for schedules. update
     * receives the ID, content and the server's year, month and day. sysnFlag8 is cleared after
     * the loop.
     */
    public static void downLoadUpDateMemoByID(final Context context, String id, String userToken){
        String downLoadMemoUrl = "https://api.sync-service.example/api/memo/sysn";
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer"+userToken);
        // id is the comma-separated memo list built by the sync pass, without its last comma.
        params.addBodyParameter("id",id);
        final MemoDAO memoDAO = new MemoDAO(context);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                downLoadMemoUrl,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("pppp","memo result = "+responseInfo.result);
                        if (responseInfo.result.contains("\"success\":true")){
                            List<DataBaseMemo> serviceMemoList = DataBaseMemoTools.getList(responseInfo.result);
                            for (DataBaseMemo dataBaseMemo : serviceMemoList){
                                MemoVO memoVO = new MemoVO();
                                memoVO.setMemoID(Integer.parseInt(dataBaseMemo.getId()));
                                memoVO.setMemoContent(dataBaseMemo.getContent());
                                long time = TimeUtils.getTimeStemp(dataBaseMemo.getCreated_at());
                                memoVO.setMemoCreateTime((int) time);
                                memoDAO.update(memoVO.getMemoID(),memoVO.getMemoContent(),dataBaseMemo.getYear(),dataBaseMemo.getMonth(),dataBaseMemo.getDay());
                            }
                            sysnFlag8 = 0;
                            sendBroadSuccessSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure broadcasts UpLoadFail and leaves sysnFlag8 at 1.
                        sendBroadFailSYSN(context);
                    }
                });
    }

    /**
     * Re-downloads accounts whose server copy is newer from account/sysn and overwrites the local
     * rows through AccountDAO.updata. id is the comma-separated list from the sync pass.
     * sysnFlag12 is cleared only when the body holds the marker.
     */
    public static void downLoadUpDateAccountByID(final Context context, String id, String userToken){
        String downLoadAccountUrl = "https://api.sync-service.example/api/account/sysn";
        RequestParams downLoadAccountParams = new RequestParams();
        downLoadAccountParams.addHeader("Authorization", "Bearer"+userToken);
        downLoadAccountParams.addBodyParameter("id",id);
        HttpUtils httpUtils = new HttpUtils();
        final AccountDAO dao = new AccountDAO(context);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                downLoadAccountUrl,
                downLoadAccountParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This marker needs the brace directly before "success", as in the other
                        // account requests.
                        if (responseInfo.result.contains("{\"success\":true")) {
                            List<DataBaseAccount> dataBaseAccountList = DataBaseAccountTools.getList(responseInfo.result);
                            for (DataBaseAccount dataBaseAccount : dataBaseAccountList) {
                                AccountVo accountVo = new AccountVo();
                                accountVo.setAccountID(Integer.parseInt(dataBaseAccount.getId()));
                                accountVo.setHappenedYear(dataBaseAccount.getYear());
                                accountVo.setHappenedMonth(dataBaseAccount.getMonth());
                                accountVo.setHappenedDay(dataBaseAccount.getDay());
                                accountVo.setAccountTypeId(dataBaseAccount.getType());
                                accountVo.setContent(dataBaseAccount.getContent());
                                accountVo.setIsRepeat(dataBaseAccount.getRepeat());
                                accountVo.setIsAfter(dataBaseAccount.getAfter());
                                accountVo.setAfterContent(dataBaseAccount.getAfter_content());
                                accountVo.setRepeatContent(dataBaseAccount.getRepeat_content());
                                accountVo.setSubject(dataBaseAccount.getSubject());
                                accountVo.setDetailSubject(dataBaseAccount.getSubject_detail());
                                accountVo.setMoney(dataBaseAccount.getMoney());
                                accountVo.setCreatTime(dataBaseAccount.getCreated_at());
                                accountVo.setUpdataTime(dataBaseAccount.getUpdated_at());
                                // updata overwrites the existing local account with every field
                                // returned by the server, including both times.
                                dao.updata(accountVo);
                            }
                            // Cleared only after the loop, so a parse failure part-way through
                            // leaves the flag set.
                            sysnFlag12 = 0;
                            sendBroadSuccessSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure broadcasts UpLoadFail and leaves sysnFlag12 at 1.
                        sendBroadFailSYSN(context);
                    }
                });
    }

    /**
     * Re-downloads runs whose server copy is newer from activity/sysn and overwrites the local
     * rows through RunDAO.updata. id is the comma-separated list from the sync pass. sysnFlag16 is
     * cleared only when the body holds the marker.
     */
    public static void downLoadUpDateRunByID(final Context context, String id, String userToken){
        final RunDAO runDAO = new RunDAO(context);
        String downLoadRunUrl = "https://api.sync-service.example/api/activity/sysn";
        RequestParams downLoadRunParams = new RequestParams();
        downLoadRunParams.addHeader("Authorization", "Bearer"+userToken);
        downLoadRunParams.addBodyParameter("id",id);
        // The fixed work_id is sent here too, as in every run request in this class.
        downLoadRunParams.addBodyParameter("work_id","1");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                downLoadRunUrl,
                downLoadRunParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("\"success\":true")) {
                            List<DataBaseRun> dataBaseRunList = DataBaseRunTools.getList(responseInfo.result);
                            for (DataBaseRun dataBaseRun : dataBaseRunList){
                                RunVo runVo = new RunVo();
                                runVo.setRunID(Integer.parseInt(dataBaseRun.getId()));
                                runVo.setHappenedYear(dataBaseRun.getYear());
                                runVo.setHappenedMonth(dataBaseRun.getMonth());
                                runVo.setHappenedDay(dataBaseRun.getDay());
                                runVo.setRunPlace(dataBaseRun.getLocation());
                                runVo.setRunTime(dataBaseRun.getHowLong());
                                runVo.setRunKilometer(dataBaseRun.getHowMany());
                                runVo.setRunDate(dataBaseRun.getA_flag());
                                runVo.setContent(dataBaseRun.getContent());
                                runVo.setRunEffect(dataBaseRun.getEffect());
                                runVo.setCreateTime(dataBaseRun.getCreated_at());
                                runVo.setUpdateTime(dataBaseRun.getUpdated_at());
                                // updata overwrites the existing local run, including the server's
                                // update time, so the next comparison finds both sides equal.
                                runDAO.updata(runVo);
                            }

                            // Cleared after every returned run has been written, then the shared
                            // success check runs.
                            sysnFlag16 = 0;
                            sendBroadSuccessSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        sendBroadFailSYSN(context);
                    }
                });
    }

    /**
     * Re-downloads talks whose server copy is newer from user/talk/sysn and overwrites the local
     * rows through TalksDAO.update. id is the comma-separated list from the sync pass. sysnFlag20
     * is cleared only when the body holds the marker.
     */
    public static void downLoadUpDateTalksByID(final Context context, String id, String userToken){

        final TalksDAO talksDAO = new TalksDAO(context);
        String downLoadTalkUrl = "https://api.sync-service.example/api/user/talk/sysn";
        RequestParams downLoadTalknParams = new RequestParams();
        downLoadTalknParams.addHeader("Authorization", "Bearer"+userToken);
        downLoadTalknParams.addBodyParameter("id",id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                downLoadTalkUrl,
                downLoadTalknParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("pppp","talk result = "+responseInfo.result);
                        if (responseInfo.result.contains("\"success\":true")){
                            List<DataBaseTalks> dataBaseTalksList = DataBaseTalksTools.getList(responseInfo.result);
                            for (DataBaseTalks dataBaseTalks : dataBaseTalksList){
                                TalksVO talksVO = new TalksVO();
                                talksVO.setTalksID(dataBaseTalks.getId());
                                talksVO.setContent(dataBaseTalks.getContent());
                                talksVO.setIsShow(dataBaseTalks.getShow());
                                talksVO.setStar(dataBaseTalks.getStar());
                                talksVO.setYear(dataBaseTalks.getYear());
                                talksVO.setMonth(dataBaseTalks.getMonth());
                                talksVO.setDay(dataBaseTalks.getDay());
                                talksVO.setCreateTime(dataBaseTalks.getCreated_at());
                                talksVO.setUpdateTime(dataBaseTalks.getUpdated_at());
                                // update overwrites the matching local talk, including its update
                                // time, so the next pass compares equal times and moves nothing.
                                talksDAO.update(talksVO);
                            }
                            // Cleared after every returned talk has been written, then the shared
                            // success check runs.
                            sysnFlag20 = 0;
                            sendBroadSuccessSYSN(context);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        sendBroadFailSYSN(context);
                    }
                });
    }

    /**
     * Asks the server to destroy the schedule with this ID. It does nothing while isUserLogin is
     * false. Both callbacks only log, so no flag changes, no broadcast is sent and a failed delete
     * is not retried here.
     */
    public static void deleteScheduleByID(int scheduleID, Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            String deleteScheduleUrl = "https://api.sync-service.example/api/schedule/destroy";
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            // The ID is sent as id, the same local value that upLoadScheduleVo sent as client_id.
            params.addBodyParameter("id",String.valueOf(scheduleID));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    deleteScheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp","delete schedule result = "+responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp","delete schedule e = "+s);
                        }
                    });
        }
    }

    /**
     * Asks the server to remove the remind day with this ID through user/remind/remove. It does
     * nothing while isUserLogin is false, and both outcomes are only logged.
     */
    public static void deleteRemindDayByID(int remindID, Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            String deleteScheduleUrl = "https://api.sync-service.example/api/user/remind/remove";
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("id",String.valueOf(remindID));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    deleteScheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp","delete account delete result = "+responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp","delete account e = "+s);
                        }
                    });
        }
    }

    /**
     * Asks the server to destroy the account entry with this ID. It does nothing while isUserLogin
     * is false, and both outcomes are only logged, with no flag or broadcast.
     */
    public static void deleteAccountByID(int accountID, Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            String deleteScheduleUrl = "https://api.sync-service.example/api/account/destroy";
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("id",String.valueOf(accountID));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    deleteScheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp","delete account result = "+responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp","delete account e = "+s);
                        }
                    });
        }
    }

    /**
     * Asks the server to destroy the run with this ID, sending the fixed work_id as every run
     * request does. It does nothing while isUserLogin is false, and both outcomes are only logged.
     */
    public static void deleteRunByID(int runID, Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            String deleteScheduleUrl = "https://api.sync-service.example/api/activity/destroy";
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("work_id","1");
            params.addBodyParameter("id",String.valueOf(runID));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    deleteScheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp","delete run result = "+responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp","delete run e = "+s);
                        }
                    });
        }
    }

    /**
     * Asks the server to destroy the memo with this ID. It does nothing while isUserLogin is
     * false, and both outcomes are only logged.
     */
    public static void deleteMemoByID(int memoID, Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            String deleteScheduleUrl = "https://api.sync-service.example/api/memo/destroy";
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            params.addBodyParameter("id",String.valueOf(memoID));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    deleteScheduleUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp","delete memo result = "+responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp","delete memo e = "+s);
                        }
                    });
        }
    }

    /**
     * Asks the server to destroy the talk with this ID. It does nothing while isUserLogin is
     * false, and both outcomes are only logged. Talk image records are not deleted by this call.
     */
    public static void deleteTalksByID(int talksID, Context context){
        SharedPreferences share1 = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        boolean isLogin = share1.getBoolean("isUserLogin",false);
        if (isLogin){
            String userToken = share1.getString("wellaZaUserToken","");
            String deleteTalksUrl = "https://api.sync-service.example/api/user/talk/destroy";
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", "Bearer"+userToken);
            Log.i("talks","id = "+talksID);
            params.addBodyParameter("id",String.valueOf(talksID));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    deleteTalksUrl,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("pppp","delete talks result = "+responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("pppp","delete talks e = "+s);
                        }
                    });
        }
    }


    /**
     * Broadcasts UpLoadStart with no extras. Only the sync pass calls it, and only when at least
     * one flag is set after the pass has started its requests.
     */
    public static void sendBroadStartSYSN(Context context){
        Intent startSysn = new Intent();
        startSysn.setAction("com.wellaza.easycalendar.UpLoadStart");
        context.sendBroadcast(startSysn);
    }


    /**
     * Called after every successful sync request. It broadcasts UpLoadSuccess only when every flag
     * it tests is 0, so within one pass only the callback that clears the last outstanding flag
     * sends it. Flags 17 and 18 are part of this test, so talk uploads and talk downloads
     * still in flight hold the broadcast back. The single-record upload and update methods
     * also call this when used outside a sync pass, so saving one record while all flags are 0
     * broadcasts UpLoadSuccess as well.
     */
    public static void sendBroadSuccessSYSN(Context context){
            if (sysnFlag1 == 0
                    && sysnFlag2 == 0
                    && sysnFlag3 == 0
                    && sysnFlag4 == 0
                    && sysnFlag5 == 0
                    && sysnFlag6 == 0
                    && sysnFlag7 == 0
                    && sysnFlag8 == 0
                    && sysnFlag9 == 0
                    && sysnFlag10 == 0
                    && sysnFlag11 == 0
                    && sysnFlag12 == 0
                    && sysnFlag13 == 0
                    && sysnFlag14 == 0
                    && sysnFlag15 == 0
                    && sysnFlag16 == 0
                    && sysnFlag17 == 0
                    && sysnFlag18 == 0
                    && sysnFlag19 == 0
                    && sysnFlag20 == 0
                    && sysnFlag21 == 0
                    && sysnFlag22 == 0
                    && sysnFlag23 == 0
                    && sysnFlag24 == 0
                    && sysnFlag25 == 0
                    && sysnFlag26 == 0) {
            // This log sits inside the all-zero branch, so every value it prints is 0.
            Log.i("uuuu", "sys1 = " + sysnFlag1 + ",sys2 = " + sysnFlag2 + ",sys3 = " + sysnFlag3 + ",sys4 = " + sysnFlag4
                    + ",sys5 = " + sysnFlag5 + ",sys6 = " + sysnFlag6 + ",sys7 = " + sysnFlag7
                    + ",sys8 = " + sysnFlag8 + ",sys9 = " + sysnFlag9 + ",sys10 = " + sysnFlag10
                    + ",sys11 = " + sysnFlag11 + ",sys12 = " + sysnFlag12 + ",sys13 = " + sysnFlag13
                    + ",sys14 = " + sysnFlag14 + ",sys15 = " + sysnFlag15 + ",sys16 = " + sysnFlag16
                    + ",sys17 = " + sysnFlag17 + ",sys18 = " + sysnFlag18 + ",sys19 = " + sysnFlag19
                    + ",sys20 = " + sysnFlag20 + ",sys21 = " + sysnFlag21 + ",sys22 = " + sysnFlag22
                    + ",sys23 = " + sysnFlag23 + ",sys24 = " + sysnFlag24 + ",sys25 = " + sysnFlag25
                    + ",sys26 = " + sysnFlag26);
                // UpLoadSuccess carries no extras. Receivers learn only that no flag is pending,
                // not which records moved.
                Intent upLoadSuccess = new Intent();
                upLoadSuccess.setAction("com.wellaza.easycalendar.UpLoadSuccess");
                context.sendBroadcast(upLoadSuccess);
            }
    }

    /**
     * Broadcasts UpLoadFail without checking or changing any flag, so a pass with several failed
     * requests sends one UpLoadFail for each.
     */
    public static void sendBroadFailSYSN(Context context){
            Intent upLoadFail = new Intent();
            upLoadFail.setAction("com.wellaza.easycalendar.UpLoadFail");
            context.sendBroadcast(upLoadFail);
    }


    /**
     * Fetches the user's last sync time from user/sysnTime and broadcasts it as the "time" extra
     * of a sysnTime intent. The token is read without checking isUserLogin. A failed request is
     * only logged, and no broadcast is sent.
     */
    public static void getUsersysnTime(final Context context){
        String userToken = context.getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("wellaZaUserToken","");
        HttpUtils httpUtils = new HttpUtils();
        String timeUrl = "https://api.sync-service.example/api/user/sysnTime";
        RequestParams timeParams = new RequestParams();
        timeParams.addHeader("Authorization","Bearer"+userToken);

        httpUtils.send(HttpRequest.HttpMethod.GET,
                timeUrl,
                timeParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("yyyy","result = "+responseInfo.result);
                        // Gson parses the body into UserUpdateTime, and only its date string is
                        // used.
                        UserUpdateTime userUpdateTime = new Gson().fromJson(responseInfo.result,UserUpdateTime.class);
                        String time = userUpdateTime.getDate();
                        // A date string containing "0000" is not broadcast, so receivers only ever
                        // get dates that pass this test.
                        if (!time.contains("0000")){
                            Intent intent = new Intent();
                            intent.setAction("com.wellaza.easycalendar.sysnTime");
                            // Receivers read the date text under the "time" key, exactly as the
                            // server returned it.
                            intent.putExtra("time",time);
                            context.sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure changes nothing and broadcasts nothing, so any previously
                        // shown sync time stays as it was.
                        Log.i("yyyy","e = "+s);
                    }
                });
    }


}
