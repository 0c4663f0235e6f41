package app.core;

import com.ralredor.tvcore.riskuser.entity.RiskUserInfo;

/**
 * The risk user lookup of RiskUserCache: its callbacks take the cached risk info.
 */
public class RiskUserService {

    /**
     * A RiskUserCache callback that is handed the cached risk info.
     */
    public interface RiskUserHandler extends RiskUserCache.RiskUserCallback {
        void handle(RiskUserInfo info);
    }
}
