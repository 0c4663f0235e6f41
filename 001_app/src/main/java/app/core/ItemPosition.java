package app.core;

public final class ItemPosition implements CacheKey {
    public final RequestSpec source;
    public final int pageIndex;
    public final int pageSize;

    /**
     * The first int is pageSize and the second is pageIndex, not the other way round.
     */
    public ItemPosition(RequestSpec spec, int i, int i2) {
        this.source = spec;
        this.pageSize = i;
        this.pageIndex = i2;
    }
}
