/*
 * Holds the texts for a state dialog: title, annotation, both button labels, and an icon with its
 * caption. Every field carries @Expose, so a Gson built to skip unexposed fields still reads and
 * writes all six. A field stays null until it is set or appears in parsed JSON.
 */
package com.belviza.tvlive2.state;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StateResponse implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible edits, and
	 * changing it rejects them.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private String annotation;
	@Expose
	private String btncancelText;
	@Expose
	private String btnokText;
	@Expose
	private String title;
	@Expose
	private String towIcon;
	@Expose
	private String towIconText;

	public String getAnnotation() {
		return annotation;
	}

	public String getBtncancelText() {
		return btncancelText;
	}

	public String getBtnokText() {
		return btnokText;
	}

	public String getTitle() {
		return title;
	}

	public String getTowIcon() {
		return towIcon;
	}

	public String getTowIconText() {
		return towIconText;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	public void setBtncancelText(String btncancelText) {
		this.btncancelText = btncancelText;
	}

	public void setBtnokText(String btnokText) {
		this.btnokText = btnokText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTowIcon(String towIcon) {
		this.towIcon = towIcon;
	}

	public void setTowIconText(String towIconText) {
		this.towIconText = towIconText;
	}

}
