/*
 * Read-only item record filled by Gson, with "_create_date" and "_id" mapped explicitly and the
 * type decoded into SwagType. It has getters only.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseSwag {
    private String title;
    private String category;
    private int price;
    @SerializedName("_create_date")
    private Date createDate;
    @SerializedName("_id")
    private String id;
    private String sku;
    private int status;
    /**
     * Gson decodes this through the SerializedName values on SwagType, so JSON "2" becomes COIN.
     */
    private SwagType type;

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public int getPrice() {
        return price;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    public SwagType getType() {
        return type;
    }

}
