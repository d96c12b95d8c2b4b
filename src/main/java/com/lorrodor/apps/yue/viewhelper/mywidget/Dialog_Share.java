/*
 * Builds one list row per string in the platform array, each with the system share icon, and hides
 * the ok button. A row click creates the five ShareSDK platforms, picks the one at the row's
 * position, shares the stored params with it, and dismisses. The share result comes back through
 * the PlatformActionListener methods, which show a toast.
 */
package com.lorrodor.apps.yue.viewhelper.mywidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Dialog_Share_Model;
import com.lorrodor.apps.yue.view_model.Dialog_Share_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

/** Where to share to (R.array.widget_share_platforms); a click shares the given content there. */
public class Dialog_Share extends Dialog implements AdapterView.OnItemClickListener, PlatformActionListener {

	private final Context context;
	/**
	 * Handed unchanged to whichever platform is picked.
	 */
	private final Platform.ShareParams params;

	public Dialog_Share(Context context, int theme, Platform.ShareParams params) {
		super(context, theme);
		this.context = context;
		this.params = params;
		setContentView(R.layout.dialog_w_list);
		findViewById(R.id.w_title).setVisibility(View.GONE);
		findViewById(R.id.w_message).setVisibility(View.GONE);
		findViewById(R.id.assure).setVisibility(View.GONE);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ArrayList<Dialog_Share_Model> items = new ArrayList<Dialog_Share_Model>();
		// Rows follow the array order, and that order must match the platforms array in
		// onItemClick.
		for (String name : context.getResources().getStringArray(R.array.widget_share_platforms)) {
			Dialog_Share_Model item = new Dialog_Share_Model();
			item.setname(name);
			item.setimage_id(android.R.drawable.ic_menu_share);
			items.add(item);
		}
		ListView list = (ListView) findViewById(R.id.w_list);
		list.setAdapter(new Dialog_Share_Adapter(items, context));
		list.setOnItemClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// New platform objects are made on every click. Row 0 maps to Wechat and row 3 to
		// ShortMessage, and a sixth row would throw ArrayIndexOutOfBoundsException.
		Platform[] platforms = { new Wechat(context), new WechatMoments(context), new SinaWeibo(context),
				new ShortMessage(context), new Email(context) };
		Platform platform = platforms[position];
		// Set before share so that completion and errors come back to this dialog.
		platform.setPlatformActionListener(this);
		platform.share(params);
		// The dialog closes right away; the callbacks use only the stored context, not the
		// dialog's views.
		dismiss();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		MyToast.showSuccess(context, context.getString(R.string.widget_share_done));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		MyToast.showError(context, context.getString(R.string.widget_share_failed));
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
