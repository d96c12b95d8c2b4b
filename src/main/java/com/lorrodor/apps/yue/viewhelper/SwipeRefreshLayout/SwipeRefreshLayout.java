/*
 * Wraps a single scrolling child and turns vertical drags into refresh or load-more requests,
 * showing each as a progress bar drawn over the content at the top or the bottom.
 * onInterceptTouchEvent watches the gesture and takes it only once it passes the touch slop in an
 * allowed direction with the child at the matching edge; onTouchEvent then turns the pull distance
 * into bar progress and fires as soon as the pull reaches the trigger distance, without waiting
 * for release. Firing sets refreshing or loading, which blocks new pulls until the caller clears
 * it through setRefreshing(false) or setLoading(false).
 */
package com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one scrolling child. Pulling down when the child is at its top refreshes (progress bar
 * at the top), pulling up when it is at its end loads more (progress bar at the bottom); which
 * of the two are allowed is the Mode. Without loadNoFull, loading needs a child whose content
 * is taller than itself.
 */
public class SwipeRefreshLayout extends ViewGroup {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canRefresh() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canLoad() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * These nested types extend the top-level listener interfaces, so the setters accept an
     * implementation of either.
     */
    public interface OnRefreshListener extends com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnLoadListener extends com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnLoadListener {
    }

    private static final float PROGRESS_BAR_HEIGHT_DP = 4;
    private static final float TRIGGER_DISTANCE_DP = 120;

    private final SwipeProgressBar refreshBar;
    private final SwipeProgressBar loadBar;
    private final int barHeight;
    /**
     * In pixels: 120 dp, so 240 px at density 2.
     */
    private final float triggerDistance;
    private final int touchSlop;
    private View target;
    private com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnRefreshListener refreshListener;
    private com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnLoadListener loadListener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean loadNoFull;
    private boolean refreshing;
    private boolean loading;
    private int paddingBarBottom;
    private float downY;
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent, so it carries the chosen direction
     * from one to the other.
     */
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (PROGRESS_BAR_HEIGHT_DP * density);
        triggerDistance = TRIGGER_DISTANCE_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshBar = new SwipeProgressBar(this);
        loadBar = new SwipeProgressBar(this);
        // A ViewGroup that will not draw is drawn without calling draw(), so this flag is what
        // lets the override below paint the bars.
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout.OnLoadListener listener) {
        loadListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    public void setPaddingProgressBarBottom(int padding) {
        paddingBarBottom = padding;
        requestLayout();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setRefreshing(boolean refreshing) {
        // Returning on an unchanged value keeps a repeated call from restarting the bar's
        // animation.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        if (refreshing) refreshBar.start(); else refreshBar.stop();
    }

    public void setLoading(boolean loading) {
        if (this.loading == loading) return;
        this.loading = loading;
        if (loading) loadBar.start(); else loadBar.stop();
    }

    private View getTarget() {
        // Caches the first child the first time it is asked for; any later children are never
        // measured, laid out or checked.
        if (target == null && getChildCount() > 0) target = getChildAt(0);
        return target;
    }

    private boolean canScroll(int direction) {
        View child = getTarget();
        // Direction -1 asks whether the child can still scroll toward its top, and 1 toward its
        // end.
        return child != null && ViewCompat.canScrollVertically(child, direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getTarget();
        if (child != null) {
            // The child is given exactly this layout's size less its padding.
            child.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View child = getTarget();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
        refreshBar.setBounds(0, 0, width, barHeight);
        // The load bar sits on the bottom edge, raised by the extra padding; for example, height
        // 1000, bar 8 and padding 100 put it at 892 to 900.
        loadBar.setBounds(0, height - barHeight - paddingBarBottom, width, height - paddingBarBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        refreshBar.draw(canvas);
        loadBar.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load is running no gesture is taken, so a second pull cannot fire on
        // top of it.
        if (!isEnabled() || mode == Mode.DISABLED || refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.canRefresh() && !canScroll(-1)) {
                    dragDirection = 1;
                } else if (-dy > touchSlop && mode.canLoad() && !canScroll(1) && (loadNoFull || canScroll(-1))) {
                    dragDirection = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Distance in the drag's own direction as a share of the trigger distance, clamped
                // to 0..1; for example, 120 px against a 240 px trigger gives 0.5.
                float percent = Math.min(1f, Math.max(0f, (ev.getY() - downY) * dragDirection / triggerDistance));
                (dragDirection > 0 ? refreshBar : loadBar).setTriggerPercentage(percent);
                if (percent >= 1f) {
                    int direction = dragDirection;
                    // Clearing the direction before firing makes the rest of the gesture fall to
                    // the early return above, so one pull fires once.
                    dragDirection = 0;
                    if (direction > 0) startRefresh(); else startLoad();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshBar.setTriggerPercentage(0);
                loadBar.setTriggerPercentage(0);
                dragDirection = 0;
                return true;
        }
        return true;
    }

    private void startRefresh() {
        // Setting the flag before calling the listener means the listener already sees
        // isRefreshing() as true.
        setRefreshing(true);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoad() {
        setLoading(true);
        if (loadListener != null) loadListener.onLoad();
    }
}
