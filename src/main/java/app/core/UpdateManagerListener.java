/*
 * Carries a splash presenter as an UpdateListener; UpdateResultHandler casts back to it to reach
 * the presenter.
 */
package app.core;

public class UpdateManagerListener implements UpdateListener {

    public final BaseSplashPresenter updateManager;


    public UpdateManagerListener(BaseSplashPresenter updateManager) {
        this.updateManager = updateManager;
    }

}
