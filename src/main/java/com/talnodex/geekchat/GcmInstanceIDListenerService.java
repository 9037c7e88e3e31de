package com.talnodex.geekchat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.utils.logs.L;

import javax.inject.Inject;

/**
 * Refreshes the push token: each start reads the current token and hands it to AuthManager, which
 * stores it and sends it to the server when the saved device holds another one.
 */
public class GcmInstanceIDListenerService extends Service {

    private static final String TAG = "GcmInstanceIDListener";

    @Inject
    AuthManager authManager;

    @Override
    public void onCreate() {
        super.onCreate();
        GeekingApplication.getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        authManager.updateGCMToken(token)
                .doAfterTerminate(this::stopSelf)
                .subscribe(tokenSent -> L.i(TAG, "token refreshed, sent: " + tokenSent),
                        e -> L.e(TAG, e));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
