package app.core;

public class ConfigInfo
{
	public String url = "";
	
	public ConfigInfo(Builder b)
	{
		// Builder fields other than type are not read here.
		url = b.type;
	}

	public static class Builder
	{
		public String url;
		public String type;
		public String name;
		public String key;
	}
}
