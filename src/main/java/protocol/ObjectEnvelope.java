package protocol;

public class ObjectEnvelope extends Envelope<Object>  {
    public String payload;
}
