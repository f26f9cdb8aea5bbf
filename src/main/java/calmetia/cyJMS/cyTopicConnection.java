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
import javax.jms.ServerSessionPool;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.naming.CommunicationException;

/**
 * A topic connection bound to one cyInitialContext and the shared object server. It starts stopped
 * but connected. Once closed, every method guarded by checkClosed reports an
 * IllegalStateException.
 */
public final class cyTopicConnection implements TopicConnection, Serializable {

	//
	// Private instance variables
	//
	private String id = null;
	/**
	 * When set, errors go to this listener's onException instead of being thrown, and the
	 * reporting method then returns normally.
	 */
	private ExceptionListener el = null;
	
	//
	// Protected instance variables
	//
	protected JMSException je = new JMSException("A messaging error occurred.");
	/**
	 * Connections begin stopped; only start() clears this flag, and stop() or close() set it
	 * again.
	 */
	protected boolean stopped = true;
	protected boolean connected = true;
	protected cyObject cyO = null;
	protected cyInitialContext ictx = null;
	protected String user = "";
	protected String pass = "";
	/**
	 * One generator is shared by all connections for randPass.
	 */
	protected static final Random r = new Random();
	
	/**
	 * Holds the temporary topics that close deletes; close sets it to null afterwards.
	 */
	protected Vector tempTops = new Vector();
	protected String userID = null;
	protected String appID = null;
	protected static Encryption en = new Encryption();
	
	//
	// Static variables
	//
	private static final char[] junkchars = "0aBAc89DdCyLiKoNe2ghe3itCDlmJLGnd4LABIAkwGp8q5HijkdJdPpQ6qkE3iRrBiGLARUeY2gNc7STt2sbM3m2Kdh3QpPZz4Ll3iKu1EYo4yr4hfg3dcNoBiasC4SsEL54BbVv8xX".toCharArray();

	/**
	 * Becomes true with the first createTopicSession and is never reset, so from then on the
	 * client ID is frozen.
	 */
	private boolean inSession = false;

	/**
	* Default constructor    
	* 
	* @param ict  the associated InitialContext.
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public cyTopicConnection(cyInitialContext ict) throws JMSException {
		// The context and object server are checked first, then the random IDs are built, then the
		// credentials are verified. Any failure is reported through eThrow. No listener can be
		// registered yet, so it always reaches the caller as a thrown JMSException.
		try {
			// Notify user of no connection
			if (ict == null) {
				je.setLinkedException(new CommunicationException("Error: This instance of TopicConnectionFactory is NOT connected properly to a cyJNDI server and context!  Messaging cannot continue.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;
			}
			// The object server is read from the context ict, and the same object is kept in
			// cyO.
			if (ict.cyObj == null) {
				je.setLinkedException(new CommunicationException("Error: The Object Server is unavailable.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;
			}
			
			this.ictx = ict;
			this.cyO = ict.cyObj;
			this.id = this.randPass();
			this.connected = true;
			this.userID = "USER"+this.randPass();
			this.appID = "APP"+this.randPass();
			// This replaces the id set a few lines up. It succeeds because no session exists yet
			// and connected is already true. The client ID becomes "ID" plus 8 random characters,
			// 10 in all.
			this.setClientID("ID"+this.randPass());
			// Runs last, so credentials are checked only after all IDs are assigned. This
			// constructor passes the field defaults for user and pass through Encryption.
			this.cyO.checkJMS(en.encrypt(this.user), en.encrypt(this.pass));
		}
		catch(Exception e) {
			if (e != this.je) this.je.setLinkedException(e);
			this.eThrow(this.je);
		}
	}
	
	public cyTopicConnection(cyInitialContext ict, String user, String pass) throws JMSException {
		try {
			// Notify user of no connection
			if (ict == null) {
				je.setLinkedException(new CommunicationException("Error: This instance of TopicConnectionFactory is NOT connected properly to a cyJNDI server and context!  Messaging cannot continue.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;
			}
			if (ict.cyObj == null) {
				je.setLinkedException(new CommunicationException("Error: The Object Server is unavailable.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
				throw je;
			}
			this.ictx = ict;
			this.cyO = ict.cyObj;
			this.id = this.randPass();
			this.user = user;
			this.pass = pass;
			// A null user or password is replaced by a single space before being checked or handed
			// to sessions.
			if (this.user == null) { this.user = " "; }
			if (this.pass == null) { this.pass = " "; }
			this.connected = true;
			this.userID = "USER"+this.randPass();
			this.appID = "APP"+this.randPass();
			// Same order as the default constructor: the IDs are set before the credentials are
			// checked.
			this.setClientID("ID"+this.randPass());
			this.cyO.checkJMS(en.encrypt(this.user), en.encrypt(this.pass));
		}
		catch(Exception e) {
			if (e != this.je) this.je.setLinkedException(e);
			this.eThrow(this.je);
		}
	}

	/**
	* Gets the client identifier for this connection.
	* 
	* @return the unique client identifier
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public String getClientID() throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		return this.id;
	}

	/**
	* Sets the client identifier for this connection.
	*
	* The client identifier can only be changed before any session has been created on this connection.
	*
	* @param id   the unique client identifier
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public void setClientID(String id) throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		// Disallow change to ID if a Session already exists for this connection
		if (inSession == false) {
			this.id = id;
		}
		else {
			this.eThrow(new InvalidClientIDException("Error: You cannot change a Client ID AFTER one or more sessions have been created. Client IDs must be set prior to starting a session."));
		}
	}

	/**
	* Gets the ExceptionListener for this connection.
	*
	* @return the ExceptionListener for this connection, or null, if no ExceptionListener is registered.
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public ExceptionListener getExceptionListener() throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		return this.el;
	}

	/**
	* Sets an exception listener for this connection.
	*
	* When a listener is registered, errors are passed to its onException() method instead of being thrown.
	* 
	* There can only be one ExceptionListener per Connection.
	* 
	* @param el   the exception listener
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public void setExceptionListener(ExceptionListener el) throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		this.el = el;
	}

	/**
	* Gets the JMS provider meta data.
	*
	* @return the JMS provider metadata.
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public ConnectionMetaData getMetaData() throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		return new cyConnectionMetaData();
	}

	/**
	* Stops (pauses) all listener activity on this connection.
	*
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public void stop() throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		this.stopped = true;
	}

	/**
	* Starts (restarts) all listener activity on this connection.
	*
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public void start() throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		this.stopped = false;
	}

	/**    
	* Closes the connection, deleting all temporary topics held by it and marking it as stopped and closed.
	*
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public void close() throws JMSException {
		// Return imediately if the connection is already closed
		if (this.connected == false) return;

		// Destroy all temp topics before closing
		if (this.tempTops != null) {
			// Deletion errors are ignored, so one failing topic does not stop the rest from being
			// deleted or the connection from closing.
			for (int x=0; x<this.tempTops.size(); x++) {
				try {
					((cyTopic)this.tempTops.elementAt(x)).delete();
				}
				catch (Throwable t) { }
			}
			this.tempTops.removeAllElements();
			// After close, tempTops is null; anything reading it later has to allow for that.
			this.tempTops = null;
		}
		// Temporary topics are removed first, and the connection is marked closed only after that.
		// A second close returns at once.
		this.stopped = true;
		this.connected = false;
	}

	/**
	* Creates a topic session on this connection.  After a session has been created the client ID can no longer be changed.
	*
	* @param transacted   whether the session is transacted
	* @param ack   the acknowledgement mode of the session
	* @return a new cyTopicSession
	* @exception JMSException   In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public TopicSession createTopicSession(boolean transacted, int ack) throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		// From here on, setClientID reports InvalidClientIDException.
		this.inSession = true;
		return new cyTopicSession(transacted, ack, this.ictx, this.cyO, this);
	}

	/**
	* Creates a durable connection consumer on this connection (optional operation).
	* 
	* Not implemented by cyJMS: this always reports a JMSException and returns null.
	* 
	* @param topic   the topic to access
	* @param subscriptionName   the durable subscription name
	* @param messageSelector   the message selector
	* @param sessionPool   the ServerSessionPool to associate with these consumers
	* @param maxMessages   the maximum number of messages that can be assigned to a server session at one time
	* @exception JMSException   always thrown or optionally passed to any registered ExceptionListener
	*/
	public ConnectionConsumer createDurableConnectionConsumer(Topic topic,
			String subscriptionName,
			String messageSelector,
			ServerSessionPool sessionPool,
			int maxMessages)
					throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		// With a listener registered, eThrow returns and the caller receives null.
		this.eThrow(new JMSException("Error: This feature is OPTIONAL according to the JMS 1.0.2 spec and has not yet been implemented by cyJMS."));
		return null;
	}

	/**
	* Creates a Connection Consumer for this connection (optional operation).
	* 
	* Not implemented by cyJMS: this always reports a JMSException and returns null.
	* 
	* @param topic   the topic to access
	* @param messageSelector   the message selector
	* @param sessionPool   the ServerSessionPool to associate with these consumers
	* @param maxMessages   the maximum number of messages that can be assigned to a session at one time
	* @exception JMSException   always thrown or optionally passed to any registered ExceptionListener
	*/
	public ConnectionConsumer createConnectionConsumer(Topic topic,
			String messageSelector,
			ServerSessionPool sessionPool,
			int maxMessages)
					throws JMSException {
		// Throw JMS Exception if the connection is closed
		this.checkClosed();
		this.eThrow(new JMSException("Error: This feature is OPTIONAL according to the JMS 1.0.2 spec and has not yet been implemented by cyJMS."));
		return null;
	}

	/**
	* This method passes a linked exception to user configured Exception (or Error) listeners, or.... in short...
	* ...this method can be used by the JMS client and the framework to generate errors in a standardized manner.
	* 
	* @param e the exception that will be linked to the thrown JMSException exception and sent to the user.
	* @throws the a linked JMSException if no user-specified ExceptionListener was provided as an alternative means of exception
	*            handling.
	*/
	public void eThrow(Exception e) throws JMSException {
		// With a listener, both JMS and non-JMS errors are delivered to it and this method returns
		// normally. Callers therefore continue after the call; for example, checkClosed then does
		// not stop the guarded method.
		if (this.el != null) {
			if (e instanceof JMSException) this.el.onException((JMSException)e);
			else {
				// Non-JMS errors are wrapped in the one shared je instance, replacing whatever it
				// linked before.
				je.setLinkedException(e);
				this.el.onException(je);
			}
			return;
		}
		else {
			if (e instanceof JMSException) {
				throw ((JMSException)e);
			}
			else {
				je.setLinkedException(e);
				throw (je);
			}
		} 
	}

	//
	// Protected methods
	//

	/**
	* Generates a random password from the list of junkchars.
	*
	* @return String of 8 randomly picked junkchars. 
	* @exception none
	*/
	protected String randPass() {
		String s = "";
		// Builds 8 characters, each picked independently from junkchars. For example, "USER" +
		// randPass() gives 12 characters and "APP" + randPass() gives 11.
		for (int x=0; x<8; x++) s = s+this.junkchars[cyTopicConnection.r.nextInt(this.junkchars.length)];
		return s;
	}

	/**
	* If this is called and the Connection is closed, this method throws an IllegalStateException
	* 
	* @throws if Connection is closed.
	* @exception none
	*/ 
	protected void checkClosed() throws JMSException {
		// Reported through eThrow, so with a listener registered this returns instead of throwing.
		if (this.connected == false) this.eThrow(new javax.jms.IllegalStateException("Error: Method called on a closed Topic Connection."));
	}
	/** JMS 1.1: the same as createTopicSession(transacted, acknowledgeMode). */
	public javax.jms.Session createSession(boolean transacted, int acknowledgeMode) throws JMSException {
		return createTopicSession(transacted, acknowledgeMode);
	}

	/** JMS 1.1: the same as createConnectionConsumer(Topic, ...). */
	public ConnectionConsumer createConnectionConsumer(javax.jms.Destination destination, String messageSelector, ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		return createConnectionConsumer((Topic) destination, messageSelector, sessionPool, maxMessages);
	}
}
