/*
 * Pairs a FontRequest with a page size and page index, and can be used wherever a font-family
 * resource entry is expected.
 */
package app.core;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;

public final class ItemPosition implements FontResourcesParserCompat.FamilyResourceEntry {
    public final FontRequest source;
    public final int pageIndex;
    public final int pageSize;

    /**
     * The constructor takes pageSize before pageIndex, so swapping the two int arguments would not
     * be caught by the compiler.
     */
    public ItemPosition(FontRequest spec, int pageSize, int pageIndex) {
        this.source = spec;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }
}
