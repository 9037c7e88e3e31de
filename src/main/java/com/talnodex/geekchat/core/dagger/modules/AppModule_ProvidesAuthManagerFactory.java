/*
 * Dagger factory that yields an AuthManager by calling the AppModule's providesAuthManager on
 * every get. It throws a NullPointerException with a fixed message if that returns null. The
 * factory keeps no instance of its own, so scoping is left to whatever wraps it.
 */
package com.talnodex.geekchat.core.dagger.modules;

import com.talnodex.geekchat.core.manager.AuthManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesAuthManagerFactory implements Factory<AuthManager> {
  private final AppModule module;

  public AppModule_ProvidesAuthManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthManager get() {
    return provideInstance(module);
  }

  public static AuthManager provideInstance(AppModule module) {
    return proxyProvidesAuthManager(module);
  }

  /**
   * Static entry points let generated component code build the factory or make the checked call
   * directly.
   */
  public static AppModule_ProvidesAuthManagerFactory create(AppModule module) {
    return new AppModule_ProvidesAuthManagerFactory(module);
  }

  public static AuthManager proxyProvidesAuthManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesAuthManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
