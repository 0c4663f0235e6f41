/*
 * Application class that adds nothing of its own to BaseApplication.
 */
package app.core;

public class AppBase extends BaseApplication {

}
