/*
 * Models the backend's init response and the remote config inside it. The response's data is typed
 * as InitResponse.Data, and each ConfigManager casts to it before reading the config. Config
 * groups the ad entry maps, the free-form properties, scale, count entries, version and tables
 * that those managers read. Holder pairs a config with its version text and is the form the
 * remote_abroad manager keeps and reads back from storage.
 */
package response_abroad;

import java.util.List;
import java.util.Map;

public class ConfigResponse extends net.BaseResponse<InitResponse.Data>
{
	public class Scale
	{
		@annotations.FieldName("")
		public float factor	= 0f;
	}
	
	public class ValueEntry
	{
		@annotations.FieldName("")
		public String key;
		
		@annotations.FieldName("")
		public int type;
		
		@annotations.FieldName("")
		public int value;
	}
	public class Stat
	{
		@annotations.FieldName("")
		public int amount;
		
		@annotations.FieldName("")
		public long total;
	}
	public class CountEntry
	{
		@annotations.FieldName("")
		public String key;
		
		@annotations.FieldName("")
		public int type;
		
		@annotations.FieldName("")
		public int count;
	}
	public static class NamedValue
	{
		@annotations.FieldName("")
		public String name;
		@annotations.FieldName("")
		public String value;
	}
	public static class NamedValueLists
	{
		@annotations.FieldName("")
		public List<NamedValue> first;
		@annotations.FieldName("")
		public List<NamedValue> second;
	}
	/**
	 * Static, so it can be built outside a response; remote_abroad.ConfigManager fills it from a
	 * response's config and version.
	 */
	public static class Holder
	{
		@annotations.FieldName("")
		public Config config = null;
		@annotations.FieldName("")
		public String text = null;
	}
	
	public class Config
	{

		/**
		 * Passed to AdsManager as the priority map. Only remote.ConfigManager falls back to
		 * extraValueEntries when this is empty.
		 */
		@annotations.FieldName("")
		public Map<String, List<ValueEntry>> valueEntries;

		/**
		 * The source for the boolean, number and string getters, which read each value through
		 * toString.
		 */
		@annotations.FieldName("")
		public Map<String, Object> properties;
		
		@annotations.FieldName("")
		public Map<String, Stat> stats;
		
		@annotations.FieldName("")
		public Map<String, List<ValueEntry>> extraValueEntries;

		@annotations.FieldName("")
		public Scale scale;
		
		@annotations.FieldName("")
		public Map<String, List<CountEntry>> countEntries;
		
		/**
		 * remote.ConfigManager treats a config without a version as absent.
		 */
		@annotations.FieldName("")
		public String version;
		
		@annotations.FieldName("")
		public NamedValueLists namedValues;
		
		/**
		 * One inner value per table is sent to AdjustTracker as custom data.
		 */
		@annotations.FieldName("")
		public Map<String, Map<String, String>> tables = null;
	}
}
