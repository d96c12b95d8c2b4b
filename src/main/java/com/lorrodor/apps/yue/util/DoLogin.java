/*
 * Runs login for password, Sina Weibo and QQ accounts and records the outcome in shared
 * preferences and Global.loginFinished. If login_status is true, autoLogin reads the stored
 * login_way and does one of three things: posts the stored credentials, asks Weibo for the user,
 * or restores a QQ session. The Weibo onComplete, and QqLoginListener after fetchQqUserInfo, turn
 * the profile into a third-party login request whose reply reaches onLoginResult. Only an OK reply
 * stores login_status true, the user profile and loginWay. The listener classes share context,
 * qqAuth, loginRequest and loginWay through package-private fields.
 */
package com.lorrodor.apps.yue.util;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Login;
import com.lorrodor.apps.yue.data.HttpRequestList_Login.HttpResult_LoginListener;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoLogin implements PlatformActionListener,HttpResult_LoginListener{
	Context context;
	/**
	 * 用户基本信息数据模型
	 */
	private UserModel userModel;
	/**
	 * 记录用户登录方式
	 */
	String loginWay = "-1";
	/**
	 * 登录请求
	 */
	HttpRequestList_Login loginRequest;
	
	/**
	 * qq授权与登录对象
	 */
	QQAuth qqAuth;
	
	/**
	 * 调用qq授权登陆对象
	 */
	private Tencent mTencent;
	
	public DoLogin(Context context){
		this.context = context;
	}
	
	/**
	 * 获取QQ用户信息
	 */
	final void fetchQqUserInfo(){
		// Does nothing unless autoLogin has created qqAuth and its session is valid; in that case
		// no request is sent and loginFinished is not touched here.
		if (null != qqAuth && qqAuth.isSessionValid()) {
	        IUiListener listener = new QqLoginListener(this);
	        UserInfo info = new UserInfo(context, qqAuth.getQQToken());
	        info.getUserInfo(listener);
	    }
	}

	/**
	 * 用户自动登录
	 */
	public void autoLogin() {
		userModel = SharePreferenceUtil.getInstance(context).getUser(context);
		if(SharePreferenceUtil.getInstance(context).getBoolean("login_status",context)){//如果登录过
			//帐号登陆
			if(SharePreferenceUtil.getInstance(context).getString("login_way", context).equals("-1")){
				String username = userModel.getuserid();
				String password = userModel.getpassowrd();
				// The stored username and password must both be non-empty; otherwise no request is
				// sent.
				if (username.length() > 0 && password.length() > 0) {
					
					loginRequest = new HttpRequestList_Login(context, this, null);
					loginRequest.loginWithPassword(username, password,SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN", context));
				}
			}else if(SharePreferenceUtil.getInstance(context).getString("login_way", context).equals("0")){//新浪帐号登录
				Platform plat=new SinaWeibo(context);
				plat.setPlatformActionListener(this);
				plat.SSOSetting(true);
				// The user info arrives in this object's onComplete, onError or onCancel,
				// registered just above through setPlatformActionListener.
				plat.showUser(null);
			}else if(SharePreferenceUtil.getInstance(context).getString("login_way", context).equals("1")){//QQ帐号登录
				//重新授权
				qqAuth=QQAuth.createInstance("YOUR_QQ_APP_ID", context);
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
				//设置OPENID
		        mTencent.setOpenId(SharePreferenceUtil.getInstance(context).getString("openid", context));
		        //设置token，过期时间
		        String token = SharePreferenceUtil.getInstance(context).getString("access_token", context);
		        // expires_in is treated as an absolute time in milliseconds. If it is now +
		        // 7,200,000, the remaining time is 7,200,000 ms, which becomes "7200" seconds; an
		        // expired token gives a negative value, and a non-numeric string throws
		        // NumberFormatException.
		        long time = Long.parseLong(SharePreferenceUtil.getInstance(context).getString("expires_in", context))-System.currentTimeMillis();
		        mTencent.setAccessToken(token, String.valueOf(time/1000));//剩余有效时长（秒）
		        IUiListener listener = new FetchUserInfoListener(this);
		        // The cast requires context to be an Activity. On success, FetchUserInfoListener
		        // calls fetchQqUserInfo.
		        mTencent.login((Activity)context, "get_user_info", listener);
			}
		}		
	}
	
	@Override
	public void onLoginResult(String content, Map<String, String> headers) {
		try {
			// The timeout and error sentinels are compared exactly before any JSON parsing, so
			// they never reach the parser.
			if(content.toString().equals(Global.timeoutResponse)){
				Global.loginFinished = true;
				SharePreferenceUtil.getInstance(context).putBoolean("login_status", false, context);
				
			}else if(content.toString().equals(Global.errorResponse)){
				Global.loginFinished = true;
				SharePreferenceUtil.getInstance(context).putBoolean("login_status", false, context);
			}else{
				JSONObject jsonObject = new JSONObject(content);
				// getString throws when a field is missing, which the catch below treats as a
				// failed login. A JSON null reads as the text "null" and is stored as "", so
				// "sex":null saves an empty sex.
				if(jsonObject.getString("result").equals("OK")){
					SharePreferenceUtil.getInstance(context).putBoolean("login_status", true, context);
					UserModel userModel = SharePreferenceUtil.getInstance(context).getUser(context);
					userModel.setsex(jsonObject.getString("sex").equals("null") ? "" : jsonObject.getString("sex"));
					userModel.setphoneNumber(jsonObject.getString("phoneNumber").equals("null") ? "" : jsonObject.getString("phoneNumber"));
					userModel.setemail(jsonObject.getString("email").equals("null") ? "" : jsonObject.getString("email"));
					userModel.setcompany(jsonObject.getString("company").equals("null") ? "" : jsonObject.getString("company"));
					userModel.setname(jsonObject.getString("name").equals("null") ? "" : jsonObject.getString("name"));
					userModel.setjob(jsonObject.getString("job").equals("null") ? "" : jsonObject.getString("job"));
					userModel.seticonPath(jsonObject.getString("iconURL").equals("null") ? "" : jsonObject.getString("iconURL"));
					userModel.setRemark(jsonObject.getString("remark").equals("null") ? "" : jsonObject.getString("remark"));
					Utils.type = 1;
					
					SharePreferenceUtil.getInstance(context).saveUser(context, userModel);
					SharePreferenceUtil.getInstance(context).putBoolean("login_status", true, context);
					// Storing loginWay here makes the next autoLogin take the same branch.
					SharePreferenceUtil.getInstance(context).putString("login_way", loginWay, context);
					Global.loginFinished = true;
				}else{
					Global.loginFinished = true;
					SharePreferenceUtil.getInstance(context).putBoolean("login_status", false, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Global.loginFinished = true;
			SharePreferenceUtil.getInstance(context).putBoolean("login_status", false, context);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Global.loginFinished = true;
		SharePreferenceUtil.getInstance(context).putBoolean("login_status", false, context);
	}

	//成功结果
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// String.valueOf turns a missing key into the text "null", not a null reference.
		String userID=String.valueOf(res.get("id"));
		String nickName=String.valueOf(res.get("name"));
		String avatarUrl=String.valueOf(res.get("avatar_large"));
		// Appends ".jpg" when the URL contains no ".jpg" anywhere, so ".../avatar" becomes
		// ".../avatar.jpg".
		if(!avatarUrl.contains(".jpg")){
			avatarUrl = avatarUrl + ".jpg";
		}
		// Only "m" maps to the first label; any other value, including a missing one, maps to the
		// second.
		String gender=String.valueOf(res.get("gender")).equals("m") ? "男" : "女";
		String description=String.valueOf(res.get("description"));
		String deviceToken = SharePreferenceUtil.getInstance(context).getString("DEVICETOKEN", context);
		// loginWay is set before the request so that a successful onLoginResult saves "0".
		loginWay = "0";
		loginRequest = new HttpRequestList_Login(context, DoLogin.this, null);
		loginRequest.loginWithThirdParty(userID, nickName, avatarUrl, gender, description,deviceToken,loginWay);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Global.loginFinished = true;
		SharePreferenceUtil.getInstance(context).putBoolean("login_status", false, context);
	}

}
