/*
 * Builds ready-to-use ApiService objects for dependency injection. get() delegates to the static
 * provideInstance, which constructs the service with its no-argument constructor and then writes
 * its three collaborators through the static setters of ApiService_MembersInjector. Every call
 * yields a distinct ApiService, since nothing here caches an instance; newApiService is the one
 * path that skips injection.
 */
package com.talnodex.geekchat.core.rest;

import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiService_Factory implements Factory<ApiService> {
  /**
   * Providers are stored unresolved, so no dependency is obtained until get() runs.
   */
  private final Provider<AftyApi> aftyApiProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ApiService_Factory(
      Provider<AftyApi> aftyApiProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.aftyApiProvider = aftyApiProvider;
    this.loggerProvider = loggerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ApiService get() {
    return provideInstance(aftyApiProvider, loggerProvider, appPreferencesProvider);
  }

  public static ApiService provideInstance(
      Provider<AftyApi> aftyApiProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    // The fields are assigned only after the constructor returns, so ApiService's own constructor
    // sees all three unset.
    ApiService instance = new ApiService();
    ApiService_MembersInjector.injectAftyApi(instance, aftyApiProvider.get());
    ApiService_MembersInjector.injectLogger(instance, loggerProvider.get());
    ApiService_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
    return instance;
  }

  public static ApiService_Factory create(
      Provider<AftyApi> aftyApiProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ApiService_Factory(aftyApiProvider, loggerProvider, appPreferencesProvider);
  }

  /**
   * Returns an instance whose three injected fields are still unset.
   */
  public static ApiService newApiService() {
    return new ApiService();
  }
}
