/*
 * Base class for presenters whose constructor fills the injected API service, Realm manager,
 * logger and preferences from the application component, so subclass constructors can use them
 * right away.
 */
package com.talnodex.geekchat.core.ui;

import com.talnodex.geekchat.GeekingApplication;
import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import javax.inject.Inject;

public abstract class UPBasePresenter {

    @Inject
    protected AbstractApiService apiService;
    @Inject
    protected RealmManager realmManager;
    @Inject
    public Logger logger;
    @Inject
    public AppPreferences appPreferences;

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    public final String TAG = getClass().getSimpleName();

    protected UPBasePresenter() {
        GeekingApplication.getAppComponent().inject(this);
    }
}
