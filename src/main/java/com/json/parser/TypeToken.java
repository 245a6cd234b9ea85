/*
 * Records, at construction, the single type argument that a subclass hands to TypeToken.
 */
package com.json.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the generic type a direct subclass gives, e.g. {@code new TypeToken<List<X>>() {}},
 * so that JsonUtils can parse into it.
 */
public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        // Reads the argument from the direct superclass, so the subclass must name a concrete
        // type; a raw subclass fails this cast.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
