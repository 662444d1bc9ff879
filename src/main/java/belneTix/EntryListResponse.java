package belneTix;

import java.util.List;

public class EntryListResponse extends net.BaseResponse<EntryListResponse.Data>
{
	public static class Data
	{
		@json.JsonName("")
		public List<Entry>
		entries;
		@json.JsonName("")
		public int status;
	}

	public static class Entry
	{
		@json.JsonName("")
		public int id;
		@json.JsonName("")
		public ConfigResponse.Stat
		stat;
		@json.JsonName("")
		public List<Item>
		items;
	}

	public static class Item
	{
		@json.JsonName("")
		public String value;
		@json.JsonName("")
		public String name;
		@json.JsonName("")
		public String digest;
	}
}
