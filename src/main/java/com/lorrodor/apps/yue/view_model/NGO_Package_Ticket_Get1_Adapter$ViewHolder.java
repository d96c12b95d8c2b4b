/*
 * Holds the three text views of one ticket row, so the adapter looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package com.lorrodor.apps.yue.view_model;

import android.widget.TextView;

class NGO_Package_Ticket_Get1_Adapter$ViewHolder {
        /** 票劵名称 */
        public TextView title;
        /** 票价 */
        public TextView price;
        /**票根规格*/
        public TextView spec;
        final NGO_Package_Ticket_Get1_Adapter adapter;

        NGO_Package_Ticket_Get1_Adapter$ViewHolder(NGO_Package_Ticket_Get1_Adapter adapter) {
            this.adapter = adapter;
        }
    }
