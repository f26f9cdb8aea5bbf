/*
 * Collects recipients, sender, subject, body and file attachments through bean setters and adder
 * methods, then checks them and builds a JavaMail MimeMessage that ConstructAndSend sends over
 * SMTP. The checks and the exceptions caught while building and sending come back as returned
 * strings, most of them warning texts held in settable fields. Each send builds a fresh Session
 * from the host and port fields. After a successful send, ClearOldMessage empties the recipient
 * and attachment lists so the bean can be filled again. Attachments live in four parallel Vectors
 * read by the same index, and a transport listener updates sent_mail and the status text.
 */
package calmetia.MailerBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.UnsupportedDataTypeException;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Service;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Serializable, but session, mimeMessage, host and port are transient, so after deserialization
 * they hold null, null, null and 0 rather than their initializers.
 */
public class Mailer implements Serializable {

	/**
	 * Elements are turned into addresses with toString(), so any object whose text is an address
	 * works here.
	 */
	private Vector to = new Vector();
	private String from = null;
	private Vector cc = new Vector();  //carbon copy list
	private Vector bcc = new Vector();
	private String subject = "(no subject)";
	private String message = null;  //the message body
	private String BadFROMWarning = "Sorry, the FROM address you provided is invalid.\nThis mail cannot be sent.";
	private String BadCCWarning = "Sorry, the CC address you provided is invalid.\nThis mail cannot be sent.";
	private String BadBCCWarning = "Sorry, the BCC address you provided is invalid.\nThis mail cannot be sent.";
	private String BadTOWarning = "Sorry, the TO address you provided is invalid.\nThis mail cannot be sent.";
	private String NoFROMWarning = "No FROM address provided. We cannot send this mail. Try again, please.";
	private String NoMessageWarning = "No MESSAGE provided.\nNo empty emails, please.\nType your message, then try again.";
	private String NoTOWarning = "No TO address specified. We can't send this mail.";
	private String XMailerHeader  = "JavaMail API Using Sams MailerBean";
	/**
	 * Gate for building and sending; ConstructAndSend sets it true before its checks and false on
	 * each failed check.
	 */
	private boolean greenlight = true;
	private String NetscapeMailPriority = "1";
	private String MSMailPriority = "high";
	private String MailSuccessMessage = "\nEnd of Mail Session:\nMessage successfully sent to the site owner. ";
	private String MessageException = "Error Sending: Problem sending mail..\nThe mail server could be down.\n";
	private String AddressException = "Address Error: Problem sending mail...\nYou may have provided an invalid FROM,TO,CC, or BCC address.\n";
	/**
	 * Loop index shared by the three address builders; each resets it to 0 on entry and after a
	 * full pass.
	 */
	private int counter = 0;
	private String SenderInfo = "\n\nDefault Sender Info:\nNo information available about the sender.";
	private String DefaultMimeType ="text/plain";
	private String ExtraHeaderLine = "";
	/**
	 * Replaced on every ConstructAndSend by a session built from host and port.
	 */
	private transient Session session =
		 Session.getDefaultInstance(System.getProperties(),null);
	/**
	 * attachments, attachments_mimes, attachments_names and attachments_desc are parallel: index i
	 * in all four describes one attachment.
	 */
	private Vector attachments = new Vector();
	private Vector attachments_mimes = new Vector();
	private Vector attachments_names = new Vector();
	private Vector attachments_desc = new Vector();
	private transient MimeMessage mimeMessage = new MimeMessage(session);
	private transient String host = "127.0.0.1";
	private transient int port = 25;
	private Properties props = new Properties();
	/**
	 * Written by the transport listener; false until a messageDelivered event arrives.
	 */
	private boolean sent_mail = false;
	private String stat = "";




	/**
	 * Reports the flag set by the listener; ConstructAndSend sets it false before each attempt.
	 */
	public boolean MailSent(){
	  return sent_mail;
	}
	
  	public void setSMTP_Host(String h){
	  	  host = h;
	}
  
	public String getSMTP_Host(){
		return host;
	}
	
	public void setSMTP_Port(int p){
	  	  port = p;
	}
	
	public int getSMTP_Port(){
		return port;
	}

	/**
	 * Keeps the caller's Vector by reference, so ClearOldMessage after a send empties that same
	 * Vector.
	 */
	public void setTo(Vector vect_to) {
	    to = vect_to;
	}
  
	public Vector getTo() {
	    return to;
	}
  


	public void setFrom(String FROM) {
	    from = FROM;
	}

	public String getFrom() {
	    return from;
	}

	public void setCc(Vector vect_cc) {
	    cc = vect_cc;
	}

	public Vector getCc() {
	    return cc;
	}

	public void setBcc(Vector vect_bcc) {
	    bcc = vect_bcc;
	}

	public Vector getBcc() {
	    return bcc;
	}

	public void setSubject(String SUBJECT) {
	    subject = SUBJECT;
	}

	public String getSubject() {
	    return subject;
	}

	public void setMessage(String MESSAGE) {
	    message = MESSAGE;
	}

	public String getMessage() {
	    return message;
	}

	public void setBadFROMWarning(String warning) {
	    BadFROMWarning = warning;
	}

	public String getBadFROMWarning() {
	    return BadFROMWarning;
	}

	public void setBadTOWarning(String warning) {
	    BadTOWarning = warning;
	}

	public String getBadTOWarning() {
	    return BadTOWarning;
	}

	public void setBadCCWarning(String warning) {
	    BadCCWarning = warning;
	}

	public String getBadCCWarning() {
	    return BadCCWarning;
	}

	public void setBadBCCWarning(String warning) {
	    BadBCCWarning = warning;
	}

	public String getBadBCCWarning() {
	    return BadBCCWarning;
	}

	public void setNoFROMWarning(String warning) {
	    NoFROMWarning = warning;
	}

	public String getNoFROMWarning() {
	    return NoFROMWarning;
	}

	public void setNoMessageWarning(String warning) {
	    NoMessageWarning = warning;
	}

	public String getNoMessageWarning() {
	    return NoMessageWarning;
	}

	public void setNoTOWarning(String warning) {
	    NoTOWarning = warning;
	}

	public String getNoTOWarning() {
	    return NoTOWarning;
	}

	/**
	 * Sent as the X-Mailer header.
	 */
	public void setXMailerHeader(String header) {
	    XMailerHeader = header;
	}

	public String getXMailerHeader() {
	    return XMailerHeader;
	}

	public void setGreenLight(boolean green) {
	    greenlight = green;
	}

	public boolean getGreenLight() {
	    return greenlight;
	}

	/**
	 * Sent as the x-msmail-priority header; the Netscape value below goes into x-priority.
	 */
	public void setMSMailPriority(String prority) {
	    MSMailPriority = prority;
	}

	public String getMSMailPriority() {
	    return MSMailPriority;
	}


	public void setNetscapeMailPriority(String priority) {
	    NetscapeMailPriority = priority;
	}

	public String getNetscapeMailPriority() {
	    return NetscapeMailPriority;
	}

	public void setMailSuccessMessage(String success_message) {
	    MailSuccessMessage = success_message;
	}

	public String getMailSuccessMessage() {
	    return MailSuccessMessage;
	}

	public void setMessageException(String message_exception) {
	    MessageException = message_exception;
	}
 
	public String getMessageException() {
	    return MessageException;
	}

	public void setAddressException(String address_exception) {
	    AddressException = address_exception;
	}

	public String getAddressException() {
	    return AddressException;
	}

	public void setSenderInfo(String sender_info) {
	    SenderInfo = sender_info;
	}
	
	public String getSenderInfo() {
	    return SenderInfo;
	}

	/**
	 * ConstructAndSend refuses any value other than text/plain, text/html, multipart/mixed or
	 * message/rfc822.
	 */
	public void setDefaultMimeType(String type) {
	    DefaultMimeType = type;
	}

	public String getDefaultMimeType() {
	    return DefaultMimeType;
	}

	/**
	 * Added to the message as a raw header line.
	 */
	public void setExtraHeaderLine(String line) {
	    ExtraHeaderLine = line;
	}

	public String getExtraHeaderLine() {
	    return ExtraHeaderLine;
	}

  /**
   Functions for building the To, CC and BCC address arrays
   */



  private InternetAddress[] TOAddresses(Vector to_list){  //builds a list of addresses that comes from user input
    // Parses each element's text into an InternetAddress. If any parse throws, the partly filled
    // array is dropped, greenlight is cleared and a zero-length array is returned, so a
    // zero-length result from a non-empty list marks a bad list. counter is left at the failing
    // index.
    counter = 0;
    InternetAddress array_to[] = null;
    array_to = new InternetAddress[to_list.size()];
    try {
      while (counter < to_list.size()) {
	array_to[counter] = new InternetAddress(to_list.elementAt(counter).toString());
	counter++;
      }
      counter = 0;
      return array_to;
    } catch (Throwable to_error) {
	 
      setGreenLight(false);
    }
    return array_to = new InternetAddress[0];
  }
  
  
  /**
   * Same conversion as TOAddresses, for the CC list.
   */
  private InternetAddress[] CCAddresses(Vector cc_list){
    counter = 0;
    InternetAddress array_cc[] = null;
    array_cc = new InternetAddress[cc_list.size()];
    try {
      while (counter < cc_list.size()) {
	array_cc[counter] = new InternetAddress(cc_list.elementAt(counter).toString());
	counter++;
      }
      counter = 0;
      return array_cc;
    } catch (Throwable cc_error) {
      setGreenLight(false);
    }
    return array_cc = new InternetAddress[0];
  }
  
  
  /**
   * Same conversion as TOAddresses, for the BCC list.
   */
  private InternetAddress[] BCCAddresses(Vector bcc_list){
    counter = 0;
    InternetAddress array_bcc[] = null;
    array_bcc = new InternetAddress[bcc_list.size()];
    try {
      while (counter < bcc_list.size()) {
	array_bcc[counter] = new InternetAddress(bcc_list.elementAt(counter).toString());
	counter++;
      }
      counter = 0;
      return array_bcc;
    } catch (Throwable bcc_error) {
      setGreenLight(false);
    }
    return array_bcc = new InternetAddress[0];
  }

  /**
   * Validates the fields, builds the message, and sends it unless test_only is true. Returns "" on
   * success or after a test build, otherwise the text of the first failed check or of the caught
   * exception.
   */
  public String ConstructAndSend(boolean test_only){
	props = null;
	// A new Properties and Session.getInstance give each call a session that reflects the current
	// host and port.
	props = new Properties();
	this.session = null;
	this.mimeMessage = null;

	props.put("mail.smtp.host", this.host);
	props.put("mail.smtp.port", ""+this.port);

	this.session = Session.getInstance(this.props, null);


	this.mimeMessage= new MimeMessage(this.session);

	InternetAddress array_to[] = TOAddresses(getTo());
	InternetAddress array_cc[] = CCAddresses(getCc());
	InternetAddress array_bcc[] = BCCAddresses(getBcc());

        // Set only after the address builders have run, so a parse failure shows up through the
        // empty-array checks below rather than through this flag.
        greenlight = true;
        this.sent_mail = false;


	// Checked in order TO, FROM, MESSAGE. Example: one TO address and a null from returns
	// NoFROMWarning. A TO list that fails to parse also returns NoTOWarning, because its array is
	// empty.
	if((array_to.length == 0) || (getFrom() == null) || getMessage() == null){
	  setGreenLight(false);
	  if (array_to.length == 0) {
	    return getNoTOWarning();
	  } 
	  if (getFrom() == null) {
	     return getNoFROMWarning();
	  }
	  if (getMessage() == null) {
	     return getNoMessageWarning();
	  }
	}
	  // A non-empty CC or BCC list whose array came back empty failed to parse.
	  if ((array_cc.length == 0) && (getCc().size() != 0)) {
	    return getBadCCWarning();
	  }
	  if ((array_bcc.length == 0) && (getBcc().size() != 0)) {
		 return getBadBCCWarning();
	  }


	// Beyond parsing, the sender text must contain both '@' and '.'.
	if (getFrom() != null) {
	      if(getFrom().indexOf("@") == -1){
			setGreenLight(false);
			return getBadFROMWarning();
	      }
	      if(getFrom().indexOf(".") == -1){
			setGreenLight(false);
			return getBadFROMWarning();
	      }
	      if(getFrom().equals("")){
			setGreenLight(false);
			return getBadFROMWarning();
	      }
	}


	// Each TO entry needs '@' and '.'. Example: "user@localhost" parses as an InternetAddress but
	// has no '.', so BadTOWarning is returned.
	if (getTo().size() != 0) {
	      Vector v_to = getTo();
	      for (int a=0; a < getTo().size(); a++) {
		  if(v_to.elementAt(a).toString().indexOf("@") == -1){
			setGreenLight(false);
			return getBadTOWarning();
	      	  }
		  if(v_to.elementAt(a).toString().indexOf(".") == -1){
			setGreenLight(false);
			return getBadTOWarning();
		  }
		  if(v_to.elementAt(a).toString().equals("")){
			setGreenLight(false);
			return getBadTOWarning();
		  }
	      }
	}

	// An empty body gets the same warning as a missing one.
	if (getMessage() != null) {
	  if (getMessage().equals("")) {
	    setGreenLight(false);
	    return getNoMessageWarning();
	  }
	}

	// CC and BCC entries get the same textual checks as TO entries.
	if (getCc().size() != 0) {
		Vector v_cc = getCc();
      		for (int a=0; a < getCc().size(); a++) {
	  	  if(v_cc.elementAt(a).toString().indexOf("@") == -1){
			setGreenLight(false);
			return getBadCCWarning();
	          }
		  if(v_cc.elementAt(a).toString().indexOf(".") == -1){
			setGreenLight(false);
			return getBadCCWarning();
		  }
		  if(v_cc.elementAt(a).toString().equals("")){
			setGreenLight(false);
			return getBadCCWarning();
		  }
	        }
	}

	if (getBcc().size() != 0) {
	      Vector v_bcc = getBcc();
	      for (int a=0; a < getBcc().size(); a++) {
			  if(v_bcc.elementAt(a).toString().indexOf("@") == -1){
				setGreenLight(false);
				return getBadBCCWarning();
	          }
			  if(v_bcc.elementAt(a).toString().indexOf(".") == -1){
				setGreenLight(false);
				return getBadBCCWarning();
			  }
			  if(v_bcc.elementAt(a).toString().equals("")){
				setGreenLight(false);
				return getBadBCCWarning();
			  }
	      }
	}
	
    // Example: "text/xml" returns the unsupported-type message with that type in it.
    if (!getDefaultMimeType().equals("text/plain") && !getDefaultMimeType().equals("text/html") && !getDefaultMimeType().equals("multipart/mixed") && !getDefaultMimeType().equals("message/rfc822")){
	    setGreenLight(false);
	    return "The mime type you specified for your message is not supported.\nUnable to handle the mime type "+getDefaultMimeType()+".\nSending failed.";
    }


	if (getGreenLight()) {
	  try {
	    InternetAddress from = new InternetAddress(getFrom());
	    mimeMessage.setFrom(from);
	    mimeMessage.setRecipients(Message.RecipientType.TO, array_to);
	    if (array_cc.length != 0) {
	     mimeMessage.setRecipients(Message.RecipientType.CC, array_cc);
	    }
	    if (array_bcc.length != 0) {
	      mimeMessage.setRecipients(Message.RecipientType.BCC, array_bcc);
	    }

	    // String concatenation sends a null subject, as left by ClearOldMessage, as the text
	    // "null".
	    mimeMessage.setSubject(""+getSubject());
	    mimeMessage.setHeader("X-Mailer", getXMailerHeader());
	    mimeMessage.addHeaderLine("This message was sent using a JavaBean created by Sam Sender (sam.sender@mailer.example)");
	    mimeMessage.addHeaderLine("See http://www.mailer.example/ for more great Java stuff and info on the programmer.");
	    mimeMessage.addHeaderLine(getExtraHeaderLine());
	    // Both priority headers are set on every message.
	    mimeMessage.setHeader("x-priority", getNetscapeMailPriority());
	    mimeMessage.setHeader("x-msmail-priority", getMSMailPriority());
	    mimeMessage.setSentDate(new Date());

	    MimeBodyPart messagePart = new MimeBodyPart();
	    Multipart mp = new MimeMultipart();
	    MimeBodyPart bp[] = new MimeBodyPart[attachments.size() + 1];
		MimeHandler mimehandler = new MimeHandler();
        MimeHandler ch = mimehandler;
        // ch and mimehandler refer to one MimeHandler object.
        ch.createDataContentHandler(getDefaultMimeType());
		//set the compiled message to the content-type passed by setDefaultMimeType. Default is text/plain
		DataHandler out = new DataHandler(getMessage()+getSenderInfo(),getDefaultMimeType());



		try{
		  // JAF allows a DataContentHandlerFactory to be set once per JVM, so from the second send
		  // on the first factory stays installed.
		  DataHandler.setDataContentHandlerFactory(ch);
		}
		catch(Throwable sethandler_error){
		//content handler already been set
		}

		// The body is always the first, inline part, and attachments follow it.
		messagePart.setDataHandler(out);
		messagePart.setDisposition("inline");
	    mp.addBodyPart(messagePart);

	    // Attachments are added only when all four parallel Vectors are non-empty.
	    if ( (attachments.size() != 0) && (attachments_mimes.size() != 0) && (attachments_names.size() != 0) && (attachments_desc.size() != 0) ) { //user has attached a file
	      for (int b=0; b < attachments.size(); b++) {
			 bp[b] = new MimeBodyPart();

			   File FileAttachment = (File)attachments.elementAt(b);
			   // The part's content type comes from the FileDataSource. The stored mime entry only
			   // appears in the description text.
			   FileDataSource fds =new FileDataSource(FileAttachment);
			   DataHandler handler = new DataHandler(fds);
			   
			   
                           bp[b].setFileName(attachments_names.elementAt(b).toString());
			   bp[b].setDescription("Attached File: "+attachments_desc.elementAt(b).toString()+","+attachments_mimes.elementAt(b).toString());
			   bp[b].setDisposition(MimeBodyPart.ATTACHMENT);
			   bp[b].setDataHandler(handler);


	      	   mp.addBodyPart(bp[b]);
	      }

	    }
	    // test_only stops right after this, leaving the built message readable through
	    // getRawMimeMessage and the lists uncleared.
	    mimeMessage.setContent(mp);


	    if (test_only) {
	     return "";
	    }

	    if (!test_only) {

		  URLName Url = new URLName("smtp://"+getSMTP_Host()+":"+getSMTP_Port());
		  Transport mTransport = this.session.getTransport(Url);
	  	  String status_errata = "";
		  // JavaMail delivers these events on its own event thread, so sent_mail and the status
		  // can change after this method returns.
		  mTransport.addTransportListener(new TransportListener(){
		    public void messageDelivered(TransportEvent e){
		     //everything went smooth
		     sent_mail = true;
		     setStat("");
		    }
		    public void messageNotDelivered(TransportEvent e){
		     //addresses were invalid
		     sent_mail = false;
		     setStat(MessageException + "The message was NOT delivered for some reason. Can't venture to guess why at this time.");
		     setGreenLight(false);
		    }
		    public void messagePartiallyDelivered(TransportEvent e){
		     //some addresses valid, some invalid
		     setStat("The message was NOT delivered fully. Some addresses were valid, some were invalid");
		    }
		  });

		  ((Service)mTransport).connect();
	      // saveChanges updates the derived headers, which sendMessage does not do itself. The
	      // recipients are TO, CC and BCC combined.
	      mimeMessage.saveChanges(); mTransport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());

		  ((Service)mTransport).close();
		  mTransport = null;
		  status_errata = "";

		  messagePart = null;
		  bp = null;
		  mp = null;
		  mimehandler = null;
		  ch = null;
		  out =  null;

		  // Clears the lists, body, subject and sender, and nulls mimeMessage, only after a send
		  // that did not throw.
		  ClearOldMessage();
		  array_to = null;
		  array_cc = null;
		  array_bcc = null;


		  return status_errata;



	    }
	  }
	  catch (Throwable e) {
	    // UnsupportedDataTypeException is tested on its own, since it is an IOException and not a
	    // MessagingException. AddressException is tested before MessagingException because it is a
	    // subtype of it.
	    if (e instanceof UnsupportedDataTypeException) {
	      return "The system is unable to handle the specified mime type for the message or attached file.\n "+e+"\n"+ e.getMessage();
	    }
		if (e instanceof AddressException){
			return getAddressException()+ e + "\n"+e+"\n"+e.getMessage();
		}
		else if (e instanceof MessagingException){
			return getMessageException()+ e + "\n"+e+"\n"+e.getMessage();
		}
		else if (e instanceof FileNotFoundException){
			return "File Not Found For Attachment:\n "+e+"\n" +e.getMessage();
		}
	    else {
	      return "Unknown Error: "+e+"\n" +e.getMessage();
	    }
     }
  }
  // Reached only if greenlight is false when the build step is checked.
  return "";
}


  /**
   * Returns null after a successful send, because ClearOldMessage drops the message.
   */
  public MimeMessage getRawMimeMessage(){
    return mimeMessage;
  }


  public Session getMessageSession(){
    return session;
  }

  /**
   * Appends one entry to each of the four parallel Vectors, keeping their indexes aligned.
   */
  public void addAttachment(File attach, String MIME_Type,String FileName, String FileDescription){
    attachments.addElement(attach);
	attachments_mimes.addElement(MIME_Type);
    attachments_names.addElement(FileName);
    attachments_desc.addElement(FileDescription);
  }

  public void removeAllAttachments(){
    attachments.removeAllElements();
	attachments_mimes.removeAllElements();
    attachments_names.removeAllElements();
    attachments_desc.removeAllElements();
  }

  /**
   * Zero-based index. An out-of-range index throws on the first Vector before any of them changes,
   * so the four stay aligned. Example: with two attachments, removeAttachment(2) returns "ERROR:
   * Attachment #2 does not exist."
   */
  public String removeAttachment(int num_attach_to_remove){
    try{
	  int go = num_attach_to_remove;
	  attachments.remove(go);
	  attachments_mimes.remove(go);
      attachments_names.remove(go);
      attachments_desc.remove(go);
	  return "Attachment was removed.";
	}
	catch(Throwable removeAttachmentError){
		return "ERROR: Attachment #"+num_attach_to_remove+" does not exist.";
	}
  }

  public Vector listAttachments(){
    return attachments;
  }

  public Vector listAttachmentsMimes(){
    return attachments_mimes;
  }

  public Vector listAttachmentsNames(){
    return attachments_names;
  }

  public Vector listAttachmentsDescriptions(){
    return attachments_desc;
  }

  /**
   * The session set here is replaced at the start of the next ConstructAndSend, which builds its
   * own from host and port.
   */
  public void setSessionProperties(Properties props, Authenticator auth){
	this.session = Session.getDefaultInstance(props, auth);
	this.mimeMessage = new MimeMessage(this.session);
  }


  public Properties getSessionProperties(){
    return session.getProperties();
  }

  /**
   * Empties the Vectors in place, so a Vector passed to setTo, setCc or setBcc is emptied too. A
   * following ConstructAndSend without new recipients returns NoTOWarning.
   */
  public void ClearOldMessage(){
    to.removeAllElements();
    bcc.removeAllElements();
    cc.removeAllElements();  //carbon copy list
    attachments.removeAllElements();
    attachments_names.removeAllElements();
    attachments_mimes.removeAllElements();
    attachments_desc.removeAllElements();
    setMessage(null);
    setSubject(null);
    setFrom(null);
    mimeMessage = null;
  }

  public void addTO(String item){
    to.addElement(item);
  }

  public void addBCC(String item){
    bcc.addElement(item);
  }


  public void addCC(String item){
    cc.addElement(item);
  }

  /**
   * Package-private; called by the transport listener to record delivery status.
   */
  void setStat(String str){
		this.stat=str;
  }
}
