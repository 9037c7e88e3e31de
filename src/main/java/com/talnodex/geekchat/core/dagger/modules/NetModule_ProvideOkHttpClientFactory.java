/*
 * Dagger factory for the OkHttpClient. Each get pulls a Cache and an Application from their
 * providers and passes both to NetModule.provideOkHttpClient. A null result is rejected with a
 * NullPointerException. It depends on the Cache binding, so the Cache provider is wired in first.
 * create and the static proxy let component code construct the factory or invoke the checked
 * provider method directly.
 */
package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideOkHttpClientFactory(
      NetModule module,
      Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, cacheProvider, applicationProvider);
  }

  public static OkHttpClient provideInstance(
      NetModule module,
      Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider) {
    // The Cache is fetched before the Application, each from its provider per call. If the Cache
    // binding is scoped, every client built here shares the same Cache object.
    return proxyProvideOkHttpClient(module, cacheProvider.get(), applicationProvider.get());
  }

  public static NetModule_ProvideOkHttpClientFactory create(
      NetModule module,
      Provider<Cache> cacheProvider,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideOkHttpClientFactory(module, cacheProvider, applicationProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(
      NetModule instance, Cache cache, Application application) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(cache, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
