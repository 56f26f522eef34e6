/*
 * Signs a user in by email and password, then stores the returned profile in the "userInfo" shared
 * preferences and closes the screen. onCreate wires four views to onClick, which either closes the
 * screen, opens the register or forgot-password screens, or calls doLogin. doLogin checks the
 * input locally, POSTs it, and parses the JSON reply. When the reply has a usable avatar address,
 * the picture is downloaded to external storage before the profile is saved. In both paths the
 * "LoginSuccess" broadcast is sent only after the preferences are committed.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.tojson.WellaZaGetUserInfo;
import com.wellaza.easycalendar.tojson.WellaZaGetUserInfoTools;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/*
点点登录界面
 */
public class LoginWellaZaLoginActivity extends Activity implements View.OnClickListener{

    /**
     * Set by findView. onClick tells these views apart only by their layout ids.
     */
    private ImageView backImg;
    private EditText userNameEdit,passWordEdit;
    private TextView loginBtn,registerText,forgetText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because findViewById only finds views in the current
        // content view.
        setContentView(R.layout.activity_login_dian_dian_login);

        // findView has to run before setOnClickListener, which calls methods on these fields.
        findView();
        setOnClickListener();
    }

    /**
     * The activity is the single listener for all four views, so each new clickable view also
     * needs a case in onClick.
     */
    private void setOnClickListener(){
        backImg.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
    }

    private void findView(){
        backImg= (ImageView) findViewById(R.id.login_wellaza_login_back);
        userNameEdit= (EditText) findViewById(R.id.login_wellaza_login_userName_edit);
        passWordEdit= (EditText) findViewById(R.id.login_wellaza_login_password_edit);
        loginBtn= (TextView) findViewById(R.id.login_wellaza_login_loginBnt);
        registerText= (TextView) findViewById(R.id.login_wellaza_login_registerUser);
        forgetText= (TextView) findViewById(R.id.login_wellaza_login_forgetPassWord);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_wellaza_login_back:
                // Hides the keyboard before finishing. The null checks cover the case where no
                // view has focus, since there is then no window token to pass.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                }
                finish();
                break;
            case R.id.login_wellaza_login_loginBnt:
                doLogin();
                break;
            case R.id.login_wellaza_login_registerUser:
                // The register and forgot-password screens are started without finishing this one,
                // so going back returns to the login form.
                Intent intent=new Intent();
                intent.setClass(this, LoginWellaZaRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_wellaza_login_forgetPassWord:
                Intent intent2=new Intent();
                intent2.setClass(this, LoginWellaZaForgetActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void doLogin(){
        // If either field is empty, only a toast is shown and no request is sent.
        if(userNameEdit.getText().toString()==null||userNameEdit.getText().toString().length()==0||
                passWordEdit.getText().toString()==null||passWordEdit.getText().toString().length()==0){
            Toast.makeText(this, "请输入用户名或密码", Toast.LENGTH_SHORT).show();
        }else{
            if(!userNameEdit.getText().toString().contains("@")||(!userNameEdit.getText().toString().contains(".com")&&
                    !userNameEdit.getText().toString().contains(".cn"))){
                Toast.makeText(this, "请检查邮箱地址格式", Toast.LENGTH_SHORT).show();
            }else{

                // The same HttpUtils instance is reused later in the callback for the avatar
                // download.
                HttpUtils httpUtils=new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("username",userNameEdit.getText().toString());
                params.addBodyParameter("password",passWordEdit.getText().toString());
                // A fixed "web" flag is sent along with the two credentials.
                params.addBodyParameter("web","true");
                String registerUrl="https://www.calendarapp.example/login/signIn";
                httpUtils.send(HttpRequest.HttpMethod.POST, registerUrl, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("pppp","login result ="+responseInfo.result);
                        // Success is found by matching this exact substring in the raw reply. Any
                        // other text, such as the same pair written with a space after the colon,
                        // falls through to the wrong-password toast.
                        if(responseInfo.result.contains("\"success\":true")){
                            WellaZaGetUserInfo getUserID= WellaZaGetUserInfoTools.getList(responseInfo.result);
                            String headimgurl="";
                            // An avatar equal to this bare image-host address counts as no avatar,
                            // so headimgurl stays empty and the path without a download is taken.
                            if(getUserID.getAvatar().equals("http://img.calendarapp.example/")){
                            }else{
                                headimgurl=getUserID.getAvatar();
                            }
                            Log.i("pppp","frist login imgurl = "+headimgurl);
                            // These values are final so the download callback below can capture
                            // them.
                            final String userName=getUserID.getName();
                            final int userSex=getUserID.getSex();
                            final String userId=getUserID.getId();
                            // The hh pattern is a 12-hour clock, so logins at 01:30:05 and
                            // 13:30:05 on the same day both get a name ending _013005.jpg.
                            String name = DateFormat.format("yyyyMMdd_hhmmss",
                                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
                            // mkdirs has no effect if the folder already exists, and its result is
                            // not checked.
                            File file = new File(Environment.getExternalStorageDirectory(), "wellaza");
                            file.mkdirs();
                            final  String filename=file.getPath() + File.separator + name;
                            // No-avatar path: every profile key, isUserLogin, and an empty picture
                            // path are written in a single commit.
                            if(headimgurl.equals("")){
                                Toast.makeText(LoginWellaZaLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                SharedPreferences share = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
                                SharedPreferences.Editor edit = share.edit();
                                edit.putBoolean("isUserLogin", true);
                                edit.putString("wellaZaUserToken", userId);
                                edit.putString("wellaZaUserName", userName);
                                edit.putInt("wellaZaUserSex", userSex);
                                edit.putString("pictureUriStr", "");
                                edit.putString("wellazaUserSubject", userNameEdit.getText().toString());
                                // commit writes synchronously, so anything that reads "userInfo"
                                // after the broadcast below sees the new values.
                                edit.commit();

                                //发送登录成功的广播
                                Intent intent = new Intent();
                                // Receivers registered for this action find out the login
                                // succeeded.
                                intent.setAction("com.wellaza.easycalendar.LoginSuccess");
                                LoginWellaZaLoginActivity.this.sendBroadcast(intent);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                }

                                LoginWellaZaLoginActivity.this.finish();
                            }else{
                                // Avatar path: nothing is saved and the screen stays open until
                                // this download finishes.
                                httpUtils.download(headimgurl, filename, true, false,
                                new RequestCallBack<File>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        //保存用户信息
                                        SharedPreferences share = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = share.edit();
                                        // The saved picture path is the local file written by the
                                        // download, not the remote address.
                                        edit.putString("pictureUriStr", filename);
                                        edit.putString("wellaZaUserToken", userId);
                                        edit.putString("wellaZaUserName", userName);
                                        edit.putInt("wellaZaUserSex", userSex);
                                        edit.putString("wellazaUserSubject",userNameEdit.getText().toString());
                                        // isBaseOpen is set only on this avatar path, not when
                                        // the user has no avatar.
                                        edit.putBoolean("isBaseOpen", true);
                                        edit.commit();

                                        // If the avatar text is empty, the image is handed to
                                        // UPLoadUserInfo together with the user id. This branch
                                        // does not set isUserLogin, show the toast, broadcast, or
                                        // finish.
                                        if (getUserID.getAvatar().equals("")) {
                                            //如果新用户没有设置头像,上传头像并保存用户id
                                            UPLoadUserInfo.upLoadImg(LoginWellaZaLoginActivity.this, filename, userId);
                                        } else {
                                            Toast.makeText(LoginWellaZaLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            // isUserLogin goes in a second commit made after the
                                            // profile commit above, so the flag is stored only
                                            // after the profile data has been written.
                                            SharedPreferences share1 = getApplicationContext().getSharedPreferences("userInfo",
                                                    MODE_PRIVATE);
                                            SharedPreferences.Editor edit1 = share1.edit();
                                            edit1.putBoolean("isUserLogin", true);
                                            edit1.commit();

                                            Intent intent = new Intent();
                                            intent.setAction("com.wellaza.easycalendar.LoginSuccess");
                                            LoginWellaZaLoginActivity.this.sendBroadcast(intent);

                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                            }

                                            LoginWellaZaLoginActivity.this.finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        // If the download fails, no preferences are written and
                                        // the screen stays open, so the user can press login
                                        // again.
                                        Toast.makeText(LoginWellaZaLoginActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }else{
                            //登录失败，提醒用户用户名或密码错误
                            Toast.makeText(LoginWellaZaLoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // If the login request fails, only the library's message is logged. The
                        // form stays as entered for another try.
                        Log.i("pppp","login e = "+s);
                        Toast.makeText(LoginWellaZaLoginActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
