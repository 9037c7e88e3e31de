/*
 * Dagger members injector that fills AuthManager's three protected fields from providers;
 * AuthManager's constructor triggers it through the app component. injectMembers takes one value
 * from each provider per call and assigns it. The static inject methods let generated code set a
 * single field directly, which is why those fields cannot be private.
 */
package com.talnodex.geekchat.core.manager;

import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthManager_MembersInjector implements MembersInjector<AuthManager> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Logger> loggerProvider;

  public AuthManager_MembersInjector(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Logger> loggerProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<AuthManager> create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<Logger> loggerProvider) {
    return new AuthManager_MembersInjector(
        appPreferencesProvider, apiServiceProvider, loggerProvider);
  }

  @Override
  public void injectMembers(AuthManager instance) {
    // Each provider is queried on every injection, so an unscoped binding gives each AuthManager
    // its own instance.
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  /**
   * Direct field assignment with no null check; whatever the provider returned is stored as is.
   */
  public static void injectAppPreferences(AuthManager instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  public static void injectApiService(AuthManager instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectLogger(AuthManager instance, Logger logger) {
    instance.logger = logger;
  }
}
