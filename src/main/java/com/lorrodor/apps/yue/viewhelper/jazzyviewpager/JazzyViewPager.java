package com.lorrodor.apps.yue.viewhelper.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager whose pages move with a transition effect while it scrolls. The adapter registers
 * each page's view with setObjectForPosition so the effect can find the two pages in motion.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, RotateDown
	}

	private static final float ROTATION_MAX = 15.0f;
	private final HashMap<Integer, View> objects = new HashMap<Integer, View>();
	private TransitionEffect effect = TransitionEffect.Standard;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(View view, int position) {
		objects.put(position, view);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.RotateDown) {
			rotateDown(objects.get(position), offset);
			rotateDown(objects.get(position + 1), offset - 1);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	/** Turns a page about the middle of its bottom edge; fraction -1..1 is its distance from the centre. */
	private void rotateDown(View page, float fraction) {
		if (page == null) return;
		page.setPivotX(page.getMeasuredWidth() * 0.5f);
		page.setPivotY(page.getMeasuredHeight());
		page.setRotation(ROTATION_MAX * fraction);
	}
}
