package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import javax.jms.DeliveryMode;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.TemporaryQueue;
import javax.jms.TransactionInProgressException;

/**
 * A class that implements the JMS QueueSender Interface. <br>
 * This interface is used to send messages to a Queue at runtime. <br>
 *
 * <p>
 * Using the cyQueueSender you can send messages to a <b>Queue</b> (PTP).
 * </p>
 *
 * @see javax.jms.QueueSession
 * @see javax.jms.Queue
 * @see javax.jms.QueueSender
 * @see javax.jms.Message
 */
public final class cyQueueSender implements QueueSender, Serializable {

  // the Queue the Sender is tied to
  private Queue t = null;

  // QueueSession that created the QueueSender
  private cyQueueSession ts = null;

  // cyBase Implementation this QueueSender uses
  protected cyObject cyO = null;

  // is this sender part of a transaction?
  protected boolean transacted = false;

  // what is the auto-acknowledge mode
  protected int ack = 1;

  // JMS Exception object to throw
  protected JMSException je = new JMSException("A messaging error occurred: ");

  // is this QueueSender closed?
  boolean closed = false;

  // UserID assigned to the message by the session that created the sender
  protected String userID = null;

  // AppID assigned to the message by the session that created the sender
  protected String appID = null;

  // password & username to connect to cybase
  protected String user = "";
  /**
   * Both default to empty and are overwritten from the session in the constructor; close sets them
   * to null.
   */
  protected String pass = "";

  // username & password to login with
  // to connect the JMS product.
  protected String juser = "";
  protected String jpass = "";

  // deliverymode
  protected int mode = DeliveryMode.PERSISTENT;

  // priority that gets set
  protected int priority = 4;

  // time-to-live that gets set
  protected long life = 0;

  // if transactions are in place, we record the messages
  // so that when the sender commits we can send them all in one shot
  protected Vector holder = null;

  // Encryption Object Reference
  protected static Encryption en = new Encryption();

  // indicates whether this sender is in the middle of a Transaction
  protected boolean lockCalled = false;

  /**
   * Constructs a cyQueueSender and specifies its Session and Queue.
   * <br>
   * This lets client send messages to a specified Queue. <br>
   *
   * @param parent The cyQueueSession that created this QueueSender. <br>
   * @param queue The cyQueue Object that contains the target Queue info. <br>
   *
   * @see javax.jms.JMSException
   */
  public cyQueueSender( cyQueueSession parent, Queue queue ) throws JMSException {
    // parent must not be null, since it is dereferenced below. Every setting is read from it once
    // here, so later reassignment of the session's fields does not reach this sender.
    this.ts = parent;
    // set the queue
    this.t = queue;
    // set the cyBase implementation
    this.cyO = this.ts.cyO;
    // is this QueueSender part of a transaction?
    this.transacted = this.ts.transacted;
    // what is the acknowledge behavior
    this.ack = this.ts.ack;
    // cyMessage info field values -- some come from the session
    this.userID = this.ts.userID;
    // cyMesssage appID
    this.appID = this.ts.appID;
    // sets the server info
    this.user = this.ts.user;
    this.pass = this.ts.pass;
    // sets the JMS userName & password
    this.juser = this.ts.juser;
    this.jpass = this.ts.jpass;
    // check if QueueSession is closed
    checkClosed();
    // check that topic exists before send
    try {
      // A destination counts as existing if cyO knows its name under either the "temp" or the
      // "queue" kind. Every argument, including the kind and the name, goes through en() before
      // reaching cyO.
      if( !(cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("temp"), en(this.t.getQueueName())) ||
            cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("queue"), en(this.t.getQueueName())) )
      ) {
        // This throw is inside the try, so it is caught below and routed through eThrow like any
        // failure from cyO.
        throw new InvalidDestinationException("Error: The specified destination does not exist.");
      }
    }
    catch( Exception e ) {
      // Failures of the existence check reach the caller through the session's eThrow.
      eThrow(e);
    }
    // initialize the Message Holding table (for sending in a TX)
    if( this.transacted ) {
      // The holder exists only for a transacted sender, and send and commit touch it only in that
      // case.
      holder = new Vector();
    }
  } /*===== END CONSTRUCTOR = cyQueueSender(cyQueueSession ts,Queue queue) =====*/


  /**
   * Returns the target Queue for this QueueSender. <br>
   *
   * <p>
   * <b>Returns:</b> <br>
   * Target Queue Object for this QueueSender. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public Queue getQueue() throws JMSException {
    // check closed state
    checkClosed();
    // return the value
    return this.t;
  } /*===== END Queue getQueue() =====*/



  /**
   * Returns the MessageDeliveryMode for this QueueSender. <br>
   *
   * <p>
   * <b>Returns:</b> <br>
   * MessageDeliveyMode for Messages sent by this QueueSender. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public int getDeliveryMode() throws JMSException {
    // check closed state
    checkClosed();
    // return the value
    return this.mode;
  } /*===== END int getDeliveryMode() =====*/

  /**
   * Sets the MessageDeliveryMode for this QueueSender. <br>
   * Generally this is DeliveryMode.PERSISTENT or <br>
   * DeliveryMode.NON_PERSISTENT. <br>
   * <p>
   * <b>Parameters:</b> <br>
   * deliverymode Delivery mode to use with this QueueSender. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public void setDeliveryMode( int deliveryMode ) throws JMSException {
    // check closed state
    checkClosed();
    // set the value localy
    this.mode = deliveryMode;
  } /*===== END void setDeliveryMode(int deliveryMode) =====*/


  /**
   * Returns true or false as to whether the this QueueSender is not including
   * the MessageID's in any Message it sends.
   *
   * <p>
   * <b>Returns:</b> <br>
   * False always. QueueSender must store MessageID in Messages for cyJMS. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public boolean getDisableMessageID() throws JMSException {
    // check closed state
    checkClosed();
    // return the value
    return false;
  } /*===== END boolean getDisableMessageID() =====*/

  /**
   * Indicates to this QueueSender that it will not be including the MessageID's
   * when it sends Messages. <br>
   * This is ignored as this method invalidates JMS behaviors. <br>
   *
   * <p>
   * <b>Parameters:</b> <br>
   * Disable MessageID's? <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public void setDisableMessageID( boolean flag ) throws JMSException {
    // check closed state
    checkClosed();
  } /*===== END void setDisableMessageID(boolean flag) =====*/


  /**
   * Returns true or false as to whether the this QueueSender is not including
   * the MessageTimestamp in any Message it sends.
   *
   * <p>
   * <b>Returns:</b> <br>
   * False always. QueueSender must store MessageTimestamp in Messages for cyJMS. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public boolean getDisableMessageTimestamp() throws JMSException {
    // check closed state
    checkClosed();
    // return the value
    return false;
  } /*===== END boolean getDisableMessageTimestamp() =====*/

  /**
   * Indicates to this QueueSender that it will not be including the <br>
   * MessagaeTimestamp when it sends Messages. <br>
   * This is ignored as this method invalidates JMS behaviors. <br>
   *
   * <p>
   * <b>Parameters:</b> <br>
   * Disable MessageTimestamp? <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public void setDisableMessageTimestamp( boolean flag ) throws JMSException {
    // check closed state
    checkClosed();
  } /*===== END void setDisableMessageTimestamp(boolean flag) =====*/


  /**
   * Returns the Priority of Messages set by this QueueSender. <br>
   *
   * <p>
   * <b>Returns:</b> <br>
   * Priority set by this QueueSender. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public int getPriority() throws JMSException {
    // check closed state
    checkClosed();
    // return the value
    return this.priority;
  } /*===== END int getPriority() =====*/

  /**
   * Sets the Priority with which this QueueSender will send Messages. <br>
   * <p>
   * <b>Parameters:</b> <br>
   * priority The priority with which this QueueSender sends Messages. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public void setPriority( int priority ) throws JMSException {
  // check closed state
  checkClosed();
  // set the value localy
  this.priority = priority;
  } /*===== END void setPriority(int priority) =====*/


  /**
   * Gets the Time-To-Live this QueueSender sets on the Messages it sends. <br>
   *
   * <p>
   * <b>Returns:</b> <br>
   * Time-To-Live with which this QueueSender sends Messages. <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public long getTimeToLive() throws JMSException {
    // check closed state
    checkClosed();
    // return the value
    return this.life;
  } /*===== END long getTimeToLive() =====*/

  /**
   * Sets the Time-To-Live this QueueSender uses with Message it sends.
   * <p>
   * <b>Parameters:</b> <br>
   * time-to-live Message Time-To-Live <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public void setTimeToLive( long timeToLive ) throws JMSException {
    // check closed state
    checkClosed();
    // set the value localy
    this.life = timeToLive;
  } /*===== END void setTimeToLive(long timeToLive) =====*/

  /**
   * Closes the QueueSender and all its local variables.
   * Leaves the instance pointing to NULL for the
   * garbage collector to take and reclaim the resources.
   *
   * <p>
   * <b>Throws:</b> <br>
   * JMSException <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  public void close() throws JMSException {
    // close if necessary
    if( !closed ) {
      // unlock & close (ROLLBACK & TERMINATE) pending (uncommitted) Messages Sends
      try {
        // Closing a transacted sender discards its uncommitted sends rather than publishing them;
        // any error here is swallowed so close always completes.
        if( transacted ) { rollback(); }
      }
      catch( Throwable t ){  }
      // set locals to point to null
      t = null;
      // All later calls depend on checkClosed throwing before these nulled fields are touched.
      ts = null;
      cyO = null;
      userID = null;
      appID = null;
      user = null;
      pass = null;
      juser = null;
      jpass = null;
      // clear the holder
      try { holder.clear(); }
      catch( Throwable t ){ }
      // The try above is needed because holder is null for a non-transacted sender.
      holder = null;
      // Set after cleanup; the guard at the top makes a second close a no-op.
      closed = true;
      // request GC
      Runtime.getRuntime().gc();
    }
  } /*===== END void close() =====*/


  /**
   * Sends a message to the Queue of this QueueSender, using its default
   * delivery mode, priority, and time-to-live. <br>
   * <p>
   * <b>Parameters:</b> <br>
   * message Message to be sent. <br>
   * </p>
   *
   * @see javax.jms.Message
   * @see javax.jms.JMSException
   * @see javax.jms.InvalidDestinationException
   */
  public void send( Message message ) throws JMSException, InvalidDestinationException {
    // check closed state
    checkClosed();
    // throw an exception if the message is not set properly
    if( t == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a NULL Queue.") );
    }
    // check queue name not null
    if( t.getQueueName() == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a Queue with a NULL Queue name.") );
    }
    // check that topic exists before send
    try {
      if( !(cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("temp"), en(this.t.getQueueName())) ||
            cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("queue"), en(this.t.getQueueName())) )
      ) {
        throw new InvalidDestinationException("Error: The specified destination does not exist.");
      }
    }
    catch( Exception e ) {
      // Lookup failures and a missing destination both surface through eThrow.
      eThrow(e);
    }
    // send the message
    try {
      // lock the QueueSession
      lock();
      // set the timestamp & life
      message.setJMSTimestamp(new Date().getTime());
      // set expiration: the send time plus the time to live, or 0 (never)
      message.setJMSExpiration( this.life == 0 ? 0 : message.getJMSTimestamp() + this.life );
      // set priority
      if( message.getJMSPriority() < this.priority ) {
        message.setJMSPriority( this.priority );
      }
      // set deliveryMode
      if( message.getJMSDeliveryMode() != this.mode ) {
        message.setJMSDeliveryMode( this.mode );
      }
      // set Destination
      message.setJMSDestination( this.t );
      // set reply to
      if( message.getJMSReplyTo() == null ) { message.setJMSReplyTo( t ); }
      // set the cymessage info
      if( message instanceof cyMessage ) {
        ((cyMessage)message).setJMSXAppID( this.appID );
        ((cyMessage)message).setJMSXUserID( this.userID );
      }
      // The storage kind handed to cyO is "temp" for a cyQueue flagged temporary or for any other
      // TemporaryQueue, and "queue" otherwise. A cyQueue is judged only by its flag, even if it
      // also implements TemporaryQueue.
      String dur = "queue";
      if( t instanceof cyQueue ) { if( ((cyQueue)t).getTemp() ) { dur = "temp"; } }
      else if( t instanceof TemporaryQueue ) {dur = "temp"; }
      // A non-transacted send publishes at once; a transacted one is held until commit, rollback
      // or the size flush below.
      if( !transacted ) {
        // publish it
        cyO.publishMessage(en(this.juser),en(this.jpass),en(this.user),en(this.pass), en(dur), en(t.getQueueName()), message);

      } else {
        // save the message in the holder
        holder.addElement(new Object[] {message, dur});
        // checkpoint commit
        if( holder.size()> 15 ) {
          // commit all
          commit();
        }
      }
    }
    catch( Exception e ) {
      // Any failure after lock(), including from the message setters or publishMessage, leaves the
      // session lock held; only commit or rollback release it.
      eThrow(e);
    }
  } /*===== END void send(Message message) =====*/


  /**
   * Send a message to a specified Queue.
   *
   * <p>
   * <b>Parameters:</b> <br>
   * queue
   * message Message to be sent. <br>
   * </p>
   *
   * @see javax.jms.Message
   * @see javax.jms.JMSException
   * @see javax.jms.InvalidDestinationException
   */
  public void send( Queue queue, Message message ) throws JMSException, InvalidDestinationException {
    // check closed state
    checkClosed();
    // throw an exception if the message is not set properly
    if( queue == null ) {
      // This overload checks, targets and sets reply-to from the given queue, not the sender's
      // own.
      eThrow( new InvalidDestinationException("Error: Cannot publish to a NULL Queue.") );
    }
    // check queue name not null
    if( queue.getQueueName() == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a Queue with a NULL Queue name.") );
    }
    // check that topic exists before send
    try {
      // Same two-kind existence check, made against the given queue's name.
      if( !(cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("temp"), en(queue.getQueueName())) ||
            cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("queue"), en(queue.getQueueName())) )
      ) {
        throw new InvalidDestinationException("Error: The specified destination does not exist.");
      }
    }
    catch( Exception e ) {
      eThrow(e);
    }
    // send the message
    try {
      // lock the QueueSession
      lock();
      // set the timestamp & life
      message.setJMSTimestamp(new Date().getTime());
      // set expiration: the send time plus the time to live, or 0 (never)
      message.setJMSExpiration( this.life == 0 ? 0 : message.getJMSTimestamp() + this.life );
      // set priority
      if( message.getJMSPriority() < this.priority ) {
        message.setJMSPriority( this.priority );
      }
      // set deliveryMode
      if( message.getJMSDeliveryMode() != this.mode ) {
        message.setJMSDeliveryMode( this.mode );
      }
      // set Destination
      message.setJMSDestination(queue);
      // set reply to
      if( message.getJMSReplyTo() == null ) { message.setJMSReplyTo( queue ); }
      // set the cymessage info
      if( message instanceof cyMessage ) {
        ((cyMessage)message).setJMSXAppID( this.appID );
        ((cyMessage)message).setJMSXUserID( this.userID );
      }
      String dur = "queue";
      // The kind is derived from the given queue, not the sender's own.
      if( queue instanceof cyQueue ) { if( ((cyQueue)queue).getTemp() ) { dur = "temp"; } }
      else if( queue instanceof TemporaryQueue ) {dur = "temp"; }
      if( !transacted ) {
        // publish it
        cyO.publishMessage(en(this.juser),en(this.jpass),en(this.user),en(this.pass), en(dur), en(queue.getQueueName()), message);
      } else {
        // save the message into the holder
        holder.addElement(new Object[] {message, dur});
        // checkpoint commit
        if( holder.size()> 15 ) {
          // commit all
          commit();
        }
      }
    }
    catch( Exception e ) {
      eThrow(e);
    }
  } /*===== END void send(Queue queue, Message message) =====*/


  /**
   * Sends a message to a Queue, specifying the delivery mode, priority, and
   * time-to-live. <br>
   *
   * <p>
   * <b>Parameters:</b> <br>
   * message Message to be sent. <br>
   * deliveryMode Delivery mode to be used. <br>
   * priority Priority for this message. <br>
   * timeToLive Time-to-live for this message. <br>
   * </p>
   *
   * @see javax.jms.Message
   * @see javax.jms.JMSException
   * @see javax.jms.InvalidDestinationException
   */
  public void send( Message message, int deliveryMode, int priority, long timeToLive ) throws JMSException, InvalidDestinationException {
    // check closed state
    checkClosed();
    // throw an exception if the message is not set properly
    if( t == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a NULL Queue.") );
    }
    // check queue name not null
    if( t.getQueueName() == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a Queue with a NULL Queue name.") );
    }
    // check that topic exists before send
    try {
      // Unlike send(Message), this overload writes the given mode, priority and time-to-live
      // unconditionally below, so a lower priority or a zero time-to-live replaces the message's
      // own value.
      if( !(cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("temp"), en(this.t.getQueueName())) ||
            cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("queue"), en(this.t.getQueueName())) )
      ) {
        throw new InvalidDestinationException("Error: The specified destination does not exist.");
      }
    }
    catch( Exception e ) {
      eThrow(e);
    }
    // send the message
    try {
      // lock the QueueSession
      lock();
      // set the timestamp & life
      message.setJMSTimestamp(new Date().getTime());
      // set expiration: the send time plus the time to live, or 0 (never)
      message.setJMSExpiration( timeToLive == 0 ? 0 : message.getJMSTimestamp() + timeToLive );
      // set deliveryMode
      message.setJMSDeliveryMode( deliveryMode );
      // set priority
      message.setJMSPriority( priority );
      // set Destination
      message.setJMSDestination( this.t );
      // set reply to
      if( message.getJMSReplyTo() == null ) { message.setJMSReplyTo( t ); }
      // set the cymessage info
      if( message instanceof cyMessage ) {
        ((cyMessage)message).setJMSXAppID( this.appID );
        ((cyMessage)message).setJMSXUserID( this.userID );
      }
      String dur = "queue";
      if( t instanceof cyQueue ) { if( ((cyQueue)t).getTemp() ) { dur = "temp"; } }
      else if( t instanceof TemporaryQueue ) {dur = "temp"; }
      if( !transacted ) {
        // publish it
        cyO.publishMessage(en(this.juser),en(this.jpass),en(this.user),en(this.pass), en(dur), en(t.getQueueName()), message);
      } else {
        // save the message into the holder
        holder.addElement(new Object[] {message, dur});
        // checkpoint commit
        if( holder.size()> 15 ) {
          // commit all
          commit();
        }
      }
    }
    catch( Exception e ) {
      eThrow(e);
    }
  } /*===== END void send(Message message,int deliveryMode,int priority,long timeToLive) =====*/


  /**
   * Sends a message to a specified Queue, specifying the delivery mode,
   * priority, and time-to-live. <br>
   *
   * <p>
   * <b>Parameters:</b> <br>
   * queue Queue to send the message to. <br>
   * message Message to be sent. <br>
   * deliveryMode Delivery mode to be used. <br>
   * priority Priority for this message. <br>
   * timeToLive Time-to-live for this message. <br>
   * </p>
   * @see javax.jms.Message
   * @see javax.jms.JMSException
   * @see javax.jms.InvalidDestinationException
   */
  public void send( Queue queue, Message message, int deliveryMode, int priority, long timeToLive ) throws JMSException, InvalidDestinationException {
    // check closed state
    checkClosed();
    // throw an exception if the message is not set properly
    if( queue == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a NULL Queue.") );
    }
    // check queue name not null
    if( queue.getQueueName() == null ) {
      eThrow( new InvalidDestinationException("Error: Cannot publish to a Queue with a NULL Queue name.") );
    }
    // check that topic exists before send
    try {
      // Same two-kind existence check against the given queue; the mode, priority and time-to-live
      // below replace the message's values outright.
      if( !(cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("temp"), en(queue.getQueueName())) ||
            cyO.topicExists( en(this.juser), en(this.jpass),en(this.user), en(this.pass), en("queue"), en(queue.getQueueName())) )
      ) {
        throw new InvalidDestinationException("Error: The specified destination does not exist.");
      }
    }
    catch( Exception e ) {
      eThrow(e);
    }
    // send the message
    try {
      // lock the QueueSession
      lock();
      // set the timestamp & life
      message.setJMSTimestamp(new Date().getTime());
      // set expiration: the send time plus the time to live, or 0 (never)
      message.setJMSExpiration( timeToLive == 0 ? 0 : message.getJMSTimestamp() + timeToLive );
      // set deliveryMode
      message.setJMSDeliveryMode( deliveryMode );
      // set priority
      message.setJMSPriority( priority );
      // set Destination
      message.setJMSDestination( queue );
      // set reply to
      if( message.getJMSReplyTo() == null ) { message.setJMSReplyTo( queue ); }
      // set the cymessage info
      if( message instanceof cyMessage ) {
        ((cyMessage)message).setJMSXAppID( this.appID );
        ((cyMessage)message).setJMSXUserID( this.userID );
      }
      String dur = "queue";
      // The kind is derived from the given queue, not the sender's own.
      if( queue instanceof cyQueue ) { if( ((cyQueue)queue).getTemp() ) { dur = "temp"; } }
      else if( queue instanceof TemporaryQueue ) {dur = "temp"; }
      if( !transacted ) {
        // publish it
        cyO.publishMessage(en(this.juser),en(this.jpass),en(this.user),en(this.pass), en(dur), en(queue.getQueueName()), message);
      } else {
        // save the message into the holder
        holder.addElement(new Object[] {message, dur});
        // checkpoint commit
        if( holder.size()> 15 ) {
          // commit all
          commit();
        }
      }
    }
    catch( Exception e ) {
      eThrow(e);
    }
  } /*===== END void send(Queue queue,Message message,int deliveryMode,int priority,long timeToLive) =====*/


  /**
   * Encrypts the String passed to it with the shared Encryption object.
   */
  protected String en( String text ) {
    // try & encrypt now
    return en.encrypt(text);
  }


  /**
   * method to coordinate with other QueueSenders  or TopicPublishers  that may
   * be in transactions. <br>
   * called by the <b>send()</b> methods. <br>
   * <p>
   * <b>Throws:</b> <br>
   * TransactionInProgressException If another QueueSender or <br>
   * TopicPublisher is in a transaction. <br>
   * </p>
   */
  public void lock() throws TransactionInProgressException {
    // check first
    if( !lockCalled ) {
      // lockCalled makes the session lock be requested once per span; ts.lock may throw
      // TransactionInProgressException when another sender or publisher holds it. The flag is
      // cleared only by unlock, which commit and rollback call.
      if( ts != null ) { ts.lock(); }
      // Marked before any message is changed, so repeated sends in one transaction do not ask the
      // session again.
      lockCalled = true;
    }
  }

  /**
   * informs the Session that we are done with the changes. <br>
   */
  public void unlock() {
    // tell the session to release the lock
    if( ts != null) { ts.unlock(); }
    // The session is told to unlock even if this sender never locked; rollback checks lockCalled
    // before calling this.
    lockCalled = false;
  }


  /**
   * COMMIT all pending Message Sends. <b>NOT JMS COMPLIANT - USE WITH CARE</b><br>
   * To be called from within a Session commit() call. <br>
   *
   */
  protected void commit() throws JMSException {
    // check closed state
    if( !closed ) {
      // Does nothing on a closed or non-transacted sender.
      if( transacted ) {
        // On any failure the lock is still released, and the messages not yet published remain in
        // the holder.
        try {
          // to hold iteration parts
          Message msg = null;
          String dur = "queue";
          Queue tar = null;
          // commit all, in the order sent
          // Each message is removed right after it is published, so if publishMessage fails
          // partway, the ones already sent are not sent again at the next commit and the rest stay
          // held. Each goes to the queue stored as its JMSDestination before it was held.
          while( holder.size() > 0 ) {
            // get the message
            msg = (Message)((Object[])holder.firstElement())[0];
            // get the duration
            dur = ((Object[])holder.firstElement())[1].toString();
            // get the destination queue from the message
            tar = (Queue)msg.getJMSDestination();
            // now send it
            cyO.publishMessage(en(this.juser),en(this.jpass),en(this.user),en(this.pass),en(dur), en(tar.getQueueName()), msg);
            // remove from the holder to prevent re-sends when next committed
            holder.removeElementAt(0);
          }
          // clear the holder Table
          holder.clear();
          // release the Lock
          unlock();
        }
        catch( Exception e ) {
          // release the Lock
          unlock();
          // throw the exception
          eThrow( e );
        }
      }
    }
  } /*===== END void commit() =====*/


  /**
   * ROLLBACK all pending Message Sends. <b>NOT JMS COMPLIANT - USE WITH CARE</b><br>
   * To be called from within a Session rollback() call. <br>
   *
   */
  protected void rollback() {
    // first unlock -- (release a transaction lock)
    if( lockCalled ) { unlock(); }
    // clear the holder
    if( holder != null ) { holder.clear(); }
  } /*===== END void rollback() =====*/


  /**
   * Passes the exception to the session that created this sender. <br>
   * Without a session, throws it as a JMS Exception, linking it to the <br>
   * shared JMS Exception if it is not one itself. <br>
   * <p>
   * <b>Throws:</b> <br>
   * JMSException <br>
   * </p>
   *
   * @see javax.jms.JMSException
   */
  protected void eThrow( Exception e ) throws JMSException {
    // check first & pass the exception to the session
    if( ts != null ) {
      // Whether the exception propagates is decided by the session's eThrow; callers of this
      // method carry on only if it returns.
      ts.eThrow( e );
    }
    else {
      if( e instanceof JMSException ) {
        // A JMSException passes through unchanged; anything else is wrapped as the linked
        // exception of je.
        throw (JMSException)e;
      }
      else {
        // je is one instance per sender, so each call replaces its linked exception and every such
        // failure carries the same message text.
        je.setLinkedException(e);
        throw je;
      }
    }
  } /*===== END void eThrow(Exception e) =====*/



  /**
   * Check if the QueueSession is closed and throw a IllegalStateException if it
   * is. <br>
   *
   * @see javax.jms.IllegalStateException
   */
  protected void checkClosed() throws JMSException {
    // check if closed.
    if( ts != null ) { ts.checkClosed(); }
    // The session is checked first, so a closed session reports before this sender's own state.
    // After close, ts is null, so only this check runs and the exception is thrown directly rather
    // than through a session.
    if( closed ) {
      eThrow( new javax.jms.IllegalStateException("Error: A JMS publishing method was called on a CLOSED Queue Sender.") );
    }
    // check if not initialized
    if( ts == null ) {
      // Reached only when no session is attached and the sender is not yet marked closed.
      eThrow( new javax.jms.IllegalStateException("Error: This QueueSender has not "+
                                        "be correctly initialized. Please make "+
                                        "sure you have called QueueSession.createSender(Queue q) properly.") );
    }
  } /*===== END void checkClosed() =====*/




  /** JMS 1.1: the queue this sender sends to. */
  public javax.jms.Destination getDestination() throws JMSException {
    return getQueue();
  }

  /** JMS 1.1: the same as send(Queue, Message). */
  public void send( javax.jms.Destination destination, Message message ) throws JMSException {
    send( (Queue)destination, message );
  }

  /** JMS 1.1: the same as send(Queue, Message, int, int, long). */
  public void send( javax.jms.Destination destination, Message message, int deliveryMode, int priority, long timeToLive ) throws JMSException {
    send( (Queue)destination, message, deliveryMode, priority, timeToLive );
  }
} /*=== END CLASS === cyQueueSender implements QueueSender === */
