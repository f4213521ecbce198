/*
 * Lets the user pull a wrapped list down at its top, or up at its end, to ask for a refresh or for
 * more items. After inflation, the first AdapterView child is stretched between two hidden tip
 * views. Touches go to the list until onInterceptTouchEvent sees a move that startPull accepts.
 * From then on the gesture comes to onTouchEvent, and its release goes to endPull. The refreshing
 * flags block new pulls until the caller calls the matching complete method.
 */
package com.example.driver.driverclient.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.util.DipAndPx;

/**
 * Vertical wrapper around a list: pull down at the top of the list to refresh (header), pull up
 * past its end to load more (footer). The listeners are called once the finger is lifted past
 * the threshold; the caller ends the refresh with onHeaderRefreshComplete/onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private AdapterView<?> adapterView;
    private TextView headerTV;
    private TextView footerTV;
    /**
     * Release distance in pixels (60 dp) needed to call a listener.
     */
    private int threshold;
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; every dy is measured from it.
     */
    private int downY;
    private int pullState = PULL_NONE;
    private boolean headerRefreshing = false;
    private boolean footerRefreshing = false;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = DipAndPx.dip2px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                adapterView = (AdapterView<?>) getChildAt(i);
                // Only the first AdapterView is used; without one, startPull always returns false
                // and nothing can be pulled.
                break;
            }
        }
        // The list takes the room left between header and footer.
        if (adapterView != null) {
            LayoutParams params = (LayoutParams) adapterView.getLayoutParams();
            // Height 0 with weight 1 sizes the list from the leftover space alone, so showing a
            // tip shrinks the list instead of pushing it out.
            params.height = 0;
            params.weight = 1;
            adapterView.setLayoutParams(params);
        }
        headerTV = createTipView();
        footerTV = createTipView();
        // Added after the search, so the loop above never meets the tips.
        addView(headerTV, 0);
        addView(footerTV);
    }

    private TextView createTipView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.text_gray));
        tv.setMinHeight(DipAndPx.dip2px(getContext(), 40));
        tv.setVisibility(View.GONE);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
        this.onHeaderRefreshListener = onHeaderRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener onFooterRefreshListener) {
        this.onFooterRefreshListener = onFooterRefreshListener;
    }

    /**
     * Ends a header refresh; does nothing when none is running.
     */
    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        headerTV.setVisibility(View.GONE);
    }

    /**
     * Ends a footer refresh; does nothing when none is running.
     */
    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerTV.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the list: the list gets ACTION_CANCEL, and
                // the rest of the gesture comes to onTouchEvent.
                return startPull(y - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullState == PULL_NONE) {
                    // After an intercept, pullState is already set; this covers gestures no child
                    // took, such as one starting on a tip.
                    startPull(y - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // dy is the whole distance from press to release, not the last step.
                endPull(y - downY);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends as a zero-distance release, below threshold, so the tip
                // is just hidden.
                endPull(0);
                break;
        }
        return true;
    }

    /**
     * Decides whether a vertical drag of dy starts a pull; shows the matching tip if so.
     */
    private boolean startPull(int dy) {
        // No new pull starts while a refresh runs or while the move is within touchSlop: with a 16
        // px slop, a 10 px move returns false and a 20 px one goes on.
        if (adapterView == null || headerRefreshing || footerRefreshing || Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0 && isListTop()) {
            pullState = PULL_DOWN;
            headerTV.setText("下拉刷新");
            headerTV.setVisibility(View.VISIBLE);
            return true;
        }
        if (dy < 0 && isListBottom()) {
            pullState = PULL_UP;
            footerTV.setText("上拉加载更多");
            footerTV.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * On release: past the threshold the listener is called, otherwise the tip goes away.
     */
    private void endPull(int dy) {
        if (pullState == PULL_DOWN) {
            // With a 120 px threshold, a release at dy 150 starts the refresh, and the tip stays
            // until onHeaderRefreshComplete. A release at dy 80 just hides the tip, as does any
            // release with no listener set.
            if (dy >= threshold && onHeaderRefreshListener != null) {
                headerRefreshing = true;
                headerTV.setText("正在刷新...");
                onHeaderRefreshListener.onHeaderRefresh(this);
            } else {
                headerTV.setVisibility(View.GONE);
            }
        } else if (pullState == PULL_UP) {
            // An upward pull has a negative dy, so it is negated before the comparison.
            if (-dy >= threshold && onFooterRefreshListener != null) {
                footerRefreshing = true;
                footerTV.setText("正在刷新...");
                onFooterRefreshListener.onFooterRefresh(this);
            } else {
                footerTV.setVisibility(View.GONE);
            }
        }
        pullState = PULL_NONE;
    }

    private boolean isListTop() {
        if (adapterView.getChildCount() == 0) {
            // An empty list counts as both top and bottom, so either pull can start on it.
            return true;
        }
        // At the top when the first row is the adapter's first item and its top edge is not above
        // the padding, that is, fully shown.
        return adapterView.getFirstVisiblePosition() == 0
                && adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
    }

    private boolean isListBottom() {
        int count = adapterView.getChildCount();
        if (count == 0) {
            return true;
        }
        // Mirror of isListTop: the adapter's last item is on screen and its bottom edge lies
        // within the padded height.
        return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                && adapterView.getChildAt(count - 1).getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
