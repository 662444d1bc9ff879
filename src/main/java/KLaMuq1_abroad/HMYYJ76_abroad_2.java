package KLaMuq1_abroad;

import java.util.Map;

/** A realtime request of a kind with its parameters. */
public class HMYYJ76_abroad_2 {
    public int t3obRbt_abroad;
    public Map<String, String> Ln5956d_abroad;
    public String LTUGJkS_abroad;
}
