/*
 * Carries a promotion's fields as a mutable bean. Its only derived value is the image URL, which
 * is rebuilt from id on every call. Unlike the other models here, it does not implement
 * Serializable.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import com.talnodex.geekchat.core.utils.ImageHelper;

import java.util.Date;

/**
 * A promotion shown as a feed item.
 */
public class VMPromotion {

    private String id;
    private String title;
    private String summary;
    /**
     * This is false until setActive(true) is called.
     */
    private boolean active;
    private String url;
    /**
     * Kept as a plain String rather than a model object.
     */
    private String community;
    private Date createDate;

    /**
     * The image uploaded for this promotion id.
     */
    public String getImageUrl() {
        // Reads id at call time, so a later setId changes the URL returned. Before any setId, null
        // is passed to ImageHelper.
        return ImageHelper.getImageUrl(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
