/*
 * Pairs a ResponseSwag item with a quantity, an expiry date and a creation date, reading
 * "_create_date", "_expires" and "_id" from JSON. All fields are read-only.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseSwagInfo {

    private ResponseSwag swag;
    /**
     * The JSON key comes from the annotation, so the field's own spelling does not affect parsing.
     */
    @SerializedName("_create_date")
    private Date cretaDate;
    @SerializedName("_expires")
    private Date expires;
    @SerializedName("_id")
    private String id;
    private int quantity;

    public Date getCretaDate() {
        return cretaDate;
    }

    public Date getExpires() {
        return expires;
    }

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public ResponseSwag getSwag() {
        return swag;
    }
}
