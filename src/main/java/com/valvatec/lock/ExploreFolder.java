/*
 * Shows a grid of media folders, pictures or videos as chosen by the video flag, from NormalApi or
 * from SafeApi as chosen by the normal flag. initViews binds views, sets the adapter and creates
 * the VFileEditor, then reloadData hands loadTask to the selected API's loadFolders. loadTask
 * reads the entries, passes their count to the editor and refreshes the grid. Any failure there
 * finishes the screen with RESULT_OK. Child screens started with request 1001 come back through
 * handleActivityResult, which marks the result changed and reloads.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.NormalApi;
import com.valvatec.api.SafeApi;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lock.view.Help;
import com.valvatec.lock.view.ShowDialogPresenter;
import com.valvatec.lock.view.VFileEditor;
import com.valvatec.lock.view.sharedpreferences;

import java.util.List;

public class ExploreFolder extends AbsActivity implements VFileEditor.IFileEditorTarget {	
	@InjectView(R.id.main) View root;
	
	@InjectView(R.id.abs_list) GridView gridView;
	@InjectView(R.id.loading) ProgressBar loadingBar;
	@InjectView(R.id.add) View addButton;
	@InjectView(R.id.tips) View tipsTextView;
	
	/**
	 * normal selects NormalApi, editing and the lock icon; otherwise SafeApi with an add button.
	 * video selects videos over pictures, and getMode turns it into the mode byte.
	 */
	boolean normal, video;
	
	VFileEditor fileEditor; 
	List items;
	
	/**
	 * Missing extras default to false, which means the safe side showing pictures.
	 */
	@Override protected void readIntent(Intent intent) {
		normal = intent.getBooleanExtra("normal", false);
		video = intent.getBooleanExtra("video", false);
	}
	
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("normal", normal);
		outState.putBoolean("video", video);
	}
	
	@Override protected void restoreState(Bundle savedInstanceState) {
		normal = savedInstanceState.getBoolean("normal");
		video = savedInstanceState.getBoolean("video");
	}
	
	/**
	 * Picks one of four help layouts from the two flags; only the safe side lists the add item.
	 */
	@Override protected boolean showHelp() {
		if(video) {
			if(normal)
				Help.show(this.helpOverlay, this.helpScrollView, R.drawable.ic_menu_edit_help,  1, R.string.help_edit_mode,
						R.drawable.ic_action_select_all_help, 1, R.string.help_select_all_videos,
						R.drawable.ic_action_secure_help, 1, R.string.help_lock_video);
			else
				Help.show(this.helpOverlay, this.helpScrollView, R.drawable.ic_action_video_new, 1, R.string.help_add_video,
						R.drawable.ic_menu_edit_help,  1, R.string.help_edit_mode,
						R.drawable.ic_action_select_all_help, 1, R.string.help_select_all_videos,
						R.drawable.ic_action_not_secure_help, 1, R.string.help_unlock_video);
		}
		else {
			if(normal)
				Help.show(this.helpOverlay, this.helpScrollView, R.drawable.ic_menu_edit_help,  1, R.string.help_edit_mode,
						R.drawable.ic_action_select_all_help, 1, R.string.help_select_all_photos,
						R.drawable.ic_action_secure_help, 1, R.string.help_lock_photo);
			else
				Help.show(this.helpOverlay, this.helpScrollView, R.drawable.ic_action_new_picture, 1, R.string.help_add_pic,
						R.drawable.ic_menu_edit_help,  1, R.string.help_edit_mode,
						R.drawable.ic_action_select_all_help, 1, R.string.help_select_all_photos,
						R.drawable.ic_action_not_secure_help, 1, R.string.help_unlock_photo);
		}
		
		return true;
	}
	
	int getTitleRes() {
		if(video)
			return normal ? R.string.select_video : R.string.hide_video;
		else
			return normal ? R.string.select_pic : R.string.hide_pic;
	}
	
	@Override public void onBackPressed() {
		// The editor gets the back press first, for example to leave a selection; only when it
		// declines does the screen close, with RESULT_OK if anything changed.
		if(fileEditor == null || !fileEditor.handleBack()) {
			if(resultChanged)
				setResult(RESULT_OK);
			super.onBackPressed();
		}
	}
	
	@Override protected int getNavigationIcon() {
		return normal ? R.drawable.ic_action_back_dark : R.drawable.ic_top_bar_category;
	}
	
	@OnClick(R.id.add) public void onActionAdd() {
		// Opens another ExploreFolder on the normal side for the same media type; its return goes
		// through handleActivityResult and triggers a reload here.
		startActivityForResult(new Intent(this, ExploreFolder.class).putExtra("normal", true).putExtra("video", video), 1001);
	}
	
	/**
	 * Every request and result code leads to a reload; exceptions from reloadData are printed
	 * rather than passed up.
	 */
	@Override protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			resultChanged = true;
			reloadData();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void initViews() {
		setContentView(R.layout.media_grid_view);
		ButterKnife.inject(this);
		
		setupTitle(getTitleRes());

		loadingBar.setVisibility(View.VISIBLE);
		
		ImageButton encrypt = (ImageButton)findViewById(R.id.encrypt);
		encrypt.setImageResource(normal ? R.drawable.ic_action_secure : R.drawable.ic_action_not_secure);
		
		setupAdapter();
		
		// The editor must exist before reloadData, because loadTask dereferences it.
		fileEditor = new VFileEditor(root, this);
		
		reloadData();
	}

	private Runnable loadTask = new Runnable() {
		@Override public void run() {
			// Once onDestroy has released the editor, a late callback stops here instead of
			// touching views.
			if(fileEditor.isReleased())
				return;
			
			loadingBar.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
	    	try {
	    		// The safe side filters entries by the mode byte, 1 for videos and 0 for pictures.
	    		items = normal ? NormalApi.getInstance(getApplicationContext()).getEntries()
	    				: SafeApi.getInstance(getApplicationContext()).getEntries(getMode());
		    	itemCount = items.size();
		    	// On the normal side an empty list is treated as failure: the screen closes with
		    	// RESULT_OK so the caller reloads. The safe side stays, with its tips and add button.
		    	if(itemCount == 0 && normal)
		    		throw new RuntimeException();
		    	
		    	// The editor receives the new count before update runs.
		    	fileEditor.setItemCount(itemCount);
		    	fileEditor.update();
		    	
		    	if(normal)
		    		tipsTextView.setVisibility(View.GONE);
	    	}
	    	catch(Exception e) {
	    		// Any exception, including the empty normal list, closes the screen with RESULT_OK
	    		// and skips the grid refresh.
	    		e.printStackTrace();
	    		setResult(RESULT_OK);
	    		finish();
	    		return;
	    	}
	    	
	    	Utils.notifyDataChanged(gridView);
		}
	};
	
	int itemCount;

	protected void reloadData() {
		// itemCount is zeroed before loading; loadTask sets it again from the entry list.
		itemCount = 0;
		if(normal) {
    		lockView.setLock(true);
			NormalApi.getInstance(this).loadFolders(getMode(), loadTask);
			
			// Dropping the reference makes onSelectionStarted and onSelectionEnded skip the button
			// in normal mode.
			addButton = null;
		}
    	else {
    		addButton.setVisibility(View.VISIBLE);
    		((ImageButton)addButton).setImageResource(video ? R.drawable.ic_action_video_new_bootom : R.drawable.ic_action_new_picture_bootom);
    		
    		SafeApi.getInstance(this).loadFolders(loadTask);
    	}
		
		// reloadData also runs after a selection ends and after a child returns, so each of those
		// raises the stored counter too.
		if(video) {
			// 加密页面启动视频layout
			if(!normal && !preferences.isPromptDisabled()) {
				videoLaunchCount = preferences.getVideoCount();
				videoLaunchCount ++;
				preferences.setVideoCount(videoLaunchCount);
				
				// The dialog shows only on counts 1, 4 and 7; for example a stored 3 becomes 4 and
				// shows it, while a stored 4 becomes 5 and does not.
				if(videoLaunchCount == 1 || videoLaunchCount == 4 || videoLaunchCount == 7)
					ShowDialogPresenter.show(context, "视频界面");
			}
		}
		else {
			// 加密页面启动图片layout
			if(!normal && !preferences.isPromptDisabled()) {
				picLaunchCount = preferences.getPicCount();
				picLaunchCount ++;
				preferences.setPicCount(picLaunchCount);
				
				if(picLaunchCount == 1 || picLaunchCount == 4 || picLaunchCount == 7)
					ShowDialogPresenter.show(context, "图片界面");
			}
			
		}
	}

	int picLaunchCount = 0;
	int videoLaunchCount = 0;
	/**
	 * The launch counters and the prompt-disabled flag come from this store, so they persist
	 * across launches, one counter per media type.
	 */
	sharedpreferences preferences = new sharedpreferences(this);
	
	protected void setupAdapter() {
		// Uses the folder item layout; ExploreSingleFolder overrides this method to use the file
		// layout.
		gridView.setAdapter(new ListAdapter(new CListViewScroller(gridView), R.layout.grid_item_folder));
	}
	
	@Override protected void onPostResume() {
		super.onPostResume();

		// Refreshes the grid on every return to the foreground, not only after a reload.
		Utils.notifyDataChanged(gridView);
	}
	
	class ListAdapter extends MediaListAdapter {
		public ListAdapter(CListViewScroller scroller, int layout) {
			super(scroller, layout);
		}
	}
	
	@Override protected void onDestroy() {
		// fileEditor is null if the screen is destroyed before initViews has run.
		if(fileEditor != null)
			fileEditor.release();

		super.onDestroy();
	}

	/**
	 * The same byte is passed to both APIs and to getEntries.
	 */
	@Override public byte getMode() {
		return video ? (byte) 1 : (byte) 0;
	}

	@Override public boolean allowsEdit() {
		return normal;
	}

	@Override public boolean canSelectAll() {
		return true;
	}

	@Override public void onItemClick(int index) {
		// Opens the tapped folder with the same flags; the return reloads this list.
		startActivityForResult(new Intent(this, ExploreSingleFolder.class).putExtra("video", video).putExtra("normal", normal).putExtra("entry", index), 1001);
	}

	@Override public boolean isSearchEnabled() {
		return false;
	}

	/**
	 * This list is not inside a folder, so the index is fixed at 0.
	 */
	@Override public int getEntryIndex() {
		return 0;
	}

	int selectedIndex;
	boolean resultChanged = false;

	/**
	 * addButton is null on the normal side, so both selection callbacks skip it there.
	 */
	@Override public void onSelectionStarted() {
		if(addButton != null)
			addButton.setVisibility(View.GONE);
	}

	@Override public void onSelectionEnded() {
		if(addButton != null)
			addButton.setVisibility(View.VISIBLE);
		// Ending a selection reloads, because an edit may have changed the entries.
		reloadData();
	}

	/**
	 * A marked change makes onBackPressed return RESULT_OK.
	 */
	@Override public void markChanged() {
		this.resultChanged = true;
	}
}
