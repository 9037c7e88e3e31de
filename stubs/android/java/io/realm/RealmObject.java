// Replacement of Realm (io.realm) for this build: the base of the models. An object is managed
// when it is the stored instance of a row in the in-memory store (Realm); changes made to it are
// the stored data.
package io.realm;

public abstract class RealmObject {
    transient boolean managed;

    /**
     * Removes this stored object from its table.
     */
    public final void deleteFromRealm() {
        if (!managed) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        Realm.delete(this);
    }
}
