/*
 * Serializable id and name pair, with the id read from the JSON "_id" key.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseSupportGroup implements Serializable{
    @SerializedName("_id")
    public String id;
    public String name;
}
