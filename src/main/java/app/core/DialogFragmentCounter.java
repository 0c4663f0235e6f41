/*
 * Lazily created singleton that increments a static counter and logs it under the
 * DialogFragmentManager tag; the count is shared by all instances.
 */
package app.core;

public class DialogFragmentCounter {
   public static DialogFragmentCounter instance;
   public static int count = 0;

   public static DialogFragmentCounter getInstance() {
      if (instance == null) {
         synchronized(DialogFragmentCounter.class) {
            if (instance == null) {
               instance = new DialogFragmentCounter();
            }
         }
      }

      return instance;
   }

   public void increment() {
      ++count;
      Logger2.log("DialogFragmentManager", "COUNT:" + count);
   }
}
