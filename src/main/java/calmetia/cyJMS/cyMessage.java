package calmetia.cyJMS;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;
import javax.jms.Queue;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;

/** Implementation of the <code>javax.jms.Message</code> interface
  *
  * <P><B>Warning:</B> Message objects are designed to be as light-weight as possible.  They should not be used to store large amounts of data.
  *
  */


public class cyMessage implements Message, Serializable {
  
  //header values
  protected Hashtable props = new Hashtable();
  /**
   * One exception object shared by all property getters; each failure overwrites its linked
   * exception before a new exception is built from its text.
   */
  private JMSException je = new JMSException("A messaging error occurred.");
  /**
   * Must stay one of "normal", "read-only" or "write-only"; checkWrite and checkRead compare
   * against these strings.
   */
  private String type = "normal";
  private String corr = "";
  private Destination dest = null;
  private Destination re_dest = null;
  private boolean redelivered = false;
  /**
   * Empty until setJMSMessageID is called, so toString then ends with a bare colon.
   */
  protected String id = "";
  private int DEFAULT_DELIVERY_MODE = 2; //(persistent)
  private int DEFAULT_PRIORITY = 4; //(Normal)
  private long DEFAULT_TIME_TO_LIVE = 0; //0 means the message does not expire
  /**
   * Milliseconds since the epoch, taken when the message object is created; setJMSTimestamp can
   * replace it.
   */
  private long timestamp = new Date().getTime();
  protected Object body = null;
  //JMSX headers (optional)
  private String gID = null;
  private String gSeq = null;
  private String userID = null;
  private String appID = null;
  private long rtime = 0;
  
  //acknowledgables
  protected cyTopicSession ts = null;
  protected cyQueueSession qs = null;
  
  ////////////////Standard methods

  /** Basic constructor method for cyMessage.  this constructor should not be used directly */
  public cyMessage() throws JMSException {}
  
  
    /** Allows a provider to display the group id in a message */
    public void setJMSXGroupID(String gID) throws JMSException {
      this.gID = gID;
    }
    /** Allows a provider to display the group sequence of a message in a client */
    public void setJMSXGroupSeq(String gSeq) throws JMSException {
      this.gSeq = gSeq;
    }
    /** Allows the provider to set the UserID of a message */
    protected void setJMSXUserID(String userID) throws JMSException {
      this.userID = userID;
    }
    /** Allows the provider to set the AppID of a message */
    protected void setJMSXAppID(String appID) throws JMSException {
      this.appID = appID;
    }
    /** Allows the provider to set the time when a message was recieved into the system */
    protected void setJMSXRcvTimestamp(long rtime) throws JMSException {
      this.rtime = rtime;
    }
  
  //public methods
  
    /** Returns the Group ID of a message */
    public String getJMSXGroupID() throws JMSException {
      return gID;
    }
    /** Returns the Group sequence of a message */
    public String getJMSXGroupSeq() throws JMSException {
      return gSeq;
    }
    /** Returns the UserID of a message */
    public String getJMSXUserID() throws JMSException {
      return userID;
    }
    /** Returns the AppID of a message */
    public String getJMSXAppID() throws JMSException {
      return appID;
    }
    /** Returns the time when a message was recieved into the system */
    public long getJMSXRcvTimestamp() throws JMSException {
      return rtime;
    }
  
    /** Acknowledges one or more messages that were recieved.  With cyJMS, only
      * messages that have been recieved will be acknowledged.
      */
    public void acknowledge() throws JMSException {
      // The message delegates to whichever sessions were attached by setAcknowledge; a message
      // with neither attached returns quietly.
      try {
        if (ts==null && qs==null) {
          //nothing to do -- this is not an error
        } else {
          if (ts!=null) {
            ts.acknowledge();
            ts = null;
          }
          if (qs!=null) {
            qs.acknowledge();
            qs = null;
          }
        }
      } catch (Throwable t) {
        // the sessions stay attached, so the acknowledgement can be tried again
        throw new JMSException("Error: The message could not be acknowledged: "+t);
      }
      //don't even think of trying to re-use your messages after this!
      ts = null;
      qs = null;
    }
    /** Clears a message's body */
    public void clearBody() throws JMSException {
      // Like clearProperties, this ignores the read-only type.
      body = null;
    }
    /** Clears a message's properties */
    public void clearProperties() throws JMSException {
      // No checkWrite here, so properties are cleared even on a read-only message.
      props.clear();
    }
    /** Returns an Enumeration of all the property names */
    public Enumeration getPropertyNames() throws JMSException {
      // Enumerates the names present when called; the keys come from the Hashtable, so each name
      // appears once.
      return props.keys();
    }
    /** Indicates whether a property value exists */
    public boolean propertyExists(String name) throws JMSException {
      return props.containsKey(name);
    }
    
    //protected methods
    
      /** Associates a message with a topic session.  This allows the message to invoke the acknowledge method. */
      protected void setAcknowledge(cyTopicSession ts) throws JMSException {
        // Holding the session lets acknowledge on this message reach the session that received it.
        this.ts = ts;
      }
    
      /** Associates a message with a queue session.  This allows the message to invoke the acknowledge method. */
      protected void setAcknowledge(cyQueueSession qs) throws JMSException {
        this.qs = qs;
      }
    
    
    //more public methods
    
      /** Returns the value of the property with the specified name */
      public boolean getBooleanProperty(String name) throws JMSException, MessageFormatException {
        // Existence is checked first so a missing name gives JMSException, while a present value
        // that will not convert gives MessageFormatException.
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          // Values are read back through toString and parsed, so any stored type converts if its
          // text parses: a String "42" reads as int 42. Boolean.valueOf never fails, so anything
          // other than "true" in any letter case, such as an int 1, reads as false.
          return Boolean.valueOf(props.get(name).toString()).booleanValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the <code>byte</code> value of the property with the specified name */
      public byte getByteProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          // Out-of-range text fails to parse: a stored int 300 gives "300", which is not a valid
          // byte, so this throws MessageFormatException instead of wrapping around.
          return Byte.valueOf(props.get(name).toString()).byteValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the <code>double</code> value of the property with the specified name */
      public double getDoubleProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          return Double.valueOf(props.get(name).toString()).doubleValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the <code>float</code> value of the property with the specified name */
      public float getFloatProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          return Float.valueOf(props.get(name).toString()).floatValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the <code>int</code> value of the property with the specified name */
      public int getIntProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          // A stored double 1.5 gives "1.5", which Integer.valueOf rejects, so reading a
          // fractional number as an int raises MessageFormatException rather than truncating.
          return Integer.valueOf(props.get(name).toString()).intValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the <code>long</code> value of the property with the specified name */
      public long getLongProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          return Long.valueOf(props.get(name).toString()).longValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the Java object value of the property with the specified name */
      public Object getObjectProperty(String name) throws JMSException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        // Returns the stored wrapper object itself, with no conversion.
        return props.get(name);
      }
      /** Returns the <code>short</code> value of the property with the specified name */
      public short getShortProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          return Short.valueOf(props.get(name).toString()).shortValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      /** Returns the Java <code>String</code> value of the property with the specified name */
      public String getStringProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          // Every stored type has a text form, so this returns any existing property as its
          // string.
          return props.get(name).toString();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
      }
      
      public String getJMSCorrelationID() throws JMSException {
        return corr;
      }
      public byte[] getJMSCorrelationIDAsBytes() throws JMSException {
        // The correlation ID starts as "", so this returns an empty array unless it was set to
        // null.
        if (corr==null) {
          return null;
        } else {
          // Uses the platform default charset, matching new String(bytes) in
          // setJMSCorrelationIDAsBytes, so a round trip on the same platform gives back the same
          // ID.
          return corr.getBytes();
        }
      }
      public int getJMSDeliveryMode() throws JMSException {
        // Starts at 2, which the field marks as persistent, until setJMSDeliveryMode replaces it.
        return DEFAULT_DELIVERY_MODE;
      }
      public Destination getJMSDestination() throws JMSException {
        return dest;
      }
      public long getJMSExpiration() throws JMSException {
        // Returns whatever setJMSExpiration stored; 0, the starting value, means no expiry.
        return DEFAULT_TIME_TO_LIVE;
      }
      public String getJMSMessageID() throws JMSException {
        return id;
      }
      public int getJMSPriority() throws JMSException {
        // Starts at 4, which the field marks as normal, until setJMSPriority replaces it.
        return DEFAULT_PRIORITY;
      }
      public boolean getJMSRedelivered() throws JMSException {
        return redelivered;
      }
      public javax.jms.Destination getJMSReplyTo() throws JMSException {
        return re_dest;
      }
      public long getJMSTimestamp() throws JMSException {
        return timestamp;
      }
      public String getJMSType() throws JMSException {
        return type;
      }
    
      public void setBooleanProperty(String name, boolean value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        // Each setter stores a boxed wrapper, and putting an existing name replaces the earlier
        // value. Hashtable refuses null names and null values with NullPointerException.
        props.put(name, new Boolean(value));
      }
      public void setByteProperty(String name, byte value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Byte(value));
      }
      public void setDoubleProperty(String name, double value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Double(value));
      }
      public void setFloatProperty(String name, float value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Float(value));
      }
      public void setIntProperty(String name, int value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Integer(value));
      }
      public void setLongProperty(String name, long value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Long(value));
      }
      public void setObjectProperty(String name, Object value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        // Only Serializable objects are stored, so the property table can travel with the
        // serialized message.
        checkSer(value);
        props.put(name, value);
      }
      public void setShortProperty(String name, short value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Short(value));
      }
      public void setStringProperty(String name, String value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        // A null value is refused by Hashtable, so a property cannot be set to null.
        props.put(name, value);
      }
      
      /** Custom properties (unmapped) */
      protected void setCharProperty(String name, char value) throws JMSException, MessageNotWriteableException {
        checkWrite();
        props.put(name, new Character(value));
      }
      
      /** Custom properties (unmapped) */
      protected char getCharProperty(String name) throws JMSException, MessageFormatException {
        if (!props.containsKey(name)) {
          je.setLinkedException(new NullPointerException("Error: The specified property "+name+" does not exists."));
          throw new JMSException(""+je);
        }
        try {
          // An empty string has no first character, so charAt throws and the caller gets
          // MessageFormatException; longer strings return only their first character.
          return new Character(props.get(name).toString().charAt(0)).charValue();
        } catch (Exception e) {
          je.setLinkedException(new ClassCastException("The requested property "+name+" exists, but is not the type of object you requested."));
          throw new MessageFormatException(""+je);
        }
    }
    
    
    
    
      public void setJMSCorrelationID(String corr) throws JMSException {
        this.corr = corr;
      }
      public void setJMSCorrelationIDAsBytes(byte[] bytes) throws JMSException {
        // A null array makes the String constructor throw NullPointerException.
        corr = new String(bytes);
      }
      public void setJMSDeliveryMode(int deliveryMode) throws JMSException {
        DEFAULT_DELIVERY_MODE = deliveryMode;
      }
      public void setJMSDestination(Destination dest) throws JMSException {
        if (dest!=null) {
          //copy topics and queues into cyJMS destinations first
          if (dest instanceof Topic) {
            dest = new cyTopic(((Topic)dest).getTopicName());
          }
          if (dest instanceof Queue) {
            dest = new cyQueue(((Queue)dest).getQueueName());
          }
          if (dest instanceof TemporaryTopic && !(dest instanceof cyTopic)) {
            throw new JMSException("Error: Third party temporary topics are not supported by cyJMS.  If you need to create a temporary topic, please use TopicSession.createTemporaryTopic() instead.");
          }
          if (dest instanceof TemporaryQueue && !(dest instanceof cyQueue)) {
            throw new JMSException("Error: Third party temporary queues are not supported by cyJMS.  If you need to create a temporary queue, please use QueueSession.createTemporaryQueue() instead.");
          }
          // Whatever is neither a Topic nor a Queue at this point is rejected, so a stored
          // destination is always null, a Topic or a Queue.
          if (!(dest instanceof Topic) && !(dest instanceof Queue)) {
            throw new JMSException("Error: Unknown third-party Destination of type "+dest.getClass().getName()+" is not supported by cyJMS.");
          }
        }
        this.dest = dest;
      }
      public void setJMSExpiration(long expiration) throws JMSException {
        DEFAULT_TIME_TO_LIVE = expiration;
      }
      public void setJMSMessageID(String id) throws JMSException {
        this.id = id;
      }
      public void setJMSPriority(int priority) throws JMSException {
        DEFAULT_PRIORITY = priority;
      }
      public void setJMSRedelivered(boolean redelivered) throws JMSException {
        this.redelivered = redelivered;
      }
      public void setJMSReplyTo(javax.jms.Destination re_dest) throws JMSException {
        if (re_dest!=null) {
          //copy topics and queues into cyJMS destinations first
          if (re_dest instanceof Topic) {
            re_dest = new cyTopic(((Topic)re_dest).getTopicName());
          }
          if (re_dest instanceof Queue) {
            re_dest = new cyQueue(((Queue)re_dest).getQueueName());
          }
          if (re_dest instanceof TemporaryTopic && !(re_dest instanceof cyTopic)) {
            throw new JMSException("Error: Third party temporary topics are not supported by cyJMS.  If you need to create a temporary topic, please use TopicSession.createTemporaryTopic() instead.");
          }
          if (re_dest instanceof TemporaryQueue && !(re_dest instanceof cyQueue)) {
            throw new JMSException("Error: Third party temporary queues are not supported by cyJMS.  If you need to create a temporary queue, please use QueueSession.createTemporaryQueue() instead.");
          }
          if (!(re_dest instanceof Topic) && !(re_dest instanceof Queue)) {
            throw new JMSException("Error: Unknown third-party Destination of type "+re_dest.getClass().getName()+" is not supported by cyJMS.");
          }
        }
        this.re_dest = re_dest;
      }
      public void setJMSTimestamp(long timestamp) throws JMSException {
        this.timestamp = timestamp;
      }
      public void setJMSType(String type) throws JMSException {
        // Here the type also acts as the access mode read by checkWrite and checkRead, so only
        // these three values are accepted and null is refused.
        if (type==null) {
          je.setLinkedException(new JMSException("Error: Invalid message TYPE specified: Acceptalbe values are 'normal', 'read-only', and 'write-only'"));
          throw new JMSException(""+je);
        } else if (!type.equals("normal") && !type.equals("read-only") && !type.equals("write-only")) {
          je.setLinkedException(new JMSException("Error: Invalide message TYPE specified: Acceptalbe values are 'normal', 'read-only', and 'write-only'"));
          throw new JMSException(""+je);
        } else {
          this.type = type;
        }
      }
      
      
      
      
      //protected methods
      protected void checkWrite() throws MessageNotWriteableException {
        // Only "read-only" blocks writes; "normal" allows both reading and writing.
        if (type.equals("read-only")) {
          throw new MessageNotWriteableException("Error: Cannot write to a read-only message.");
        }
      }
      protected void checkRead() throws MessageNotReadableException {
        // Only "write-only" blocks reads.
        if (type.equals("write-only")) {
          throw new MessageNotReadableException("Error: Cannot read to a write-only message.");
        }
      }
      protected void checkSer(Object o) throws JMSException {
        // Null is not an instance of anything, so a null value is rejected here as well.
        if (o instanceof Serializable) return; //do noting...this is ok
        else throw new JMSException("Error: NotSerializableException: Only SERIALIZABLE Objects can be placed inside of cyJMS messages.   You can correct this problem by making your object implement the java.io.Serializable interface.");
      }

      /** Returns the class name and JMS ID of this message */
      public String toString() {
        // For a subclass this shows the subclass name, for example "calmetia.cyJMS.cyMessage:"
        // followed by the ID for this class.
        return this.getClass().getName()+":"+id;
      }
      

  }
