package com.belviza.launcher.model;

import java.util.List;

// 竞争对手集合模型
public class Competitors {
	
	private List<Competitor> data;// 竞争对手列表

	public List<Competitor> getData() {
		return data;
	}

	public void setData(List<Competitor> data) {
		this.data = data;
	}
}
