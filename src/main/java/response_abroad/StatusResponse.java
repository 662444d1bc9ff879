/*
 * Describes a response payload with a value string, a type string and integer status and count
 * fields.
 */
package response_abroad;

public class StatusResponse extends net.BaseResponse<StatusResponse.Data>
{
	public static class Data
	{
		@annotations.FieldName("")
		public String value;
		@annotations.FieldName("")
		public String type;
        @annotations.FieldName("")
		public int status;
		@annotations.FieldName("")
		public int count;
	}
}
