/*
 * Gzip-compresses a string into a string and reverses it. Compressed bytes pass through a named
 * charset in both directions. A null or empty input is returned unchanged by both methods.
 */
package util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil
{
	public GzipUtil()
	{
	}

	public static String compress(String content) throws IOException
	{
		if(content == null || content.length() == 0)
			return content;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		// getBytes with no argument uses the platform default charset, while uncompress decodes
		// output with the named charset.
		gos.write(content.getBytes());
		// Closing writes the gzip trailer into bos; reading bos before this would give incomplete
		// data.
		gos.close();

		// The compressed bytes become a String through the decoded charset name, which uncompress
		// must use as well.
		content = bos.toString(strings_abroad.TextDecoder.decode(new byte[] { }, ""));

		return content;
	}

	public static String uncompress(String content) throws IOException
	{
		if(content == null || content.length() == 0)
			return content;

		// Turns the string back into bytes with the decoded charset name before the gzip stream
		// reads them.
		GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(content.getBytes(strings_abroad.TextDecoder.decode(new byte[] { }, ""))));
		BufferedReader bf = new BufferedReader(new InputStreamReader(gis, strings_abroad.TextDecoder.decode(new byte[] { }, "")));
		String outStr = "";
		String line;
		// Lines are joined without their separators
		while((line = bf.readLine()) != null)
		{
			outStr += line;
		}
		return outStr;
	}


}
