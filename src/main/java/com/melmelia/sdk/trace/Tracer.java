package com.melmelia.sdk.trace;

public final class Tracer {
    private static Tracer instance;

    public static Tracer getInstance() {
        if (instance == null) {
            instance = new Tracer();
        }
        return instance;
    }

    private Tracer() {
    }
}
