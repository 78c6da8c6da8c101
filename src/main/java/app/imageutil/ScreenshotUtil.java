/*
 * Captures the activity's screen to a PNG named by the current Unix time in seconds. The file goes
 * in a folder named after the app label, under external storage when it is mounted and under the
 * cache directory otherwise. The media scanner is then asked to index it. SdkUtils does the
 * capture and encoding, and the bitmap is recycled whether or not saving succeeds.
 */
package app.imageutil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import app.sdk.core.SdkUtils;

import java.io.File;
import java.io.IOException;

/**
 * 保存屏幕截图到外部存储(或缓存目录)下以应用名命名的文件夹中
 */
public class ScreenshotUtil {

    /**
     * The IOException comes from createNewFile; capture failures are caught further down.
     */
    static public void saveScreenshot(final Activity activity) throws IOException {
        String appName = "";
        final PackageManager packageManager = activity.getPackageManager();
        try {
            final ApplicationInfo appInfo = packageManager.getPackageInfo(activity.getPackageName(), 0).applicationInfo;
            // If the package lookup fails, the label stays empty and the file goes straight into
            // the storage root.
            appName = appInfo.loadLabel(activity.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Because names use whole seconds, two calls within the same second target the same file.
        final String fileName = System.currentTimeMillis() / 1000L + ".png";
        String storagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("swl", "recAudioPath1 = " + storagePath);
        } else {
            storagePath = activity.getCacheDir().getPath();
            Log.i("swl", "recAudioPath2 = " + storagePath);
        }
        final String screenshotFolder = storagePath + "/" + appName + "/";
        final File screenshotFolderFile = new File(screenshotFolder);
        if (!screenshotFolderFile.exists()) {
            screenshotFolderFile.mkdirs();
        }
        final File screenshotFile = new File(screenshotFolder, fileName);
        if (!screenshotFile.exists()) {
            // The empty file is created before capture, so a failed capture leaves a zero-length
            // PNG behind.
            screenshotFile.createNewFile();
        }
        Bitmap bitmap = null;
        try {
            bitmap = SdkUtils.captureActivityScreen(activity);
            SdkUtils.saveBitmapToFile(bitmap, screenshotFile);
        } catch (Exception e) {
            // Capture and save errors are only logged; the method still logs success and
            // broadcasts the scan.
            Log.e("Falcon", "Unable to take screenshot to file " + screenshotFile.getAbsolutePath() + " of activity " + activity.getClass().getName(), e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        Log.d("Falcon", "Screenshot captured to " + screenshotFile.getAbsolutePath());
        final Uri data = Uri.fromFile(screenshotFile);
        // ACTION_MEDIA_SCANNER_SCAN_FILE makes the new image visible to gallery apps.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }
}
