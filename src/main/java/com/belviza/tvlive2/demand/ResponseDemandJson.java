/*
 * Holds one demand response: card counts, the update flag and list, an untyped date, and the card
 * list kept as an unparsed JsonElement so its shape can be decoded separately.
 */
package com.belviza.tvlive2.demand;

import com.google.gson.JsonElement;

public class ResponseDemandJson {

	private int card_count;

	private JsonElement card_data_list;

	private int card_total_count;

	/**
	 * Typed Object so any JSON value fits this field.
	 */
	private Object date;

	private int update;

	private String update_list;

	public int getCard_count() {
		return card_count;
	}

	public JsonElement getCard_data_list() {
		return card_data_list;
	}

	public int getCard_total_count() {
		return card_total_count;
	}

	public Object getDate() {
		return date;
	}

	public int getUpdate() {
		return update;
	}

	public String getUpdate_list() {
		return update_list;
	}

	public void setCard_count(int card_count) {
		this.card_count = card_count;
	}

	public void setCard_data_list(JsonElement card_data_list) {
		this.card_data_list = card_data_list;
	}

	public void setCard_total_count(int card_total_count) {
		this.card_total_count = card_total_count;
	}

	public void setDate(Object date) {
		this.date = date;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public void setUpdate_list(String update_list) {
		this.update_list = update_list;
	}
}
