/*
 * Runnable that writes a price into the member center's money text, rounded half-up to two
 * decimals with 元 appended; 12.345 gives "12.35元" and 9 gives "9.00元".
 */
package app.core;

import java.math.BigDecimal;

public class PriceTextUpdater implements Runnable {

	public final MemberCenterView view;
	public final BigDecimal price;

	public PriceTextUpdater(MemberCenterView view, BigDecimal price) {
		super();
		this.view = view;
		this.price = price;
	}

	@Override
	public void run() {
		view.moneyText.setText(price.setScale(2, BigDecimal.ROUND_HALF_UP)
				.toString() + "元");
	}

}
