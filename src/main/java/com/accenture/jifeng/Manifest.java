/*
 * Holds the custom permission name string used for JPush message delivery.
 */
package com.accenture.jifeng;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.accenture.jifeng.permission.JPUSH_MESSAGE";
    }
}
