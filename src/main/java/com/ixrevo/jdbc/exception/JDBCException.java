/*
 * Carries a failure, such as an SQLException, as an unchecked exception that keeps its cause.
 */
package com.ixrevo.jdbc.exception;

public class JDBCException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JDBCException(String message, Throwable cause) {
        super(message, cause);
    }
}
