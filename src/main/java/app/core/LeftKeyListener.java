/*
 * Key listener that passes D-pad left presses to ProductFragment.handleLeft and consumes them.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

public class LeftKeyListener implements View.OnKeyListener
{
  public final ProductFragment handler;

  public LeftKeyListener(ProductFragment handler) {
    this.handler = handler;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // Key-up returns false, so only the press triggers handleLeft; all other keys pass through
    // unconsumed.
    if (event.getAction() == KeyEvent.ACTION_UP) {
      return false;
    }
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      handler.handleLeft();
      return true;
    }
    return false;
  }
}
