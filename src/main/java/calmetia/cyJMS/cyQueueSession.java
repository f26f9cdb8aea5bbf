package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyInitialContext;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;
import javax.jms.TransactionInProgressException;
import javax.jms.TransactionRolledBackException;
import javax.naming.CommunicationException;

/************************************************************************
 *                                                                      *
 *   Class: cyQueueSession                                              *
 * Purpose: The QueueSession/QueueTransactedSession class               *
 ***********************************************************************/
public final class cyQueueSession
    implements QueueSession, Serializable
{
    protected String            user           = "";
    protected String            pass           = "";
    protected String            juser          = "";
    protected String            jpass          = "";
    protected String            id             = null;
    protected cyInitialContext  ictx           = null;
    protected cyObject          cyO            = null;
    protected cyQueueConnection cyTC           = null;
    protected boolean           transacted     = false;
    protected MessageListener   ml             = null;
    protected int               ack            = Session.AUTO_ACKNOWLEDGE;
    protected JMSException      je             = 
    new JMSException("A messaging error occurred: ");
    
    boolean     closed             = false;
    protected String userID             = null;
    protected String appID              = null;
    protected static Encryption en     = new Encryption();
    protected Vector tpubs = new Vector();
    protected Vector tsubs = new Vector();
    protected Hashtable pending = new Hashtable();
    protected boolean lock = false;
    protected boolean run = false;
    protected boolean tallow = false;

    /**
     * Builds a session tied to its parent connection. A null context, object server or connection
     * marks the session closed and reports a CommunicationException linked to the shared je.
     */
    public cyQueueSession(boolean transacted1, int acknowledge, cyInitialContext i, cyObject cyO1, cyQueueConnection parent1) throws JMSException
    {
	if (null == i)
	{
	    this.closed = true;
	    this.je
		.setLinkedException(new CommunicationException("Error: This instance of QueueConnectionFactory is NOT connected properly to a cyJNDI server and context!  Messaging cannot continue.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
	    if (null == parent1)
	    {
		throw this.je;
	    }
	    // When a parent is present, the error goes through the connection's eThrow rather than
	    // being thrown here.
	    parent1.eThrow(this.je);
	}
	if (null == cyO1)
	{
	    this.closed = true;
	    this.je
		.setLinkedException(new CommunicationException("Error: The Object Server is unavailable.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed."));
	    if (null == parent1)
	    {
		throw this.je;
	    }
	    parent1.eThrow(this.je);
	}
	if (null == parent1)
	{
	    this.closed = true;
	    this.je
		.setLinkedException(new CommunicationException("Error: An error has occurred with your QueueConnection.  The queue connection is reportedly null. Messaging cannot proceed."));
	    throw this.je;
	}
	this.ictx = i;
	// Principal and credentials come from the JNDI environment. A missing entry makes toString()
	// fail on null, and that failure is passed to eThrow.
	try
	{
	    this.juser = ictx
		.getEnvironment().get("java.naming.security.principal")
		.toString();
	    this.jpass = ictx
		.getEnvironment().get("java.naming.security.credentials")
		.toString();
	}
	catch (Exception e)
	{
	    eThrow(e);
	}
	this.cyO = cyO1;
	if (null == this.cyO)
	{
	    this.closed = true;
	    this.je
		.setLinkedException(new CommunicationException("Error: An error has occurred with your QueueConnection.  Unable to connect to the cyJNDI Object Server."));
	    throw je;
	}
	this.ack = acknowledge;
	this.transacted = transacted1;
	// Non-transacted sessions may acknowledge at any time. Transacted ones acknowledge only while
	// commit() or an overflow in pending() raises tallow.
	if (!this.transacted)
	{
	    this.tallow = true;
	}
	this.cyTC = parent1;
	this.user = cyTC.user;
	this.pass = cyTC.pass;
	// Empty strings stand in for absent credentials, so en() is never handed null.
	if (this.user == null)
	{
	    this.user = "";
	}
	if (this.pass == null)
	{
	    this.pass = "";
	}
	if (this.juser == null)
	{
	    this.juser = "";
	}
	if (this.jpass == null)
	{
	    this.jpass = "";
	}
	// These are copied from the connection and stamped onto every message this session creates.
	this.userID = cyTC.userID;
	this.appID = cyTC.appID;
	this.id = cyTC.getClientID();
    }
    
    /**
     * Create a Queue Object with the specified Queue Name
     * @param s The Queue Name
     * @return The Queue Object
     * @throws JMSException If a messaging error occurs
     */
    public Queue createQueue(String s)
	throws JMSException
    {
	checkClosed();
	Queue q = null;
	q = new cyQueue(s);
	try
	{
	    // A "queue" board is created on the object server. If that fails, the queue becomes null
	    // and the error goes to eThrow.
	    cyO.createMessageBoard(en(juser), en(jpass), en(user), en(pass), en("queue"), en(s));
	}
	catch (Exception b)
	{
	    q = null;
	    eThrow(b);
	}
	return q;
    }
    
    /**
     * Creates a Queue Object that is temporary, i.e., can be deleted with the
     * delete() method.  The Queue is registered with the Connection's
     * temporary destinations.
     * @return Temporary Queue Object
     * @throws JMSException If a messaging error occurs
     */
    public TemporaryQueue createTemporaryQueue()
	throws JMSException 
    {
	checkClosed();
	cyQueue q = null;
	String tempqueue = null;
	// Temporary names are "cyTempQueue_" followed by the connection's random string.
	tempqueue = "cyTempQueue_"+cyTC.randPass();
	try
	{
	    q = new cyQueue(tempqueue);
	    // "temp" marks the board as temporary, which is one of the two kinds that senders,
	    // receivers and browsers accept.
	    cyO.createMessageBoard(en(juser), en(jpass), en(user), en(pass), en("temp"), en(tempqueue));
	    cyO.getGenerated(en(juser), en(jpass), en(user), en(pass), en(tempqueue));
	    q.isTemp(true);
	    // The credentials and this session travel with the queue so it can reach the object server
	    // by itself later.
	    q.setJNDICred(juser, jpass);
	    q.setJMSCred(user, pass);
	    q.setQS(this);
	    // The queue is registered with the connection's temporary destinations.
	    cyTC.tempTops.addElement(q);
	}
	catch (Exception b)
	{
	    q = null;
	    eThrow(b);
	}
	return q;
    }

    /**
     * Create a QueueSender Object based on the given Queue Object
     * @param queue The Queue destination that the Sender will send messages to
     * @return The QueueSender Object
     * @throws JMSException If a messaging error occurs
     * @throws InvalidDestinationException If the Queue Object is invalid
     */
    public QueueSender createSender(Queue queue)
	throws JMSException, InvalidDestinationException 
    {
	checkClosed();
	try
	{
	    // A destination is valid if a board exists under either "temp" or "queue". The
	    // InvalidDestinationException thrown here is caught below and passed to eThrow like any
	    // other failure.
	    if (!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"), en(queue.getQueueName())))
		&&
		(!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("queue"), en(queue.getQueueName())))))
	    {
		throw(new InvalidDestinationException("Error: The specified destination does not exist."));
	    }
	}
	catch (Exception b)
	{
	    eThrow(b);
	}	    
	// Senders are tracked so commit(), rollback() and close() reach them.
	cyQueueSender s = new cyQueueSender(this, queue);
	tpubs.addElement(s);
	return s;
    }

    /**
     * Create a QueueReceiver Object based on a Queue Object
     * @param queue The Queue Object for this QueueReceiver to get messages from
     * @return The QueueReceiver Object
     * @throws JMSException If a messaging error occurrs
     */
    public QueueReceiver createReceiver(Queue queue)
	throws JMSException 
    {
	checkClosed();
	if (queue == null)
	{
	    eThrow(new InvalidDestinationException("Error: cannot subscribe to a NULL Queue"));
	}   
	if (queue.getQueueName() == null)
	{
	    eThrow(new InvalidDestinationException("Error: cannot subscribe to a Queue with a NULL Queue name."));
	}   
	try
	{
	    if (!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"), en(queue.getQueueName())))
		&&
		(!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("queue"), en(queue.getQueueName())))))
	    {
		throw(new InvalidDestinationException("Error: The specified destination does not exist."));
	    }
	}
	catch (Exception b)
	{
	    eThrow(b);
	}	    
	// Receivers need a cyQueue, so a Queue of another class is rewrapped by its name.
	if (!(queue instanceof cyQueue))
	{
	    queue = new cyQueue(queue.getQueueName());
	}
	cyQueueReceiver tr;
	tr = new cyQueueReceiver((cyQueue)queue, null, false, this, false, null);
	// Receivers are tracked so commit(), rollback(), recover(), acknowledge() and close() reach
	// them.
	tsubs.addElement(tr);
	return tr;
    }

    /**
     * Create a QueueReceiver Object based on a Queue Object with the specified
     * Message Selector
     * @param queue A Queue Object
     * @param messageSelector the Message Selector to filter messages with
     * @return The QueueReceiver Object
     * @throws JMSException If a messaging error occurrs
     */
    public QueueReceiver createReceiver(Queue queue, String messageSelector)
	throws JMSException 
    {
	checkClosed();
	if (queue == null)
	{
	    eThrow(new InvalidDestinationException("Error: cannot subscribe to a NULL Queue"));
	}   
	if (queue.getQueueName() == null)
	{
	    eThrow(new InvalidDestinationException("Error: cannot subscribe to a Queue with a NULL Queue name."));
	}   
	try
	{
	    if (!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"), en(queue.getQueueName())))
		&&
		(!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("queue"), en(queue.getQueueName())))))
	    {
		throw(new InvalidDestinationException("Error: The specified destination does not exist."));
	    }
	}
	catch (Exception b)
	{
	    eThrow(b);
	}	    
	if (!(queue instanceof cyQueue))
	{
	    queue = new cyQueue(queue.getQueueName());
	}
	cyQueueReceiver tr;
	tr = new cyQueueReceiver((cyQueue)queue, messageSelector, false, this, false, null);
	tsubs.addElement(tr);
	return tr;
    }
    
    /**
     * Create a QueueBrowser Object based on a Queue Object
     * @param q The Queue Object to browse
     * @return The QueueBrowser Object
     * @throws JMSException If a messaging error occurrs
     */    
    public QueueBrowser createBrowser(Queue q) throws JMSException
    {
	checkClosed();
	try
	{
	    if (!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"), en(q.getQueueName())))
		&&
		(!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("queue"), en(q.getQueueName())))))
	    {
		throw(new InvalidDestinationException("Error: The specified destination does not exist."));
	    }
	}
	catch (Exception b)
	{
	    eThrow(b);
	}	    
	// Browsers are not tracked, so close() does not reach them.
	return new cyQueueBrowser(q, null, this);
    }

    /**
     * Create a QueueBrowser Object based on a Queue with a specified Message Selector
     * @param q The Queue Object to browse
     * @param s The Message Selector
     * @return The QueueBrowser Object
     * @throws JMSException If a messaging error occurrs
     */    
    public QueueBrowser createBrowser(Queue q, String s) throws JMSException
    {
	checkClosed();
	try
	{
	    if (!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"), en(q.getQueueName())))
		&&
		(!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("queue"), en(q.getQueueName())))))
	    {
		throw(new InvalidDestinationException("Error: The specified destination does not exist."));
	    }
	}
	catch (Exception b)
	{
	    eThrow(b);
	}	    
	return new cyQueueBrowser(q, s, this);
    }

    /**
     * Close this Session and all cyJMS objects created by this Session
     * @throws JMSException If a messaging error occurrs
     */
    public void close()   
	throws JMSException
    {
	// Only the first call does any work; later calls return quietly.
	if (!closed)
	{
	    try
	    {
		// A transacted session discards uncommitted work before its receivers and senders close.
		if (transacted)
		{
		    rollback();
		}
	    }
	    catch (Throwable t)
	    {
	    }
	    // Each close has its own try, so one failing receiver or sender does not stop the rest.
	    for (int y = 0; y < tsubs.size(); y++)
	    {
		try
		{
		    ((cyQueueReceiver) tsubs.elementAt(y)).close();
		}
		catch (Throwable t)
		{
		}
	    }
	    for (int x = 0; x < tpubs.size(); x++)
	    {
		try
		{
		    ((cyQueueSender) tpubs.elementAt(x)).close();
		}
		catch (Throwable t)
		{
		}
	    }
	    try
	    {
		pending.clear();
		pending = null;
	    }
	    catch (Throwable t)
	    {
	    }
	    try
	    {
		tsubs.removeAllElements();
	    }
	    catch (Throwable t)
	    {
	    }
	    try
	    {
		tpubs.removeAllElements();
	    }
	    catch (Throwable t)
	    {
	    }
	    // From here on the tracking lists and pending table are null. Methods that use them rely
	    // on checkClosed() rejecting the closed session first.
	    tsubs = null;
	    tpubs = null;
	    user = null;
	    pass = null;
	    juser = null;
	    jpass = null;
	    id = null;
	    ml = null;
	    userID = null;
	    appID = null;
	    lock = false;
	    run = false;
	    closed = true;
	    Runtime.getRuntime().gc();
	}
    }

    /**
     * Commit all Messages associated with this session.  If any failure
     * occurs at any point in the transaction, all transactions are rolled back.
     * @throws JMSException if a messaging error occurs
     */
    public void commit()
	throws JMSException
    {
	checkClosed();
	if (!transacted)
	{
	    eThrow(new javax.jms.IllegalStateException("IllegalStateException: Error: Cannot call commit() on a non-transacted session."));
	}
	// tallow is raised so acknowledge() below flushes pending entries instead of skipping them.
	this.tallow = true;
	try
	{
	    // The order is: pending acknowledgements first, then senders, then receivers.
	    acknowledge();
	    for (int y = 0; y < tpubs.size(); y++)
	    {
		((cyQueueSender) tpubs.elementAt(y)).commit();
	    }
	    for (int y = 0; y < tsubs.size(); y++)
	    {
		((cyQueueReceiver) tsubs.elementAt(y)).commit();
	    }
	}
	catch (Throwable t)
	{
	    // Any failure, including a runtime error, rolls everything back and surfaces as a
	    // TransactionRolledBackException. Errors from the rollback itself are dropped.
	    try
	    {
		rollback();
	    }
	    catch (Exception e)
	    {
	    }
	    this.tallow = false;
	    unlock();
	    eThrow(new TransactionRolledBackException("Transaction incomplete due to the following error: " + t + "  " + t.getMessage()));
	}
	// Acknowledgements are deferred again until the next commit, and the lock taken by lock() is
	// released.
	this.tallow = false;
	unlock();
    }
    
    /**
     * Roll back all Messages associated with this session.  If any failure
     * occurs at any point in the transaction, all transactions are rolled back.
     * @throws JMSException if a messaging error occurs
     */    
    public void rollback()
	throws JMSException
    {
	checkClosed();
	if (!transacted)
	{
	    eThrow(new javax.jms.IllegalStateException("IllegalStateException: Error: Cannot call rollback() on a non-transacted session."));
	}
	// Senders are rolled back before receivers. An exception from any of them stops the loop and
	// propagates.
	for (int y = 0; y < tpubs.size(); y++)
	{
	    ((cyQueueSender) tpubs.elementAt(y)).rollback();
	}
	for (int y = 0; y < tsubs.size(); y++)
	{
	    ((cyQueueReceiver) tsubs.elementAt(y)).rollback();
	}
    }

    /**
     * Recover all messages that have been delivered to this non-transacted
     * Session's consumers, but are not yet acknowledged.
     * @throws JMSException if a messaging error occurs
     */
    public void recover()
	throws JMSException
    {
	checkClosed();
	if (transacted)
	{
	    eThrow(new javax.jms.IllegalStateException("IllegalStateException: Error: Cannot call recover() on a transacted session."));
	}
	// The connection is stopped while receivers recover so nothing is delivered mid-recovery, then
	// it is restarted.
	if (cyTC != null)
	{
	    cyTC.stop();
	}
	for (int y = 0; y < tsubs.size(); y++)
	{
	    ((cyQueueReceiver) tsubs.elementAt(y)).recover();
	}
	if (cyTC != null)
	{
	    cyTC.start();
	}
    }

    /**
     * Acknowledge all messages consumed by this Session.
     * Acknowledging a message acknowledges all messages consumed by this Session.
     * The JMS MessageID and JMSDestination IDs of pending messages is retained
     * until this acknowledge() method is called.
     * Note: An acknowledgement automatically occurs once more than 20 messages
     * are pending in a non-transacted Session.
     * @throws JMSException if a messaging error occurs
     */
    public void acknowledge()
	throws JMSException
    {
	checkClosed();
	// A failed acknowledgement reaches the caller, and the pending table is kept for a retry.
	try
	{
	    // Without tallow nothing is sent and pending entries stay for later.
	    if (tallow)
	    {
		// Keys are message IDs and values are their destinations; cyO.acknowledge takes the
		// destination before the ID.
		Enumeration e = pending.keys();
		while (e.hasMoreElements())
		{
		    // A failed acknowledgement ends the flush before the table is cleared below.
		    try
		    {
			String t  = e.nextElement().toString();
			String t1 = pending.get(t).toString();
			cyO.acknowledge(en(juser), en(jpass), en(user), en(pass), en(t1), en(t));
			t = null;
			t1 = null;
		    }
		    catch (Throwable h)
		    {
			throw new JMSException("Error: A message could not be acknowledged: " + h);
		    }
		}
		e = null;
		pending.clear();
		// Receivers are committed after the table is flushed.
		for (int y = 0; y < tsubs.size(); y++)
		{
		    ((cyQueueReceiver)tsubs.elementAt(y)).commit();
		}		
	    }
	}
	catch (Throwable t)
	{
	    eThrow(t instanceof Exception ? (Exception) t : new JMSException("" + t));
	}
    }

    /**
     * Adds the Message ID and the Message Destination String to the pending
     * table if called by a Receiver prior to calling acknowledge()
     * Note: The table is automatically acknowledged once more than 20
     * messages are pending outside a transaction.
     * @param mID The JMS MessageID of the message to be acknowledged
     * @param mDestination The destination of the message to be acknowledged
     */
    public void pending(String mID,
			String mDestination)
    {
	// A repeated message ID replaces its destination without growing the table.
	pending.put(mID, mDestination);
	// The flush happens when the 21st distinct message ID is added.
	if (pending.size() > 20 && !transacted) // Send pending once more than 20 are queued
	{
	    // tallow is forced on for the flush, then the previous value is restored. Flush errors
	    // are ignored. A transacted session keeps its acknowledgements until commit.
	    boolean pre = tallow;
	    tallow = this.tallow = true;
	    try
	    {
		acknowledge();
	    }
	    catch (Throwable t)
	    {
	    }
	    tallow = pre;
	}
    }

    /**
     * Every string sent to the object server is encrypted first. The order is JNDI user, JNDI
     * password, JMS user, JMS password, then the call's own arguments.
     */
    private String en(String s)
    {
	return en.encrypt(s);
    }
    
    /**
     * Mark this Session as running
     */
    public void run()
    {
	run = this.run = true;
    }

    protected boolean getRun()
    {
	return run;
    }

    /**
     * Lock the session to prevent multiple transactions from occurring at the
     * same time.
     * @throws TransactionInProgressException if a transaction is in progress
     */
    protected void lock()
	throws TransactionInProgressException
    {
	// Only transacted sessions lock; a second lock() before unlock() throws.
	if (transacted)
	{
	    if (lock)
	    {
		throw (new TransactionInProgressException("Error: A Transaction is already in progress."));
	    }
	    lock = this.lock = true;
	}
    }

    protected void unlock()
    {
	if (transacted)
	{
	    lock = this.lock = false;
	}
    }

    /**
     * Get the MessageListner set for this Session
     * @return MessageListener Object
     * @throws JMSException If a messaging error occurrs
     */
    public MessageListener getMessageListener()
	throws JMSException
    {
	checkClosed();
	return this.ml;
    }

    /**
     * Set the MessageListener for this Session
     * @param ml1 MessageListener Object
     * @throws JMSException If a messaging error occurrs
     */
    public void setMessageListener(MessageListener ml1)
	throws JMSException
    {
	checkClosed();
	ml = this.ml = ml1;
    }

    /**
     * Return true if this Session is transacted
     * @return True if the session is transacted
     * @throws JMSException If a messaging error occurs
     */    
    public boolean getTransacted()
	throws JMSException
    {
	checkClosed();
	return this.transacted; 
    }
    
    /**
     * Create a BytesMessage Object using the JMSXAppID and JMSXUserID of this session
     * @return BytesMessage Object
     * @throws JMSException If a messaging error occurrs
     */    
    public BytesMessage createBytesMessage() throws JMSException 
    {
	checkClosed();
	// Bytes and stream messages share one class.
	cyBytesStreamMessage bm = new cyBytesStreamMessage(new cyClosedCircuitStream());
	bm.setJMSXAppID(appID);
	bm.setJMSXUserID(userID);
	// The timestamp is set when the message is created, not when it is sent.
	bm.setJMSTimestamp(new java.util.Date().getTime());
	return bm;
    }
    
    /**
     * Create a Message Object using the JMSXAppID and JMSXUserID of this session
     * @return Message Object
     * @throws JMSException If a messaging error occurrs
     */
    public Message createMessage() throws JMSException 
    {
	checkClosed();
	cyMessage m = new cyMessage();
	m.setJMSXAppID(appID);
	m.setJMSXUserID(userID);
	m.setJMSTimestamp(new java.util.Date().getTime());
	return m;
    }
    
    /**
     * Create a TextMessage Object using the JMSXAppID and JMSXUserID of this session
     * @return TextMessage Object
     * @throws JMSException If a messaging error occurrs
     */    
    public TextMessage createTextMessage() throws JMSException 
    {
	checkClosed();
	cyTextMessage tm = new cyTextMessage();
	tm.setJMSXAppID(appID);
	tm.setJMSXUserID(userID);
	tm.setJMSTimestamp(new java.util.Date().getTime());
	return tm;
    }
    
    /**
     * Create a default TextMessage Object with a specified string, uses the JMSXAppID and JMSXUserID of this session
     * @param st The String body of the TextMessage
     * @return TextMessage Object
     * @throws JMSException If a messaging error occurrs
     */    
    public TextMessage createTextMessage(String st) throws JMSException 
    {
	checkClosed();
	cyTextMessage tm = new cyTextMessage();
	tm.setText(st);
	tm.setJMSXAppID(appID);
	tm.setJMSXUserID(userID);
	tm.setJMSTimestamp(new java.util.Date().getTime());
	return tm;	
    }
    
    /**
     * Create a default ObjectMessage Object using the JMSXAppID and JMSXUserID of this session
     * @return ObjectMessage Object
     * @throws JMSException If a messaging error occurrs
     */    
    public ObjectMessage createObjectMessage() throws JMSException 
    {
	checkClosed();
	cyObjectMessage om = new cyObjectMessage();
	om.setJMSXAppID(appID);
	om.setJMSXUserID(userID);
	om.setJMSTimestamp(new java.util.Date().getTime());
	return om;
    }
    
    /**
     * Create a default StreamMessage Object using the JMSXAppID and JMSXUserID of this session
     * @return StreamMessage Object
     * @throws JMSException If a messaging error occurrs
     */     
    public StreamMessage createStreamMessage() throws JMSException 
    {
	checkClosed();
	cyBytesStreamMessage sm = new cyBytesStreamMessage(new cyClosedCircuitStream());
	sm.setJMSXAppID(appID);
	sm.setJMSXUserID(userID);
	sm.setJMSTimestamp(new java.util.Date().getTime());
	return sm;
    }
    
    /**
     * Create a default MapMessage Object using the JMSXAppID and JMSXUserID of this session
     * @return MapMessage Object
     * @throws JMSException If a messaging error occurrs
     */    
    public MapMessage createMapMessage() throws JMSException 
    {
	checkClosed();
	cyMapMessage mm = new cyMapMessage();
	mm.setJMSXAppID(appID);
	mm.setJMSXUserID(userID);
	mm.setJMSTimestamp(new java.util.Date().getTime());
	return mm;
    }
    
    /**
     * Create an ObjectMessage Object with specified Serializable Object using JMSXAppID and JMSXUserID of this session.
     * @param object The Serializable Object to use as a message body
     * @return ObjectMessage Object
     * @throws JMSException If a messaging error occurrs
     */     
    public ObjectMessage createObjectMessage(Serializable object) throws JMSException 
    {
	checkClosed();
	cyObjectMessage om = new cyObjectMessage();
	om.setObject(object);
	om.setJMSXAppID(appID);
	om.setJMSXUserID(userID);
	om.setJMSTimestamp(new java.util.Date().getTime());
	return om;
    }

    /**
     * With a connection, errors are handed to the connection's eThrow. Otherwise a JMSException is
     * rethrown as is, and anything else becomes the linked exception of the session's shared je,
     * replacing any earlier one.
     */
    protected void eThrow(Exception e)
	throws JMSException
    {
	if (cyTC != null)
	{
	    cyTC.eThrow(e);
	    return;
	}
	if (e instanceof JMSException)
	{
	    throw (JMSException)e;
	}
	je.setLinkedException(e);
	throw je;
    }

    protected void checkClosed()
	throws JMSException
    {
	(cyTC).checkClosed();
	// The connection is checked before the session's own flag.
	if (closed)
	{
	    eThrow(new javax.jms.IllegalStateException("Error: A JMS session method was called on a CLOSED session."));
	}
    }

    protected boolean checkConnStopped()
	throws JMSException
    {
	if (cyTC != null)
	{
	    return (cyTC).stopped;
	}
	// With no connection, the session counts as stopped.
	return true;
    }
    /** JMS 1.1: the session's acknowledge mode. */
    public int getAcknowledgeMode() throws JMSException
    {
	checkClosed();
	return ack;
    }

    /** JMS 1.1: the same as createSender(Queue). */
    public javax.jms.MessageProducer createProducer(javax.jms.Destination destination) throws JMSException
    {
	return createSender((Queue)destination);
    }

    /** JMS 1.1: the same as createReceiver(Queue). */
    public javax.jms.MessageConsumer createConsumer(javax.jms.Destination destination) throws JMSException
    {
	return createReceiver((Queue)destination);
    }

    /** JMS 1.1: the same as createReceiver(Queue, String). */
    public javax.jms.MessageConsumer createConsumer(javax.jms.Destination destination, String messageSelector) throws JMSException
    {
	return createReceiver((Queue)destination, messageSelector);
    }

    /** JMS 1.1: the same as createReceiver(Queue, String); noLocal has no meaning for queues. */
    public javax.jms.MessageConsumer createConsumer(javax.jms.Destination destination, String messageSelector, boolean noLocal) throws JMSException
    {
	return createReceiver((Queue)destination, messageSelector);
    }

    /** JMS 1.1: a queue session has no durable subscribers. */
    public javax.jms.TopicSubscriber createDurableSubscriber(javax.jms.Topic topic, String name) throws JMSException
    {
	throw new javax.jms.IllegalStateException("Error: A QueueSession cannot create a durable subscriber.");
    }

    /** JMS 1.1: a queue session has no durable subscribers. */
    public javax.jms.TopicSubscriber createDurableSubscriber(javax.jms.Topic topic, String name, String messageSelector, boolean noLocal) throws JMSException
    {
	throw new javax.jms.IllegalStateException("Error: A QueueSession cannot create a durable subscriber.");
    }

    /** JMS 1.1: a queue session has no topics. */
    public javax.jms.Topic createTopic(String topicName) throws JMSException
    {
	throw new javax.jms.IllegalStateException("Error: A QueueSession cannot create a topic.");
    }

    /** JMS 1.1: a queue session has no topics. */
    public javax.jms.TemporaryTopic createTemporaryTopic() throws JMSException
    {
	throw new javax.jms.IllegalStateException("Error: A QueueSession cannot create a temporary topic.");
    }

    /** JMS 1.1: a queue session has no durable subscribers. */
    public void unsubscribe(String name) throws JMSException
    {
	throw new javax.jms.IllegalStateException("Error: A QueueSession has no durable subscribers to unsubscribe.");
    }
}
