/*
 * A class with no fields and one no-argument constructor.
 */
package app.core;

import java.util.HashMap;

public class ParamMap {

    public ParamMap() {
        new HashMap<>();
    }
}
