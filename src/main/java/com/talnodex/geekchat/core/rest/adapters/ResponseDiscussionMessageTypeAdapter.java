/*
 * Lets a ResponseDiscussionMessage be read from a plain JSON string as well as from any form the
 * wrapped adapter accepts; output always comes from the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseDiscussionMessageTypeAdapter extends TypeAdapter<ResponseDiscussionMessage> {

    /**
     * Handles every write and every token that is not a string; it is the adapter next in line
     * after the factory.
     */
    private final TypeAdapter<ResponseDiscussionMessage> defaultAdapter;

    public ResponseDiscussionMessageTypeAdapter(TypeAdapter<ResponseDiscussionMessage> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter out, ResponseDiscussionMessage value) throws IOException {
        defaultAdapter.write(out, value);
    }

    /**
     * The string token "x" is turned into new ResponseDiscussionMessage("x"). Because peek
     * consumes nothing, every other token type, including null, reaches the delegate with the
     * reader still positioned at it.
     */
    @Override
    public ResponseDiscussionMessage read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseDiscussionMessage(s);
        } else {
            return defaultAdapter.read(in);
        }
    }
}
