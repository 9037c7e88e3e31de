/*
 * Implements AppComponent by wiring module factories into providers once, at construction, and
 * then using them to fill fields on objects passed to the inject methods. The Builder collects the
 * three modules, requires the network and app modules, and defaults the data module before calling
 * the private constructor, which runs initialize. Most providers are wrapped in DoubleCheck, so
 * each of those dependencies is created on first request and then shared for the life of this
 * component. ApiService is the exception and is built anew each time it is needed. Each public
 * inject method delegates to a private helper that sets fields through the generated
 * MembersInjector classes.
 */
package com.talnodex.geekchat.core.dagger.components;

import android.app.Application;

import com.talnodex.geekchat.GcmInstanceIDListenerService;
import com.talnodex.geekchat.GcmInstanceIDListenerService_MembersInjector;
import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.AppDelegate_MembersInjector;
import com.talnodex.geekchat.core.dagger.modules.AppModule;
import com.talnodex.geekchat.core.dagger.modules.AppModule_ProvidesApplicationFactory;
import com.talnodex.geekchat.core.dagger.modules.AppModule_ProvidesAuthManagerFactory;
import com.talnodex.geekchat.core.dagger.modules.AppModule_ProvidesLoggerFactory;
import com.talnodex.geekchat.core.dagger.modules.DataModule;
import com.talnodex.geekchat.core.dagger.modules.DataModule_ProvideRealmFactory;
import com.talnodex.geekchat.core.dagger.modules.NetModule;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideApiServiceFactory;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideCacheFactory;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideGsonFactory;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideOkHttpClientFactory;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideRetrofitFactory;
import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.manager.AuthManager_MembersInjector;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.rest.AftyApi;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.rest.ApiService_Factory;
import com.talnodex.geekchat.core.rest.ApiService_MembersInjector;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.UPBaseActivity_MembersInjector;
import com.talnodex.geekchat.core.ui.UPBasePresenter;
import com.talnodex.geekchat.core.ui.UPBasePresenter_MembersInjector;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.ui.chat.ChatManager_Factory;
import com.talnodex.geekchat.core.ui.chat.ChatManager_MembersInjector;
import com.talnodex.geekchat.core.ui.myactivity.presenters.GroupsViewPresenter;
import com.talnodex.geekchat.core.ui.myactivity.presenters.GroupsViewPresenter_MembersInjector;
import com.talnodex.geekchat.core.ui.settings.ignored.IgnoredUsersActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.AppPreferences_Factory;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
    private ApiService_Factory apiServiceProvider;
    private Provider<ChatManager> chatManagerProvider;
    /**
     * Supplies the AbstractApiService from NetModule. Activities and presenters receive this, not
     * the ApiService built by apiServiceProvider.
     */
    private Provider<AbstractApiService> provideApiServiceProvider;
    private Provider<Cache> provideCacheProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<RealmManager> provideRealmProvider;
    private Provider<AftyApi> provideRetrofitProvider;
    private Provider<Application> providesApplicationProvider;
    private Provider<Logger> providesLoggerProvider;
    private Provider<AppPreferences> appPreferencesProvider;
    private Provider<AuthManager> providesAuthManagerProvider;

    /**
     * Private so that instances come only through Builder.build(), which has already checked the
     * modules.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a fresh ApiService through its no-argument factory method and then fills its three
     * fields. As a result, injecting AuthManager or ChatManager gives each its own instance rather
     * than a shared one.
     */
    private ApiService getApiService() {
        return injectApiService(ApiService_Factory.newApiService());
    }

    /**
     * Order matters here. Each factory keeps the provider fields passed to it at creation, so a
     * dependency's provider must be assigned first; otherwise a null is captured and fails on the
     * first get(). For example, the cache needs the application provider, the OkHttp client needs
     * the cache and the application, and Retrofit needs the client and Gson.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck calls the module method on the first get() and caches the result, so every
        // later get() returns that same Application.
        this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
        this.provideCacheProvider = DoubleCheck.provider(NetModule_ProvideCacheFactory.create(builder.netModule, this.providesApplicationProvider));
        this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(builder.netModule, this.provideCacheProvider, this.providesApplicationProvider));
        this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
        this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(builder.netModule, this.provideOkHttpClientProvider, this.provideGsonProvider));
        this.providesLoggerProvider = DoubleCheck.provider(AppModule_ProvidesLoggerFactory.create(builder.appModule));
        this.appPreferencesProvider = DoubleCheck.provider(AppPreferences_Factory.create());
        this.provideRealmProvider = DoubleCheck.provider(DataModule_ProvideRealmFactory.create(builder.dataModule, this.providesApplicationProvider));
        this.provideApiServiceProvider = DoubleCheck.provider(NetModule_ProvideApiServiceFactory.create(builder.netModule));
        // Not wrapped in DoubleCheck, unlike the providers around it, so each get() yields a new
        // ApiService. Its Retrofit, Logger and AppPreferences still come from the scoped providers
        // above.
        this.apiServiceProvider = ApiService_Factory.create(this.provideRetrofitProvider, this.providesLoggerProvider, this.appPreferencesProvider);
        // One ChatManager per component, built from the logger, Gson, preferences, unscoped
        // ApiService and Realm providers. This same instance is given to activities and to
        // GroupsViewPresenter.
        this.chatManagerProvider = DoubleCheck.provider(ChatManager_Factory.create(this.providesLoggerProvider, this.provideGsonProvider, this.appPreferencesProvider, this.apiServiceProvider, this.provideRealmProvider));
        // Takes no providers from the graph. inject(AuthManager) is what fills the preferences,
        // ApiService and logger fields on a given instance.
        this.providesAuthManagerProvider = DoubleCheck.provider(AppModule_ProvidesAuthManagerFactory.create(builder.appModule));
    }

    @Override
    public void inject(GroupsViewPresenter groupsViewPresenter) {
        injectGroupsViewPresenter(groupsViewPresenter);
    }

    @Override
    public void inject(AuthManager authManager) {
        injectAuthManager(authManager);
    }

    @Override
    public void inject(ApiService apiService) {
        injectApiService(apiService);
    }

    @Override
    public void inject(UPBaseActivity upBaseActivity) {
        injectUPBaseActivity(upBaseActivity);
    }

    @Override
    public void inject(IgnoredUsersActivity ignoredUsersActivity) {
        injectIgnoredUsersActivity(ignoredUsersActivity);
    }

    @Override
    public void inject(UPBasePresenter upBasePresenter) {
        injectUPBasePresenter(upBasePresenter);
    }

    @Override
    public void inject(ChatManager chatManager) {
        injectChatManager(chatManager);
    }

    @CanIgnoreReturnValue
    private AuthManager injectAuthManager(AuthManager authManagerParam) {
        // Preferences and logger are the shared scoped instances, while getApiService supplies a
        // newly built ApiService for this manager.
        AuthManager_MembersInjector.injectAppPreferences(authManagerParam, this.appPreferencesProvider.get());
        AuthManager_MembersInjector.injectApiService(authManagerParam, getApiService());
        AuthManager_MembersInjector.injectLogger(authManagerParam, this.providesLoggerProvider.get());
        return authManagerParam;
    }

    @Override
    public void inject(RealmManager realmManager) {
    }

    @Override
    public void inject(AppDelegate appDelegate) {
        injectAppDelegate(appDelegate);
    }

    @Override
    public void inject(GcmInstanceIDListenerService gcmInstanceIDListenerService) {
        injectGcmInstanceIDListenerService(gcmInstanceIDListenerService);
    }

    @CanIgnoreReturnValue
    private ApiService injectApiService(ApiService apiServiceParam) {
        // Sets all three fields from scoped providers. Used both for instances passed to
        // inject(ApiService) and for those made by getApiService.
        ApiService_MembersInjector.injectAftyApi(apiServiceParam, this.provideRetrofitProvider.get());
        ApiService_MembersInjector.injectLogger(apiServiceParam, this.providesLoggerProvider.get());
        ApiService_MembersInjector.injectAppPreferences(apiServiceParam, this.appPreferencesProvider.get());
        return apiServiceParam;
    }

    @CanIgnoreReturnValue
    private ChatManager injectChatManager(ChatManager chatManagerParam) {
        // Sets the same five dependencies the factory was given, but takes ApiService from
        // getApiService. Each call therefore hands this ChatManager a newly built ApiService.
        ChatManager_MembersInjector.injectLogger(chatManagerParam, this.providesLoggerProvider.get());
        ChatManager_MembersInjector.injectGson(chatManagerParam, this.provideGsonProvider.get());
        ChatManager_MembersInjector.injectAppPreferences(chatManagerParam, this.appPreferencesProvider.get());
        ChatManager_MembersInjector.injectApiService(chatManagerParam, getApiService());
        ChatManager_MembersInjector.injectRealmManager(chatManagerParam, this.provideRealmProvider.get());
        return chatManagerParam;
    }

    @CanIgnoreReturnValue
    private UPBaseActivity injectUPBaseActivity(UPBaseActivity upBaseActivityParam) {
        // ApiService here comes from provideApiServiceProvider, the NetModule AbstractApiService,
        // not a fresh ApiService. ChatManager and AuthManager are the component-wide instances.
        UPBaseActivity_MembersInjector.injectLogger(upBaseActivityParam, this.providesLoggerProvider.get());
        UPBaseActivity_MembersInjector.injectApiService(upBaseActivityParam, this.provideApiServiceProvider.get());
        UPBaseActivity_MembersInjector.injectRealmManager(upBaseActivityParam, this.provideRealmProvider.get());
        UPBaseActivity_MembersInjector.injectAppPreferences(upBaseActivityParam, this.appPreferencesProvider.get());
        UPBaseActivity_MembersInjector.injectChatManager(upBaseActivityParam, this.chatManagerProvider.get());
        UPBaseActivity_MembersInjector.injectAuthManager(upBaseActivityParam, this.providesAuthManagerProvider.get());
        return upBaseActivityParam;
    }

    @CanIgnoreReturnValue
    private IgnoredUsersActivity injectIgnoredUsersActivity(IgnoredUsersActivity ignoredUsersActivityParam) {
        // Uses the base activity injector, so this activity receives exactly the six fields set in
        // injectUPBaseActivity and nothing of its own.
        UPBaseActivity_MembersInjector.injectLogger(ignoredUsersActivityParam, this.providesLoggerProvider.get());
        UPBaseActivity_MembersInjector.injectApiService(ignoredUsersActivityParam, this.provideApiServiceProvider.get());
        UPBaseActivity_MembersInjector.injectRealmManager(ignoredUsersActivityParam, this.provideRealmProvider.get());
        UPBaseActivity_MembersInjector.injectAppPreferences(ignoredUsersActivityParam, this.appPreferencesProvider.get());
        UPBaseActivity_MembersInjector.injectChatManager(ignoredUsersActivityParam, this.chatManagerProvider.get());
        UPBaseActivity_MembersInjector.injectAuthManager(ignoredUsersActivityParam, this.providesAuthManagerProvider.get());
        return ignoredUsersActivityParam;
    }

    @CanIgnoreReturnValue
    private UPBasePresenter injectUPBasePresenter(UPBasePresenter upBasePresenterParam) {
        // Presenters get four shared dependencies. Unlike activities, they receive no ChatManager
        // or AuthManager at this level.
        UPBasePresenter_MembersInjector.injectApiService(upBasePresenterParam, this.provideApiServiceProvider.get());
        UPBasePresenter_MembersInjector.injectRealmManager(upBasePresenterParam, this.provideRealmProvider.get());
        UPBasePresenter_MembersInjector.injectLogger(upBasePresenterParam, this.providesLoggerProvider.get());
        UPBasePresenter_MembersInjector.injectAppPreferences(upBasePresenterParam, this.appPreferencesProvider.get());
        return upBasePresenterParam;
    }

    @CanIgnoreReturnValue
    private GroupsViewPresenter injectGroupsViewPresenter(GroupsViewPresenter groupsViewPresenterParam) {
        // Sets the four base presenter fields first, then the two extra ones: Gson and the shared
        // ChatManager.
        UPBasePresenter_MembersInjector.injectApiService(groupsViewPresenterParam, this.provideApiServiceProvider.get());
        UPBasePresenter_MembersInjector.injectRealmManager(groupsViewPresenterParam, this.provideRealmProvider.get());
        UPBasePresenter_MembersInjector.injectLogger(groupsViewPresenterParam, this.providesLoggerProvider.get());
        UPBasePresenter_MembersInjector.injectAppPreferences(groupsViewPresenterParam, this.appPreferencesProvider.get());
        GroupsViewPresenter_MembersInjector.injectGson(groupsViewPresenterParam, this.provideGsonProvider.get());
        GroupsViewPresenter_MembersInjector.injectChatManager(groupsViewPresenterParam, this.chatManagerProvider.get());
        return groupsViewPresenterParam;
    }

    @CanIgnoreReturnValue
    private AppDelegate injectAppDelegate(AppDelegate appDelegateParam) {
        // Only the logger is injected. If nothing has asked for the logger yet, this get() is what
        // creates it.
        AppDelegate_MembersInjector.injectLogger(appDelegateParam, this.providesLoggerProvider.get());
        return appDelegateParam;
    }

    @CanIgnoreReturnValue
    private GcmInstanceIDListenerService injectGcmInstanceIDListenerService(GcmInstanceIDListenerService gcmInstanceIDListenerServiceParam) {
        // Receives the component-wide AuthManager from the app module, the same instance given to
        // activities.
        GcmInstanceIDListenerService_MembersInjector.injectAuthManager(gcmInstanceIDListenerServiceParam, this.providesAuthManagerProvider.get());
        return gcmInstanceIDListenerServiceParam;
    }


    /**
     * Collects the modules before construction. build() must come after the required modules have
     * been set.
     */
    public static final class Builder {
        private AppModule appModule;
        private DataModule dataModule;

        private NetModule netModule;

        private Builder() {
        }

        /**
         * The network module is checked before the app module, so when both are missing the error
         * names NetModule. A missing data module is replaced by a default one built with no
         * arguments.
         */
        public AppComponent build() {
            if (this.netModule == null) {
                throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
            } else if (this.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            } else {
                if (this.dataModule == null) {
                    this.dataModule = new DataModule();
                }
                return new DaggerAppComponent(this);
            }
        }

        public Builder netModule(NetModule netModule) {
            // Preconditions.checkNotNull throws NullPointerException on null, so passing null
            // cannot clear a module that was set earlier.
            this.netModule = Preconditions.checkNotNull(netModule);
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            // Optional: if this is never called, build() falls back to new DataModule().
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }
    }
}
