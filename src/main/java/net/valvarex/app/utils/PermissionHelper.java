/*
 * Checks the camera, write-storage and CALL_PHONE runtime permissions for one activity, plus the
 * draw-over-other-apps setting, and turns some denials into a settings dialog. Each check method
 * returns true when the permission is held. Otherwise it fires a request and returns false, so the
 * answer arrives later in the activity's permission callback and reaches this class only when
 * passed to onRequestPermissionsResult. That method reports outcomes to an
 * OnRequestPermissionResultListener and may show showRationaleDialog with a message looked up by
 * request code in the tips map. A dialog result of 0 leads to a settings screen; any other result
 * is reported as a denial.
 */
package net.valvarex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import net.valvarex.app.R;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.widget.DialogUtils;

/**
 * 工具-权限检测
 */
public final class PermissionHelper {
    /**
     * Result code passed to the listener when a camera denial has opened the settings dialog; it
     * differs from PackageManager's 0 and -1, so the caller can tell the dialog is showing.
     */
    public static final int SHOW_RATIONALE_DIALOG = 1022;
    private final Activity activity;
    /**
     * Dialog messages keyed by boxed request code; the raw map holds Strings, read back with
     * casts, and setTips can replace or add entries.
     */
    private final HashMap tips = new HashMap();

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        tips.put(Integer.valueOf(PermissionUtils.REQUEST_EXTERNAL_STORAGE), activity.getString(R.string.hint_storage_permission));
        tips.put(Integer.valueOf(PermissionUtils.REQUEST_CAMERA), activity.getString(R.string.hint_camera_permission));
        // REQUEST_CALL_PHONE is paired with the float-dialog hint, matching the overlay flow that
        // a denial of that code starts.
        tips.put(Integer.valueOf(PermissionUtils.REQUEST_CALL_PHONE), activity.getString(R.string.hint_float_dialog_permission));
    }

    /**
     * Returns true only if the camera permission is already held; otherwise it starts an
     * asynchronous request with REQUEST_CAMERA and returns false before the user answers.
     */
    public boolean checkCameraPermission() {
        if (!PermissionUtils.hasCameraPermission(activity)) {
            requestCameraPermission();
            return false;
        }
        return true;
    }

    /**
     * When overlays are blocked, this requests CALL_PHONE under REQUEST_CALL_PHONE and returns
     * false; a denial of that request is what opens the dialog leading to the overlay settings
     * screen.
     */
    public boolean checkDrawOverlay() {
        if (drawOverlayDisabled()) {
            requestCallPhonePermission();
            return false;
        }
        return true;
    }

    public boolean checkStoragePermission() {
        if (!checkStoragePermissionOnly()) {
            requestStoragePermission();
            return false;
        }
        return true;
    }

    /**
     * Checks without requesting, so it never triggers a system prompt.
     */
    public boolean checkStoragePermissionOnly() {
        return PermissionUtils.hasWriteStoragePermission(activity);
    }

    /**
     * The API-level guard runs first, so Settings.canDrawOverlays, which exists only from API 23,
     * is not called on older releases; on those releases this returns false.
     */
    private boolean drawOverlayDisabled() {
        return UIUtils.isAPILevelUp23() && !Settings.canDrawOverlays(activity);
    }

    /**
     * Walks permissions and grantResults as parallel arrays by index, so grantResults must be at
     * least as long as permissions. Every granted entry is reported as PERMISSION_GRANTED,
     * whatever its code. A denied entry is handled only when its permission matches its request
     * code (storage with 100, camera with 101, CALL_PHONE with 102); other denied pairs produce no
     * callback.
     */
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults, final OnRequestPermissionResultListener listener) {
        for (int i = 0, length = permissions.length; i < length; i++) {
            final String permission = permissions[i];
            final int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && requestCode == PermissionUtils.REQUEST_EXTERNAL_STORAGE) {
                    // shouldShowRequestPermissionRationale is false when the system will not
                    // explain further, such as after the user chose not to be asked again, so the
                    // app's own dialog takes over; when it is true, the denial is reported
                    // straight away.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        String tips = (String) this.tips.get(Integer.valueOf(requestCode));
                        showRationaleThenRequest(tips, requestCode, PackageManager.PERMISSION_DENIED, permission, listener);
                    } else if (null != listener) {
                        listener.onResult(requestCode, PackageManager.PERMISSION_DENIED, permission);
                    }
                } else if (Manifest.permission.CAMERA.equals(permission) && requestCode == PermissionUtils.REQUEST_CAMERA) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        // The dialog does not block, so the listener gets SHOW_RATIONALE_DIALOG at
                        // once and may later also get PERMISSION_DENIED if the dialog is
                        // cancelled; confirming only opens app settings, with no further callback.
                        showRationaleThenRequest((String) tips.get(Integer.valueOf(requestCode)), requestCode, PackageManager.PERMISSION_DENIED, permission, listener);
                        if (null != listener) {
                            listener.onResult(requestCode, SHOW_RATIONALE_DIALOG, permission);
                        }
                    } else if (null != listener) {
                        listener.onResult(requestCode, PackageManager.PERMISSION_DENIED, permission);
                    }
                } else if (Manifest.permission.CALL_PHONE.equals(permission) && requestCode == PermissionUtils.REQUEST_CALL_PHONE) {
                    // Unlike the two branches above, this one shows the dialog on every denial
                    // regardless of the rationale flag, and falls back to the float-dialog hint
                    // when the stored tip is empty or null.
                    String tips2 = (String) this.tips.get(Integer.valueOf(requestCode));
                    showRationaleDialog(this.activity, TextUtils.isEmpty(tips2) ? this.activity.getString(R.string.hint_float_dialog_permission) : tips2, (data, resultCode, message) -> {
                        // 0 is the confirm result from showRationaleDialog. If overlays are still
                        // blocked, it opens the system overlay screen for this package with
                        // request code 10, whose result goes to the activity's onActivityResult;
                        // otherwise it opens the app details settings.
                        if (0 == resultCode) {
                            if (drawOverlayDisabled()) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivityForResult(intent, 10);
                            } else {
                                openAppSettings(activity);
                            }
                        } else if (null != listener) {
                            listener.onResult(requestCode, PackageManager.PERMISSION_DENIED, Manifest.permission.CALL_PHONE);
                        }
                    });
                }
            } else if (null != listener) {
                listener.onResult(requestCode, PackageManager.PERMISSION_GRANTED, permission);
            }
        }
    }

    private static void openAppSettings(Context context) {
        AppUtil.openAppDetailSettings(context);
    }

    public void requestCallPhonePermission() {
        requestPermission(PermissionUtils.REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    private void requestCameraPermission() {
        requestPermission(PermissionUtils.REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    private void requestStoragePermission() {
        requestPermission(PermissionUtils.REQUEST_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Goes through ActivityCompat, so the outcome comes back asynchronously to the activity's
     * callback, tagged with code.
     */
    private void requestPermission(int code, String permission) {
        PermissionUtils.requestPermissions(activity, code, permission);
    }

    /**
     * Shows the dialog and hands the user's choice to handleRationaleResult; it issues no new
     * permission request: confirming opens app settings and cancelling reports requestResult.
     */
    private void showRationaleThenRequest(String msg, int requestCode, int requestResult, String permission, OnRequestPermissionResultListener listener) {
        showRationaleDialog(activity, msg, (responseData, resultCode, message) -> {
            handleRationaleResult(listener, requestCode, requestResult, permission, responseData, resultCode, message);
        });
    }

    private void handleRationaleResult(OnRequestPermissionResultListener listener, int requestCode, int requestResult, String permission, Object data,
                                       int resultCode, String message) {
        // Result code 0 comes from the dialog's confirm handler; the listener is not called on
        // this path.
        if (resultCode == 0) {
            openAppSettings(this.activity);
            return;
        }
        if (null != listener) {
            listener.onResult(requestCode, requestResult, permission);
        }
    }

    /**
     * Shows a permission title, the message msg and a button labelled with permission_go through
     * DialogUtils. The first handler passes result 0 to the callback, or opens app settings
     * directly when callback is null, and returns true. The second passes -1 with "cancel" and
     * does nothing when callback is null.
     */
    public static void showRationaleDialog(final Context context, String msg, final TCallback<Object> callback) {
        DialogUtils.INSTANCE.showTextDialog(context, context.getString(R.string.permission_title), msg, null, "",
                context.getString(R.string.permission_go), -1, -1,
                false, true, true, Gravity.CENTER, true, -1, -1,
                null, dialog -> {
                    if (null != callback) {
                        callback.nextStep(null, 0, "");
                    } else {
                        openAppSettings(context);
                    }
                    return true;
                }, () -> {
                    if (null != callback) {
                        callback.nextStep(null, -1, "cancel");
                    }
                    return null;
                }, null, null);
    }

    /**
     * Overrides the message for a request code; the storage and camera branches use the value as
     * is, while only the CALL_PHONE branch replaces an empty value with a default.
     */
    public void setTips(int code, String tips) {
        this.tips.put(Integer.valueOf(code), tips);
    }

    /**
     * resultCode is PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED or
     * SHOW_RATIONALE_DIALOG; for CALL_PHONE denials, permission is always
     * Manifest.permission.CALL_PHONE.
     */
    public interface OnRequestPermissionResultListener {
        void onResult(int requestCode, int resultCode, String permission);
    }
}
