/*
 * Login screen supporting account/password login, third-party login through ShareSDK, and a
 * forgotten-password request. On start, the fields are prefilled from the user saved by
 * SharePreferenceUtil. The login button sends the credentials with the stored device token. A
 * platform success reaches onComplete, is posted to handleMessage through UIHandler, and becomes a
 * thirdPartyLogin request with loginWay "0". Both kinds of login reply land in onLoginResult,
 * which copies the profile into userModel, saves it with the login flags, hands slideIndex and
 * pageIndex back through setResult, and finishes.
 */
package com.lorrodor.apps.yue.view.personal1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Login;
import com.lorrodor.apps.yue.data.HttpRequestList_Login.HttpResult_LoginListener;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.view.main.NGO_Register;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Register;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Register.Dialog_RegisterClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NGO_Login extends BaseActivity implements  Callback,
												OnClickListener,PlatformActionListener,
												Dialog_RegisterClickListener,
												HttpResult_LoginListener,
												HttpResult_PersonalCenterListener
{

	private ActionBar actionBar;			//ActionBar
	private Button loginButton;			// 登陆
	private Button forgotPasswordButton;	   //忘记密碼
	
	private EditText accountEdit;
	private EditText passwordEdit;
	
	private Context context;
	
	private HttpRequestList_Login loginRequest;
	private Dialog_Waitting waitingDialog;			// 等待框
	private Dialog_Register registerDialog;		   // 静态dialog框
	/**
	 * slideIndex and pageIndex are read from the launching intent and returned unchanged in the
	 * result intent after a successful login.
	 */
	private int slideIndex=0;
	private int pageIndex=0;
	private UserModel userModel;
	private Intent intent;
	
	private HttpRequestList_PersonalCenter personalCenterRequest;
	
	
	private RelativeLayout errorLayout;	   // 控制登陆信息错误的显示
	

	/**
	 * "-1" for account login and "0" once a third-party login starts. The value is saved as
	 * login_way on success and is not reset afterwards.
	 */
	private String loginWay="-1";			// 0是第三方登录
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_login);
		initViews();
		initActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.NGO_Login, menu);
		return true;
	}
	
	private void initViews()
	{
		errorLayout = (RelativeLayout) findViewById(R.id.ngo_error_layout);

		slideIndex = this.getIntent().getIntExtra("slideindex", 0);
		pageIndex = this.getIntent().getIntExtra("pageindex", 0);
		
		intent=getIntent();
		context=this;
		actionBar=getSupportActionBar();
		loginButton = (Button)findViewById(R.id.ngo_login_login_btn);
		loginButton.setOnClickListener(this);
		
		forgotPasswordButton = (Button)findViewById(R.id.ngo_login_forgetPW_btn);
		forgotPasswordButton.setOnClickListener(this);
		forgotPasswordButton.setText("忘记密码？");
		
		accountEdit = (EditText)findViewById(R.id.ngo_login_user_tel);
		passwordEdit = (EditText)findViewById(R.id.ngo_login_user_pwd);
		passwordEdit.setOnClickListener(this);
		accountEdit.setOnClickListener(this);
		// The account field gets the saved userid and the password field the saved password, as
		// last written by saveUser.
		userModel = SharePreferenceUtil.getInstance(context).getUser(context);
		accountEdit.setText(userModel.getuserid());
		passwordEdit.setText(userModel.getpassowrd());
	}
	
	/**
	 * 设置Action Bar
	 */
	private void initActionBar() {
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}
	
	/**
	 * Handles the reply to findPassword. On "OK" it opens the returned "url" with an ACTION_VIEW
	 * intent, and any parse error is printed and swallowed.
	 */
	@Override
	public void HttpResult_PersonalCenter(String result, Map<String, String> headers) {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		if (result.toString().equals(Global.RESULT_ERROR)) {
			MyToast.showError(this,getResources().getString(R.string.Global_t));
		} else if (result.toString().equals(Global.RESULT_FAILURE)) {
			MyToast.showError(this, getResources().getString(R.string.Global_r));
		} else {
			try {
				JSONObject json = new JSONObject(result);
				String flag = json.getString("result");
				if (flag.equals("OK")) {
					Uri uri = Uri.parse(json.getString("url"));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}else {
					MyToast.showError(context, "网络错误，请重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onLoginResult(String result, Map<String, String> headers) {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		try {
			
			if (result.toString().equals(Global.RESULT_ERROR)) {
				MyToast.showError(this,getResources().getString(R.string.Global_t));
			} else if (result.toString().equals(Global.RESULT_FAILURE)) {
				MyToast.showError(this, getResources().getString(R.string.Global_r));
			} else {
				JSONObject json = new JSONObject(result);
				String flag = json.getString("result");
				if (flag.equals("OK")) {// 验证成功通过
					// 获取json 将相关信息设为永久存根
					userModel.setuserid(json.getString("user"));
					// The password is taken from the input field, not from the reply.
					userModel.setpassowrd(passwordEdit.getText().toString());
					// org.json returns the text "null" for a JSON null, so, for example,
					// "sex":null is stored as "".
					userModel.setsex(json.getString("sex").equals("null") ? "" : json.getString("sex"));
					userModel.setphoneNumber(json.getString("phoneNumber").equals("null") ? "" : json.getString("phoneNumber"));
					userModel.setemail(json.getString("email").equals("null") ? "" : json.getString("email"));
					userModel.setcompany(json.getString("company").equals("null") ? "" : json.getString("company"));
					userModel.setname(json.getString("name").equals("null") ? "" : json.getString("name"));
					userModel.setjob(json.getString("job").equals("null") ? "" : json.getString("job"));
					// 添加设置头像
					userModel.seticonPath(json.getString("iconURL").equals("null") ? ""	: json.getString("iconURL"));
					userModel.setRemark(json.getString("remark").equals("null") ? "" : json.getString("remark"));//个性签名
					// cardsCount is the only optional key. A missing required key throws, the
					// catch below swallows it, and nothing is saved while the screen stays open.
					if(json.has("cardsCount"))
					{
						userModel.setCardsCount(json.getString("cardsCount").equals("null") ? "" : json.getString("cardsCount"));//名片数
					}
					Utils.type = 2;
					SharePreferenceUtil.getInstance(context).saveUser(context, userModel);
					SharePreferenceUtil.getInstance(context).putBoolean("login_status", true, context);
					SharePreferenceUtil.getInstance(context).putString("login_way", loginWay, context);
					Global.loginFinished = true;
					intent.putExtra("slideindex", slideIndex);
					intent.putExtra("pageindex", pageIndex);
					// The caller receives RESULT_OK together with the original intent, carrying
					// the two indexes.
					setResult(RESULT_OK,intent);
					finish();
					//如果电话号码未登录的前提
					if(userModel.getphoneNumber().equals(""))
					{
						// Started after finish(), so the phone-binding screen follows login
						// whenever the saved phone number is empty.
						Intent phonenumberIntent=new Intent(this,NGO_Bind_PhoneNumber.class);
						startActivity(phonenumberIntent);
					}
				}else if (flag.equals("NO") && json.has("failMessage")) {
					errorLayout.setVisibility(View.VISIBLE);
					MyToast.showError(this, json.getString("failMessage"));
				}else
				{
					errorLayout.setVisibility(View.VISIBLE);
					MyToast.showError(this, "登录失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void onOkClicked() {
		if (registerDialog != null) {
			registerDialog.dismiss();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
					errorLayout.setVisibility(View.GONE);
					try
					{
				 		HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				 		// String.valueOf turns a missing key into "null", so absent fields are
				 		// sent as that text.
				 		String user_id = String.valueOf(map.get("id"));// 唯一标识，充当账号
				 		String user_nick = String.valueOf(map.get("name"));
				 		String user_photo=String.valueOf(map.get("avatar_large"));
				 		// A photo URL without ".jpg", for example ".../abc", is sent as
				 		// ".../abc.jpg".
				 		if(!user_photo.contains(".jpg")){
				 			 user_photo = user_photo + ".jpg";
				 		}
				 		 String user_sex = String.valueOf(map.get("gender"));
				 		 // Any gender other than "m", including a missing one, maps to 女.
				 		 if (user_sex.equals("m")) {
				 		 user_sex = "男";
				 		 } else {
				 		 user_sex = "女";
				 		 }
				 		 String description=String.valueOf(map.get("description"));
				 		String token=SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN", context);
				 		loginWay="0";
				 		loginRequest = new HttpRequestList_Login(this, this, null);
				 		loginRequest.thirdPartyLogin(user_id, user_nick, user_photo, user_sex, description, token, loginWay);
					}catch(Exception e)
						{
							e.printStackTrace();
						}
				 		
					break;
					}
			default:
				break;
		}
		return false;
	}
	
	@Override
	public void onCancel(Platform platform, int i) {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// Both fields are read on every click, including clicks on the fields themselves, which
		// fall through to default.
		String username=accountEdit.getText().toString();
		String password=passwordEdit.getText().toString();
    	switch(view.getId()){
    	case R.id.ngo_login_login_btn:
    		// An empty account or password shows the register dialog instead of sending a request.
    		if (username == null || username.length() == 0||password == null||password.length() == 0) {
    			registerDialog = new Dialog_Register(this, R.style.NGO_Dialog, "登录失败", "请输入有效用户名/邮箱地址和密码");
    			registerDialog.show();
    			registerDialog.setClickListener(this);
    		}else {// 验证成功跳转的
    			loginRequest = new HttpRequestList_Login(this, this, null);
    			String token=SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN",context);
    			loginRequest.login(username, password, token);
    			// This dialog is dismissed by onLoginResult.
    			waitingDialog = new Dialog_Waitting(this, R.style.NGO_Dialog, "正在登录...");
    			waitingDialog.show();
    		}
    		break;
    	case R.id.ngo_login_forgetPW_btn:
    		// The request uses the typed account plus the email of the saved user, not a typed
    		// email.
    		personalCenterRequest=new HttpRequestList_PersonalCenter(this, this, null);
			personalCenterRequest.findPassword(username, userModel.getemail());
			// This dialog is dismissed by HttpResult_PersonalCenter.
			waitingDialog = new Dialog_Waitting(this, R.style.NGO_Dialog, "请稍候...");
			waitingDialog.show();
    		break;
    	default:
    		break;
    	}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		case R.id.ngo_login_mm_item1:
			// Opens registration and closes the login screen.
			Intent intent=new Intent(this,NGO_Register.class);
			startActivity(intent);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!"+res);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = res;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Only closes the dialog; no error message is shown.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}
	
	// 友盟
	@Override
	public void onResume(){
		super.onResume();
		// Page tracking starts here and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("登陆");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("登陆");
		MobclickAgent.onPause(this);
	}
}
