/*
 * Tests publish/subscribe against a separate server process, set up like the queue tests. A
 * cyTopicConnectionFactory is bound as "tcf", and each test gets a started connection and one
 * shared non-transacted session, both closed together afterwards. The cases cover fan-out to every
 * subscriber with a selector, blocking receive with time to live, and durable subscriptions across
 * close and unsubscribe. They also cover temporary topics, a serializable listener kept by a
 * restored durable subscriber, noLocal, rollback of twenty-one received messages, and two failure
 * cases.
 */
package calmetia.cyJMS;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import calmetia.cyJNDI.ServerProcess;

/** Publish/subscribe through a running server, reached by a real InitialContext. */
public class TopicMessagingTest {

	static ServerProcess server;
	static InitialContext ctx;
	TopicConnection connection;
	TopicSession session;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServerProcess().start();
		ctx = server.client();
		ctx.bind("tcf", new cyTopicConnectionFactory());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ctx.close();
		server.stop();
	}

	@Before
	public void connect() throws Exception {
		TopicConnectionFactory tcf = (TopicConnectionFactory) ctx.lookup("tcf");
		connection = tcf.createTopicConnection("jmsuser", "jmspass");
		connection.start();
		session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@After
	public void disconnect() throws Exception {
		connection.close();
	}

	/**
	 * Builds a text message with a "color" property for the selector tests.
	 */
	private TextMessage text(String body, String color) throws Exception {
		TextMessage m = session.createTextMessage(body);
		m.setStringProperty("color", color);
		return m;
	}

	private static String body(Message m) throws Exception {
		// Passes null through, so a timed-out receive shows up as a null body in the assertion.
		return m == null ? null : ((TextMessage) m).getText();
	}

	@Test
	public void everySubscriberGetsEveryMatchingMessage() throws Exception {
		Topic t = session.createTopic("news");
		TopicSubscriber all = session.createSubscriber(t);
		TopicSubscriber other = session.createSubscriber(t);
		// Both plain subscribers get both messages in publish order; the red-only subscriber gets
		// just "second" and then times out.
		TopicSubscriber reds = session.createSubscriber(t, "color = 'red'", false);
		TopicPublisher publisher = session.createPublisher(t);
		publisher.publish(text("first", "blue"));
		publisher.publish(text("second", "red"));
		assertEquals("first", body(all.receive(5000)));
		assertEquals("second", body(all.receive(5000)));
		assertEquals("first", body(other.receive(5000)));
		assertEquals("second", body(other.receive(5000)));
		assertEquals("second", body(reds.receive(5000)));
		assertNull(reds.receive(1500));
	}

	@Test
	public void receiveWithNoTimeoutWaitsAndTimeToLiveCountsFromThePublish() throws Exception {
		Topic t = session.createTopic("weather");
		TopicSubscriber subscriber = session.createSubscriber(t);
		final TopicPublisher publisher = session.createPublisher(t);
		publisher.setTimeToLive(60000);
		final long before = System.currentTimeMillis();
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
					publisher.publish(text("rain", "grey"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// receive(0) blocks until the publish 1.5 seconds later, and the 60-second TTL is counted
		// from that publish.
		Message m = subscriber.receive(0);
		assertEquals("rain", body(m));
		assertTrue(m.getJMSExpiration() >= before + 60000);
	}

	@Test
	public void durableSubscriberGetsWhatWasPublishedWhileClosed() throws Exception {
		Topic t = session.createTopic("prices");
		TopicPublisher publisher = session.createPublisher(t);
		TopicSubscriber durable = session.createDurableSubscriber(t, "watcher");
		// While "watcher" is closed, "up" is kept for it and delivered once a subscriber reopens
		// under the same name.
		durable.close();
		publisher.publish(text("up", "red"));
		durable = session.createDurableSubscriber(t, "watcher");
		assertEquals("up", body(durable.receive(5000)));
		durable.close();
		// unsubscribe drops the subscription, so "down" is not kept and the new "watcher" receives
		// nothing.
		session.unsubscribe("watcher");
		publisher.publish(text("down", "red"));
		durable = session.createDurableSubscriber(t, "watcher");
		assertNull(durable.receive(1500));
	}

	@Test
	public void temporaryTopicAndListener() throws Exception {
		TemporaryTopic t = session.createTemporaryTopic();
		final BlockingQueue<Message> heard = new LinkedBlockingQueue<Message>();
		session.createSubscriber(t).setMessageListener(new MessageListener() {
			public void onMessage(Message m) {
				heard.add(m);
			}
		});
		session.run();
		session.createPublisher(t).publish(text("hello", "red"));
		assertEquals("hello", body(heard.poll(10, TimeUnit.SECONDS)));
	}

	/**
	 * Static, so a Pager recreated from its serialized form adds to the same queue the test polls.
	 */
	static final BlockingQueue<Message> paged = new LinkedBlockingQueue<Message>();

	/** A durable subscriber keeps only listeners that can be serialized. */
	static class Pager implements MessageListener, java.io.Serializable {
		public void onMessage(Message m) {
			paged.add(m);
		}
	}

	@Test
	public void restoredDurableSubscriberKeepsItsListener() throws Exception {
		Topic t = session.createTopic("alerts");
		TopicSubscriber durable = session.createDurableSubscriber(t, "pager");
		durable.setMessageListener(new Pager());
		session.run();
		// The durable subscriber is closed and recreated without setting a listener; the Pager
		// attached earlier must come back with it and receive "fire".
		durable.close();
		session.createDurableSubscriber(t, "pager");
		session.createPublisher(t).publish(text("fire", "red"));
		assertEquals("fire", body(paged.poll(10, TimeUnit.SECONDS)));
	}

	@Test
	public void noLocalListenerPassesOverItsOwnMessages() throws Exception {
		Topic t = session.createTopic("chat");
		final BlockingQueue<Message> heard = new LinkedBlockingQueue<Message>();
		// With noLocal true, messages published on this connection are passed over. "mine" goes
		// first, so the first message heard must be "theirs" from a second connection.
		session.createSubscriber(t, null, true).setMessageListener(new MessageListener() {
			public void onMessage(Message m) {
				heard.add(m);
			}
		});
		session.run();
		session.createPublisher(t).publish(text("mine", "red"));
		TopicConnection other = ((TopicConnectionFactory) ctx.lookup("tcf")).createTopicConnection("jmsuser", "jmspass");
		TopicSession theirs = other.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		theirs.createPublisher(t).publish(theirs.createTextMessage("theirs"));
		assertEquals("theirs", body(heard.poll(10, TimeUnit.SECONDS)));
		other.close();
	}

	@Test
	public void rollbackReturnsMoreThanTwentyReceivedMessages() throws Exception {
		Topic t = session.createTopic("bulk");
		// The subscriber sits on a transacted session while the publisher uses the plain one.
		// After all 21 receives, rollback must return every one, so delivery restarts at m0.
		TopicSession tx = connection.createTopicSession(true, Session.AUTO_ACKNOWLEDGE);
		TopicSubscriber subscriber = tx.createSubscriber(t);
		TopicPublisher publisher = session.createPublisher(t);
		for (int i = 0; i < 21; i++) publisher.publish(text("m" + i, "red"));
		for (int i = 0; i < 21; i++) assertEquals("m" + i, body(subscriber.receive(5000)));
		tx.rollback();
		assertEquals("m0", body(subscriber.receive(5000)));
	}

	@Test
	public void connectionWithoutAContextNamesTheCause() throws Exception {
		try {
			// With a null context, the constructor must fail with a JMSException whose linked
			// cause is a naming CommunicationException.
			new cyTopicConnection(null);
			fail("connected without a context");
		} catch (javax.jms.JMSException e) {
			assertTrue(e.getLinkedException() instanceof javax.naming.CommunicationException);
		}
	}

	@Test
	public void publishingToAMissingTopicFails() throws Exception {
		try {
			// Creating a publisher for a topic the server does not have must fail at once with
			// InvalidDestinationException.
			session.createPublisher(new cyTopic("nowhere"));
			fail("publisher for a missing topic");
		} catch (javax.jms.InvalidDestinationException expected) {
		}
	}
}
