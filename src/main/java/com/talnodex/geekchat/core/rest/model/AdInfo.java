/*
 * Serializable Gson model holding four ad unit identifiers, one each for feed, groups,
 * conversations and interactions. The serialized names map the capitalized JSON keys onto the
 * fields.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdInfo implements Serializable {

    @SerializedName("MoPubAdUnitFeed")
    private String moPubAdUnitFeed;

    @SerializedName("MoPubAdUnitGroups")
    private String moPubAdUnitGroups;

    @SerializedName("MoPubAdUnitConversations")
    private String moPubAdUnitConversations;

    @SerializedName("MoPubAdUnitInteractions")
    private String moPubAdUnitInteractions;

    public String getMoPubAdUnitFeed() {
        return moPubAdUnitFeed;
    }

    public String getMoPubAdUnitGroups() {
        return moPubAdUnitGroups;
    }

    public String getMoPubAdUnitConversations() {
        return moPubAdUnitConversations;
    }

    public String getMoPubAdUnitInteractions() {
        return moPubAdUnitInteractions;
    }
}
