/*
 * Gives every flow material rank 0 unless a subclass overrides rank; also an app config listener.
 */
package app.core;

import com.ralredor.tvcore.ad.model.FlowMaterial;

public abstract class AbstractFlowMaterialRanker implements AppConfigListener {
    public int rank(FlowMaterial flowMaterial) {
        return 0;
    }
}
