/*
 * Dagger factory for the AftyApi binding. Each get resolves an OkHttpClient and a Gson from their
 * providers and passes them to NetModule.provideRetrofit, which builds Retrofit and returns its
 * proxy. A null result raises a NullPointerException. The static create and proxy methods let
 * component code build the factory or make the checked call without holding an instance.
 */
package com.talnodex.geekchat.core.dagger.modules;

import com.talnodex.geekchat.core.rest.AftyApi;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideRetrofitFactory implements Factory<AftyApi> {
  private final NetModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetModule_ProvideRetrofitFactory(
      NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AftyApi get() {
    return provideInstance(module, okHttpClientProvider, gsonProvider);
  }

  public static AftyApi provideInstance(
      NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    // The client is resolved before the Gson instance. With both bindings scoped, every AftyApi
    // built here shares one client and one converter configuration.
    return proxyProvideRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetModule_ProvideRetrofitFactory create(
      NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new NetModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static AftyApi proxyProvideRetrofit(
      NetModule instance, OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(client, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
