/*
 * Supplies JNDI initial context factories: each call builds a new cyInitialContextFactory and
 * hands it the environment passed to that call.
 */
package calmetia.cyJNDI;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.InitialContextFactoryBuilder;

public final class cyInitialContextFactoryBuilder implements InitialContextFactoryBuilder {

    /**
     * Replaced by the constructor argument when that is non-null.
     */
    protected Hashtable hash=new Hashtable();

    public cyInitialContextFactoryBuilder(Hashtable h)
    {
       if(h!=null){
          hash=h;
       }
    }

  public InitialContextFactory createInitialContextFactory(Hashtable environment) throws NamingException
  {
    cyInitialContextFactory im=new cyInitialContextFactory();
    im.setHash(environment);
    return im;
  }

}
