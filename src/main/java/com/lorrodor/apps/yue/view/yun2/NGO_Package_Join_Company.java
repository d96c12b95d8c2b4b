/*
 * Reads an event package's exhibitor list from the local database and parses its "results" array
 * into Join_Company_Model objects. The lookup uses the intent's event id and subitem, plus the
 * role id stored for that event. The list goes to an expandable adapter that groups it, and every
 * group starts expanded. A child tap maps the row's name back to a company in the same list and
 * opens that company's name card.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.app.BaseActivity;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data_model.Join_Company_Model;
import com.lorrodor.apps.yue.view.common.Common_NameCard;
import com.lorrodor.apps.yue.view_model.Package_Join_Company_Adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参展商：从已下载的活动包（子项 "exhibitor"）读出参展商，按拼音首字母分组；点一家打开其名片。
 */
public class NGO_Package_Join_Company extends BaseActivity implements ExpandableListView.OnChildClickListener {

	/**
	 * Filled once in onCreate before the adapter is built. onChildClick searches this same list to
	 * turn a displayed name back into a company.
	 */
	private final ArrayList<Join_Company_Model> companies = new ArrayList<Join_Company_Model>();
	private Package_Join_Company_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_package_join_company);
		getSupportActionBar().setTitle("参展商");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String eventid = getIntent().getStringExtra("eventid");
		String subitem = getIntent().getStringExtra("subitem");
		String value = DataBaseHelper.queryExhibit(this, eventid, subitem, DataBaseHelper.queryRoleId(this, eventid)).getvalue();
		try {
			// exhibitorName is read with getString, so an entry without it throws and ends the
			// loop. Companies read before it stay in the list, and later ones are dropped. The
			// other fields use optString and fall back to "".
			JSONArray results = new JSONObject(value).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject j = results.getJSONObject(i);
				Join_Company_Model m = new Join_Company_Model();
				m.setUserAccount(j.optString("userAccount"));
				m.setexhibitorName(j.getString("exhibitorName"));
				m.setstandNumber(j.optString("standNumber"));
				m.setcompanyIntro(j.optString("companyIntro"));
				m.setWebsite(j.optString("website"));
				companies.add(m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ExpandableListView list = (ExpandableListView) findViewById(R.id.join_company_list);
		// The adapter does the grouping, so the group count is known only after it is built.
		adapter = new Package_Join_Company_Adapter(this, companies);
		list.setAdapter(adapter);
		list.setOnChildClickListener(this);
		// Expands every group so the whole list shows without a tap on each letter.
		for (int i = 0; i < adapter.getGroupCount(); i++)
			list.expandGroup(i);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child is only a name. If two exhibitors share it, the first one in companies that
		// has a non-empty account is opened. If none has an account, false is returned so the list
		// handles the click itself.
		String name = (String) adapter.getChild(groupPosition, childPosition);
		for (Join_Company_Model m : companies)
			if (m.getexhibitorName().equals(name) && m.getUserAccount().length() > 0) {
				Intent card = new Intent(this, Common_NameCard.class);
				card.putExtra("friendid", m.getUserAccount());
				startActivity(card);
				return true;
			}
		return false;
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
