/*
 * Feeds a fixed launch answer to AbroadLauncher and checks where its parts land. Properties go to
 * ConfigManager, the scale to its float, the region to the launcher, options.enabled to
 * ChannelManager, and sign, unit text and timestamp to TokenStore. Other tests check the typed
 * getters' defaults and conversions, and that stored values survive Sdk.reset, which clears the
 * singletons' in-memory fields so later reads must come from storage.
 */
package remote_abroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import abroadlauncher.AbroadLauncher;

import channel.ChannelManager;
import channel.TokenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bean.ConfigBean;
import testutil.Sdk;

/**
 * The backend's launch answer, as the realtime session hands it to the launcher. Keys the SDK reads through hidden
 * strings read "", so the answer carries its stored copy under "" keys.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * One config with version, a scale factor of 2.5, and properties covering a boolean, a float,
     * a string, the integers 1 and 0, a non-numeric word and a JSON null, to exercise each
     * getter's conversion.
     */
    private static final String CONFIG = "{\"version\":\"3\",\"scale\":{\"factor\":2.5},\"properties\":"
            + "{\"music\":true,\"rate\":0.5,\"name\":\"x\",\"one\":1,\"zero\":0,\"word\":\"abc\",\"nothing\":null}}";
    /**
     * data.config is applied now; data also carries region, unit.text, sign, timestamp and
     * options.enabled for the other singletons.
     */
    private static final String ANSWER = "{\"\":{\"\":{\"\":\"3\",\"config\":" + CONFIG + "}},"
            + "\"data\":{\"config\":" + CONFIG + ",\"region\":\"DE\",\"unit\":{\"text\":\"u1\"},\"sign\":\"tok\","
            + "\"timestamp\":99,\"options\":{\"enabled\":true}}}";

    /**
     * A singleton shared across tests; setUp's Sdk.reset clears its holder and cached data.
     */
    private final ConfigManager config = ConfigManager.getInstance();

    @Before
    public void setUp() {
        Sdk.reset();
    }

    @Test
    public void launchAnswerFillsTheRemoteConfigAndAFreshStartReadsTheStoredCopy() {
        AbroadLauncher.getInstance().onLaunchAnswer(ANSWER);
        assertTrue(config.getEnableFunc("music"));
        assertEquals(0.5f, config.getNumberValue("rate", 0f), 0f);
        assertEquals("x", config.getStringValue("name", "d"));
        assertEquals(2.5f, config.getConfigFloat(), 0f);
        assertEquals("DE", AbroadLauncher.getInstance().getIpCountryCode());

        // the channel flag shares the stored copy's hidden key "" and overwrites it: store the copy alone
        config.parseAndStore(ANSWER);
        // Wiping the in-memory state right after storing forces the following reads to come from
        // the stored copy.
        Sdk.reset();
        assertTrue(config.getBooleanValue("music", false));
        assertEquals("x", config.getStringValue("name", "d"));
    }

    @Test
    public void valuesFallBackToTheirDefaultAndNumbersReadAsBooleans() {
        // With no config loaded yet, a getter returns its default.
        assertEquals("before any config", "d", config.getStringValue("name", "d"));
        AbroadLauncher.getInstance().onLaunchAnswer(ANSWER);
        assertEquals("d", config.getStringValue("absent", "d"));
        assertEquals(7f, config.getNumberValue("absent", 7f), 0f);
        // word is a string that is not a number, so the default 7 comes back.
        assertEquals(7f, config.getNumberValue("word", 7f), 0f);
        assertTrue("1 is true", config.getBooleanValue("one", false));
        assertTrue("0 is no boolean: the default", config.getBooleanValue("zero", true));
        // A non-numeric string is neither a boolean nor a number, so the default false comes back.
        assertFalse(config.getBooleanValue("word", false));
        assertEquals("null counts as absent", "d", config.getStringValue("nothing", "d"));
    }

    @Test
    public void launchAnswerSwitchesTheChannelOnAndKeepsTheLoginToken() {
        ChannelManager channel = ChannelManager.getInstance();
        AbroadLauncher.getInstance().onLaunchAnswer(ANSWER);
        assertTrue(channel.isActive());
        channel.setChannel("store");
        assertEquals("store", channel.getChannel());
        // sign becomes the token, unit.text the user id, and timestamp 99 the expire time.
        assertEquals("tok", TokenStore.getInstance().getToken());
        assertEquals("u1", TokenStore.getInstance().getUserId());
        assertEquals(99, TokenStore.getInstance().getExpireTime());
    }

    @Test
    public void theFirstUserIdStaysStoredForAFreshStart() {
        ConfigBean login = com.appsflyer.SdkInitializer.gson()
                .fromJson("{\"data\":{\"unit\":{\"text\":\"u1\"},\"sign\":\"t\"}}", ConfigBean.class);
        TokenStore.getInstance().save(login.data);
        ConfigBean later = com.appsflyer.SdkInitializer.gson()
                .fromJson("{\"data\":{\"unit\":{\"text\":\"u2\"}}}", ConfigBean.class);
        // The later save carries a different user id and no sign.
        TokenStore.getInstance().save(later.data);
        // Clearing the cached token info makes the next reads go to storage, where u1 from the
        // first save is still kept.
        testutil.Statics.field(TokenStore.getInstance(), "tokenInfo", null);
        assertEquals("u1", TokenStore.getInstance().getUserId());
        assertEquals("", TokenStore.getInstance().getToken());
    }
}
