/*
 * Exception type that passes a message, a cause, or both straight to the matching
 * BaseRuntimeException constructor, adding no state of its own.
 */
package app.core;

/**
 * 非法异常
 * 
 */
public final class ValidationException extends BaseRuntimeException
{

    /**
     * 构造器
     */
    public ValidationException(String message)
    {
        super(message);
    }

    /**
     * 构造器
     */
    public ValidationException(Throwable e)
    {
        super(e);
    }

    /**
     * 构造器
     */
    public ValidationException(String message, Throwable e)
    {
        super(message, e);
    }

}
