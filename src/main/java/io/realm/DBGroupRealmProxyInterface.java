/*
 * Declares Realm accessors for a group's id, name and creator; the creator is a String rather than
 * a linked object.
 */
package io.realm;

public interface DBGroupRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$createdBy();
    public void realmSet$createdBy(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
