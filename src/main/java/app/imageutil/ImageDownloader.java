/*
 * Holds the shared state for asynchronous image loading: a synchronized memory cache of soft
 * references keyed by URL, and a thread pool whose ImageDownloadTask jobs fill that cache. Two
 * static helpers convert dp to pixels and redraw a drawable into a bitmap scaled to a target size.
 * ImageSetHandler combines them to fit downloaded images into an 83 dp square.
 */
package app.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提供图片下载功能
 */
public class ImageDownloader {

    /**
     * 用作图像内存缓存
     */
    public Map<String, SoftReference<Drawable>> cache = null;

    public BlockingQueue<Runnable> queue = null;

    /**
     * 线程管理器来控制并发线程的数量
     */
    public ThreadPoolExecutor executor = null;

    /**
     * ImageCallback用来更新一下图片下载完成后，列表或者项目
     */
    public interface ImageCallback {
    }

    /**
     * 改变图片的大小
     */
    public static Drawable scaleDrawable(final Drawable d, final int w, final int h) {
        // Renders at intrinsic size first, then scales. For example, a 200x100 source scaled to
        // w=h=166 gives factors 0.83 and 1.66. A drawable with no intrinsic size (-1) makes
        // createBitmap throw.
        final int widthSrc = d.getIntrinsicWidth();
        final int heightSrc = d.getIntrinsicHeight();
        final int width = d.getIntrinsicWidth();
        final int height = d.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which halves memory; everything else keeps alpha with
        // ARGB_8888.
        final Bitmap.Config cfg = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, cfg);
        final Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        final Matrix matrix = new Matrix();
        final float scaleW = ((float) w) / widthSrc;
        final float scaleH = ((float) h) / heightSrc;
        matrix.postScale(scaleW, scaleH);
        final Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, widthSrc, heightSrc, matrix, true);
        return new BitmapDrawable(resizeBitmap);
    }

    public static int dpToPx(final Context context, final int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates. For example, 83 dp at density 2.0 gives 166 px, and at 1.5 gives 124
        // (124.5 cut down).
        return (int) (dp * scale);
    }

    public ImageDownloader() {
        // Filled from the pool's threads while the main thread reads it.
        cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
        queue = new LinkedBlockingQueue<Runnable>();
        // Because the queue is unbounded, the pool never grows past its 2 core threads; extra
        // tasks wait in the queue, so the maximum of 10 has no effect.
        executor = new ThreadPoolExecutor(2, 10, 180, TimeUnit.SECONDS, queue);
    }

}
