/*
 * Exception that forwards its message and status code to r_2's constructor, status code first.
 */
package app.base;

import d4.r_2;

public class CodedException extends r_2 {
    public CodedException(String message, int statusCode) {
        super(statusCode, message);
    }
}
