/*
 * Dagger factory for the Logger binding. get() passes through provideInstance and
 * proxyProvidesLogger to the module's providesLogger, with no caching of its own.
 */
package com.talnodex.geekchat.core.dagger.modules;

import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for Logger. providesLogger is virtual, so a DebugAppModule passed as the module gives
 * its own logger.
 */
public final class AppModule_ProvidesLoggerFactory implements Factory<Logger> {
  private final AppModule module;

  public AppModule_ProvidesLoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return provideInstance(module);
  }

  public static Logger provideInstance(AppModule module) {
    return proxyProvidesLogger(module);
  }

  public static AppModule_ProvidesLoggerFactory create(AppModule module) {
    return new AppModule_ProvidesLoggerFactory(module);
  }

  public static Logger proxyProvidesLogger(AppModule instance) {
    // In AppModule, each call builds a new CrashlyticsLogger; a single shared logger relies on the
    // component wrapping this factory for @Singleton.
    return Preconditions.checkNotNull(
        instance.providesLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
