/*
 * Accepts a ResponseLastPublicMessage either as a bare JSON string or in whatever form the wrapped
 * adapter reads; writing goes only through the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseLastPublicMessage;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseLastPublicMessageTypedAdapter extends TypeAdapter<ResponseLastPublicMessage> {

    /**
     * Delegate that reads every non-string token and writes every value.
     */
    private final TypeAdapter<ResponseLastPublicMessage> defaultAdapter;

    public ResponseLastPublicMessageTypedAdapter(TypeAdapter<ResponseLastPublicMessage> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter out, ResponseLastPublicMessage value) throws IOException {
        defaultAdapter.write(out, value);
    }

    /**
     * A string token fills only the first constructor argument: "x" becomes new
     * ResponseLastPublicMessage("x", null, null). Code using such an object must therefore cope
     * with null in the other two values. Any non-string token is passed, still unread, to the
     * delegate.
     */
    @Override
    public ResponseLastPublicMessage read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseLastPublicMessage(s, null, null);
        } else {
            return defaultAdapter.read(in);
        }
    }

}
