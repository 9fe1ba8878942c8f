/*
 * Holds the name string of the app's custom maps-receive permission.
 */
package com.cynorio;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.cynorio.permission.MAPS_RECEIVE";
    }
}
