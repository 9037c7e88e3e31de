/*
 * Declares Realm accessors for an interaction group's name, its id and the isChatEnabled flag,
 * whose accessors keep the "is" prefix.
 */
package io.realm;

public interface DBInteractionGroupRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$isChatEnabled();
    public void realmSet$isChatEnabled(boolean value);
}
