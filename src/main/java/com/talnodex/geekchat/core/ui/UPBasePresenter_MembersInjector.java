/*
 * Dagger member injector for UPBasePresenter. It keeps one Provider for each injected field, and
 * injectMembers asks each provider for a value and writes it straight into the matching field.
 * Each static inject method writes one field and can be called on its own; this works because the
 * fields are protected or public and this class is in the same package.
 */
package com.talnodex.geekchat.core.ui;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UPBasePresenter_MembersInjector implements MembersInjector<UPBasePresenter> {
    private final Provider<AbstractApiService> apiServiceProvider;
    private final Provider<RealmManager> realmManagerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<AppPreferences> appPreferencesProvider;

    public UPBasePresenter_MembersInjector(
            Provider<AbstractApiService> apiServiceProvider,
            Provider<RealmManager> realmManagerProvider,
            Provider<Logger> loggerProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.realmManagerProvider = realmManagerProvider;
        this.loggerProvider = loggerProvider;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Static factory with the same effect as the constructor.
     */
    public static MembersInjector<UPBasePresenter> create(
            Provider<AbstractApiService> apiServiceProvider,
            Provider<RealmManager> realmManagerProvider,
            Provider<Logger> loggerProvider,
            Provider<AppPreferences> appPreferencesProvider) {
        return new UPBasePresenter_MembersInjector(
                apiServiceProvider, realmManagerProvider, loggerProvider, appPreferencesProvider);
    }

    @Override
    public void injectMembers(UPBasePresenter instance) {
        // Each get() supplies the value at injection time; the binding behind the provider decides
        // whether it is new or shared.
        injectApiService(instance, apiServiceProvider.get());
        injectRealmManager(instance, realmManagerProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectAppPreferences(instance, appPreferencesProvider.get());
    }

    public static void injectApiService(UPBasePresenter instance, AbstractApiService apiService) {
        instance.apiService = apiService;
    }

    public static void injectRealmManager(
            UPBasePresenter instance, RealmManager realmManager) {
        instance.realmManager = realmManager;
    }

    public static void injectLogger(UPBasePresenter instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectAppPreferences(
            UPBasePresenter instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }
}
