/*
 * Flattens a discussions response into one list of view feed items: one item per group, converted
 * by FullGroupConverter in response order, then the promotion, if present.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.rest.model.ResponseDiscussions;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponsePromotion;
import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedItemConverter {

    public static List<VMFeedItem> fromResponseDiscussions(ResponseDiscussions responseDiscussions) {
        if (responseDiscussions == null) {
            return null;
        } else {
            List<VMFeedItem> feedItems = new ArrayList<>();
            // getGroups() must not be null, because an enhanced for loop throws
            // NullPointerException on a null collection.
            for (ResponseFullGroup group : responseDiscussions.getGroups()) {
                feedItems.add(new VMFeedItem(FullGroupConverter.toVMFromResponse(group)));
            }
            ResponsePromotion promotion = responseDiscussions.getPromotion();
            // For example, three groups and a promotion give four items, with the promotion at
            // index 3.
            if (promotion != null) {
                feedItems.add(new VMFeedItem(PromotionConverter.fromResponsePromotion(promotion)));
            }
            return feedItems;
        }
    }
}
