/*
 * Extends ListView with a pull-down header and a footer that loads more when pulled up or tapped.
 * onTouchEvent turns vertical finger movement into the header's visible height or the footer's
 * bottom margin, and switches their state between 0 and 1 as the thresholds are crossed. On
 * release it enters state 2 and calls the RefreshListener, then one Scroller animates the
 * stretched view back; scrollBack tells computeScroll which view to drive. The list is its own
 * scroll listener, so it can record totalItemCount, and it forwards those events to the client's
 * listener. Callers end the work with stopRefresh or stopLoadMore.
 */
package com.solvanor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with pull-down refresh (header) and pull-up / tap load more (footer). Header and footer
 * states: 0 normal, 1 ready, 2 loading.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int SCROLL_DURATION = 400; // ms
    private static final int PULL_LOAD_MORE_DELTA = 50; // px
    /**
     * Example: an 18 px finger move changes the header height or footer margin by 10 px.
     */
    private static final float OFFSET_RATIO = 1.8f; // pulls move the header at 1/1.8 speed

    /**
     * -1 means there is no reference point yet; it is reset when a gesture ends.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private RefreshListener listener;

    XListViewHeader header;
    /**
     * This is package-visible so it can be assigned outside these methods. It is the height a pull
     * must exceed to become ready or to start a refresh, and the height kept while refreshing.
     */
    int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private XListViewFooter footer;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded = false;

    /**
     * Cached from onScroll; comparing the last visible position with it detects that the footer
     * row is on screen.
     */
    private int totalItemCount;
    // which one the scroller moves back: 0 header, 1 footer
    private int scrollBack;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is needed because the override below only stores the client's listener; without
        // this call the list would get no scroll callbacks of its own.
        super.setOnScrollListener(this);
        header = new XListViewHeader(context);
        // The header is added before any adapter can be set.
        addHeaderView(header);
        footer = new XListViewFooter(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE keeps the header's space in the layout, unlike GONE.
        header.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            // Clearing the flag allows a new load to start after re-enabling.
            pullLoading = false;
            footer.show();
            footer.setState(0);
            footer.setOnClickListener(new FooterClickListener(this));
        }
    }

    public void stopRefresh() {
        // The guard makes repeated calls, and calls made while not refreshing, do nothing.
        if (pullRefreshing) {
            pullRefreshing = false;
            header.setState(0);
            resetHeaderHeight();
        }
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footer.setState(0);
        }
    }

    public void setRefreshTime(String time) {
        header.setRefreshTime(time);
    }

    public void setXListViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    void loadMore() {
        // The flag is set before the listener runs, so a stopLoadMore called from inside
        // onLoadMore still resets it.
        pullLoading = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onScrollItem(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // Casting to int drops fractions, so a 1.5 px step adds only 1.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // No change is made while refreshing, so the header keeps state 2 until stopRefresh.
            header.setState(header.getVisibleHeight() > headerHeight ? 1 : 0);
        }
        // Keeps the list pinned to the top while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        if (height == 0) return;
        // While refreshing, a header not pulled past its height stays as it is.
        if (pullRefreshing && height <= headerHeight) return;
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = 0;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The margin grows on an upward pull because onTouchEvent passes -deltaY.
        int height = footer.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footer.setState(height > PULL_LOAD_MORE_DELTA ? 1 : 0);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the reference when the first event seen is not a DOWN, so the first delta is zero
        // rather than measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header path wins when both ends are visible. It runs only while position 0
                // is showing and the header is already open or the finger moves down; otherwise
                // the footer path runs under the mirrored conditions.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            // Covers UP, CANCEL and any other action. A refresh or load starts only when the pull
            // went past its threshold, and both views are then animated back.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && header.getVisibleHeight() > headerHeight) {
                        pullRefreshing = true;
                        header.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // This runs after pullRefreshing is set, so a refresh that was just started
                    // settles at headerHeight instead of 0.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        loadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super still gets every event, so normal list scrolling keeps working during pulls.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == 0) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            // Each frame schedules the next until computeScrollOffset reports that the animation
            // has finished.
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; the list stays registered as its own listener and forwards to this one.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The count comes from the adapter the list wraps, so it includes the header and footer
        // rows.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
