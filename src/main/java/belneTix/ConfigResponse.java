package belneTix;

import java.util.List;
import java.util.Map;

public class ConfigResponse extends net.BaseResponse<StateResponse.Data>
{
	public class Scale
	{
		@json.JsonName("")
		public float factor	= 0f;
	}
	
	public class ValueEntry
	{
		@json.JsonName("")
		public String key;
		
		@json.JsonName("")
		public int type;
		
		@json.JsonName("")
		public int value;
	}
	public class Stat
	{
		@json.JsonName("")
		public int amount;
		
		@json.JsonName("")
		public long total;
	}
	public class CountEntry
	{
		@json.JsonName("")
		public String key;
		
		@json.JsonName("")
		public int type;
		
		@json.JsonName("")
		public int count;
	}
	public static class NamedValue
	{
		@json.JsonName("")
		public String name;
		@json.JsonName("")
		public String value;
	}
	public static class NamedValueLists
	{
		@json.JsonName("")
		public List<NamedValue> first;
		@json.JsonName("")
		public List<NamedValue> second;
	}
	public static class Holder
	{
		@json.JsonName("")
		public Config config = null;
		@json.JsonName("")
		public String text = null;
	}
	
	public class Config
	{

		@json.JsonName("")
		public Map<String, List<ValueEntry>> valueEntries;

		@json.JsonName("")
		public Map<String, Object> properties;
		
		@json.JsonName("")
		public Map<String, Stat> stats;
		
		@json.JsonName("")
		public Map<String, List<ValueEntry>> extraValueEntries;

		@json.JsonName("")
		public Scale scale;
		
		@json.JsonName("")
		public Map<String, List<CountEntry>> countEntries;
		
		@json.JsonName("")
		public String version;
		
		@json.JsonName("")
		public NamedValueLists namedValues;
		
		@json.JsonName("")
		public Map<String, Map<String, String>> tables = null;
	}
}
