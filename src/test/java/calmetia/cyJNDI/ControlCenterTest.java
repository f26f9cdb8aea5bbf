/*
 * Drives the Control Center against an object server built in this JVM, checking that its topic
 * and queue lists, counters and message tree follow the server. A second test runs main in a child
 * JVM and checks that Shutdown & Exit still ends the process while the terminal waits on a socket
 * that never answers. The first test sets cyJNDIServer's static fields and settings before it
 * builds the server. The properties text is read only after Center.setCyS hands the server to the
 * Center.
 */
package calmetia.cyJNDI;

import static org.junit.Assert.*;

import java.util.Hashtable;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import calmetia.cyJMS.cyTextMessage;

/** The Control Center joined to an object server in this JVM, as cyJNDIServer joins them. */
public class ControlCenterTest {

	private final Encryption e = new Encryption();

	/**
	 * Renders the tree depth first, one node's text per line with each parent before its children,
	 * so assertions can match a run of lines such as a node followed by its first child.
	 */
	private static String dump(TreeNode node) {
		String s = node + "\n";
		for (int i = 0; i < node.getChildCount(); i++) s += dump(node.getChildAt(i));
		return s;
	}

	@Test
	public void topicsQueuesAndMessagingTabsFollowTheServer() throws Exception {
		// Started first, so any message dialog the Center raises is closed and cannot block this
		// thread.
		Dialogs dialogs = new Dialogs();
		cyJNDIServer.u = "someone";
		cyJNDIServer.p = "client-secret";
		cyJNDIServer.sysprops[0].setProperty("cyjndi.client.username", "someone");
		cyJNDIServer.sysprops[0].setProperty("cyjndi.client.password", "client-secret");
		cyJNDIServer.sysprops[0].setProperty("cyjndi.jms.username", "jmsuser");
		cyJNDIServer.sysprops[0].setProperty("cyjndi.jms.password", "jmspass");
		cyJNDIServer.sysprops[0].setProperty("cyjndi.server.port", "21999");
		// A fresh ticket table, so entries left in this static by other tests in the same JVM do
		// not carry over.
		cyJNDIServer.PassMap[0] = new Hashtable();
		cyJNDIServer server = new cyJNDIServer();
		cyObjectServer cyO = new cyObjectServer(server);
		cyJNDIServer.cyO = cyO;
		Center center = new Center();
		Center.setCyS(server);
		assertTrue(center.properties.getText().contains("Server Port: 21999"));

		center.createTopic("topic", "news");
		assertTrue(Center.topicsv.contains("news"));
		assertEquals("1 Topics:", Center.topsLabel.getText());

		// The object server takes every argument encrypted, including the credentials, names,
		// flags and the selector.
		String u = e.encrypt("someone"), p = e.encrypt("client-secret"), ju = e.encrypt("jmsuser"), jp = e.encrypt("jmspass");
		cyO.createMessageBoard(u, p, ju, jp, e.encrypt("queue"), e.encrypt("jobs"));
		// The queue is made on the object server directly, so the Center's queue list is refreshed
		// by hand before it is checked.
		Center.updateTopics("queue");
		assertTrue(Center.queuesv.contains("jobs"));

		String box = cyO.createSubscriber(u, p, ju, jp, e.encrypt("topic"), e.encrypt("news"), e.encrypt("false"),
				e.encrypt("color = 'red'"), e.encrypt("EMPTY"));
		cyTextMessage m = new cyTextMessage();
		m.setText("hello");
		m.setStringProperty("color", "red");
		// The red color matches the subscriber's selector, so the message lands in its mailbox and
		// gives the Messages (1) node checked below.
		cyO.publishMessage(u, p, ju, jp, e.encrypt("topic"), e.encrypt("news"), m);
		center.getAllNodes("topic");
		String tree = dump(center.toptn);
		// Expected order: the count line, the topic, its History node, then the mailbox, its
		// selector, its message count and a message label starting with ID:.
		assertTrue(tree, tree.contains("Total: 1\nnews\nHistory\n"));
		assertTrue(tree, tree.contains(box + "\nSelector: color = 'red'\nMessages (1)\nID:"));
		assertTrue(tree, tree.contains("Text Message"));

		center.deleteTopic("topic", "news");
		assertFalse(Center.topicsv.contains("news"));
		assertEquals("0 Topics:", Center.topsLabel.getText());
		center.dispose();
		dialogs.interrupt();
	}

	/** Connects a Control Center's terminal to the silent port given, then confirms Shutdown & Exit. */
	public static void main(String[] args) throws Exception {
		Center center = new Center();
		// With the secure option cleared, the terminal opens a plain connection to the silent
		// port.
		center.secureCheck.setSelected(false);
		center.hf.hText.setText("127.0.0.1");
		center.hf.pText.setText(args[0]);
		center.swapHost();
		center.doTerm();
		// This Dialogs thread answers YES, so the Shutdown & Exit confirmation goes ahead instead
		// of being closed.
		new Dialogs().yes = true;
		center.shutdown();
	}

	@Test
	public void shutdownEndsWhileTheTerminalWaitsForTheServer() throws Exception {
		// Backlog 1 on loopback: the system accepts the connection, but nothing is ever written,
		// so the terminal waits for a reply that never comes.
		java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ControlCenterTest.class.getName(), "" + silent.getLocalPort()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// A child stuck in the terminal wait fails the 30 second limit, and exit value 0 shows
			// that shutdown completed.
			assertTrue(p.waitFor(30, java.util.concurrent.TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			p.destroyForcibly();
			silent.close();
		}
	}
}
