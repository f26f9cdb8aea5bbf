package calmetia.cyJMS;

import calmetia.cyJNDI.cyInitialContext;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * the cyQueueConnectionFactory Class. This is the connection factory that
 * creates new cyQueueConnection objects that can be used to create
 * QueueSessions, instantiate and use senders/receivers.
 *
 * @see cyQueueConnection
 */
public final class cyQueueConnectionFactory implements QueueConnectionFactory,
		Serializable, Referenceable {
	/**
	 * Null until setInit() is called; both create methods refuse to work without it.
	 */
	protected cyInitialContext ictx = null;

	/**
	 * The createQueueConnection() method. This returns a new
	 * cyQueueConnection.
	 *
	 * @return QueueConnection - The new Queue Connection instance.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public QueueConnection createQueueConnection() throws JMSException {
		// This throws directly rather than through a listener, since no connection exists yet to
		// hold one.
		if (ictx != null)
			return new cyQueueConnection(ictx);
		else
			throw new javax.jms.IllegalStateException(
					"IllegalStateException: Error: This instance of QueueConnectionFactory is NOT properly connected to a cyJNDI server and context!  Messaging cannot continue.");

	}

	/**
	 * The createQueueConnection(String,String) method. This returns a new
	 * cyQueueConnection.
	 *
	 * @param user
	 *            The JMS username used for authentication when creating the
	 *            QueueConnection.
	 * @param pass
	 *            The password used for authentication.
	 * @return QueueConnection - The new Queue Connection instance.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public QueueConnection createQueueConnection(String user, String pass)
			throws JMSException {
		// A null user or password is accepted here; the connection constructor replaces it with a
		// single space.
		if (ictx != null)
			return new cyQueueConnection(ictx, user, pass);
		else
			throw new javax.jms.IllegalStateException(
					"IllegalStateException: Error: This instance of QueueConnectionFactory is NOT properly connected to a cyJNDI server and context!  Messaging cannot continue.");

	}

	public Reference getReference() throws NamingException {
		// The Reference holds only the class name; the context set by setInit() is not stored in
		// it.
		return new Reference(
				"calmetia.cyJMS.cyQueueConnectionFactory");
	}

	public void setInit(cyInitialContext j) {
		try {
			// Passing null returns the factory to the state in which both create methods throw.
			ictx = j;


		} catch (Throwable t) {
			ictx = null;


		}
	}
	/** JMS 1.1: the same as createQueueConnection(). */
	public javax.jms.Connection createConnection() throws JMSException {
		return createQueueConnection();
	}

	/** JMS 1.1: the same as createQueueConnection(user, pass). */
	public javax.jms.Connection createConnection(String user, String pass) throws JMSException {
		return createQueueConnection(user, pass);
	}
}
