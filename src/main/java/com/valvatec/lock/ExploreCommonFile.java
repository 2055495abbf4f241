/*
 * Lets the user browse a directory tree that starts at MCommonFile.root and select entries through
 * a VCommonFileEditor, with this activity as the editor's target. currentDir is the shared state:
 * readIntent or restoreState sets it, onItemClick moves it down, and navigateUp moves it up. Each
 * move runs refreshTask, which reloads files and fileCount for the adapter. A back press goes
 * first to the editor, then up one directory, and closes the screen only at the root, returning
 * RESULT_OK if markChanged ran.
 */
package com.valvatec.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lock.meta.MCommonFile;
import com.valvatec.lock.view.Help;
import com.valvatec.lock.view.VCommonFileEditor;
import com.valvatec.lock.view.VCommonFileEditor.ICommonFileEditorTarget;

import java.io.File;
import java.util.List;

public class ExploreCommonFile extends AbsActivity implements
		ICommonFileEditorTarget {

	@InjectView(R.id.abs_list)
	ListView listView;
	@InjectView(R.id.progressBar)
	View progressBar;
	@InjectView(R.id.title)
	TextView title;

	VCommonFileEditor editor;
	boolean changed;
	int fileCount;
	List files;
	@InjectView(R.id.tips)
	View tips;

	File currentDir;
	boolean normalMode;

	@Override
	protected int getNavigationIcon() {
		return R.drawable.ic_action_back_dark;
	}

	@Override
	protected void readIntent(Intent intent) {
		this.normalMode = intent.getBooleanExtra("normal", false);
		// Every fresh launch starts at the root; restoreState replaces both fields from the keys
		// written in onSaveInstanceState.
		this.currentDir = MCommonFile.root;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("normal", this.normalMode);
		// These keys must match the ones read in restoreState. The File is stored as a
		// Serializable so the browsed directory survives recreation.
		outState.putSerializable("root", this.currentDir);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		this.normalMode = savedInstanceState.getBoolean("normal");
		this.currentDir = (File) savedInstanceState.getSerializable("root");
	}

	// Reloads the list with the contents of currentDir
	Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			// The list and the empty tip are hidden while listing, so neither shows rows from the
			// previous directory.
			listView.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			try {
				files = MCommonFile.listFiles(currentDir);
				fileCount = files.size();
				// For an empty directory, fileCount stays 0 and the list stays hidden, so only the
				// tip shows. The adapter is not notified because nothing in it is visible.
				if (fileCount == 0) {
					progressBar.setVisibility(View.GONE);
					onSelectionEnded();
					tips.setVisibility(View.VISIBLE);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
				return;
			}
			// The adapter reads files and fileCount directly, so it is notified only after both
			// are updated.
			Utils.notifyDataChanged(listView);
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	};

	@OnClick(R.id.select_all)
	public void onAdd() {
		// Opens another instance of this screen with normal set. Request code 1000 is the same one
		// the folder list uses to decide when to reload on return.
		Intent intent = new Intent(this, ExploreCommonFile.class);
		intent.putExtra("normal", true);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected boolean showHelp() {
		Help.show(
				this.helpOverlay,
				this.helpScrollView,
				R.drawable.ic_menu_edit_help,
				1,
				R.string.help_edit_mode,
				R.drawable.ic_action_select_all_help,
				1,
				R.string.help_select_all_files,
				R.drawable.ic_action_secure_help,
				1,
				R.string.help_lock_file);
		return true;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.mat_list_v_nor);
		ButterKnife.inject(this);
		setupTitle(R.string.hide_file);
		findViewById(R.id.search_button).setVisibility(View.GONE);
		lockView.setLock(true);
		editor = new VCommonFileEditor(lockView, this);
		listView.setAdapter(new CListViewAdaptor(new CListViewScroller(
			listView), R.layout.list_item_dir) {

			@Override
			protected void bindView(int position, Object holder, boolean asyncMode) {
				// Position indexes files, and getCount returns fileCount, which refreshTask sets
				// from that same list, so every position falls inside it.
				File file = (File) files.get(position);
				ViewHolder viewholder = (ViewHolder) holder;

				if (file.isDirectory()) {
					viewholder.icon
						.setImageResource(R.drawable.ic_action_collection);
				} else {
					viewholder.icon.setImageResource(R.drawable.ic_action_view_as_list);
				}
				viewholder.appName.setText(file.getName());
				// The encrypted marker is shown only on rows that the editor reports as selected.
				if (editor.isSelected(position)) {
					viewholder.encrypted.setVisibility(View.VISIBLE);
				} else {
					viewholder.encrypted.setVisibility(View.GONE);
				}
			}

			@Override
			protected Object createHolder(View view) {
				return new ViewHolder(view);
			}

			@Override
			public int getCount() {
				return fileCount;
			}
		});

		// Loads the starting directory only after the adapter and editor exist, since bindView
		// reads the editor.
		refreshTask.run();
	}

	@Override
	public byte getMode() {
		// Returns 2, the same value the folder screens pass to getEntries.
		return 2;
	}

	@Override
	public boolean allowsEdit() {
		return true;
	}

	@Override
	public boolean canSelectAll() {
		return true;
	}

	@Override
	public boolean isSearchEnabled() {
		return false;
	}

	@Override
	public int getEntryIndex() {
		return 0;
	}

	@Override
	public void onItemClick(int pos) {
		File file = (File) files.get(pos);
		// A plain file is ignored. A directory click descends into it, titles the screen with its
		// name and a back icon, and relists.
		if (file.isDirectory()) {
			lockView.setLock(true);
			title.setText(file.getName());
			title.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.ic_action_back_dark), null, null,
					null);
			currentDir = file;
			refreshTask.run();
		}
	}

	@Override
	public void onSelectionStarted() {
	}

	@Override
	public void onSelectionEnded() {
	}

	@Override
	public void markChanged() {
		changed = true;
		// Relisting shows the directory as it is now, and changed makes the final back press
		// return RESULT_OK.
		refreshTask.run();
	}

	@Override
	public void onBackPressed() {
		// Order matters here: the editor gets the back press first, then navigateUp, and the
		// screen closes only when both decline.
		if ((this.editor != null && this.editor.handleBack()) || navigateUp()) {
			return;
		}
		if (this.changed) {
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}

	boolean navigateUp() {
		File root = MCommonFile.root;
		// For example, with root /r and currentDir /r/a/b, back goes to /r/a, then to /r, and the
		// third back returns false so the screen can close.
		if (currentDir.getAbsolutePath().equals(root.getAbsolutePath())) {
			return false;
		}
		currentDir = currentDir.getParentFile();
		title.setText(currentDir.getName());
		refreshTask.run();
		return true;
	}

	@Override
	public File getCurrentFile() {
		return currentDir;
	}

	@Override
	public List getFileList() {
		return files;
	}
}
