/*
 * Supplies the dependencies of IgnoredUsersActivity through Dagger's MembersInjector contract. The
 * class keeps six providers and, on each injectMembers call, takes one object from each and passes
 * it to the matching static inject method of UPBaseActivity_MembersInjector. The activity
 * therefore receives its logger, API service, Realm manager, preferences, chat manager and auth
 * manager through the base activity's injection points. Nothing is resolved at construction, so a
 * provider that cannot supply its object fails only when injectMembers runs.
 */
package com.talnodex.geekchat.core.ui.settings.ignored;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.UPBaseActivity_MembersInjector;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IgnoredUsersActivity_MembersInjector implements MembersInjector<IgnoredUsersActivity> {
  /**
   * Each provider is kept unresolved, and get() is called once per injectMembers call; whether
   * that yields a fresh or shared object depends on how the binding is scoped.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<AbstractApiService> apiServiceProvider;

  private final Provider<RealmManager> realmManagerProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ChatManager> chatManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  public IgnoredUsersActivity_MembersInjector(
      Provider<Logger> loggerProvider,
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<AuthManager> authManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.chatManagerProvider = chatManagerProvider;
    this.authManagerProvider = authManagerProvider;
  }

  /**
   * Static factory that does exactly what the constructor does, with the providers passed in the
   * same order.
   */
  public static MembersInjector<IgnoredUsersActivity> create(
      Provider<Logger> loggerProvider,
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ChatManager> chatManagerProvider,
      Provider<AuthManager> authManagerProvider) {
    return new IgnoredUsersActivity_MembersInjector(
        loggerProvider,
        apiServiceProvider,
        realmManagerProvider,
        appPreferencesProvider,
        chatManagerProvider,
        authManagerProvider);
  }

  @Override
  public void injectMembers(IgnoredUsersActivity instance) {
    // The setters are reached through the base activity's injector, so the six fields belong to
    // UPBaseActivity and are shared by every screen built on it.
    UPBaseActivity_MembersInjector.injectLogger(instance, loggerProvider.get());
    UPBaseActivity_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    UPBaseActivity_MembersInjector.injectRealmManager(instance, realmManagerProvider.get());
    UPBaseActivity_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
    UPBaseActivity_MembersInjector.injectChatManager(instance, chatManagerProvider.get());
    UPBaseActivity_MembersInjector.injectAuthManager(instance, authManagerProvider.get());
  }
}
