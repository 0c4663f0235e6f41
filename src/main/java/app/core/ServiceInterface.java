/*
 * Declares a Binder-based service interface whose Stub holds a proxy that wraps a remote IBinder
 * and hands it back as its binder.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceInterface extends IInterface {

    abstract class Stub extends Binder implements ServiceInterface {
        public static final int defaultCode;

        static {
            defaultCode = 0;
        }

        public static class Proxy2 implements ServiceInterface {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

@Override
public IBinder asBinder() {
// Returns the IBinder passed to the constructor, unchanged.
return this.remote;
}
        }
    }


}
