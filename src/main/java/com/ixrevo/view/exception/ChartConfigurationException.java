/*
 * Unchecked exception for a chart configuration error, keeping its message and cause.
 */
package com.ixrevo.view.exception;

public class ChartConfigurationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ChartConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
