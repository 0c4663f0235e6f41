/*
 * Empty interface with no methods; DownloadJob's controlCallback field is typed by it.
 */
package app.core;

public interface ControlCallback {
}
