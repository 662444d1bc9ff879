package protocol;

import strings.StringDecoder;

public class MessageTypes {

    public static final String S2C_ECHO=StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_REG_LOGIN = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_INFO = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_HEARTBEAT = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_VERIFY_TOKEN = StringDecoder.decode(new byte[]{}, "");

    public static final String S2C_IAP_VERIFY_TOKEN = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_CONSUME_IAP_ITEM = StringDecoder.decode(new byte[]{}, "");

    public static final String C2S_CREATE_ORDER = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_CREATE_ORDER = StringDecoder.decode(new byte[]{}, "");
    public static final String C2S_GET_ORDER = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_GET_ORDER = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_PUSH_GIFT_CARD_INFO = StringDecoder.decode(new byte[]{}, "");

    public static final String C2S_GET_P_MAX_CONFIG = StringDecoder.decode(new byte[]{}, "");
    public static final String S2C_GET_P_MAX_CONFIG = StringDecoder.decode(new byte[]{}, "");


    public static final String S2C_UPDATE_ORDER_STATE = StringDecoder.decode(new byte[]{}, "");

}
