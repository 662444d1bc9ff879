/*
 * skus starts null; callers assign the list of product ids to query.
 */
package request;

import java.util.List;

/** Asks the backend for the products configured for sale. */
public class QueryRequest {
    public List<String> skus;
}
