/*
 * Reads a ResponseUser from either a bare JSON string or the wrapped adapter's usual form, and
 * writes users only through the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseUserTypeAdapter extends TypeAdapter<ResponseUser> {

    /**
     * Adapter Gson would otherwise use for ResponseUser; it covers non-string input and every
     * write.
     */
    private TypeAdapter<ResponseUser> defaultAdapter;

    public ResponseUserTypeAdapter(TypeAdapter<ResponseUser> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter jsonWriter, ResponseUser responseUser) throws IOException {
        defaultAdapter.write(jsonWriter, responseUser);
    }

    /**
     * The string token "x" becomes new ResponseUser("x"). An object, a number or a null is not
     * consumed here and is handed to the delegate.
     */
    @Override
    public ResponseUser read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            String s = in.nextString();
            return new ResponseUser(s);
        } else {
            return defaultAdapter.read(in);
        }
    }
}
