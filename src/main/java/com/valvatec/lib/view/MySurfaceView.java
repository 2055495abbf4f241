/*
 * A SurfaceView that, on request, opens a camera, shows its preview on this view's surface, and
 * one second later takes a single picture and writes it as a JPEG to a given path. takePhotoAsync
 * opens the camera and starts the preview on a new thread. The capture is posted through the
 * view's Handler, so the view must be attached. The camera field is shared by that thread, the
 * delayed runnable, the picture callback and surfaceDestroyed, and releaseCamera is the only place
 * that sets it back to null. The shutter sound pool lives from surfaceCreated until
 * surfaceDestroyed.
 */
package com.valvatec.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.applock.security.password.pro.space.R;
import com.valvatec.lock.meta.Pref;

import java.io.FileOutputStream;
import java.util.List;

// 用于打开（前置）摄像头预览并拍照的 SurfaceView
public class MySurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * The open camera, or null when none is held; openCamera sets it and only releaseCamera clears
     * it.
     */
    Camera camera;

    // 拍照时使用到的声音组件
    SoundPool soundPool;
    // 声音资源id
    int soundId;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Every constructor registers this view for its own surface callbacks, so the sound pool
        // is created and the camera released together with the surface.
        registerHolderCallback();
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        registerHolderCallback();
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerHolderCallback();
    }

    public MySurfaceView(Context context) {
        super(context);

        registerHolderCallback();
    }

    private void registerHolderCallback() {
        getHolder().addCallback(this);
    }


    /**
     * Returns at once; the camera is opened and the preview started on a new background thread,
     * and the file is written later from the camera callback. Nothing happens when openCamera
     * returns false, for example when the intruder preference is off.
     */
    public void takePhotoAsync(final String picPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (openCamera())
                    startPreviewAndCapture(picPath);
            }
        }).start();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // surfaceDestroyed sets soundPool back to null, so each new surface builds one pool with a
        // single stream on the music channel and loads the shutter sound into it once.
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.shutter, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // The whole teardown is wrapped so that a failure while unloading the sound or releasing
        // the camera is only logged.
        try {
            if (soundPool != null) {
                soundPool.unload(soundId);
                soundPool.release();
                soundPool = null;
            }
            releaseCamera();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the intruder preference is on and a camera opened. With more than one
     * camera, CAMERA_FACING_FRONT is passed as the camera id; otherwise the default camera is
     * opened. Any exception or error is logged and makes the result false.
     */
    boolean openCamera() {
        boolean ret = true;
        if (Pref.isIntruderEnabled()) {
            try {
                if (Camera.getNumberOfCameras() > 1) {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else {
                    camera = Camera.open();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Runs on the background thread started by takePhotoAsync, with camera already opened by
     * openCamera. If getHandler returns null because the view is detached, the exception falls to
     * the catch below and the camera is released.
     */
    void startPreviewAndCapture(final String picPath) {
        try {
            Camera.Parameters parameters = camera.getParameters();

            // Two steps pick the size: first a 4:3 size with height nearest 320, then the tallest
            // size of that same shape. For example, with 1600x1200, 640x480, 320x240 and 1280x720,
            // the first step gives 320x240 (diff 80) and the second gives 1600x1200.
            final Camera.Size pictureSize = findMatchingPictureSize(camera,
                    findOptimalPreviewSize(parameters
                            .getSupportedPictureSizes(), 240, 320));
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            camera.setParameters(parameters);

            // The preview has to run on this view's holder before takePicture is called.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();

            // 延时一秒后拍照
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The shutter fires 1000 ms after the preview starts, unless the surface was
                    // destroyed meanwhile and released the camera. The picture callback releases
                    // the camera so that a later takePhotoAsync can open it again.
                    if (camera == null)
                        return;
                    camera.takePicture(new Camera.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            // The shutter sound plays only on API 17 and up, and only while the
                            // surface still holds the pool.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && soundPool != null) {
                                soundPool.play(soundId, 100f, 100f, 0, 0, 1);
                            }

                        }
                    }, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // Saved upright: the front camera's picture is turned by its
                            // orientation.
                            try {
                                Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                                // The front camera's orientation is applied only when more than
                                // one camera exists, which matches the branch in openCamera that
                                // chose the front camera.
                                if (Camera.getNumberOfCameras() > 1) {
                                    Camera.CameraInfo info = new Camera.CameraInfo();
                                    Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
                                    photo = rotateBitmap(photo, info.orientation);
                                }
                                // try-with-resources closes the file even if compress throws. JPEG
                                // quality is 90.
                                try (FileOutputStream out = new FileOutputStream(picPath)) {
                                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                }
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            // This runs whether or not decoding and saving succeeded.
                            releaseCamera();
                        }
                    });
                }
            }, 1000L);

        } catch (Exception | Error e) {
            // Any failure before the capture is posted is logged and frees the camera, so a later
            // takePhotoAsync can open it again.
            e.printStackTrace();
            releaseCamera();
        }
    }

    /**
     * Synchronized because the background thread, the delayed UI runnable, the picture callback
     * and surfaceDestroyed can all reach it. Setting camera to null makes a second call do
     * nothing.
     */
    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //按指定角度旋转，并回收原图（createBitmap 原样返回原图时不回收）
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        // Filtering smooths the rotated pixels. A turn of 90 or 270 swaps the sides, for example
        // 640x480 becomes 480x640.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (rotatedBitmap != bitmap)
            bitmap.recycle();
        return rotatedBitmap;
    }

    // 取宽高比与目标一致的最大尺寸，没有则取高度最大的尺寸
    private Camera.Size findMatchingPictureSize(Camera camera,
                                                Camera.Size idealSize) {
        if (camera == null) {
            return null;
        }

        List<Camera.Size> pictures = camera.getParameters()
                .getSupportedPictureSizes();

        // A 0x0 sentinel; its zero height later signals that no supported size had the target
        // shape.
        Camera.Size newSize = camera.new Size(0, 0);
        // Sizes whose width/height ratio is within 0.01 of the target count as the same shape. A
        // 320x240 target gives 1.333, so 1600x1200 matches but 1280x720 at 1.778 does not.
        double aimFactor = (double) idealSize.width / idealSize.height;
        double factor = 0;
        for (Camera.Size size : pictures) {
            factor = (double) size.width / size.height;

            if (Math.abs(factor - aimFactor) > 0.01f) {
                continue;
            }

            if (size.height > newSize.height) {
                newSize = size;

            }
        }

        // If the supported list is empty, both loops are skipped and the 0x0 sentinel is returned.
        if (newSize.height == 0) {
            for (Camera.Size size : pictures) {

                if (size.height > newSize.height) {
                    newSize = size;
                }
            }
        }

        return newSize;
    }

    /**
     * Keeps, among sizes within 0.01 of the fixed 4:3 ratio, the one whose height is closest to
     * the height argument. Because the comparison is strict, the earlier of two equally close
     * sizes wins. Returns null for a null or empty list.
     */
    protected Camera.Size findOptimalPreviewSize(List<Camera.Size> sizes,
                                                 int width, int height) {
        final double ASPECT_TOLERANCE = 0.01;
        double targetRatio = (double) 4 / 3;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = height;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {

            // This second pass ignores shape. For example, with only 1280x720 and 1920x1080 and a
            // target of 320, 1280x720 wins with a diff of 400.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }

}
