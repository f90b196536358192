/*
 * Sets the placeholder at once, then downloads and decodes the image on a pool shared by every
 * loader. The bitmap is posted back to the main thread through this loader's handler. A failure is
 * only logged and data that will not decode is ignored; either way the placeholder stays.
 */
package valmeria.com.blogradio.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder in an ImageView at once, then the image fetched from a URL, which is
 * downloaded and decoded off the main thread.
 */
public class ImageLoader {
    /**
     * Static, so at most three downloads run at once across all loaders, and the rest wait in the
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Views may only be changed on the main thread, so finished bitmaps are posted through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, int placeholder, final ImageView imageView) {
        imageView.setImageResource(placeholder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null when the bytes are not an image it can read, and
                    // then the placeholder is kept.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("ImageLoader", url + ": " + e);
                }
            }
        });
    }
}
