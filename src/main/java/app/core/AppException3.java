/*
 * Checked exception that carries only a message.
 */
package app.core;

public class AppException3 extends Exception {
  public AppException3(String message) {
    super(message);
  }
}
