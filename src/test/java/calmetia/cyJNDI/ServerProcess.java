/*
 * Runs a cyJNDI server in a child JVM for tests. The constructor picks a port and fills in default
 * settings. start writes the settings encrypted to a properties file in a temporary directory,
 * launches this class's main with that file, and returns once the port accepts connections. Tests
 * may change settings between construction and start, and may stop and start again with the same
 * port and directory. env and client build client environments aimed at that port, and log reads
 * the files the server writes to the directory.
 */
package calmetia.cyJNDI;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * A cyJNDI server run as its own process on a free loopback port, with settings
 * written the way cySetup writes them. It stops when the test calls stop(), or
 * with the test JVM.
 */
public final class ServerProcess {

	/**
	 * Plain text; start encrypts each key and value as it writes the file, so a change takes
	 * effect at the next start.
	 */
	public final Properties settings = new Properties();
	public final File dir;
	public final int port;
	/**
	 * Set by start; stop and process() rely on start having run first.
	 */
	private Process process;

	/** Runs cyJNDIServer with the settings file named by the first argument. */
	public static void main(String[] args) {
		// Points cySetup2 at the settings file before the server's main runs, so the server starts
		// with these settings.
		cySetup2.file = new File(args[0]);
		cyJNDIServer.main(new String[0]);
	}

	public ServerProcess() throws Exception {
		dir = Files.createTempDirectory("cyjndi").toFile();
		// The port number of a throwaway socket the system placed on a free port, kept for every
		// start of this server.
		port = freePort();
		settings.setProperty("cyjndi.server.port", "" + port);
		settings.setProperty("cyjndi.max.connections", "20");
		settings.setProperty("cyjndi.admin.username", "manager");
		settings.setProperty("cyjndi.admin.password", "admin-secret");
		settings.setProperty("cyjndi.client.username", "someone");
		settings.setProperty("cyjndi.client.password", "client-secret");
		settings.setProperty("cyjndi.jms.username", "jmsuser");
		settings.setProperty("cyjndi.jms.password", "jmspass");
		settings.setProperty("cyjndi.mail.server", "127.0.0.1");
		// Another free port, so no mail server listens there unless a test sets this entry to one.
		settings.setProperty("cyjndi.mail.server.port", "" + freePort());
		settings.setProperty("cyjndi.log.directory", dir.getPath());
		settings.setProperty("cyjndi.use.security.monitor", "true");
		settings.setProperty("cyjndi.use.secure.sockets", "false");
		settings.setProperty("cyjndi.use.client.monitor", "true");
		settings.setProperty("cyjndi.use.objects.persistent", "false");
		settings.setProperty("cyjndi.timed.garbage.collector", "false");
		settings.setProperty("cyjndi.allow.selected.clients", "false");
		settings.setProperty("cyjndi.block.selected.clients", "false");
	}

	/**
	 * Binding port 0 lets the system choose an unused port; the socket is closed and only its
	 * number is returned.
	 */
	public static int freePort() throws Exception {
		ServerSocket free = new ServerSocket(0);
		free.close();
		return free.getLocalPort();
	}

	public ServerProcess start(String... jvmOptions) throws Exception {
		Encryption e = new Encryption();
		Properties raw = new Properties();
		for (Enumeration k = settings.keys(); k.hasMoreElements();) {
			String key = k.nextElement().toString();
			// Keys and values are both encrypted, so the file matches what cySetup writes.
			raw.setProperty(e.encrypt(key), e.encrypt(settings.getProperty(key)));
		}
		File file = new File(dir, "cyjndi.properties");
		FileOutputStream out = new FileOutputStream(file);
		raw.store(out, null);
		out.close();
		java.util.List<String> cmd = new java.util.ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		// RMI stubs then advertise loopback, so clients reach the object server at 127.0.0.1.
		cmd.add("-Djava.rmi.server.hostname=127.0.0.1");
		// Extra options, such as key store properties, must come before the main class name to
		// apply to the server JVM.
		cmd.addAll(java.util.Arrays.asList(jvmOptions));
		cmd.add(ServerProcess.class.getName());
		cmd.add(file.getPath());
		process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "server.out")).start();
		// Polls with a plain connect every 200 ms and returns on the first success; a dead process
		// or 60 seconds without success throws with the server's output.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				new Socket("127.0.0.1", port).close();
				return this;
			} catch (Exception notYet) {
				if (!process.isAlive() || System.currentTimeMillis() > end)
					throw new IllegalStateException("server did not start: " + new String(Files.readAllBytes(new File(dir, "server.out").toPath())));
				Thread.sleep(200);
			}
		}
	}

	public Process process() {
		return process;
	}

	public void stop() throws Exception {
		process.destroy();
		// Waiting for the process to exit means the port is free before a test starts the server
		// again.
		process.waitFor();
	}

	public String log(String name) throws Exception {
		File f = new File(dir, name);
		// Gives an empty string when the server has not written that log file.
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	/** The environment of a client of this server. */
	public Hashtable env(String user, String password) {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "calmetia.cyJNDI.cyInitialContextFactory");
		env.put(Context.PROVIDER_URL, "cyJNDI://127.0.0.1:" + port + "/");
		env.put(Context.SECURITY_PRINCIPAL, user);
		env.put(Context.SECURITY_CREDENTIALS, password);
		// The protocol is none here; the SSL test removes this entry when the server uses secure
		// sockets.
		env.put(Context.SECURITY_PROTOCOL, "none");
		return env;
	}

	public InitialContext client() throws Exception {
		return new InitialContext(env("someone", "client-secret"));
	}
}
