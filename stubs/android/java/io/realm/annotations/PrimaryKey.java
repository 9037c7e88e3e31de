// Replacement of Realm (io.realm) for this build: marks the field that the in-memory store
// (io.realm.Realm) keys a model's rows by. Kept at run time so the store can find it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
