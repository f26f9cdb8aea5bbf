package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TransactionInProgressException;

/**
 * Publishes through the owning session's cyObject, using the credentials and IDs copied from the
 * session at construction. In a transacted session, messages are held until commit.
 */
public final class cyTopicPublisher implements TopicPublisher, Serializable {

	//
	// Private instance variables
	//
	private Topic t = null;
	/**
	 * Errors and closed checks route through the session while this is set. close nulls it.
	 */
	private cyTopicSession ts = null;
	
	//
	// Protected instance variables
	//
	protected cyObject cyO = null;
	/**
	 * Taken from the session at construction; it decides whether holder exists.
	 */
	protected boolean transacted = false;
	protected int ack = javax.jms.Session.AUTO_ACKNOWLEDGE;
	protected JMSException je = new JMSException("A messaging error occurred: ");
	boolean closed = false;
	protected String userID = null;
	protected String appID = null;
	protected String user = "";
	protected String pass = "";
	protected String juser = "";
	protected String jpass = "";
	/**
	 * The defaults follow JMS: PERSISTENT, priority 4 and time to live 0.
	 */
	protected int mode = javax.jms.DeliveryMode.PERSISTENT;
	protected int priority = javax.jms.Message.DEFAULT_PRIORITY;
	protected long life = javax.jms.Message.DEFAULT_TIME_TO_LIVE;
	/**
	 * Created only for transacted publishers. It maps each held message to "temp" or "topic".
	 * Because it is keyed by message, publishing the same message object twice before commit
	 * leaves one entry.
	 */
	protected Vector holder = null;
	protected static Encryption en = new Encryption();
	/**
	 * True from the first publish until the next unlock, which commit or rollback performs, so the
	 * session's lock is reached only once.
	 */
	protected boolean lockCalled = false;

	/**
	* Default constructor.  This constructor should NEVER be called directly 
	* by the JMS client but rather should be created through calling the 
	* createPublisher method of the cyTopicSession class.
	*/
	public cyTopicPublisher(cyTopicSession ts, Topic t) throws JMSException {
		this.ts = ts;
		this.t = t;
		// These are copies taken once; later changes to the session's fields are not seen here.
		this.cyO = this.ts.cyO;
		this.transacted = this.ts.transacted;
		this.ack = this.ts.ack;
		this.userID = this.ts.userID;
		this.appID = this.ts.appID;
		this.user = this.ts.user;
		this.pass = this.ts.pass;
		this.juser = this.ts.juser;
		this.jpass = this.ts.jpass;
		
		// Check to see if destination exists on the cyJNDI server
		try {
			// A destination exists if it is known as a temporary topic or as a regular topic; the
			// temporary lookup runs first. Failures go to the session's eThrow.
			if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("temp"), this.en(t.getTopicName())) == false) {
				if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("topic"), this.en(t.getTopicName())) == false)
					throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
			}
		}
		catch(Exception e) {
			this.eThrow(e);
		}
		// Add a new hashtable if this Topic publisher is a transacted topic publisher
		if (this.transacted) { this.holder = new Vector(); }
	}

	/**
	* Gets the topic associated with this topic publisher.
	*
	* @return this publisher's topic
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	*/
	public Topic getTopic() throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		return this.t;
	}

	/**
	* Gets the producer's default delivery mode.
	*
	* @return the message delivery mode for this message producer; legal values are DeliveryMode.NON_PERSISTENT and DeliveryMode.PERSISTENT.
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @see Message#setJMSDeliveryMode(int deliveryMode)
	* @see DeliveryMode#NON_PERSISTENT
	* @see DeliveryMode#PERSISTENT
	*/
	public int getDeliveryMode() throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		return this.mode;
	}

	/**
	* Sets the producer's default delivery mode.
	* 
	* Delivery mode is set to PERSISTENT by default.
	*
	* @param mode   the message delivery mode for this message producer; legal values are DeliveryMode.NON_PERSISTENT and DeliveryMode.PERSISTENT
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @see Message#setJMSDeliveryMode(int deliveryMode)
	* @see DeliveryMode#NON_PERSISTENT
	* @see DeliveryMode#PERSISTENT
	*/
	public void setDeliveryMode(int mode) throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		this.mode = mode;
	}

	/**
	* The cyJMS framework will always return false although this method is implemented as part of the JMS standard.
	*/
	public boolean getDisableMessageID() throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		return false;
	}

	/**
	* The cyJMS framework will ignore this call but this method is implemented as part of the JMS standard.
	*/
	public void setDisableMessageID(boolean value) throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
	}

	/**
	* The cyJMS framework will always return false although this method is implemented as part of the JMS standard.
	*/
	public boolean getDisableMessageTimestamp() throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		return false;
	}

	/**
	* The cyJMS framework will ignore this call but this method is implemented as part of the JMS standard.
	*/
	public void setDisableMessageTimestamp(boolean value) throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
	}

	/**
	* Gets the producer's default priority (4 unless changed).
	*/
	public int getPriority() throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		return this.priority;
	}

	/**
	* Sets the producer's default priority.
	*/
	public void setPriority(int priority) throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		this.priority = priority;
	}

	/**
	* Gets the producer's default time to live.
	*/
	public long getTimeToLive() throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		return this.life;
	}

	/**
	* Sets the producer's default time to live.
	*/
	public void setTimeToLive(long life) throws JMSException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		this.life = life;
	}

	/**
	* Close the topic publisher.  This nulls out all program references to the topic publisher, in effect marking its memory resources as being available for
	* JVM garbage collection.  After calling close the topic publisher cannot be used again and must be created new.
	*
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @see   Session#commit()
	* @see   Session#rollback()
	* @see   Session#recover()
	*/
	public void close() throws JMSException {
		// If this object is already closed, return immediately
		if (this.closed == false) {
			// Rollback transacted messages
			try { if (this.transacted) this.rollback(); }
			catch(Throwable t) { }

			// Remove supporting references from memory
			this.t = null;
			// From here on, eThrow and checkClosed no longer reach the session, so later errors
			// are thrown directly rather than handed to the session.
			this.ts = null;
			this.cyO = null;
			this.userID = null;
			this.appID = null;
			this.user = null;
			this.pass = null;
			this.juser = null;
			this.jpass = null;
			// holder is null for non-transacted publishers, hence the guard.
			try { this.holder.clear(); }
			catch(Throwable t) { }
			this.holder = null;

			this.closed = true;
			// Request a GC
			java.lang.Runtime.getRuntime().gc();
		}
	}

	/**
	* Publishes the message to the Topic associated with this TopicPublisher using the associated producer's
	* default delivery mode, priority, and time to live.
	*
	* @param message the message to publish
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @exception InvalidDestinationException If the topic does not exist.
	* @see   Session#commit()
	* @see   Session#rollback()
	* @see   Session#recover()
	*/
	public void publish(Message message) throws JMSException, InvalidDestinationException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		if (this.t == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a NULL Topic."));
		if (this.t.getTopicName() == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a Topic with a NULL topic name."));
		// Check to see if destination exists on the cyJNDI server
		try {
			// Existence is checked on every publish as well as at construction, so a topic deleted
			// in between is rejected here.
			if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("temp"), this.en(this.t.getTopicName())) == false) {
				if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("topic"), this.en(this.t.getTopicName())) == false)
					throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
			}
		}
		catch(Exception e) {
			this.eThrow(e);
		}
		try {
			// Establish the thread's current configuration
			this.lock();
			// The timestamp is always overwritten with the current time.
			message.setJMSTimestamp((new Date()).getTime());
			// Message values are only raised to the publisher defaults, never lowered. With
			// priority 4, a message at 2 goes out at 4 and one at 7 stays at 7. Expiration is the
			// send time plus the time to live, or 0 (never) when the time to live is 0.
			message.setJMSExpiration(this.life == 0 ? 0 : message.getJMSTimestamp() + this.life);
			if (message.getJMSPriority() < this.priority) message.setJMSPriority(this.priority);
			// Delivery mode is always forced to the publisher's mode.
			if (message.getJMSDeliveryMode() != this.mode) message.setJMSDeliveryMode(this.mode);
			// A message with no reply-to gets the destination topic as its reply-to.
			if (message.getJMSReplyTo() == null) message.setJMSReplyTo(this.t);
			message.setJMSDestination(this.t);
			// The JMSX application and user IDs are stamped only on cyMessage instances.
			if (message instanceof cyMessage) {
				((cyMessage)message).setJMSXAppID(this.appID);
				((cyMessage)message).setJMSXUserID(this.userID);
			}
			// Determine if this is a cyTopic of a TemporaryTopic
			String purpose = "topic";
			// A cyTopic counts as temporary only if getTemp says so. Any other topic counts as
			// temporary when it implements TemporaryTopic.
			if (this.t instanceof cyTopic) { if (((cyTopic)this.t).getTemp()) purpose = "temp"; }
			else if (this.t instanceof TemporaryTopic) purpose = "temp";
			// If this session is NOT transacted, send back to cyJNDI immediately
			if (this.transacted == false) {
				// Non-transacted messages are sent now. Transacted ones go into holder, and when
				// it holds more than 15, that is on the 16th, commit sends them all.
				this.cyO.publishMessage(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en(purpose), this.en(this.t.getTopicName()), message);
			}
			// Transacted messages must be held until the commit method is called from the user
			else {
				// Stash this message and its associated purpose in the hashtable
				this.holder.addElement(new Object[] {message, purpose});
				// Check your hashtable size defaulting here at 15
				if (this.holder.size() > 15) this.commit();
			}
		}
		catch (Exception e) { this.eThrow(e); }
	}

	/**
	* Publishes a message to the given topic using the producer's default delivery mode, priority, and time to live.
	*
	* @param t the topic to publish the message to. 
	* @param message the message to publish
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @exception InvalidDestinationException If the topic passed in does not exist.
	* @see   Session#commit()
	* @see   Session#rollback()
	* @see   Session#recover()
	*/
	public void publish(Topic t, Message message) throws JMSException, InvalidDestinationException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		// The topic argument is used instead of this publisher's own topic for the check, the
		// destination and the send.
		if (t == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a NULL Topic."));
		if (t.getTopicName() == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a Topic with a NULL topic name."));
		// Check to see if destination exists on the cyJNDI server
		try {
			if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("temp"), this.en(t.getTopicName())) == false) {
				if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("topic"), this.en(t.getTopicName())) == false)
					throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
			}
		}
		catch(Exception e) {
			this.eThrow(e);
		}
		try {
			// Establish the thread's current configuration
			this.lock();
			message.setJMSTimestamp((new Date()).getTime());
			message.setJMSExpiration(this.life == 0 ? 0 : message.getJMSTimestamp() + this.life);
			if (message.getJMSPriority() < this.priority) message.setJMSPriority(this.priority);
			if (message.getJMSDeliveryMode() != this.mode) message.setJMSDeliveryMode(this.mode);
			if (message.getJMSReplyTo() == null) message.setJMSReplyTo(t);
			message.setJMSDestination(t);
			if (message instanceof cyMessage) {
				((cyMessage)message).setJMSXAppID(this.appID);
				((cyMessage)message).setJMSXUserID(this.userID);
			}
			// Determine if this is a cyTopic of a TemporaryTopic
			String purpose = "topic";
			if (t instanceof cyTopic) { if (((cyTopic)t).getTemp()) purpose = "temp"; }
			else if (t instanceof TemporaryTopic) purpose = "temp";
			// If this session is NOT transacted, send back to cyJNDI immediately
			if (this.transacted == false) {
				this.cyO.publishMessage(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en(purpose), this.en(t.getTopicName()), message);
			}
			// Transacted messages must be held until the commit method is called from the user
			else {
				// Stash this message and its associated purpose in the hashtable
				this.holder.addElement(new Object[] {message, purpose});
				// Check your hashtable size defaulting here at 15
				if (this.holder.size() > 15) this.commit();
			}
		}
		catch (Exception e) { this.eThrow(e); }
	}

	/**
	* Publishes a message to this publisher's topic, specifying delivery mode, priority and time to live.
	*
	* @param message the message to publish
	* @param dMode the delivery mode to use
	* @param priority the priority for this message
	* @param life the message's lifetime (in milliseconds)
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @exception InvalidDestinationException If the topic does not exist.
	* @see   Session#commit()
	* @see   Session#rollback()
	* @see   Session#recover()
	*/
	public void publish(Message message, int dMode, int priority, long life) throws JMSException, InvalidDestinationException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		if (this.t == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a NULL Topic."));
		if (this.t.getTopicName() == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a Topic with a NULL topic name."));
		// Check to see if destination exists on the cyJNDI server
		try {
			if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("temp"), this.en(this.t.getTopicName())) == false) {
				if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("topic"), this.en(this.t.getTopicName())) == false)
					throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
			}
		}
		catch(Exception e) {
			this.eThrow(e);
		}
		try {
			// Establish the thread's current configuration
			this.lock();
			message.setJMSTimestamp((new Date()).getTime());
			// The explicit arguments replace the message's values outright, unlike the default
			// overloads, which only raise them.
			message.setJMSExpiration(life == 0 ? 0 : message.getJMSTimestamp() + life);
			message.setJMSDeliveryMode(dMode);
			message.setJMSPriority(priority);
			if (message.getJMSReplyTo() == null) message.setJMSReplyTo(this.t);
			message.setJMSDestination(this.t);
			if (message instanceof cyMessage) {
				((cyMessage)message).setJMSXAppID(this.appID);
				((cyMessage)message).setJMSXUserID(this.userID);
			}
			// Determine if this is a cyTopic of a TemporaryTopic
			String purpose = "topic";
			if (this.t instanceof cyTopic) { if (((cyTopic)this.t).getTemp()) purpose = "temp"; }
			else if (this.t instanceof TemporaryTopic) purpose = "temp";
			// If this session is NOT transacted, send back to cyJNDI immediately
			if (this.transacted == false) {
				this.cyO.publishMessage(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en(purpose), this.en(this.t.getTopicName()), message);
			}
			// Transacted messages must be held until the commit method is called from the user
			else {
				// Stash this message and its associated purpose in the hashtable
				this.holder.addElement(new Object[] {message, purpose});
				// Check your hashtable size defaulting here at 15
				if (this.holder.size() > 15) this.commit();
			}
		}
		catch (Exception e) { this.eThrow(e); }
	}

	/**
	* Publishes a message to the given topic, specifying delivery mode, priority and time to live.
	*
	* @param t the topic to publish the message to. 
	* @param message the message to publish
	* @param dMode the delivery mode to use
	* @param priority the priority for this message
	* @param life the message's lifetime (in milliseconds)
	* @exception JMSException In the event of a communication error this exception will be thrown and
	*                              optionally passed to any registered ExceptionListener.
	* @exception InvalidDestinationException If the topic passed in does not exist.
	* @see   Session#commit()
	* @see   Session#rollback()
	* @see   Session#recover()
	*/
	public void publish(Topic t, Message message, int dMode, int priority, long life) throws JMSException, InvalidDestinationException {
		// Throw an IllegalStateException if the topic session publisher is closed
		this.checkClosed();
		if (t == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a NULL Topic."));
		if (t.getTopicName() == null) this.eThrow(new javax.jms.InvalidDestinationException("Error: Cannot publish to a Topic with a NULL topic name."));
		// Check to see if destination exists on the cyJNDI server
		try {
			if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("temp"), this.en(t.getTopicName())) == false) {
				if (this.cyO.topicExists(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en("topic"), this.en(t.getTopicName())) == false)
					throw new javax.jms.InvalidDestinationException("Error: The specified destination does not exist.");
			}
		}
		catch(Exception e) {
			this.eThrow(e);
		}
		try {
			// Establish the thread's current configuration
			this.lock();
			message.setJMSTimestamp((new Date()).getTime());
			message.setJMSExpiration(life == 0 ? 0 : message.getJMSTimestamp() + life);
			message.setJMSDeliveryMode(dMode);
			message.setJMSPriority(priority);
			if (message.getJMSReplyTo() == null) message.setJMSReplyTo(t);
			message.setJMSDestination(t);
			if (message instanceof cyMessage) {
				((cyMessage)message).setJMSXAppID(this.appID);
				((cyMessage)message).setJMSXUserID(this.userID);
			}
			// Determine if this is a cyTopic of a TemporaryTopic
			String purpose = "topic";
			if (t instanceof cyTopic) { if (((cyTopic)t).getTemp()) purpose = "temp"; }
			else if (t instanceof TemporaryTopic) purpose = "temp";
			// If this session is NOT transacted, send back to cyJNDI immediately
			if (this.transacted == false) {
				this.cyO.publishMessage(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en(purpose), this.en(t.getTopicName()), message);
			}
			// Transacted messages must be held until the commit method is called from the user
			else {
				// Stash this message and its associated purpose in the hashtable
				this.holder.addElement(new Object[] {message, purpose});
				// Check your hashtable size defaulting here at 15
				if (this.holder.size() > 15) this.commit();
			}
		}
		catch (Exception e) { this.eThrow(e); }
	}
	
	/**
	* Helper method to simplify number of lines of code by performing encryption
	*/
	protected String en(String s) { return en.encrypt(s); }
	
	/**
	* Tells the owning TopicSession that publishing has begun.
	* 
	* Calling lock multiple times has no effect until unlock is called.
	*/
	public void lock() throws TransactionInProgressException {
		// Only the first call reaches the session; repeat calls do nothing until unlock.
		if (this.lockCalled == false) {
			if (this.ts != null) this.ts.lock();
			this.lockCalled = true;
		}
	}
	
	/**
	* Tells the owning TopicSession that publishing has ended.
	*/
	public void unlock() {
		// Always reaches the session, even if lock was not called first.
		if (this.ts != null) this.ts.unlock();
		this.lockCalled = false;
	}
	
	/**
	* Publishes all held messages of this transacted publisher and releases the lock.
	*
	* This method is used internally by staged topic message sends.
	* @throws JMSException if a held message cannot be published.
	*/
	protected void commit() throws JMSException {
		// Does nothing on a closed or non-transacted publisher.
		if (this.closed || !this.transacted) return;
		try {
			// Held messages are sent in publish order.
			while (this.holder.size() > 0) {
				javax.jms.Message message = (javax.jms.Message)((Object[])this.holder.firstElement())[0];
				String purpose = ((Object[])this.holder.firstElement())[1].toString();
				// Each message goes to the destination stored on it at publish time, so one commit
				// can cover several topics.
				javax.jms.Topic t = (javax.jms.Topic)message.getJMSDestination();
				this.cyO.publishMessage(this.en(this.juser), this.en(this.jpass), this.en(this.user), this.en(this.pass), this.en(purpose), this.en(""+t.getTopicName()), message);
				// Sent messages leave holder one by one, so if a send fails the unsent remainder
				// stays held.
				this.holder.removeElementAt(0);
			}
			this.holder.clear();
			this.unlock();
		}
		catch(Exception ie) {
			// The lock is released before the error is reported, on failure as well as success.
			this.unlock();
			this.eThrow(ie);
		}
	}
	
	/**
	* Releases the lock and discards all held messages.
	*/
	protected void rollback() {
		// Held messages are discarded without being sent.
		if (this.lockCalled) this.unlock();
		if (this.holder != null) this.holder.clear();
	}
	
	/**
	* Passes the exception on to the owning topic session, or throws it as a (linked) JMSException if there is none.
	* 
	* @param e the exception that will be linked to the thrown JMSException exception and sent to the user.
	* @return void
	* @throws the a linked JMSException if no topic session is available to handle it.
	*/
	protected void eThrow(Exception e) throws JMSException {
		// While a session exists, it decides whether to throw or to deliver the error to a
		// listener.
		if (this.ts != null) { this.ts.eThrow(e); return; }
		else {
			if (e instanceof JMSException) {
				throw ((JMSException)e);
			}
			else {
				// Non-JMS errors are wrapped in this publisher's shared je, replacing its previous
				// linked exception.
				je.setLinkedException(e);
				throw (je);
			}
		} 
	}
	
	/**
	* Generates an exception if this topic publisher has been closed
	*/
	protected void checkClosed() throws JMSException {
		// The session's closed state is checked first, so a closed session is reported before this
		// publisher's own state.
		if (this.ts != null) this.ts.checkClosed();
		if (this.closed == true) this.eThrow(new javax.jms.IllegalStateException("Error: A JMS publishing method was called on a CLOSED topic publisher."));
		if (this.ts == null) this.eThrow(new javax.jms.IllegalStateException("Error: This TopicPublisher has not be correctly initialized. Please make sure you have called TopicSession.createPublisher(Topic t) properly."));
	}
	/** JMS 1.1: the same as publish(Message). */
	public void send(Message message) throws JMSException { publish(message); }

	/** JMS 1.1: the same as publish(Message, int, int, long). */
	public void send(Message message, int dMode, int priority, long life) throws JMSException { publish(message, dMode, priority, life); }

	/** JMS 1.1: the same as publish(Topic, Message). */
	public void send(javax.jms.Destination d, Message message) throws JMSException { publish((Topic)d, message); }

	/** JMS 1.1: the same as publish(Topic, Message, int, int, long). */
	public void send(javax.jms.Destination d, Message message, int dMode, int priority, long life) throws JMSException { publish((Topic)d, message, dMode, priority, life); }

	/** JMS 1.1: the topic this publisher publishes to. */
	public javax.jms.Destination getDestination() throws JMSException { return getTopic(); }
}
