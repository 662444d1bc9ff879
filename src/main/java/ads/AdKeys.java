/*
 * Holds the ad-unit and app configuration key names as public constants. Each value comes from
 * StringCipher.decrypt once, when the class is first initialized, and all callers share that
 * String.
 */
package ads;

import cipher_abroad.StringCipher;

/**
 * 广告平台配置 key
 */
public class AdKeys {
    /**
     * The banner, interstitial and reward keys form one group here and a second group further
     * down, in the same order.
     */
    public static final String MAX_UNIT_ID_BANNER_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String MAX_UNIT_ID_INTERSTITIAL_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String MAX_UNIT_ID_REWARD_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String TOPON_APP_ID_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String TOPON_APP_KEY_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String TOPON_UNIT_ID_BANNER_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String TOPON_UNIT_ID_INTERSTITIAL_KEY = StringCipher.decrypt(new byte[]{}, "");

    public static final String TOPON_UNIT_ID_REWARD_KEY = StringCipher.decrypt(new byte[]{}, "");

}
