/*
 * Holds the views of one search result row: icon, status, name, time, address, and a progress
 * group made of a layout, a round bar, a background and a number. The adapter fills it once per
 * inflated row and keeps it in the row's tag for reuse.
 */
package com.lorrodor.apps.yue.view_model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.viewhelper.mywidget.RoundProgressBar;

public final class NGO_Search_Result_Adapter$ViewHolder {
        /** 图标 */
        public ImageView icon;
        /** 状态 */
        public TextView status;
        /** 名称 */
        public TextView name;
        /** 时间 */
        public TextView time;
        /** 地址 */
        public TextView address;

        /** 整块 */
        public RelativeLayout progressLayout;
        /** 进度条 */
        public RoundProgressBar progressBar;
        /** 进度条背景 */
        public View progressView;
        /** 进度 */
        public TextView progressText;
        final NGO_Search_Result_Adapter adapter;

        public NGO_Search_Result_Adapter$ViewHolder(NGO_Search_Result_Adapter adapter) {
            this.adapter = adapter;
        }
    }
