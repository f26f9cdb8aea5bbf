package calmetia.cyJNDI;

/**
 * This class creates the cyInitialContext from the JNDI configuration
 * information.<br>
 * <br>
 * @see calmetia.cyJNDI.cyContext calmetia.cyJNDI.cyContext
 */
public final class cyInitialContextFactory implements javax.naming.spi.InitialContextFactory {
  protected java.util.Hashtable hash = null;
  
  /**
   * Returns a cyInitialContext built from the Hashtable set through setHash()
   * if there is one, otherwise from the given environment.<br><br>
   * @param environment The JNDI environment.
   * @return The new cyInitialContext.
   * @exception javax.naming.NamingException if a NamingException occurs.
   */
  public javax.naming.Context getInitialContext
  (final java.util.Hashtable environment) throws javax.naming.NamingException
  {
     if(hash != null)
      {
        return new cyInitialContext(hash);
      }
      else
      {
        return new cyInitialContext(environment);
      }
  }
  
  /**
   * Sets the Hashtable used in place of the environment by
   * getInitialContext().  A null Hashtable is ignored.<br><br>
   * @param h The JNDI configuration information.
   */  
  protected void setHash(final java.util.Hashtable h)
  {
    if(h != null)
    {
      this.hash = h;
    }
  }
}
