/*
 * Holds fixed integer identifiers for two XML resources as public constants.
 */
package com.ralredor.kysdk;

final public class R$xml {

    public static final int dsj_paths = 2131951619;

    public static final int provider_paths = 2131951620;
}
