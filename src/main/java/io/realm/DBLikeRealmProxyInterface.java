/*
 * Declares Realm accessors for a like's id and its createdBy string.
 */
package io.realm;

public interface DBLikeRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$createdBy();
    public void realmSet$createdBy(String value);
}
