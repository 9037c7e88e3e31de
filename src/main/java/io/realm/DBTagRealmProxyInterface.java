/*
 * Declares Realm accessors for a tag's id, name, creation date and an int order. Nothing here
 * sorts by order or keeps it unique.
 */
package io.realm;

import java.util.Date;

public interface DBTagRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public int realmGet$order();
    public void realmSet$order(int value);
}
