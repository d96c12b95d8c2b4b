/*
 * Feeds an ExpandableListView with cities grouped by pinyin initial, where each child row shows a
 * city name and its event count. The constructor keeps the given list. It then calls sort(), which
 * files every city name into the AssortPinyinList under its prefix character, sorts each group
 * with the Chinese comparator and finally registers the hot cities. After that, all group and
 * child lookups go through assort. strList is searched by name to fetch the hot priority and event
 * count, which the grouped strings do not carry. Grouping happens only once, in the constructor,
 * so later changes to the passed list are not regrouped.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.City_Model;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;
import com.lorrodor.apps.yue.util.ImageLoader_Corner.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortPinyinList;
import com.lorrodor.apps.yue.viewhelper.pinyin.LanguageComparator_CN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Search_City_Adapter extends BaseExpandableListAdapter implements ImageLoader_Corner.OnImageLoadedListener {

    /**
     * Holds the grouped city names. Every count, child and title lookup reads from it, and
     * getAssort exposes it.
     */
    private AssortPinyinList assort = new AssortPinyinList();
    private LayoutInflater inflater;
    /**
     * Source models, used after grouping only to look up hot priority and event count by city
     * name.
     */
    private List<City_Model> strList;
    private LanguageComparator_CN cnSort = new LanguageComparator_CN();// java中文排序类
    private ImageLoader_Corner imageloader;

    public Search_City_Adapter(Context context, List<City_Model> datas) {
        inflater = LayoutInflater.from(context);

        strList = datas;
        // A null list becomes an empty one, so sort() and getIndexOfName can call size() without a
        // check.
        if (strList == null) {
            strList = new ArrayList<City_Model>();
        }
        // Runs once here; every count and view reads the groups that sort() fills.
        sort();
        if (imageloader == null) {
            imageloader = new ImageLoader_Corner(context);
        }
    }

    /**
     * Scans strList in order and returns the first city whose description equals name. When
     * nothing matches it returns 0, so the first city's data is used. Each call is linear, and it
     * runs for every child and group view that is bound.
     */
    private int getIndexOfName(String name) {
        for (int i = 0; i < strList.size(); i++) {
            if (strList.get(i).getcityDesc().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The order matters: names go into groups first, then each group is sorted, and hot cities are
     * added last, so the per-group sort never reorders the hot entries. Example: with 北京 (hot
     * priority above zero) and 上海, both are filed under their prefix groups and sorted, then 北京 is
     * passed to addHot.
     */
    private void sort() {
        ArrayList<String> hotsource = new ArrayList<String>();
        for (int i = 0; i < strList.size(); i++) {
            City_Model subitem = strList.get(i);
            // The group key comes from the model's prefixChar, and the stored value is the city
            // description.
            assort.getAssortList().add(subitem.getprefixChar(),
                    subitem.getcityDesc());
            // Hot cities are only collected here and added after sorting. A priority of zero or
            // below leaves the city in its letter group alone.
            if (Integer.valueOf(subitem.gethotPriority()).intValue() > 0) {
                hotsource.add(subitem.getcityDesc());
            }
        }
        // Sets the comparator on the grouped list itself; the loop below still sorts each group's
        // children explicitly.
        assort.getAssortList().setComparator(cnSort);
        int size = assort.getAssortList().size();
        // size is read once before the loop. That is valid because nothing is added until the hot
        // pass that follows.
        for (int i = 0; i < size; i++) {
            // 手动排序
            Collections.sort(assort.getAssortList().getGroup(i), cnSort);
        }
        for (int i = 0; i < hotsource.size(); i++) {
            assort.getAssortList().addHot(hotsource.get(i));
        }
    }

    public AssortPinyinList getAssort() {
        return assort;
    }

    /**
     * Returns the name string at that position, the same string getChildView displays.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return assort.getAssortList().getChild(groupPosition, childPosition);
    }

    /**
     * A child id is the child's index inside its group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListChildHolder holder = null;
        // Inflates cell_view22 only when no recycled row is given; otherwise the holder stored in
        // the row's tag supplies the two text views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_view22, null);
            holder = new ExpandableListChildHolder(this);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.top_text);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.count_text);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableListChildHolder) convertView.getTag();
        }
        // Any exception while binding is printed, and the row is returned with whatever text it
        // already held.
        try {
            holder.nameView.setText(assort.getAssortList().getChild(
                    groupPosition, childPosition));
            // Maps the displayed string back to its model by name; duplicate names resolve to the
            // first match.
            int index = getIndexOfName(assort.getAssortList().getChild(
                    groupPosition, childPosition));
            // Appends the 个活动 suffix, so a count of 12 renders as 12个活动.
            holder.countView.setText((strList.get(index).geteventsCount())
                    + "个活动");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Counts the names stored in that group.
     */
    public int getChildrenCount(int groupPosition) {
        return assort.getAssortList().getGroup(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return assort.getAssortList().getGroup(groupPosition);
    }

    /**
     * The group count comes straight from assort.
     */
    public int getGroupCount() {
        return assort.getAssortList().size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Search_City_Adapter$ExpandableListGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_view10, null);
            holder = new Search_City_Adapter$ExpandableListGroupHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.top_text);
            // A clickable row consumes taps itself instead of leaving them to the list's group
            // click handling.
            convertView.setClickable(true);
            convertView.setTag(holder);
        } else {
            holder = (Search_City_Adapter$ExpandableListGroupHolder) convertView.getTag();
        }
        // sort() puts the hot group first, so only group 0 can be it: titled "热门" when its first
        // city is hot, otherwise by the first letter of that city's name.
        int index = getIndexOfName(assort.getAssortList().getChild(
                groupPosition, 0));

        // Example: group 0 whose first city has hot priority 3 is titled 热门, while group 2 gets
        // getFirstLetter of its first city's name.
        if (groupPosition == 0 && Integer.valueOf(strList.get(index).gethotPriority()).intValue() > 0) {
            holder.titleView.setText("热门");
        } else {
            holder.titleView.setText(assort.getFirstLetter(assort.getAssortList()
                    .getChild(groupPosition, 0)));
        }
        return convertView;
    }

    /**
     * Ids are positions, which stay stable because grouping happens only in the constructor.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Any loaded image triggers notifyDataSetChanged, which rebinds every visible row.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String imgUrl) {
        notifyDataSetChanged();
    }

    /**
     * Per-row cache of the name and count views, stored in the row's tag by getChildView.
     */
    public class ExpandableListChildHolder {

        public TextView nameView;
        public TextView countView;
        final Search_City_Adapter adapter;

        public ExpandableListChildHolder(final Search_City_Adapter adapter) {
            this.adapter = adapter;
        }
    }
}
