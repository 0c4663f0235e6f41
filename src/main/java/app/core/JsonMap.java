/*
 * A JSON object node backed by an ArrayMap2 from names to elements; equality and hash depend on
 * that map alone.
 */
package app.core;

public final class JsonMap extends JsonElement {

    public final ArrayMap2<String, JsonElement> map = new ArrayMap2<>();

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof JsonMap && ((JsonMap)other).map.equals(this.map);
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

}
