/*
 * Value object for one HTTP header name and value pair.
 */
package app.core;

import android.text.TextUtils;

/** Immutable HTTP header. */
public final class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HttpHeader other = (HttpHeader) o;
        // Both fields are compared case-sensitively, and two null fields count as equal because
        // TextUtils.equals handles null.
        return TextUtils.equals(name, other.name) && TextUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // The hash is the name hash times 31 plus the value hash, which matches equals for
        // non-null fields.
        int result = name.hashCode() * 31;
        return value.hashCode() + result;
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }
}
