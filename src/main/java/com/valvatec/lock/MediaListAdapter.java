package com.valvatec.lock;

import android.view.View;

import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lib.view.ReloadableImageView;
import com.valvatec.model.FolderEntry;

/**
 * The cells of ExploreFolder's grid: a folder cell (it has a name) shows the folder's first file,
 * its name and count; a file cell (ExploreSingleFolder) shows its file. Thumbnails come from the
 * gallery on the normal side and from the vault on the safe side; a selected cell is marked.
 */
public class MediaListAdapter extends CListViewAdaptor {

    final ExploreFolder activity;

    public MediaListAdapter(CListViewScroller scroller, int layout) {
        super(scroller, layout);
        activity = (ExploreFolder) scroller.list.getContext();
    }

    @Override
    protected Object createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindView(int position, Object holder, boolean running) {
        ViewHolder cell = (ViewHolder) holder;
        FolderEntry entry;
        int file = position;
        if (cell.appName != null) {
            entry = (FolderEntry) activity.items.get(position);
            file = 0;
            cell.appName.setText(entry.name + " (" + entry.count() + ")");
        } else
            entry = ((ExploreSingleFolder) activity).folder;
        if (activity.normal)
            ((ReloadableImageView) cell.icon).loadImageWithId(entry.getPath(file), entry.getId(file), entry.type, !running);
        else
            ((ReloadableImageView) cell.icon).loadSafeImage(entry.getPath(file), !running);
        cell.encrypted.setVisibility(activity.fileEditor.isSelected(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return activity.itemCount;
    }
}
