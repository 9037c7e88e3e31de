/*
 * Dagger factory for the AbstractApiService binding. Every get calls NetModule.provideApiService
 * anew and throws a NullPointerException if it returns null. It holds only the module, because
 * that provider takes no dependencies. create builds the factory, and the static proxy performs
 * the checked call.
 */
package com.talnodex.geekchat.core.dagger.modules;

import com.talnodex.geekchat.core.AbstractApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideApiServiceFactory implements Factory<AbstractApiService> {
  private final NetModule module;

  public NetModule_ProvideApiServiceFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public AbstractApiService get() {
    return provideInstance(module);
  }

  public static AbstractApiService provideInstance(NetModule module) {
    return proxyProvideApiService(module);
  }

  public static NetModule_ProvideApiServiceFactory create(NetModule module) {
    return new NetModule_ProvideApiServiceFactory(module);
  }

  public static AbstractApiService proxyProvideApiService(NetModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
