/*
 * Checks GsonUtils' JSON helpers. buildJson writes only fields marked @Expose. The json2 readers
 * fill a bean, or a bean wrapped with code, message and data, and drop unknown keys. Input they
 * cannot parse, or of the wrong shape, comes back as null.
 */
package com.accenture.jifeng.utils;

import static org.junit.Assert.*;

import com.accenture.jifeng.oss.OssBean;
import com.accenture.jifeng.requestbean.ParamsAppSave;
import com.google.gson.annotations.Expose;

import org.junit.Test;

/** Job 21: GsonUtils writes and reads only @Expose fields, typing the wrapped data; bad JSON gives null. */
public class GsonUtilsTest {
    /**
     * One marked and one unmarked field, so the output shows which kind is skipped.
     */
    static class Two {
        @Expose
        String shown = "a";
        String hidden = "b";
    }

    @Test
    public void buildJsonWritesExposedOnly() {
        assertEquals("{\"shown\":\"a\"}", GsonUtils.buildJson(new Two()));
    }

    @Test
    public void readsTypedResults() {
        assertEquals("c1", GsonUtils.json2Result("{\"city\":\"c1\",\"x\":1}", ParamsAppSave.class).getCity());
        // Reading and writing again drops the unknown key x and puts data before code in the
        // output.
        assertEquals("{\"data\":{\"name\":\"n\",\"type\":2},\"code\":0}",
                GsonUtils.buildJson(GsonUtils.json2Object("{\"code\":0,\"data\":{\"name\":\"n\",\"type\":2,\"x\":1}}", OssBean.class)));
        // The list element had no type, so it is written as 0, and message is kept.
        assertEquals("{\"data\":[{\"name\":\"n\",\"type\":0}],\"code\":-1,\"message\":\"m\"}",
                GsonUtils.buildJson(GsonUtils.json2List("{\"code\":-1,\"message\":\"m\",\"data\":[{\"name\":\"n\",\"x\":1}]}", OssBean.class)));
        assertEquals("m", GsonUtils.json2BaseBean("{\"code\":-1,\"message\":\"m\"}").getMessage());
    }

    @Test
    public void malformedJsonGivesNull() {
        String bad = "{\"code\":";
        assertNull(GsonUtils.json2Result(bad, ParamsAppSave.class));
        assertNull(GsonUtils.json2Object(bad, OssBean.class));
        // A data object where a list is expected also gives null, not only broken syntax.
        assertNull(GsonUtils.json2List("{\"data\":{}}", OssBean.class));
        assertNull(GsonUtils.json2BaseBean("not json"));
    }
}
