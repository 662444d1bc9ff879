/*
 * Packs a type and a body into length-prefixed frames and reads them back, and converts between
 * Java strings and UTF-8 bytes by hand. buildFrame writes a one-byte type and a three-byte
 * big-endian body length ahead of the body. parseFrame reads that same four-byte header and copies
 * the body out into a Frame. toUtf8 and fromUtf8 do the byte-level text conversion that
 * PacketCodec uses for its text field.
 */
package codec;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FrameUtil {
	
	public static final int TYPE_CODE_1 = 1;
	public static final int TYPE_CODE_2 = 2;
	public static final int TYPE_CODE_3 = 3;
	public static final int TYPE_CODE_4 = 4;
	public static final int TYPE_CODE_5 = 5;
	

	/**
	 * 把string编码成utf8
	 */
	public static byte[] toUtf8(String string) {
		
		// Three bytes per char is always enough: a char in the basic plane needs at most three,
		// and a supplementary character spans two chars but takes only four bytes.
		byte[] encoded = new byte[string.length() * 3];
		int idx = 0;

		for (int i=0; i < string.length(); i++) {
			int code = string.codePointAt(i);
			int[] utf8byte;

			if (code <= 127) {
				utf8byte = new int[] { code };
			} else if (code <= 2047) {
				utf8byte = new int[] {
					0xc0 | (code >> 6),
					0x80 | (code & 0x3f)
				};
			} else if (code > 65535) {
				// a supplementary character: four bytes, and its low surrogate is consumed with it
				utf8byte = new int[] {
					0xf0 | (code >> 18),
					0x80 | ((code >> 12) & 0x3f),
					0x80 | ((code >> 6) & 0x3f),
					0x80 | (code & 0x3f)
				};
				i++;
			} else {
				// Three-byte form; for example U+20AC gives 0xe2, 0x82, 0xac.
				utf8byte = new int[] {
					0xe0 | (code >> 12),
					0x80 | ((code & 0xfc0) >> 6),
					0x80 | (code & 0x3f)
				};
			}

			for (int each : utf8byte) encoded[idx++] = (byte) each;
			
		}

		// Trims the oversized buffer to the bytes actually written.
		return Arrays.copyOfRange(encoded, 0, idx);

	}

	/**
	 * utf8转为string
	 */
	public static String fromUtf8(byte[] byteData) {
		
		int length = byteData.length;
		int idx = 0;
		List<Integer> codes = new LinkedList<Integer>();

		while (idx < length) {
			
			// Masks the byte to 0-255 so the lead-byte comparisons below work on an unsigned
			// value.
			int firstByte = byteData[idx] & 255;

			if (firstByte < 128) {
				codes.add(firstByte);
				idx++;
			} else if (firstByte < 224) {
				// A lead byte below 224 starts a two-byte sequence and keeps 6 bits of its own
				// plus 6 from the next byte.
				int code = ((firstByte & 0x3f) << 6) + (byteData[idx + 1] & 255 & 0x3f);
				codes.add(code);
				idx += 2;
			} else if (firstByte >= 240) {
				// A lead byte of 240 or more starts a four-byte sequence, which yields a code
				// point above 65535.
				int code = ((firstByte & 0x7) << 18) + ((byteData[idx + 1] & 0x3f) << 12) + ((byteData[idx + 2] & 0x3f) << 6) + (byteData[idx + 3] & 0x3f);
				codes.add(code);
				idx += 4;
			} else {
				// The remaining lead bytes (224-239) start a three-byte sequence.
				int code = ((firstByte & 0xf) << 12) + ((byteData[idx + 1] & 255 & 0x3f) << 6) + (byteData[idx + 2] & 255 & 0x3f);
				codes.add(code);
				idx += 3;
			}

		}

		int[] intCodes = new int[codes.size()];
		for (int i=0; i < codes.size(); i++) intCodes[i] = codes.get(i);
		// The String code-point constructor turns code points above 65535 into surrogate pairs.
		return new String(intCodes, 0, codes.size());

	}

	/**
	 * 打包为app包
	 */
	public static byte[] buildFrame(int type, byte[] data) {
		
		int dataLen;
		if (data != null) {
			dataLen = data.length;
		}else {
			dataLen = 0;
		}
		// Four header bytes come before the body; a null body gives a header-only frame with
		// length 0.
		byte[] buff = new byte[4 + dataLen];
		// header: type byte followed by a 3-byte big-endian body length
		buff[0] = (byte)type;
		// Only the low 24 bits of the length are stored, so a body can be at most 16777215 bytes.
		buff[1] = (byte)(dataLen >> 16);
		buff[2] = (byte)(dataLen >> 8);
		buff[3] = (byte)(dataLen);
		if (data != null) {
			for (int i=0; i< data.length; i++) {
				buff[i +4] = data[i];
			}
		}
		return buff;
	}

	/**
	 * 解析app包
	 */
	public static Frame parseFrame(byte[] frame) {
		
		byte[] packet = Arrays.copyOf(frame, frame.length);
		// The type byte is sign-extended, so a type byte above 127 reads back as a negative int.
		int type = packet[0];
		int size = packet[1] & 255;
		
		// The length is rebuilt big-endian; for example, header bytes 0x00 0x01 0x02 give 258.
		size = size << 8 | packet[2] & 255;
		size = size << 8 | packet[3] & 255;
		
		// Trailing bytes beyond the declared length are ignored, but a declared length longer than
		// the bytes present is rejected.
		if (size > packet.length - 4) {
			throw new IllegalArgumentException("frame body length " + size + " exceeds available " + (packet.length - 4));
		}
		
		byte[] data;

		if (size > 0) {
			data = new byte[size];
		} else {
			data = new byte[0];
		}
		
		for (int i=0; i < data.length; i++) {
			data[i] = packet[i + 4];
		}

		return new Frame(type, data);

	}

	/**
	 * 数据包
	 */
	public static class Frame {
		int type;
		byte[] body;

		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public byte[] getBody() {
			return body;
		}
		public void setBody(byte[] body) {
			this.body = body;
		}

		public Frame(int type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	/**
	 * Alias for type code 4.
	 */
	public static final int TYPE_DATA = TYPE_CODE_4;

}
