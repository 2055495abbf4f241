package com.valvatec.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.valvatec.api.MediaCore;
import com.valvatec.api.NormalApi;
import com.valvatec.api.SafeApi;
import com.valvatec.model.FolderEntry;

/**
 * Shows the picture of the extras: file "file" of folder "entry", of the gallery when "normal" is
 * set, else of the vault; "name" is the title.
 */
public class PictureViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(getFilePath(this, 0)));
        setContentView(image);
    }

    static String getFilePath(Activity activity, int type) {
        Intent intent = activity.getIntent();
        activity.setTitle(intent.getStringExtra("name"));
        boolean normal = intent.getBooleanExtra("normal", false);
        FolderEntry entry = normal ? NormalApi.getInstance(activity).getEntry(intent.getIntExtra("entry", 0))
                : SafeApi.getInstance(activity).getEntry(type, intent.getIntExtra("entry", 0));
        String path = entry.getPath(intent.getIntExtra("file", 0));
        return normal ? path : MediaCore.getHiddenPath(path);
    }
}
