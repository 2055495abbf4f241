package com.valvatec.lock.view;

import android.view.View;

import com.valvatec.lock.HandleFileService;

import java.io.File;
import java.util.List;

/**
 * The selection over the listing of the directory ExploreCommonFile shows: its encrypt button
 * hides the selected files and folders of that directory. Its select-all takes the title bar's
 * select_all over from the onAdd that ExploreCommonFile's injector binds before the editor is made.
 */
public class VCommonFileEditor extends VFileEditor {

    public interface ICommonFileEditorTarget extends IFileEditorTarget {
        File getCurrentFile();

        /** The listing, in the order of MCommonFile.listFiles. */
        List getFileList();
    }

    public VCommonFileEditor(View view, ICommonFileEditorTarget target) {
        super(view, target);
    }

    @Override
    void startSelection() {
        if (!selecting)
            setItemCount(((ICommonFileEditorTarget) target).getFileList().size());
        super.startSelection();
    }

    @Override
    Runnable task(final int total, final boolean[] selected) {
        final File dir = ((ICommonFileEditorTarget) target).getCurrentFile();
        return new Runnable() {
            @Override
            public void run() {
                HandleFileService.startFileTask(total, selected, dir);
            }
        };
    }
}
