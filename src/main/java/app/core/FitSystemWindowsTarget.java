/*
 * Lets a view accept a fit-system-windows listener; that listener interface declares no methods.
 */
package app.core;

public interface FitSystemWindowsTarget {
    void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener);

    interface OnFitSystemWindowsListener {

    }

}
