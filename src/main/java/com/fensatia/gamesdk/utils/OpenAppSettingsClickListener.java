/*
 * Dialog button handler that closes the permission dialog held by PermissionsUtils and opens this
 * app's system details screen, where the user can grant permissions by hand.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionsUtils permissionsUtils;
    public final String packageName;
    public final Activity activity;

    public OpenAppSettingsClickListener(PermissionsUtils permissionsUtils, String packageName, Activity activity) {
        this.permissionsUtils = permissionsUtils;
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionsUtils.cancelPermissionDialog();
        // The package: scheme makes ACTION_APPLICATION_DETAILS_SETTINGS open the page for this one
        // package rather than a general settings list.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // Started with plain startActivity, so no result comes back to the activity when the user
        // returns.
        activity.startActivity(intent);
    }
}
