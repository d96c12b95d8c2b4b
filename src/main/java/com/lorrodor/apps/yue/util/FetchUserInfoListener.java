/*
 * After a successful QQ login started by autoLogin, asks the same DoLogin to fetch the QQ user
 * info; error and cancel handling come from BaseUiListener.
 */
package com.lorrodor.apps.yue.util;

import org.json.JSONObject;

class FetchUserInfoListener extends BaseUiListener {
	final DoLogin login5;

	FetchUserInfoListener(DoLogin doLogin){
		super(doLogin);
		this.login5 = doLogin;
	}

	@Override
	protected void onJsonComplete(JSONObject response) {
		login5.fetchQqUserInfo();
	}
}
