/*
 * Nested holders mirror the path billing, products, then inappProducts and subscriptions, starting
 * from Holder; nothing here gives any level a default, so each may be null and readers must check
 * every step.
 */
package model;

import java.util.List;

/** The backend's billing config: the products sold in the app. */
public class ConfigModel {
    public static class Product {
        public String productId;
    }

    public static class ProductConfig {
        public List<Product> inappProducts;
        public List<Product> subscriptions;
    }

    public static class Billing {
        public ProductConfig products;
    }

    public static class Holder {
        public Billing billing;
    }
}
