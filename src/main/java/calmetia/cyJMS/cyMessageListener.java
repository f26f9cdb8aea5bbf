/*
 * Prints each received JMS message, as its text and message id, to standard output; when built
 * with true it also appends the same line to a text area in a window. Closing that window runs
 * doClose.
 */
package calmetia.cyJMS;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class cyMessageListener
    implements javax.jms.MessageListener, java.io.Serializable {

  /**
   * Set only by the boolean constructor; when false, frame and text stay null.
   */
  private boolean GUI = false;

  private java.awt.Frame frame = null;
  private java.awt.TextArea text = null;

  public cyMessageListener() {
  }

  public cyMessageListener(boolean b) {
    GUI = b;
    if (GUI) {
      frame = new Frame("cyMessage Listener");
      text = new TextArea();
      frame.add(text);
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          doClose();
        }
      });
      frame.setSize(new Dimension(300, 300));
      frame.show();
    }
  }

  /**
   * Closes the listener window, if one was opened.
   */
  public void doClose() {
    if (frame != null) {
      frame.hide();
      frame.dispose();
    }

  }

  public void onMessage(javax.jms.Message message) {
    if (message != null) {
      try {
        // text exists only when GUI is true, so this check guards the append.
        if (GUI) {
          text.appendText(
              "Message received: " + message.toString() +
              "  ID: " + message.getJMSMessageID() + "\n");
          System.out.println("Message received: " + message.toString() +
                             "  ID: " + message.getJMSMessageID());
        } else {
          System.out.println("Message received: " + message.toString() +
                             "  ID: " + message.getJMSMessageID());

        }
      } catch (Throwable t) {
        // Any failure, such as getJMSMessageID throwing, is printed here and never leaves
        // onMessage.
        System.out.println("onMessage Error: " + t);
      }
    } else {
      System.out.println("Listener: the message was NULL");
    }
  }

}
