package util_abroad;

import java.util.Random;

/** A show rule is the percent chance (0-100) that an ad may show; no rule, or one that is no number, allows it. */
public class ShowRuleUtil {
    private static final Random RANDOM = new Random();

    public static boolean isAllowed(String rule) {
        if (rule == null || rule.trim().isEmpty()) {
            return true;
        }
        try {
            // nextInt(100) gives 0 to 99, so rule 30 passes 30 of 100 draws, rule 0 and negative
            // rules never pass, and 100 or more always passes.
            return RANDOM.nextInt(100) < Integer.parseInt(rule.trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
