/*
 * Exposes a product's name, description and numeric type.
 */
package app.core;

public interface ProductInfo {
    String getName();
    String getDescription();
    int getType();
}
