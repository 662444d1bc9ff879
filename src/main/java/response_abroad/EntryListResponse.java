/*
 * Describes a response payload holding a status and a list of entries, each with an id, a
 * ConfigResponse.Stat record and a list of items giving a name, a value and a digest.
 */
package response_abroad;

import java.util.List;

public class EntryListResponse extends net.BaseResponse<EntryListResponse.Data>
{
	public static class Data
	{
		@annotations.FieldName("")
		public List<Entry>
		entries;
		@annotations.FieldName("")
		public int status;
	}

	public static class Entry
	{
		@annotations.FieldName("")
		public int id;
		@annotations.FieldName("")
		public ConfigResponse.Stat
		stat;
		@annotations.FieldName("")
		public List<Item>
		items;
	}

	public static class Item
	{
		@annotations.FieldName("")
		public String value;
		@annotations.FieldName("")
		public String name;
		@annotations.FieldName("")
		public String digest;
	}
}
