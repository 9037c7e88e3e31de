/*
 * Records one interaction from one user profile toward another: a string type, a quantity, a
 * milestone, a follow-back flag, user points, a date, and a related discussion message and group.
 * Equality rests on id alone, as in the full group model, and the class is not Serializable.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.util.Date;

/**
 * The base model that represents interaction between two users.
 */
public class VMInteraction {

    //region Properties

    private String id;
    /**
     * A free-form String; nothing in this class limits or checks its values.
     */
    private String type;
    /**
     * The only field with a starting value: an interaction built without setQuantity reads 1, not
     * 0.
     */
    private int quantity = 1;
    private int milestone;
    private boolean followBack;

    private VMUserProfile createdBy;
    private VMUserProfile interactedWith;
    private int userPoints;
    private Date createDate;
    private VMDiscussionMessage message;
    /**
     * Typed as VMInteractionGroup, not the VMFullGroup used by the feed, and null until setGroup
     * is called.
     */
    private VMInteractionGroup group;

    private boolean checked;

    //endregion

    /**
     * Determines when this instance is equal to the obj parameter.
     *
     * @param obj obj
     * @return Boolean value
     */
    @Override
    public boolean equals(Object obj) {
        // Requires this instance's id to be set; only ids are compared, so two interactions with
        // id "a7" but different types or dates are equal.
        return obj instanceof VMInteraction && id.equals(((VMInteraction) obj).getId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals since only the id is hashed; a null id gives 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMilestone() {
        return milestone;
    }

    public void setMilestone(int milestone) {
        this.milestone = milestone;
    }

    public boolean isFollowBack() {
        return followBack;
    }

    public void setFollowBack(boolean followBack) {
        this.followBack = followBack;
    }

    public VMUserProfile getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(VMUserProfile createdBy) {
        this.createdBy = createdBy;
    }

    public VMUserProfile getInteractedWith() {
        return interactedWith;
    }

    public void setInteractedWith(VMUserProfile interactedWith) {
        this.interactedWith = interactedWith;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public VMDiscussionMessage getMessage() {
        return message;
    }

    public void setMessage(VMDiscussionMessage message) {
        this.message = message;
    }

    public VMInteractionGroup getGroup() {
        return group;
    }

    public void setGroup(VMInteractionGroup group) {
        this.group = group;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
