package com.talnodex.geekchat.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import rx.functions.Action1;

/**
 * Runtime permission requests with a callback instead of onRequestPermissionsResult: a small
 * fragment added to the activity asks and hands the answer on.
 */
public final class PermissionUtils {

    public static final String[] STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS =
            {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String FRAGMENT_TAG = "PermissionUtils.request";
    private static final int REQUEST_CODE = 4711;

    private PermissionUtils() {
    }

    /**
     * For permissions the screen can do without: a refusal is told in a toast.
     */
    public static void requestNonCriticalPermissions(Activity activity, String[] permissions,
                                                     Action1<Boolean> callback, String message) {
        requestPermissions(activity, permissions, callback, false, message);
    }

    /**
     * The callback gets true at once when every permission is already granted, otherwise after the
     * user answers. On a refusal the message is shown first, in a dialog when the permission is
     * critical, else in a toast.
     */
    public static void requestPermissions(Activity activity, String[] permissions,
                                          Action1<Boolean> callback, boolean critical,
                                          String message) {
        if (isGranted(activity, permissions)) {
            callback.call(true);
            return;
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = permissions;
        fragment.callback = granted -> {
            if (!granted && !TextUtils.isEmpty(message)) {
                if (critical) {
                    DialogFactory.getInfoDialog(activity, message).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            }
            callback.call(granted);
        };
        activity.getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks once it is attached and removes itself on the answer. One recreated by the system after
     * a configuration change has no request and just removes itself.
     */
    public static class PermissionRequestFragment extends Fragment {
        String[] permissions;
        Action1<Boolean> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                remove();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            remove();
            if (callback != null) {
                callback.call(granted);
            }
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
