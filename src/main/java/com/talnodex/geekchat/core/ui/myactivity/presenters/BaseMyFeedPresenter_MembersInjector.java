/*
 * Dagger members injector for any BaseMyFeedPresenter. It keeps one provider per dependency. When
 * injectMembers runs, it pulls a value from each provider and writes it into the presenter through
 * the static helpers of UPBasePresenter_MembersInjector. Only the four base fields are set; the
 * view, navigator and ad manager are still left to the setters.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.UPBasePresenter_MembersInjector;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedViewInterface;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMyFeedPresenter_MembersInjector<T, V extends MyFeedViewInterface<T>> implements MembersInjector<BaseMyFeedPresenter<T, V>> {
  private final Provider<AbstractApiService> apiServiceProvider;
  private final Provider<RealmManager> realmManagerProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<AppPreferences> appPreferencesProvider;

  public BaseMyFeedPresenter_MembersInjector(Provider<AbstractApiService> apiServiceProvider, Provider<RealmManager> realmManagerProvider, Provider<Logger> loggerProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.loggerProvider = loggerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Static factory that keeps the type parameters T and V; it does nothing beyond calling the
   * constructor.
   */
  public static <T, V extends MyFeedViewInterface<T>> MembersInjector<BaseMyFeedPresenter<T, V>> create(Provider<AbstractApiService> apiServiceProvider, Provider<RealmManager> realmManagerProvider, Provider<Logger> loggerProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new BaseMyFeedPresenter_MembersInjector<T, V>(apiServiceProvider, realmManagerProvider, loggerProvider, appPreferencesProvider);
  }

  /**
   * Each call invokes every provider's get, so whether instances are shared depends on the
   * providers' scopes; apiService, realmManager, logger and appPreferences are written in that
   * order.
   */
  @Override
  public void injectMembers(BaseMyFeedPresenter<T, V> instance) {
    UPBasePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    UPBasePresenter_MembersInjector.injectRealmManager(instance, realmManagerProvider.get());
    UPBasePresenter_MembersInjector.injectLogger(instance, loggerProvider.get());
    UPBasePresenter_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
  }
}
