/*
 * Checks cySetup2's saving and loading of preferences against a temporary properties file. setUp
 * points the static cySetup2.file at a fresh path and fills the form with valid values, so each
 * test changes only what it probes. Saved files are read back raw and decrypted with Encryption to
 * show names and values are both stored encrypted. Failing saves must return false and leave their
 * errors in dialogs.messages, in order.
 */
package calmetia.cyJNDI;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class cySetupTest {

	private final Dialogs dialogs = new Dialogs();
	private final Encryption encryption = new Encryption();
	private File saved;
	private cySetup2 form;

	@Before
	public void setUp() throws Exception {
		saved = File.createTempFile("cyjndi", ".properties");
		// Only the unique name is kept; removing the file lets a test assert that a failed save
		// leaves nothing behind.
		saved.delete();
		cySetup2.file = saved;
		form = new cySetup2();
		cySetup2.mailHost.setText("127.0.0.1");
		cySetup2.mailPort.setText("2525");
		cySetup2.adminU.setText("manager");
		cySetup2.adminP.setText("secret-admin");
		cySetup2.clientU.setText("someone");
		cySetup2.clientP.setText("secret-client");
		cySetup2.serverPort.setText("21999");
		// Index 2 is the choice the first test expects saved as cyjndi.block.selected.clients set
		// to true.
		cySetup2.hostsCB.setSelectedIndex(2);
		cySetup2.hostsList.setText("10.0.0.9");
		form.jmsUser.setText("jmsuser");
		form.jmsPass.setText("jmspass");
	}

	@After
	public void tearDown() {
		dialogs.interrupt();
		saved.delete();
	}

	@Test
	public void savedFormIsEncryptedAndLoadsBack() throws Exception {
		assertTrue(form.saveProps());
		Properties raw = new Properties();
		raw.load(new FileInputStream(saved));
		Properties plain = new Properties();
		for (Object key : raw.keySet())
			plain.setProperty(encryption.decrypt("" + key), encryption.decrypt(raw.getProperty("" + key)));
		assertFalse(raw.containsKey("cyjndi.server.port"));
		assertEquals("21999", plain.getProperty("cyjndi.server.port"));
		assertEquals("secret-admin", plain.getProperty("cyjndi.admin.password"));
		assertEquals("true", plain.getProperty("cyjndi.block.selected.clients"));
		assertEquals("10.0.0.9", plain.getProperty("cyjndi.selected.clients"));
		assertEquals(20, plain.size());

		cySetup2.serverPort.setText("");
		cySetup2.clientU.setText("");
		cySetup2.hostsCB.setSelectedIndex(0);
		form.jmsPass.setText("");
		form.loadProps();
		assertEquals("21999", cySetup2.serverPort.getText());
		assertEquals("someone", cySetup2.clientU.getText());
		assertEquals(2, cySetup2.hostsCB.getSelectedIndex());
		assertEquals("jmspass", new String(form.jmsPass.getPassword()));
	}

	@Test
	public void aFileThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
		// setUp deleted the parent path, so there is no directory for this file.
		cySetup2.file = new File(saved, "cyjndi.properties");
		assertFalse(form.saveProps());
		Thread.sleep(300);
		assertTrue(dialogs.messages.get(0).startsWith("Error: Preferences could not be saved!!"));
		assertFalse(dialogs.messages.toString().contains("successfully saved"));
	}

	@Test
	public void badInputShowsItsErrorAndSavesNothing() throws Exception {
		// Each bad value is put back before the next, so every save fails for one reason: a
		// four-letter name, a non-numeric port, then a password differing from the username only
		// in case.
		cySetup2.adminU.setText("boss");
		assertFalse(form.saveProps());
		cySetup2.adminU.setText("manager");
		cySetup2.serverPort.setText("port");
		assertFalse(form.saveProps());
		cySetup2.serverPort.setText("21999");
		cySetup2.clientP.setText("SOMEONE");
		assertFalse(form.saveProps());
		assertFalse(saved.exists());
		Thread.sleep(300);
		assertEquals("Error: Administrator username must be at least 5 characters long.", dialogs.messages.get(0));
		assertEquals("Error: 'Server Port' does not contain a valid number", dialogs.messages.get(1));
		assertEquals("Error: The client username and password cannot be the same", dialogs.messages.get(2));
	}
}
