/*
 * Binder interface for a media listener. Stub.asInterface turns an IBinder into an IMediaListener:
 * it returns the local object when one is registered in this process under the descriptor string,
 * and otherwise wraps the binder in a Proxy. This Proxy declares no calls of its own, only
 * asBinder.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMediaListener extends IInterface {

    public abstract class Stub extends Binder implements IMediaListener {

        public static class Proxy implements IMediaListener {

            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

        }

        /**
         * Returns null for a null binder. The local lookup avoids going through a proxy when the
         * binder lives in the same process.
         */
        public static IMediaListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.xinjing.player.IMediaListener");
            if (localInterface != null && (localInterface instanceof IMediaListener)) {
                return (IMediaListener) localInterface;
            }
            return new Proxy(binder);
        }
    }
}
