/*
 * AppModule variant that overrides only the Logger binding, returning an AndroidLogger; every
 * other binding is inherited unchanged.
 */
package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import com.talnodex.geekchat.core.utils.logs.AndroidLogger;
import com.talnodex.geekchat.core.utils.logs.Logger;

public class DebugAppModule extends AppModule{
    public DebugAppModule(Application application) {
        super(application);
    }

    @Override
    Logger providesLogger() {
        return new AndroidLogger();
    }
}
