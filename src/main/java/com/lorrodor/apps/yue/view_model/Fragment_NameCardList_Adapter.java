/*
 * Groups Friend_Model entries under the pinyin initials of their names with AssortPinyinList.
 * sort() rebuilds that grouping from strList and orders both the groups and the names inside each
 * group with the Chinese comparator. The grouping holds names only, so getChildView maps each
 * group and child position back to a Friend_Model through getIndexOfChild. strList and assort have
 * to stay in step: strList changed without sort() leaves positions pointing at old names. Row and
 * button taps report the group and child positions to one listener, with flags telling card from
 * message.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortPinyinList;
import com.lorrodor.apps.yue.viewhelper.pinyin.LanguageComparator_CN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The friends' cards grouped by the pinyin initial of their names (as NameCard_Adapter does for
 * name cards): a tap on a row opens the card, its button a private message.
 */
public class Fragment_NameCardList_Adapter extends BaseExpandableListAdapter {

	/**
	 * Public and read on every child bind. Changing or replacing it needs sort() before the next
	 * redraw.
	 */
	public List<Friend_Model> strList;
	public AssortPinyinList assort;

	private LayoutInflater inflater;
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private Context context;

	Fragment_NameCardList_AdapterClickListener clickListener;

	public void setFragment_NameCardList_AdapterClickListener(Fragment_NameCardList_AdapterClickListener listener) {
		this.clickListener = listener;
	}

	public Fragment_NameCardList_Adapter(Context context, List<Friend_Model> strList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.strList = strList;
		// Only the constructor turns null into an empty list. notifyChange takes the list as
		// given.
		if (this.strList == null) {
			this.strList = new ArrayList<Friend_Model>();
		}
		sort();
	}

	/** Regroups strList by name; call after changing strList, before notifyDataSetChanged. */
	public void sort() {
		// A new grouping each call, so names removed from strList do not linger.
		assort = new AssortPinyinList();
		for (int i = 0; i < strList.size(); i++) {
			// Only names are stored, and duplicates are kept, so two friends with one name become
			// two equal entries in a group.
			assort.getAssortList().add(strList.get(i).getname());
		}
		assort.getAssortList().sortKeys(cnSort);
		for (int index = 0; index < assort.getAssortList().size(); index++) {
			Collections.sort(assort.getAssortList().getValueList(index), cnSort);
		}
	}

	/** Shows list (regrouped). */
	public void notifyChange(List<Friend_Model> list) {
		this.strList = list;
		sort();
		notifyDataSetChanged();
	}

	public AssortPinyinList getAssort() {
		return assort;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return assort.getAssortList().getValue(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ExpandableListChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_list_item, null);
			holder = new ExpandableListChildHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.actionButton = (Button) convertView.findViewById(R.id.actionButton);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableListChildHolder) convertView.getTag();
		}

		// The card is found by name, not by position, because the groups hold only names.
		Friend_Model friend = strList.get(getIndexOfChild(groupPosition, childPosition));
		holder.name.setText(friend.getname());
		holder.subtitle.setText(friend.getpost());
		ImageManager2.getInstance(context).displayImage(holder.avatar, friend.geticonURL(), R.drawable.default_person);
		holder.actionButton.setText("私信");

		// The flags tell the two taps apart: the row sends (true, false) and the message button
		// sends (false, true). Both send the positions captured at this bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemAction(true, false, groupPosition, childPosition);
				}
			}
		});
		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemAction(false, true, groupPosition, childPosition);
				}
			}
		});
		return convertView;
	}

	/** Card for this row: the n-th row with a name in its group shows the n-th card with that name. */
	public int getIndexOfChild(int groupPosition, int childPosition) {
		String name = assort.getAssortList().getValue(groupPosition, childPosition);
		int skip = 0;
		// Counts equal names earlier in the same group. Example: group "Z" holds two "张三", and
		// strList has that name at 2 and 7. For child 1, skip is 1. At index 2 the test sees 1 and
		// lowers skip to 0, and index 7 is returned. skip is lowered only on a name match.
		for (int i = 0; i < childPosition; i++) {
			if (name.equals(assort.getAssortList().getValue(groupPosition, i))) {
				skip++;
			}
		}
		for (int i = 0; i < strList.size(); i++) {
			if (strList.get(i).getname().equals(name) && skip-- == 0) {
				return i;
			}
		}
		// Reached only when strList has fewer cards with this name than the group has entries, as
		// after strList changed without sort().
		return getIndexOfName(name);
	}

	/** First card with this name, 0 when none. */
	private int getIndexOfName(String name) {
		for (int i = 0; i < strList.size(); i++) {
			if (strList.get(i).getname().equals(name)) {
				return i;
			}
		}
		// With no matching card, the first card in strList is shown for this row.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return assort.getAssortList().getValueList(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.getAssortList().getValueList(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return assort.getAssortList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandableListGroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_list_section_item, null);
			holder = new ExpandableListGroupHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.name);
			// Taken here so a tap on the letter does not collapse the group.
			convertView.setClickable(true);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableListGroupHolder) convertView.getTag();
		}
		holder.letter.setText(assort.getFirstLetter(assort.getAssortList().getValue(groupPosition, 0)));
		return convertView;
	}

	final class ExpandableListChildHolder {
		ImageView avatar;
		TextView name;
		TextView subtitle;
		Button actionButton;
	}

	final class ExpandableListGroupHolder {
		TextView letter;
	}

	/** Positions index the pinyin groups, not strList. */
	public interface Fragment_NameCardList_AdapterClickListener {
		void onItemAction(boolean isNamecard, boolean isMessage, int groupPosition, int childPosition);
	}
}
