package com.app.circuit.exception;

/**
 * Raised by HttpClient when a request can't be built from the caller's input.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
