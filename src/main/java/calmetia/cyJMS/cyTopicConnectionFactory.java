package calmetia.cyJMS;

import calmetia.cyJNDI.cyInitialContext;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * Creates cyTopicConnections against the context given to setInit. Until that is set, both create
 * methods throw.
 */
public final class cyTopicConnectionFactory implements TopicConnectionFactory, Serializable, Referenceable {
	
	//
	// Protected instance variables
	//
	protected cyInitialContext ictx = null;

	/**
	* Creates a topic connection using the default user identity.
	*
	* @return a new cyTopicConnection
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public TopicConnection createTopicConnection() throws JMSException {
		// Thrown directly rather than through eThrow, because no connection, and so no listener,
		// exists yet.
		if (this.ictx != null) return new cyTopicConnection(this.ictx);
		else throw new javax.jms.IllegalStateException("IllegalStateException: Error: This instance of TopicConnectionFactory is NOT properly connected to a cyJNDI server and context!  Messaging cannot continue.");
	}

	/**
	* Creates a topic connection against the specified identity.
	*
	* @param user the caller's user name.
	* @param pass the caller's password.
	* @return a new cyTopicConnection
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public TopicConnection createTopicConnection(String user, String pass) throws JMSException {
		if (this.ictx != null) return new cyTopicConnection(this.ictx, user, pass);
		else throw new javax.jms.IllegalStateException("IllegalStateException: Error: This instance of TopicConnectionFactory is NOT properly connected to a cyJNDI server and context!  Messaging cannot continue.");
	}
	
	/**
	* Retrieve a Reference for this Topic Connection Factory.  Used for enterprise binding to a JNDI namespace.
	*/
	public Reference getReference() throws NamingException {
		// The reference carries only this class name, with no addresses or properties.
		return new Reference("calmetia.cyJMS.cyTopicConnectionFactory");
	}
	
	/**
	 * Accepts null, which puts the factory back into the unconnected state.
	 */
	public void setInit(cyInitialContext ict) {
		try {
			this.ictx = ict;
		}
		catch(Throwable t) { this.ictx = null; }
	}
	/** JMS 1.1: the same as createTopicConnection(). */
	public javax.jms.Connection createConnection() throws JMSException {
		return createTopicConnection();
	}

	/** JMS 1.1: the same as createTopicConnection(user, pass). */
	public javax.jms.Connection createConnection(String user, String pass) throws JMSException {
		return createTopicConnection(user, pass);
	}
}
