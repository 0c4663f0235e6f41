/*
 * Abstract lookup of an AttributeHolder subtype by string key and class.
 */
package app.core;

public abstract class ViewModelProvider implements Marker7 {

    public abstract <T extends AttributeHolder> T get(String key, Class<T> modelClass);
}
