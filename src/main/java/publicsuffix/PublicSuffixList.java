/*
 * Finds the registrable part of a host name, meaning its public suffix plus one more label, using
 * rule lists loaded once from a gzipped resource. getEffectiveTldPlusOne splits the name into
 * labels and asks findRule which rule decides the suffix. findRule loads the data on first use,
 * then collects exact, wildcard and exception matches through matchRule, a binary search over
 * sorted, newline-separated rule bytes. The first caller does the loading while the others wait on
 * a latch, which is released whether loading succeeds or fails; setListBytes supplies the rules
 * directly instead.
 */
package publicsuffix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

public final class PublicSuffixList {
    /**
     * Names the gzipped class-path resource. The field is public and not final, so it is read only
     * by the one load that the first lookup triggers.
     */
    public static String PUBLIC_SUFFIX_RESOURCE = strings_abroad.TextDecoder.decode(new byte[]{}, "");
    /**
     * getEffectiveTldPlusOne treats a rule whose first label starts with this character as an
     * exception rule.
     */
    private static final byte EXCLAMATION = 33;

    /**
     * findRule puts this label in place of a real one, so that a rule line starting with '*' can
     * match any label in that position.
     */
    private static final byte[] WILDCARD_LABEL = {'*'};
    /**
     * Stands in for whichever of the exact and wildcard matches is absent; its length of 0 lets
     * the other match win the length comparison.
     */
    private static final String[] EMPTY_RULES = new String[0];
    private static final String[] DEFAULT_RULE = {strings_abroad.TextDecoder.decode(new byte[]{}, "")};

    private static final PublicSuffixList INSTANCE = new PublicSuffixList();
    public static PublicSuffixList getInstance() {
        return INSTANCE;
    }
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private final CountDownLatch loadLatch = new CountDownLatch(1);
    /**
     * Holds the sorted rule lines, each ending in a newline byte. It stays null until loaded, and
     * findRule throws while it is still null.
     */
    private byte[] rules;
    private byte[] exceptionRules;
    /**
     * Returns the suffix plus one label, taken from the caller's own text and joined with dots, or
     * null when the domain is itself a suffix. Example: five labels and a two-label rule that is
     * not an exception give a start index of 5 - (2 + 1) = 2, so the last three labels are
     * returned.
     */
    public String getEffectiveTldPlusOne(String domain) {
        if (domain == null) {
            throw new NullPointerException(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        }

        // Rules are matched against the Unicode form, while the result is cut from the original
        // labels. IDN.toUnicode keeps the label count, so the index computed here also fits the
        // original labels.
        String unicodeDomain = IDN.toUnicode(domain);
        String[] domainLabels = unicodeDomain.split(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        String[] rule = findRule(domainLabels);

        // The domain is itself a public suffix
        if (domainLabels.length == rule.length && rule[0].charAt(0) != EXCLAMATION) {
            return null;
        }

        /**
         * 取出末尾几个 label: 例外规则取规则长度, 否则多取一个
         * */
        int stIndex;

        // Example: an exception rule of three labels on a three-label domain gives a start index
        // of 0, so the whole domain is returned.
        if (rule[0].charAt(0) == EXCLAMATION) {
            stIndex = domainLabels.length - rule.length;
        } else {
            stIndex = domainLabels.length - (rule.length + 1);
        }
        StringBuilder resL = new StringBuilder();
        String[] validLabels = domain.split(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        for (int i = stIndex; i < validLabels.length; ++i) {
            resL.append(validLabels[i]);
            resL.append('.');
        }
        // Drops the dot that the loop appended after the last label.
        resL.deleteCharAt(resL.length() - 1);
        return resL.toString();
    }
    /**
     * Returns the labels of the deciding rule. That is an exception rule when a wildcard matched
     * and an exception exists; otherwise the longer of the exact and wildcard matches; otherwise
     * DEFAULT_RULE. It throws IllegalStateException when loading left no rules.
     */
    private String[] findRule(String[] labels) {
        // The plain get skips the compare-and-set once loading has started. Only the
        // compare-and-set winner loads; every other caller blocks on the latch until that load
        // ends.
        if (!this.loadStarted.get() && this.loadStarted.compareAndSet(false, true)) {
            this.loadResourceQuietly();
        } else {
            try {
                this.loadLatch.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the lookup carries on; if the rules are still
                // missing, the null check below throws.
                Thread.currentThread().interrupt();
            }
        }

        synchronized(this) {
            if (this.rules == null) {
                throw new IllegalStateException(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
            }
        }

        byte[][] labelBytes = new byte[labels.length][];

        for(int i = 0; i < labels.length; ++i) {
            labelBytes[i] = labels[i].getBytes(StandardCharsets.UTF_8);
        }

        String exactMatch = null;
        // Tries the longest suffix first: labelIndex 0 covers the whole name and each step drops
        // the leftmost label, so a.b.c tries a.b.c, then b.c, then c. The first hit is the longest
        // exact rule.
        for (int labelIndex = 0; labelIndex < labelBytes.length; ++labelIndex) {
            String rule = matchRule(this.rules, labelBytes, labelIndex);
            if (rule != null) {
                exactMatch = rule;
                break;
            }
        }

        // Replace the labels, all but the last, with the wildcard one after another
        String wildcardMatch = null;
        if (labelBytes.length > 1) {
            // The clone copies only the outer array, so putting in wildcards leaves labelBytes
            // unchanged for the exception search. Earlier entries stay as wildcards, but matchRule
            // reads only from labelIndex onward, so a.b.c tries *.b.c and then *.c.
            byte[][] wildcardLabelBytes = (byte[][])labelBytes.clone();
            for (int labelIndex = 0; labelIndex < wildcardLabelBytes.length - 1; ++labelIndex) {
                wildcardLabelBytes[labelIndex] = WILDCARD_LABEL;
                String rule = matchRule(this.rules, wildcardLabelBytes, labelIndex);
                if (rule != null) {
                    wildcardMatch = rule;
                    break;
                }
            }
        }

        String exception = null;
        if (wildcardMatch != null) {
            // Exceptions are looked up only after a wildcard match, from the whole name down to
            // the second-to-last suffix.
            for (int labelIndex = 0; labelIndex < labelBytes.length - 1; ++labelIndex) {
                String exceptionMatch = matchRule(this.exceptionRules, labelBytes, labelIndex);
                if (exceptionMatch != null) {
                    exception = exceptionMatch;
                    break;
                }
            }
        }

        if (exception != null) {
            return (strings_abroad.TextDecoder.decode(new byte[]{}, "") + exception).split(strings_abroad.TextDecoder.decode(new byte[]{}, ""));
        }

        if (exactMatch == null && wildcardMatch == null) {
            return DEFAULT_RULE;
        }

        String[] exactRuleLabels = exactMatch != null ? exactMatch.split(strings_abroad.TextDecoder.decode(new byte[]{}, "")) : EMPTY_RULES;
        String[] wildcardRuleLabels = wildcardMatch != null ? wildcardMatch.split(strings_abroad.TextDecoder.decode(new byte[]{}, "")) : EMPTY_RULES;
        // When the lengths are equal, the wildcard match is returned.
        return exactRuleLabels.length <= wildcardRuleLabels.length ? wildcardRuleLabels : exactRuleLabels;
    }

    /**
     * 二分查找: rules 为按行排序、以 \n 分隔的规则,
     * 与 labels 从 labelIndex 起以点连接的名称比较.
     * */
    private static String matchRule(byte[] rules, byte[][] labels, int labelIndex) {
        // low and high bound a byte range of the rules. Each probe snaps to the line around the
        // midpoint and then narrows the range to before or after that line. Every line, including
        // the last, must end in a newline byte, because the end scan stops only at one.
        int high = rules.length;
        int low = 0;
        while (low < high) {
            // Step back to the start of the line around the middle
            int lineStart;
            // Walks back from the midpoint to the previous newline, or to -1 at the start of the
            // array, then steps forward to the first byte of the line.
            for (lineStart = (low + high) / 2; lineStart > -1 && rules[lineStart] != 10; lineStart--) {
            }
            lineStart++;

            // Finds the newline that ends the line, so ruleLength excludes it.
            int i = 1;
            int lineEnd;
            while (true) {
                lineEnd = lineStart + i;
                if (rules[lineEnd] == 10) {
                    break;
                }
                i++;
            }
            int ruleLength = lineEnd - lineStart;

            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByteIndex = 0;
            int ruleByteIndex = 0;
            int compareResult;
            // Compares the dot-joined name byte by byte with the line, sending byte 46 between
            // labels. Both sides are masked to 0..255 so that UTF-8 bytes compare in unsigned
            // order.
            while (true) {
                int labelByte;
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    labelByte = labels[currentLabel][labelByteIndex] & 255;
                }
                compareResult = labelByte - (rules[lineStart + ruleByteIndex] & 255);
                if (compareResult != 0) {
                    break;
                }
                ruleByteIndex++;
                labelByteIndex++;
                // The rule is used up while bytes still agree; the remaining lengths decide below.
                if (ruleByteIndex == ruleLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByteIndex) {
                    continue;
                }
                // The name is used up at its last label; the remaining lengths decide below.
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Set to -1 so that the increment after the dot brings the index to 0 for the new
                // label.
                labelByteIndex = -1;
                expectDot = true;
            }

            if (compareResult < 0) {
                high = lineStart - 1;
            } else if (compareResult > 0) {
                low = lineEnd + 1;
            } else {
                // A zero result here means one side was used up, so one count is 0 and the shorter
                // side sorts first. Example: the name co.uk against the line co leaves 2 name
                // bytes and 0 rule bytes, so the search moves to later lines.
                int ruleBytesLeft = ruleLength - ruleByteIndex;
                int labelBytesLeft = labels[currentLabel].length - labelByteIndex;
                for (int j = currentLabel + 1; j < labels.length; j++) {
                    labelBytesLeft += labels[j].length;
                }
                if (labelBytesLeft < ruleBytesLeft) {
                    high = lineStart - 1;
                } else if (labelBytesLeft > ruleBytesLeft) {
                    low = lineEnd + 1;
                } else {
                    return new String(rules, lineStart, ruleLength, StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
    /**
     * Retries the load after an interrupted read, and logs and gives up on any other I/O error. It
     * restores the interrupt flag at the end and always releases the latch, so waiters wake after
     * a failure and then see the null rules.
     */
    private void loadResourceQuietly() {
        boolean interrupted = false;

        try {
            while(true) {
                try {
                    this.loadResource();
                    return;
                } catch (InterruptedIOException e) {
                    interrupted = true;
                } catch (IOException e) {
                    Logger.getLogger(PublicSuffixList.class.getName()).log(Level.WARNING, strings_abroad.TextDecoder.decode(new byte[]{}, ""), e);
                    return;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // loaded or not, no later caller waits any longer
            this.loadLatch.countDown();

        }
    }

    /**
     * Reads two blocks from the gzipped stream, each a big-endian int byte count followed by that
     * many bytes: the rules first, then the exception rules. A short stream raises an IOException.
     * A missing resource returns quietly and leaves the rules null.
     */
    private void loadResource() throws IOException {
        InputStream resourceAsStream = PublicSuffixList.class.getResourceAsStream(PUBLIC_SUFFIX_RESOURCE);
        if (resourceAsStream==null) return;

        DataInputStream source = new DataInputStream(new GZIPInputStream(resourceAsStream));

        byte[] rules;
        byte[] exceptionRules;
        try {
            int totalBytes = source.readInt();
            rules = new byte[totalBytes];
            source.readFully(rules);
            int totalExceptionByte = source.readInt();
            exceptionRules = new byte[totalExceptionByte];
            source.readFully(exceptionRules);
        } finally {
            // Closes the stream even when a read fails.
            source.close();
        }

        // Publishes both arrays together under the lock that findRule's null check takes.
        synchronized(this) {
            this.rules = rules;
            this.exceptionRules = exceptionRules;
        }

        // loadResourceQuietly counts down again in its finally block; counting down a latch that
        // is already released has no effect.
        this.loadLatch.countDown();
    }
    /**
     * Installs the rule bytes directly and marks loading as started and finished, so findRule
     * never reads the resource afterwards. Both arrays must be sorted and newline-terminated, as
     * matchRule expects.
     */
    void setListBytes(byte[] rules, byte[] exceptionRules) {
        this.rules = rules;
        this.exceptionRules = exceptionRules;
        this.loadStarted.set(true);
        this.loadLatch.countDown();
    }
}
