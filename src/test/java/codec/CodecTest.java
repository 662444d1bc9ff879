/*
 * Round-trips the two wire layers: FrameUtil wraps a typed body in a frame behind a header, and
 * PacketCodec encodes a message of id, type, flag, route text and body that becomes a frame body.
 * Each test builds with one side and parses with the other, so one assertion covers both
 * directions. The refusal tests pin which bad inputs throw IllegalArgumentException and which
 * throw ProtocolException.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import errors_abroad.ProtocolException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CodecTest {
    @Test
    public void framesOfEachTypeRoundTrip() {
        for (int type = FrameUtil.TYPE_CODE_1; type <= FrameUtil.TYPE_CODE_5; type++) {
            byte[] body = {(byte) type, 0, (byte) 0xFF};
            FrameUtil.Frame frame = FrameUtil.parseFrame(FrameUtil.buildFrame(type, body));
            assertEquals(type, frame.getType());
            assertArrayEquals(body, frame.getBody());
        }
        // A 70000-byte body tests the length field beyond two bytes: the header is the type byte 4
        // and then a three-byte big-endian length, 0x01 0x11 0x70 = 65536 + 17·256 + 112 = 70000.
        // The 7 in the final byte checks that the last byte survives.
        byte[] big = new byte[70000];
        big[69999] = 7;
        byte[] built = FrameUtil.buildFrame(FrameUtil.TYPE_DATA, big);
        assertArrayEquals(new byte[]{4, 1, 0x11, 0x70}, new byte[]{built[0], built[1], built[2], built[3]});
        assertArrayEquals(big, FrameUtil.parseFrame(built).getBody());
        // A null body builds a frame with an empty body instead of failing.
        assertEquals(0, FrameUtil.parseFrame(FrameUtil.buildFrame(3, null)).getBody().length);
    }

    @Test
    public void aFrameShorterThanItsHeaderSaysIsRefused() {
        // The header gives type 4 and length 9, but only one body byte follows, so parsing throws.
        assertThrows(IllegalArgumentException.class, () -> FrameUtil.parseFrame(new byte[]{4, 0, 0, 9, 1}));
    }

    @Test
    public void textRoundTripsThroughTheFrameTextCodecIncludingEmoji() {
        // The emoji is a surrogate pair, so the codec must produce four-byte UTF-8 sequences and
        // match the JDK's encoding byte for byte.
        String text = "héllo 中文 \uD83D\uDE00!";
        assertEquals(text, FrameUtil.fromUtf8(FrameUtil.toUtf8(text)));
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), FrameUtil.toUtf8(text));
        assertEquals(text, FrameUtil.fromUtf8(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void messagesOfEachModeRoundTrip() throws Exception {
        byte[] body = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
        String route = "area.handler.route";
        // Type 0 keeps id, route and body.
        PacketCodec.Packet request = PacketCodec.decode(PacketCodec.encode(300, 0, 0, route, body));
        assertEquals(300, request.getId());
        assertEquals(route, request.getText());
        assertArrayEquals(body, request.getBody());

        // Type 1 carries no id: it decodes as 0 though 5 was given.
        PacketCodec.Packet notify = PacketCodec.decode(PacketCodec.encode(5, 1, 0, route, body));
        assertEquals(1, notify.getType());
        assertEquals(0, notify.getId());
        assertEquals(route, notify.getText());

        // Type 2 keeps the id but no route, whose text decodes as null.
        PacketCodec.Packet response = PacketCodec.decode(PacketCodec.encode(129, 2, 0, route, body));
        assertEquals(2, response.getType());
        assertEquals(129, response.getId());
        assertNull(response.getText());
        assertArrayEquals(body, response.getBody());

        // Type 3 keeps the route but no id, and a null body decodes as empty.
        PacketCodec.Packet push = PacketCodec.decode(PacketCodec.encode(0, 3, 0, route, null));
        assertEquals(3, push.getType());
        assertEquals(route, push.getText());
        assertEquals(0, push.getBody().length);
    }

    @Test
    public void compressedRouteCodesKeepTheirValueUpToTwoBytes() throws Exception {
        // With flag 1 the route is a number written in place of the text; values on both sides of
        // 127/128 and up to 65535 must survive, while 65536 is refused.
        for (String code : new String[]{"5", "127", "128", "300", "65535"}) {
            PacketCodec.Packet p = PacketCodec.decode(PacketCodec.encode(7, 0, 1, code, new byte[]{9}));
            assertEquals(1, p.getFlag());
            assertEquals(code, p.getText());
            assertArrayEquals(new byte[]{9}, p.getBody());
        }
        assertThrows(ProtocolException.class, () -> PacketCodec.encode(7, 0, 1, "65536", null));
    }

    @Test
    public void badMessagesAreRefused() {
        // Type 5 lies outside the four modes. A flag-1 route that is not a number fails with the
        // NumberFormatException as its cause. A 256-character route is refused for type 1.
        assertThrows(ProtocolException.class, () -> PacketCodec.encode(1, 5, 0, "r", null));
        ProtocolException notANumber = assertThrows(ProtocolException.class, () -> PacketCodec.encode(1, 0, 1, "abc", null));
        assertTrue(notANumber.getCause() instanceof NumberFormatException);
        String longRoute = new String(new char[256]).replace('\0', 'r');
        assertThrows(ProtocolException.class, () -> PacketCodec.encode(1, 1, 0, longRoute, null));
    }
}
