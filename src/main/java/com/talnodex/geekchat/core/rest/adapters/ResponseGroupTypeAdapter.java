/*
 * Reads a ResponseGroup from either a bare JSON string or the wrapped adapter's normal form, and
 * writes only through the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseGroupTypeAdapter extends TypeAdapter<ResponseGroup> {

    /**
     * Adapter Gson would have used without the factory; it receives every non-string token and
     * every write.
     */
    private final TypeAdapter<ResponseGroup> defaultAdapter;

    public ResponseGroupTypeAdapter(TypeAdapter<ResponseGroup> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter out, ResponseGroup value) throws IOException {
        defaultAdapter.write(out, value);
    }

    /**
     * The string token "x" yields new ResponseGroup("x"). Anything else, such as an object, a
     * number or a null, is left unread for the delegate.
     */
    @Override
    public ResponseGroup read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseGroup(s);
        } else {
            return defaultAdapter.read(in);
        }
    }

}
