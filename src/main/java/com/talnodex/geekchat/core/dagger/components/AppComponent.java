/*
 * Declares the application-wide Dagger graph. It is built from the network, app and data modules
 * and marked singleton, so scoped bindings exist once per component. Each inject method does
 * member injection into an instance that already exists, filling its injected fields from the
 * graph. Callers must invoke it before touching those fields. DaggerAppComponent is the generated
 * implementation.
 */
package com.talnodex.geekchat.core.dagger.components;

import com.talnodex.geekchat.GcmInstanceIDListenerService;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.dagger.modules.AppModule;
import com.talnodex.geekchat.core.dagger.modules.DataModule;
import com.talnodex.geekchat.core.dagger.modules.NetModule;
import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.UPBasePresenter;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.ui.myactivity.presenters.GroupsViewPresenter;
import com.talnodex.geekchat.core.ui.settings.ignored.IgnoredUsersActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {NetModule.class, AppModule.class, DataModule.class})
public interface AppComponent {

    // Dagger picks the overload by the argument's static type. A subclass passed here receives
    // only the fields that this parameter type's injection covers.
    void inject(GroupsViewPresenter groupsViewPresenter);

    void inject(AuthManager authManager);

    void inject(ApiService apiService);

    void inject(UPBaseActivity upBaseActivity);

    void inject(IgnoredUsersActivity ignoredUsersActivity);

    void inject(UPBasePresenter upBasePresenter);

    void inject(ChatManager chatManager);

    void inject(RealmManager realmManager);

    void inject(AppDelegate appDelegate);

    void inject(GcmInstanceIDListenerService gcmInstanceIDListenerService);
}
