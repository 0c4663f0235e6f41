/*
 * Item click listener whose onItemClick does nothing, so item clicks are ignored.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public class EmptyItemClickListener implements ItemClickListener {
  public EmptyItemClickListener(ItemOwner owner) {
  }

  @Override public void onItemClick(ViewGroup adapterView, View view, int i, long l) {

  }
}
