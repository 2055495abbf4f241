/*
 * Shows the folder entries returned by SafeApi.getEntries(2) as a selectable list, with an add
 * button that opens the file browser. loadEntries passes refreshTask to SafeApi.loadFolders.
 * refreshTask stores entries and entryCount for the adapter, resets the VFileEditor selection and
 * toggles the empty tip. The list reloads on markChanged and when the file browser or a folder
 * screen returns, since both are started with request code 1000. Once per calendar day, initViews
 * also shows a dialog and tracks it with a date key in sharedpreferences.
 */
package com.valvatec.lock;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.SafeApi;
import com.valvatec.api.lib.Utils;
import com.valvatec.api.lib.controller.CListViewAdaptor;
import com.valvatec.api.lib.controller.CListViewScroller;
import com.valvatec.lock.view.Help;
import com.valvatec.lock.view.ShowDialogPresenter;
import com.valvatec.lock.view.VFileEditor;
import com.valvatec.lock.view.VFileEditor.IFileEditorTarget;
import com.valvatec.lock.view.sharedpreferences;
import com.valvatec.model.FolderEntry;

import java.util.Calendar;
import java.util.List;

public class ExploreCommonFolder extends AbsActivity
	implements IFileEditorTarget
{

	@InjectView(R.id.abs_list)
	ListView listView;
	@InjectView(R.id.progressBar)
	View progressBar;
	VFileEditor editor;
	@InjectView(R.id.add)
	View addButton;
	List entries;
	boolean changed;
	int entryCount;
	private sharedpreferences prefs;
	@InjectView(R.id.tips)
	View tips;
	@InjectView(R.id.title)
	TextView title;

	// Loads the folder entries and refreshes the list
	Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			try {
				// If this throws, entries keeps its old value but entryCount drops to 0, so the
				// list draws empty and the tip shows.
				entries = SafeApi.getInstance(getApplicationContext()).getEntries(2);
				entryCount = entries.size();
			} catch (Exception e) {
				e.printStackTrace();
				entryCount = 0;
			}
			// Before the adapter redraws, the editor is cleared and given the new count, since
			// bindView asks it which positions are selected.
			editor.clearSelection();
			editor.setItemCount(entryCount);
			tips.setVisibility(entryCount == 0 ? View.VISIBLE : View.GONE);
			Utils.notifyDataChanged(listView);
			progressBar.setVisibility(View.GONE);
		}
	};

	protected void loadEntries()
	{
		addButton.setVisibility(View.VISIBLE);
		SafeApi.getInstance(this).loadFolders(refreshTask);
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1000 is handled and the result code is not checked, so even a
		// cancelled child screen reloads the list.
		if (requestCode == 1000)
		{
			loadEntries();
		}
	}

	@Override
	public void initViews()
	{
		setContentView(R.layout.mat_list_v_nor);
		ButterKnife.inject(this);
		prefs = new sharedpreferences(this);
		// The check below treats a null stored date the same as a new day.
		String last = prefs.getLastDialogDate();
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. The parts are joined with '-', so that no two
		// days give the same key, and compared with the stored key.
		String today = ""+ calendar.get(Calendar.YEAR)+ "-" + (calendar.get(Calendar.MONTH)+1) + "-" +calendar.get( Calendar.DATE);
		// Show the dialog at most once per day
		if(last==null || !last.equals(today))
		{
			ShowDialogPresenter.show(this,null);
			// The date is saved right after the dialog shows, so later launches on the same day
			// skip it.
			prefs.setLastDialogDate(today);
		}

		setupTitle(R.string.hide_file);
		((ImageButton)findViewById(R.id.encrypt)).setImageResource(R.drawable.ic_action_not_secure);
		findViewById(R.id.search_button).setVisibility(View.GONE);
		// The editor must exist before setupAdapter and loadEntries run, since bindView and
		// refreshTask both call it.
		editor = new VFileEditor(lockView, this);
		// The single-folder subclass overrides both calls to swap in its own rows and loader.
		setupAdapter();
		loadEntries();
	}

	@Override
	protected boolean showHelp()
	{
		Help.show(this.helpOverlay,
				this.helpScrollView,
				R.drawable.ic_action_new,
				1,
				R.string.help_add_file,
				R.drawable.ic_menu_edit_help,
				1,
				R.string.help_edit_mode,
				R.drawable.ic_action_select_all_help,
				1,
				R.string.help_select_all_files,
				R.drawable.ic_action_not_secure_help,
				1,
				R.string.help_unlock_file);
		return true;
	}

	protected void setupAdapter()
	{
		listView.setAdapter(new CListViewAdaptor(new CListViewScroller(
			listView), R.layout.list_item_dir) {

			@Override
			protected void bindView(int pos, Object holder, boolean asyncMode)
			{
				// Any position past the current entries list is left unbound.
				if (pos >= entries.size())
				{
					return;
				}
				FolderEntry folderentry = (FolderEntry)entries.get(pos);
				ViewHolder viewholder = (ViewHolder)holder;

				viewholder.icon.setImageResource(R.drawable.ic_action_collection);
				viewholder.appName.setText(folderentry.name);
				if (editor.isSelected(pos))
				{
					viewholder.encrypted.setVisibility(View.VISIBLE);
				} else
				{
					viewholder.encrypted.setVisibility(View.GONE);
				}
			}

			@Override
			protected Object createHolder(View view)
			{
				return new ViewHolder(view);
			}

			@Override
			public int getCount()
			{
				return entryCount;
			}
		});
	}


	@OnClick(R.id.add)
	public void onAdd() {
		Intent i = new Intent(this, ExploreCommonFile.class);
		i.putExtra("normal", true);
		startActivityForResult(i, 1000);
	}

	@Override
	public byte getMode() {
		return 2;
	}

	@Override
	public boolean allowsEdit() {
		return false;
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
		Intent i = new Intent(this, ExploreCommonSingleFolder.class);
		// The list position is passed as the entry index. The single-folder screen reads it back
		// and loads getEntry(2, index).
		i.putExtra("entry", pos);
		startActivityForResult(i, 1000);
	}

	@Override
	public void onSelectionStarted() {
		// The null check matters because the single-folder subclass sets addButton to null.
		if (addButton != null)
			addButton.setVisibility(View.GONE);
	}

	@Override
	public void onSelectionEnded() {
		if (addButton != null)
			addButton.setVisibility(View.VISIBLE);
		// Redraws the rows so bindView re-reads each position's selection state.
		Utils.notifyDataChanged(listView);
	}

	@Override
	public void markChanged() {
		changed = true;
		// Reloading also clears the selection and resizes the editor, through refreshTask.
		loadEntries();
	}

	@Override
	public void onBackPressed() {
		if (editor != null && editor.handleBack())
			return;
		if (changed)
			setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (editor != null)
			editor.release();
		super.onDestroy();
	}

}
