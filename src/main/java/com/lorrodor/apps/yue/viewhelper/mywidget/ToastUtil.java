package com.lorrodor.apps.yue.viewhelper.mywidget;

/** The same toasts under the name some screens use. */
public class ToastUtil extends MyToast {
}
