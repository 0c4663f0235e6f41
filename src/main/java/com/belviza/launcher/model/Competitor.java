package com.belviza.launcher.model;

// 竞争对手模型
public class Competitor {
	
	private String name;// 竞争对手名称
	private String packageName;// 该竞争对手包名
	private String tipInfo;// 对竞争对手的冲突描述
	
	public String getName() {
		return name;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getTipInfo() {
		return tipInfo;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void setTipInfo(String tipInfo) {
		this.tipInfo = tipInfo;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[name: ").append(name)
		.append(", packageName: ").append(packageName)
		.append(", tipInfo: ").append(tipInfo)
		.append("]");
		return sb.toString();
	}

}
