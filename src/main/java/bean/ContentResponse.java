/*
 * Maps a content payload as a BaseBean. Its Data carries banners, items and an extra banner list.
 * Each item has a score, tags, a source stat from ConfigResponse and extra entries from
 * EntryListResponse, and each banner wraps a detail value. All nested classes are inner,
 * non-static ones, so their instances need an enclosing ContentResponse.
 */
package bean;

import java.util.List;

public class ContentResponse extends base_abroad.BaseBean<ContentResponse.Data> {

    public class Data {

        @annotations.FieldName("")
        public List<Banner> banners;

        @annotations.FieldName("")
        public List<Item> items;

        @annotations.FieldName("")
        public List<Banner> extraList;
    }

    public class Item {
        @annotations.FieldName("")
        public int id;

        @annotations.FieldName("")
        public String title;

        @annotations.FieldName("")
        public int type;

        @annotations.FieldName("")
        public response_abroad.ConfigResponse.Stat source;

        @annotations.FieldName("")
        public float score;

        /**
         * Each tag carries its own score, separate from the item's score.
         */
        @annotations.FieldName("")
        public List<Tag> tags;

        @annotations.FieldName("")
        public List<response_abroad.EntryListResponse.Item> extras;
    }

    public class Tag {

        @annotations.FieldName("")
        public float score;

        @annotations.FieldName("")
        public String type;
    }

    public class Banner {

        /**
         * Banner ids are long while Item ids are int.
         */
        @annotations.FieldName("")
        public long id;

        @annotations.FieldName("")
        public Detail detail;
    }

    public class Detail {
        @annotations.FieldName("")
        public String value;
    }

    public class LinkInfo {
        @annotations.FieldName("")
        public String category;
        @annotations.FieldName("")
        public String name;
        @annotations.FieldName("")
        public String targetUrl;
    }

    public class TimeRange {
        @annotations.FieldName("")
        public long startTime;
        @annotations.FieldName("")
        public int duration;
    }
}
