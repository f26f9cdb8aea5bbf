package calmetia.cyJNDI;

/**
 * This class presents the entries of a Hashtable as Bindings in the
 * format expected by JNDI.<br>
 */
public final class cyNamingEnumerationBind implements javax.naming.NamingEnumeration,
java.io.Serializable {
  private java.util.Enumeration en = null;
  private boolean ready = false;
  java.util.Hashtable hash = null;
  cyInitialContext cyS = null;
  String ctx = null;

  /**
   * Creates an enumeration over the keys of the given Hashtable.
   * <br>
   * @param ctx The name of the context the bound contexts are created for.
   * @param hash The Hashtable to enumerate.
   */
  public cyNamingEnumerationBind(final String ctx, final java.util.Hashtable hash)
  {
    this.ctx = ctx;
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
      
      if(hash.get(gen) != null)
      {
        if(hash.get(gen) instanceof cyContext)
        {
          if((cyS != null) && (ctx != null))
          {
            final cyContext c = new cyContext(ctx + gen);
            c.setInit(cyS);
            return new javax.naming.Binding(gen, c, true);
          }
          else
          {
            return new javax.naming.Binding(gen, new Object(), true);
          }
        }
        else
        {
          return new javax.naming.Binding(gen, hash.get(gen), true);
        }
      }
      else
      {
        return new javax.naming.Binding(gen, hash.get(gen), true);
      }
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

    if(en != null) bool = en.hasMoreElements();
    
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
    catch(Throwable d){}
    
    return b;
  }

  /**
   * Gets the next in the enumeration
   * @return The next element in the enumeration
   * @exception java.util.NoSuchElementException if the enumeration is closed
   *            or there is no more elements in the enumeration
   */
  public Object nextElement() throws java.util.NoSuchElementException
  {
    try
    {
      return next();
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
  
  /**
   * Sets the cyInitialContext given to the contexts returned by next().
   * @exception javax.naming.NamingException if a NamingException occurs.
   */
  public void setInit(cyInitialContext cyS) throws javax.naming.NamingException
  {
    this.cyS = cyS;
  }
}
