/*
 * Shows name cards in an expandable list grouped by pinyin initial. sort() feeds every username
 * into a pinyin grouping, orders the group keys, and then orders each group's names with a Chinese
 * comparator. Groups and children are read from that grouping, not from the card list. A child row
 * shows a name and maps it back to its card through a linear name search to get the photo and the
 * selected flag. Clicks on a row or on its action button go to one registered listener, along with
 * the group and child positions.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.NameCard_Model;
import com.lorrodor.apps.yue.util.ImageLoader_Corner;
import com.lorrodor.apps.yue.util.ImageLoader_Corner.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortPinyinList;
import com.lorrodor.apps.yue.viewhelper.pinyin.LanguageComparator_CN;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NameCard_Adapter extends BaseExpandableListAdapter implements
        ImageLoader_Corner.OnImageLoadedListener {

    /**
     * Public and read on every child bind. After changing it, call sort() before redrawing,
     * because counts and names come from the grouping built there.
     */
    public List<NameCard_Model> strList;
    public AssortPinyinList assort;

    private LayoutInflater inflater;

    private ImageLoader_Corner imageloader;

    private LanguageComparator_CN cnSort = new LanguageComparator_CN();

    private Context context;

    /**
     * Set through the setter below. Each click listener checks it for null, so clicks before
     * registration are dropped.
     */
    NameCard_AdapterClickListener joinClickListener;

    public void setNameCard_AdapterClickListener(
            NameCard_AdapterClickListener listener) {
        this.joinClickListener = listener;
    }

    public NameCard_Adapter(Context context, List<NameCard_Model> strList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.strList = strList;
        // A null list becomes an empty one, so sort() and the counts work with zero groups.
        if (this.strList == null) {
            this.strList = new ArrayList<NameCard_Model>();
        }
        // Must run before any group or child is read, because assort is first created here.
        sort();
        if (imageloader == null) {
            imageloader = new ImageLoader_Corner(context);
        }
    }

    public void sort() {
        // A fresh grouping is built on each call, so calling sort() again replaces the old groups
        // instead of adding to them.
        assort = new AssortPinyinList();
        for (int i = 0; i < strList.size(); i++) {
            NameCard_Model item = strList.get(i);
            String name = item.getusername();
            assort.getAssortList().add(name);
        }
        // Keys are ordered first, then the names inside each group, both with the same Chinese
        // comparator.
        assort.getAssortList().sortKeys(cnSort);
        int count = assort.getAssortList().size();
        for (int index = 0; index < count; index++) {
            Collections.sort(assort.getAssortList().getValueList(index), cnSort);
        }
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
        // Returns the name string at that place in the grouping, not the card model.
        return assort.getAssortList().getValue(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within a group, so children in different groups can share
        // an id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListChildHolder holder = null;
        if (convertView == null) {
            // A new row captures the button's layout text and background before any bind changes
            // them, so later binds can restore them.
            convertView = inflater.inflate(R.layout.friend_list_item, null);
            holder = new ExpandableListChildHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            // The subtitle is hidden once, when the row is inflated, and this adapter never shows
            // it.
            holder.subtitle.setVisibility(View.GONE);
            holder.actionButton = (Button) convertView
                    .findViewById(R.id.actionButton);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.defaultText = holder.actionButton.getText();
            holder.defaultBackground = holder.actionButton.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ExpandableListChildHolder) convertView.getTag();
        }

        try {

            holder.name.setText((CharSequence) assort.getAssortList().getValue(groupPosition,
                    childPosition));
            // The photo comes from the card whose username matches the shown name. With duplicate
            // names the first matching card is used; with no match, the card at index 0 is used.
            ImageManager2.getInstance(context).displayImage(
                    holder.avatar,
                    strList.get(getIndexOfName((String) assort.getAssortList().getValue(groupPosition, childPosition))).getphoto(),
                    R.drawable.default_person);
            final int indexOfName = getIndexOfName((String) assort
                    .getAssortList().getValue(groupPosition, childPosition));

            // Selected cards get the "移除" text on the captured layout background; other cards get
            // the layout text and the green shadow background. Both branches set text and
            // background, because a recycled row may still carry the other state.
            if (strList.get(indexOfName).getis_select()) {
                holder.actionButton.setText("移除");
                holder.actionButton.setBackgroundDrawable(holder.defaultBackground);
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setText(holder.defaultText);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton
                        .setBackgroundResource(R.drawable.yue_btn_shadow_green);
            }

            // New listeners are attached on each bind, so a recycled row reports its current
            // positions rather than those of the row it showed before.
            convertView.setOnClickListener(new RowClickListener(this,
                    groupPosition, childPosition));
            holder.actionButton.setOnClickListener(new ActionButtonClickListener(this,
                    groupPosition, childPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Linear search by exact username. It returns the first match, or 0 when no name matches, so
     * the result is always used as a valid-looking index.
     */
    private int getIndexOfName(String name) {
        for (int i = 0; i < strList.size(); i++) {
            NameCard_Model item = strList.get(i);
            if (item.getusername().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are the names stored under that group's key.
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
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        NameCard_Adapter$ExpandableListGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_list_section_item,
                    null);
            holder = new NameCard_Adapter$ExpandableListGroupHolder(this);
            holder.letter = (TextView) convertView.findViewById(R.id.name);
            convertView.setClickable(true);
            convertView.setTag(holder);
        } else {
            holder = (NameCard_Adapter$ExpandableListGroupHolder) convertView.getTag();
        }
        // The header text is the initial the grouping gives for the group's first name.
        String firstName = (String) assort.getAssortList().getValue(groupPosition, 0);
        holder.letter.setText(assort.getFirstLetter(firstName));
        return convertView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // Any finished avatar load redraws the whole list.
        notifyDataSetChanged();
    }

    /**
     * Holds one child row's views, plus the button text and background captured when the row was
     * inflated.
     */
    public class ExpandableListChildHolder {
        public ImageView avatar;
        public TextView name;
        public TextView subtitle;
        public Button actionButton;
        CharSequence defaultText;
        Drawable defaultBackground;
        final NameCard_Adapter adapter;

        public ExpandableListChildHolder(NameCard_Adapter adapter) {
            this.adapter = adapter;
        }
    }

    public interface NameCard_AdapterClickListener {
        // select is true for a click on the row, false for a click on the action button
        void nameCard_AdapterClickListener(boolean select, int groupPosition, int childPosition);
    }

    /**
     * Remembers the group and child positions of the row it was bound to, and reports them with
     * select set to true.
     */
    static class RowClickListener implements View.OnClickListener {
            final NameCard_Adapter adapter;
                    final int groupPosition;
                    final int childPosition;

            RowClickListener(NameCard_Adapter adapter, int groupPosition, int childPosition) {
                    this.adapter = adapter;
                    this.groupPosition = groupPosition;
                    this.childPosition = childPosition;
            }

            @Override
            public void onClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.nameCard_AdapterClickListener(true, groupPosition, childPosition);
                    }
            }
    }

    /**
     * Works like the row listener but reports select as false, for the action button.
     */
    static class ActionButtonClickListener implements View.OnClickListener {
            final NameCard_Adapter adapter;
                    final int groupPosition;
                    final int childPosition;

            ActionButtonClickListener(NameCard_Adapter adapter, int groupPosition, int childPosition) {
                    this.adapter = adapter;
                    this.groupPosition = groupPosition;
                    this.childPosition = childPosition;
            }

            @Override
            public void onClick(View view) {
                    if(this.adapter.joinClickListener != null) {
                            this.adapter.joinClickListener.nameCard_AdapterClickListener(false, groupPosition, childPosition);
                    }

            }
    }
}
