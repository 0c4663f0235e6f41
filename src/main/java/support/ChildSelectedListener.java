package support;

import androidx.leanback.widget.OnChildSelectedListener;

/**
 * A leanback grid's child selection (HorizontalGridView.setOnChildSelectedListener).
 */
public interface ChildSelectedListener extends OnChildSelectedListener {
}
