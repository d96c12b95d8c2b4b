/*
 * Provides the like, comment and delete controls and the ViewPager for a picture browser hosted by
 * Common_Picture_Browser. In onCreateView it copies the current index, picture URLs, names and
 * Schedule_Picture_Model list from that activity. onViewCreated then builds the pager and shows
 * the page number, like count, comment count and like state for that index. Like and delete both
 * send an EventRequest with this fragment as listener, and pendingAction records which one was
 * sent so HttpResult_Event knows how to read the reply. The host activity must be a
 * Common_Picture_Browser, because onCreate casts to it.
 */
package com.lorrodor.apps.yue.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.network.EventRequest;
import com.lorrodor.apps.yue.network.HttpResultListener;
import com.lorrodor.apps.yue.network.NetworkStatus;
import com.lorrodor.apps.yue.data_model.Schedule_Picture_Model;
import com.lorrodor.apps.yue.viewhelper.mywidget.DeleteClickListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.DeleteDialog;
import com.lorrodor.apps.yue.viewhelper.mywidget.LoadingDialog;
import com.lorrodor.apps.yue.viewhelper.mywidget.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片浏览界面的底部
 */
public class Common_Picture_Browser_Fragment extends Fragment implements
		OnClickListener, HttpResultListener, DeleteClickListener {

	private ViewPager viewPager;// 图片轮播
	int currentIndex;// 当前图片位置
	ArrayList<String> pictures;// 传过来的集合
	ArrayList<Schedule_Picture_Model> pictureList;
	private ArrayList<String> pictureNames;
	Common_Picture_Browser activity;
	LayoutInflater inflater;
	Button likeButton;
	Button commentButton;
	Button deleteButton;
	TextView pageNo;
	Schedule_Picture_Model currentPicture;
	Context context;
	/**
	 * liked starts from the picture's isLike value and is flipped by every "OK" like reply.
	 */
	boolean liked = false; // 当前图片是否已点赞
	private int commendCount;

	private EventRequest pictureApi;

	DeleteDialog deleteDialog;
	LoadingDialog loadingDialog;
	/**
	 * The default 0 equals LIKE_ACTION. The field is set before each request, and only the latest
	 * request's kind is remembered.
	 */
	private int pendingAction = 0;
	private int LIKE_ACTION = 0;
	private int DELETE_ACTION = 1;
	
	/**
	 * The first save tap shows the storage path, and later taps show a shorter tip.
	 */
	private boolean showSaveTip = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both casts throw ClassCastException if the fragment is hosted by another activity.
		context = (Common_Picture_Browser) this.getActivity();
		activity = (Common_Picture_Browser) this.getActivity();
		setHasOptionsMenu(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.test_picture_browser_bottom,
				null);

		this.inflater = inflater;
		// 获取传过来的数据
		currentIndex = activity.getCurrentIndex();
		pictures = activity.getPictures();
		pictureNames = activity.getPictureNames();
		pictureList = activity.getPictureList();
		System.out.println("选中的位置:" + currentIndex + "和集合的大小：" + pictures);

		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 创建加载对话框
		loadingDialog = new LoadingDialog(activity, R.style.MyDialog, "加载中");
		loadingDialog.show();

		// 初始化图片轮播对象
		viewPager = (ViewPager) view.findViewById(R.id.pic_viewpager);

		viewPager.setAdapter(new PicturePagerAdapter(this));
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));

		deleteButton = (Button) view.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		// Delete is offered only when the picture's isOwner value is exactly the string "true".
		if (pictureList.get(currentIndex).getIsOwner().equals("true")) {
			deleteButton.setVisibility(View.VISIBLE);

		} else {
			deleteButton.setVisibility(View.GONE);
		}

		pageNo = (TextView) view.findViewById(R.id.pageno);
		likeButton = (Button) view.findViewById(R.id.btn_like);
		commentButton = (Button) view.findViewById(R.id.btn_comment);

		likeButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		// The page number is one-based; for example, index 2 of 5 pictures shows "3/5".
		pageNo.setText((currentIndex + 1) + "/" + pictures.size());
		// A null like count is shown as "0".
		likeButton.setText(pictureList.get(currentIndex).getCommend() != null ? pictureList
				.get(currentIndex).getCommend() : "0");
		commentButton.setText(pictureList.get(currentIndex).getComment());

		// 如果当前图片已点赞
		if (pictureList.get(currentIndex).getIsLike().equals("1")) {
			liked = true;
			Drawable d = getResources().getDrawable(R.drawable.icon_zan_pink);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			likeButton.setCompoundDrawables(d, null, null, null);
		} else {
			Drawable d = getResources().getDrawable(R.drawable.icon_zan_white);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			likeButton.setCompoundDrawables(d, null, null, null);
		}
		currentPicture = pictureList.get(currentIndex);

	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("图片浏览");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("图片浏览");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_delete:
			// This only asks for confirmation. The delete request is sent from
			// dialog_DeleteClickListenerBtnOnClickListener.
			deleteDialog = new DeleteDialog(context, R.style.MyDialog,
					"是否删除该图片", "确定", "取消");
			deleteDialog.show();
			deleteDialog.setDeleteClickListener(this);
			break;
		case R.id.iv_save:
			if (showSaveTip) {
				ToastUtil.showTip(activity, "图片已经保存到SDCard/gao/images/head中");
				showSaveTip = false;
			}
			else {
				ToastUtil.showTip(activity, "图片已经下载");
			}
			break;

		case R.id.btn_comment:
			Intent intent = new Intent(activity, Common_Picture_Comment.class);
			intent.putExtra("eventid",
					currentPicture.getExhibitId());
			intent.putExtra("pictureid", currentPicture.getImageID());
			startActivity(intent);
			break;

		case R.id.btn_like:
			pendingAction = LIKE_ACTION;
			pictureApi = new EventRequest(activity, this, null);
			// Like and unlike use the same call with the image id and "2". An "OK" reply means the
			// state toggled, and liked decides which way.
			pictureApi.likePicture(currentPicture.getImageID(), "2");
			break;
		}
	}

	@Override
	public void HttpResult_Event(String result,	Map<String, String> headerValue) {
		try {
			if (result.toString().equals(NetworkStatus.NO_NETWORK)) {
				ToastUtil.showMessage(activity, this.getResources()
						.getString(R.string.nonetwork));
			} else if (result.toString().equals(NetworkStatus.TIMEOUT)) {
				ToastUtil.showMessage(activity, this.getResources()
						.getString(R.string.networktimeout));
			} else {
				if (pendingAction == LIKE_ACTION) {
					JSONObject json = null;
					// A null or empty count is treated as 0. A non-numeric count makes parseInt
					// throw, which is caught below, and the button is left unchanged.
					if (currentPicture.getCommend() != null
							&& !currentPicture.getCommend().equals("")) {
						commendCount = Integer.parseInt(currentPicture
								.getCommend());
					} else {
						commendCount = 0;
					}

					json = new JSONObject(result);// 用json包装上面的字符串数据，用json解析
					// 请求返回成功，如果自己已赞，则是取消点赞
					if (json.getString("result").equals("OK")) {
						// For example, with a count of "5" and liked true, the count becomes 4,
						// isLike becomes "0" and the white icon is shown. With liked false, it
						// becomes 6 and pink.
						if (liked) {
							liked = false;
							commendCount--;
							// The new count and like flag are written to the model at currentIndex
							// and also shown on the button.
							pictureList.get(currentIndex).setCommend(""+commendCount);
							pictureList.get(currentIndex).setIsLike("0");
							Drawable d = getResources().getDrawable(
									R.drawable.icon_zan_white);
							d.setBounds(0, 0, d.getMinimumWidth(),
									d.getMinimumHeight());
							likeButton.setCompoundDrawables(d, null, null, null);
							likeButton.setText("" + commendCount);
							ToastUtil.showTip(activity, "取消赞成功");
						} else {
							liked = true;
							commendCount++;
							pictureList.get(currentIndex).setCommend(""+commendCount);
							pictureList.get(currentIndex).setIsLike("1");
							Drawable d = getResources().getDrawable(
									R.drawable.icon_zan_pink);
							d.setBounds(0, 0, d.getMinimumWidth(),
									d.getMinimumHeight());
							likeButton.setCompoundDrawables(d, null, null, null);
							likeButton.setText("" + commendCount);
							ToastUtil.showTip(activity, "点赞成功");
						}
					}
				} // 删除图片 操作
				else if (pendingAction == DELETE_ACTION) {
					JSONObject json = null;
					json = new JSONObject(result);// 用json包装上面的字符串数据，用json解析
					// 请求返回成功
					if (json.getString("result").equals("OK")) {
						activity.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dialog_DeleteClickListenerBtnOnClickListener(int firstButton) {
		// firstButton is the id of the dialog button that was pressed.
		switch (firstButton) {
		case R.id.btn_cancel:
			deleteDialog.dismiss();
			break;
		case R.id.btn_ok:
			// The OK branch does not dismiss the dialog here. A successful reply finishes the
			// activity instead.
			pendingAction = DELETE_ACTION;
			pictureApi = new EventRequest(activity, this, null);
			pictureApi.deletePicture(currentPicture.getImageID());
			break;
		}

	}
}
