/*
 * A text message whose inherited body holds a String: setText stores it and getText casts it back.
 */
package calmetia.cyJMS;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.MessageNotWriteableException;
import javax.jms.TextMessage;

/************************************************************************
 *                                                                      *
 *   Class: cyTextMessage                                               *
 * Purpose: The TextMessage class for use with the cyJMS interface      *
 ***********************************************************************/
public final class cyTextMessage
    extends cyMessage
    implements TextMessage, Serializable
{
    public cyTextMessage()
	throws JMSException
    {
	super();
    }
    
    public String getText()
	throws JMSException 
    {
	return (String)super.body;
    }
    
    public void setText(String s)
	throws JMSException,
	       MessageNotWriteableException
    {
	// checkWrite runs before the assignment, so if it throws, the body keeps its earlier text.
	checkWrite();
	super.body = super.body = s;
    }

    /**
     * toString for this Message
     */
    public String toString()
    {
        // Shows the runtime class and the inherited id rather than the text, for example
        // "calmetia.cyJMS.cyTextMessage:" followed by the id.
        return(""+this.getClass().getName()+":"+super.id);
    }
}
