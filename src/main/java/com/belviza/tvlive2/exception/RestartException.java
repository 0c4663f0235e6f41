/*
 * Unchecked exception carrying no message, cause or fields of its own.
 */
package com.belviza.tvlive2.exception;

public class RestartException extends RuntimeException
{
}
