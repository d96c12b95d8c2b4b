/*
 * Shows one tab's page of custom entries as a list and handles clicks on each row's buttons.
 * newInstance packs the tab index, the style and the groups for one label into arguments, and
 * onCreate reads them back. On first creation, onCreateView flattens every entry of every group
 * into Package_Coustom_Fragement_Model items. The items list and its adapter outlive the view, so
 * a recreated view is just rebound to them. onItemClick gets the clicked view id and row position
 * from the adapter, then dials, opens other screens, toggles a row's click state, shares or shows
 * dialogs.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.Public_Method;
import com.lorrodor.apps.yue.data_model.Coustom_Model;
import com.lorrodor.apps.yue.data_model.Coustom_date_Model;
import com.lorrodor.apps.yue.data_model.Package_Coustom_Fragement_Model;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view_model.Package_Custom_Fragement_Adapter;
import com.lorrodor.apps.yue.view_model.Package_Custom_Fragement_Adapter.Package_Coustom_Fragement_AdapterClickListener;
import com.lorrodor.apps.yue.viewhelper.datetimepicker.WheelMain;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_photo.Dialog_photoClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the row adapter's click listener and the photo dialog's listener, so both call back
 * into this fragment.
 */
public class NGO_Package_Custom_Fragement extends Fragment implements 
    Package_Coustom_Fragement_AdapterClickListener, Dialog_photoClickListener {
	
	private RelativeLayout emptyLayout;
	/**
	 * Tab position taken from the arguments and passed to loadItems as type.
	 */
	private int index = 1;
	private Package_Custom_Fragement_Adapter adapter;
	/**
	 * Kept across view recreation and shared with the adapter, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Package_Coustom_Fragement_Model> items;
	private Context context;
	private List<Coustom_Model> models;
	private Activity activity ;
	private Dialog_photo photoDialog;
	/**
	 * Style from the screen's intent; it is passed to the adapter and to each item, and it picks
	 * the share branch in onItemClick.
	 */
	private String style = "";
	WheelMain wheelMain;

    private ListView listView;
	static NGO_Package_Custom_Fragement newInstance(Context context, int index, String style, List<Coustom_Model> models) {
		NGO_Package_Custom_Fragement f = new NGO_Package_Custom_Fragement();
	// Instance field, so each page holds only its own supplied context.
	f.context =	context;
		Bundle args = new Bundle();
		args.putInt("index", index);
		// Each list comes from one map entry of NGO_Package_CustomOne and holds the groups that
		// share its label. loadItems reads them all.
		args.putSerializable("dateList", (Serializable)models);
		args.putString("style", style);
		f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Appends to items instead of replacing it; onCreateView calls it only while items is null, so
	 * entries are not added twice.
	 */
	private void loadItems(int type, List<Coustom_Model> models) {

		if (items == null) {
			items = new ArrayList<Package_Coustom_Fragement_Model>();
		}
		
			for (Coustom_Model model : models) {
			for (int j = 0; j < model.getpList().size(); j++) {
				// A failure on one entry is printed and skipped, and the remaining entries still
				// load.
				try {
					Package_Coustom_Fragement_Model item = new Package_Coustom_Fragement_Model();
					// The cast assumes every pList element is a Coustom_date_Model, as
					// NGO_Package_CustomOne builds them.
					Coustom_date_Model modelss = (Coustom_date_Model) model.getpList().get(j);
					item.setname(modelss.getPrimaryTitle());
					item.setaddress(modelss.getSecondaryTitle());
					item.setlocation(modelss.getLocation());
					item.setfood(modelss.getIntroduce());
					item.setBeginTime(modelss.getTime());
					item.setphone(modelss.getPhoneNumber());
					item.setphoto(modelss.getLogo());
					item.setContact(modelss.getContact());
					item.setpicture(modelss.getPicture());
					item.setStytle(style);
                    // Each item starts at click type 0; the a_layout click in onItemClick moves it
                    // to 1 or 2.
                    item.setclick_type(0);
					items.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}

		refreshAdapter();
		// Hidden after every load, whatever the item count.
		emptyLayout.setVisibility(View.GONE);
		

	}
	public void refreshAdapter() {
		// The adapter is created once and bound to each new list view. Later calls only notify it
		// of changes to the same items list.
		if (adapter == null) {
			adapter = new Package_Custom_Fragement_Adapter(context, items, style);
			adapter.setPackage_Cuostom_Fragement_AdapterClickListener(this);
		}
		// A new ListView after view recreation has no adapter yet, so the same adapter is attached
		// again.
		if (listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}

		adapter.notifyDataSetChanged();
	}
    @Override
    public void onItemClick(int type, int id) {
        switch (type) {
            case R.id.home_package_custom_layout_callbtn:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+items.get(id).getphone()));
                startActivity(intent);
                break;

            case R.id.home_package_custom_layout_addcomment:
                Intent intent6 = new Intent(context, Common_Picture_Grid.class);
                startActivity(intent6);
                break;

            case R.id.talk_but:
                Intent intent7 = new Intent(context, Common_Comment_Detail.class);
                startActivity(intent7);
                break;

            case R.id.home_package_custom_layout_headphoto:
                Intent intent8 = new Intent(context, Common_NameCard.class);
                // The name card screen gets the entry's contact value under the key "friendid".
                intent8.putExtra("friendid", items.get(id).getContact());
                startActivity(intent8);
                break;
                
            case R.id.a_layout:
            	// Toggles the clicked row between click types 1 and 2 (0 goes to 1) and resets
            	// every other row to 0, so at most one row is non-zero. Example: [0,1,0], clicking
            	// row 2, gives [0,0,1]; clicking row 2 again gives [0,0,2].
            	Package_Coustom_Fragement_Model item2 = items.get(id);
                if (item2.getclick_type() == 1) {
                    item2.setclick_type(2);
                } else {
                    item2.setclick_type(1);
                }
                items.set(id, item2);
                for (int i = 0; i < items.size(); i++) {
                    Package_Coustom_Fragement_Model item3 = items.get(i);
                    if (i != id) {
                        switch (item3.getclick_type()) {
                            case 1:
                                item3.setclick_type(0);
                                items.set(i, item3);
                                break;
                            case 2:
                                item3.setclick_type(0);
                                items.set(i, item3);
                                break;
                            default:
                                break;
                        }
                    }
                }
                refreshAdapter();
              
              break;
            case R.id.home_package_custom_layout_pupwin_share:
                Package_Coustom_Fragement_Model item31 = items.get(id);
                // Styles other than "2" and "5" open the photo dialog. "5" and "2" run the same
                // share steps: set the Global share fields, then call showShare with the name, the
                // share text and the head image path of the row's photo.
                if(!style.equals("2") && !style.equals("5")){
                	photoDialog = new Dialog_photo(context, R.style.circle_commnet_dialog,
                            "活动图片", "拍照", "从照片库中选择");
                photoDialog.show();
                photoDialog.setPhotoClickListener(this);
                }else if (style.equals("5")) {
                	Global.shareType = "news";
                	Global.shareTitle = item31.getname();
                	Global.shareContent = "["+item31.getname()+"],分享自@示例客户端，下载地址：http://www.app-download.example/downloadapp.jsp";
                	Public_Method.showShare(context, item31.getname(), "["+item31.getname()+"],分享自@示例客户端，下载地址：http://www.app-download.example/downloadapp.jsp", 
                    		Public_Method.getHeadImagePath(item31.getphoto()), "");
				}else if (style.equals("2")) {
                	Global.shareType = "news";
                	Global.shareTitle = item31.getname();
                	Global.shareContent = "["+item31.getname()+"],分享自@示例客户端，下载地址：http://www.app-download.example/downloadapp.jsp";
                	Public_Method.showShare(context, item31.getname(), "["+item31.getname()+"],分享自@示例客户端，下载地址：http://www.app-download.example/downloadapp.jsp", 
                    		Public_Method.getHeadImagePath(item31.getphoto()), "");
				}
                break;
            case R.id.home_package_custom_layout_pupwin_altimage:
            	// Uses the activity captured in onCreate; both dialog buttons below only cancel
            	// the dialog.
            	wheelMain = new WheelMain(activity);
				wheelMain.showDialog();
				wheelMain.cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wheelMain.dialog.cancel();
					}
				});
				wheelMain.confirmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wheelMain.dialog.cancel();
					}
				});
                break;
            default:
                break;
        }
    }

	
	/**
	 * 拍照或者是从照片库中选择
	 */
	@Override
	public void dialog_photoBtnOnClickListener(int type) {
		// Dismisses the dialog whichever option was chosen; type is not read.
		if(photoDialog!=null){
			photoDialog.dismiss();
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be NGO_Package_CustomOne and replaces the context set in
		// newInstance.
		context = (NGO_Package_CustomOne) getActivity();
		activity = (Activity)context;
		Bundle arguments = getArguments();
		index = arguments.getInt("index");
		style = arguments.getString("style");
		// Unchecked cast back to the list that newInstance stored.
		models = (List<Coustom_Model>)arguments.getSerializable("dateList");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ngo_package_custom_fragement, container, false);
		// Takes context from the current activity before refreshAdapter may create the adapter
		// with it.
		context = (NGO_Package_CustomOne) getActivity();
		emptyLayout = (RelativeLayout)view.findViewById(R.id.ngo_package_coustom_one_empty_layout);
		listView = (ListView)view.findViewById(R.id.ngo_activity_listView);
		// The first view creation builds items; later ones reuse them and only rebind the adapter.
		if (items == null) {
			loadItems(index, models);
		} else {
			refreshAdapter();
			emptyLayout.setVisibility(View.GONE);
		}
		return view;
	}
	/**
	 * 友盟统计代码接入
	 */
	 @Override
	 public void onPause() {
	        super.onPause();
	        // Page end and page start use the same label, so time on this page is counted as a
	        // pair.
	        MobclickAgent.onPageEnd("自定义项"); //统计页面
	    }
	 @Override
	 public void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("自定义项"); //统计页面
	    }
	 
}
