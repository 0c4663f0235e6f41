/*
 * Collects what is needed to build one class from JSON: its constructors, its factory method, its
 * field lists and settings from an optional fastjson JSONType annotation. The constructor derives
 * the type name and the SupportArrayToBean flag. When the annotation lists orders, it also builds
 * a reordered copy of the resolved fields, and orderChanged records that a reorder happened.
 * addIfAbsent is a separate helper for building field lists without duplicate names.
 */
package app.core;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.FieldInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class MethodBinding {

	public final Constructor<?> defaultConstructor;
	public final Constructor<?> alternateConstructor;
	public final Method factoryMethod;
	public final FieldInfo[] originalFields;
	public final FieldInfo[] resolvedFields;
	public final int paramCount;
	public final boolean supportsArrayToBean;
	public final JSONType annotation;
	public final String typeName;
	public boolean orderChanged = false;

	public MethodBinding(Class<?> target, Constructor<?> defaultConstructor, Constructor<?> alternateConstructor, Method factoryMethod,
			FieldInfo[] originalFields, FieldInfo[] resolvedFields, JSONType annotation) {
		this.defaultConstructor = defaultConstructor;
		this.alternateConstructor = alternateConstructor;
		this.factoryMethod = factoryMethod;
		this.originalFields = originalFields;
		this.annotation = annotation;

		if (annotation != null) {
			String annotationTypeName = annotation.typeName();
			if (annotationTypeName.length() != 0) {
				this.typeName = annotationTypeName;
			} else {
				this.typeName = target.getName();
			}
		} else {
			this.typeName = target.getName();
		}

		if (annotation != null) {
			boolean bool = false;

			for (Feature feature : annotation.parseFeatures()) {
				if (feature == Feature.SupportArrayToBean) {
					bool = true;
				}
			}

			supportsArrayToBean = bool;
		} else {
			supportsArrayToBean = false;
		}

		if (this.annotation != null) {
			String[] orders = this.annotation.orders();
			// Reordering happens only if every name in orders matches a resolved field; one
			// unknown name leaves the order untouched.
			if (orders != null && orders.length != 0) {
				boolean hasChanged = true;
				for (String order : orders) {
					boolean hasFoundFieldWithName = false;
					for (FieldInfo item : resolvedFields) {
						if (item.name.equals(order)) {
							hasFoundFieldWithName = true;
							break;
						}
					}
					if (!hasFoundFieldWithName) {
						hasChanged = false;
						break;
					}
				}
				if (hasChanged) {
					// When orders has as many names as originalFields, the fields are rebuilt in
					// orders sequence, but only if they differ by position from resolvedFields.
					if (orders.length == originalFields.length) {
						boolean hasDiff = false;
						for (int i = 0; i < orders.length; ++i) {
							if (!resolvedFields[i].name.equals(orders[i])) {
								hasDiff = true;
								break;
							}
						}
						if (hasDiff) {
							FieldInfo[] allFields = new FieldInfo[resolvedFields.length];

							for (int i = 0; i < orders.length; ++i) {
								for (int j = 0; j < resolvedFields.length; ++j) {
									FieldInfo item = resolvedFields[j];
									if (item.name.equals(orders[i])) {
										allFields[i] = item;
										break;
									}
								}
							}

							this.orderChanged = true;
							resolvedFields = allFields;
						}
					} else {
						int x = resolvedFields.length;

						FieldInfo[] allFields = new FieldInfo[x];

						for (int i = 0; i < orders.length; ++i) {
							for (int j = 0; j < resolvedFields.length; ++j) {
								FieldInfo item = resolvedFields[j];
								if (item.name.equals(orders[i])) {
									allFields[i] = item;
									break;
								}
							}
						}

						// Partial orders put the named fields first, and the rest keep their
						// resolved order. With resolved [a, b, c] and orders [c, a], allFields
						// starts as [c, a, null]. Then a is skipped, b fills slot 2 and c is
						// skipped, giving [c, a, b].
						int index = orders.length;

						// append the fields not named in orders after the ordered ones
						for (int i = 0; i < resolvedFields.length; ++i) {
							boolean isHas = false;
							for (int j = 0; j < x && j < index; ++j) {
								FieldInfo src = allFields[j];
								FieldInfo item = resolvedFields[i];
								isHas = item == src || item.compareTo(src) == 0;
								if (isHas) {
									break;
								}
							}

							if (!isHas) {
								allFields[index] = resolvedFields[i];
								index++;
							}
						}

						this.orderChanged = true;
						resolvedFields = allFields;
					}
				}
			}
		}

		// When the result equals originalFields element by element, the original array is kept.
		this.resolvedFields = !Arrays.equals(originalFields, resolvedFields) ? resolvedFields
				: originalFields;
		// paramCount is the default constructor's parameter count, or 0 when there is none.
		this.paramCount = this.defaultConstructor != null ? this.defaultConstructor.getParameterTypes().length : 0;
	}

	/**
	 * With addToLast the field is always appended. Otherwise a same-named entry blocks the add
	 * unless that entry is getOnly and the new field is not. An existing getter-only "name" plus a
	 * new non-getOnly "name" yields both entries, while the reverse returns false.
	 */
	public static boolean addIfAbsent(List<FieldInfo> fieldInfoList, FieldInfo fieldInfo, boolean addToLast) {
		if (!addToLast) {
			for (int i = 0, size = fieldInfoList.size(); i < size; ++i) {
				FieldInfo item = fieldInfoList.get(i);

				if (item.name.equals(fieldInfo.name)) {
					if (!item.getOnly || fieldInfo.getOnly) {
						return false;
					}
				}
			}
		}

		fieldInfoList.add(fieldInfo);
		return true;
	}
}
