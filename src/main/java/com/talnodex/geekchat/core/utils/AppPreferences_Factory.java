/*
 * Dagger-style factory for AppPreferences. create() returns one shared stateless factory, and
 * get() and both static helpers construct a new AppPreferences on every call.
 */
package com.talnodex.geekchat.core.utils;

import dagger.internal.Factory;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  private static final AppPreferences_Factory INSTANCE = new AppPreferences_Factory();

  @Override
  public AppPreferences get() {
    return provideInstance();
  }

  public static AppPreferences provideInstance() {
    return new AppPreferences();
  }

  public static AppPreferences_Factory create() {
    return INSTANCE;
  }

  public static AppPreferences newAppPreferences() {
    return new AppPreferences();
  }
}
