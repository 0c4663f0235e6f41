package shared;

import androidx.fragment.app.FragmentActivity;

/**
 * The screen that hosts the layers.
 */
public interface LifecycleCallback {
    FragmentActivity getHostActivity();
}
