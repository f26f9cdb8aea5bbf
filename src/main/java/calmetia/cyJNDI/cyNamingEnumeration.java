package calmetia.cyJNDI;

/**
 * This class presents the entries of a Hashtable as NameClassPairs in the
 * format expected by JNDI.<br>
 */
public final class cyNamingEnumeration implements javax.naming.NamingEnumeration,
java.io.Serializable {
  private java.util.Enumeration en = null;
  private java.util.Hashtable hash = null;
  private boolean ready = false;

  /**
   * Creates an enumeration over the keys of the given Hashtable.
   * <br>
   * @param hash The Hashtable to enumerate.
   */
  public cyNamingEnumeration(final java.util.Hashtable hash)
  {
    this.hash = hash;
  }

  /**
   * Gets the next in the enumeration
   * @return The next element in the enumeration
   * @exception javax.naming.NamingException if the enumeration is closed.
   * @exception NoSuchElementException if there is no more elements in the enumeration
   */
  public Object next() throws javax.naming.NamingException, java.util.NoSuchElementException
  {
    if((ready == false) && (hash != null))
    {
      en = hash.keys();
      ready = true;
    }
    
    try
    {
      final String gen = en.nextElement().toString();
      return new javax.naming.NameClassPair(gen, hash.get(gen).getClass().getName(), true);
    }
    catch(Throwable b)
    {
      if(b instanceof NullPointerException)
      {
        throw new javax.naming.NamingException("No such element: The NamingEnumeration is closed.");
      }
      else
      {
        throw new java.util.NoSuchElementException("No such element exists: End of NamingEnumeration.");
      }
    }
  }

  /**
   * Checks to see if there are more in the enumeration.
   * @return <b>true</b> if more elements exist in the enumeration, <b>false</b>
   *         otherwise.
   * @exception javax.naming.NamingException if a NamingException occurs.
   */
  public boolean hasMore() throws javax.naming.NamingException
  {
    boolean bool = false;

    if((ready == false) && (hash != null))
    {
      en = hash.keys();
      ready = true;
    }

    if(en != null)
    {
      bool = en.hasMoreElements();
    }

    return bool;
  }

  /**
   * Closes the enumeration and clears the underlying Hashtable.
   * @exception javax.naming.NamingException if a NamingException occurs.
   */
  public void close() throws javax.naming.NamingException
  {
    if(hash != null) hash.clear();
    hash = null;
    en = null;
  }

  /**
   * A cover for the real method hasMore(). Used for convinience only.
   * @return <b>true</b> if more elements exist in the enumeration, <b>false</b>
   *         otherwise.
   */
  public boolean hasMoreElements()
  {
    boolean b = false;
    
    try
    {
      b = hasMore();
    }
    catch(Throwable f){}


    return b;
  }

  /**
   * Gets the next in the enumeration
   * @return The next element in the enumeration
   * @exception NoSuchElementException if the enumeration is closed or there
   *            is no more elements in the enumeration
   */
  public Object nextElement() throws java.util.NoSuchElementException
  {
    if((ready == false) && (hash != null))
    {
      en = hash.keys();
      ready = true;
    }
    
    try
    {
      final String gen = en.nextElement().toString();
      return new javax.naming.NameClassPair(gen, hash.get(gen).getClass().getName(), true);
    }
    catch(Throwable b)
    {
      if(b instanceof NullPointerException)
      {
        throw new java.util.NoSuchElementException("No such element: The NamingEnumeration is closed.");
      }
      else
      {
        throw new java.util.NoSuchElementException("No such element exists: End of NamingEnumeration.");
      }
    }
  }
}
