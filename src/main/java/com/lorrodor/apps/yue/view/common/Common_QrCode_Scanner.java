/*
 * Returns scanned text to the caller. On each resume, a non-empty system property yue.camera.frame
 * is sent back as "result" with RESULT_OK, and the screen closes.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;

/**
 * 扫描二维码：读到的文字以 "result" 返回给调用者（RESULT_OK）；返回键取消。
 * 这里没有摄像头：画面中二维码的文字取自系统属性 yue.camera.frame（摄像头的替身）。
 */
public class Common_QrCode_Scanner extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_qrcode_scanner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String text = System.getProperty("yue.camera.frame");
		// An empty or unset property leaves the screen open until the user leaves it.
		if (!TextUtils.isEmpty(text)) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
