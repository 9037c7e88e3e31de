/*
 * Dagger module binding one RealmManager per component, wrapping the Realm default instance
 * fetched on first request.
 */
package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import com.talnodex.geekchat.core.realm.RealmManager;

import dagger.Provides;

import io.realm.Realm;

import javax.inject.Singleton;

@dagger.Module
public class DataModule {

    @Provides
    @Singleton
    RealmManager provideRealm(Application application) {
        return new RealmManager(Realm.getDefaultInstance());
    }
}
