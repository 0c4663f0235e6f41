/*
 * Adapts a LongToIntMapper to IndexLookup.Resolver by passing each long value to its toIndex.
 */
package app.core;

public final class PositionResolver extends IndexLookup.Resolver {
    public final LongToIntMapper mapper;

    public PositionResolver(LongToIntMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public int resolvePosition(long value) {
        return mapper.toIndex(value);
    }
}
