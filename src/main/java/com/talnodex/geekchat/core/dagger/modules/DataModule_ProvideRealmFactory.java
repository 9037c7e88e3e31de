/*
 * Dagger factory for the RealmManager binding. On each get it resolves the Application from its
 * provider and passes it with the module to DataModule.provideRealm. A null result is rejected
 * with a NullPointerException. The static create and proxy methods let component code build the
 * factory or make the checked call without holding an instance.
 */
package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import com.talnodex.geekchat.core.realm.RealmManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRealmFactory implements Factory<RealmManager> {
  private final DataModule module;

  private final Provider<Application> applicationProvider;

  public DataModule_ProvideRealmFactory(
      DataModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RealmManager get() {
    return provideInstance(module, applicationProvider);
  }

  public static RealmManager provideInstance(
      DataModule module, Provider<Application> applicationProvider) {
    // The Application is pulled from its provider on every call rather than stored at
    // construction, and nothing is cached here.
    return proxyProvideRealm(module, applicationProvider.get());
  }

  public static DataModule_ProvideRealmFactory create(
      DataModule module, Provider<Application> applicationProvider) {
    return new DataModule_ProvideRealmFactory(module, applicationProvider);
  }

  public static RealmManager proxyProvideRealm(DataModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideRealm(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
