package belneTix;

public class StatusResponse extends net.BaseResponse<StatusResponse.Data>
{
	public static class Data
	{
		@json.JsonName("")
		public String value;
		@json.JsonName("")
		public String type;
        @json.JsonName("")
		public int status;
		@json.JsonName("")
		public int count;
	}
}
