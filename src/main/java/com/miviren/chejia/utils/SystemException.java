/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so callers need not declare or catch it.
 */
package com.miviren.chejia.utils;

public class SystemException extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    public SystemException()
    {
        super();
    }

    public SystemException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public SystemException(String msg)
    {
        super(msg);
    }

    public SystemException(Throwable t)
    {
        super(t);
    }

}
