/*
 * Abstract conversion from an arbitrary object to a MappedValue, left entirely to subclasses.
 */
package app.core;

public abstract class ValueMapper {


    public abstract MappedValue map(Object value);
}
