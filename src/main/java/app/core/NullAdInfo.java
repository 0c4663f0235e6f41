/*
 * Implements AdConfig with no data: getType returns 0, every boolean flag returns false, and every
 * string and getData return null. Callers get an object instead of null but must still handle null
 * fields.
 */
package app.core;

/**
 * 空实现：所有方法返回默认值（null、0或false）
 */
public class NullAdInfo implements AdConfig {

    /**
     * getType is the only getter that returns a number, so callers that switch on the type see 0.
     */
    @Override public int getType() { return 0; }

    @Override public String getId() { return null; }
    @Override public boolean isVisible() { return false; }
    @Override public boolean isEnabled() { return false; }
    @Override public String getExtra() { return null; }
    @Override public String getClickUrl() { return null; }
    /**
     * getData returns null like the strings, so code that reads it needs a null check.
     */
    @Override public Object getData() { return null; }
    @Override public String getTitle() { return null; }
    @Override public String getVideoUrl() { return null; }
    @Override public String getTrackUrl() { return null; }
    @Override public boolean isSkippable() { return false; }
    @Override public String getStartDate() { return null; }
    @Override public String getPosition() { return null; }
    @Override public String getName() { return null; }
    @Override public String getImageUrl() { return null; }
    @Override public String getVersion() { return null; }
    @Override public String getDeepLink() { return null; }
    @Override public String getSource() { return null; }
    @Override public boolean isClickable() { return false; }
    @Override public String getPackageName() { return null; }
    @Override public String getDownloadUrl() { return null; }
    @Override public String getButtonText() { return null; }
    @Override public String getTag() { return null; }
    @Override public String getDescription() { return null; }
    @Override public String getIconUrl() { return null; }
    @Override public String getEndDate() { return null; }
}
