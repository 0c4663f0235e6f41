/*
 * Holds per-instance lists of serialization hooks and applies them together with the same kinds of
 * hooks held by a JsonSerializerBase. addFilter sorts one hook into every list whose interface it
 * implements, creating lists lazily. The apply and process methods each run the serializer's hooks
 * first and this object's hooks second, so serializer-wide rules act before local ones. Name and
 * property filters veto by stopping at the first false, while key processors, value filters and
 * value processors chain, each receiving the previous result.
 */
package app.core;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class SerializeFilterable {
    /**
     * Each list stays null until the first matching hook is added; every reader checks for null,
     * so null and empty both mean no hooks.
     */
    public List<BeforeFilter> beforeFilters = null;
    public List<ExtraProcessor> extraProcessors = null;
    public List<NameFilter> nameFilters = null;
    public List<ValueFilter> valueFilters = null;
    public List<KeyProcessor> keyProcessors = null;
    public List<PropertyFilter> propertyFilters = null;
    public List<ContextProcessor> contextProcessors = null;
    public List<ValueProcessor> valueProcessors = null;

    /**
     * A null filter is ignored. The checks are independent ifs, not else-ifs, so an object
     * implementing both ValueFilter and NameFilter lands in both lists, and adding the same object
     * twice registers it twice.
     */
    public void addFilter(FormatterBase filter) {
        if (filter == null) {
            return;
        }
        if (filter instanceof PropertyFilter) {
            if (this.propertyFilters == null) {
                this.propertyFilters = new ArrayList();
            }
            this.propertyFilters.add((PropertyFilter) filter);
        }
        if (filter instanceof KeyProcessor) {
            if (this.keyProcessors == null) {
                this.keyProcessors = new ArrayList();
            }
            this.keyProcessors.add((KeyProcessor) filter);
        }
        if (filter instanceof ValueFilter) {
            if (this.valueFilters == null) {
                this.valueFilters = new ArrayList();
            }
            this.valueFilters.add((ValueFilter) filter);
        }
        if (filter instanceof ValueProcessor) {
            if (this.valueProcessors == null) {
                this.valueProcessors = new ArrayList();
            }
            this.valueProcessors.add((ValueProcessor) filter);
        }
        if (filter instanceof NameFilter) {
            if (this.nameFilters == null) {
                this.nameFilters = new ArrayList();
            }
            this.nameFilters.add((NameFilter) filter);
        }
        if (filter instanceof BeforeFilter) {
            if (this.beforeFilters == null) {
                this.beforeFilters = new ArrayList();
            }
            this.beforeFilters.add((BeforeFilter) filter);
        }
        if (filter instanceof ExtraProcessor) {
            if (this.extraProcessors == null) {
                this.extraProcessors = new ArrayList();
            }
            this.extraProcessors.add((ExtraProcessor) filter);
        }
        if (filter instanceof ContextProcessor) {
            if (this.contextProcessors == null) {
                this.contextProcessors = new ArrayList();
            }
            this.contextProcessors.add((ContextProcessor) filter);
        }
    }

    /**
     * Returns false as soon as any name filter, serializer-level first, rejects the entry; with no
     * filters at all the result is true.
     */
    public boolean applyNameFilters(JsonSerializerBase serializer, Object object, String key, Object value) {
        List<NameFilter> filters = serializer.nameFilters;
        if (filters != null) {
            for (NameFilter filter : filters) {
                if (!filter.apply(object, key, value)) {
                    return false;
                }
            }
        }
        List<NameFilter> list = this.nameFilters;
        if (list != null) {
            for (NameFilter filter2 : list) {
                if (!filter2.apply(object, key, value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same veto rule as applyNameFilters, but these filters also receive the serializer and no
     * value.
     */
    public boolean applyPropertyFilters(JsonSerializerBase serializer, Object object, String key) {
        List<PropertyFilter> filters = serializer.propertyFilters;
        if (filters != null) {
            for (PropertyFilter filter : filters) {
                if (!filter.apply(serializer, object, key)) {
                    return false;
                }
            }
        }
        List<PropertyFilter> list = this.propertyFilters;
        if (list != null) {
            for (PropertyFilter filter2 : list) {
                if (!filter2.apply(serializer, object, key)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each processor gets the key returned by the one before, so a serializer processor that maps
     * "id" to "ID" hands "ID" on to this object's processors.
     */
    public String processKeys(JsonSerializerBase serializer, Object object, String key, Object value) {
        List<KeyProcessor> processors = serializer.keyProcessors;
        if (processors != null) {
            for (KeyProcessor processor : processors) {
                key = processor.process(object, key, value);
            }
        }
        List<KeyProcessor> list = this.keyProcessors;
        if (list != null) {
            for (KeyProcessor processor2 : list) {
                key = processor2.process(object, key, value);
            }
        }
        return key;
    }

    /**
     * Runs in three stages: an optional built-in conversion of a non-null value, then value
     * filters, then value processors, each stage serializer-level before local. Filters and
     * processors still run when value is null.
     */
    public Object processValue(JsonSerializerBase serializer, FieldInfo property, Object owner, String key, Object value, int serialzeFeatures) {
        String format;
        if (value != null) {
            // Numbers and Booleans become strings when WriteNonStringValueAsString is on either
            // through the serializer's config and the passed features, or in the property's own
            // feature mask.
            if ((SerializeFeature.isEnabled(serializer.config.features, serialzeFeatures, SerializeFeature.WriteNonStringValueAsString) || (property != null && (property.config.features & SerializeFeature.WriteNonStringValueAsString.mask) != 0)) && ((value instanceof Number) || (value instanceof Boolean))) {
                // Only a Number with a property supplies a pattern; for example 3.5 with format
                // "0.00" becomes "3.50", while true, or any Number without a format, becomes its
                // toString(), such as "true".
                format = (!(value instanceof Number) || property == null) ? null : property.format;
                value = format != null ? new DecimalFormat(format).format(value) : value.toString();
            } else if (property != null && property.config.needsUnquote) {
                // This branch expects the value to be a String, since it is cast before being
                // unquoted.
                format = (String) value;
                value = JsonParser.unquote(format);
            }
        }
        List<ValueFilter> filters = serializer.valueFilters;
        if (filters != null) {
            for (ValueFilter filter : filters) {
                value = filter.process(owner, key, value);
            }
        }
        List<ValueFilter> list = this.valueFilters;
        if (list != null) {
            for (ValueFilter filter2 : list) {
                value = filter2.process(owner, key, value);
            }
        }
        // Value processors come after all value filters and additionally receive the FieldInfo,
        // which may be null.
        List<ValueProcessor> processors = serializer.valueProcessors;
        if (processors != null) {
            for (ValueProcessor processor : processors) {
                value = processor.process(property, owner, key, value);
            }
        }
        List<ValueProcessor> list2 = this.valueProcessors;
        if (list2 != null) {
            for (ValueProcessor processor2 : list2) {
                value = processor2.process(property, owner, key, value);
            }
        }
        return value;
    }
}
