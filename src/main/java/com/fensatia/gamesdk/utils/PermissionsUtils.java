/*
 * Runtime-permission helper used as a lazily created singleton: requestPermission stores the
 * caller's IPermissionsResult, appends customPermissions to the requested list, and either reports
 * success at once or asks the system. The hosting Activity must forward its
 * onRequestPermissionsResult to the method of the same name, which reports success when nothing
 * was denied. On a denial, the static showSystemSetting flag decides between reporting refusal and
 * showing a non-cancelable dialog that offers the app settings screen. The callback and the dialog
 * are shared fields, so requestPermission must run before any result method.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionsUtils {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PermissionsUtils permissionsUtils;
    // 是否展示手机系统权限管理界面
    public static boolean showSystemSetting = true;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores every other
     * code.
     */
    private final int mRequestCode = 100;
    // 保存回调意图
    IPermissionsResult mPermissionsResult;
    /**
     * Kept so the dialog is built once and reused until cancelPermissionDialog clears it.
     */
    AlertDialog mPermissionDialog;

    /**
     * Appended after the caller's permissions by insert on every request.
     */
    private String[] customPermissions = {

    };

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 判断是否缺少权限
     *
     * @param context     上下文
     * @param permissions 需要判断的权限数组
     * @return true 不允许 , false 允许
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     *
     * @param context    上下文
     * @param permission 需要判断的权限
     * @return true 不允许 , false 允许
     */
    private static boolean lacksPermission(Context context, String permission) {
        Log.d("gamesdk", "permission: " + permission);
        // Only PERMISSION_DENIED counts as missing.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * 申请权限
     *
     * @param activity 当前Activity
     * @param perms    需要申请的android权限
     * @param listener 申请回调
     */

    public void requestPermission(Activity activity, String[] perms, IPermissionsResult listener) {
        // Merged first, so both the grant check and the system request include the custom entries.
        perms = insert(perms, customPermissions);
        mPermissionsResult = listener;
        // Below API 23 permissions are granted at install time, so success is reported without any
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.passPermissons();
            return;
        }
        List<String> missingPermissions = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, perms[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(perms[i]);
            }
        }
        // When any permission is missing, the whole merged list is requested, not only the missing
        // ones; the system answers through the Activity's onRequestPermissionsResult with code
        // 100.
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, perms, mRequestCode);
        } else {
            listener.passPermissons();
        }
    }

    public void onRequestPermissionsActivityResult() {
        // Reports success without checking any permission, using the callback set by the last
        // requestPermission.
        mPermissionsResult.passPermissons();
    }

    /**
     * 请求权限结果，对应Activity中的onRequestPermissionsResult()方法。
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mRequestCode == requestCode) {
            boolean hasDenied = false;
            // A single denied entry is enough; an empty grantResults array counts as no denial and
            // reports success.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasDenied = true;
                }
            }
            if (hasDenied) {
                // 如果设置了跳转权限提示窗
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(activity);
                } else {
                    LogUtils.d("回调到权限拒绝接口");
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                mPermissionsResult.passPermissons();
                // 全部权限通过，可以进行下一步操作。。。
            }

        }
    }

    /**
     * 跳转到权限设置界面
     */
    public void showSystemPermissionsSettingDialog(final Activity context) {
        final String packageName = context.getPackageName();
        // An existing dialog is reused; its button listeners keep the activity and package name
        // from the call that built it.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("点击【允许】前往设置，手动授予权限。\n\n若不开启，游戏将无法正常运行。")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            // Launched for a result under a separate request code, so the outcome
                            // reaches the Activity's onActivityResult, not
                            // onRequestPermissionsResult.
                            context.startActivityForResult(intent, 11111);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            LogUtils.d("回调到权限拒绝接口");
                            mPermissionsResult.forbitPermissons();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
        // Back presses and outside taps then leave the dialog open, so the user has to pick one of
        // the two buttons.
        mPermissionDialog.setCancelable(false);
    }


    /**
     * 取消权限引导对话框
     */
    final void cancelPermissionDialog() {
        // The null check makes repeated calls harmless; clearing the field makes the next
        // showSystemPermissionsSettingDialog build a fresh dialog.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * 权限意图回调接口
     */
    public interface IPermissionsResult {

        /**
         * Called when every requested permission is granted, on devices below API 23, and by
         * onRequestPermissionsActivityResult.
         */
        void passPermissons();

        /**
         * Called on a denial, either directly or from the settings dialog's negative button.
         */
        void forbitPermissons();
    }

    /**
     * 插入自定义权限
     *
     * @param perms      原来权限
     * @param customPerm 需要添加的权限
     * @return 组合权限
     */
    private String[] insert(String[] perms, String[] customPerm) {
        // Example: two caller permissions and one custom entry give a three-slot array with the
        // custom entry at index 2.
        int rLen = perms.length;
        int iLen = customPerm.length;
        int size = rLen + iLen;
        String[] combined = new String[size];
        for (int i = 0; i < rLen; i++) {
            combined[i] = perms[i];
        }
        for (int i = rLen; i < size; i++) {
            combined[i] = customPerm[i - rLen];
        }
        return combined;
    }
}
