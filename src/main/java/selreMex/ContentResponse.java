package selreMex;

import java.util.List;

public class ContentResponse extends base_abroad.BaseBean<ContentResponse.Data> {

    public class Data {

        @json_abroad.JsonField("")
        public List<Banner> banners;

        @json_abroad.JsonField("")
        public List<Item> items;

        @json_abroad.JsonField("")
        public List<Banner> extraList;
    }

    public class Item {
        @json_abroad.JsonField("")
        public int id;

        @json_abroad.JsonField("")
        public String title;

        @json_abroad.JsonField("")
        public int type;

        @json_abroad.JsonField("")
        public model_abroad.ContentModel.Source source;

        @json_abroad.JsonField("")
        public float score;

        @json_abroad.JsonField("")
        public List<Tag> tags;

        @json_abroad.JsonField("")
        public List<model_abroad.ExtraModel.Entry> extras;
    }

    public class Tag {

        @json_abroad.JsonField("")
        public float score;

        @json_abroad.JsonField("")
        public String type;
    }

    public class Banner {

        @json_abroad.JsonField("")
        public long id;

        @json_abroad.JsonField("")
        public Detail detail;
    }

    public class Detail {
        @json_abroad.JsonField("")
        public String value;
    }

    public class LinkInfo {
        @json_abroad.JsonField("")
        public String category;
        @json_abroad.JsonField("")
        public String name;
        @json_abroad.JsonField("")
        public String targetUrl;
    }

    public class TimeRange {
        @json_abroad.JsonField("")
        public long startTime;
        @json_abroad.JsonField("")
        public int duration;
    }
}
