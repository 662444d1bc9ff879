package belneTix;

import java.util.List;

public class IdListResponse extends net.BaseResponse<IdListResponse.Data>
{
	public static class Data
	{
		@json.JsonName("")
		public List<Item>
		items;
	}

	public static class Item
	{
		@json.JsonName("")
		public int id;
		@json.JsonName("")
		public int amount;
	}

}
