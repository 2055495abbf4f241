/*
 * Lists the files held by one folder entry, chosen by the index the folder list passes as the
 * entry extra. It reuses the parent activity but replaces its loader and adapter. loadEntries runs
 * loadTask through SafeApi.loadFolders, and loadTask reads getEntry(2, entryIndex) and sizes the
 * editor to that entry's file count. A folder that is empty or fails to load closes the screen
 * with RESULT_OK, so the parent reloads its list.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.SafeApi;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.model.FolderEntry;

public class ExploreCommonSingleFolder extends ExploreCommonFolder
{

	FolderEntry folderEntry;
	int entryIndex;
	// Loads the files of the selected folder; closes the screen if it is empty or fails
	private Runnable loadTask = new Runnable() {

		@Override
		public void run() {
			listView.setVisibility(View.VISIBLE);
			try {
				folderEntry = SafeApi.getInstance(getApplicationContext()).getEntry(2, entryIndex);
				entryCount = folderEntry.getFiles().size();
				// An empty folder is sent through the catch so it takes the same close path as a
				// failure.
				if (entryCount == 0)
					throw new RuntimeException();
				((TextView) findViewById(R.id.title)).setText(folderEntry.name);
				editor.clearSelection();
				editor.setItemCount(entryCount);
			} catch (Exception e) {
				e.printStackTrace();
				// RESULT_OK is set even on failure; the parent reloads on request code 1000 either
				// way.
				setResult(RESULT_OK);
				finish();
				return;
			}
			Utils.notifyDataChanged(listView);
			progressBar.setVisibility(View.GONE);
		}
	};

	@Override
	protected boolean showHelp()
	{
		return false;
	}

	@Override
	protected int getNavigationIcon()
	{
		return R.drawable.ic_action_back_dark;
	}

	@Override
	protected void readIntent(Intent intent)
	{
		super.readIntent(intent);
		entryIndex = intent.getIntExtra("entry", 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("entry", entryIndex);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState)
	{
		super.restoreState(savedInstanceState);
		// entryIndex is saved and restored under the same key the intent uses, so a recreated
		// screen reopens the same folder.
		entryIndex = savedInstanceState.getInt("entry");
	}

	@Override
	protected void loadEntries()
	{
		lockView.setLock(true);
		// With addButton null, the parent's selection callbacks skip the add button. Setting
		// entryCount to 0 keeps the list empty until loadTask fills it.
		addButton = null;
		entryCount = 0;
		SafeApi.getInstance(this).loadFolders(loadTask);
	}

	@Override
	protected void setupAdapter()
	{
		listView.setAdapter(new CListViewAdaptor(new CListViewScroller(
				listView), R.layout.list_item_dir) {

			@Override
			protected void bindView(int pos, Object holder, boolean asyncMode) {
				ViewHolder viewholder = (ViewHolder) holder;
				viewholder.icon
						.setImageResource(R.drawable.ic_action_view_as_list);
				String s = folderEntry.getPath(pos);
				// Keeps only the last path segment: for dir/sub/a.txt, lastIndexOf gives 7 and the
				// name is a.txt. A path with no slash gives -1 + 1 = 0, which keeps the whole
				// string.
				viewholder.appName.setText(s.substring(s.lastIndexOf('/') + 1));
				if (editor.isSelected(pos))
					viewholder.encrypted.setVisibility(View.VISIBLE);
				else
					viewholder.encrypted.setVisibility(View.GONE);
			}

			@Override
			protected Object createHolder(View view) {
				return new ViewHolder(view);
			}

			@Override
			public int getCount() {
				return entryCount;
			}
		});
	}

	@Override
	public void onItemClick(int pos)
	{
	}

	@Override
	public int getEntryIndex()
	{
		return entryIndex;
	}

	@Override
	public boolean canSelectAll()
	{
		// Select-all is turned off for a single folder, while the folder list allows it.
		return false;
	}

}
