package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.utils.logs.CrashlyticsLogger;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application providesApplication() {
        return application;
    }

    /**
     * Release logging goes to Crashlytics; DebugAppModule logs to logcat instead.
     */
    @Provides
    @Singleton
    Logger providesLogger() {
        return new CrashlyticsLogger();
    }

    /**
     * AuthManager injects itself from the component, so this runs only once the component exists.
     */
    @Provides
    @Singleton
    AuthManager providesAuthManager() {
        return new AuthManager();
    }
}
