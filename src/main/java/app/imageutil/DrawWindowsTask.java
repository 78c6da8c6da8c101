/*
 * Draws a list of views onto a bitmap through SdkUtils.drawWindows and reports completion through
 * a latch. A waiting thread can await doneLatch and then read error to see whether drawing failed.
 */
package app.imageutil;

import android.graphics.Bitmap;

import app.sdk.core.SdkUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 把视图列表绘制到bitmap上的任务
 */
public final class DrawWindowsTask implements Runnable {
    public final List list;
    public final Bitmap bitmap;
    public final AtomicReference error;
    public final CountDownLatch doneLatch;

    public DrawWindowsTask(List list, Bitmap bitmap, AtomicReference error, CountDownLatch doneLatch) {
        this.list = list;
        this.bitmap = bitmap;
        this.error = error;
        this.doneLatch = doneLatch;
    }

    /**
     * 绘制视图, 出错时记录异常, 最后释放计数
     */
    @Override
    public void run() {
        try {
            SdkUtils.drawWindows(list, bitmap);
        } catch (Exception ex) {
            // Only Exception subclasses are stored; the caller reads them from error after the
            // latch opens.
            error.set(ex);
        } finally {
            // Counting down in finally releases the waiter even when drawing throws.
            doneLatch.countDown();
        }
    }
}
