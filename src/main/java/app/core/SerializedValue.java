/*
 * Serializable, timestamped wrapper that hands its object to ObjectWrapperBase.
 */
package app.core;

import java.io.Serializable;

public final class SerializedValue extends ObjectWrapperBase implements Timestamped, Serializable {
    public SerializedValue(Object obj) {
        super(obj);
    }
}
