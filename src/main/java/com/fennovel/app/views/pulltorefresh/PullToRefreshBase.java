/*
 * Stacks a hidden header text above a list built by the subclass, and turns a downward drag on the
 * list into a refresh. onInterceptTouchEvent takes over the gesture once the finger moves down
 * past the touch slop while the list sits at its top. onTouchEvent then waits for the finger to
 * lift and starts a refresh if the drag reached the pull distance. mPulling carries the takeover
 * from the intercept step to the touch step, and mRefreshing blocks new pulls until
 * onRefreshComplete is called.
 */
package com.fennovel.app.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.app.common.LanguageUtil;

/**
 * The app's pull-to-refresh container: a list view under a header. Pulling down while the list is
 * at its top, far enough, starts a refresh and calls the OnRefreshListener; onRefreshComplete()
 * hides the header again.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final int mTouchSlop;
    private final float mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Sixty density-independent pixels in screen pixels, e.g. 180 px at density 3.
        mPullDistance = 60 * context.getResources().getDisplayMetrics().density;
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, mTouchSlop, 0, mTouchSlop);
        mHeader.setText(LanguageUtil.getInstance().getString("common_loading"));
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The subclass hook runs inside this constructor, before the subclass's own field
        // initialisers, so it must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the list shows its first row at the top, so a pull down means refresh. */
    private boolean isReadyForPull() {
        View first = mRefreshableView.getChildAt(0);
        // An empty list has no child and counts as ready. Otherwise the first row must be position
        // 0, with its top not above the list's top padding.
        return first == null || (mRefreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= mRefreshableView.getPaddingTop());
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header and calls the listener, as a completed pull does. */
    public void setRefreshing() {
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets the list keep every touch while a refresh runs or pulling is
        // disabled.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
            mPulling = true;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            // Lifting or cancelling ends the pull. Only a drag of at least mPullDistance starts a
            // refresh; a shorter one ends without effect.
            if (event.getY() - mDownY >= mPullDistance) {
                setRefreshing();
            }
        }
        return true;
    }
}
