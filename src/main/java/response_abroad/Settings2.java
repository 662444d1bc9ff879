package response_abroad;

public class Settings2 extends net.BaseResponse<Settings2.Data>
{
	public static class Data extends Settings.Data
	{
	}

	/** One tag the game is given: its id, name and value. */
	public static class Tag
	{
		public int id;
		public String name;
		public String value;
	}
}
