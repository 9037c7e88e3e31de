/*
 * Fills the aftyApi, logger and appPreferences fields of an ApiService that already exists.
 * injectMembers resolves each provider once, in that order, and passes each result to the matching
 * static setter. ApiService_Factory calls the same setters directly, so both ways of building the
 * service set the fields identically.
 */
package com.talnodex.geekchat.core.rest;

import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiService_MembersInjector implements MembersInjector<ApiService> {
  private final Provider<AftyApi> aftyApiProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<AppPreferences> appPreferencesProvider;

  public ApiService_MembersInjector(
      Provider<AftyApi> aftyApiProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.aftyApiProvider = aftyApiProvider;
    this.loggerProvider = loggerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<ApiService> create(
      Provider<AftyApi> aftyApiProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ApiService_MembersInjector(aftyApiProvider, loggerProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(ApiService instance) {
    // Calling this again overwrites all three fields with whatever the providers return at that
    // time.
    injectAftyApi(instance, aftyApiProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
  }

  public static void injectAftyApi(ApiService instance, AftyApi aftyApi) {
    // Assigned directly with no null check, so a null argument leaves the field null; direct
    // access from this class means the field cannot be private in ApiService.
    instance.aftyApi = aftyApi;
  }

  public static void injectLogger(ApiService instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectAppPreferences(ApiService instance, AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
