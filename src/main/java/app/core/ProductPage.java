package app.core;

/**
 * The product page of a menu (app.core's ProductFragment and the live screen's
 * com.ralredor.tvlive2.home.fragment.ProductFragment): what the acquire dialog and the pay panel
 * tell it.
 */
public interface ProductPage {
    void updateExpireText();

    void loadProducts();
}
