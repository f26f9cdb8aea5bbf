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

	static ServerProcess server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServerProcess().start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static Throwable cause(NamingException e) {
		return e.getRootCause() != null ? e.getRootCause() : e;
	}

	@Test
	public void clientLogsInAndAWrongPasswordIsRefused() throws Exception {
		InitialContext ctx = server.client();
		assertNotNull(ctx.lookup("/"));
		ctx.close();
		try {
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
		while (bindings.hasMore()) seen |= ((Binding) bindings.next()).getName().equals("apps/");
		assertTrue(seen);

		try {
			ctx.destroySubcontext("apps/");
			fail("destroyed a context that is not empty");
		} catch (NamingException e) {
			assertTrue(cause(e) instanceof ContextNotEmptyException);
		}
		ctx.unbind("apps/config");
		ctx.destroySubcontext("apps/");
		assertFalse(ctx.list("/").hasMore() && contains(ctx.list("/"), "apps/"));

		ctx.createSubcontext(new javax.naming.CompositeName("named"));
		assertTrue(ctx.lookup("named/") instanceof cyContext);

		InitialContext rooted = new InitialContext(server.env("someone", "client-secret"));
		rooted.createSubcontext("team/");
		rooted.bind("team/lead", "ada");
		rooted.close();
		java.util.Hashtable env = server.env("someone", "client-secret");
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
		ctx.close();
		final JNDIce ice = new JNDIce();
		ice.contbox.setSelectedItem("calmetia.cyJNDI.cyInitialContextFactory");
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
		Thread.sleep(1500);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(ice.jicey.jiceClose, java.awt.event.MouseEvent.MOUSE_RELEASED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1);
				ice.jicey.jiceClose.dispatchEvent(click);
			}
		});
		listing.join(20000);
		assertFalse("listall still waits after the setup window closed", listing.isAlive());
		String tree = dump(ice.treetn, "");
		assertTrue(tree, tree.contains(" started\n"));
		assertTrue(tree, tree.contains("Class: java.util.Date"));
		assertTrue(ice.boundv.contains("started"));
		ice.jicey.dispose();
	}

	private static String dump(javax.swing.tree.TreeNode node, String indent) {
		String s = indent + node + "\n";
		for (int i = 0; i < node.getChildCount(); i++) s += dump(node.getChildAt(i), indent + "  ");
		return s;
	}

	private static boolean contains(NamingEnumeration e, String name) throws NamingException {
		while (e.hasMore()) if (((NameClassPair) e.next()).getName().equals(name)) return true;
		return false;
	}
}
