/*
 * Fills the injected fields of a SelectableActivitiesPresenter after it has been constructed, as a
 * Dagger MembersInjector. It holds one Provider per dependency. When injectMembers runs, it pulls
 * a value from each Provider and hands it to the static setters of
 * UPBasePresenter_MembersInjector, so the fields it assigns are the ones that base presenter
 * injects.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.UPBasePresenter_MembersInjector;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.SelectableActivitiesView;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectableActivitiesPresenter_MembersInjector<T, V extends SelectableActivitiesView<T>>
        implements MembersInjector<SelectableActivitiesPresenter<T, V>> {
  /**
   * The Providers are stored unresolved, so no dependency is looked up until injectMembers runs,
   * not when the injector is built.
   */
  private final Provider<AbstractApiService> apiServiceProvider;

  private final Provider<RealmManager> realmManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public SelectableActivitiesPresenter_MembersInjector(
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.loggerProvider = loggerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * This static factory takes the same arguments as the constructor; T and V are inferred at the
   * call site, so one factory serves every pairing of item and view type.
   */
  public static <T, V extends SelectableActivitiesView<T>>
      MembersInjector<SelectableActivitiesPresenter<T, V>> create(
          Provider<AbstractApiService> apiServiceProvider,
          Provider<RealmManager> realmManagerProvider,
          Provider<Logger> loggerProvider,
          Provider<AppPreferences> appPreferencesProvider) {
    return new SelectableActivitiesPresenter_MembersInjector<T, V>(
        apiServiceProvider, realmManagerProvider, loggerProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(SelectableActivitiesPresenter<T, V> instance) {
    // Each Provider's get() is called once per injectMembers call; whether that yields a new or a
    // shared instance depends on the provider's binding. None of the four setters reads another's
    // result.
    UPBasePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    UPBasePresenter_MembersInjector.injectRealmManager(instance, realmManagerProvider.get());
    UPBasePresenter_MembersInjector.injectLogger(instance, loggerProvider.get());
    UPBasePresenter_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
  }
}
