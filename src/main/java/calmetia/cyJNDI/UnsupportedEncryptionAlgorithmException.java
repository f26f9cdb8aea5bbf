package calmetia.cyJNDI;

/**
 * This Exception is thrown if an unknown encryption
 * algorithm is received by the cyLogger client.
 * <br><br>
 * @see calmetia.cyJNDI.Encryption
 */
public final class UnsupportedEncryptionAlgorithmException extends Exception {
  String mess = "ERROR: Cannot decrypt. The encrypted message contained an supported algorithm or was corrupted.";

  /**
   * Constructs a UnsupportedEncryptionAlgorithmException. 
   */  
  public UnsupportedEncryptionAlgorithmException() {}

  /**
   * Constructs a UnsupportedEncryptionAlgorithmException with the specified
   * detail message. The string <b>msg</b> can later be retrieved by the
   * {@link java.lang.Throwable#getMessage} method of class java.lang.Throwable.  
   * @param msg the detail message.
   */  
  public UnsupportedEncryptionAlgorithmException(final String msg)
  {
    this.mess = msg;
  }

  /**
   * Returns the Exception message.
   * @return the Exception message as a java.lang.String. 
   * @see java.lang.Throwable#getMessage
   */
  public String getMessage() {
    return "UnsupportedEncryptionAlgorithmException: "+mess;
  }
  
  /**
   * Returns the Exception message.
   * @return the Exception message as a java.lang.String.   
   * @see java.lang.Throwable#toString
   */
  public String toString() {
    return "UnsupportedEncryptionAlgorithmException: "+mess;
  }

  /**
   * Returns the Exception message.
   * @return the Exception message as a java.lang.String.   
   * @see java.lang.Throwable#getLocalizedMessage
   */
  public String getLocalizedMessage() {
    return "UnsupportedEncryptionAlgorithmException: "+mess;
  }
}
