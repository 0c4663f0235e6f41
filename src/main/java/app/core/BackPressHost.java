/*
 * Adds access to the AndroidX back-press dispatcher to a LifecycleHolder.
 */
package app.core;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressHost extends LifecycleHolder {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
