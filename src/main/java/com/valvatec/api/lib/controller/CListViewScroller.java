package com.valvatec.api.lib.controller;

import android.widget.AbsListView;

import com.valvatec.api.lib.Utils;

/**
 * Tells the list's adapter whether the list is flinging, so that costly loads wait; when the
 * fling ends the visible rows are bound again.
 */
public class CListViewScroller implements AbsListView.OnScrollListener {

    boolean running;
    public final AbsListView list;

    public CListViewScroller(AbsListView list) {
        this.list = list;
        list.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean wasRunning = running;
        running = scrollState == SCROLL_STATE_FLING;
        if (wasRunning && !running)
            Utils.notifyDataChanged(view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
