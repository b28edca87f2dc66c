/*
 * Turns a response string into an instance of the return class given at construction.
 * String-compatible targets get the text itself, and any other class goes through Gson's adapter
 * for that class.
 */
package com.lanmero.net.parser;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

public class StringParser<R> implements IParser<R, String> {

    private Class<R> mReturnClazz;

    private Gson gson = null;

    StringParser(Class<R> clazz) {
        this.mReturnClazz = clazz;
        this.gson = new Gson();
    }

    @Override
    public R parse(String value) {
        // This is true for String and for any supertype of it, such as Object, so those targets
        // receive the raw text unparsed.
        if (mReturnClazz != null && mReturnClazz.isAssignableFrom(String.class)
                || mReturnClazz == String.class) {
            return (R) value;
        }

        TypeAdapter<R> adapter = gson.getAdapter(TypeToken.get(mReturnClazz));
        try {
            return adapter.fromJson(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return gson.fromJson(value, mReturnClazz);
    }
}
