/*
 * Receives the QQ user-info response requested by fetchQqUserInfo and turns it into a third-party
 * login request with loginWay "1"; the server's reply reaches DoLogin.onLoginResult. The user id
 * is the QQ token's openid, not a field of the response. On error it sets loginFinished and
 * replaces the stored user with a new empty UserModel. On cancel it sets loginFinished and stores
 * login_status false.
 */
package com.lorrodor.apps.yue.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Login;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final DoLogin login4;
	
	QqLoginListener(DoLogin doLogin){
		this.login4 = doLogin;
	}
    @Override
    public void onError(UiError error) {
    	//更新用户数据
    	Global.loginFinished = true;
    	UserModel userModel = new UserModel();
    	SharePreferenceUtil.getInstance(login4.context).saveUser(login4.context,userModel);
    }

    @Override
    public void onComplete(Object result) {
	    try {
	    	JSONObject jsonObject = (JSONObject)result;
	    	
	        //获取qq返回的用户信息，使用第三方帐号登录
	    	String userID = login4.qqAuth.getQQToken().getOpenId();
	    	String nickName = jsonObject.getString("nickname");
	    	String avatarUrl = jsonObject.getString("figureurl_qq_2");//头像
	    	// Applies the same rule as the Weibo path: ".jpg" is appended when the URL contains no
	    	// ".jpg".
	    	if(!avatarUrl.contains(".jpg")){
	    		avatarUrl = avatarUrl + ".jpg";
	    	}
	    	String gender = jsonObject.getString("gender");
	    	String description = "";
	    	String deviceToken = SharePreferenceUtil.getInstance(login4.context).getString("DEVICETOKEN", login4.context);
	    	// loginWay is set on the shared DoLogin before the request so that a successful
	    	// onLoginResult persists "1".
	    	login4.loginWay = "1";
	    	login4.loginRequest = new HttpRequestList_Login(login4.context, login4, null);
			login4.loginRequest.loginWithThirdParty(userID, nickName, avatarUrl, gender, description,deviceToken,login4.loginWay);
			
        } catch (JSONException e) {
        	
            // A missing field ends processing here after printing; no login request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    	Global.loginFinished = true;
    	SharePreferenceUtil.getInstance(login4.context).putBoolean("login_status", false, login4.context);
    }
}
