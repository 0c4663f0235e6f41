/*
 * Shared factory that builds OaidManager instances.
 */
package app.core;

import android.content.Context;

public final class OaidFactoryHolder {
    public static ComponentFactory<OaidManager> oaidManagerFactory = new ComponentFactory() {
        @Override
        public Object create(Object[] args) {
            // Throws if args is empty or args[0] is not a Context.
            return new OaidManager((Context) args[0]);
        }
    };
}
