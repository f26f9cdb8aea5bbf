/*
 * Starts one server per test, with one setting changed, and checks its effect from outside. The
 * settings covered are secure sockets with a key store made by keytool, secure sockets without
 * one, a persistent namespace across restarts, a blocked client address, and mailing the logs to a
 * local GreenMail SMTP server or to an unreachable one. One test asks SecurityPolicy directly
 * about code from a remote URL. Admin checks log in through AdminTerminalTest.Terminal and match
 * the replies they expect.
 */
package calmetia.cyJNDI;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The settings cySetup saves, at work in a running server. */
public class ServerSettingsTest {

	/**
	 * Drains the merged output, so the child cannot stall on a full pipe, and then requires exit
	 * code 0.
	 */
	private static void run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
		assertEquals(0, p.waitFor());
	}

	@Test
	public void clientWorksOverSsl() throws Exception {
		ServerProcess server = new ServerProcess();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		File keys = new File(server.dir, "server.p12"), cert = new File(server.dir, "server.cer"), trust = new File(server.dir, "trust.p12");
		run(keytool, "-genkeypair", "-alias", "cyjndi", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
				"-keystore", keys.getPath(), "-storepass", "changeit");
		run(keytool, "-exportcert", "-alias", "cyjndi", "-keystore", keys.getPath(), "-storepass", "changeit", "-file", cert.getPath());
		// The exported certificate goes into a separate trust store, which this JVM uses as a
		// client through the javax.net.ssl properties set next.
		run(keytool, "-importcert", "-noprompt", "-alias", "cyjndi", "-file", cert.getPath(), "-keystore", trust.getPath(), "-storepass", "changeit");
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		server.settings.setProperty("cyjndi.use.secure.sockets", "true");
		// The key store options reach only the server JVM, while this JVM holds only the trust
		// store.
		server.start("-Djavax.net.ssl.keyStore=" + keys.getPath(), "-Djavax.net.ssl.keyStorePassword=changeit");
		try {
			Hashtable env = server.env("someone", "client-secret");
			env.remove(Context.SECURITY_PROTOCOL);
			InitialContext ctx = new InitialContext(env);
			ctx.bind("secret", "kept safe");
			assertEquals("kept safe", ctx.lookup("secret"));
			ctx.close();
			// The main log records that the object server was deployed at the loopback address.
			assertTrue(server.log("cyJNDI_LOG.html").contains("Object Server deployed at //127.0.0.1:"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void securityPolicyGrantsNothingToCodeFromElsewhere() throws Exception {
		java.security.CodeSource elsewhere = new java.security.CodeSource(new java.net.URL("http://example.invalid/x.jar"),
				(java.security.cert.Certificate[]) null);
		// A code source from a remote URL with no certificates must not be granted AllPermission.
		assertFalse(new SecurityPolicy().getPermissions(elsewhere).implies(new java.security.AllPermission()));
	}

	@Test
	public void sslWithoutAKeyStoreRaisesTheAlert() throws Exception {
		ServerProcess server = new ServerProcess();
		// Secure sockets are on but no key store is given to the server JVM; the server still
		// starts, raises one alert and notes the missing key store in its error log.
		server.settings.setProperty("cyjndi.use.secure.sockets", "true");
		server.start();
		try {
			new AdminTerminalTest.Terminal("127.0.0.1", server.port).login("manager", "admin-secret")
					.expect("You have 1 IMPORTANT ALERTS").type("ALERTS").expect("SSL Secure Sockets ALERT");
			assertTrue(server.log("cyJNDI_ERROR.html").contains("no key store"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void persistentNamespaceSurvivesARestart() throws Exception {
		// The name is unique to this run, so no earlier binding of the same name can satisfy the
		// lookup.
		String name = "kept" + System.nanoTime();
		ServerProcess server = new ServerProcess();
		server.settings.setProperty("cyjndi.use.objects.persistent", "true");
		server.start();
		InitialContext ctx = server.client();
		ctx.createSubcontext(name + "/");
		ctx.bind(name + "/item", "still here");
		ctx.close();
		server.stop();

		// Restarts the same ServerProcess with the same port, directory and rewritten settings
		// file.
		server.start();
		ctx = server.client();
		assertEquals("still here", ctx.lookup(name + "/item"));
		ctx.close();
		server.stop();

		// With persistence off, the saved binding is not loaded, so the lookup fails.
		server.settings.setProperty("cyjndi.use.objects.persistent", "false");
		server.start();
		ctx = server.client();
		try {
			ctx.lookup(name + "/item");
			fail("found with persistence off");
		} catch (NamingException e) {
			assertTrue(e.getRootCause() instanceof NameNotFoundException);
		}
		ctx.close();
		server.stop();

		// Persistence is turned back on to reload the entry and then remove it, leaving no saved
		// binding behind.
		server.settings.setProperty("cyjndi.use.objects.persistent", "true");
		server.start();
		ctx = server.client();
		ctx.unbind(name + "/item");
		ctx.destroySubcontext(name + "/");
		ctx.close();
		server.stop();
	}

	@Test
	public void blockedHostIsRefusedAndRecorded() throws Exception {
		ServerProcess server = new ServerProcess();
		server.settings.setProperty("cyjndi.block.selected.clients", "true");
		server.settings.setProperty("cyjndi.selected.clients", "127.0.0.2");
		server.start();
		try {
			Socket blocked = new Socket(InetAddress.getByName("127.0.0.1"), server.port, InetAddress.getByName("127.0.0.2"), 0);
			InputStream in = blocked.getInputStream();
			// The server closes the connection without sending a byte, so read returns -1 at end
			// of stream.
			assertEquals(-1, in.read());
			blocked.close();
			assertTrue(server.log("cyJNDI_SECURITY.html").contains("127.0.0.2"));
			new AdminTerminalTest.Terminal("127.0.0.1", server.port).login("manager", "admin-secret")
					.type("SYSSTAT").expect("Security Incidents:   1");
		} finally {
			server.stop();
		}
	}

	@Test
	public void sendLogsMailsTheLogs() throws Exception {
		// Port 0 lets GreenMail pick a free SMTP port, which is then written into the server's
		// mail setting before start.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		ServerProcess server = new ServerProcess();
		server.settings.setProperty("cyjndi.mail.server.port", "" + smtp.getSmtp().getPort());
		server.start();
		try {
			// A wrong admin password is answered with 401 before the real session starts.
			new AdminTerminalTest.Terminal("127.0.0.1", server.port).login("manager", "wrong-password").expect("401");
			new AdminTerminalTest.Terminal("127.0.0.1", server.port).login("manager", "admin-secret")
					.type("SENDLOGS").expect("logs sent: ").type("admin@cyjndi.test").expect("==@");
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			Multipart parts = (Multipart) mail.getContent();
			// Three parts: the first is not checked, and the next two are attached as the main log
			// and the security log.
			assertEquals(3, parts.getCount());
			assertEquals("cyJNDI_LOG.html", parts.getBodyPart(1).getFileName());
			assertEquals("cyJNDI_SECURITY.html", parts.getBodyPart(2).getFileName());
		} finally {
			server.stop();
			smtp.stop();
		}
	}

	@Test
	public void sendLogsReportsAnUnreachableMailServer() throws Exception {
		// Default settings point the mail port at a free port with nothing listening, so sending
		// fails and the terminal shows the error.
		ServerProcess server = new ServerProcess().start();
		try {
			new AdminTerminalTest.Terminal("127.0.0.1", server.port).login("manager", "admin-secret")
					.type("SENDLOGS").expect("logs sent: ").type("admin@cyjndi.test").expect("Error Sending: Problem sending mail");
		} finally {
			server.stop();
		}
	}
}
