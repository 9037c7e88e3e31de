/*
 * Gives Gson replacement adapters for ten response model classes, so each of them can be read
 * either from a full JSON value or from a bare JSON string. For a matching type, create fetches
 * the adapter Gson would otherwise use and wraps it in that class's own adapter. The wrapper reads
 * string tokens itself and hands every other token, and all writing, to the wrapped adapter. For
 * any other type it returns null, so Gson keeps looking through its remaining factories.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseLastPublicMessage;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.rest.model.ResponseRoleplayStyle;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class GeekAdapterFactory implements TypeAdapterFactory {

    /**
     * Matches on the exact raw class with ==, so a subclass of one of these models gets no
     * wrapper. getDelegateAdapter skips this factory during its lookup, which keeps the wrapper
     * from being handed itself and recursing without end. The unchecked casts line up because each
     * branch is entered only when T's raw class is the model its wrapper is typed for.
     */
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Every branch has the same shape: look up the delegate first, then wrap it. A further
        // model needs another branch here and an adapter class whose constructor takes that
        // model's delegate.
        if (type.getRawType() == ResponseTag.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseTagTypedAdapter((TypeAdapter<ResponseTag>) defaultAdapter);
        }
        if (type.getRawType() == ResponseGroup.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseGroupTypeAdapter((TypeAdapter<ResponseGroup>) defaultAdapter);
        }
        if (type.getRawType() == ResponseLastPublicMessage.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseLastPublicMessageTypedAdapter((TypeAdapter<ResponseLastPublicMessage>) defaultAdapter);
        }
        if (type.getRawType() == ResponseBadge.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseBadgeTypedAdapter((TypeAdapter<ResponseBadge>) defaultAdapter);
        }
        if (type.getRawType() == ResponseUser.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseUserTypeAdapter((TypeAdapter<ResponseUser>) defaultAdapter);
        }
        if (type.getRawType() == ResponseCommunity.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseCommunityTypeAdapter((TypeAdapter<ResponseCommunity>) defaultAdapter);
        }
        if (type.getRawType() == ResponseLike.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseLikeTypeAdapter((TypeAdapter<ResponseLike>) defaultAdapter);
        }
        if (type.getRawType() == ResponseUserProfile.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseUserProfileAdapter((TypeAdapter<ResponseUserProfile>) defaultAdapter);
        }
        if (type.getRawType() == ResponseRoleplayStyle.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseRoleplayStyleTypeAdapter((TypeAdapter<ResponseRoleplayStyle>) defaultAdapter);
        }
        if (type.getRawType() == ResponseDiscussionMessage.class) {
            final TypeAdapter<T> defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, type);
            return (TypeAdapter<T>) new ResponseDiscussionMessageTypeAdapter((TypeAdapter<ResponseDiscussionMessage>) defaultAdapter);
        }
        // Null tells Gson this factory does not handle the type, so the next registered factory or
        // Gson's built-in lookup is tried instead.
        return null;
    }
}
