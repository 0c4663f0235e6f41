package shared;

/**
 * The state of the screen's tabs and pages (frequent channels, the HD trial), refreshed on
 * request.
 */
public class StatusManager {
    public int selectedTab;
    public int status;
    public boolean overlayShown;
    public boolean hdTrialShown;

    public void selectTab(int tab) {
        selectedTab = tab;
    }

    public void refreshTab(int tab) {
        selectedTab = tab;
    }

    public void refreshPage(int page) {
    }

    public void refreshCurrent() {
    }

    public void refreshFrequentChannels(int type) {
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    public void onOverlayShown() {
        overlayShown = true;
    }

    public void onOverlayHidden() {
        overlayShown = false;
    }

    public void dismissHdTrial() {
        hdTrialShown = false;
    }
}
