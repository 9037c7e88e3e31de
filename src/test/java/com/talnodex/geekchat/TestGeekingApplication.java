package com.talnodex.geekchat;

import com.facebook.soloader.SoLoader;

import server.StubServer;

/**
 * The host's part under Robolectric: the server replacement runs in-process and the app's host
 * settings point at it before the app starts; Fresco's native loader has no library folder here.
 */
public class TestGeekingApplication extends GeekingApplication {

    static final StubServer SERVER = StubServer.start(0, 0);

    static {
        System.setProperty("geekchat.api.host", SERVER.apiHost());
        System.setProperty("geekchat.socket.host", SERVER.socketHost());
    }

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
