/*
 * Marker interface with one shared empty instance, INSTANCE.
 */
package app.core;

public interface Sentinel2 {

    Sentinel2 INSTANCE = new Sentinel2() {};
}
