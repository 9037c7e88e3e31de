package com.talnodex.geekchat.core.viewmodel.models;

/**
 * VMFeedItem
 */

public class VMFeedItem {
    private FeedItemType type;
    private VMFullGroup group;
    private VMPromotion promotion;

    /**
     * Constructor of the class.
     *
     * @param promotion promotion
     */
    public VMFeedItem(VMPromotion promotion) {
        // A promotion item leaves group null, so getGroup returns null for it.
        type = FeedItemType.Promotion;
        this.promotion = promotion;
    }

    /**
     * Constructor of the class.
     *
     * @param group group
     */
    public VMFeedItem(VMFullGroup group) {
        // Order matters: a roleplay group becomes Roleplay even with chat enabled. Only
        // non-roleplay groups fall through to Discussion or Post. A null group throws here.
        if (group.isRoleplay()) {
            type = FeedItemType.Roleplay;
        } else if (group.isChatEnabled()) {
            type = FeedItemType.Discussion;
        } else {
            type = FeedItemType.Post;
        }
        this.group = group;
    }

    /**
     * Gets the FeedItemType property
     *
     * @return FeedItemType
     */
    public FeedItemType getType() {
        return type;
    }

    /**
     * Gets the group property
     *
     * @return VMFullGroup
     */
    public VMFullGroup getGroup() {
        return group;
    }

    /**
     * Gets the promotion property
     *
     * @return VMPromotion
     */
    public VMPromotion getPromotion() {
        return promotion;
    }

    /**
     * Sets the value of group
     *
     * @param group VMFullGroup
     */
    public void setGroup(VMFullGroup group) {
        // Replacing the group does not recompute type, which keeps the value from the constructor.
        this.group = group;
    }
}
