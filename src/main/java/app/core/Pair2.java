/*
 * Immutable two-value holder whose equality and hash combine both components, with null allowed in
 * either slot.
 */
package app.core;

public final class Pair2<A, B> {

    public final A first;
    public final B second;

    public Pair2(A a, B b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Requires an exact class match, so objects of any other class are unequal.
        if (Pair2.class != object.getClass()) {
            return false;
        }
        Pair2 other = (Pair2) object;
        if (this.first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!this.first.equals(other.first)) {
            return false;
        }
        if (this.second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!this.second.equals(other.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null components hash as 0. Example: first hash 1 and second hash 2 give (1 + 31) * 31 +
        // 2 = 994, and two nulls give 961.
        return ((this.first == null ? 0 : this.first.hashCode()) + 31) * 31 + (this.second == null ? 0 : this.second.hashCode());
    }
}
