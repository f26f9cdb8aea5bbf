/*
 * Calls cyObjectServer directly in this JVM with every argument encrypted, checking credentials,
 * naming tickets, naming errors, and the message boards behind topics, queues and temporary
 * destinations. setUp resets the static cyJNDIServer fields that the object server reads and
 * builds a fresh server for each test, so tickets and boards do not carry over. The helpers
 * encrypt each argument; jms puts the client and JMS credentials first and the rest after them, in
 * the order each server method takes. Tickets live in PassMap[0] under context~name and are passed
 * back, encrypted, on later naming calls.
 */
package calmetia.cyJNDI;

import static org.junit.Assert.*;

import java.util.Hashtable;

import javax.jms.InvalidDestinationException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.naming.AuthenticationException;
import javax.naming.ContextNotEmptyException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.junit.Before;
import org.junit.Test;

import calmetia.cyJMS.cyTextMessage;

/** Calls the object server with encrypted arguments, as the clients and the Control Center do. */
public class cyObjectServerTest {

	private final Encryption e = new Encryption();
	private cyObjectServer server;

	@Before
	public void setUp() {
		cyJNDIServer.u = "someone";
		cyJNDIServer.p = "client-secret";
		cyJNDIServer.sysprops[0].setProperty("cyjndi.jms.username", "jmsuser");
		// A setting of spaces here is matched by the empty JMS password that jms sends, as
		// credentialsAreChecked shows.
		cyJNDIServer.sysprops[0].setProperty("cyjndi.jms.password", "  ");
		cyJNDIServer.sysprops[0].setProperty("cyjndi.use.objects.persistent", "false");
		// Emptied for each test; the new server then puts its root ticket under /~/, which
		// ticketsAreCheckedAndMadeByTheServer checks.
		cyJNDIServer.PassMap[0] = new Hashtable();
		server = new cyObjectServer(new cyJNDIServer());
	}

	private String en(String s) {
		return e.encrypt(s);
	}

	private String u() {
		return en("someone");
	}

	private String p() {
		return en("client-secret");
	}

	/**
	 * Encrypts the ticket stored under context~name; a missing ticket becomes the text null, since
	 * "" + null is "null".
	 */
	private String ticket(String context, String name) {
		return en("" + cyJNDIServer.PassMap[0].get(context + "~" + name));
	}

	/** Binds as a client does: BIND asks ClientHandler for a ticket, which it makes when missing. */
	private void bind(String context, String name, Object value) throws Exception {
		// Stores ticket t-name under context~name before the call, so bind finds a matching
		// ticket; binding x in / uses the key /~x.
		cyJNDIServer.PassMap[0].put(context + "~" + name, "t-" + name);
		server.bind(u(), p(), en(name), value, ticket(context, name), en(context));
	}

	private Message text(String body, String color) throws Exception {
		cyTextMessage m = new cyTextMessage();
		m.setText(body);
		m.setStringProperty("color", color);
		return m;
	}

	private String[] jms(String... rest) {
		// Entries 0 and 1 hold the client user and password, entries 2 and 3 the JMS user and
		// empty password, then each extra argument in order; jms("topic", "news") gives six
		// entries.
		String[] a = new String[4 + rest.length];
		a[0] = u();
		a[1] = p();
		a[2] = en("jmsuser");
		a[3] = en("");
		for (int i = 0; i < rest.length; i++) a[4 + i] = en(rest[i]);
		return a;
	}

	/**
	 * position counts from 1 within the mailbox; a position past the last message returns null.
	 */
	private Message next(String mailbox, String dest, int position) throws Exception {
		String[] a = jms(mailbox, dest, "" + position);
		return server.getNextMessage(a[0], a[1], a[2], a[3], a[4], a[5], a[6]);
	}

	private void publish(String kind, String board, Message m) throws Exception {
		String[] a = jms(kind, board);
		server.publishMessage(a[0], a[1], a[2], a[3], a[4], a[5], m);
	}

	private String subscribe(String kind, String board, String durable, String selector, String id) throws Exception {
		String[] a = jms(kind, board, durable, selector, id);
		return server.createSubscriber(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8]);
	}

	private void board(String kind, String name) throws Exception {
		String[] a = jms(kind, name);
		server.createMessageBoard(a[0], a[1], a[2], a[3], a[4], a[5]);
	}

	@Test
	public void credentialsAreChecked() throws Exception {
		server.checkJNDI(u(), p());
		server.checkJMS(en("jmsuser"), en(""));
		try {
			server.contextExists(u(), en("wrong"), en("/"));
			fail("wrong JNDI password accepted");
		} catch (AuthenticationException expected) {
		}
		try {
			server.createMessageBoard(u(), p(), en("jmsuser"), en("wrong"), en("topic"), en("news"));
			fail("wrong JMS password accepted");
		} catch (JMSSecurityException expected) {
		}
	}

	@Test
	public void ticketsAreCheckedAndMadeByTheServer() throws Exception {
		assertNotNull(cyJNDIServer.PassMap[0].get("/~/"));
		assertTrue(server.lookup(u(), p(), en("/"), ticket("/", "/"), en("/")) instanceof cyContext);
		bind("/", "answer", Integer.valueOf(42));
		try {
			// The name is bound, but an encrypted made-up ticket is refused with
			// AuthenticationException.
			server.lookup(u(), p(), en("answer"), en("forged"), en("/"));
			fail("forged ticket accepted");
		} catch (AuthenticationException expected) {
		}
		server.createSubcontext(u(), p(), en("/a"), null);
		// A new subcontext gets its own root ticket, with the key taking a trailing slash: /a
		// becomes /a/~/.
		assertNotNull(cyJNDIServer.PassMap[0].get("/a/~/"));
		server.rename(u(), p(), en("answer"), en("reply"), ticket("/", "answer"), en("/"));
		// Rename moves the ticket: the old key is gone, and the ticket under the new name lets the
		// lookup pass.
		assertNull(cyJNDIServer.PassMap[0].get("/~answer"));
		assertEquals(42, server.lookup(u(), p(), en("reply"), ticket("/", "reply"), en("/")));
		server.destroy(u(), p(), ticket("/a/", "/"), en("/a/"));
		// Destroying the context also removes its root ticket.
		assertNull(cyJNDIServer.PassMap[0].get("/a/~/"));
		assertFalse(server.contextExists(u(), p(), en("/a/")));
	}

	@Test
	public void namingErrors() throws Exception {
		bind("/", "x", "1");
		try {
			bind("/", "x", "2");
			fail();
		} catch (NameAlreadyBoundException expected) {
		}
		bind("/", "y", "2");
		try {
			server.rename(u(), p(), en("x"), en("y"), ticket("/", "x"), en("/"));
			fail();
		} catch (NameAlreadyBoundException expected) {
		}
		server.rebind(u(), p(), en("y"), "3", ticket("/", "y"), en("/"));
		assertEquals("3", server.lookup(u(), p(), en("y"), ticket("/", "y"), en("/")));
		server.unbind(u(), p(), en("y"), ticket("/", "y"), en("/"));
		try {
			server.unbind(u(), p(), en("y"), ticket("/", "y"), en("/"));
			fail();
		} catch (NameNotFoundException expected) {
		}
		server.createSubcontext(u(), p(), en("/b/"), null);
		try {
			server.createSubcontext(u(), p(), en("/b/"), null);
			fail();
		} catch (NameAlreadyBoundException expected) {
		}
		try {
			bind("/nowhere/", "z", "4");
			fail();
		} catch (NameNotFoundException expected) {
		}
		bind("/b/", "z", "4");
		// The context name is accepted here without its trailing slash.
		assertEquals(1, countOf(server.list(u(), p(), en("/b"))));
		try {
			server.destroy(u(), p(), ticket("/b/", "/"), en("/b/"));
			fail();
		} catch (ContextNotEmptyException expected) {
		}
		try {
			// Destroying the root is refused with a naming error that is not an authentication
			// failure.
			server.destroy(u(), p(), ticket("/", "/"), en("/"));
			fail();
		} catch (NamingException expected) {
			assertFalse(expected instanceof AuthenticationException);
		}
	}

	private static int countOf(javax.naming.NamingEnumeration e) throws Exception {
		int n = 0;
		// Counts by advancing the enumeration to its end, so the enumeration is used up
		// afterwards.
		for (; e.hasMore(); e.next()) n++;
		return n;
	}

	@Test
	public void topicCopiesEachMessageToEveryMatchingSubscriber() throws Exception {
		board("topic", "news");
		// An EMPTY selector takes every message; each subscribe returns a different mailbox name.
		String all = subscribe("topic", "news", "false", "EMPTY", "EMPTY");
		String red = subscribe("topic", "news", "false", "color = 'red'", "EMPTY");
		assertFalse(all.equals(red));
		publish("topic", "news", text("one", "red"));
		publish("topic", "news", text("two", "blue"));
		assertEquals("one", ((cyTextMessage) next(all, "news", 1)).getText());
		assertEquals("two", ((cyTextMessage) next(all, "news", 2)).getText());
		// all received both messages, so position 3 is empty; red received only the red one.
		assertNull(next(all, "news", 3));
		Message got = next(red, "news", 1);
		assertEquals("one", ((cyTextMessage) got).getText());
		assertNull(next(red, "news", 2));
		assertTrue(got.getJMSMessageID().startsWith("ID:"));
		// Each mailbox's copy carries its own message id.
		assertFalse(got.getJMSMessageID().equals(next(all, "news", 1).getJMSMessageID()));
		// getSelector needs only the encrypted mailbox name, not the credentials.
		assertEquals("color = 'red'", server.getSelector(en(red)));
	}

	@Test
	public void queueGivesEachMessageToOneReceiverUntilAcknowledged() throws Exception {
		board("queue", "jobs");
		String first = subscribe("queue", "jobs", "false", "EMPTY", "EMPTY");
		String second = subscribe("queue", "jobs", "false", "EMPTY", "EMPTY");
		publish("queue", "jobs", text("a", "red"));
		publish("queue", "jobs", text("b", "red"));
		Message a = next(first, "jobs", 1);
		assertEquals("a", ((cyTextMessage) a).getText());
		// Reading does not remove a message: position 1 returns a again until it is acknowledged.
		assertEquals("a", ((cyTextMessage) next(first, "jobs", 1)).getText());
		String[] ack = jms(first, a.getJMSMessageID());
		server.acknowledge(ack[0], ack[1], ack[2], ack[3], ack[4], ack[5]);
		ack = jms(first, "ID:unknown");
		// Acknowledging an id the mailbox does not hold raises no error.
		server.acknowledge(ack[0], ack[1], ack[2], ack[3], ack[4], ack[5]);
		assertEquals("b", ((cyTextMessage) next(second, "jobs", 1)).getText());
		assertNull(next(second, "jobs", 2));
		String[] count = jms(second);
		// second holds exactly one message, b, since a was delivered to first.
		assertEquals(1, server.getMessageCount(count[0], count[1], count[2], count[3], count[4]));
		try {
			// A mailbox name the server never issued raises InvalidDestinationException.
			next("cyMB-none", "jobs", 1);
			fail("unknown mailbox");
		} catch (InvalidDestinationException expected) {
		}
	}

	@Test
	public void durableSubscriberKeepsItsMailbox() throws Exception {
		board("topic", "prices");
		String box = subscribe("topic", "prices", "true", "EMPTY", "watcher");
		publish("topic", "prices", text("up", "red"));
		// A durable subscribe with the same id, or with the mailbox name as the id, returns the
		// existing mailbox, which kept the message published in between.
		assertEquals(box, subscribe("topic", "prices", "true", "EMPTY", "watcher"));
		assertEquals(box, subscribe("topic", "prices", "true", "EMPTY", box));
		assertEquals("up", ((cyTextMessage) next(box, "prices", 1)).getText());
		String[] del = jms("topic", "prices", box);
		server.deleteSubscriber(del[0], del[1], del[2], del[3], del[4], del[5], del[6]);
		// Once the subscriber is deleted, the same id is given a new mailbox.
		assertFalse(box.equals(subscribe("topic", "prices", "true", "EMPTY", "watcher")));
	}

	@Test
	public void temporaryBoardsAndReplyToFallback() throws Exception {
		board("temp", "reply-1");
		String[] g = jms("reply-1");
		// getGenerated returns the same mailbox each time for a temporary board.
		String box = server.getGenerated(g[0], g[1], g[2], g[3], g[4]);
		assertEquals(box, server.getGenerated(g[0], g[1], g[2], g[3], g[4]));
		String[] q = jms("queue", "reply-1");
		// The temporary board also answers as a queue, so a queue publish to it reaches the
		// generated mailbox.
		assertTrue(server.topicExists(q[0], q[1], q[2], q[3], q[4], q[5]));
		publish("queue", "reply-1", text("answer", "red"));
		assertEquals("answer", ((cyTextMessage) next(box, "reply-1", 1)).getText());
		String[] missing = jms("topic", "nothing");
		assertFalse(server.topicExists(missing[0], missing[1], missing[2], missing[3], missing[4], missing[5]));
	}

	@Test
	public void deletedBoardTakesItsMailboxes() throws Exception {
		board("topic", "old");
		// Creating the same board a second time leaves the count at one.
		board("topic", "old");
		String box = subscribe("topic", "old", "false", "EMPTY", "EMPTY");
		String[] names = jms("topic");
		assertEquals(1, server.getMessageBoardCount(names[0], names[1], names[2], names[3], names[4]));
		String[] del = jms("topic", "old");
		// Deleting the board removes its name and its mailboxes; reading from or publishing to it
		// afterwards raises InvalidDestinationException.
		server.deleteMessageBoard(del[0], del[1], del[2], del[3], del[4], del[5]);
		assertEquals(0, server.getMessageBoardNames(names[0], names[1], names[2], names[3], names[4]).length);
		try {
			next(box, "old", 1);
			fail("mailbox of a deleted board");
		} catch (InvalidDestinationException expected) {
		}
		try {
			publish("topic", "old", text("late", "red"));
			fail("published to a deleted board");
		} catch (InvalidDestinationException expected) {
		}
	}
}
