package u2c7;

import androidx.lifecycle.ViewModel;

/**
 * Creates instances of the requested model type.
 */
public interface o9 {
    <T extends ViewModel> T a(Class<T> modelClass);
}
