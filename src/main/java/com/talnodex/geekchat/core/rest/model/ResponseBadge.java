package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The badge a user shows. id is the swag catalogue id and sku names its image. Gson also builds
 * one from a bare id string.
 */
public class ResponseBadge implements Serializable {

    @SerializedName("_id")
    private String id;
    private String category;
    public String sku;
    private int status;
    private int type;

    public ResponseBadge() {
    }

    public ResponseBadge(String id) {
        this.id = id;
    }

    /**
     * The badge picked on the badges screen; its id is the swag catalogue id.
     */
    public static ResponseBadge fromUserBadgeModel(UserBadgeModel badgeModel) {
        ResponseBadge badge = new ResponseBadge(badgeModel.getId());
        badge.setCategory(badgeModel.getCategory());
        badge.setSku(badgeModel.getSku());
        badge.setStatus(badgeModel.getStatus());
        badge.setType(badgeModel.getType());
        return badge;
    }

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
