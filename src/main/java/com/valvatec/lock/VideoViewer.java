package com.valvatec.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of the extras, found as PictureViewer finds its picture.
 */
public class VideoViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(PictureViewer.getFilePath(this, 1));
        setContentView(video);
        video.start();
    }
}
