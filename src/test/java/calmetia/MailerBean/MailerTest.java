/*
 * Starts an in-process GreenMail SMTP server, sends one message with an HTML file attached through
 * Mailer, and checks the subject, text part and attachment as received. A second send from the
 * same Mailer adds a CC address containing a space, and the test expects ConstructAndSend to
 * return the bad-CC warning while no second message reaches the server.
 */
package calmetia.MailerBean;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailerTest {

	@Test
	public void sendsTextWithAttachment() throws Exception {
		// Port 0 is given in the setup, and the port the running server actually bound is read
		// back from it for setSMTP_Port.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			File log = File.createTempFile("cyJNDI_LOG", ".html");
			FileWriter w = new FileWriter(log);
			w.write("<html>server started</html>");
			w.close();

			Mailer mailer = new Mailer();
			mailer.setSMTP_Host("127.0.0.1");
			mailer.setSMTP_Port(smtp.getSmtp().getPort());
			mailer.setFrom("server@cyjndi.test");
			mailer.addTO("admin@cyjndi.test");
			mailer.setSubject("logs");
			mailer.setMessage("The logs are attached.");
			mailer.addAttachment(log, "text/html", "cyJNDI_LOG.html", "server log");
			// The test treats an empty return from ConstructAndSend as a completed send; any other
			// text would be a warning or error.
			assertEquals("", mailer.ConstructAndSend(false));

			assertTrue(smtp.waitForIncomingEmail(5000, 1));
			MimeMessage got = smtp.getReceivedMessages()[0];
			assertEquals("logs", got.getSubject());
			// Body part 0 carries the message text and part 1 the attachment; startsWith leaves
			// room for a line ending added when the text is encoded.
			Multipart parts = (Multipart) got.getContent();
			assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).startsWith("The logs are attached."));
			Part attached = parts.getBodyPart(1);
			assertEquals("cyJNDI_LOG.html", attached.getFileName());
			assertEquals("<html>server started</html>", GreenMailUtil.getBody(attached));
			log.delete();

			mailer.setFrom("server@cyjndi.test");
			mailer.addTO("admin@cyjndi.test");
			mailer.addCC("copy to@cyjndi.test");
			mailer.setMessage("Again.");
			assertEquals(mailer.getBadCCWarning(), mailer.ConstructAndSend(false));
			Thread.sleep(500);
			assertEquals(1, smtp.getReceivedMessages().length);
		}
		finally {
			smtp.stop();
		}
	}
}
