/*
 * Static helpers for app info, page links built on the API base URL, density conversion, status
 * bar padding, and the permission and VIP prompts.
 */
package com.ixvavik.mgmj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixvavik.app.AppConstants;
import com.ixvavik.mgmj.App;
import com.ixvavik.mgmj.network.ApiRequester;

import java.util.ArrayList;

public class Utils {
    /**
     * Request code that goPermission passes to requestPermissions; the activity's
     * onRequestPermissionsResult receives it back.
     */
    public static final int REQUEST_PERMISSIONS = 100;

    public static String getAppChannel() {
        return AppConstants.channel;
    }

    public static String getVersionName() {
        Context context = App.getContext();
        try {
            // Returns an empty string when the package manager can't find this package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPricacyUrl() {
        return ApiRequester.getBaseUrl() + "page/privacy";
    }

    public static String getUserStatementUrl() {
        return ApiRequester.getBaseUrl() + "page/terms";
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Moves the view's content below the status bar.
     */
    public static void setStatusBar(Activity activity, View view) {
        if (view == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform dimen was not found, and then no padding is added. The
        // height is added to the current top padding, so calling this twice pads twice.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Explains why the permissions are needed, then asks for them.
     */
    public static void goPermission(Activity activity, ArrayList<String> explains, ArrayList<String> permissions) {
        // The explanations are shown one per line. Cancel closes the dialog without asking, and
        // the system request starts only from the positive button.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(TextUtils.join("\n", explains))
                .setNegativeButton("取消", null)
                .setPositiveButton("去授权", (dialog, which) -> ActivityCompat.requestPermissions(
                        activity, permissions.toArray(new String[0]), REQUEST_PERMISSIONS))
                .show();
    }

    /**
     * Tells a user without VIP that the feature needs it.
     */
    public static void goCheckVipToast(Context context, int type) {
        Toast.makeText(context, "开通会员后才能使用该功能", Toast.LENGTH_SHORT).show();
    }
}
