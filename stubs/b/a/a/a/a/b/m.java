// A stand-in for Fabric's common utilities under their shrunk name (b.a.a.a.a.b.m), which no
// release has: b(context, view) opens the keyboard on the view.
package b.a.a.a.a.b;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class m {
    public static void b(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            view.requestFocus();
            manager.showSoftInput(view, 0);
        }
    }
}
