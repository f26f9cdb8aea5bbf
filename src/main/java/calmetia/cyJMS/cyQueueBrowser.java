package calmetia.cyJMS;

import calmetia.cyJNDI.Encryption;
import calmetia.cyJNDI.cyObject;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.TemporaryQueue;

/**
 * cyQueueBrowser Class. This class implements the
 * <CODE>javax.jms.QueueBrowser</CODE> interface, and as such is used by the
 * client application to browse all of the messages sitting on the Queue without
 * removing or consuming the messages. It is intended to be created through the
 * createBrowser() method of the cyQueueSession class.
 *
 * @see cyQueue
 * @see cyQueueSender
 * @see cyQueueReceiver
 * @see cyQueueSession
 */
public final class cyQueueBrowser implements QueueBrowser, Serializable {
	private Queue t = null;
	protected cyQueueSession ts = null;
	protected cyObject cyO = null;
	protected JMSException je = new JMSException("A messaging error occurred: ");
	protected boolean closed = false;
	protected String user = "", pass = "", juser = "", jpass = "";
	/**
	 * The encryptor and filter are static and shared by every browser. matches() sets the
	 * selector, then the message, then asks the filter, so those three calls must stay together.
	 */
	protected static Encryption en = new Encryption();
	protected static cyMessageFilter filter = new cyMessageFilter();
	protected String sel = null, mailbox = null;
	private Vector hash = new Vector();

	/**
	 * The cyQueueBrowser constructor. This constructor creates a new
	 * cyQueueBrowser object that is used to browse the specified JMS Queue.
	 *
	 * @param queue
	 *            The Queue to be browsed.
	 * @param selector
	 *            The Message Selector to use as a filter.
	 * @param session
	 *            The cyQueueSession Object that supplies the Object Server
	 *            connection and credentials, and handles errors.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public cyQueueBrowser(Queue queue, String selector, cyQueueSession session)
			throws JMSException {

		sel = selector;


		// The selector is validated before anything else, so a bad selector fails even when the
		// queue is null. A null or empty selector skips validation.
		if ((sel != null) && (!sel.equals(""))) {
			filter.validate(sel);
		}

		ts = session;


		t = queue;


		if (t == null) {
			eThrow(new InvalidDestinationException(
					"Error: cannot browse to a NULL Queue"));
		}
		if (t.getQueueName() == null) {
			eThrow(new InvalidDestinationException(
					"Error: cannot browse a Queue with a NULL Queue name."));
		}
		cyO = ts.cyO;


		user = ts.user;


		pass = ts.pass;


		juser = ts.juser;


		jpass = ts.jpass;


		// The type is "temp" for a cyQueue marked temporary or for any other TemporaryQueue;
		// otherwise it is "queue".
		String destType = "queue";

		if (t instanceof cyQueue) {
			if (((cyQueue) t).getTemp()) {
				destType = "temp";
			}
		} else if (t instanceof TemporaryQueue) {
			destType = "temp";

		}
		// make sure the destination exists as a temporary or standard queue,
		// or throw exception
		try {

			// Existence is checked under both types whatever destType says; the browser is refused
			// only if the name exists under neither.
			if ((!(cyO.topicExists(en(juser), en(jpass), en(user), en(pass),
					en("temp"), en(t.getQueueName())))
					&& !(cyO.topicExists(en(juser), en(jpass), en(user),
							en(pass), en("queue"), en(t.getQueueName()))))) {
				throw new javax.jms.InvalidDestinationException(
						"Error: The specified destination does not exist.");
			}

		} catch (Exception e) {
			// This also catches the InvalidDestinationException thrown above. If cyO is null, the
			// failure from the calls above arrives here before the null check below.
			eThrow(e);
		}
		if (cyO != null) {
			try {
				// Standard queues get a subscriber mailbox from the server; temporary queues use
				// the name returned by getGenerated().
				if (destType.equals("queue"))

					mailbox = cyO.createSubscriber(en(juser), en(jpass),
							en(user), en(pass), en(destType),
							en(t.getQueueName()), en("true"), en("EMPTY"),
							en("EMPTY"));

				else

					mailbox = cyO.getGenerated(en(juser), en(jpass), en(user),
							en(pass), en(t.getQueueName()));


			} catch (Exception e) {
				// Marking the browser closed makes every later call fail in checkClosed().
				closed = true;


				eThrow(e);
			}
		} else {
			closed = true;


			eThrow(new javax.jms.IllegalStateException(
					"Error: A communication error occurred: cyJMS was unable to connect to the cyJNDI Object Server."));
		}

	}

	/**
	 * The getQueue() method. This method returns the cyQueue for this
	 * QueueBrowser.
	 *
	 * @return Queue - The Queue being browsed.
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public Queue getQueue() throws JMSException {
		checkClosed();
		return t;
	}

	/**
	 * The getMessageSelector() method. This method returns the message selector
	 * for this QueueBrowser object.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 * @return String - The Message Selector expression of this QueueBrowser
	 *         object.
	 */
	public String getMessageSelector() throws JMSException {
		checkClosed();
		return sel;
	}

	/**
	 * The close() method. This method closes the Queue Browser and releases
	 * the state it holds.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 */
	public void close() throws JMSException {

		// Closing twice does nothing; the first call drops the credentials, selector, queue and
		// mailbox.
		if (!closed) {
			user = null;


			pass = null;


			juser = null;


			jpass = null;


			sel = null;


			t = null;


			mailbox = null;


			try {
				hash.clear();
			} catch (Throwable i) {
			}

			hash = null;


			closed = true;


		}
	}

	/**
	 * The getEnumeration() method. This method returns an Enumeration of the
	 * messages on the Queue which this QueueBrowser is browsing that match
	 * its message selector.
	 *
	 * @exception javax.jms.JMSException
	 *                An exception that can be thrown by any cyJMS related
	 *                class/object.
	 * @return java.util.Enumeration - Enumeration of Javax.jms.Message objects.
	 */
	public Enumeration getEnumeration() throws JMSException {
		checkClosed();
		try {
			// Messages are fetched by a 1-based index, sent as a string, until the server returns
			// null.
			int i = 1;

			Message m = null;
			// Each call rebuilds the same list, so it holds only the latest scan's matches, in queue
			// order.
			hash.clear();
			do {
				m = cyO.getNextMessage(en(juser), en(jpass), en(user),
						en(pass), en(mailbox), en(t.getQueueName()),
						en("" + i));
				if (m == null)
					break;
				if (matches(m, sel))
					hash.addElement(m);
				i++;

				m = null;
			} while (true);

		} catch (Exception e) {
			eThrow(e);
		}
		return hash.elements();
	}

	private boolean matches(Message m, String selector) throws JMSException {
		// A null selector matches every message without using the filter.
		if (selector == null)
			return true;

		// the filter's state is shared, so one evaluation runs at a time
		synchronized (cyMessageFilter.class) {
			filter.setSelector(selector);
			filter.setMessage(m);
			return filter.isAMatch();
		}

	}

	private String en(String s) {
		return en.encrypt(s);
	}

	/**
	 * Inside a session, errors go to the session's eThrow. Standalone, other exceptions are
	 * wrapped in the single shared je, whose linked exception is overwritten on every wrap.
	 */
	private void eThrow(Exception e) throws JMSException {
		// if this is a part of a queue session, let the session handle it
		if (ts != null)
		{
			ts.eThrow(e);
		} else {
			if (e instanceof JMSException)
				throw ((JMSException) e);
			else {
				je.setLinkedException(e);
				throw je;
			}
		}
	}

	/**
	 * The session's closed state is checked first, then this browser's, then whether a session was
	 * given at all.
	 */
	private void checkClosed() throws JMSException {
		if (ts != null)
			ts.checkClosed();

		if (closed) {
			eThrow(new javax.jms.IllegalStateException(
					"Error: A JMS a method was called on a CLOSED Queue Browser."));
		}
		if (ts == null) {
			eThrow(new javax.jms.IllegalStateException(
					"Error: This Queue Browser has not be correctly initialized. Please make sure you have called QueueSession.createBrowser() properly."));
		}
	}

}
