package com.talnodex.geekchat.core;

import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes AppDelegate's logger field directly, so the field must stay non-private and AppDelegate
 * must stay in this package.
 */
public final class AppDelegate_MembersInjector implements MembersInjector<AppDelegate> {
  private final Provider<Logger> loggerProvider;

  public AppDelegate_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<AppDelegate> create(Provider<Logger> loggerProvider) {
    return new AppDelegate_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(AppDelegate instance) {
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectLogger(AppDelegate instance, Logger logger) {
    instance.logger = logger;
  }
}
