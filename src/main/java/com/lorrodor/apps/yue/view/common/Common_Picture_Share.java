/*
 * Publishes a photo to an event's photo wall. On first creation it opens the camera or the
 * gallery, and the result supplies filePath. When isChoose is set and no event id is known,
 * Common_Select_Event is opened so one can be picked. Sending runs three steps chained through
 * HttpResult_Event: fetch an upload address, POST the file there, then post the photo record.
 * gettingPath tells the first reply apart from the last, and fail() ends any step with an error
 * toast.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.data.HttpRequestList_Event.HttpResult_EventListener;
import com.lorrodor.apps.yue.util.SimpleFileTool;
import com.lorrodor.apps.yue.util.Utils;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布照片：拍照（select=1）或从相册选（select=2），配上文字发到活动照片墙 "exhibitId"
 * （节点 "photoNodeID"，缺省 "0"）；isChoose 时先选活动（Common_Select_Event）。
 * 流程同 NGO_Package_Schedule_Fragement：取上传地址 → 上传文件 → postPhotoToEventImageWall。
 */
public class Common_Picture_Share extends BaseActivity implements View.OnClickListener, HttpResult_EventListener {

	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	private static final int GALLERY = 0, CAMERA = 1, CHOOSE_EVENT = 2;
	/**
	 * exhibitId stays empty until the intent supplies one or one is chosen, and photoNodeID
	 * defaults to "0". filePath is the local image, and remoteFileName is the name it is stored
	 * under.
	 */
	private String exhibitId = "", photoNodeID = "0", filePath, remoteFileName;
	/**
	 * gettingPath is true only while the upload-address reply is awaited.
	 */
	private boolean isChoose, gettingPath;
	private ImageView image;
	private EditText describe;
	private TextView eventName;
	private Dialog_Waitting waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_picture_share);
		Intent in = getIntent();
		if (in.getStringExtra("exhibitId") != null)
			exhibitId = in.getStringExtra("exhibitId");
		if (in.getStringExtra("photoNodeID") != null)
			photoNodeID = in.getStringExtra("photoNodeID");
		isChoose = in.getBooleanExtra("isChoose", false);
		image = (ImageView) findViewById(R.id.share_image);
		describe = (EditText) findViewById(R.id.share_text);
		eventName = (TextView) findViewById(R.id.share_event);
		eventName.setVisibility(isChoose ? View.VISIBLE : View.GONE);
		eventName.setOnClickListener(this);
		findViewById(R.id.share_send).setOnClickListener(this);
		getSupportActionBar().setTitle("发布照片");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Skipped on recreation so the picker is not launched a second time. A "select" of 1 means
		// camera; any other value, including the default 2, means gallery.
		if (savedInstanceState == null) {
			if (in.getIntExtra("select", 2) == 1)
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			else
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled event choice keeps the screen open, whereas a cancelled photo pick finishes
		// it.
		if (requestCode == CHOOSE_EVENT) {
			if (resultCode == RESULT_OK) {
				exhibitId = data.getStringExtra("exhibitId");
				eventName.setText(data.getStringExtra("exhibitName"));
			}
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		if (requestCode == CAMERA) {
			// The camera result is read as the bitmap in the "data" extra, which SimpleFileTool
			// saves to obtain a file path.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				filePath = SimpleFileTool.saveBitmap(bitmap);
				image.setImageBitmap(bitmap);
			}
		} else {
			Uri uri = data.getData();
			// The gallery URI is resolved to a file path through the DATA column; if the cursor is
			// null or empty, filePath stays unset.
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				image.setImageBitmap(BitmapFactory.decodeFile(filePath));
			}
			if (cursor != null)
				cursor.close();
		}
		// Right after a photo is picked, the event chooser opens if an event still has to be
		// chosen.
		if (isChoose && exhibitId.length() == 0)
			chooseEvent();
	}

	private void chooseEvent() {
		startActivityForResult(new Intent(this, Common_Select_Event.class), CHOOSE_EVENT);
	}

	@Override
	public void onClick(View v) {
		// Any tap other than on the event label is the send button. Sending needs a photo first,
		// then an event, and only then starts the upload chain.
		if (v.getId() == R.id.share_event) {
			chooseEvent();
		} else if (filePath == null) {
			MyToast.showHint(this, "请先选择照片");
		} else if (exhibitId.length() == 0) {
			chooseEvent();
		} else {
			waitingDialog = new Dialog_Waitting(this, R.style.BottomDialog, "图片上传中...");
			waitingDialog.show();
			gettingPath = true;
			new HttpRequestList_Event(this, this, null).loadUploadPictureWallUrl(exhibitId);
		}
	}

	@Override
	public void HttpResult_Event(String result, Map<String, String> arguments) {
		try {
			// Timeouts, connection failures and non-OK results are turned into exceptions, so one
			// catch reports them all through fail().
			if (result == null || result.equals(Global.RESULT_TIMEOUT) || result.equals(Global.RESULT_CONNECT_FAILED))
				throw new Exception(getResources().getString(R.string.httpfaileinfo));
			JSONObject json = new JSONObject(result);
			if (!json.getString("result").equals("OK"))
				throw new Exception(json.optString("failMessage"));
			// The flag is cleared before uploading, so the next reply, from postPhotoToImageWall,
			// takes the success branch.
			if (gettingPath) {
				gettingPath = false;
				upload(json.getString("iconPath"));
			} else {
				waitingDialog.dismiss();
				MyToast.showSuccess(this, "发布成功");
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			fail(e.getMessage());
		}
	}

	/** iconPath 为 "上传地址#文件名"：文件 POST 到上传地址，存为 文件名.扩展名。 */
	private void upload(String iconPath) {
		String[] pathArray = iconPath.split("#");
		// Example: an iconPath of "U#abc" and a file for which Utils.getFileExtension returns
		// "jpg" give the POST address "U" and the remoteFileName "abc.jpg".
		remoteFileName = pathArray[1] + "." + Utils.getFileExtension(filePath);
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", new File(filePath));
		params.addQueryStringParameter("filename", remoteFileName);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, pathArray[0], params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The upload counts as done only when the response body is exactly "上传成功"; any
				// other body is shown as the error.
				if ("上传成功".equals(responseInfo.result))
					new HttpRequestList_Event(Common_Picture_Share.this, Common_Picture_Share.this, null)
							.postPhotoToImageWall(exhibitId, photoNodeID, remoteFileName, describe.getText().toString());
				else
					fail(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				fail(msg);
			}
		});
	}

	private void fail(String message) {
		if (waitingDialog != null)
			waitingDialog.dismiss();
		// A null or empty message falls back to "发布失败".
		MyToast.showError(this, message == null || message.length() == 0 ? "发布失败" : message);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
