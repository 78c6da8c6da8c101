/*
 * Dialog button handler that closes the permission dialog held by PermissionsUtils, then reports
 * refusal through the result callback it stored.
 */
package com.fensatia.gamesdk.utils;

import android.content.DialogInterface;

public class DenyPermissionClickListener implements DialogInterface.OnClickListener {
    public final PermissionsUtils permissionsUtils;

    public DenyPermissionClickListener(PermissionsUtils permissionsUtils) {
        this.permissionsUtils = permissionsUtils;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing first also clears mPermissionDialog, so the next prompt builds a new dialog.
        permissionsUtils.cancelPermissionDialog();
        permissionsUtils.mPermissionsResult.forbitPermissons();
    }
}
