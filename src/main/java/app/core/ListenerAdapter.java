/*
 * Item click listener that only keeps a RedEnvelopeCallback reference given at construction and
 * declares no methods of its own.
 */
package app.core;

public class ListenerAdapter implements ItemClickHelper.OnItemClickListener {

    public final RedEnvelopeCallback holder;

    public ListenerAdapter(RedEnvelopeCallback holder) {
        this.holder = holder;
    }

}
