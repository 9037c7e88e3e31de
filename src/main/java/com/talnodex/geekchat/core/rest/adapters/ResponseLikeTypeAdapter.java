/*
 * Reads a ResponseLike from either a bare JSON string or the wrapped adapter's usual form, and
 * writes every like through the wrapped adapter.
 */
package com.talnodex.geekchat.core.rest.adapters;

import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseLikeTypeAdapter extends TypeAdapter<ResponseLike> {

    /**
     * Adapter Gson would otherwise use for ResponseLike; it handles non-string input and all
     * output.
     */
    private TypeAdapter<ResponseLike> defaultAdapter;

    public ResponseLikeTypeAdapter(TypeAdapter<ResponseLike> defaultAdapter) {
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void write(JsonWriter jsonWriter, ResponseLike responseLike) throws IOException {
        defaultAdapter.write(jsonWriter, responseLike);
    }

    /**
     * A string token is taken as the creator only. "x" gives a new ResponseLike whose createdBy is
     * "x", with every other field left as the no-argument constructor sets it. Other tokens stay
     * unread and go to the delegate.
     */
    @Override
    public ResponseLike read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.STRING) {
            final String s = in.nextString();
            ResponseLike responseLike = new ResponseLike();
            responseLike.setCreatedBy(s);
            return responseLike;
        } else {
            return defaultAdapter.read(in);
        }
    }

}
