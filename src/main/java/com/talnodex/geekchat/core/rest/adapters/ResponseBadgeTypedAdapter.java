/*
 * Reads a ResponseBadge either from a bare JSON string or from whatever the wrapped adapter
 * accepts, and leaves all writing to that wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseBadgeTypedAdapter extends TypeAdapter<ResponseBadge> {

    /**
     * Adapter that Gson would have used without the factory; it handles every non-string token and
     * every write.
     */
    private final TypeAdapter<ResponseBadge> defaultAdapter;

    public ResponseBadgeTypedAdapter(TypeAdapter<ResponseBadge> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter out, ResponseBadge value) throws IOException {
        defaultAdapter.write(out, value);
    }

    /**
     * Peeking does not consume the token, so the delegate still sees the whole value. For example,
     * the string token "x" becomes new ResponseBadge("x"), while an object, a number or a null
     * goes to the delegate.
     */
    @Override
    public ResponseBadge read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseBadge(s);
        } else {
            return defaultAdapter.read(in);
        }
    }

}
