/*
 * Forwards every focus change, gained or lost, to MenuFragment.onItemFocused with the held
 * fragment, the view and the constant 7.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuFocusListener2  implements View.OnFocusChangeListener
{
  public final MenuFragment fragment;

  public MenuFocusListener2(MenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    MenuFragment.onItemFocused(fragment, view, 7);
  }
}
