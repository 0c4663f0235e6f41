/*
 * Ranks a FlowMaterial as 0, 1 or 2. A null material or one named SDK gives 1, type 6 gives 2,
 * type 5 with another named SDK gives 1, and anything else gives 0; the checks run in that order.
 */
package app.core;

import com.ralredor.tvcore.ad.model.FlowMaterial;

public class FlowPriorityCalculator extends AbstractFlowMaterialRanker {
    @Override
    public int rank(FlowMaterial flowMaterial) {
        if (flowMaterial == null || "pptvLive".equals(flowMaterial.getSdk())) {
            return 1;
        }
        if (6 == flowMaterial.getType()) {
            return 2;
        }
        if (5 == flowMaterial.getType() && "shafaAd".equals(flowMaterial.getSdk())) {
            return 1;
        }
        return 0;
    }
}
