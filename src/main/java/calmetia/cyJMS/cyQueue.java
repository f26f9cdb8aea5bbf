package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyInitialContext;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.TemporaryQueue;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

/**
 * cyQueue Class. This class implements the javax.jms.Queue interface, and the
 * javax.jms.TemporaryQueue interface. As such, it supports the following types
 * of Queue objects:
 * <UL>
 * <LI>Standard Queue objects, identified by the name of a Queue on the cyJNDI
 * Object Server.
 * <LI>Temporary Queue objects, which can be deleted from the cyJNDI Object
 * Server through the delete() method.
 * </UL>
 *
 * @see cyQueueSender
 * @see cyQueueReceiver
 * @see cyQueueBrowser
 */
public final class cyQueue implements Queue, TemporaryQueue, Serializable,
		Destination, Referenceable {
	/**
	 * The name is fixed by the constructor and never changes; temp is set only through isTemp()
	 * and cleared by a successful delete().
	 */
	private String name = null;
	private boolean temp = false;
	private cyInitialContext ictx = null;
	protected cyObject cyO = null;
	protected Encryption en = new Encryption();
	protected String[] jmsCred = { "", "" };
	protected String[] jndiCred = { "", "" };
	protected cyQueueSession qc = null;

	/**
	 * The cyQueue(String queueName) constructor. This creates a new cyQueue
	 * object that can be used for both TemporaryQueue and Queue Destination
	 * targets in a Point-to-Point cyJMS application.
	 *
	 * @param queueName
	 *            The name of the Queue.
	 * @exception javax.jms.JMSException
	 *                Thrown if the name is null, empty, or contains a colon or
	 *                a slash.
	 */
	public cyQueue(String queueName) throws JMSException {
		// The checks run in this order, so a null name is rejected before equals() or indexOf()
		// could dereference it. A name is accepted only if it is non-empty and contains no ':' and
		// no '/'.
		if (queueName == null)
			throw new JMSException("Error: A Queue name cannot be null.");
		if (queueName.equals(""))
			throw new JMSException("Error: A Queue name cannot be empty");
		if ((queueName.indexOf(":") > -1) || (queueName.indexOf("/") > -1))
			throw new JMSException(
					"Error: A Queue name cannot contain colons ':'  or slashes '/'");

		name = queueName;

	}

	/**
	 * The getQueueName() method. This method returns the name of the Queue
	 * associated with this cyQueue object.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 *
	 * @return String - The name of the Queue.
	 */
	public String getQueueName() throws JMSException {
		return name;
	}

	/**
	 * The toString() method. This method returns the toString of the cyQueue
	 * class. "javax.jms.Queue: <Queue Name>"
	 *
	 * @return String - The name of this cyQueue object in String format, should
	 *         be in the below format: <BR>
	 *         <CODE>"javax.jms.Queue: <i>queuename</i>"</CODE>.
	 */
	public String toString() {
		return ("javax.jms.Queue: " + name);
	}

	// Marks this queue as temporary (or not)
	protected void isTemp(boolean c) {
		temp = c;

	}

	protected boolean getTemp() {
		return temp;
	}

	protected void setInit(cyInitialContext j) {
		try {
			ictx = j;


			// The Object Server handle comes from the context j.
			cyO = j.cyObj;


			// Credentials are copied only when present in the environment; a missing entry leaves
			// the earlier value in place.
			if (ictx.getEnvironment() != null) {
				if (ictx.getEnvironment().get(
						javax.naming.Context.SECURITY_CREDENTIALS) != null) {
					jndiCred[1] = ictx.getEnvironment()
							.get(javax.naming.Context.SECURITY_CREDENTIALS)
							.toString();

					jndiCred[1] = jndiCred[1];

				}
				if (ictx.getEnvironment().get(
						javax.naming.Context.SECURITY_PRINCIPAL) != null) {
					jndiCred[0] = ictx.getEnvironment()
							.get(javax.naming.Context.SECURITY_PRINCIPAL)
							.toString();

					jndiCred[0] = jndiCred[0];

				}
			}

		} catch (Throwable t) {
			// Any failure, including a null j failing at getEnvironment(), leaves both ictx and
			// cyO null, so a later delete() fails unless setQS() supplies a handle.
			ictx = null;


			cyO = null;


		}
	}

	protected void setJMSCred(String juser, String jpass) {
		jmsCred[0] = juser;
		jmsCred[1] = jpass;

		jmsCred[0] = juser;
		jmsCred[1] = jpass;
	}

	protected void setJNDICred(String user, String pass) {
		jndiCred[0] = user;
		jndiCred[1] = pass;

		jndiCred[0] = user;
		jndiCred[1] = pass;
	}

	protected void setQS(cyQueueSession m) throws JMSException {
		qc = m;


		// This replaces any handle set by setInit() with the session's; m must not be null.
		cyO = qc.cyO;


	}

	/**
	 * Every value sent to the Object Server, including the fixed type string, passes through this.
	 */
	protected String en(String s) {
		return en.encrypt(s);
	}

	/**
	 * The delete() method. This method deletes this TemporaryQueue
	 * (calmetia.cyJMS.cyQueue) object from the cyJNDI Object Server. Calling it
	 * on a queue that is not temporary throws a JMSException.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void delete() throws JMSException {
		// Only temporary queues can be deleted. This check runs before the session's closed check.
		if (!temp)
			throw new JMSException(
					"java.lang.NoSuchMethodError: No method named delete() exists in this instance of the calmetia.cyJMS.cyQueue .");
		if (qc != null)
			qc.checkClosed();
		try {
			// The JNDI pair is sent first, then the JMS pair, then the type "temp" and the queue
			// name.
			if (cyO != null)
				cyO.deleteMessageBoard(en(jndiCred[0]), en(jndiCred[1]),
						en(jmsCred[0]), en(jmsCred[1]), en("temp"), en(name));
			else
				throw new JMSException(
						"Error: An error occurred with the cyJNDI Object Server: Temporary Queue could not be deleted.");
		} catch (Throwable t) {
			// Every failure, including the JMSException thrown just above, becomes a new
			// JMSException whose text holds the original's toString() and message.
			throw new JMSException("" + t + "  " + t.getMessage());
		}
		// The flag is cleared only after the server call succeeds, so a failed delete can be
		// retried, and a second call after success throws.
		temp = false;

	}

	public Reference getReference() throws NamingException {
		// The Reference holds only the class name; the queue name is not stored in it.
		return new Reference("calmetia.cyJMS.cyQueue");
	}

}
