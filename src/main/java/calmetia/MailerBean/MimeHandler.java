/*
 * Lets JavaMail pick a handler by MIME type. Any type that starts with "text/", in any letter
 * case, gets a TextHandler that turns bytes into a String and back, while every other type, and
 * null, gets null. Decoding uses the charset parameter of the data source's content type, and
 * encoding uses the charset of the type given to writeTo; both fall back to us-ascii.
 */
package calmetia.MailerBean;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataContentHandler;
import javax.activation.DataContentHandlerFactory;
import javax.activation.DataSource;
import javax.mail.internet.ContentType;

/**
 * Gives Mailer's message text a content handler for the text types it sends
 * (text/plain, text/html ...). Every other type gets null, so that the
 * handlers JavaMail registers itself take it.
 */
public class MimeHandler implements DataContentHandlerFactory {

	public DataContentHandler createDataContentHandler(String mimeType) {
		if (mimeType == null || !mimeType.toLowerCase().startsWith("text/")) return null;
		return new TextHandler(mimeType);
	}

	static class TextHandler implements DataContentHandler {
		private final DataFlavor flavor;

		TextHandler(String mimeType) {
			flavor = new ActivationDataFlavor(String.class, mimeType, "Text");
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] {flavor};
		}

		public Object getTransferData(DataFlavor df, DataSource ds) throws IOException {
			// A flavor other than the single one this handler offers yields null rather than an
			// exception.
			return flavor.equals(df) ? getContent(ds) : null;
		}

		public Object getContent(DataSource ds) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = ds.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
			in.close();
			return bytes.toString(charset(ds.getContentType()));
		}

		public void writeTo(Object obj, String mimeType, OutputStream os) throws IOException {
			os.write(String.valueOf(obj).getBytes(charset(mimeType)));
			os.flush();
		}

		/**
		 * MimeUtility turns a charset such as "utf-8" into its Java name; a type without the
		 * parameter, or one ContentType cannot parse, falls through to us-ascii.
		 */
		private static String charset(String mimeType) {
			try {
				String cs = new ContentType(mimeType).getParameter("charset");
				if (cs != null) return javax.mail.internet.MimeUtility.javaCharset(cs);
			}
			catch (Exception e) {
			}
			return "us-ascii";
		}
	}
}
