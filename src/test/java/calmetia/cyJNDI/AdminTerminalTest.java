/*
 * Drives the server's text admin terminal over raw sockets against a separate server process.
 * Terminal collects every character the server sends on a background thread. expect waits for text
 * after the previous match, so a session reads as a script of prompts and replies. The tests cover
 * a failed admin login and a good one with the commands that follow, refusal of an unknown role,
 * SHUTDOWN ending its own server process with exit code 0, and scroll-back in the Swing cyTerminal
 * window.
 */
package calmetia.cyJNDI;

import static org.junit.Assert.*;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdminTerminalTest {

	static ServerProcess server;

	/** A raw terminal session: what it types and everything the server answers. */
	static final class Terminal {
		final Socket socket;
		final Writer out;
		final StringBuffer seen = new StringBuffer();
		/**
		 * Index in seen just past the last matched text. Each expect searches from here, so an
		 * earlier copy of the same text cannot satisfy a later expect.
		 */
		int mark = 0;

		Terminal(String host, int port) throws Exception {
			socket = new Socket(host, port);
			out = new OutputStreamWriter(socket.getOutputStream());
			final Reader in = new InputStreamReader(socket.getInputStream());
			// A daemon thread, so open sockets do not keep the JVM running; it stops at end of
			// stream or when the read fails.
			Thread t = new Thread() {
				public void run() {
					try {
						for (int c; (c = in.read()) != -1;) seen.append((char) c);
					} catch (Exception closed) {
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}

		/** Waits for the text to follow what was expected last. */
		Terminal expect(String text) throws Exception {
			// Gives up after 15 seconds, and the failure message shows everything received since
			// mark.
			long end = System.currentTimeMillis() + 15000;
			while (seen.indexOf(text, mark) < 0) {
				if (System.currentTimeMillis() > end) fail("expected '" + text + "' in:\n" + seen.substring(mark));
				Thread.sleep(20);
			}
			// For example, with seen = "ROLE:" and mark 0, expect("ROLE:") moves mark to 5.
			mark = seen.indexOf(text, mark) + text.length();
			return this;
		}

		Terminal type(String line) throws Exception {
			out.write(line + "\n");
			out.flush();
			return this;
		}

		Terminal login(String user, String password) throws Exception {
			// Answers ADMIN, then the user and the password, each only after its prompt has
			// appeared.
			return expect("ROLE:").type("ADMIN").expect("login:").type(user).expect("password:").type(password);
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServerProcess().start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void administratorSession() throws Exception {
		new Terminal("127.0.0.1", server.port).login("manager", "wrong-password").expect("401 Login incorrect.");
		// The failed login is written to the security log and later counts as the one alert.
		assertTrue(server.log("cyJNDI_SECURITY.html").contains("Failed ADMIN login from 127.0.0.1"));

		InitialContext ctx = server.client();
		ctx.bind("tool", "hammer");
		// A bound String and the subcontext "box/" give LOOKUP, LIST and UNBIND something to show.
		ctx.createSubcontext("box/");
		ctx.close();

		Terminal t = new Terminal("127.0.0.1", server.port).login("manager", "admin-secret");
		t.expect("You have 1 IMPORTANT ALERTS");
		t.type("ALERTS").expect("1 FAILED LOGINS from 1 IP addresses").expect("127.0.0.1 :  1");
		t.type("HELP").expect("200").expect("SENDLOGS");
		t.type("HELP [LIST]").expect("HELP TOPIC: LIST");
		t.type("LOOKUP [tool]").expect("Name: tool").expect("Class: java.lang.String");
		t.type("LOOKUP [nothing]").expect("404 Object not bound.");
		t.type("LIST [/]").expect("Name: tool   Class: java.lang.String");
		t.type("UNBIND [tool]").expect("Successfully UNBOUND");
		t.type("UNBIND [/box/]").expect("Context: /box/").expect("Successfully UNBOUND");
		t.type("LOOKUP [/box/]").expect("404 Object not bound.");
		t.type("WHO").expect("127.0.0.1 (").expect("ADMIN");
		// The totals reflect everything this server has seen so far, including the failed login
		// above.
		t.type("SYSSTAT").expect("Total Connections Since Uptime:   4").expect("Security Incidents:   1");
		// INFO pauses on a prompt ending in "continue.", and the empty line typed answers it.
		t.type("INFO").expect("cyJNDI Server Port: " + server.port).expect("continue.").type("");
		t.type("DANCE").expect("400 Invalid command.");
		t.type("QUIT").expect("Administrator logged out.");
	}

	@Test
	public void unknownRoleIsRefused() throws Exception {
		new Terminal("127.0.0.1", server.port).expect("ROLE:").type("GUEST").expect("400");
	}

	@Test
	public void shutdownEndsTheServerProcess() throws Exception {
		// A server of its own, so SHUTDOWN does not stop the one shared by the other tests.
		ServerProcess own = new ServerProcess().start();
		new Terminal("127.0.0.1", own.port).login("manager", "admin-secret").expect("==@").type("SHUTDOWN")
				.expect("cyJNDI server shutting down...");
		assertTrue(own.process().waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, own.process().exitValue());
	}

	@Test
	public void terminalOutputCanBeScrolledBack() throws Exception {
		// Writes 100 lines through term on the event thread, which should leave the shared static
		// scroll pane scrolled down. The sleeps let queued Swing updates run before the bar is
		// read, and setting the bar to 0 must hold rather than be pushed back down.
		final cyTerminal terminal = new cyTerminal();
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < 100; i++) terminal.term("line " + i + "\n");
			}
		});
		Thread.sleep(500);
		final javax.swing.JScrollBar bar = cyTerminal.telnetsp.getVerticalScrollBar();
		assertTrue(bar.getValue() > 0);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bar.setValue(0);
			}
		});
		Thread.sleep(500);
		assertEquals(0, bar.getValue());
		terminal.dispose();
	}
}
