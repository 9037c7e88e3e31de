/*
 * Lets a ResponseRoleplayStyle be read from a bare JSON string as well as from any value the
 * wrapped adapter accepts; writing always uses the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseRoleplayStyle;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseRoleplayStyleTypeAdapter extends TypeAdapter<ResponseRoleplayStyle> {

    /**
     * Delegate adapter for ResponseRoleplayStyle that covers non-string tokens and every write.
     */
    private TypeAdapter<ResponseRoleplayStyle> defaultAdapter;

    public ResponseRoleplayStyleTypeAdapter(TypeAdapter<ResponseRoleplayStyle> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter jsonWriter, ResponseRoleplayStyle responseRoleplayStyle) throws IOException {
        defaultAdapter.write(jsonWriter, responseRoleplayStyle);
    }

    /**
     * The string token "x" becomes new ResponseRoleplayStyle("x"). Because peek does not advance
     * the reader, an object, a number or a null is passed to the delegate intact.
     */
    @Override
    public ResponseRoleplayStyle read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            final String s = in.nextString();
            return new ResponseRoleplayStyle(s);
        } else {
            return defaultAdapter.read(in);
        }
    }

}
