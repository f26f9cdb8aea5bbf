package calmetia.cyJNDI;

/**
 * This class acts as a 'synchronized' gateway into the Reader/Writer contained
 * in the hashtable that is passed to it.
 * <br>
 * @see calmetia.cyJNDI.Encryption calmetia.cyJNDI.Encryption
 */
public final class SynchConnector implements java.io.Serializable {
  public Encryption en = new Encryption();

  /**
   * The hashtable holding the "reader", "writer" and "socket" entries copied
   * from the hashtable passed to the constructor.
   */
  public java.util.Hashtable hash = new java.util.Hashtable();

  /**
   * SynchConnector Constructor.<br> <br>
   * @param hash The java.util.Hashtable containing the "reader", "writer"
   * and "socket" of a connection.
   */
  public SynchConnector(final java.util.Hashtable hash)
  {
    this.hash = new java.util.Hashtable();
    en = new Encryption();

    this.hash.put("reader", hash.get("reader"));
    this.hash.put("writer", hash.get("writer"));

    try
    {
      this.hash.put("socket", hash.get("socket"));
    }
    catch(Throwable d){}
  }

  /**
   * Similar to {@link calmetia.cyJNDI.SynchConnector#readIt readIt()} with the
   * exception that no decrypting algorithm occurs.
   * <br>
   * @return The clean received raw string.
   * @exception IOException if an I/O error occurs.
   * @see #readIt readIt()
   */
  public synchronized String readItClean()
  throws java.io.IOException, UnsupportedEncryptionAlgorithmException
  {
    if(hash.containsKey("reader"))
    {
      if(hash.get("reader") != null)
      {
        return ((java.io.BufferedReader)hash.get("reader")).readLine();
      }
      else
      {
        throw new java.io.IOException("SynchConnector Error: The Socket Reader does not exist.");
      }
    }
    else
    {
      throw new java.io.IOException("SynchConnector Error: The Socket Reader does not exist.");
    }
  }

  /**
   * Similar to {@link calmetia.cyJNDI.SynchConnector#writeIt writeIt()} with the
   * exception that no encrypting algorithm occurs.
   * <br>
   * @exception IOException if an I/O error occurs.
   * @param clean The clean String to be written.
   * @see #writeIt writeIt()
   */
  public synchronized void writeItClean(final String clean) throws java.io.IOException
  {
    if(hash.containsKey("writer"))
    {
      if(hash.get("writer") != null)
      {
        ((java.io.BufferedWriter)hash.get("writer")).write(clean.toCharArray());
        ((java.io.BufferedWriter)hash.get("writer")).newLine();
        ((java.io.BufferedWriter)hash.get("writer")).flush();
      }
      else
      {
        throw new java.io.IOException("SynchConnector Error: The Socket Writer does not exist.");
      }
    }
    else
    {
      throw new java.io.IOException("SynchConnector Error: The Socket Writer does not exist.");
    }
  }

  
  /**
   * Used to read information from the cyLogger server.  Similar to the 
   * readItClean() method except with an decryption algorithm applied.
   * <br>
   * @return The decrypted received String.
   * @exception IOException if an I/O error occurs.
   * @exception UnsupportedEncryptionAlgorithmException if an unknown encryption
   * algorithm is received.
   * @see #writeIt writeIt()
   * @see #readItClean readItClean()  
   * @see #writeItClean writeItClean()
   */
  public synchronized String readIt()
  throws java.io.IOException, UnsupportedEncryptionAlgorithmException
  {
    if(hash.containsKey("reader"))
    {
      if(hash.get("reader") != null)
      {
        return en.decrypt(((java.io.BufferedReader)hash.get("reader")).readLine());
      }
      else
      {
        throw new java.io.IOException("SynchConnector Error: The Socket Reader does not exist.");
      }
    }
    else
    {
      throw new java.io.IOException("SynchConnector Error: The Socket Reader does not exist.");
    }
  }

  /**
   * Used to send information to the cyLogger server.  Similar to the  
   * writeItClean() method except with an encryption algorithm applied.
   * <br> 
   * @param dirty The String to be encrypted and sent.
   * @exception IOException if an I/O error occurs.
   * @see #readIt readIt()
   * @see #readItClean readItClean()
   * @see #writeItClean writeItClean()
   */
  public synchronized void writeIt(final String dirty) throws java.io.IOException
  {
    if(hash.containsKey("writer"))
    {
      if(hash.get("writer") != null)
      {
        ((java.io.BufferedWriter)hash.get("writer")).write(en.encrypt(dirty).toCharArray());
        ((java.io.BufferedWriter)hash.get("writer")).newLine();
        ((java.io.BufferedWriter)hash.get("writer")).flush();
      }
      else
      {
        throw new java.io.IOException("SynchConnector Error: The Socket Writer does not exist.");
      }
    }
    else
    {
      throw new java.io.IOException("SynchConnector Error: The Socket Writer does not exist.");
    }
  }

  /**
   * A combination of the writeIt(), and readIt() methods.
   * <br>
   * @param dirty The String to be encrypted and sent.
   * @return The decrypted received String.
   * @exception IOException if an I/O error occurs.
   * @exception UnsupportedEncryptionAlgorithmException if an unknown encryption
   * algorithm is received.
   * @see #readIt readIt()
   * @see #readItClean readItClean()
   * @see #writeIt writeIt()
   * @see #writeItClean writeItClean()   
   */
  public synchronized String writeRead(final String dirty)
  throws java.io.IOException, UnsupportedEncryptionAlgorithmException
  {
    if(hash.containsKey("writer"))
    {
      if(hash.get("writer") != null)
      {
        ((java.io.BufferedWriter)hash.get("writer")).write(en.encrypt(dirty).toCharArray());
        ((java.io.BufferedWriter)hash.get("writer")).newLine();
        ((java.io.BufferedWriter)hash.get("writer")).flush();
        
        if(hash.containsKey("reader"))
        {
          if(hash.get("reader") != null)
          {
            return en.decrypt(((java.io.BufferedReader)hash.get("reader")).readLine());
          }
          else
          {
            throw new java.io.IOException("SynchConnector Error: The Socket Reader does not exist.");
          }
        }
        else
        {
          throw new java.io.IOException("SynchConnector Error: The Socket Reader does not exist.");
        }
      }
      else
      {
        throw new java.io.IOException("SynchConnector Error: The Socket Writer does not exist.");
      }
    }
    else
    {
      throw new java.io.IOException("SynchConnector Error: The Socket Writer does not exist.");
    }
  }


  /**
   * Ensures that the IO streams for the underlying socket are cleaned up and
   * closed properly.<br><br>
   * @see #readIt readIt()
   * @see #readItClean readItClean()
   * @see #writeIt writeIt()
   * @see #writeItClean writeItClean()
   * @see #writeRead writeRead()
   */
  public void clearIO()
  {
      try
      {
        ((java.net.Socket)hash.get("socket")).getOutputStream().close();
      }
      catch(Throwable n)
      {}


      try
      {
        ((java.net.Socket)hash.get("socket")).getInputStream().close();
      }
      catch(Throwable n)
      {}


      try
      {
        ((java.io.BufferedReader)hash.get("reader")).close();
      }
      catch(Throwable n)
      {}

      try
      {
        ((java.io.BufferedWriter)hash.get("writer")).close();
      }
      catch(Throwable n)
      {}


      try
      {
        ((java.net.Socket)hash.get("socket")).close();
      }
      catch(Throwable n)
      {}

      try
      {
        hash.clear();
      }
      catch(Throwable n)
      {}

    hash = null;
    en = null;
  }
}
