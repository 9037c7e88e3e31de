// Replacement of Realm (io.realm) for this build: a list of model objects. Unmanaged it is a plain
// list; the in-memory store (Realm) gives each stored object its own list of stored elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
