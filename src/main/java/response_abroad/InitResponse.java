/*
 * Describes the payload of an initialisation response. It carries account, session and server
 * details, an optional update description and resource information, and a reused
 * ConfigResponse.Config. Each field is bound through its FieldName annotation.
 */
package response_abroad;

public class InitResponse extends net.BaseResponse<InitResponse.Data>
{
	public static class Data
	{
		@annotations.FieldName("")
		public String account;

		@annotations.FieldName("")
		public String token;

		@annotations.FieldName("")
		public String nickname;

		@annotations.FieldName("")
		public int level;

		/**
		 * extra, payload and settings are typed as Object, so their structure is whatever the
		 * deserializer builds for them.
		 */
		@annotations.FieldName("")
		public Object extra;

		@annotations.FieldName("")
		public int serverId;

		@annotations.FieldName("")
		public String serverName;

		@annotations.FieldName("")
		public int state;

		/**
		 * Set when the response describes an update; see UpdateInfo.
		 */
		@annotations.FieldName("")
		public UpdateInfo updateInfo;

		@annotations.FieldName("")
		public int mode;

		@annotations.FieldName("")
		public String region;

		@annotations.FieldName("")
		public boolean b;

		@annotations.FieldName("")
		public int flags;

		@annotations.FieldName("")
		public int code;

		@annotations.FieldName("")
		public float rate;

		@annotations.FieldName("")
		public ResourceInfo resourceInfo;

		/**
		 * Reuses the configuration type defined in ConfigResponse instead of declaring a separate
		 * one here.
		 */
		@annotations.FieldName("")
		public response_abroad.ConfigResponse.Config
		config;

		@annotations.FieldName("")
		public String message;

		@annotations.FieldName("")
		public int count;

		@annotations.FieldName("")
		public String userId;

		@annotations.FieldName("")
		public String sessionId;

		@annotations.FieldName("")
		public String tag;

		@annotations.FieldName("")
		public String language;

		@annotations.FieldName("")
		public Object payload;

		@annotations.FieldName("")
		public Object settings;

		/**
		 * detail and notice are the only fields given an explicit null initialiser.
		 */
		@annotations.FieldName("")
		public Detail
		detail	= null;
		
		@annotations.FieldName("")
		public String notice	= null;
	}

	/**
	 * Declares no fields, so an instance records only that the detail was present.
	 */
	public static class Detail
	{
	}

	/**
	 * Location and size of a resource package: a path, a zip name, a byte size and an item count.
	 */
	public static class ResourceInfo
	{
	
		@annotations.FieldName("")
		public String path;
		
		@annotations.FieldName("")
		public String zip;
	
		@annotations.FieldName("")
		public int size;

		@annotations.FieldName("")
		public int count;
	}

	/**
	 * Update description: checksum, download url, signature and version string, plus flags for
	 * silent, forced and active updates.
	 */
	public static class UpdateInfo
	{

		@annotations.FieldName("")
		public String md5;
		
		@annotations.FieldName("")
		public String url;
		
		@annotations.FieldName("")
		public String signature;
		
		@annotations.FieldName("")
		public String ver;

		@annotations.FieldName("")
		public boolean silent;

		@annotations.FieldName("")
		public String description;

		@annotations.FieldName("")
		public boolean force;

		@annotations.FieldName("")
		public boolean active;
	}

}
