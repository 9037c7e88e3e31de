/*
 * Holds a tag as a Serializable bean, so a user's interests list of tags can be written along with
 * VMUser.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A tag (interest).
 */
public class VMTag implements Serializable {

    private String id;
    private String name;
    private Date createDate;
    /**
     * Defaults to 0, so tags never given an order all share the same value. Nothing here sorts by
     * it.
     */
    private int order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
