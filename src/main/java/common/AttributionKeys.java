/*
 * Holds three attribution key names, each decoded once when the class is first loaded and constant
 * after that.
 */
package common;

import decoder.StringDecoder;

public class AttributionKeys {
    public static final String NO_ORGANIC_NETWORK_KEY;
    public static final String NETWORK_KEY;
    public static final String ATTRIBUTION_TIME_KEY;

    static {
        NO_ORGANIC_NETWORK_KEY = StringDecoder.decode(new byte[]{}, "");
        NETWORK_KEY = StringDecoder.decode(new byte[]{}, "");
        ATTRIBUTION_TIME_KEY = StringDecoder.decode(new byte[]{}, "");
    }
}
