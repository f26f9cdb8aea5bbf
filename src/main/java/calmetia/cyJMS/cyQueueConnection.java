package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyInitialContext;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.ExceptionListener;
import javax.jms.InvalidClientIDException;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.naming.CommunicationException;

/**
 * QueueConnection object is the client object that represents the connection
 * between the client and the cyJNDI Object Service (provided by the cyJNDI
 * server program). Multiple sessions can be created as children of this QUEUE
 * connection, but all messaging will require a connected cyJNDI client and a
 * running cyJNDI Object Server (and of course, a valid Queue).
 *
 * @see cyQueueConnectionFactory
 * @see cyQueueSession
 * @see cyQueueReceiver
 * @see cyQueueSender
 * @see cyQueueBrowser
 */
public final class cyQueueConnection implements QueueConnection, Serializable {
	private String id = null;

	private ExceptionListener el = null;

	protected JMSException je = new JMSException("A messaging error occurred.");

	/**
	 * A new connection starts stopped until start() is called.
	 */
	protected boolean stopped = true;

	protected boolean connected = true;

	protected cyObject cyO = null;

	protected cyInitialContext ictx = null;

	protected String user = "";

	protected String pass = "";

	protected static final Random r = new Random();

	/**
	 * Temporary queues placed here are deleted by close(). Each element must be a cyQueue; the
	 * ClassCastException from any other type is swallowed like any other failure.
	 */
	protected Vector tempTops = new Vector();

	protected String userID = null;

	protected String appID = null;

	protected static Encryption en = new Encryption();

	/**
	 * These characters are the pool for randPass().
	 */
	private static final char[] junkchars = "0aBAc89DdCyLiKoNe2ghe3itCDlmJLGnd4LABIAkwGp8q5HijkdJdPpQ6qkE3iRrBiGLARUeY2gNc7STt2sbM3m2Kdh3QpPZz4Ll3iKu1EYo4yr4hfg3dcNoBiasC4SsEL54BbVv8xX"
			.toCharArray();

	/**
	 * Set by the first createQueueSession() and never reset, so the client ID is then fixed for
	 * the connection's life.
	 */
	private boolean inSession = false;

	/**
	 * The cyQueueConnection constructor. This creates a new cyQueueConnection
	 * using the Object Server of the given cyInitialContext.
	 *
	 * @param i
	 *            The cyInitialContext that will be used to create this
	 *            cyQueueConnection object.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public cyQueueConnection(cyInitialContext i) throws JMSException {
		try {
			// el is always null during construction, so eThrow in the catch below always throws
			// here.
			if (i == null) {

				je.setLinkedException(new CommunicationException(
						"Error: This instance of QueueConnectionFactory is NOT connected properly to a cyJNDI server and context!  Messaging cannot continue.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;
			}
			if (i.cyObj == null) {
				je.setLinkedException(new CommunicationException(
						"Error: The Object Server is unavailable.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;

			} else {

				ictx = i;


				// The handle is the object server of the context i.
				cyO = i.cyObj;


				// Generate a 7 char ID
				id = randPass();


				connected = true;


				// The prefix plus 7 random characters gives an 11-character value such as "USER"
				// followed by 7 characters.
				userID = "USER" + randPass();


				appID = "APP" + randPass();


				// inSession is still false, so this always succeeds and replaces the id generated
				// above with "ID" plus 7 characters, 9 in all.
				setClientID("ID" + randPass());
				// With no credentials given, the check uses the field defaults.
				cyO.checkJMS(en.encrypt(user), en.encrypt(pass));

			}
		} catch (Exception e) {
			if (e != je) je.setLinkedException(e);
			eThrow(je);

		}
	}

	/**
	 * The cyQueueConnection constructor. This creates a new cyQueueConnection
	 * using the Object Server of the given cyInitialContext and the given JMS
	 * credentials.
	 *
	 * @param i
	 *            The cyInitialContext that will be used to create this
	 *            cyQueueConnection object.
	 * @param user
	 *            The JMS username to be used to authenticate the session.
	 * @param pass
	 *            The JMS password to be used to authenticate the session.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public cyQueueConnection(cyInitialContext i, String user, String pass)
			throws JMSException {
		try {
			if (i == null) {
				je.setLinkedException(new CommunicationException(
						"Error: This instance of QueueConnectionFactory is NOT connected properly to a cyJNDI server and context!  Messaging cannot continue.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;
			}
			if (i.cyObj == null) {
				je.setLinkedException(new CommunicationException(
						"Error: The Object Server is unavailable.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));

				throw je;

			} else {

				ictx = i;


				cyO = i.cyObj;


				// Generate a 7 char ID
				id = randPass();


				this.user = user;


				this.pass = pass;


				// A null user or password is replaced by a single space before the server check.
				if (this.user == null) {
					this.user = " ";


				}
				if (this.pass == null) {
					this.pass = " ";


				}
				connected = true;


				userID = "USER" + randPass();


				appID = "APP" + randPass();


				setClientID("ID" + randPass());
				cyO.checkJMS(en.encrypt(this.user), en.encrypt(this.pass));
			}
		} catch (Exception e) {
			if (e != je) je.setLinkedException(e);
			eThrow(je);

		}
	}

	/**
	 * The getClientID() method. This returns the cyQueueConnection Client ID
	 * value.
	 *
	 * @return String - Client ID string value in effect for this
	 *         cyQueueConnection.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public String getClientID() throws JMSException {
		checkClosed();
		return id;
	}

	/**
	 * The setClientID(String Id) method. This sets the cyQueueConnection Client
	 * ID. You cannot change the client ID once a session has been created. A
	 * generated client ID is set when the connection is constructed.
	 *
	 * @param Id
	 *            The String value to be used as the Client ID.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void setClientID(String Id) throws JMSException {
		checkClosed();
		// The client ID may change only until the first session is created.
		if (inSession == false) {
			id = Id;
		} else {
			eThrow(new InvalidClientIDException(
					"Error: You cannot change a Client ID AFTER one or more sessions have been created. Client IDs must be set prior to starting a session."));

		}
	}

	/**
	 * The getExceptionListener() method. This returns the ExceptionListener
	 * used to notify the client application when a problem occurs with this
	 * Connection.
	 *
	 * @return ExceptionListener - The current ExceptionListener, used with
	 *         this Connection.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public ExceptionListener getExceptionListener() throws JMSException {
		checkClosed();
		return el;
	}

	/**
	 * The setExceptionListener() method. This sets the ExceptionListener used
	 * to notify the client application when a problem occurs with this
	 * cyQueueConnection.
	 *
	 * @param el
	 *            The ExceptionListener
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void setExceptionListener(ExceptionListener el) throws JMSException {
		checkClosed();
		this.el = el;


	}

	/**
	 * The getMetaData() method. This returns the JMS MetaData from the
	 * Connection.
	 *
	 * @return ConnectionMetaData - The cyConnectionMetaData class which
	 *         contains the provider metadata.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public ConnectionMetaData getMetaData() throws JMSException {
		checkClosed();
		return new calmetia.cyJMS.cyConnectionMetaData();
	}

	/**
	 * The stop() method. This marks the current Connection as stopped.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void stop() throws JMSException {
		checkClosed();
		stopped = true;


	}

	/**
	 * The start() method. This marks the current Connection as started.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void start() throws JMSException {
		checkClosed();
		stopped = false;


	}

	/**
	 * The close() method. This releases and closes the Connection. Any
	 * temporary queues tracked by this Connection are deleted.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void close() throws JMSException {

		if (connected) {
			// delete any leftover temporary queues
			if (tempTops != null) {
				for (int i = 0; i < tempTops.size(); i++) {
					try {
						((cyQueue) tempTops.elementAt(i)).delete();
					} catch (Throwable t) {
					}
				}
				tempTops.removeAllElements();

				tempTops = null;


			}

			stopped = true;


			connected = false;


		}
	}

	/**
	 * The createQueueSession(boolean transacted,int acknowledgeMode) method.
	 * This creates a new QueueSession, and can be used to produce and consume
	 * messages from the cyJNDI Object Server.
	 *
	 * @param transacted
	 *            The boolean value for sending messages as a transaction.
	 * @param acknowledgeMode
	 *            The Integer value used to acknowledge transactions.
	 * @return QueueSession - The newly created QueueSession.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public QueueSession createQueueSession(boolean transacted,
			int acknowledgeMode) throws JMSException {
		checkClosed();
		// The flag is set before the session is built, so the client ID is locked even if the
		// session constructor throws.
		inSession = true;

		inSession = true;

		return new cyQueueSession(transacted, acknowledgeMode, ictx, cyO, this);
	}

	/**
	 * The createConnectionConsumer(Queue
	 * Queue,String,ServerSessionPool,int) method. This feature is OPTIONAL
	 * according to the JMS 1.0.2 specification and is not implemented.
	 *
	 * @param queue
	 *            Queue object.
	 * @param messageSelector
	 *            String.
	 * @param sessionpool
	 *            Session pool for sessions.
	 * @param maxMessages
	 *            Maximum number of messages to be buffered.
	 * @return ConnectionConsumer - Always null.
	 */
	public ConnectionConsumer createConnectionConsumer(Queue queue,
			String messageSelector, ServerSessionPool sessionpool,
			int maxMessages) throws JMSException {
		checkClosed();
		// With a listener set, eThrow returns normally and this method returns null; without one,
		// the exception is thrown.
		eThrow(new JMSException(
				"Error: This feature is OPTIONAL according to the JMS 1.0.2 spec and has not yet been implemented by cyJMS."));
		return null;
	}

	/**
	 * The eThrow(Exception e) method. This method passes the exception to the
	 * ExceptionListener if one is set, and throws it otherwise.
	 *
	 * @param e
	 *            The Exception that has occurred.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void eThrow(Exception e) throws JMSException {

		// With a listener set, the error is reported and this method returns, so callers such as
		// checkClosed() do not stop the call. Other exceptions are wrapped in the single shared
		// je.
		if (el != null) {
			if (e instanceof JMSException) {
				el.onException((JMSException) e);
			} else {
				je.setLinkedException(e);
				el.onException(je);
			}
		} else {
			if (e instanceof JMSException)
				throw ((JMSException) e);
			else {
				je.setLinkedException(e);
				throw je;
			}
		}
		return;
	}

	/**
	 * Builds 7 characters from junkchars using the shared static Random.
	 */
	protected String randPass() {
		String pass = "";
		for (int x = 0; x < 7; x++)
			pass += junkchars[r.nextInt(junkchars.length)];
		return pass;
	}

	protected void checkClosed() throws JMSException {
		if (!connected)
			eThrow(new javax.jms.IllegalStateException(
					"Error: Method called on a closed Queue Connection."));
	}

	/** JMS 1.1: the same as createQueueSession(transacted, acknowledgeMode). */
	public javax.jms.Session createSession(boolean transacted, int acknowledgeMode) throws JMSException {
		return createQueueSession(transacted, acknowledgeMode);
	}

	/** JMS 1.1: the same as createConnectionConsumer(Queue, ...). */
	public ConnectionConsumer createConnectionConsumer(javax.jms.Destination destination, String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		return createConnectionConsumer((Queue) destination, messageSelector, sessionPool, maxMessages);
	}

	/** JMS 1.1: a queue connection has no durable subscribers. */
	public ConnectionConsumer createDurableConnectionConsumer(javax.jms.Topic topic, String subscriptionName, String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		throw new javax.jms.IllegalStateException("Error: A QueueConnection cannot create a durable ConnectionConsumer.");
	}
}
