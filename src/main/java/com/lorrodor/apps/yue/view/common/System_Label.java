/*
 * Shows a checkable list of labels for one label class and returns the changed selection to the
 * caller. The list merges the labels passed in by the caller with labels fetched from the server.
 * onCreate reads the "clazz", "label" and "title" extras, seeds userLabels with the already-chosen
 * labels and requests the server labels. The reply fills serverLabels and calls updateLabelList,
 * which also runs after each label the user types in. Checkbox state is kept in the static
 * Label_Adapter.isSelected map, keyed by list position. Leaving by back or home runs
 * submitSelection before finish.
 */
package com.lorrodor.apps.yue.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter;
import com.lorrodor.apps.yue.data.HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener;
import com.lorrodor.apps.yue.data_model.Label_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.TextNumUtil;
import com.lorrodor.apps.yue.view_model.Label_Adapter;
import com.lorrodor.apps.yue.view_model.Label_Adapter.ViewHolder;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//系统个性化标签界面
public class System_Label extends BaseActivity implements
		HttpRequestList_PersonalCenter.HttpResult_PersonalCenterListener {
	private ListView listView;// 显示所有标签用
	private LinearLayout labelContainer;
	EditText labelInput;
	private ImageButton addButton;
	private HttpRequestList_PersonalCenter request;
	private int currentPage;
	private Intent launchIntent;// 用于获取外部传来的已选中的标签
	private ArrayList<String> originalLabels;// 启动时已选中的标签
	ArrayList<String> userLabels;// 用户添加的标签
	private ArrayList<String> displayLabels;// 展示的标签(包括从网络获取的和用户自己添加的)
	private ArrayList<String> serverLabels;// 从网络上获取的标签
	/**
	 * Taken from the "clazz" extra; only server entries whose "clazz" equals it are used.
	 */
	private String labelClass;
	private Label_Adapter adapter;
	private int maxLength = 20;// 输入框可输入的字符数量

	/**
	 * Timeout and no-network markers are checked before parsing. Only a "result" of "OK" refreshes
	 * the list. A JSON error is printed and shows a load failure message.
	 */
	@Override
	public void HttpResult_PersonalCenter(String response, Map<String, String> map) {
		if (response.toString().equals(Global.CONNECTION_TIME_OUT)) {
			MyToast.show(this, getResources()
					.getString(R.string.Toast_connectionError));
		} else if (response.toString().equals(Global.CONNECTION_NET_ERROR)) {
			MyToast.show(this, getResources().getString(R.string.Toast_noInternet));
		} else {
			try {
				JSONObject j = new JSONObject(response);// json数据解析
				if (j.getString("result").equals("OK")) {
					JSONArray p = j.getJSONArray("results");
					for (int i = 0; i < p.length(); i++) {
						JSONObject p1 = p.getJSONObject(i);// 进入results
						// Each matching entry overwrites serverLabels, so if several entries share
						// the class, the last one with a non-empty value wins.
						if (labelClass.equals(p1.getString("clazz"))) {// 获取对应类别的标签
							Label_Model model = new Label_Model();
							model.setKey(p1.getString("key"));
							model.setClazz(p1.getString("clazz"));
							// An empty value leaves serverLabels as it was (null before any
							// match), which updateLabelList treats as no server labels; a value
							// "a,b,c" becomes the list [a, b, c].
							if (p1.getString("value").length() > 0) {
								serverLabels = DataFormatHelper
										.arrayToList(p1.getString("value")
												.split(","));
							}
						}
					}
					updateLabelList();
				} else {
					MyToast.show(this, "加载失败！请重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				MyToast.show(this, "加载失败！请重试");
			}
		}
	}

	/**
	 * Rebuilds the shown list as user labels first, then server labels, with duplicates removed by
	 * DataFormatHelper. The adapter is created on the first call; after that it is only handed the
	 * new list and the number of userLabels. Row positions therefore stay equal to indexes in
	 * displayLabels.
	 */
	public void updateLabelList() {
		displayLabels.clear();
		displayLabels.addAll(userLabels);
		if (serverLabels != null) {
			displayLabels.addAll(serverLabels);
		}
		// The returned list replaces the field, so the adapter must receive the new reference
		// through setNotify on every call.
		displayLabels = DataFormatHelper.removeDuplicates(displayLabels);
		if (adapter == null) {
			adapter = new Label_Adapter(this, displayLabels, userLabels.size());
			listView.setAdapter(adapter);
		}
		adapter.setNotify(displayLabels, userLabels.size());
	}

	// 记录用户所选中标签
	void submitSelection() {
		// Gathers the labels whose position is marked true in Label_Adapter.isSelected, reading
		// positions 0 to size-1 as indexes into displayLabels.
		ArrayList<String> selectList = new ArrayList<String>();
		if (Label_Adapter.isSelected != null) {// 判空,确保不会崩溃
			for (int i = 0; i < Label_Adapter.isSelected.size(); i++) {
				if (Label_Adapter.isSelected.get(i).equals(true)) {
					selectList.add(displayLabels.get(i));
				}
			}
		}
		// Both lists are sorted so order does not count: starting labels [b, a] and checked [a, b]
		// both become [a, b], giving RESULT_CANCELED with no extra. Sorting originalLabels does
		// not reorder userLabels, which holds its own copy made in onCreate.
		Collections.sort(originalLabels);
		Collections.sort(selectList);
		if (selectList.equals(originalLabels)) {// 没有任何改变
			setResult(RESULT_CANCELED);
		} else {
			// On any change the whole checked list, not a difference, goes back under the "select"
			// extra of the launching intent.
			launchIntent.putExtra("select", selectList);
			setResult(RESULT_OK, launchIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_label);
		listView = (ListView) findViewById(R.id.system_label_list);
		labelContainer = (LinearLayout) findViewById(R.id.system_label_inputContainer);
		labelInput = (EditText) findViewById(R.id.system_label_input);
		labelInput.clearFocus();
		addButton = (ImageButton) findViewById(R.id.system_label_add);
		// init数据
		if (displayLabels == null) {
			displayLabels = new ArrayList<String>();
		}
		if (originalLabels == null) {
			originalLabels = new ArrayList<String>();
		}
		if (userLabels == null) {
			userLabels = new ArrayList<String>();
		}
		launchIntent = getIntent();
		labelClass = getIntent().getStringExtra("clazz");
		// The passed-in labels become both the baseline for submitSelection and the first rows of
		// the list, ahead of any server label.
		if (launchIntent.getStringArrayListExtra("label") != null) {// 加载已选标签
			originalLabels = getIntent().getStringArrayListExtra("label");
			userLabels.addAll(originalLabels);
		}
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		currentPage = 1;
		request = new HttpRequestList_PersonalCenter(System_Label.this,
				System_Label.this, null);
		// The list view gets no adapter until HttpResult_PersonalCenter handles this reply.
		request.getUserLabels();
		// 点击事件
		listView.setOnItemClickListener(new LabelItemClickListener(this));
		// 输入框输入控制
		labelInput.addTextChangedListener(new TextNumUtil(this, labelInput,
				maxLength).getWatcher());
		addButton.setOnClickListener(new AddLabelClickListener(this));
	}

	/**
	 * Back stores the result before finish so the caller receives it; any other key returns false
	 * without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			submitSelection();
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			submitSelection();
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Toggles the tapped row's checkbox through the ViewHolder kept as the row's tag and records
     * the new state under the row position, which submitSelection reads as an index into
     * displayLabels.
     */
    static class LabelItemClickListener implements AdapterView.OnItemClickListener {
        final System_Label activity;

        LabelItemClickListener(System_Label activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Label_Adapter.ViewHolder holder = (Label_Adapter.ViewHolder) view.getTag();
            holder.checkBox.toggle();// 改变CheckBox的状态
            Label_Adapter.isSelected.put(position, holder.checkBox.isChecked());
        }
    }

    /**
     * Puts the typed text at the front of userLabels so it shows at the top, drops duplicates,
     * clears the input and refreshes the list; empty input only shows a prompt toast.
     */
    static class AddLabelClickListener implements View.OnClickListener {
        final System_Label activity;

        AddLabelClickListener(System_Label activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String s = this.activity.labelInput.getText().toString();
            if (s.length() > 0) {
                this.activity.userLabels.add(0, s);
                this.activity.userLabels = DataFormatHelper.removeDuplicates(this.activity.userLabels);
                this.activity.labelInput.setText("");// 清空输入框
                this.activity.updateLabelList();
                return;
            }
            MyToast.show(this.activity, "请先输入您的个性标签");
        }
    }
}
