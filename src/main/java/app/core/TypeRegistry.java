/*
 * A Codec that also reports which Java types it supports.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.Set;

public interface TypeRegistry extends Codec {
	Set<Type> getSupportedTypes();
}
