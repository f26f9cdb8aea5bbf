package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TransactionInProgressException;

/**
 * Receiver for one queue. Messages are pulled by position from the cyJNDI object server, either on
 * request through receive() or by a polling thread started by setMessageListener(). Every argument
 * sent to the server is encrypted first.
 */
public final class cyQueueReceiver implements QueueReceiver, Serializable {
	/***************************************
	   These two properties contain the actual 
	   queue reference and the session reference
	***************************************/
	private cyQueue t = null; // the Queue
	protected cyQueueSession ts = null; // the session
	// END properties
	
	/***************************************
	   These are local copies of cyObject properties passed from within the Session.
	 ***************************************/
	protected cyObject cyO = null;
	protected boolean transacted = false;
	protected int ack = Session.AUTO_ACKNOWLEDGE;
	protected JMSException je = new JMSException("A messaging error occurred: "); // thrown by eThrow when no session is available
	boolean closed = false; // this is the state of this receiver. It is set to true when closed or when initialization failed
	protected String userID = null;
	protected String appID = null;
	protected String user = "";
	protected String pass = "";
	protected String juser = "";
	protected String jpass = "";
	private boolean nol = false; // "No local": Indicates whether or not the receiver should not receive messages sent from the same Client (using the same UserID).
	protected static Encryption en = new Encryption(); // utility class for string encryption
	protected static cyMessageFilter filter = new cyMessageFilter(); // general purpose message filter
	protected String sel = null; // the message selector of this receiver
	// Optional message listeners.
	// ml[1] = a link to the session asynch MessageListener
	// ml[0] = the asynch MessageListener for this receiver
	public final MessageListener[] ml = new MessageListener[2]; // the array holding the message listeners (index 0 is the receiver's, index 1 is the session's)
	protected String mailbox = null; // the mailbox ID of this receiver
	private boolean isDurable = false; // is this a durable subscription
	private String sname = null; // the name of this subscriber (or subscriber group)
	protected Hashtable pending = new Hashtable(); // a Hashtable of message IDs awaiting acknowledgement (synchronous)
	public boolean listening = false; // an indication of whether this receiver is listening
	protected cyThread thread = null; // placeholder for the Thread that actually pulls messages from the queue
	public boolean goOn = true; // status of the Thread listener
	/**
	 * Slots filled by the constructor: 0 juser, 1 jpass, 2 user, 3 pass, 4 mailbox, 5 queue name,
	 * 6 cyObject, 7 userID, 8 session. The listener thread reads its call arguments from here.
	 */
	public final Object[] data = new Object[10]; // an array containing user credentials, Mailbox ID, Queue Name, cyJNDI Object, User ID and session
	public final boolean[] recover = {false}; // boolean whether the Session has called recover ()
	public final int[] acks = {1}; // session's acknowledgement type
	/**
	 * sc and rec are 1-based positions. Only commit() puts both back to 1. While recovery is on,
	 * receives advance rec; otherwise they advance sc.
	 */
	private int sc = 1; // position of the next message to receive since the last commit
	private int rec = 1; // position of the next message to redeliver during recovery
	// END listener properties

	/***************************************
	   This is the constructor of this receiver
	 ***************************************/
	public cyQueueReceiver(cyQueue t, String sel, boolean nol, cyQueueSession ts, boolean isDurable, String sname) throws JMSException {
		// Copy variables to THIS object
		{
			this.sel = sel; // set Message Selector
			// Only a non-null, non-empty selector is checked. The filter is static and shared by
			// all receivers.
			if (this.sel != null && !this.sel.equals( "" )) {
				filter.validate( this.sel ); // validate the message selector
			} // end if
			this.ts = ts; // get session
			this.data[8] = this.ts; // save the session in the data array
			this.t = t; // get queue
			if ( this.t == null ) {
				eThrow( new InvalidDestinationException( "Error: cannot subscribe to a NULL Queue" ) );
			} // end if
			if ( this.t.getQueueName() == null ) {
				eThrow( new InvalidDestinationException( "Error: cannot subscribe to a Queue with a NULL Queue name." ) );
			} // end if
			// The session must be non-null, because its fields are read here without a check.
			cyO = this.ts.cyO; // Copy the cyJNDI Object
			this.data[6] = this.cyO; // save it in the data array
			this.transacted = this.ts.transacted; // Copy session's transaction status
			this.ack = this.ts.ack; // Get the acknowledge type
			this.acks[0] = this.ack; // save it in the data array
			this.userID = this.ts.userID; // Get User ID
			this.data[7] = this.userID; // save it in the data array
			this.appID = this.ts.appID; // Get Application ID
			this.user = this.ts.user; // copy the (JMS) user ID
			this.data[2] = this.user; // save it in the data array
			this.pass = this.ts.pass; // copy the (JMS) user password
			this.data[3] = this.pass; // save it in the data array
			this.juser = this.ts.juser; // copy the (underlying) user ID
			this.data[0] = this.juser; // save it in the data array
			this.jpass = this.ts.jpass; // copy the underlying user password
			this.data[1] = this.jpass; // save it in the data array
			this.data[5] = this.t.getQueueName(); // save the queue name in the data array
			this.nol = nol; // get local messages or not
			// The session listener is read once here. It goes into slot 1 so the listener thread
			// can reach it next to this receiver's own listener in slot 0.
			this.ml[1] = this.ts.getMessageListener(); // get asynch listener from the Session (placed at index 1)
		}
		this.sname = sname; // Copy the subscriber or subscriber group name
		this.isDurable = isDurable; // durable subscription or not
		String d = "queue"; // mailbox type
		if(this.t instanceof cyQueue){ // if this is a cyJMS queue
			if(this.t.getTemp()) d = "temp"; // set mailbox type
		}
		else if(this.t instanceof TemporaryQueue){ // if this is a TemporaryQueue
			d = "temp"; // set mailbox type
		}
		// The server needs a subscriber name, so null becomes the placeholder "EMPTY".
		if (this.sname == null) this.sname = "EMPTY"; // a name is required
		// Only this local copy gets the placeholder. The sel field keeps the caller's value, so
		// getMessageSelector() still returns null or "".
		String selector = this.sel; // get the message selector as a local copy so we can change it
		if (selector == null) selector = "EMPTY"; // set it to "EMPTY" if it is a NULL; on the other side of the wall no NULL strings can go through
		else if (selector.equals( "" )) selector = "EMPTY";  // set it to "EMPTY" if it is a EMPTY; on the other side of the wall no EMPTY strings can go through
		try {
			// The destination counts as existing if it is registered as either "temp" or "queue".
			// Any failure goes to eThrow, including the InvalidDestinationException thrown inside
			// this try. The receiver is not marked closed on this path.
			if (!cyO.topicExists( en( juser ), en( jpass ), en( user ), en( pass ), en( "temp" ), en( t.getQueueName() ) ) && 
				!cyO.topicExists( en( juser ), en( jpass ), en( user ), en( pass ), en( "queue" ), en( t.getQueueName() ) )) 
			{ // make sure the Queue actually exists
				// If not return an InvalidDestinationException
				throw new InvalidDestinationException( "Error: The specified destination does not exist." ); 
			} // end if
		} // end try
		catch(Exception e){ // just in case there's a cyJNDI error
			eThrow(e); // pass it on
		}
		if (cyO != null) { // if there's a cyJNDI Object available
			try {
				// Regular queues register a subscriber, with isDurable sent as the text "true" or
				// "false". Temporary queues take the mailbox ID the server already generated for
				// them.
				if (d.equals( "queue" )) {
					mailbox = cyO.createSubscriber( en( juser ), en( jpass ), en( user ), en( pass ), en( d ), en( t.getQueueName() ), en( "" + isDurable ), en( selector ), en( this.sname ) ); // register a subscriber
				} // end if
				else {
					mailbox = cyO.getGenerated( en( juser ), en( jpass ), en( user ), en( pass ), en( t.getQueueName() ) ); // get Temporary Queue Mailbox ID
				} // end else									
				this.data[4] = mailbox; // save it in the data array
			} // end try
			catch (Exception e) { // if there was a problem
				// Marked closed before the error is passed on. If the object is still reachable
				// afterwards, checkClosed() rejects any further use.
				closed = true; // close this receiver
				eThrow( e ); // pass on to the session
			} // end catch
		} // end if
		else { // if there is no cyJNDI accessible
			closed = true; // close this receiver
			eThrow( new javax.jms.IllegalStateException( "Error: A communication error occurred: cyJMS was unable to connect to the cyJNDI Object Server." ) ); // throw an exception
		} // end else
		// When the session has a listener, a polling thread is started even though this receiver
		// has none. The thread delivers through ml[1] while ml[0] stays null.
		if(ml[1] != null) setMessageListener( null ); // if there's a session listener, invoke the setMessageListener () method
	} // END Constructor		
	
	/****************************************
		This method closes this receiver. Once closed this receiver is to be regarded invalid.
	 ****************************************/	
	public void close () throws JMSException {
		// A second call does nothing. join() has no timeout, so close() blocks until the listener
		// thread leaves its loop. The interrupt cuts short any sleep the thread is in.
		if (!closed) {
			goOn = false; // stop this thread
			if (thread != null) {
				try {
					thread.interrupt();
				} // end try
				catch (Throwable rr) {
					rr = null;
				} // end catch
				try {
					thread.join(); // wait for the thread to die.
				} // end try
				catch (Throwable rr) {
					rr = null;
				} // end catch
			} // end if
			try {
				pending.clear();
			} // end try
			catch (Throwable rr) {
				rr = null;
			} // end catch
			ml[0] = null;
			ml[1] = null;
			mailbox = null;
			pending = null;
			sname = null;
			sel = null;
			thread = null;
			user = null;
			pass = null;
			juser = null;
			jpass = null;
			userID = null;
			appID = null;
			closed = true; // set to closed
			Runtime.getRuntime().gc();
		} // end if
	} // END close

	/**************************************** 
	 		Return the Queue associated with this QueueReceiver.
	 ****************************************/
	public Queue getQueue () throws JMSException {
		checkClosed(); // verify the status of this receiver
		return t;
	} // END getQueue
	
	/****************************************
		Return the NoLocal attribute for this QueueReceiver.
	****************************************/
	public boolean getNoLocal () throws JMSException { // this is used to determine whether local messages will be received
		checkClosed(); // verify the status of this receiver
		return nol;
	} // END getNoLocal

	/**************************************** 
		Return this QueueReceiver's MessageListener.
	 ****************************************/
	public MessageListener getMessageListener () throws JMSException {
		checkClosed(); // verify the status of this receiver
		return ml[0];
	} // END getMessageListener

	/**************************************** 
		Return this QueueReceiver's MessageSelector.
	 ****************************************/
	public String getMessageSelector () throws JMSException {
		// No closed check here. After close() this returns null.
		return sel;
	} // END getMessageSelector

	/***************************************
		This method returns whether the connection from which this receiver 
		was created is stopped.
		Note that no exception is thrown. This method is used internally. 
	 ***************************************/
	public boolean stopped () {
		// Any failure to reach the session counts as stopped. Callers then wait instead of
		// fetching.
		try {
			return ts.checkConnStopped();
		} // end try
		catch (Throwable q) { // if the connection failed 
			q = null;
			return true; // treat it as stopped
		} // end catch
	} // end stopped	

	/***************************************
		This method returns whether the session from which this receiver 
		was created is running. Returns false if the session can't be reached.
		Note that no exception is thrown. This method is used internally. 
	 ***************************************/
	public boolean doRun () {		
		// Any failure to reach the session counts as not running.
		try {
			return ts.getRun();
		} // end try
		catch (Throwable q) {
			q = null;
			return false;
		} // end catch
	} // end run

	/***************************************
		This method adds a non-acknowledged receiver's message ID
		to this receiver's Hashtable and to the session's.
	 ***************************************/
	public void mpending (String id, String sid) {
		// The same ID is recorded here and in the session. The value is the mailbox the message
		// came from.
		pending.put( id, sid );
		if (ts != null) ts.pending( id, sid );
	} // end mpending	
	
	/***************************************
		This method is used internally to reset this receiver's acknowledgement data
	 ***************************************/
	protected void commit () { // commit the messages (and clear the log)
		// Clearing pending makes the next synchronous receive ask for position 1 again
		// (pending.size() + 1).
		recover[0] = false;
		pending.clear();
		sc = 1; // start counting again
		rec = 1;
	} // end commit

	/***************************************
		This method is used internally to reset IDs to recover so messages can be redelivered
	 ***************************************/
	protected void recover () { // recover the log and indicate that messages need to be recovered
		// pending is kept on purpose. Messages fetched again while recovering are found there and
		// flagged as redelivered.
		recover[0] = true;
		rec = 1;
	} // end recover

	/***************************************
		This method is used internally to reset IDs to recover so messages can be redelivered
	 ***************************************/
	protected void rollback () { // recover the log and indicate that messages aren't committed
		recover[0] = true; // this indicates that messages are to be recovered
		{
			int it = 1;
			rec = it;
		} //
	} // end rollback

	/***************************************
		This method indicates whether this receiver is listening to messages
	 ***************************************/
	public void setListening (boolean listening) {
		this.listening = listening;
	} // END setListening

	/***************************************
	 	This method invokes the session's lock method
	 ***************************************/
	public void lock () throws TransactionInProgressException { // invoke the lock method on the session (throw the returned exception)
		if (ts != null) ts.lock();
	} // END lock

	/***************************************
	 	This method invokes the session's unlock method
	 ***************************************/
	public void unlock () { // invoke the unlock method on the session
		if (ts != null) ts.unlock(); 
	} // END unlock

	/*************************************** 
		This methods returns whether async listener continues to work
	 ***************************************/
	public boolean listen () { // check whether the flag controlling the asynchronous listener thread is true
		return goOn;
	} // END listen

	/*************************************** 
	 	This methods terminates the async listener thread
	 ***************************************/
	public void stopT () { // stop the running Thread by setting the goOn variable to FALSE
		goOn = false;
		this.goOn = goOn;
	} // END stopT

	/***************************************
	 	This methods sets the receiver's Message listener (asynchronous)
	 ***************************************/
	public void setMessageListener (MessageListener listener) throws JMSException {
		checkClosed(); // check to see whether the receiver has been used after closing the session
		ml[0] = listener; // set the listener
		// The running thread is stopped and joined before a new one is made, so at most one
		// listener thread belongs to this receiver. The new one starts with goOn set again.
		if (listening) { // if the thread is listening 
			goOn = false; // stop this asynch thread
			try {
				thread.interrupt();
			} // end try
			catch (Throwable rr) {
				rr = null;
			} // end catch
			try {
				thread.join(); // wait for the thread to die.
			} // end try
			catch (Throwable rr) {
				rr = null;
			} // end catch
			setListening( false ); // indicate that the thread's dead
		} // end if
		if (!listening) { // if the thread isn't listening
			goOn = true; // let the new thread run
			thread = new cyThread() {
		// This is the thread this receiver will create.
		// It pulls messages from the queue and dispatches them to the receiver's and the session's listeners.
		
		/***************************************
		   Thread's main body
		 ***************************************/
		public void run () { // this is where the asynch listener will be
			try {
				// The thread uses its own Encryption instance, not the shared static one.
				Encryption en = new Encryption();
				int ID = 1;
				int aID = 1;
				while (listen()) { // while asynch listening hasn't been stopped
					// Any lock from the previous pass is released before waiting. Otherwise a
					// stopped connection would keep the session locked.
					unlock(); // unlock this receiver in case its stopped
					// With neither the receiver nor the session having a listener, there is
					// nothing to deliver to, so the thread ends.
					if (ml[0] == null && ml[1] == null) { // if this receiver has no listener when this thread is registered, the thread must stop.
						setListening( false );
						break;
					} // END if no listener
					// Polls every 600 ms until the connection restarts or the thread is told to
					// stop.
					while (stopped() && listen()) { // while the connection is stopped	
						setListening( true );
						try {
							Thread.sleep( 600 ); // don't hog the CPU, cut off
						} // end try
						catch (Throwable rr) {
							rr = null;
						} // end catch
					} // end while
					while (doRun() == false && listen()) { // while the session isn't running	
						setListening( true );
						try {
							Thread.sleep( 600 ); // don't hog the CPU, cut off
						} // end try
						catch (Throwable rr) {
							rr = null;
						} // end catch
					} // end while
					// The session lock stays held while messages are fetched and delivered. It is
					// released only when the thread leaves through one of its exit paths.
					lock(); // lock this receiver
					while (!stopped() && listen()) { // if the connection is running
						setListening( true ); // set to true
						// If there has been recovery then message reception must start from the beginning, once
						if (recover[0] && ID == aID) ID = 1;
						// When nothing is pending, fetching starts again from position 1 and any
						// recovery is over.
						if (pending.size() == 0) { // if all messages have been acknowledged
							ID = 1; // 
							aID = 1; // reset recover ID
							recover[0] = false; // no more recover is needed
						} // end if	
						try {
							if (ml[0] == null && ml[1] == null) { // if this receiver has no listener when this thread is registered, the thread must stop.
								unlock(); // unlock this object
								setListening( false );
								stopT(); // make sure the thread stops
								break; // stop this process
							} // end if
							// Fetches the message at position ID from this mailbox. A null result
							// just means nothing is there yet.
							Message m = ((cyObject) data[6]).getNextMessage( en.encrypt( data[0] + "" ), en.encrypt( data[1] + "" ), en.encrypt( data[2] + "" ), en.encrypt( data[3] + "" ), en.encrypt( data[4] + "" ), en.encrypt( data[5] + "" ), en.encrypt( "" + ID ) );
							if (m != null) { // if you still receive messages
								// Check to see if this receiver was created with a NoLocal flag.
								// If this receiver was created with a NoLocal flag and the sender and receiver UserIDs are identical
								// then the message shouldn't be delivered.
								boolean se = false;
								// For NoLocal, the sender's JMSXUserID is compared with this
								// receiver's user ID in data[7]. If the comparison fails, the
								// message counts as coming from someone else.
								if (m instanceof cyMessage) { // if this message has a UserID header
									try {
										if (data[7].equals( ((cyMessage) m).getJMSXUserID() )) se = true; // get JMSSenderID
									} // end try
									catch (Throwable t) {
										// the above string comparison failed so se = false
									} // end catch
								} // end if
								// This is the TRUE variable defining whether the message needs to be delivered
								boolean dl = true;
								if (getNoLocal()) {
									dl = true;
									if (se) {
										dl = false; // if this is a dealbreaker then the message SHOULD NOT be delivered
									} // end if
								} // end if	
								// ID moves forward past delivered and skipped local messages alike,
								// and both wait in pending for acknowledgement.
								if (dl) { // if you need to deliver this message
									ID++;
									// A message ID that is already pending means this is a second
									// delivery after recover or rollback. It is flagged, not added
									// again.
									if (pending.containsKey( m.getJMSMessageID() )) { // if this message has already been sent
										m.setJMSRedelivered( true ); // the client called recover () so this message has been redelivered
									} // end if
									else { // if this message is deliverable
										mpending( m.getJMSMessageID(), data[4].toString() ); // add this message ID to this receiver's Hashtable
										m.setJMSRedelivered( false ); // set it as unredelivered
									} // end else
									if(m instanceof cyMessage){ // if this is a CALMETIA message
										((cyMessage)m).setAcknowledge( (cyQueueSession) data[8] ); // send it an appropriate Acknowledge method
									} // end if
									int ic = 0;
									int c = 0;
									// Up to 5 tries, 500 ms apart. If the listener throws every
									// time, that is 5 calls and about 2.5 s of sleeping. The
									// message is then treated as handled anyway and goes on to the
									// session listener and acknowledgement.
									while (ic == 0 && c < 5) { // if the notify thread hasn't completed
										try {
											if(m instanceof cyMessage){ // if this is a CALMETIA message
												((cyMessage)m).setJMSXRcvTimestamp( new Date().getTime() ); // get date stamp
											} // end if
											if (ml[0] != null) ml[0].onMessage( m ); // notify this consumer
											ic = 1;
										} // end try
										catch (Throwable n) {
											ic = 0; // momentary receiver problem so try again
											n = null; // release this object
											c++; // don't try more than 5 times...
											try {
												Thread.sleep( 500 );
											} // end try
											catch (Throwable m1) {
												m1 = null;
											} // end catch
										} // end catch
									} // end while
									int idc = 0;
									int cc = 0;
									while (idc == 0 && cc < 5) { // if the notify thread hasn't completed
										try {
											if(m instanceof cyMessage){ // if this is a CALMETIA message
												((cyMessage)m).setJMSXRcvTimestamp( new Date().getTime() ); // get date stamp
											} // end if
											// The session listener gets the same message after
											// this receiver's listener, with the same 5-try limit.
											if (ml[1] != null) ml[1].onMessage( m ); // notify the session (since message may be delivered to other consumers also)
											idc = 1; // this will allow execution to continue
										} // end try
										catch (Throwable n) {
											idc = 0; // momentary receiver problem so try again
											n = null; // release this object
											cc++; // don't try more than 5 times...
											try {
												Thread.sleep( 500 );
											} // end try
											catch (Throwable m1) {
												m1 = null;
											} // end catch
										} // end catch
									} // end while
									try {
										// Only cyMessage instances are acknowledged automatically,
										// and only in AUTO or DUPS_OK mode. Other messages stay
										// pending until commit.
										if (acks[0] == Session.AUTO_ACKNOWLEDGE || acks[0] == Session.DUPS_OK_ACKNOWLEDGE) if(m instanceof cyMessage) m.acknowledge(); // acknowledge the message
									} // end if
									catch (Throwable s) {
										s = null; // release
									} // end catch
									// Recovery ends once ID comes back to aID, the position
									// reached before recovery started.
									if (recover[0] & ID == aID) { // if the current ID is the same as the ID from which recover was called
										recover[0] = false; // stop recovery so when all messages have been acknowledged, you can start a new session
									} // end if
									// Outside recovery, aID follows ID, so it always marks the
									// furthest position delivered.
									if(!recover[0]) aID = ID; // if recover[0] is FALSE then the acknowledge ID comes after the receive ID.
								} // end if
								else { ID++; mpending( m.getJMSMessageID(), data[4].toString() ); if(!recover[0]) aID = ID; } // a skipped local message is acknowledged with the others
							} // end if
							try {
								// Pauses 500 ms after every pass, even when a message arrived.
								// That limits delivery to about two messages per second per
								// receiver.
								Thread.sleep( 500 ); // don't hog the CPU, cut off
							} // end try
							catch (Throwable rr) {
								rr = null;
							} // end catch
						} // end try
						catch (Exception s) {
							// Something must be wrong with the Session.
							// It either closed or was invalidated.
							// Stop the thread gracefully.
							setListening( false ); // stop the thread
							// A TransactionInProgressException is treated as coming from lock(),
							// so no unlock is done for it.
							if (!(s instanceof TransactionInProgressException)) unlock(); // unlock this receiver
							try {
								eThrow( s ); // notify the Session
							}  // end try
							catch (Throwable q) {
							  // ignored
							} // end catch
							stopT(); // check this
							setListening( false ); // stop the thread							
							break; // stop this listening
						} // end catch
					} // end while not running				
				} // end while
				// Normal exit releases the session lock that was taken for the last pass.
				setListening( false ); // si stop
				unlock(); // unlock this receiver
				Object m = null;
			} // end try
			catch (Exception se) { // this will thrown by the eThrow method when an exception is thrown
				setListening( false ); // indicate that the thread's dead
				if (!(se instanceof TransactionInProgressException)) unlock(); // unlock this receiver
				try {
					eThrow( se ); // throw the rethrown exception
				} // end try
				catch (Throwable q) {
					// ignored
				} // end catch
			} // end catch
			setListening( false ); // indicate that the thread's dead
		} // end run
	}; // end thread
			try {
				thread.start(); // start the thread
				setListening( true ); // indicate that the thread's running
			} // end try
			catch (Throwable m) { // if this failed
				setListening( false ); // set not listening
			} // end catch
		} // end if		
	} // END setMessageListener
	// END methods

	/***************************************
	   Receives the next message, waiting until one is available.
	   This method takes into account pending (unacknowledged) messages.
	 ***************************************/
	public Message receive () throws JMSException {
		checkClosed(); // verify the status of this receiver
		Message m = null;
		// Next position to fetch. Two unacknowledged messages give ID 3, so acknowledged ones are
		// not fetched again.
		int ID = pending.size() + 1; // this is the ID of the next un-acknowledged or yet-to-be-acknowledged message
		// Recovery is over once rec has caught up with sc. For example, with sc at 4 after three
		// receives, recover() sets rec to 1. Three receives then move rec to 4, and the next call
		// switches recovery off.
		if (rec == sc) { // if recovery has caught up
			recover[0] = false; // stop recovery so when all messages have been acknowledged, you can start a new session
		} // end if
		if (recover[0]) ID = rec; // if there has been a recovery, place ID before sc's current value
		try {
			// The lock is held through the whole wait, so a listener thread on the same session
			// cannot fetch meanwhile. Both the normal and the error path unlock.
			lock(); // lock the session in case there's a LIVE async listener
			while (true) {
				// While the connection is stopped nothing is fetched, and this loop keeps sleeping
				// 1 s until it restarts.
				if (!stopped()) { // if the connection is still running
					m = cyO.getNextMessage( en( juser ), en( jpass ), en( user ), en( pass ), en( mailbox ), en( t.getQueueName() ), en( ID + "" ) );
				} // END if	
				if (m != null) break;
				else { // if no messages are available
					try { // sleep for a while
						Thread.sleep( 1000 );
					} // end try
					catch (Throwable r) {
						r = null;
					} // end catch
				} // end else
			} // END while	
			if (m != null) { // if there's a message available
				// Pending is keyed by message ID, so a message fetched twice before
				// acknowledgement is recorded once and flagged as redelivered.
				if (!pending.containsKey( m.getJMSMessageID() )) { // if this is a new message according to the data
					mpending( m.getJMSMessageID(), mailbox ); // add this message ID to this receiver's Hashtable
				} // end if
				else { // if there is a pending message
					m.setJMSRedelivered( true ); // indicate that this message has been redelivered
				} // end else
				if (recover[0]) rec++; // increment rec's pointer
				else sc++; // if there's no recovery, increment the send count
				if(m instanceof cyMessage){ // if this is a CALMETIA message
					try {
						((cyMessage)m).setAcknowledge( ts ); // send it an appropriate Acknowledge method
						((cyMessage)m).setJMSXRcvTimestamp( new Date().getTime() ); // set receive date stamp for this message
						// Acknowledgement failures are ignored, and the message is still returned.
						if (ack == Session.AUTO_ACKNOWLEDGE || ack == Session.DUPS_OK_ACKNOWLEDGE){ // if the session is on auto acknowledge mode
							m.acknowledge(); // acknowledge it
						} // end if
					} // end try													
					catch (Throwable rr) {
						rr = null;
					} // end catch
				} // end if
			} // END if		
			unlock(); // release the session
		} // end try
		catch(Exception s){ // if there's a issue
			if (!(s instanceof TransactionInProgressException)) unlock(); // release the session unless lock() refused it
			eThrow(s); // rethrow on the next level			
		} // end catch
		return m;
	} // END receive
	
	/***************************************
	   Receives the next message, waiting at most timeOut milliseconds.
	   Returns null if no message arrived in time.
	   This method takes into account pending (unacknowledged) messages.
	 ***************************************/
	public Message receive (long timeOut) throws JMSException {		
		checkClosed(); // verify the status of this receiver
		Message m = null;
		int ID = pending.size() + 1; // this is the ID of the next un-acknowledged or yet-to-be-acknowledged message
		if (rec == sc) { // if recovery has caught up
			recover[0] = false; // stop recovery so when all messages have been acknowledged, you can start a new session
		} // end if
		if (recover[0]) ID = rec; // if there has been a recovery, place ID before sc's current value
		try {
			lock(); // lock the session in case there's a LIVE async listener
			// Deadline as an absolute time. timeOut 2000 at time T stops the first check made at
			// or after T+2000. With 700 ms sleeps the wait can run up to about 700 ms over. Zero
			// waits until a message arrives; a negative value ends after one pass.
			long ic = new Date().getTime() + timeOut; // the date until which this receiver will wait for a message.
			while (true) {
				if (!stopped()) { // if the connection is still running		
					m = cyO.getNextMessage( en( juser ), en( jpass ), en( user ), en( pass ), en( mailbox ), en( t.getQueueName() ), en( ID + "" ) );
				} // END if	
				if (m != null || (timeOut != 0 && new Date().getTime() >= ic)) break;
				else { // if no messages are available
					try { // sleep for a while
						Thread.sleep( 700 );
					} // end try
					catch (Throwable r) {
						r = null;
					} // end catch
				} // end else
			} // END while	
			if (m != null) { // if there's a message available
				if (!pending.containsKey( m.getJMSMessageID() )) { // if this is a new message according to the data
					mpending( m.getJMSMessageID(), mailbox ); // add this message ID to this receiver's Hashtable
				} // end if
				else { // if there is a pending message
					m.setJMSRedelivered( true ); // indicate that this message has been redelivered
				} // end else
				if (recover[0]) rec++; // increment rec's pointer
				else sc++; // if there's no recovery, increment the send count
				if(m instanceof cyMessage){ // if this is a CALMETIA message
					try {
						((cyMessage)m).setAcknowledge( ts ); // send it an appropriate Acknowledge method
						((cyMessage)m).setJMSXRcvTimestamp( new Date().getTime() ); // set receive date stamp for this message
						if (ack == Session.AUTO_ACKNOWLEDGE || ack == Session.DUPS_OK_ACKNOWLEDGE){ // if the session is on auto acknowledge mode
							m.acknowledge(); // acknowledge it
						}
					} // end try													
					catch (Throwable rr) {
						rr = null;
					} // end catch
				} // end if
			} // END if
			unlock(); // release the session
		} // end try
		catch(Exception s){ // if there's a issue
			if (!(s instanceof TransactionInProgressException)) unlock(); // release the session unless lock() refused it
			eThrow(s); // rethrow on the next level			
		} // end catch
		return m;
	} // END receive
	
	public Message receiveNoWait () throws JMSException {
		checkClosed(); // verify the status of this receiver
		Message m = null;
		int ID = pending.size() + 1; // this is the ID of the next un-acknowledged or yet-to-be-acknowledged message
		if (rec == sc) { // if recovery has caught up
			recover[0] = false; // stop recovery so when all messages have been acknowledged, you can start a new session
		} // end if
		if (recover[0]) ID = rec; // if there has been a recovery, place ID before sc's current value
		try {
			lock(); // lock the session in case there's a LIVE async listener
			// Makes at most one fetch. While the connection is stopped it returns null without
			// asking the server.
			if (!stopped()) { // if the connection is still running		
				m = cyO.getNextMessage( en( juser ), en( jpass ), en( user ), en( pass ), en( mailbox ), en( t.getQueueName() ), en( ID + "" ) );
			} // END if		
			if (m != null) { // if there's a message available
				if (!pending.containsKey( m.getJMSMessageID() )) { // if this is a new message according to the data
					mpending( m.getJMSMessageID(), mailbox ); // add this message ID to this receiver's Hashtable
				} // end if
				else { // if there is a pending message
					m.setJMSRedelivered( true ); // indicate that this message has been redelivered
				} // end else
				if (recover[0]) rec++; // increment rec's pointer
				else sc++; // if there's no recovery, increment the send count
				if(m instanceof cyMessage){ // if this is a CALMETIA message
					try {
						((cyMessage)m).setAcknowledge( ts ); // send it an appropriate Acknowledge method
						((cyMessage)m).setJMSXRcvTimestamp( new Date().getTime() ); // set receive date stamp for this message
						if (ack == Session.AUTO_ACKNOWLEDGE || ack == Session.DUPS_OK_ACKNOWLEDGE){ // if the session is on auto acknowledge mode
							m.acknowledge(); // acknowledge it
						}
					} // end try													
					catch (Throwable rr) {
						rr = null;
					} // end catch
				} // end if
			} // END if
			unlock(); // release the session
		} // end try
		catch(Exception s){ // if there's a issue
			if (!(s instanceof TransactionInProgressException)) unlock(); // release the session unless lock() refused it
			eThrow(s); // rethrow on the next level			
		} // end catch
		return m;
	} // END receiveNoWait 
	
	/**
	 * Every value sent to cyO passes through the shared static Encryption.
	 */
	private String en (String val) {
		return en.encrypt( val );
	} // END en
	
	/***************************************
	   Internal Exception throwing method.
	   Hands the exception to the session if there is one.
	 ***************************************/
	public void eThrow (Exception je) throws JMSException {
		// With a session, the session decides what to do with the error. Without one,
		// JMSExceptions are rethrown as they are, and anything else is wrapped in this receiver's
		// single je instance. That instance's linked exception is overwritten on each call.
		if (ts != null) ts.eThrow( je ); // give it to the session
		else { // if there is no session
			if (je instanceof JMSException) throw (JMSException)je;
			else {
				this.je.setLinkedException( je );
				throw this.je;
			} // end else
		} // end else	
	} // END eThrow
	
	/***************************************
	   Throws if this receiver or its session is closed or not initialized
	 ***************************************/
	protected void checkClosed () throws JMSException {
		// The session is checked first, so a closed session is reported ahead of this receiver's
		// own state.
		if (ts != null) { // if there's a session
			ts.checkClosed(); // ask the session
		} // end if
		if (closed) { // if this receiver is closed
			eThrow( new javax.jms.IllegalStateException( "Error: A JMS publishing method was called on a CLOSED Queue Receiver." ) );
		} // end if
		if (ts == null) { // if there's a NULL session
			eThrow( new javax.jms.IllegalStateException( "Error: This Queue Receiver has not be correctly initialized. Please make sure you have called QueueSession.createReceiver() properly." ) );		
		} // end if
	} // END checkClosed
} // end class cyQueueReceiver
