/*
 * Lets a ResponseCommunity be read from a bare JSON string as well as from any value the wrapped
 * adapter accepts; writing always goes through the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseCommunityTypeAdapter  extends TypeAdapter<ResponseCommunity> {

    private TypeAdapter<ResponseCommunity> defaultAdapter;

    public ResponseCommunityTypeAdapter(TypeAdapter<ResponseCommunity> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    /**
     * Never emits a bare string itself, so a community read from a string is written back in
     * whatever form the delegate produces.
     */
    @Override
    public void write(JsonWriter jsonWriter, ResponseCommunity responseCommunity) throws IOException {
        defaultAdapter.write(jsonWriter, responseCommunity);
    }

    /**
     * Only a STRING token is handled here: the string "x" becomes new ResponseCommunity("x"). A
     * number, an object or a null is left unread and passed on to the delegate.
     */
    @Override
    public ResponseCommunity read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseCommunity(s);
        } else {
            return defaultAdapter.read(in);
        }
    }
}
