/*
 * A plain data holder with public fields and no logic; priceText and price carry FieldName
 * annotations whose keys differ from their Java names.
 */
package com.appsflyer;

import annotations.FieldName;

/** A store product as the game sees it: its id, title or price text, price and product type. */
public class StoreProduct {
    public String id;
    @FieldName("Uk9becA_abroad")
    public String priceText;
    @FieldName("g1fgzpK_abroad")
    public String price;
    public String type;
}
