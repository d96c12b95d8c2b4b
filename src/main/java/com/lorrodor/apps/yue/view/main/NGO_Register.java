/*
 * Runs sign-up by phone. The user fills in a name, a password and a phone number that is spaced
 * into groups while typing, asks for an SMS code, and submits. Getting a code and registering both
 * go through HttpRequestList_PersonalCenter, and resultListener tags each reply with its request
 * type before the shared handler HttpResult_PersonalCenter reads it. A code reply stores authCode
 * and starts a once-a-second countdown on the code button, and registration is first checked
 * locally against that stored code. A successful registration shows the new account in a dialog
 * whose button logs in with it, and a successful login saves the user and opens the card editor.
 */
package com.lorrodor.apps.yue.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Login;
import com.lorrodor.apps.yue.data.HttpRequestList_Login.HttpResult_LoginListener;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.util.Email_Pattern;
import com.lorrodor.apps.yue.view.common.Common_Website_Browser;
import com.lorrodor.apps.yue.view.personal1.NGO_EditCard;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_Two;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal_Two.Dialog_Normal_TwoClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Register;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Register.Dialog_RegisterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.Map;

import org.json.JSONObject;

/** 
 * 用户注册 
 */
public class NGO_Register extends BaseActivity implements OnClickListener, HttpResult_LoginListener, HttpResult_PersonalCenterListener, Dialog_Normal_TwoClickListener, Dialog_RegisterClickListener {

    /**
     * Serves both as the action bar title and as the analytics page name in onResume and onPause.
     */
    final static String TITLE = "注册";

    private ActionBar mBar;

    private Button registerButton;

    private Button loginButton;

    private EditText nameEdit;

    private EditText passwordEdit;

    EditText phoneEdit;

    private EditText codeEdit;

    private ImageView maleIcon;

    private ImageView femaleIcon;

    TextView getCodeText;

    private TextView privacyText;

    private Dialog_Register registerDialog;

    private Dialog_Waitting waitingDialog;

    private Dialog_Normal_Two normalDialog;

    private HttpRequestList_Login loginRequest;

    private HttpRequestList_PersonalCenter personalCenterRequest;

    // 登陆账号
    private String account = "";
    // 登陆密码
    private String password = "";
    // 验证码
    private String authCode = "";

    // 用户性别
    private Boolean male = true;


    // 调用不同用户中心接口的时候 用来区分
    private int requestType = 0;  // 0--注册   1--验证码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action bar feature must be requested before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_ui_register);
        // initView fills mBar, so initActionBar has to run after it.
        initView();
        initActionBar();
    }

    private void initView() {
        mBar = getSupportActionBar();
        registerButton = (Button) findViewById(R.id.btn_register_login);
        registerButton.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btn_register_hasdreadyregister);
        loginButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.edt_register_username);
        passwordEdit = (EditText) findViewById(R.id.edt_login_password_register);
        phoneEdit = (EditText) findViewById(R.id.edt_register_phone);
        codeEdit = (EditText) findViewById(R.id.edt_register_verificationcode);
        // 为密码输入框设置点击监听事件。
        passwordEdit.setOnClickListener(this);

        // 为手机号码输入添加分割和控制手机号码输入
        phoneEdit.setOnClickListener(this);
        // Splits the phone number into 3, 4 and 4 digit groups, with two spaces between groups.
        // The setText calls below fire this watcher again with the whole text replaced, and the
        // resulting lengths of 5 or 11 match neither insert rule, so the formatting does not
        // repeat.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sss = s.toString();
                // Text from the change start to the end. On an insert it holds the typed
                // characters, so it is not empty.
                String nowAdd = sss.toString().substring(start);

                // More characters after the change than before means the user typed or pasted.
                if (before < count) {
                    // A spacer is appended after the third digit (length 3) and after the seventh
                    // (length 9 counting the first spacer). For example, typing 1, 3, 8 turns the
                    // field into "138" followed by two spaces.
                    if ((sss.length() == 3 || sss.length() == 9) && (nowAdd != null && !nowAdd.equals(""))) {
                        sss = sss + "  ";
                        phoneEdit.setText(sss);
                        phoneEdit.setSelection(sss.length());
                    }

                    // 在最后一个字符前补上分隔空格
                    if ((sss.length() == 4 || sss.length() == 10) && !sss.endsWith("  ")) {
                        // Covers a digit typed where a spacer is missing. For example, "1380" at
                        // length 4 becomes "138", two spaces, then "0", moving the last character
                        // past the new spacer.
                        sss = sss.substring(0, sss.length() - 1) + "  " + sss.substring(sss.length() - 1, sss.length());
                        phoneEdit.setText(sss);
                        phoneEdit.setSelection(sss.length());
                    }

                } else {
                    // 删除时去掉末尾的分隔空格
                    int length = sss.length();
                    String testString;
                    // A deletion that leaves a trailing spacer removes it as well. For example,
                    // deleting the digit after the first group leaves 5 characters ending in two
                    // spaces, which are trimmed to the 3 digits.
                    if ((length == 5 || length == 11) && sss.endsWith("  ")) {
                        testString = sss.substring(0, sss.length() - 2);
                        phoneEdit.setText(testString);
                        phoneEdit.setSelection(testString.length());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The two icons act as a toggle that sets the male flag used for the sex sent at
        // registration.
        maleIcon = (ImageView) findViewById(R.id.img_login_male);
        maleIcon.setOnClickListener(this);
        femaleIcon = (ImageView) findViewById(R.id.img_login_female);
        femaleIcon.setOnClickListener(this);
        getCodeText = (TextView) findViewById(R.id.tv_register_getverficationcode);
        getCodeText.setOnClickListener(this);
        privacyText = (TextView) findViewById(R.id.tv_login_programm);
        privacyText.setOnClickListener(this);
    }

    private void initActionBar() {

        mBar.setTitle(TITLE);
        mBar.setDisplayHomeAsUpEnabled(true);
        mBar.setHomeButtonEnabled(true);
        mBar.setHomeAsUpIndicator(R.drawable.ic_launcher_back);
    }

    @Override
    public void onClick(View arg0) {

        // All fields are read on every click, whichever view was hit. Spaces are stripped from the
        // phone, so a full entry of 3+4+4 digits yields 11 characters.
        String name = nameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String phone = phoneEdit.getText().toString().replace(" ", "");
        String verficationcode = codeEdit.getText().toString();

        // For registration the checks run in order (name, password format, code), and only the
        // first failure is shown.
        switch (arg0.getId()) {
            // 注册
            case R.id.btn_register_login:
                // 信息补全
                if (name == null || name.length() == 0) {
                    MyToast.showWarning(this, "请先填写您的名字");

                    // 是否为有效的密码格式
                } else if (!Email_Pattern.isValidPassword(password)) {
                    registerDialog = new Dialog_Register(this, R.style.MyDialog, "密码格式错误", "只能为0-9和英文字母的6位以上的密码");
                    registerDialog.show();
                    registerDialog.setClickListener(this);

                    // 验证码是否错误
                } else if (authCode.length() == 0 || !(verficationcode.equals(authCode))) {
                    // The typed code is compared with the one the server returned in the code
                    // reply. Before any code has been requested authCode is empty, so registration
                    // is refused.
                    registerDialog = new Dialog_Register(this, R.style.MyDialog, "验证码错误", "请输入手机短信内的验证码");
                    registerDialog.show();
                    registerDialog.setClickListener(this);


                } else {
                    waitingDialog = new Dialog_Waitting(this, R.style.MyDialog, "正在注册...");
                    waitingDialog.show();
                    String sex = male ? "男" : "女";
                    // resultListener(0) sets requestType to 0 again when the reply arrives. A code
                    // request sent in between therefore cannot make this reply be read as a code
                    // reply.
                    requestType = 0;
                    personalCenterRequest = new HttpRequestList_PersonalCenter(this, resultListener(0), null);
                    personalCenterRequest.registerUser(name, password, phone, sex);
                }
                break;
            case R.id.btn_register_hasdreadyregister:
                // Opens the login screen and closes this one, so Back does not return here.
                startActivity(new Intent(this, NGO_Login.class));
                finish();
                break;
            case R.id.img_login_male:
                maleIcon.setBackgroundResource(2130838931);
                femaleIcon.setBackgroundResource(2130838647);
                // male starts true, so the sex defaults to 男 until the female icon is tapped.
                male = true;
                break;
            case R.id.img_login_female:
                maleIcon.setBackgroundResource(2130838932);
                femaleIcon.setBackgroundResource(2130838646);
                male = false;
                break;
            case R.id.tv_login_programm:
                Intent intent1 = new Intent(this, Common_Website_Browser.class);
                intent1.putExtra("webtitle", "「约么」用户隐私条款");
                intent1.putExtra("url", "http://www.app-site.example/website/privacy_ym.jsp");
                startActivity(intent1);
                break;
            // 验证码获取
            case R.id.tv_register_getverficationcode:
                // Only the length of the stripped number is checked, and it must be exactly 11
                // characters.
                if (phone == null || phone.equals("") || phone.length() != 11) {
                    registerDialog = new Dialog_Register(this, R.style.MyDialog, "无效的手机号码", "请输入有效的手机号码，用于约么账号的验证和登录");
                    registerDialog.show();
                    registerDialog.setClickListener(this);
                } else {
                    // The code button stays disabled until the countdown ends or a failed code
                    // reply re-enables it.
                    getCodeText.setClickable(false);
                    requestType = 1;
                    personalCenterRequest = new HttpRequestList_PersonalCenter(this, resultListener(1), null);
                    personalCenterRequest.bindPhoneNumber(phone);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Wraps the activity's own handler so each request carries its type. The reply sets
     * requestType to that type just before delegating, so overlapping code and register requests
     * are each parsed as their own kind.
     */
    private HttpResult_PersonalCenterListener resultListener(final int type) {
        return new HttpResult_PersonalCenterListener() {
            @Override
            public void HttpResult_PersonalCenter(String result, Map<String, String> headers) {
                requestType = type;
                NGO_Register.this.HttpResult_PersonalCenter(result, headers);
            }
        };
    }

    /**
     * 注册和获取验证码的结果
     */
    @Override
    public void HttpResult_PersonalCenter(String result, Map<String, String> headers) {

        try {
            // Dismissed for either kind of reply; only registration and login create this dialog.
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            if (result.toString().equals(Global.NO_NETWORK)) {
                MyToast.showText(this, getResources().getString(R.string.no_internet));
            } else if (result.toString().equals(Global.HTTP_ERROR)) {
                MyToast.showText(this, getResources().getString(R.string.http_error));
            } else {
                JSONObject jsonObject = new JSONObject(result);

                if (requestType == 0) {
                    if (jsonObject.getString("result").equals("OK")) {// 注册成功
                        // The account comes from the server reply, not from the name field. The
                        // password is read from the field when the reply arrives, so edits made
                        // while waiting are what gets used.
                        account = jsonObject.getString("userAccount");
                        password = passwordEdit.getText().toString();
                        normalDialog = new Dialog_Normal_Two(this, R.style.MyDialog, "注册成功，您的账号是:" + account);
                        normalDialog.show();
                        normalDialog.setClickListener(this);

                    } else {
                        try {
                            // failMessage is optional. getString throws when it is missing, and
                            // the catch shows the generic message instead.
                            if (jsonObject.getString("failMessage") != null && jsonObject.getString("failMessage").length() > 0) {
                                MyToast.showText(NGO_Register.this, jsonObject.getString("failMessage"));
                            } else {
                                MyToast.showText(NGO_Register.this, "注册失败,请重试");
                            }
                        } catch (Exception e) {
                            MyToast.showText(NGO_Register.this, "注册失败,请重试");
                        }

                    }
                } else if (requestType == 1) {
                    if (jsonObject.getString("result").equals("OK")) {
                        // The code is kept in memory for the local check in onClick. The first
                        // countdown tick runs one second later.
                        authCode = jsonObject.getString("authCode");
                        handler.postDelayed(countdownTask, 1000);
                    } else {
                        try {
                            if (jsonObject.getString("failMessage") != null && jsonObject.getString("failMessage").length() > 0) {
                                MyToast.showText(NGO_Register.this, jsonObject.getString("failMessage"));
                            } else {
                                MyToast.showText(NGO_Register.this, "获取失败,请重试");
                            }
                        } catch (Exception e) {
                            MyToast.showText(NGO_Register.this, "获取失败,请重试");
                        }
                        // Re-enables the code button so the user can request again after the
                        // server refuses.
                        getCodeText.setClickable(true);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 使用帐号登录
    @Override
    public void onButtonClicked(int type) {

        // Reached from the success dialog's button, whatever its type. It logs in with the account
        // and password saved from the registration reply.
        if (normalDialog != null) {
            normalDialog.dismiss();
        }
        waitingDialog = new Dialog_Waitting(NGO_Register.this, R.style.MyDialog, "正在登录...");
        waitingDialog.show();

        loginRequest = new HttpRequestList_Login(this, this, null);

        // The device token stored under DEVICETOKEN is sent along with the login.
        String deviceToken = SharePreferenceUtil.getInstance(NGO_Register.this).getString("DEVICETOKEN", this);
        loginRequest.loginWithPassword(account, password, deviceToken);
    }

    @Override
    public void onOkClicked() {
        if (registerDialog != null) {
            registerDialog.dismiss();
        }
    }

    @Override
    public void onLoginResult(String stringData, Map<String, String> headerData) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }

        if (stringData.toString().equals(Global.NO_NETWORK)) {
            MyToast.showText(NGO_Register.this, getResources().getString(R.string.no_internet));
        } else if (stringData.toString().equals(Global.HTTP_ERROR)) {
            MyToast.showText(NGO_Register.this, getResources().getString(R.string.http_error));
        } else {
            try {
                JSONObject jsonObj = new JSONObject(stringData);
                if (jsonObj.getString("result").equals("OK")) {
                    UserModel user = new UserModel();
                    user.setuserid(jsonObj.getString("user"));
                    // The stored password is taken from the field, not from the login reply.
                    user.setpassowrd(passwordEdit.getText().toString());
                    user.setsex(jsonObj.getString("sex"));
                    user.setphoneNumber(jsonObj.getString("phoneNumber"));
                    user.setemail(jsonObj.getString("email"));
                    user.setcompany(jsonObj.getString("company"));
                    user.setname(jsonObj.getString("name"));
                    user.setjob(jsonObj.getString("job"));
                    user.seticonPath(jsonObj.getString("iconURL"));
                    user.setRemark(jsonObj.getString("remark"));

                    // The user is saved before the login flags are set, so login_status is never
                    // true while the profile is still missing.
                    SharePreferenceUtil.getInstance(NGO_Register.this).saveUser(NGO_Register.this, user);

                    // 保存用户登陆状态
                    SharePreferenceUtil.getInstance(NGO_Register.this).putBoolean("login_status", true, NGO_Register.this);
                    SharePreferenceUtil.getInstance(NGO_Register.this).putString("login_way", "-1", NGO_Register.this);

                    // Sets the app-wide flag that login has completed.
                    Global.loginFinished = true;

                    finish();
                    // finish does not cancel this startActivity, so the card editor opens in place
                    // of this screen.
                    startActivity(new Intent(NGO_Register.this, NGO_EditCard.class));

                } else {
                    MyToast.showWarning(NGO_Register.this, "用户名或密码错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the login screen rather than back through the task stack.
                startActivity(new Intent(NGO_Register.this, NGO_Login.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TITLE);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TITLE);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Removes any pending tick so the countdown does not touch views after the activity is
        // destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    // 手机验证码倒计时60S
    int countdown = 60;
    /**
     * Created while the activity is being constructed, which is on the main thread, so
     * countdownTask runs on the UI thread.
     */
    Handler handler = new Handler();

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, ticks show 59 down to 1, and the next tick resets the button. That
            // makes 60 ticks at one-second steps after the code reply, and countdown returns to 60
            // for the next request.
            if (countdown > 1) {
                countdown--;
                getCodeText.setText("重新获取(" + countdown + ")");
                getCodeText.setTextColor(getResources().getColor(R.color.Gray_Deep));
                handler.postDelayed(this, 1000);
            } else {
                getCodeText.setText("重新获取");
                getCodeText.setTextColor(getResources().getColor(R.color.Text_Dark_Black));
                getCodeText.setClickable(true);
                countdown = 60;
            }
        }
    };

    // 返回键的点击监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the login screen and closes this one. super is not called, so the default
        // back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(NGO_Register.this, NGO_Login.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
