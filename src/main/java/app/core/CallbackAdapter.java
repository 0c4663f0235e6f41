/*
 * Fetch callback that reloads the favorite manager's after-login data whether the fetch fails or
 * succeeds, ignoring the result object.
 */
package app.core;

public class CallbackAdapter implements FetchCallback {

	public final FavoriteManager favoriteManager;

	public CallbackAdapter(FavoriteManager favoriteManager) {
		this.favoriteManager = favoriteManager;
	}

	@Override
	public void onError() {
		this.favoriteManager.loadAfterLogin();
	}

	@Override
	public void onResult(Object result) {
		this.favoriteManager.loadAfterLogin();
	}
}
