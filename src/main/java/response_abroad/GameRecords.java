/*
 * Record is a plain bag of public, mutable fields. Five of them carry FieldName annotations while
 * id and type do not, and score is a float rather than an integer.
 */
package response_abroad;

import annotations.FieldName;

/** A game record as it is handed to the game: ids, kind, score and label, state text and owner. */
public class GameRecords {
    public static class Record {
        public int id;
        @FieldName("Gniddrl_abroad")
        public int itemId;
        public String type;
        @FieldName("W3Drunx_abroad")
        public float score;
        @FieldName("eJDjjDa_abroad")
        public String label;
        @FieldName("rCTXlK1_abroad")
        public String state;
        @FieldName("KUFoBsL_abroad")
        public String owner;
    }
}
