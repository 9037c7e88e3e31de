/*
 * Assigns UPBaseActivity's six injected fields from javax.inject providers, with one static setter
 * per field. The constructor and create only store the providers, and nothing is resolved until
 * injectMembers. injectMembers calls get() on each provider once per instance and passes the
 * result to the matching setter. Each static setter can also be called alone to set one field.
 */
package com.talnodex.geekchat.core.ui;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UPBaseActivity_MembersInjector implements MembersInjector<UPBaseActivity> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AbstractApiService> apiServiceProvider;

  private final Provider<RealmManager> realmManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ChatManager> chatManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  /**
   * Providers are kept as given and none is asked for a value here, so no service is requested
   * until injection.
   */
  public UPBaseActivity_MembersInjector(
      Provider<Logger> loggerProvider,
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<AuthManager> authManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.chatManagerProvider = chatManagerProvider;
    this.authManagerProvider = authManagerProvider;
  }

  public static MembersInjector<UPBaseActivity> create(
      Provider<Logger> loggerProvider,
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<AuthManager> authManagerProvider) {
    return new UPBaseActivity_MembersInjector(
        loggerProvider, apiServiceProvider, realmManagerProvider, appPreferencesProvider, chatManagerProvider, authManagerProvider);
  }

  /**
   * Fields are filled in declaration order, logger first; if a get() throws, the fields already
   * set stay set and the later ones are not.
   */
  @Override
  public void injectMembers(UPBaseActivity instance) {
    injectLogger(instance, loggerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectRealmManager(instance, realmManagerProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectChatManager(instance, chatManagerProvider.get());
    injectAuthManager(instance, authManagerProvider.get());
  }

  /**
   * Plain field writes, so the target fields must stay visible to this package: logger is public
   * and chatManager protected.
   */
  public static void injectLogger(UPBaseActivity instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectApiService(UPBaseActivity instance, AbstractApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectRealmManager(UPBaseActivity instance, RealmManager realmManager) {
    instance.realmManager = realmManager;
  }

  public static void injectAppPreferences(UPBaseActivity instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  /**
   * UPBaseActivity.onCreate later overwrites this field with ChatManager.getInstance().
   */
  public static void injectChatManager(UPBaseActivity instance, ChatManager chatManager) {
    instance.chatManager = chatManager;
  }

  public static void injectAuthManager(UPBaseActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }
}
