/*
 * Reads a ResponseTag from either a bare JSON string or the wrapped adapter's normal form, and
 * leaves all writing to the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseTagTypedAdapter extends TypeAdapter<ResponseTag> {

    /**
     * Adapter Gson would have used without the factory; it takes every non-string token and every
     * write.
     */
    private final TypeAdapter<ResponseTag> defaultAdapter;

    public ResponseTagTypedAdapter(TypeAdapter<ResponseTag> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter out, ResponseTag value) throws IOException {
        defaultAdapter.write(out, value);
    }

    /**
     * A string token "x" becomes new ResponseTag("x", ""), with "" always passed as the second
     * argument. Every other token goes, unread, to the delegate.
     */
    @Override
    public ResponseTag read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseTag(s, "");
        } else {
            return defaultAdapter.read(in);
        }
    }

}
