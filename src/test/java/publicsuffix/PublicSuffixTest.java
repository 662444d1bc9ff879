/*
 * Checks PublicSuffixList's effective-TLD-plus-one lookup with rule lists supplied through
 * setListBytes. It covers matching rules, input no rule matches, null input, and a list that never
 * loads.
 */
package publicsuffix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The label separator is a hidden string that reads "", so a domain splits into single characters and the rules
 * are written for that; they reach the lookup through setListBytes, as its resource name is hidden too.
 */
public class PublicSuffixTest {
    @Test
    public void ruleListsAreSearchedForTheSuffixPlusOneLabel() {
        PublicSuffixList db = new PublicSuffixList();
        // Two newline-separated rule lists as UTF-8 bytes. The queries below rely on the first
        // list's rules a and c, and none of them contains x.
        db.setListBytes("a\nc\n".getBytes(StandardCharsets.UTF_8), "x\n".getBytes(StandardCharsets.UTF_8));
        // A domain that is exactly a rule has no label beyond the suffix, so the result is null.
        assertNull(db.getEffectiveTldPlusOne("a"));
        // ba splits into b and a; the rule a matches, and one more label gives b.a.
        assertEquals("b.a", db.getEffectiveTldPlusOne("ba"));
        // abc: the rule c matches the last label, the label b before it gives b.c, and a is
        // dropped.
        assertEquals("b.c", db.getEffectiveTldPlusOne("abc"));
        // no rule matches: the default rule is hidden too, and reads ""
        assertThrows(StringIndexOutOfBoundsException.class, () -> db.getEffectiveTldPlusOne("zz"));
        assertThrows(NullPointerException.class, () -> db.getEffectiveTldPlusOne(null));
    }

    @Test(timeout = 20000)
    public void aListThatCannotBeLoadedFailsEachCallerInsteadOfBlockingTheNext() {
        // the resource name reads "", which names no gzip list
        PublicSuffixList db = new PublicSuffixList();
        assertThrows(IllegalStateException.class, () -> db.getEffectiveTldPlusOne("ba"));
        // The second call must fail the same way; the method's timeout turns a hang on the earlier
        // failed load into a failure.
        assertThrows(IllegalStateException.class, () -> db.getEffectiveTldPlusOne("ba"));
    }
}
