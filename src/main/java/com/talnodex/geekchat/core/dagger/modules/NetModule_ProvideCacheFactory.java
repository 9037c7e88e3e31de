/*
 * Dagger factory producing the OkHttp Cache. On get it resolves the Application from its provider
 * and hands it to NetModule.provideCache, rejecting a null return with a NullPointerException. The
 * static create and proxy methods let the component build the factory or make the checked call
 * without an instance.
 */
package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetModule_ProvideCacheFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideCacheFactory(
      NetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(module, applicationProvider);
  }

  public static Cache provideInstance(
      NetModule module, Provider<Application> applicationProvider) {
    // The Application is resolved on each call rather than in the constructor, so every get reads
    // the provider's current binding.
    return proxyProvideCache(module, applicationProvider.get());
  }

  public static NetModule_ProvideCacheFactory create(
      NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvideCacheFactory(module, applicationProvider);
  }

  public static Cache proxyProvideCache(NetModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideCache(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
