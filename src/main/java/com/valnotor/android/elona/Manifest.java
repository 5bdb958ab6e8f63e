/*
 * Exposes a single custom permission name as a string constant, nested under a permission class.
 */
package com.valnotor.android.elona;

public final class Manifest {
    public static final class permission {
        public static final String elona ="getui.permission.GetuiService.com.valnotor.android.elona";
    }

}
