package com.lorrodor.apps.yue.viewhelper.pinyin;

import android.content.Context;
import android.util.AttributeSet;

/** The A–Z index under the name the name-card lists use. */
public class AssortView2 extends AssortView {

	public interface OnTouchAssortListener extends AssortView.OnTouchAssortListener {
	}

	public AssortView2(Context context) {
		super(context);
	}

	public AssortView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
