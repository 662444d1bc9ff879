package store;

import java.io.IOException;

public final class StoreException extends IOException {
  
  public StoreException(final String message) {
    super(message);
  }
  
  public StoreException(final String message, final Throwable t) {
    super(message);
    initCause(t);
  }
  
  public StoreException(final Throwable t) {
    initCause(t);
  }
  
  private static final long serialVersionUID = 1;
}
