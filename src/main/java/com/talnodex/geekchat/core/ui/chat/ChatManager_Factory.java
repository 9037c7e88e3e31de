/*
 * Dagger factory that builds ChatManager from five Providers. get() delegates to provideInstance,
 * which calls the constructor and then sets logger, gson, appPreferences, apiService and
 * realmManager through ChatManager_MembersInjector. The constructor already fills those fields
 * from the application component, so these calls overwrite them with the providers' values.
 */
package com.talnodex.geekchat.core.ui.chat;

import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatManager_Factory implements Factory<ChatManager> {
  private final Provider<Logger> loggerProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<RealmManager> realmManagerProvider;

  public ChatManager_Factory(
      Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.gsonProvider = gsonProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.realmManagerProvider = realmManagerProvider;
  }

  @Override
  public ChatManager get() {
    return provideInstance(
        loggerProvider,
        gsonProvider,
        appPreferencesProvider,
        apiServiceProvider,
        realmManagerProvider);
  }

  /**
   * Each provider's get() is called once per created instance, in the order listed, after the
   * constructor has finished.
   */
  public static ChatManager provideInstance(
      Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider) {
    ChatManager instance = new ChatManager();
    ChatManager_MembersInjector.injectLogger(instance, loggerProvider.get());
    ChatManager_MembersInjector.injectGson(instance, gsonProvider.get());
    ChatManager_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
    ChatManager_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    ChatManager_MembersInjector.injectRealmManager(instance, realmManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no ChatManager is built until get() is called.
   */
  public static ChatManager_Factory create(
      Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider) {
    return new ChatManager_Factory(
        loggerProvider,
        gsonProvider,
        appPreferencesProvider,
        apiServiceProvider,
        realmManagerProvider);
  }

  /**
   * Calls the constructor alone, so the fields hold whatever the application component injected
   * there, without the provider-based overwrite.
   */
  public static ChatManager newChatManager() {
    return new ChatManager();
  }
}
