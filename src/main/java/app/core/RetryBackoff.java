/*
 * Holds the state for retrying with growing delays, keyed in shared preferences by a per-instance
 * prefix. The constructor restores the saved level index only when it was saved recently.
 * isEnabled reads the flag in the settings' config.
 */
package app.core;

 public final class RetryBackoff {
	 
	/**
	 * The first column is a multiple of 60000, doubling from the second row onward; the other
	 * columns are read elsewhere.
	 */
	public static final long[][] LEVELS = {{2 * 60000, 0, 12}, { 2 * 60000, 5, 1}, {4 * 60000, 5, 1}, {8 * 60000, 4, 1}, {16 * 60000, 2, 1}};
	
	public AppConfig2 settings;
	public String keyPrefix;
	public long interval;
	public int index;
	public int attempt;
	public int level;
	public long startTime;
	
	public final boolean isEnabled() {
		return this.settings.config.enabled;
	}
	
    public RetryBackoff(String keyPrefix, AppConfig2 settings) {
    	
        this.index = 0;
        this.settings = settings;
        this.keyPrefix = keyPrefix;
        
        int lastIndex = 0;
        // A missing timestamp defaults to 0, so the elapsed time is huge and the stale branch
        // runs.
        long lastTime = this.settings.prefs.getLong(this.keyPrefix + "downgrade_time", 0);
        // The window is 10,800,000 ms: a time saved two hours ago restores the index, one saved
        // four hours ago clears both keys and the index stays 0.
        if (System.currentTimeMillis() - lastTime < 3 * 60 * 60 * 1000) {// 3 hours
        	lastIndex = this.settings.prefs.getInt(this.keyPrefix + "downgrade_index", 0);
        } else {
        	this.settings.prefs.edit()
                .remove(this.keyPrefix + "downgrade_time")
                .remove(this.keyPrefix + "downgrade_index").apply();
        }
        this.index = lastIndex;
    }
}
