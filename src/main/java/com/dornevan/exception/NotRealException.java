/*
 * Defines a checked exception that adds no fields or behaviour; every constructor forwards its
 * arguments unchanged to the matching Exception constructor, so callers must declare or catch it.
 */
package com.dornevan.exception;

public class NotRealException extends Exception
{

    public NotRealException()
    {
        super();
    }

    public NotRealException(String message)
    {
        super(message);
    }

    public NotRealException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public NotRealException(Throwable cause)
    {
        super(cause);
    }

    public NotRealException(String message, Throwable cause,
        boolean enableSuppression, boolean writableStackTrace)
    {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
