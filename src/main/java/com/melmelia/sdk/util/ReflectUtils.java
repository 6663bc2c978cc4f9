/*
 * Reports whether a class can be loaded by name; Class.forName also initializes the class when
 * found.
 */
package com.melmelia.sdk.util;

public final class ReflectUtils {

    public static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
