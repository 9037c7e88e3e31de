/*
 * Sets five dependencies on an existing ChatManager: a Logger, a Gson, AppPreferences, an
 * ApiService and a RealmManager. Each dependency is held as a Provider. injectMembers takes one
 * value from each Provider per call and writes it straight into the matching ChatManager field
 * through the static inject methods. The fields are assigned in a fixed order, logger first and
 * realmManager last, so all five are set once injectMembers returns.
 */
package com.talnodex.geekchat.core.ui.chat;

import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatManager_MembersInjector implements MembersInjector<ChatManager> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<RealmManager> realmManagerProvider;

  public ChatManager_MembersInjector(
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

  /**
   * Static factory with the same effect as the constructor; the Providers are only stored, so no
   * dependency is resolved until injectMembers runs.
   */
  public static MembersInjector<ChatManager> create(
      Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider) {
    return new ChatManager_MembersInjector(
        loggerProvider, gsonProvider, appPreferencesProvider, apiServiceProvider, realmManagerProvider);
  }

  /**
   * get() is called on every Provider for each injected instance, so whether two ChatManagers
   * share a Logger or Gson depends on each Provider's scope, not on this class.
   */
  @Override
  public void injectMembers(ChatManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectRealmManager(instance, realmManagerProvider.get());
  }

  /**
   * The static inject methods write ChatManager's fields directly and can be called on their own
   * to set a single dependency.
   */
  public static void injectLogger(ChatManager instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectGson(ChatManager instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAppPreferences(ChatManager instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectApiService(ChatManager instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectRealmManager(ChatManager instance, RealmManager realmManager) {
    instance.realmManager = realmManager;
  }
}
