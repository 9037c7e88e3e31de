/*
 * Declares a realmGet$ and realmSet$ accessor pair for each of five stored badge fields: id,
 * category and sku as strings, and status and type as ints.
 */
package io.realm;

public interface DBBadgeRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$sku();
    public void realmSet$sku(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
}
