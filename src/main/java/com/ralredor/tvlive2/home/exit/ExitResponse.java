/*
 * Exit prompt content as returned by the exit prompt service and kept in the cache file, converted
 * to and from JSON by JsonUtil.
 */
package com.ralredor.tvlive2.home.exit;

import java.io.Serializable;

public class ExitResponse implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String btnokText;
	private String btncancelText;
	private String contact;
	private String exitQr;
	/**
	 * ExitStateHolder.getExitQrUrl reads this field, not exitQr, and uses a default address when
	 * it is empty.
	 */
	private String realExitQr;
	private String customChannel;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBtnokText() {
		return btnokText;
	}
	public void setBtnokText(String btnokText) {
		this.btnokText = btnokText;
	}
	public String getBtncancelText() {
		return btncancelText;
	}
	public void setBtncancelText(String btncancelText) {
		this.btncancelText = btncancelText;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getRealExitQr() {
		return realExitQr;
	}

	public void setRealExitQr(String realExitQr) {
		this.realExitQr = realExitQr;
	}

	public String getExitQr() {
		return exitQr;
	}

	public void setExitQr(String exitQr) {
		this.exitQr = exitQr;
	}

	public String getCustomChannel() {
		return customChannel;
	}

	public void setCustomChannel(String customChannel) {
		this.customChannel = customChannel;
	}
}
