package com.lorrodor.apps.yue.view_model;

import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Normal;

/**
 * OK only dismisses the dialog. The adapter keeps the dialog object for the next tap.
 */
class My_Gift_Adapter$2$1
    implements Dialog_Normal.Dialog_NormalClickListener
{

    final My_Gift_Adapter$2 clickHandler;

    My_Gift_Adapter$2$1(My_Gift_Adapter$2 handler)
    {
        clickHandler = handler;
    }

    @Override
    public void onOkClicked()
    {
        clickHandler.adapter.dialog_normal.dismiss();
    }
}
