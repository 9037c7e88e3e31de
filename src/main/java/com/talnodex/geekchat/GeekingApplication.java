package com.talnodex.geekchat;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.dagger.components.AppComponent;
import com.talnodex.geekchat.core.dagger.components.DaggerAppComponent;
import com.talnodex.geekchat.core.dagger.modules.AppModule;
import com.talnodex.geekchat.core.dagger.modules.DataModule;
import com.talnodex.geekchat.core.dagger.modules.NetModule;

import io.realm.Realm;

/**
 * The application: starts Realm, Fresco and AppDelegate, then builds the component that every
 * screen, presenter and manager injects itself from.
 */
public class GeekingApplication extends Application {

    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DataModule opens the default Realm and the drawee views load through Fresco, so both
        // are started before anything can ask for them.
        Realm.init(this);
        Fresco.initialize(this);
        // AppDelegate comes first: the API host is one of its constants, and AppPreferences reads
        // its context.
        AppDelegate.init(this);
        appComponent = DaggerAppComponent.builder()
                .netModule(new NetModule(AppDelegate.getInstance().getConstants().getApiHost()))
                .appModule(new AppModule(this))
                .dataModule(new DataModule())
                .build();
        // The logger is set before any class (L, ChatManager) reads it from AppDelegate.
        appComponent.inject(AppDelegate.getInstance());
    }
}
