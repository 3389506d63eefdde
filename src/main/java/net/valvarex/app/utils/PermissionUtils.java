/*
 * Holds the permission names and request codes shared by the app, with thin static wrappers around
 * ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions.
 * PermissionHelper.onRequestPermissionsResult matches on these request codes paired with their
 * permissions, so a code and permission must be requested together for its handling to apply.
 */
package net.valvarex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Read and write storage together; filled once in the static block and used only by
     * verifyStoragePermissions.
     */
    private static final String[] STORAGE_PERMISSIONS;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;
    public static final String CHANGE_NETWORK_STATE = Manifest.permission.CHANGE_NETWORK_STATE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * @see ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 100;
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_CALL_PHONE = 102;
    public static final int REQUEST_CALL_PHONE_OTHER = 103;


    /**
     * Same numeric values as PackageManager.PERMISSION_DENIED and
     * PackageManager.PERMISSION_GRANTED.
     */
    public static final int PERMISSION_DENIED = -1;
    public static final int PERMISSION_GRANTED = 0;

    static {

        ArrayList<String> list = new ArrayList<>(2);
        list.add(READ_EXTERNAL_STORAGE);
        list.add(WRITE_EXTERNAL_STORAGE);

        STORAGE_PERMISSIONS = (String[]) list.toArray(new String[list.size()]);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return hasPermission(activity, CAMERA);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        // checkSelfPermission answers only granted or denied, so comparing against DENIED gives
        // the same result as testing for GRANTED.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }

    public static boolean hasWriteStoragePermission(Activity activity) {
        return hasPermission(activity, WRITE_EXTERNAL_STORAGE);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, CAMERA);
    }

    /**
     * @param permissions in {@link Manifest.permission}
     */
    public static void requestPermissions(Activity activity, int code, String... permissions) {
        // Asynchronous: the system prompt, if any, runs later, and the outcome reaches the
        // activity's onRequestPermissionsResult with code; several permissions can share one code.
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    public static void requestWriteStoragePermission(Activity activity, int requestCode) {
        requestPermissions(activity, requestCode, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Checks if the user has given permission, if not requests it
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(activity, REQUEST_EXTERNAL_STORAGE, STORAGE_PERMISSIONS);
    }
}
