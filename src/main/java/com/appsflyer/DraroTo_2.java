/*
 * Holds one public constant, computed by StringDecoder.decode when the class loads.
 */
package com.appsflyer;

import static decoder.StringDecoder.decode;

public class DraroTo_2 {

    public static final String xRB4Gu3_abroad = decode(new byte[]{}, "");

}
