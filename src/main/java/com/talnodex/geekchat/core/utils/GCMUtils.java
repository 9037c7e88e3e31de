package com.talnodex.geekchat.core.utils;

import android.app.Activity;
import android.app.Dialog;

import com.talnodex.geekchat.core.utils.logs.L;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import rx.Observable;

public class GCMUtils {

    private static final String TAG = "GCMUtils";
    /**
     * Request code for the error dialog; the resolution result returns to the activity under this
     * code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static AppPreferences preferences = AppPreferences.getInstance();

    /**
     * Returns true when services are available and also when the problem is user-resolvable. In
     * that case an error dialog is shown, and cancelling it finishes the activity. Returns false
     * only for unsupported devices.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(resultCode)) {
                Dialog errorDialog = availability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                errorDialog.setOnCancelListener((dialog) -> activity.finish());
                errorDialog.show();
                return true;
            } else {
                L.i(TAG, "This device is not supported.");
                return false;
            }
        }
        return true;
    }


    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, there is no usable registration.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public static String getRegistrationId() {
        String registrationId = preferences.getRegistrationId();
        if (registrationId.isEmpty()) {
            L.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = preferences.getRegistationAppVersion();
        int currentVersion = getAppVersion();
        // getAppVersion returns a fixed value, so a stored ID is returned only if it was saved
        // under that same value.
        if (registeredVersion != currentVersion) {
            L.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    public static void storeRegistrationId(String regId) {
        // The version is stored next to the ID so getRegistrationId can reject IDs saved under a
        // different version.
        int appVersion = getAppVersion();
        preferences.storeRegistrationId(regId);
        preferences.storeRegistrationAppVersion(appVersion);
        L.i(TAG, "Saving regId on app version " + appVersion);
    }

    public static Observable<String> registerGSMTask() {
        // The token is fetched on subscription, on whichever thread subscribes.
        return Observable.create(subscriber -> {
            try {
                String token = FirebaseInstanceId.getInstance().getToken();
                subscriber.onNext(token);
            } catch (Exception e) {
                // Any failure from the token call reaches subscribers wrapped in
                // GcmRequestException.
                subscriber.onError(new GcmRequestException(e));
            }
            subscriber.onCompleted();
        });
    }

    public static class GcmRequestException extends RuntimeException {

        public GcmRequestException(Exception cause) {
            super(cause);
        }
    }

    private static int getAppVersion() {
        return 18297;
    }
}
