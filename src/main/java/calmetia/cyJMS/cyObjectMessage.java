package calmetia.cyJMS;

import java.io.Serializable;

/**
 * An <code>ObjectMessage</code> is used for sending a message that contains
 * a Serializable Java object.
 */
public final class cyObjectMessage extends cyMessage
    implements javax.jms.ObjectMessage, java.io.Serializable {

  /**
   * Constructor
   * 
   * @exception javax.jms.JMSException
   */
  public cyObjectMessage()
      throws javax.jms.JMSException {
    super();
  }

  /**
   * Return the Serializable object.
   * 
   * @exception javax.jms.JMSException
   */
  public java.io.Serializable getObject()
      throws javax.jms.JMSException {
    // Returns whatever the body field holds, cast to Serializable.
    return (Serializable) super.body;
  }

  /**
   * Set the Serializable object
   * 
   * @param object - Object to send
   * 
   * @exception javax.jms.JMSException
   * @exception javax.jms.MessageNotWriteableException
   */
  public void setObject(java.io.Serializable object)
      throws javax.jms.JMSException, javax.jms.MessageNotWriteableException {
    // checkWrite runs first, so the body is replaced only when it returns without throwing.
    super.checkWrite();
    super.body = object;
    super.body = super.body;
  }

  /**
   * Return the cyMessage object identifier as String
   */
  public String toString() {
    // Class name and id joined by a colon, e.g. "calmetia.cyJMS.cyObjectMessage:" followed by the
    // id.
    String str = this.getClass().getName() + ":" + super.id;
    return str;
  }

}
