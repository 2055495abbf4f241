/*
 * Shows the files of one folder, chosen by entryIndex, reusing ExploreFolder's views, editor, back
 * handling and result handling. It keeps the index in the intent and the saved state, loads
 * through loadFilesTask instead of loadTask, and opens a picture or video viewer on a click.
 * Unlike the folder list, an empty folder closes the screen with RESULT_OK on both sides.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.NormalApi;
import com.valvatec.api.SafeApi;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.model.FolderEntry;

public class ExploreSingleFolder extends ExploreFolder {
	FolderEntry folder;
	
	@Override protected boolean showHelp() {
		return false;
	}	
	
	@Override protected int getNavigationIcon() {
		return R.drawable.ic_action_back_dark;
	}
	
	/**
	 * Position of the folder in the API's entry list; it defaults to 0 when the extra is missing.
	 */
	int entryIndex;
	
	@Override protected void readIntent(Intent intent) {
		super.readIntent(intent);
		
		entryIndex = intent.getIntExtra("entry", 0);
	}
	
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt("entry", entryIndex);
	}
	
	@Override protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		
		entryIndex = savedInstanceState.getInt("entry");
	}

	private Runnable loadFilesTask = new Runnable() {
		@Override public void run() {
			if(fileEditor.isReleased())
				return;
			
			loadingBar.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
	    	try {
	    		// The safe side also filters by the mode byte; any exception from these calls goes
	    		// to the catch below.
	    		folder = normal ? NormalApi.getInstance(getApplicationContext()).getEntry(entryIndex)
	    				: SafeApi.getInstance(getApplicationContext()).getEntry(getMode(), entryIndex);
	    		itemCount = folder.getFiles().size();
		    	// An empty folder, for example after its last file was removed, ends the screen on
		    	// either side.
		    	if(itemCount == 0)
		    		throw new RuntimeException();
		    	
		    	fileEditor.setItemCount(itemCount);
		    	fileEditor.update();
		    	
		    	((TextView)findViewById(R.id.title)).setText(folder.name);
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
	    		setResult(RESULT_OK);
	    		finish();
	    		return;
	    	}
	    	
	    	Utils.notifyDataChanged(gridView);
		}
	};

	/**
	 * super is not called, so there is no add button and no launch counter here. Nulling addButton
	 * makes the selection callbacks skip it. The normal side calls reset before loadFolders.
	 */
	@Override protected void reloadData() {
		lockView.setLock(true);
		addButton = null;
		itemCount = 0;
		if(normal) {
			NormalApi.getInstance(this).reset();
			NormalApi.getInstance(this).loadFolders(getMode(), loadFilesTask);
		}
    	else {
    		SafeApi.getInstance(this).loadFolders(loadFilesTask);
    	}
	}

	@Override protected void setupAdapter() {
		gridView.setAdapter(new ListAdapter(new CListViewScroller(gridView), R.layout.grid_item_file));
	}

	@Override public void onItemClick(int index) {
		// Passes the folder index, file index, name and id to the viewer; the 1001 return reloads
		// this folder.
		startActivityForResult(new Intent(this, video ? VideoViewer.class : PictureViewer.class).putExtra("normal", normal).putExtra("entry", entryIndex)
				.putExtra("file", index).putExtra("name", folder.getFileName(index)).putExtra("id", folder.getId(index)), 1001);
	}	
	
	class ListAdapter extends MediaListAdapter {
		public ListAdapter(CListViewScroller scroller, int layout) {
			super(scroller, layout);
		}
	}
	
	/**
	 * Gives the editor the index of the folder it works on.
	 */
	@Override public int getEntryIndex() {
		return entryIndex;
	}
	
	@Override public boolean canSelectAll() {
		return false;
	}
}
