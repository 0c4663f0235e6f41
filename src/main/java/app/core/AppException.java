/*
 * Checked exception that carries only a message and no cause.
 */
package app.core;

public class AppException extends Exception{

    public AppException(String msg){
        super(msg);
    }
}
