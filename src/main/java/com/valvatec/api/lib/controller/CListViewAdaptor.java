package com.valvatec.api.lib.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Inflates the row layout once per row view, keeps the holder that createHolder makes in the
 * view's tag, and binds it with bindView, telling whether the list is flinging.
 */
public abstract class CListViewAdaptor extends BaseAdapter {

    private final CListViewScroller scroller;
    private final int layout;

    public CListViewAdaptor(CListViewScroller scroller, int layout) {
        this.scroller = scroller;
        this.layout = layout;
    }

    protected abstract Object createHolder(View view);

    protected abstract void bindView(int position, Object holder, boolean running);

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            convertView.setTag(createHolder(convertView));
        }
        bindView(position, convertView.getTag(), scroller.running);
        return convertView;
    }
}
