package app.core;

public class ConfigInfo
{
	public String url = "";
	
	public ConfigInfo(Builder b)
	{
		// Builder fields other than url are not read here.
		url = b.url;
	}

	public static class Builder
	{
		public String url;
		public String type;
		public String name;
		public String key;
	}
}
