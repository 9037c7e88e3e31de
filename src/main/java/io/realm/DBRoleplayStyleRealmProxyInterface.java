/*
 * Declares Realm accessors for a roleplay style's id and name, both strings.
 */
package io.realm;

public interface DBRoleplayStyleRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
