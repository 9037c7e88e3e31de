/*
 * Dagger members injector for GroupsViewPresenter, which keeps one provider per dependency.
 * injectMembers pulls a value from each provider, writes the four base presenter fields through
 * UPBasePresenter_MembersInjector, and then sets gson and chatManager directly. The static
 * injectGson and injectChatManager helpers each set a single field and can be used on their own.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.UPBasePresenter_MembersInjector;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupsViewPresenter_MembersInjector
    implements MembersInjector<GroupsViewPresenter> {
  /**
   * Kept as providers so that each injection obtains values at that moment.
   */
  private final Provider<AbstractApiService> apiServiceProvider;
  private final Provider<RealmManager> realmManagerProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ChatManager> chatManagerProvider;

  /**
   * Providers are stored unresolved, and no value is requested until injectMembers runs.
   */
  public GroupsViewPresenter_MembersInjector(
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<ChatManager> chatManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.loggerProvider = loggerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.chatManagerProvider = chatManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<GroupsViewPresenter> create(
      Provider<AbstractApiService> apiServiceProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<ChatManager> chatManagerProvider) {
    return new GroupsViewPresenter_MembersInjector(
        apiServiceProvider,
        realmManagerProvider,
        loggerProvider,
        appPreferencesProvider,
        gsonProvider,
        chatManagerProvider);
  }

  /**
   * Base fields are written before gson and chatManager. Each call asks every provider again, so
   * whether instances are shared follows the providers' scopes.
   */
  @Override
  public void injectMembers(GroupsViewPresenter instance) {
    UPBasePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    UPBasePresenter_MembersInjector.injectRealmManager(instance, realmManagerProvider.get());
    UPBasePresenter_MembersInjector.injectLogger(instance, loggerProvider.get());
    UPBasePresenter_MembersInjector.injectAppPreferences(instance, appPreferencesProvider.get());
    injectGson(instance, gsonProvider.get());
    injectChatManager(instance, chatManagerProvider.get());
  }

  /**
   * Direct field writes work because gson and chatManager are protected and this class is in their
   * package.
   */
  public static void injectGson(GroupsViewPresenter instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectChatManager(GroupsViewPresenter instance, ChatManager chatManager) {
    instance.chatManager = chatManager;
  }
}
