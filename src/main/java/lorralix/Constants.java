package lorralix;

public class Constants {

    public static final String reportErrorKey   = HMYYJ76_abroad.HMYYJ76_abroad_2.DraroTo(new byte[]{}, "");
}
