package support;

import com.ralredor.newlive.entity.SvideoConfigData;
import com.ralredor.tvcore.ad.model.AdJump;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen's background services, and the jump configs of the short videos they keep.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    public boolean started;
    public final Map<Integer, SvideoConfigData.SvideoConfig> configs = new HashMap<>();

    public static ServiceManager getInstance() {
        return instance;
    }

    public void start() {
        started = true;
    }

    /**
     * The jump offered over the short video, when its list gives one.
     */
    public SvideoConfigData.SvideoConfig buildConfig(AdJump.SVideoData video) {
        return video == null ? null : configs.get(video.getId());
    }
}
