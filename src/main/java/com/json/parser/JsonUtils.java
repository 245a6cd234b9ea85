/*
 * Static wrappers over fastjson's JSON class: every parse or write call goes straight to fastjson.
 * The alias methods (parseList, fromJson, toJsonString) only forward to their partners, so
 * changing a primary method changes its aliases too. Generic targets go through the Type that a
 * TypeToken captured.
 */
package com.json.parser;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The app's JSON helper, backed by fastjson: parsing into maps, objects, lists and captured
 * generic types, and writing objects as JSON text.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** An object becomes a Map, an array a List. */
    public static Object parse(String json) {
        return JSON.parse(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Passing the captured Type rather than a Class keeps type arguments, such as a list's element
     * type, which a Class object cannot carry.
     */
    public static <T> T parseObject(String json, TypeToken<T> typeToken) {
        return JSON.parseObject(json, typeToken.getType());
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return parseArray(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return parseObject(json, typeToken);
    }

    /** Null instead of an exception when the text does not parse. */
    public static <T> T fromJsonOrNull(String json, Class<T> clazz) {
        // Any RuntimeException is caught, which covers fastjson's parse errors as well as a value
        // that does not fit the class.
        try {
            return parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }
}
