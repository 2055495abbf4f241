/*
 * Exercises the camera view that photographs intruders. The JpegCamera shadow replaces
 * Camera.takePicture so that every shot hands a 40x30 JPEG to the jpeg callback, which lets the
 * tests check where the saved picture lands and which way up it is. The first test follows the
 * whole path from a usage event, through the Worker's watch and the lock screen, to the photo
 * record and the intruder list. The other tests cover a surface destroyed while a shot is pending,
 * a rotation by zero degrees and a disabled setting. The main looper is advanced by hand with idle
 * and idleFor wherever posted work must run.
 */
package com.valvatec.lib.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ListView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.IntruderApi;
import com.valvatec.lock.IntruderActivity;
import com.valvatec.lock.PatternActivity;
import com.valvatec.lock.Worker;
import com.valvatec.lock.meta.MProfiles;
import com.valvatec.lock.meta.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MySurfaceViewTest.JpegCamera.class)
public class MySurfaceViewTest {

    /** The host's camera, whose picture is a 40x30 JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The shutter and raw callbacks are ignored, so only the jpeg callback receives data, and
         * it gets a null Camera argument.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The picture is 40 wide and 30 tall, so a quarter-turn rotation shows up as a stored
            // file that reads 30 wide and 40 tall.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void lockScreenTakesFrontPhotoUprightIntoRecords() throws Exception {
        // Camera 0 keeps a default CameraInfo, which faces back, and camera 1 faces front with
        // orientation 270, so the view has to search for id 1 instead of taking the first camera.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        // The intruder setting must be on; settingOffOpensNoCamera shows that openCamera refuses
        // without it.
        Pref.setIntruderEnabled(true);
        // The saved profile locks the mail app, so its foreground event below makes the watch
        // start the lock screen.
        MProfiles.save("Default", Arrays.asList("com.example.mail"));
        Robolectric.buildService(Worker.class).create();
        Context app = RuntimeEnvironment.getApplication();
        // The event is stamped 10 ms before now so that it falls inside the recent span the watch
        // reads.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                "com.example.mail", System.currentTimeMillis() - 10, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advancing one second runs the Worker's scheduled watch, which starts the lock screen
        // intent fetched next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        MySurfaceView view = (MySurfaceView) Robolectric.buildActivity(PatternActivity.class, lock).setup().get().findViewById(R.id.camera);
        // Polls up to 200 times, sleeping 10 ms and idling the looper each round, until a record
        // exists and the view has released its camera; the sleep gives background work time while
        // each idle runs posted main-thread callbacks.
        for (int i = 0; i < 200 && (IntruderApi.getIntruders().isEmpty() || view.camera != null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Id 1 proves the front camera was opened.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Bitmap saved = BitmapFactory.decodeFile(IntruderApi.getIntruders().get(0).getPath());
        // A 40x30 shot stored as 30x40 means the front picture was turned upright by a quarter
        // turn.
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertNull(view.camera);

        IntruderActivity screen = Robolectric.setupActivity(IntruderActivity.class);
        assertEquals(2, ((ListView) screen.findViewById(R.id.abs_list)).getCount()); // header, photo
    }

    @Test
    public void surfaceGoneBeforeTheShutterTakesNoPhoto() throws Exception {
        // Only one camera exists here, so no front camera is available to prefer.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Pref.setIntruderEnabled(true);
        Activity screen = Robolectric.setupActivity(Activity.class);
        MySurfaceView view = new MySurfaceView(screen);
        screen.setContentView(view);
        // Lets posted layout and surface work run before the shot is requested.
        shadowOf(Looper.getMainLooper()).idle();
        File photo = new File(screen.getFilesDir(), "p.jpg");
        view.takePhotoAsync(photo.getPath());
        // Waits up to about 2 seconds for the shot's follow-up task to be queued on the main
        // looper, then destroys the surface before that task runs.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++)
            Thread.sleep(10);
        view.surfaceDestroyed(view.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No file means the queued shot was dropped once the surface had gone.
        assertFalse(photo.exists());
    }

    @Test
    public void frontPictureTakenUprightStaysUsable() {
        // Copying with isMutable false gives an immutable bitmap; rotating it by 0 must still
        // return a bitmap that is not recycled.
        Bitmap upright = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(MySurfaceView.rotateBitmap(upright, 0).isRecycled());
    }

    @Test
    public void settingOffOpensNoCamera() {
        // The intruder setting is not enabled in this test, so openCamera returns false even
        // though a camera is present.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MySurfaceView view = new MySurfaceView(Robolectric.setupActivity(Activity.class));
        assertFalse(view.openCamera());
        assertNull(view.camera);
    }
}
