package KLaMuq1_abroad;

import java.util.List;

/** A realtime request for records by id. */
public class pridaVik_2 {
    public List<String> skw5g0u_abroad;
}
