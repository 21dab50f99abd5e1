/*
 * Serializes objects to JSON and parses JSON into plain beans or into BaseObjectResultBean and
 * BaseListResultBean wrappers parameterized by a class the caller supplies. Every method goes
 * through one lazily created Gson held in a static field, which ignores fields that lack @Expose.
 * The parsing methods print and swallow JsonSyntaxException and return null instead. The wrapper
 * variants use type() to give Gson the full generic type, so the wrapped payload is built as the
 * requested class.
 */
package com.accenture.jifeng.utils;

import com.accenture.jifeng.responsebean.BaseListResultBean;
import com.accenture.jifeng.responsebean.BaseObjectResultBean;
import com.accenture.jifeng.responsebean.BaseResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 基于Gson的json转换，只处理带@Expose注解的字段
 */
public class GsonUtils {
    private static Gson gson;

    private static Gson buildGson() {
        // The Gson is created on first use and reused afterwards.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            gson = builder.create();
        }
        return gson;
    }


    public static String buildJson(Object obj) {
        return buildGson().toJson(obj);
    }


    public static <T> T json2Result(String jsonStr, Class<T> cls) {
        T t = null;
        try {
            t = buildGson().fromJson(jsonStr, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }


    public static <T> BaseObjectResultBean<T> json2Object(String jsonStr, Class<T> cls) {
        BaseObjectResultBean<T> t = null;
        try {
            // The ParameterizedType BaseObjectResultBean<cls> lets Gson resolve the bean's type
            // variable to cls; e.g. a cls of User gives BaseObjectResultBean<User>.
            Type type = type(BaseObjectResultBean.class, cls);
            t = buildGson().fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static BaseResultBean json2BaseBean(String jsonStr) {
        BaseResultBean b = null;
        try {
            b = buildGson().fromJson(jsonStr, BaseResultBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return b;
    }


    public static <T> BaseListResultBean<T> json2List(String jsonStr, Class<T> cls) {
        BaseListResultBean<T> t = null;
        try {
            // The list wrapper is built the same way; e.g. a cls of Item gives
            // BaseListResultBean<Item>.
            Type type = type(BaseListResultBean.class, cls);
            t = buildGson().fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * 构造泛型类型 raw<args...>
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        // getOwnerType returns null, so the raw class is treated as top-level, and the type
        // arguments are returned exactly as given.
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

}
