package com.lorrodor.apps.yue.view.main;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.view_model.Fragment_NameCardList_Adapter;
import com.lorrodor.apps.yue.viewhelper.pinyin.AssortView2;

/**
 * Moves the list to the touched letter's group and shows that letter in a small popup at the
 * center of the window.
 */
class Fragment_NameCardList$1 implements AssortView2.OnTouchAssortListener {
    final Fragment_NameCardList activity;
    PopupWindow popupWindow;
    View letterView;
    TextView letterText;

    Fragment_NameCardList$1(Fragment_NameCardList fragment_NameCardList) {
        this.activity = fragment_NameCardList;
        // The letter view is inflated once and reused by every popup this listener shows.
        this.letterView = LayoutInflater.from(this.activity.context).inflate(2130903091, null);
        this.letterText = (TextView) this.letterView.findViewById(2131624227);
    }

    @Override
    public void dismissPopup() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        // Clearing the reference makes the next touch build and show a new popup.
        this.popupWindow = null;
    }

    @Override
    public void onTouchLetter(String letter) {
        // If no list has been loaded yet, an adapter is built here just for the group lookup; it
        // is not attached to the list view.
        Fragment_NameCardList_Adapter adapter = this.activity.adapter;
        if (adapter == null) {
            adapter = new Fragment_NameCardList_Adapter(this.activity.context,
                    this.activity.friends);
        }
        int index = adapter.getAssort().getGroupedList().indexOfKey(letter);
        // indexOfKey gives -1 when no card starts with that letter, and then the list stays where
        // it is.
        if (index != -1) {
            this.activity.expandableListView.setSelectedGroup(index);
        }

        if (this.popupWindow != null) {
            this.letterText.setText(letter);
        } else {
            // Created only when no popup is showing, as a 60dp square that does not take focus,
            // centered on the decor view.
            this.popupWindow = new PopupWindow(this.letterView,
                    DevicesUtil.dpToPx(this.activity.context, 60.0), DevicesUtil.dpToPx(this.activity.context, 60.0), false);
            this.popupWindow.showAtLocation(this.activity.getWindow()
                    .getDecorView(), Gravity.CENTER, 0, 0);
        }
        this.letterText.setText(letter);
    }
}
