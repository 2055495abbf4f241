package com.valvatec.lock;

import android.view.View;

import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lib.view.ReloadableImageView;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

class IntruderActivity$3 extends CListViewAdaptor {
    final IntruderActivity this$0;
    final ArrayList val$intrudes;

    IntruderActivity$3(IntruderActivity this$0, CListViewScroller scroller, int layout, ArrayList intrudes) {
        super(scroller, layout);
        this.this$0 = this$0;
        this.val$intrudes = intrudes;
    }

    @Override
    protected Object createHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * A record is the intruder's photo and the time it was taken.
     */
    @Override
    protected void bindView(int position, Object holder, boolean running) {
        File photo = (File) val$intrudes.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ((ReloadableImageView) viewHolder.icon).loadImageWithId(photo.getPath(), 0, 0, !running);
        viewHolder.appName.setText(DateFormat.getDateTimeInstance().format(new Date(photo.lastModified())));
    }

    @Override
    public int getCount() {
        return val$intrudes.size();
    }
}
