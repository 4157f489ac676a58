/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.example.baikuangtake_outshopedition;

public final  class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.yen.mayi.permission.JPUSH_MESSAGE";
    }
}
