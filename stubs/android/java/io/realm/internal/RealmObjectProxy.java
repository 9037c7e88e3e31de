// Replacement of Realm (io.realm) for this build: the interface of Realm's generated proxies. The
// in-memory store makes no proxies, so the models' "instanceof RealmObjectProxy" checks are false.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
