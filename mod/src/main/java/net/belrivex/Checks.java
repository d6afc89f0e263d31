/*
 * Argument checks that throw a NullPointerException or IllegalArgumentException with no message.
 * The Field constructor fails at once on a null field.
 */
package net.belrivex;

import java.lang.reflect.Field;

public final class Checks {
    public Checks(Field field) {
        requireNonNull(field);
    }

    /**
     * Returns the same reference, so a caller can check and assign in a single expression.
     */
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    Checks() {
    }

}
