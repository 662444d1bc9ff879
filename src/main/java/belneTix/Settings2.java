package belneTix;

public class Settings2 extends net.BaseResponse<Settings2.Data>
{
	public static class Data extends Settings.Data
	{
	}
}
