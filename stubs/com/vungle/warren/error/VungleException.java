// Stand-in for Vungle's VungleException: an error carrying a code. Code 9 means the SDK is not
// initialised (VungleChannel re-initialises on it); the other codes are this stand-in's own.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NO_FILL = 1;
    public static final int AD_NOT_LOADED = 2;
    public static final int INVALID_ARGUMENT = 3;
    public static final int NOT_INITIALIZED = 9;

    private final int exceptionCode;

    public VungleException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
