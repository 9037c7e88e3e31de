/*
 * Lets a ResponseUserProfile be read from a bare JSON string that carries only its id, or from any
 * form the wrapped adapter accepts; writing uses the wrapped adapter only.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseUserProfileAdapter extends TypeAdapter<ResponseUserProfile> {

    /**
     * Delegate for ResponseUserProfile that handles non-string tokens and all output.
     */
    TypeAdapter<ResponseUserProfile> defaultAdapter;

    public ResponseUserProfileAdapter(TypeAdapter<ResponseUserProfile> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter jsonWriter, ResponseUserProfile responseUser) throws IOException {
        defaultAdapter.write(jsonWriter, responseUser);
    }

    /**
     * A string token is treated as the profile's id. "x" gives a new profile with id "x", and
     * every other field is left as the no-argument constructor sets it. Any other token is left
     * unread for the delegate.
     */
    @Override
    public ResponseUserProfile read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            final String s = in.nextString();
            ResponseUserProfile responseUserProfile = new ResponseUserProfile();
            responseUserProfile.setId(s);
            return responseUserProfile;
        } else {
            return defaultAdapter.read(in);
        }
    }
}
