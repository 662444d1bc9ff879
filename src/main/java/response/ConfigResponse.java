package response;

import java.util.List;

/** The backend's products for sale: in-app items and subscriptions, each with the backend's own item id. */
public class ConfigResponse extends base_abroad.BaseBean<ConfigResponse.ConfigData> {
    public static class Product {
        public String productId;
    }

    public static class ConfigItem {
        public long id;
        public Product product;
    }

    public static class ConfigData {
        public List<ConfigItem> inAppItems;
        public List<ConfigItem> subscriptionItems;
    }
}
