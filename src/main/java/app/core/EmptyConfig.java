/*
 * Implements ConfigProvider with nothing configured: every text getter returns null, the count is
 * zero, the extra object is null and all four flags are false. A caller that receives this
 * provider gets no values at all, so any text it reads needs a null check before use.
 */
package app.core;

public class EmptyConfig implements ConfigProvider{
    /**
     * Returns null rather than an empty string, and getText02 through getText20 follow the same
     * pattern.
     */
    @Override
    public String getText01() {
        return null;
    }

    @Override
    public String getText02() {
        return null;
    }

    @Override
    public String getText03() {
        return null;
    }

    @Override
    public String getText04() {
        return null;
    }

    @Override
    public String getText05() {
        return null;
    }

    @Override
    public String getText06() {
        return null;
    }

    @Override
    public String getText07() {
        return null;
    }

    @Override
    public String getText08() {
        return null;
    }

    @Override
    public String getText09() {
        return null;
    }

    @Override
    public String getText10() {
        return null;
    }

    @Override
    public String getText11() {
        return null;
    }

    @Override
    public String getText12() {
        return null;
    }

    @Override
    public String getText13() {
        return null;
    }

    @Override
    public String getText14() {
        return null;
    }

    @Override
    public String getText15() {
        return null;
    }

    @Override
    public String getText16() {
        return null;
    }

    @Override
    public String getText17() {
        return null;
    }

    @Override
    public String getText18() {
        return null;
    }

    @Override
    public String getText19() {
        return null;
    }

    @Override
    public String getText20() {
        return null;
    }

    /**
     * Zero, so a loop bounded by this count runs no iterations.
     */
    @Override
    public int getCount() {
        return 0;
    }

    /**
     * No extra object is supplied, so a cast or a call on the result would meet null.
     */
    @Override
    public Object getExtra() {
        return null;
    }

    /**
     * All four flags report false, so any check on them takes the false branch.
     */
    @Override
    public boolean isFlag1() {
        return false;
    }

    @Override
    public boolean isFlag2() {
        return false;
    }

    @Override
    public boolean isFlag3() {
        return false;
    }

    @Override
    public boolean isFlag4() {
        return false;
    }
}
