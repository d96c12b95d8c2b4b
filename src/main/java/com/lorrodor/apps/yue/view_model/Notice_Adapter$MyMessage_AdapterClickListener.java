package com.lorrodor.apps.yue.view_model;

/**
 * Action is 1 for reply, 2 for avatar, 3 for row tap, 4 for long press and 5 for add card. Index
 * is the list position.
 */
public interface Notice_Adapter$MyMessage_AdapterClickListener {
        void myMessage_AdapterClickListener(int action, int index);
    }
