/*
 * A named topic destination that can also serve as a temporary topic. The constructor checks the
 * name, and the owner then supplies the object server and the two credential pairs through setTS
 * or setInit and the credential setters. delete() removes the temporary board from that server,
 * and only works after isTemp(true) has been called.
 */
package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyInitialContext;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/************************************************************************
 *                                                                      *
 *   Class: cyTopic                                                     *
 * Purpose: The Topic/TemporaryTopic class                              *
 ***********************************************************************/
public final class cyTopic
    implements Topic, TemporaryTopic, Serializable, Destination, Referenceable
{
    protected String name = null;
    private boolean temp = false;
    private cyInitialContext ictx = null;
    protected cyObject cyO = null;
    protected Encryption en = new Encryption();
    /**
     * Index 0 holds the user and index 1 the password; delete() encrypts all four values for the
     * server call.
     */
    protected String[] jmsCred = {"", ""};
    protected String[] jndiCred = {"", ""};
    protected cyTopicSession tc = null;
    
    public cyTopic(String s) throws JMSException 
    {
	// Validate the topic name; colons and slashes are not allowed
	if (s == null)
	{
	    throw new JMSException("Error: A Topic name cannot be null.");
	}
	if (s.equals(""))
	{
	    throw new JMSException("Error: A Topic name cannot be empty");
	}
	// For example "orders" is accepted, while "orders/eu" or "a:b" throws.
	if ((s.indexOf(":") != -1) || (s.indexOf("/") != -1))
	{
	    throw new JMSException("Error: A Topic name cannot contain colons ':'  or slashes '/'");
	}
	this.name = s;
    }
    
    public String getTopicName() throws JMSException 
    {
	return name;
    }

    /**
     * A description of the cyTopic Object
     */
    public String toString()
    {
	return("javax.jms.Topic: "+name);
    }

    protected void isTemp(boolean b)
    {
	this.temp = b;
    }

    protected boolean getTemp()
    {
	return this.temp;
    }
    
    protected void setInit(cyInitialContext i)
    {
	try
	{
	    this.ictx = i;
	    // A null context makes this line throw; the catch below then resets both ictx and cyO to
	    // null.
	    this.cyO = i.cyObj;
	    if (ictx.getEnvironment() != null)
	    {
		if (ictx.getEnvironment().get("java.naming.security.credentials") != null)
		{
		    // Each credential is overwritten only when the environment holds it, so a missing key
		    // keeps the earlier value.
		    this.jndiCred[1] = this.jndiCred[1] = ictx.getEnvironment().get("java.naming.security.credentials").toString();
		}
		if (ictx.getEnvironment().get("java.naming.security.principal") != null)
		{
		    this.jndiCred[0] = this.jndiCred[0] = ictx.getEnvironment().get("java.naming.security.principal").toString();
		}
	    }
	}
	catch (Throwable t)
	{
	    this.ictx = null;
	    this.cyO = null;
	}
    }

    protected void setJMSCred(String juser, String jpass)
    {
	this.jmsCred[0] = juser;
	this.jmsCred[1] = jpass;
    }

    protected void setJNDICred(String juser, String jpass)
    {
	this.jndiCred[0] = juser;
	this.jndiCred[1] = jpass;
    }

    protected void setTS(cyTopicSession ts)
    throws JMSException 
    {
	this.tc = ts;
	// Replaces any object server set by setInit with the session's, so whichever call comes last
	// wins.
	this.cyO = ts.cyO;
    }

    protected String en(String pass)
    {
	return en.encrypt(pass);
    }  
    
    /**
     * Delete method for temporary topics
     * @throws JMSException if a messaging error occurs
     */        
    public void delete()
    throws JMSException
    {
	// A topic that was never marked temporary, or has already been deleted, is refused here.
	if (!temp)
	{
	    throw new JMSException("java.lang.NoSuchMethodError: No method named delete() exists in this instance of the calmetia.cyJMS.cyTopic .");
	}
	if (tc != null)
	{
	    // A closed session makes delete fail before the server is contacted.
	    tc.checkClosed();
	}
	try
	{
	    if (cyO != null)
	    {
		cyO.deleteMessageBoard(en(jndiCred[0]+""), 
				       en(jndiCred[1]+""),
				       en(jmsCred[0]+""),
				       en(jmsCred[1]+""),
				       en("temp"),
				       en(name+"")
		    );
	    }
	    else
	    {
		throw new JMSException("Error: An error occurred with the cyJNDI Object Server: Temporary topic could not be deleted.");
	    }
	}
	catch (Throwable t)
	{
	    // Every failure is rewrapped, including the missing-server error above, so temp stays true
	    // and the delete can be tried again.
	    throw new JMSException(t + "  " + t.getMessage());
	}
	this.temp = false;
    }

    public Reference getReference()
    throws NamingException
    {
	return(new Reference("calmetia.cyJMS.cyTopic"));
    }
}
