/*
 * Describes a response payload holding a list of items, each pairing an integer id with an integer
 * amount.
 */
package response_abroad;

import java.util.List;

public class IdListResponse extends net.BaseResponse<IdListResponse.Data>
{
	public static class Data
	{
		@annotations.FieldName("")
		public List<Item>
		items;
	}

	public static class Item
	{
		@annotations.FieldName("")
		public int id;
		@annotations.FieldName("")
		public int amount;
	}

}
