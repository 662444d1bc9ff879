package belneTix;

public class InitResponse extends net.BaseResponse<InitResponse.Data>
{
	public static class Data
	{
		@json.JsonName("")
		public String account;

		@json.JsonName("")
		public String token;

		@json.JsonName("")
		public String nickname;

		@json.JsonName("")
		public int level;

		@json.JsonName("")
		public Object extra;

		@json.JsonName("")
		public int serverId;

		@json.JsonName("")
		public String serverName;

		@json.JsonName("")
		public int state;

		@json.JsonName("")
		public UpdateInfo updateInfo;

		@json.JsonName("")
		public int mode;

		@json.JsonName("")
		public String region;

		@json.JsonName("")
		public boolean b;

		@json.JsonName("")
		public int flags;

		@json.JsonName("")
		public int code;

		@json.JsonName("")
		public float rate;

		@json.JsonName("")
		public ResourceInfo resourceInfo;

		@json.JsonName("")
		public belneTix.ConfigResponse.Config
		config;

		@json.JsonName("")
		public String message;

		@json.JsonName("")
		public int count;

		@json.JsonName("")
		public String userId;

		@json.JsonName("")
		public String sessionId;

		@json.JsonName("")
		public String tag;

		@json.JsonName("")
		public String language;

		@json.JsonName("")
		public Object payload;

		@json.JsonName("")
		public Object settings;

		@json.JsonName("")
		public StateResponse.Detail
		detail	= null;
		
		@json.JsonName("")
		public String notice	= null;
	}

	public static class ResourceInfo
	{
	
		@json.JsonName("")
		public String path;
		
		@json.JsonName("")
		public String zip;
	
		@json.JsonName("")
		public int size;

		@json.JsonName("")
		public int count;
	}

	public static class UpdateInfo
	{

		@json.JsonName("")
		public String md5;
		
		@json.JsonName("")
		public String url;
		
		@json.JsonName("")
		public String signature;
		
		@json.JsonName("")
		public String ver;

		@json.JsonName("")
		public boolean silent;

		@json.JsonName("")
		public String description;

		@json.JsonName("")
		public boolean force;

		@json.JsonName("")
		public boolean active;
	}

}
