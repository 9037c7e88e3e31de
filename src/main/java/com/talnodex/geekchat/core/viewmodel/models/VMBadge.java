/*
 * Holds a user's badge as a plain mutable bean with unchecked setters. It is Serializable, which
 * Java serialization needs because the Serializable VMUser holds one as a field.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;

/**
 * The badge a user shows. id is the swag catalogue id and sku names its image.
 */
public class VMBadge implements Serializable {

    private String id;
    private String category;
    private String sku;
    /**
     * These int fields start at 0 and take any value. No meaning for them is fixed here.
     */
    private int status;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
