package com.ixletro.app;

/**
 * Stand-in for a Soter fingerprint result (Soter runs on the device's fingerprint hardware, which
 * is not here): a message and the value it carries.
 */
public class ResultHolder<T> {
    private final String message;
    private final T value;

    ResultHolder(String message, T value) {
        this.message = message;
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }
}
