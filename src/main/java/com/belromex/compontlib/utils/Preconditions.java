package com.belromex.compontlib.utils;

public final class Preconditions {

    /**
     * Returns reference, or throws NullPointerException with the message
     * String.format(errorMessageTemplate, errorMessageArgs) when it is null.
     */
    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }
}
