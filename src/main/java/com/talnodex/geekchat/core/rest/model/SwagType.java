/*
 * Item kinds that Gson decodes from the JSON values "0" through "3", with each constant also
 * keeping that number in its id field.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

public enum SwagType {
    @SerializedName("0")
    BADGE(0),
    @SerializedName("1")
    PREMIUM_MESSAGING(1),
    @SerializedName("2")
    COIN(2),
    @SerializedName("3")
    EXPRESSION(3),;

    private int id;

    SwagType(int id) {
        this.id = id;
    }

}
