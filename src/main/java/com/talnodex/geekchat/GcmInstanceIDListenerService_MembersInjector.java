/*
 * Dagger members injector for the push-token service. The component gives it a Provider, and
 * injectMembers takes one AuthManager from that provider and assigns it to the service's field;
 * the service calls this from onCreate through the component. The static injectAuthManager sets
 * the field when the caller already holds an instance.
 */
package com.talnodex.geekchat;

import com.talnodex.geekchat.core.manager.AuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the service's AuthManager field directly, so the field must stay non-private and the
 * service must stay in this package.
 */
public final class GcmInstanceIDListenerService_MembersInjector
    implements MembersInjector<GcmInstanceIDListenerService> {
  private final Provider<AuthManager> authManagerProvider;

  public GcmInstanceIDListenerService_MembersInjector(Provider<AuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  public static MembersInjector<GcmInstanceIDListenerService> create(
      Provider<AuthManager> authManagerProvider) {
    return new GcmInstanceIDListenerService_MembersInjector(authManagerProvider);
  }

  @Override
  public void injectMembers(GcmInstanceIDListenerService instance) {
    // get() runs on every injection; the same instance comes back only if the component scopes the
    // binding, as AppModule's @Singleton does for AuthManager.
    injectAuthManager(instance, authManagerProvider.get());
  }

  public static void injectAuthManager(
      GcmInstanceIDListenerService instance, AuthManager authManager) {
    instance.authManager = authManager;
  }
}
