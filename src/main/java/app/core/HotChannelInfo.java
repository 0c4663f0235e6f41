package app.core;

import com.ralredor.tvcore.service.hot.model.HotInfo;

import java.util.List;

/**
 * The hot programme tips of the day, as the hot channel request last answered them (null until
 * then).
 */
public class HotChannelInfo {
    public List<HotInfo> data;
}
