/*
 * Checks whether runtime permissions are granted and requests them through ActivityCompat. When
 * the system says a rationale should be shown, it first shows an explanation dialog and only
 * requests after the user confirms.
 */
package com.miviren.chejia.utils.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查与申请（需要时先显示申请理由）
 */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    /**
     * Returns true only if every permission is granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，结果回到 activity 的 onRequestPermissionsResult(requestCode, ...)
     *
     * @param rationale 用户曾拒绝过时先显示的理由
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        // The flags are combined with OR, so the dialog appears if any permission needs a
        // rationale, and then all permissions are requested together.
        boolean showRationale = false;
        for (String perm : perms) {
            // This is true when the user has denied the permission before without choosing not to
            // be asked again.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            // The result arrives later in the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All of the original perms are requested with the same requestCode as the
                        // direct path.
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
