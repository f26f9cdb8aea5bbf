package calmetia.cyJNDI;

/**
 * This class is the base class responsable for encrypting and decrypting
 * strings built by the <b>JNDI cyLogger</b> classes.
 * <br><br>
 * @see calmetia.cyJNDI.SynchConnector calmetia.cyJNDI.SynchConnector
 */
public final class Encryption implements java.io.Serializable {
  // Pool of filler characters mixed in between the characters of the text
  private static String encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";
  private static java.util.Random random = new java.util.Random();

  /**
   * Receives un-encrypted text and obfuscates it using a private
   * algorithm.<br><br>
   * @param text A string to be encrypted.
   * @return The encrypted String, or null if <b>text</b> is null.
   * @see calmetia.cyJNDI.SynchConnector
   */
  public String encrypt(String text)
  {
    if(text != null)
    {
      if(text.equals("") || text.equals(" "))
      {
        text = "  ";
      }

      String algo = "";
      char txt[] = text.toCharArray();
      char key[] = encryptionKey.toCharArray();
      String finished = "";

      int skipDepth = random.nextInt(txt.length);

      if(skipDepth == 0)
      {
        skipDepth = 4;
      }

      if(skipDepth > 23)
      {
        skipDepth = 21;
      }

      // The prefix carries the number of filler characters, offset by 1472
      Integer i = new Integer(skipDepth);
      int newID = i.intValue();
      newID += 1472;
      algo = algo + newID + "_";

      for(int j = txt.length-1; j > -1; j--)
      {
        algo = algo + txt[j];
        
        for(int k = 0; k < skipDepth; k++)
        {
          int gen = random.nextInt(key.length - 1);
          algo = algo + key[gen];
        }
      }

      finished = algo;

      algo = null;
      txt = null;
      key = null;

      return finished;
    }
    else
    {
      return null;
    }
  }

  /**
   * Receives text obfuscated by the encrypt() method and returns a readable
   * string.<br><br>
   * @param text A string to be unencrypted.
   * @return The unencrypted String, or null if <b>text</b> is null.
   * @exception UnsupportedEncryptionAlgorithmException Thrown if the encrypted
   * text is invalid.
   * @see calmetia.cyJNDI.SynchConnector
   */
  public String decrypt(String text) throws UnsupportedEncryptionAlgorithmException
  {
    if(text != null)
    {
      String result = "";
      text.toCharArray();
      int depth = 0;
      String newText = "";

      if(text.indexOf("_") != -1)
      {
        int pos = text.indexOf("_");
        newText = text.substring(pos + 1, text.length());
        pos = 0;
      }
      else
      {
        throw new UnsupportedEncryptionAlgorithmException("ERROR: Cannot decrypt. "
        +"The encrypted message contained an supported algorithm or was corrupted. "+text);
      }

      try
      {
        depth = Integer.valueOf(text.substring(0, text.indexOf("_"))).intValue();
        depth -= 1472;
      }
      catch(Throwable r)
      {
        throw new UnsupportedEncryptionAlgorithmException("ERROR: Cannot decrypt. "
        +"The encrypted message contained an supported algorithm or was corrupted. "+text);
      }

      char txt[] = newText.toCharArray();

      int count = 0;

      for(int i = txt.length-1; i > -1; i--)
      {
        char toAdd = txt[i];
        
        count++;

        if(count == depth + 1)
        {
          result = result + toAdd;
          count = 0;
        }
      }

      newText = null;
      txt = null;

      return result;
    }
    else
    {
      return null;
    }
  }
}
