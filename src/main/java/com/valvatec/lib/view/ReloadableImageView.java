/*
 * An ImageView that shows a thumbnail from ImageMaster's bitmap cache. On a cache miss it queues
 * itself with one of three loaders: normal thumbnail, safe thumbnail or app icon. The loader reads
 * path, id, file type and size back through the LoadingNotifiable methods, so the fields set by
 * the latest load call are the ones it sees. onImageLoaded posts the finished bitmap to the UI
 * thread and fades it in.
 */
package com.valvatec.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.applock.security.password.pro.space.R;
import com.valvatec.api.lib.io.ImageMaster;
import com.valvatec.api.lib.io.LoadIconFromApp;
import com.valvatec.api.lib.io.LoadNormalThumbnail;
import com.valvatec.api.lib.io.LoadSafeThumbnail;
import com.valvatec.lock.App;

public class ReloadableImageView extends ImageView implements LoadIconFromApp.LoadingNotifiable {

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ReloadableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
        initAnimation();
	}

	public ReloadableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        initAnimation();
	}

	public ReloadableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initAnimation();
	}

	public ReloadableImageView(Context context) {
		super(context);
        initAnimation();
	}

    /**
     * Loaded once in every constructor and replayed by onImageLoaded each time a bitmap arrives.
     */
    private void initAnimation() {
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);

    }

	/**
	 * id, file type and path are stored before the null check because the loader reads them back
	 * through the getters. The cached bitmap, or null on a miss, is set at once, so a reused view
	 * does not keep showing its previous image while loading.
	 */
	public void loadImageWithId(final String imagePath, final long id, final int fileType, final boolean loadIfMissing) {
        this.id = id;
        this.fileType = fileType;
        this.imagePath = imagePath;

        if (imagePath == null) {
            setImageDrawable(null);
            return;
        }

        Bitmap bp = ImageMaster.getCachedBitmap(imagePath);
        setImageBitmap(bp);
        // When loadIfMissing is false, only the cache is used and no load is queued.
        if (bp == null && loadIfMissing) {
            LoadNormalThumbnail.getInstance().load(this);
        }
	}

	/**
	 * Same cache-then-queue flow as loadImageWithId, but it leaves id and file type as they were
	 * and queues on LoadSafeThumbnail.
	 */
	public void loadSafeImage(final String imagePath,
			final boolean loadIfMissing) {

        this.imagePath = imagePath;

        if (imagePath == null) {
            setImageDrawable(null);
            return;
        }

		Bitmap bp = ImageMaster.getCachedBitmap(imagePath);

		setImageBitmap(bp);

		if (bp == null && loadIfMissing)
			LoadSafeThumbnail.getInstance().load(this);
	}

	
	public void loadIconImage(final String imagePath,
			final boolean loadIfMissing) {

        this.imagePath = imagePath;


		// Same cache-then-queue flow, queued on LoadIconFromApp.
		Bitmap bp = ImageMaster.getCachedBitmap(imagePath);

		setImageBitmap(bp);

		if (bp == null && loadIfMissing)
			LoadIconFromApp.getInstance().load(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions thrown while the superclass draws are logged instead of propagated.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    String imagePath;

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public Point getThumbnailSize() {
        // Requested thumbnail size, 114 as x and 96 as y.
        return new Point(114, 96);
    }

    Animation fadeInAnimation;
    int fileType;

    @Override
    public int getFileType() {
        return fileType;
    }

    @Override
    public void onImageLoaded(final Bitmap bitmap) {
        // Posted to the UI thread so it can be called from any thread. A null bitmap clears the
        // image without animating.
        App.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(bitmap);

                if (bitmap != null) {
                    startAnimation(fadeInAnimation);
                }
            }
        });
    }



    @Override
    public long getIdLong() {
        return id;
    }

    long id;
}
