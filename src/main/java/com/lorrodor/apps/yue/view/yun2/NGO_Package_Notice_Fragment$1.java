package com.lorrodor.apps.yue.view.yun2;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorrodor.apps.yue.R;

class NGO_Package_Notice_Fragment$1 implements View.OnTouchListener {

    final NGO_Package_Notice_Fragment fragment;

    NGO_Package_Notice_Fragment$1(NGO_Package_Notice_Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    final public boolean onTouch(final View v, final MotionEvent event) {
        switch(event.getAction()) {
            // 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0: {
                fragment.currentY = event.getY();
                fragment.downY = fragment.currentY;
                break;
            }
            case 1: {
                // 向上滑动超过40像素时播放移出动画
                float downMove = fragment.downY-fragment.currentY;
                if(downMove > 40) {
                    final Animation getAnimation = AnimationUtils.loadAnimation(NGO_Package_Notice_Fragment.appContext, R.anim.card_out_up);
                    v.setAnimation(getAnimation);
                }
                break;
            }
            case 2: {
                fragment.currentY = event.getY();
                break;
            }
            default:
                break;
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
