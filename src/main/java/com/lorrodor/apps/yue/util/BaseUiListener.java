/*
 * Adapts a QQ SDK UI callback for the login flow. A successful response is cast to JSONObject and
 * passed to the onJsonComplete hook, which subclasses override. Error and cancel both set
 * loginFinished and store login_status false, using the owning DoLogin's context.
 */
package com.lorrodor.apps.yue.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;

import org.json.JSONObject;

class BaseUiListener implements IUiListener {
		final DoLogin login3;

		BaseUiListener(DoLogin doLogin) {
			login3=doLogin; 
		}

		@Override
		public void onComplete(Object response) {
			System.out.println(response.toString());
			JSONObject jsonResponse = (JSONObject) response;
			onJsonComplete(jsonResponse);
		}

		protected void onJsonComplete(JSONObject jsonResponse) {
		}

		@Override
		public void onError(UiError e) {
			Global.loginFinished = true;
			SharePreferenceUtil.getInstance(login3.context).putBoolean("login_status", false, login3.context);
		}

		@Override
		public void onCancel() {
			Global.loginFinished = true;
			SharePreferenceUtil.getInstance(login3.context).putBoolean("login_status", false, login3.context);
		}
}
