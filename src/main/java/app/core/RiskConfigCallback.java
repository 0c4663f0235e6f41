/*
 * Adapts a generic result callback to a risk config listener: a RiskConfigResponse result is
 * passed to the listener's onSuccess, while errors, null results and other result types are
 * dropped.
 */
package app.core;

import com.ralredor.tvcore.riskuser.entity.RiskConfigResponse;

public class RiskConfigCallback implements ResultCallback2 {
   public final RiskConfigLoader.RiskConfigListener listener;

   public RiskConfigCallback(RiskConfigLoader loader, RiskConfigLoader.RiskConfigListener listener) {
      this.listener = listener;
   }

   @Override
   public void onError(Exception e) {
      // Failures are ignored.
   }

   @Override
   public void onSuccess(Object result) {
      if (result != null && result instanceof RiskConfigResponse) {
         RiskConfigResponse response = (RiskConfigResponse)result;
         // The listener is cast to RiskManager.RiskConfigListenerImpl, so any other implementation
         // throws ClassCastException.
         if (this.listener != null) {
            ((RiskManager.RiskConfigListenerImpl)this.listener).onSuccess(response);
         }
      }
   }
}
