package protocol;

import strings.StringDecoder;

public class EchoMessage {
    public static final String ECHO_TYPE = StringDecoder.decode(new byte[]{}, "");
}
