/*
 * A ListView whose first row is an XListViewHeader that grows as the user drags down at the top of
 * the list. onTouchEvent tracks the drag, sizes the header and sets its state. Releasing past the
 * header's natural height switches to refreshing and calls onRefresh, and the header stays open at
 * that height until stopRefresh closes it.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新列表：XListViewHeader 总是第 0 行，下拉超过其高度松开即刷新
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉距离与手指移动距离之比 */
    private static final float OFFSET_RATIO = 1.8f;

    private XListViewListener listViewListener;
    private XListViewHeader headerView;
    private int headerHeight;
    private float lastY = -1;
    private float pullHeight;
    private boolean refreshing;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        headerView = new XListViewHeader(context);
        // The header content starts at height 0; its natural height is the pull needed to refresh.
        headerView.getChildAt(0).measure(0, 0);
        headerHeight = headerView.getChildAt(0).getMeasuredHeight();
        addHeaderView(headerView);
    }

    public void setXListViewListener(XListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    /**
     * Loading more is driven by the callers' own onScroll, so the list adds no footer for it.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerView.setState(XListViewHeader.STATE_NORMAL);
            headerView.setVisiableHeight(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // −1 means there is no reference point yet. lastY is seeded from the first event seen, in
        // case this view did not receive the ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger travel is divided by OFFSET_RATIO: a 90 px move grows the header by 50
                // px.
                float deltaY = (ev.getRawY() - lastY) / OFFSET_RATIO;
                lastY = ev.getRawY();
                // A pull starts only at the top of the list and never while refreshing. Once the
                // header is open, upward moves shrink it back toward 0.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pullHeight > 0 || deltaY > 0)) {
                    pullHeight = Math.max(0, pullHeight + deltaY);
                    headerView.setVisiableHeight((int) pullHeight);
                    headerView.setState(pullHeight > headerHeight ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                }
                break;
            default:
                // This branch covers ACTION_UP, ACTION_CANCEL and any other action: the drag ends
                // and the pull is resolved.
                lastY = -1;
                if (pullHeight > headerHeight) {
                    refreshing = true;
                    headerView.setState(XListViewHeader.STATE_REFRESHING);
                    headerView.setVisiableHeight(headerHeight);
                    if (listViewListener != null) {
                        listViewListener.onRefresh();
                    }
                } else if (pullHeight > 0) {
                    headerView.setVisiableHeight(0);
                }
                pullHeight = 0;
                break;
        }
        // The base ListView still gets every event, so ordinary scrolling keeps working alongside
        // the pull.
        return super.onTouchEvent(ev);
    }
}
