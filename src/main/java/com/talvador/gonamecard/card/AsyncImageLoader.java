/*
 * Loads bitmaps by URL through one shared, lazily created loader. It checks an in-memory map of
 * soft references first, then a temp file named after the URL's hash, and only then hands an
 * ImageDownloadTask to a fixed thread pool. Cache and file hits call the callback synchronously on
 * the caller's thread. The first getInstance call fixes the application context and pool size,
 * since both are held in static state.
 */
package com.talvador.gonamecard.card;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvador.gonamecard.util.Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {
    static Context appContext;
    private static AsyncImageLoader instance;
    /**
     * Maps String.valueOf(url.hashCode()) to a SoftReference of the decoded bitmap. The garbage
     * collector may clear entries, so a key can be present while its bitmap is gone.
     */
    HashMap imageCache;
    private ExecutorService executor;

    private AsyncImageLoader(Context context, int threadCount) {
        appContext = context.getApplicationContext();
        imageCache = new HashMap();
        executor = Executors.newFixedThreadPool(threadCount);
    }

    final void saveBitmapToTemp(Bitmap bitmap, String name) {
        if (bitmap == null || name == null)
            return;
        File temp = Util.getTempFile(appContext, name);
        byte[] bytes = Util.BitmapToBytes(bitmap);
        Util.saveDataToTempFile(appContext, temp, bytes);
    }

    public static AsyncImageLoader getInstance(Context context) {
        return getInstance(context, 5);
    }

    /**
     * threadCount only matters on the call that creates the instance; later calls return that
     * instance unchanged. A null context is accepted once appContext has been set.
     */
    public static AsyncImageLoader getInstance(Context context, int threadCount) {
        if (appContext == null && context == null)
            throw new IllegalArgumentException(
                    "AsyncImageLoader getInstance needs context");
        if (instance == null)
            instance = new AsyncImageLoader(context, threadCount);
        return instance;
    }

    public void LoadBitmap(String url, ImageLoadedCallback callback) {
        if (url == null || url.equals("")) {
            if (callback != null)
                callback.imageLoadFailed(0, "image url is null!");
            return;
        }
        // Example: a URL whose hashCode is -123 is cached under "-123" and read from or written to
        // the temp file of that name, so URLs with equal hash codes share one entry.
        String fileName = String.valueOf(url.hashCode());
        SoftReference softReference;
        Bitmap bitmap;
        File file;
        if (imageCache.containsKey(fileName)) {
            softReference = (SoftReference) imageCache.get(fileName);
            bitmap = (Bitmap) softReference.get();
            // A cleared soft reference falls through to the temp-file check instead of failing.
            if (bitmap != null) {
                if (callback != null)
                    callback.imageLoaded(url, bitmap);
                return;
            }
        }
        file = Util.getTempFile(appContext, String.valueOf(fileName));
        if (file.exists()) {
            bitmap = Util.fileToBitmap(file.getAbsolutePath());
            if (bitmap != null) {
                if (callback != null)
                    callback.imageLoaded(url, bitmap);
                imageCache.put(fileName, new SoftReference(bitmap));
                return;
            }
        }
        executor.execute(new ImageDownloadTask(this, callback, fileName, url));
    }

    /**
     * Only the in-memory map is cleared; temp files written earlier remain and LoadBitmap will
     * decode them again.
     */
    public void release() {
        imageCache.clear();
    }

    public interface ImageLoadedCallback {

	public abstract void imageLoaded(String url, Bitmap bitmap);

	public abstract void imageLoadFailed(int imageLevel, String url);

    }
}
