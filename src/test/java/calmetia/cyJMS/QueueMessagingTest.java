/*
 * Tests point-to-point messaging against a separate server process. The server is started once for
 * the class, and a cyQueueConnectionFactory is bound as "qcf" through the client InitialContext.
 * Before each test, connect looks the factory up and opens a started connection as the JMS user;
 * disconnect closes it afterwards. Each test uses its own queue name, since all tests share one
 * server. The cases cover every message type, blocking and timed receives, competing receivers,
 * browsing, temporary reply queues, transactions, time to live, client acknowledgement with
 * recover, selectors, listeners and a refused password.
 */
package calmetia.cyJMS;

import static org.junit.Assert.*;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import calmetia.cyJNDI.ServerProcess;

/** Point-to-point messaging through a running server, reached by a real InitialContext. */
public class QueueMessagingTest {

	/**
	 * Shared by every test in the class; created in startServer and stopped in stopServer.
	 */
	static ServerProcess server;
	static InitialContext ctx;
	QueueConnection connection;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServerProcess().start();
		ctx = server.client();
		// Bound once per class; connect looks it up again before every test.
		ctx.bind("qcf", new cyQueueConnectionFactory());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ctx.close();
		server.stop();
	}

	@Before
	public void connect() throws Exception {
		QueueConnectionFactory qcf = (QueueConnectionFactory) ctx.lookup("qcf");
		connection = qcf.createQueueConnection("jmsuser", "jmspass");
		// Under JMS, a connection does not deliver messages to its receivers until it is started.
		connection.start();
	}

	@After
	public void disconnect() throws Exception {
		connection.close();
	}

	private QueueSession session() throws JMSException {
		// A non-transacted, auto-acknowledge session; tests that need transactions or client
		// acknowledgement create their own sessions.
		return connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@Test
	public void everyKindOfMessageArrivesIntact() throws Exception {
		QueueSession s = session();
		Queue q = s.createQueue("kinds");
		QueueSender sender = s.createSender(q);
		QueueReceiver receiver = s.createReceiver(q);
		sender.send(s.createTextMessage("text"));
		sender.send(s.createObjectMessage(new java.util.Date(7)));
		BytesMessage bytes = s.createBytesMessage();
		bytes.writeInt(1472);
		bytes.writeUTF("bytes");
		sender.send(bytes);
		StreamMessage stream = s.createStreamMessage();
		stream.writeString("stream");
		stream.writeDouble(0.5);
		sender.send(stream);
		MapMessage map = s.createMapMessage();
		map.setInt("count", 3);
		map.setString("name", "map");
		sender.send(map);

		// Messages come back in send order, each as the type it was sent as, and receiveNoWait
		// gives null once the queue is empty.
		assertEquals("text", ((TextMessage) receiver.receive(5000)).getText());
		assertEquals(new java.util.Date(7), ((ObjectMessage) receiver.receive(5000)).getObject());
		BytesMessage b = (BytesMessage) receiver.receive(5000);
		assertEquals(1472, b.readInt());
		assertEquals("bytes", b.readUTF());
		StreamMessage st = (StreamMessage) receiver.receive(5000);
		assertEquals("stream", st.readString());
		assertEquals(0.5, st.readDouble(), 0);
		MapMessage m = (MapMessage) receiver.receive(5000);
		assertEquals(3, m.getInt("count"));
		assertEquals("map", m.getString("name"));
		assertNull(receiver.receiveNoWait());
	}

	@Test
	public void receiveWaitsTimesOutAndSharesTheQueue() throws Exception {
		QueueSession s = session();
		final Queue q = s.createQueue("shared");
		QueueReceiver first = s.createReceiver(q);
		// Two receivers on one queue from different sessions; each message must reach only one of
		// them.
		QueueReceiver second = session().createReceiver(q);
		// Nothing has been sent yet, so the 1.5-second receive times out with null.
		assertNull(first.receive(1500));
		final QueueSession other = session();
		// The sender thread waits one second, so first.receive() with no timeout is already
		// blocked when "one" arrives.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
					QueueSender sender = other.createSender(q);
					sender.send(other.createTextMessage("one"));
					sender.send(other.createTextMessage("two"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// first takes "one" and second takes "two", after which both find the queue empty, because
		// a queue message is consumed once.
		assertEquals("one", ((TextMessage) first.receive()).getText());
		assertEquals("two", ((TextMessage) second.receive(5000)).getText());
		assertNull(first.receiveNoWait());
		assertNull(second.receiveNoWait());
	}

	@Test
	public void receiveWithNoTimeoutWaitsForAMessage() throws Exception {
		final QueueSession s = session();
		final Queue q = s.createQueue("patient");
		QueueReceiver r = s.createReceiver(q);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
					s.createSender(q).send(s.createTextMessage("late"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// receive(0) waits without a limit, so it returns the message sent 1.5 seconds later.
		assertEquals("late", ((TextMessage) r.receive(0)).getText());
	}

	@Test
	public void browserSeesWithoutTaking() throws Exception {
		QueueSession s = session();
		Queue q = s.createQueue("browsed");
		QueueSender sender = s.createSender(q);
		for (String body : new String[] {"a", "b", "c", "d"}) sender.send(s.createTextMessage(body));
		QueueBrowser browser = s.createBrowser(q);
		// The browser lists all four messages in order without removing them, and the receiver can
		// still take them afterwards.
		java.util.Enumeration e = browser.getEnumeration();
		String seen = "";
		while (e.hasMoreElements()) seen += ((TextMessage) e.nextElement()).getText();
		assertEquals("abcd", seen);
		QueueReceiver r = s.createReceiver(q);
		assertNotNull(r.receive(5000));
		assertNotNull(r.receive(5000));
	}

	@Test
	public void temporaryQueueAnswersThroughReplyTo() throws Exception {
		QueueSession s = session();
		Queue requests = s.createQueue("requests");
		TemporaryQueue replies = s.createTemporaryQueue();
		TextMessage ask = s.createTextMessage("ping");
		ask.setJMSReplyTo(replies);
		s.createSender(requests).send(ask);

		QueueSession server = session();
		Message got = server.createReceiver(requests).receive(5000);
		// The reply queue travels with the request, so the second session answers on the temporary
		// queue the message names.
		server.createSender((Queue) got.getJMSReplyTo()).send(server.createTextMessage("pong"));

		assertEquals("pong", ((TextMessage) s.createReceiver(replies).receive(5000)).getText());
		// After delete, sending to the temporary queue must raise InvalidDestinationException.
		replies.delete();
		try {
			s.createSender(replies).send(s.createTextMessage("late"));
			fail("sent to a deleted queue");
		} catch (javax.jms.InvalidDestinationException expected) {
		}
	}

	@Test
	public void transactedSessionRollsBackAndCommits() throws Exception {
		QueueSession producer = connection.createQueueSession(true, Session.AUTO_ACKNOWLEDGE);
		Queue q = producer.createQueue("tx");
		QueueSender sender = producer.createSender(q);
		// rollback discards the unsent "dropped", and commit releases "kept".
		sender.send(producer.createTextMessage("dropped"));
		producer.rollback();
		sender.send(producer.createTextMessage("kept"));
		producer.commit();

		QueueSession consumer = connection.createQueueSession(true, Session.AUTO_ACKNOWLEDGE);
		QueueReceiver r = consumer.createReceiver(q);
		assertEquals("kept", ((TextMessage) r.receive(5000)).getText());
		// Rolling back the consumer puts "kept" back, so it is received again. After commit it is
		// gone, and the 1.5-second receive returns null.
		consumer.rollback();
		Message again = r.receive(5000);
		assertEquals("kept", ((TextMessage) again).getText());
		consumer.commit();
		assertNull(consumer.createReceiver(q).receive(1500));
	}

	@Test
	public void transactedSendsArriveInTheirOrder() throws Exception {
		QueueSession producer = connection.createQueueSession(true, Session.AUTO_ACKNOWLEDGE);
		Queue q = producer.createQueue("ordered");
		QueueSender sender = producer.createSender(q);
		// Five sends committed together must arrive in send order as "12345".
		for (String body : new String[] {"1", "2", "3", "4", "5"}) sender.send(producer.createTextMessage(body));
		producer.commit();
		QueueReceiver r = session().createReceiver(q);
		String got = "";
		for (int i = 0; i < 5; i++) got += ((TextMessage) r.receive(5000)).getText();
		assertEquals("12345", got);
	}

	@Test
	public void timeToLiveCountsFromTheSend() throws Exception {
		QueueSession s = session();
		Queue q = s.createQueue("perishable");
		QueueSender sender = s.createSender(q);
		// The 60-second default applies to "milk", and the five-argument send overrides it with
		// 120 seconds for "bread". Expiration must be at least the send time plus the TTL, with
		// the time taken just before the send.
		sender.setTimeToLive(60000);
		long before = System.currentTimeMillis();
		sender.send(s.createTextMessage("milk"));
		sender.send(q, s.createTextMessage("bread"), javax.jms.DeliveryMode.PERSISTENT, 4, 120000);
		QueueReceiver r = s.createReceiver(q);
		assertTrue(r.receive(5000).getJMSExpiration() >= before + 60000);
		assertTrue(r.receive(5000).getJMSExpiration() >= before + 120000);
	}

	@Test
	public void clientAcknowledgeRedeliversAfterRecover() throws Exception {
		QueueSession s = connection.createQueueSession(false, Session.CLIENT_ACKNOWLEDGE);
		Queue q = s.createQueue("acked");
		s.createSender(q).send(s.createTextMessage("once"));
		QueueReceiver r = s.createReceiver(q);
		Message first = r.receive(5000);
		// recover redelivers the unacknowledged message with the same ID and the redelivered flag
		// set. acknowledge then removes it, so a new receiver gets nothing.
		s.recover();
		Message again = r.receive(5000);
		assertEquals(first.getJMSMessageID(), again.getJMSMessageID());
		assertTrue(again.getJMSRedelivered());
		again.acknowledge();
		assertNull(s.createReceiver(q).receive(1500));
	}

	@Test
	public void selectorPassesOneAndHoldsBackAnother() throws Exception {
		QueueSession s = session();
		Queue q = s.createQueue("sorted");
		QueueSender sender = s.createSender(q);
		TextMessage red = s.createTextMessage("red");
		red.setStringProperty("color", "red");
		TextMessage blue = s.createTextMessage("blue");
		blue.setStringProperty("color", "blue");
		// blue is sent first, so the selector receiver must pass over it to reach red, and blue
		// stays for the plain receiver.
		sender.send(blue);
		sender.send(red);
		QueueReceiver reds = s.createReceiver(q, "color = 'red'");
		assertEquals("red", ((TextMessage) reds.receive(5000)).getText());
		assertNull(reds.receive(1500));
		assertEquals("blue", ((TextMessage) s.createReceiver(q).receive(5000)).getText());
		try {
			// A selector that begins with AND cannot be parsed and must be refused when the
			// receiver is created.
			s.createReceiver(q, "AND color = 'red'");
			fail("bad selector accepted");
		} catch (javax.jms.InvalidSelectorException expected) {
		}
	}

	@Test
	public void listenerReceives() throws Exception {
		QueueSession s = session();
		Queue q = s.createQueue("heard");
		final java.util.concurrent.BlockingQueue<Message> heard = new java.util.concurrent.LinkedBlockingQueue<Message>();
		QueueReceiver r = s.createReceiver(q);
		r.setMessageListener(new javax.jms.MessageListener() {
			public void onMessage(Message m) {
			}
		});
		// The second listener replaces the first, so the queue-filling listener is the one that
		// must get "news".
		r.setMessageListener(new javax.jms.MessageListener() {
			public void onMessage(Message m) {
				heard.add(m);
			}
		});
		// The test calls run on the session to start delivery to its listeners before anything is
		// sent.
		s.run();
		s.createSender(q).send(s.createTextMessage("news"));
		// poll waits up to ten seconds for the listener to hand over the message.
		Message m = heard.poll(10, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("news", ((TextMessage) m).getText());
	}

	@Test
	public void recoverRedeliversToTheListenerOnce() throws Exception {
		QueueSession s = connection.createQueueSession(false, Session.CLIENT_ACKNOWLEDGE);
		Queue q = s.createQueue("again");
		final java.util.List<String> heard = new java.util.Vector<String>();
		s.createReceiver(q).setMessageListener(new javax.jms.MessageListener() {
			public void onMessage(Message m) {
				try {
					heard.add(((TextMessage) m).getText());
				} catch (JMSException e) {
				}
			}
		});
		s.run();
		// Sending from a second session means the later recover on s concerns only what its
		// listener received.
		QueueSender sender = session().createSender(q);
		sender.send(s.createTextMessage("x"));
		sender.send(s.createTextMessage("y"));
		// Waits up to ten seconds (100 × 100 ms) until both messages are heard, then recover
		// should redeliver the unacknowledged x and y in order.
		for (int i = 0; i < 100 && heard.size() < 2; i++) Thread.sleep(100);
		s.recover();
		// The five-second pause lets any extra redelivery show up, so the exact list "[x, y, x,
		// y]" proves a single redelivery.
		Thread.sleep(5000);
		assertEquals("[x, y, x, y]", heard.toString());
	}

	@Test
	public void wrongJmsPasswordIsRefused() throws Exception {
		// A wrong password must fail at createQueueConnection with a JMSException.
		try {
			((QueueConnectionFactory) ctx.lookup("qcf")).createQueueConnection("jmsuser", "guess");
			fail("wrong JMS password accepted");
		} catch (JMSException expected) {
		}
	}
}
