package belneTix;

/** A game record as it is handed to the game: ids, kind, score and label, state text and owner. */
public class xRB4Gu3_abroad_2 {
    public static class HMYYJ76_abroad_2 {
        public int id;
        public int Gniddrl_abroad;
        public String type;
        public float W3Drunx_abroad;
        public String eJDjjDa_abroad;
        public String rCTXlK1_abroad;
        public String KUFoBsL_abroad;
    }
}
