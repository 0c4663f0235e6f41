/*
 * DataSetObservable subclass that exposes its simple class name as a tag and adds no behaviour of
 * its own.
 */
package app.core;

import android.database.DataSetObservable;

import java.util.HashMap;

public class ObservableDataSet extends DataSetObservable {
  public static final String tag = ObservableDataSet.class.getSimpleName();

  static {
    new HashMap<>();
  }
}
