package app.core;

import android.widget.RelativeLayout;

import com.ralredor.tvlive2.home.LiveVideoActivity;

/**
 * The live screen as the red envelope's screen (RedEnvelopeController.redEnvelopeState): the
 * envelope shows in redLayout once its info has arrived.
 */
public class RedEnvelopeStateListener implements RedEnvelopeState {
    public final LiveVideoActivity outer;
    public final RelativeLayout redLayout;

    public RedEnvelopeStateListener(LiveVideoActivity outer, RelativeLayout redLayout) {
        this.outer = outer;
        this.redLayout = redLayout;
    }
}
