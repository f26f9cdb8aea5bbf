/*
 * Exercises the JNDI client against cyJNDI servers run as child processes through ServerProcess.
 * It covers login, bind and lookup errors, subcontexts and names, a provider URL rooted in a
 * subcontext, and listing through the JNDIce window. One server is started before all the tests
 * and stopped after them, so tests that share it unbind what they bind. Tests that stop a server,
 * or need a second one, start their own. Failures may arrive wrapped, so cause() unwraps them
 * before the exception type is checked.
 */
package calmetia.cyJNDI;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NamingTest {

	/**
	 * Shared by every test that calls server; set up in startServer and stopped in stopServer.
	 */
	static ServerProcess server;

	/** JNDIce labels a class as an EJB by the names of its interfaces. */
	public interface PaySessionBean {
	}

	/**
	 * Serializable so it can be bound; its interface name is what makes JNDIce report EJB: Yes in
	 * the listing test.
	 */
	public static class Teller implements PaySessionBean, java.io.Serializable {
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServerProcess().start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Returns the root cause when the exception carries one and the exception itself otherwise, so
	 * checks hold whether or not the client wraps the server's error.
	 */
	private static Throwable cause(NamingException e) {
		return e.getRootCause() != null ? e.getRootCause() : e;
	}

	@Test
	public void clientLogsInAndAWrongPasswordIsRefused() throws Exception {
		InitialContext ctx = server.client();
		assertNotNull(ctx.lookup("/"));
		ctx.close();
		try {
			// The constructor logs in at once, so a wrong password fails here before any lookup.
			new InitialContext(server.env("someone", "wrong-secret"));
			fail("logged in with a wrong password");
		} catch (NamingException e) {
			assertTrue(cause(e) instanceof AuthenticationException);
		}
	}

	@Test
	public void bindLookupRebindRenameUnbind() throws Exception {
		InitialContext ctx = server.client();
		ctx.bind("greeting", "hello");
		assertEquals("hello", ctx.lookup("greeting"));
		try {
			ctx.bind("greeting", "again");
			fail("bound a bound name");
		} catch (NamingException e) {
			assertTrue(cause(e) instanceof NameAlreadyBoundException);
		}
		// rebind replaces the bound value without the already-bound error; one empty Vector equals
		// another, so the lookup compares by value.
		ctx.rebind("greeting", new Vector());
		assertEquals(new Vector(), ctx.lookup("greeting"));
		ctx.rename("greeting", "welcome");
		assertEquals(new Vector(), ctx.lookup("welcome"));
		try {
			ctx.lookup("greeting");
			fail("found a renamed name");
		} catch (NamingException e) {
			assertTrue(cause(e) instanceof NameNotFoundException);
		}
		ctx.unbind("welcome");
		try {
			ctx.lookup("welcome");
			fail("found an unbound name");
		} catch (NamingException e) {
			assertTrue(cause(e) instanceof NameNotFoundException);
		}
		ctx.close();
	}

	@Test
	public void unbindLeavesTheWindowAnsweringWhileTheSetupWindowWaits() throws Exception {
		// This test stops its server partway through, so it must not use the shared one.
		ServerProcess own = new ServerProcess().start();
		InitialContext ctx = own.client();
		ctx.bind("doomed", "soon");
		ctx.close();
		final JNDIce ice = new JNDIce();
		Dialogs dialogs = new Dialogs();
		String factory = "calmetia.cyJNDI.cyInitialContextFactory";
		ice.contbox.setSelectedItem(factory);
		ice.props[0].setProperty(factory, "someone");
		ice.props[1].setProperty(factory, "client-secret");
		ice.props[2].setProperty(factory, "cyJNDI://127.0.0.1:" + own.port + "/");
		ice.props[4].setProperty(factory, "none");
		ice.listall();
		own.stop();
		// The second listing runs after the server is gone, and afterwards the props[4] entry for
		// the factory is cleared.
		ice.listall();
		assertNull(ice.props[4].getProperty(factory));
		// From here Dialogs answers YES instead of closing, so any confirmation the unbind raises
		// goes ahead.
		dialogs.yes = true;
		try {
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The press is dispatched on the event thread, as a real mouse press would be.
					ice.unbindb.dispatchEvent(new java.awt.event.MouseEvent(ice.unbindb, java.awt.event.MouseEvent.MOUSE_PRESSED,
							System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
				}
			});
			// Waits up to about ten seconds, 100 tries of 100 ms, for the setup window to appear.
			for (int i = 0; i < 100 && !ice.jicey.isVisible(); i++) Thread.sleep(100);
			assertTrue(ice.jicey.isVisible());
			// isShowing is asked on the event thread, so a blocked event thread makes the get
			// below time out after 5 seconds and fail.
			java.util.concurrent.FutureTask<Boolean> answer = new java.util.concurrent.FutureTask<Boolean>(new java.util.concurrent.Callable<Boolean>() {
				public Boolean call() {
					return ice.jicey.isShowing();
				}
			});
			javax.swing.SwingUtilities.invokeLater(answer);
			assertTrue(answer.get(5, java.util.concurrent.TimeUnit.SECONDS));
		} finally {
			// Runs even when an assertion fails, so no window or dialog thread outlives the test.
			ice.jicey.setVisible(false);
			dialogs.interrupt();
			ice.dispose();
		}
	}

	@Test
	public void eachContextKeepsItsOwnObjectServer() throws Exception {
		ServerProcess other = new ServerProcess().start();
		try {
			InitialContext ctx = server.client();
			ctx.bind("here", "on the first server");
			// Opening and closing a client on a second server must leave the first context bound
			// to its own server, so the lookup still finds its value.
			other.client().close();
			assertEquals("on the first server", ctx.lookup("here"));
			ctx.unbind("here");
			ctx.close();
		} finally {
			other.stop();
		}
	}

	@Test
	public void subcontextsListAndDestroy() throws Exception {
		InitialContext ctx = server.client();
		Context apps = ctx.createSubcontext("apps/");
		assertTrue(apps instanceof cyContext);
		ctx.bind("apps/config", "on");
		Object sub = ctx.lookup("apps/");
		assertTrue(sub instanceof cyContext);
		assertEquals("on", ((Context) sub).lookup("config"));

		NamingEnumeration names = ctx.list("apps/");
		NameClassPair pair = (NameClassPair) names.next();
		assertEquals("config", pair.getName());
		assertEquals("java.lang.String", pair.getClassName());
		assertFalse(names.hasMore());
		NamingEnumeration bindings = ctx.listBindings("/");
		boolean seen = false;
		while (bindings.hasMore()) {
			Binding b = (Binding) bindings.next();
			if (b.getName().equals("apps/")) seen = ((Context) b.getObject()).getNameInNamespace().equals("/apps/");
		}
		assertTrue(seen);
		// The result joins the context's own name /apps/, the prefix a/ and b, giving /apps/a/b.
		assertEquals("/apps/a/b", apps.composeName("b", "a/"));
		assertEquals(new javax.naming.CompositeName("a/b"), ctx.getNameParser("").parse("a/b"));
		javax.naming.Name inner = new javax.naming.CompositeName("inner");
		apps.createSubcontext(inner);
		apps.destroySubcontext("inner/");
		// The create and destroy calls leave the caller's Name object holding its single
		// component.
		assertEquals(1, inner.size());

		try {
			// apps/ still holds config, so destroying it is refused; it succeeds after the unbind
			// below.
			ctx.destroySubcontext("apps/");
			fail("destroyed a context that is not empty");
		} catch (NamingException e) {
			assertTrue(cause(e) instanceof ContextNotEmptyException);
		}
		ctx.unbind("apps/config");
		ctx.destroySubcontext("apps/");
		// Holds when the root listing is empty or does not contain apps/.
		assertFalse(ctx.list("/").hasMore() && contains(ctx.list("/"), "apps/"));

		javax.naming.Name named = new javax.naming.CompositeName("named");
		ctx.createSubcontext(named);
		assertEquals(1, named.size());
		assertTrue(ctx.lookup("named/") instanceof cyContext);

		InitialContext rooted = new InitialContext(server.env("someone", "client-secret"));
		rooted.createSubcontext("team/");
		rooted.bind("team/lead", "ada");
		rooted.close();
		java.util.Hashtable env = server.env("someone", "client-secret");
		// A provider URL ending in /team/ roots the new context there, so lead resolves to the
		// team/lead binding made above.
		env.put(Context.PROVIDER_URL, "cyJNDI://127.0.0.1:" + server.port + "/team/");
		InitialContext team = new InitialContext(env);
		assertEquals("ada", team.lookup("lead"));
		team.close();
		ctx.close();
	}

	@Test
	public void jndiceListsTheNamespaceThroughTheSetupWindow() throws Exception {
		InitialContext ctx = server.client();
		ctx.bind("started", new java.util.Date(0));
		ctx.bind("teller", new Teller());
		ctx.close();
		final JNDIce ice = new JNDIce();
		ice.contbox.setSelectedItem("calmetia.cyJNDI.cyInitialContextFactory");
		// listall runs on its own thread because it waits on the setup window while this thread
		// fills in the fields.
		Thread listing = new Thread() {
			public void run() {
				ice.listall();
			}
		};
		listing.start();
		while (!ice.jicey.isVisible()) Thread.sleep(50);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ice.jicey.principal.setText("someone");
				ice.jicey.credentials.setText("client-secret");
				ice.jicey.providerurl.setText("cyJNDI://127.0.0.1:" + server.port + "/");
				ice.jicey.secprot.setText("none");
			}
		});
		// Gives the setup window time to take the new field values before the close button is
		// clicked.
		Thread.sleep(1500);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A release event on the close button acts as the click that closes the setup
				// window.
				java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(ice.jicey.jiceClose, java.awt.event.MouseEvent.MOUSE_RELEASED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1);
				ice.jicey.jiceClose.dispatchEvent(click);
			}
		});
		// listall must return once the window closes; the join limits the wait to 20 seconds.
		listing.join(20000);
		assertFalse("listall still waits after the setup window closed", listing.isAlive());
		String tree = dump(ice.treetn, "");
		assertTrue(tree, tree.contains(" started\n"));
		assertTrue(tree, tree.contains("Class: java.util.Date"));
		// The line after a bound name's node is its first child, which holds the EJB verdict: Yes
		// for Teller, No for Date.
		assertEquals(tree, "EJB: Yes", tree.substring(tree.indexOf(" teller\n")).split("\n")[1].trim());
		assertEquals(tree, "EJB: No", tree.substring(tree.indexOf(" started\n")).split("\n")[1].trim());
		assertTrue(ice.boundv.contains("started"));
		ice.jicey.dispose();
	}

	/**
	 * Depth-first rendering that adds two spaces per level, so bound names appear as lines such as
	 * " started".
	 */
	private static String dump(javax.swing.tree.TreeNode node, String indent) {
		String s = indent + node + "\n";
		for (int i = 0; i < node.getChildCount(); i++) s += dump(node.getChildAt(i), indent + "  ");
		return s;
	}

	/**
	 * Consumes the enumeration while it searches, so each call needs a fresh listing.
	 */
	private static boolean contains(NamingEnumeration e, String name) throws NamingException {
		while (e.hasMore()) if (((NameClassPair) e.next()).getName().equals(name)) return true;
		return false;
	}
}
