/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.lorlano.mcknight.losalamoschess;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorlano.mcknight.losalamoschess.permission.C2D_MESSAGE";
    }
}
