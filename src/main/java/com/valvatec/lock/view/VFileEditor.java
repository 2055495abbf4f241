package com.valvatec.lock.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.Utils;
import com.valvatec.lock.AbsActivity;
import com.valvatec.lock.HandleFileService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Selection over a screen's list: a long press starts it, taps then toggle items, and the title
 * bar's select-all marks every item. Its encrypt button hides (normal side) or unhides (safe side)
 * the selection through HandleFileService and shows the service's progress. Outside a selection a
 * tap opens the item.
 */
public class VFileEditor implements ServiceConnection {

    public interface IFileEditorTarget {
        /** 0 pictures, 1 videos, 2 other files. */
        byte getMode();

        /** True on the normal side, where the selection is hidden; false where it is unhidden. */
        boolean allowsEdit();

        /** True on a list of folders, false on the files of the folder getEntryIndex(). */
        boolean canSelectAll();

        boolean isSearchEnabled();

        int getEntryIndex();

        void onItemClick(int index);

        void onSelectionStarted();

        void onSelectionEnded();

        /** Files were moved. Not onContentChanged: Activity's setContentView calls that one. */
        void markChanged();
    }

    final Activity activity;
    final IFileEditorTarget target;
    final AbsListView list;
    final AbsActivity.LockView lockView;
    boolean[] selects = new boolean[0];
    boolean selecting, released;
    ProgressDialog progress;
    Messenger service;
    /** Starts the service's task once bound; null when none is running. */
    Runnable task;

    /** Receives the service's messages: what 5 progress, 3 cancelled, 4 finished. */
    final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (released)
                return;
            if (msg.what == 5) {
                progress.setMax(msg.arg2 & 0xFFFFFF);
                progress.setProgress(msg.arg1);
                return;
            }
            send(4);
            activity.unbindService(VFileEditor.this);
            task = null;
            progress.dismiss();
            ArrayList<String> fails = msg.getData().getStringArrayList("fails");
            if (fails != null) {
                MessageBox.Data data = new MessageBox.Data();
                data.titleId = R.string.hide_fail;
                data.message = TextUtils.join("\n", fails);
                MessageBox.show(activity, data);
            }
            target.markChanged();
            endSelection();
        }
    });

    /**
     * The view is any view of the screen; the list and the title bar's controls are found from it.
     */
    public VFileEditor(View view, IFileEditorTarget target) {
        this.target = target;
        activity = (Activity) view.getContext();
        View root = view.getRootView();
        list = (AbsListView) root.findViewById(R.id.abs_list);
        lockView = (AbsActivity.LockView) root.findViewById(R.id.lock);
        root.findViewById(R.id.search_button).setVisibility(target.isSearchEnabled() ? View.VISIBLE : View.GONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selecting)
                    toggle(position);
                else
                    VFileEditor.this.target.onItemClick(position);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startSelection();
                toggle(position);
                return true;
            }
        });
        View all = root.findViewById(R.id.select_all);
        all.setVisibility(target.canSelectAll() ? View.VISIBLE : View.GONE);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelection();
                Arrays.fill(selects, true);
                Utils.notifyDataChanged(list);
            }
        });
        root.findViewById(R.id.encrypt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encrypt();
            }
        });
    }

    void startSelection() {
        if (!selecting) {
            selecting = true;
            lockView.setLock(false);
            target.onSelectionStarted();
        }
    }

    void endSelection() {
        selecting = false;
        Arrays.fill(selects, false);
        lockView.setLock(true);
        target.onSelectionEnded();
        Utils.notifyDataChanged(list);
    }

    void toggle(int position) {
        selects[position] = !selects[position];
        Utils.notifyDataChanged(list);
    }

    /**
     * Hands the selection to HandleFileService once bound to it, so that its progress and result
     * come back here.
     */
    void encrypt() {
        int total = 0;
        for (boolean selected : selects)
            if (selected)
                total++;
        if (total == 0)
            return;
        task = task(total, selects.clone());
        progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle(target.allowsEdit() ? R.string.encrypt_title : R.string.decrypt_title);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(3);
                    }
                });
        progress.show();
        activity.bindService(new Intent(activity, HandleFileService.class), this, Context.BIND_AUTO_CREATE);
    }

    /**
     * The service's task: the selected folders, or the selected files of the folder.
     */
    Runnable task(final int total, final boolean[] selected) {
        final ArrayList<Integer> entries = new ArrayList<Integer>();
        final boolean folders = target.canSelectAll();
        if (folders) {
            for (int i = 0; i < selected.length; i++)
                if (selected[i])
                    entries.add(i);
        } else
            entries.add(target.getEntryIndex());
        final int type = target.getMode();
        final boolean hide = target.allowsEdit();
        return new Runnable() {
            @Override
            public void run() {
                HandleFileService.startTask(type, total, selected, hide, folders, entries);
            }
        };
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new Messenger(binder);
        send(0);
        task.run();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    void send(int what) {
        Message msg = Message.obtain(null, what);
        msg.replyTo = client;
        try {
            service.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItemCount(int count) {
        selects = new boolean[count];
    }

    /**
     * Shows the title bar's selection controls while selecting.
     */
    public void update() {
        lockView.setLock(!selecting);
    }

    public boolean isSelected(int position) {
        return position < selects.length && selects[position];
    }

    public void clearSelection() {
        if (selecting)
            endSelection();
    }

    /**
     * Leaves the selection; false when there is none.
     */
    public boolean handleBack() {
        if (!selecting)
            return false;
        endSelection();
        return true;
    }

    public void release() {
        released = true;
        if (task != null)
            activity.unbindService(this);
        if (progress != null)
            progress.dismiss();
    }

    public boolean isReleased() {
        return released;
    }
}
