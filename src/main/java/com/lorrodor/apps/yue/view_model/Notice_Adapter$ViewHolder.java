/*
 * Holds the views of one notice row: sender avatar and name, creation time, flag icon, message
 * text, and the reply and add-card buttons. The adapter fills it once per inflated row and keeps
 * it in the row tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodor.apps.yue.viewhelper.mywidget.CircularImage;

public final class Notice_Adapter$ViewHolder {
        /**发信人头像*/
        public CircularImage avatar;
        /**发信人姓名*/
        public TextView senderName;
        /**创建时间*/
        public TextView createTime;
        /**信息标记*/
        public ImageView flagIcon;
        /**信息内容*/
        public TextView message;
        /**回复按钮*/
        public Button replyButton;
        /**添加好友的按钮*/
        public Button addCardButton;
        final Notice_Adapter adapter;

        public Notice_Adapter$ViewHolder(Notice_Adapter adapter) {
            this.adapter = adapter;
        }
    }
