/*
 * Stores a tag with a unique id, a name, a creation date and an integer order; DBUser keeps a list
 * of these as its interests. Every public accessor delegates to a realmGet$/realmSet$ method,
 * which reads or writes the field on a plain instance and can be overridden by a proxy subclass.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBTagRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBTag extends RealmObject implements DBTagRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String name;
    private Date createDate;
    /**
     * order is an int with no range check. It starts at 0 on a plain instance, so tags that are
     * never given an order all share the value 0 and tie when sorted on it.
     */
    private int order;

    public DBTag() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public Date getCreateDate() {
        return realmGet$createDate();
    }

    public void setCreateDate(Date createDate) {
        realmSet$createDate(createDate);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    @Override
    public Date realmGet$createDate() {
        return createDate;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$createDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }
}
