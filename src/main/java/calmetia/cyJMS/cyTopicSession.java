package calmetia.cyJMS;

import calmetia.cyJNDI.cyInitialContext;
import calmetia.cyJNDI.cyObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.InvalidDestinationException;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.jms.TransactionInProgressException;
import javax.jms.TransactionRolledBackException;
import javax.naming.CommunicationException;

/** The cyTopicSession class implements the JMS TopicSession interface.
 *
 *  cyTopicSession implements TopicSession, Serializable
 *
 */
public final class cyTopicSession implements TopicSession, Serializable
{//start class
	protected String user = "";
	protected String pass = ""; 
	protected String juser = ""; //JNDI principal
	protected String jpass = ""; //JNDI credentials
	protected String id = null;
	
	protected cyInitialContext ictx = null;
		
	protected cyObject cyO = null;
	protected cyTopicConnection cyTC = null;
	protected boolean transacted = false;
	protected MessageListener ml = null;
	protected int ack = 1;
	protected JMSException je = new JMSException("A messaging error occurred: ");
	boolean closed = false;
	protected String userID = null;
	protected String appID = null;
	protected java.util.Hashtable durables = new java.util.Hashtable();
	
	protected static calmetia.cyJNDI.Encryption en = new calmetia.cyJNDI.Encryption();
	
	protected Vector tpubs = new Vector(); //publishers
	protected Vector tsubs = new Vector(); //subscribers
	protected Hashtable pending = new Hashtable(); //ack map
	
	protected boolean lock = false; //transactions
	protected boolean run = false;
	protected boolean tallow = false;

	/** Builds a session bound to the given JNDI context, object server and topic connection. */
	public cyTopicSession(boolean t, int i, cyInitialContext ictx, cyObject cyO, cyTopicConnection ctc) throws JMSException
	{//start constructor
		if(ictx == null) {closed = true; closed=true; je.setLinkedException( new CommunicationException("Error: This instance of TopicConnectionFactory is NOT connected properly to a cyJNDI server and context!  Messaging cannot continue.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed.") ); if(ctc==null){throw je;} else { ctc.eThrow(je); } }
		if(cyO == null) { closed=true; closed=true; je.setLinkedException( new CommunicationException("Error: The Object Server is unavailable.  The cyJNDI server may not be running or your Context/InitialContext may not have been initialized correctly. Messaging cannot proceed.") ); if(ctc==null){throw je;} else { ctc.eThrow(je); } }
		if(ctc == null) { ; closed=true; closed=true; je.setLinkedException( new CommunicationException("Error: An error has occurred with your TopicConnection.  The topic connection is reportedly null. Messaging cannot proceed.") ); throw je; }
		
		this.ictx = ictx;
		
		try {this.juser=this.ictx.getEnvironment().get("java.naming.security.principal").toString();}
		catch (Exception e) { eThrow(e); }
		try {this.jpass=this.ictx.getEnvironment().get("java.naming.security.credentials").toString();}
		catch (Exception e) { eThrow(e); }
		
		this.cyO = cyO;		
		if(this.cyO == null) { ; closed=true; closed=true; je.setLinkedException( new CommunicationException("Error: An error has occurred with your TopicConnection.  Unable to connect to the cyJNDI Object Server.") ); throw je; }
		this.ack = i;
		this.transacted = t;
		if(this.transacted == false) { this.tallow=true; }
		
		this.cyTC = ctc;
		this.user = ctc.user;
		this.pass = ctc.pass;
		
		if(this.user==null) { this.user = ""; }
		if(this.pass==null) { this.pass = ""; }
		
		if(this.juser==null) { this.juser = ""; }
		if(this.jpass==null) { this.jpass = ""; }
		
		this.userID = ctc.userID;
		this.appID = ctc.appID;
		this.id = ctc.getClientID();
		restore();
	}//end constructor
	
	/** The TopicSession object's method for creating a Topic */
	public Topic createTopic(String n) throws JMSException
	{//start createTopic
	checkClosed();
	cyTopic t = new cyTopic(n);
	try {cyO.createMessageBoard(en(juser), en(jpass), en(user), en(pass), en("topic"), en(n));}
	catch (Exception e) { t=null; eThrow(e); }
	return (Topic)t;
	}//end createTopic

	/** The TopicSession object's method for creating a Temporary Topic */
	public TemporaryTopic createTemporaryTopic() throws JMSException
	{//start createTemporaryTopic
	checkClosed();
	cyTopic t = null;
	String n = "cyTempTopic_"+cyTC.randPass();
	try {cyO.createMessageBoard(en(juser), en(jpass), en(user), en(pass), en("temp"), en(n));
	t = new cyTopic(n);
	t.isTemp(true);
	t.setJNDICred(juser,jpass);
	t.setJMSCred(user,pass);
	t.setTS(this);
	cyTC.tempTops.addElement((Object)t);
	}
	catch (Exception e) { t=null; eThrow(e); }
	
	return (TemporaryTopic)t;	
	}//end createTemporaryTopic

	/** The TopicSession object's method for creating a Publisher */
	public javax.jms.TopicPublisher createPublisher(Topic d) throws JMSException, InvalidDestinationException
	{//start createPublisher
	try
	{
	if(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"),en(d.getTopicName())) == true)
	{
	cyTopicPublisher p = new cyTopicPublisher(this, d);
	tpubs.addElement(p);
	return(javax.jms.TopicPublisher)p;
	}
	
	else if(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("topic"),en(d.getTopicName())) == true)
	{
	cyTopicPublisher p = new cyTopicPublisher(this, d);
	tpubs.addElement(p);
	return(javax.jms.TopicPublisher)p;
	}
	
	else
	{
	throw new InvalidDestinationException("Error: The specified destination does not exist.");
	}
	}//end try

	catch(Exception e) { eThrow(e); }
	return (javax.jms.TopicPublisher)null;
	}//end createPublisher

	/** The TopicSession object's method for creating a Durable Subscriber on a specified cyTopic */
	public TopicSubscriber createDurableSubscriber(Topic d, String name) throws JMSException
	{//start createDurable
	checkClosed();
	
	if(d == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a NULL topic") ); }
	if(d.getTopicName() == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a topic with a NULL topic name.") ); }
	if(d instanceof TemporaryTopic) { if(d instanceof cyTopic) { if(((cyTopic)d).getTemp()) {  eThrow( new InvalidDestinationException("Error: cannot create a DURABLE subscriber for a TEMPORARY topic.") ); } } else { eThrow( new InvalidDestinationException("Error: cannot create a DURABLE subscriber for a TEMPORARY topic.") ); } }
	if(name == null) { eThrow( new JMSException("Error: A durable subscription name cannot be null.") ); }
	if(name.equals("")) { eThrow( new JMSException("Error: A durable subscription name cannot be an empty string.") ); }
	
	try
	{
	if(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("topic"),en(d.getTopicName())) == false)
	{
	throw new InvalidDestinationException("Error: The specified destination does not exist.");
	}
	}
	
	catch (Exception e) { eThrow(e); }
	
	if(!(d instanceof cyTopic)) { d = new cyTopic(d.getTopicName()); } //convert
	cyTopicSubscriber tsub = null;

	if(durables.containsKey(name))
	{
	boolean b = false;
	if(((TopicSubscriber)durables.get(name)).getTopic().getTopicName().equals(d.getTopicName()) == false) { b = true; }
	if(((TopicSubscriber)durables.get(name)).getMessageSelector() != null) { b = true; }
	if(b == true) { unsubscribe(name); tsub = new cyTopicSubscriber((cyTopic)d, null, false, this, true, name); }
	else
	{
	try { tsub = (cyTopicSubscriber)durables.get(name); } catch (Throwable e){}
	try { tsub.closed = false; } catch (Throwable e){}
	try { tsub.restore(this); } catch (Throwable e){}
	}
	}
	
	else
	{
	tsub = new cyTopicSubscriber((cyTopic)d, null, false, this, true, name);
	}
	
	if(tsub != null)
	{
	durables.put(name, (Object)tsub);	
	tsubs.addElement(tsub);
	}
	
	save();
	return tsub;
	
	}//end createDurable

	/** The TopicSession object's method for creating a Durable Subscriber on a specified cyTopic with a selector and no-local filter. */
	public TopicSubscriber createDurableSubscriber(Topic d, String name, String selector, boolean nolocal) throws JMSException
	{//start createDurable
	checkClosed();
	
	if(d == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a NULL topic") ); }
	if(d.getTopicName() == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a topic with a NULL topic name.") ); }
	if(d instanceof TemporaryTopic) { if(d instanceof cyTopic) { if(((cyTopic)d).getTemp()) {  eThrow( new InvalidDestinationException("Error: cannot create a DURABLE subscriber for a TEMPORARY topic.") ); } } else { eThrow( new InvalidDestinationException("Error: cannot create a DURABLE subscriber for a TEMPORARY topic.") ); } }
	if(name == null) { eThrow( new JMSException("Error: A durable subscription name cannot be null.") ); }
	if(name.equals("")) { eThrow( new JMSException("Error: A durable subscription name cannot be an empty string.") ); }
	
	try
	{
	if(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("topic"),en(d.getTopicName())) == false)
	{
	throw new InvalidDestinationException("Error: The specified destination does not exist.");
	}
	}
	
	catch (Exception e) { eThrow(e); }
	
	if(!(d instanceof cyTopic)) { d = new cyTopic(d.getTopicName()); } //convert	
	cyTopicSubscriber tsub = null;

	if(durables.containsKey(name))
	{
	boolean b = false;
	if(((TopicSubscriber)durables.get(name)).getTopic().getTopicName().equals(d.getTopicName()) == false) { b = true; }
	
	if(((TopicSubscriber)durables.get(name)).getMessageSelector() != null)
		{
		if(((TopicSubscriber)durables.get(name)).getMessageSelector().equals(selector) == false) { b = true; }
		}
	else
		{
		if(selector != null) { b = true; }
		}
		
	if(b == true) { unsubscribe(name); tsub = new cyTopicSubscriber((cyTopic)d, selector, nolocal, this, true, name); }
	else
	{
	try { tsub = (cyTopicSubscriber)durables.get(name); } catch (Throwable e){}
	try { tsub.closed = false; } catch (Throwable e){}
	try { tsub.restore(this); } catch (Throwable e){}
	}
	}
	
	else
	{
	tsub = new cyTopicSubscriber((cyTopic)d, selector, nolocal, this, true, name);
	}
	
	if(tsub != null)
	{
	durables.put(name,(Object)tsub);
	tsubs.addElement(tsub);
	}	
	
	save();
	return tsub;
	}//end createDurable

	/** The TopicSession object's method for creating a cyTopicSubscriber. */
	public TopicSubscriber createSubscriber(Topic d) throws JMSException
	{//start createSubscriber
	checkClosed();
	
	if(d == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a NULL topic") ); }
	if(d.getTopicName() == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a topic with a NULL topic name.") ); }
	
	try
	{
	if(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"),en(d.getTopicName())) == false && cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("topic"),en(d.getTopicName())) == false)
	{
	throw new InvalidDestinationException("Error: The specified destination does not exist.");
	}
	}
	
	catch (Exception e) { eThrow(e); }
	
	if(!(d instanceof cyTopic)) { d = new cyTopic(d.getTopicName()); } //convert
	
	TopicSubscriber temp = new cyTopicSubscriber((cyTopic)d, null, false, this, false, null);
	tsubs.addElement(temp);
	return temp;
	}//end createSubscriber

	/** The TopicSession object's method for creating a cyTopicSubscriber. */
	public TopicSubscriber createSubscriber(Topic d, String selector, boolean nolocal) throws JMSException
	{//start createSubscriber
	checkClosed();
	
	if(d == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a NULL topic") ); }
	if(d.getTopicName() == null) { eThrow( new InvalidDestinationException("Error: cannot subscribe to a topic with a NULL topic name.") ); }	
	
	try
	{
	if(cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("temp"),en(d.getTopicName())) == false && cyO.topicExists(en(juser), en(jpass), en(user), en(pass), en("topic"),en(d.getTopicName())) == false)
	{
	throw new InvalidDestinationException("Error: The specified destination does not exist.");
	}
	}
	
	catch (Exception e) { eThrow(e); }
	
	if(!(d instanceof cyTopic)) { d = new cyTopic(d.getTopicName()); } //convert
	TopicSubscriber temp = new cyTopicSubscriber((cyTopic)d, selector, nolocal, this, false, null);
	tsubs.addElement(temp);
	return temp;
	}//end createSubscriber

	/** The TopicSession object's method for Unsubscribing a Durable Subscriber. */
	public void unsubscribe(String name) throws JMSException, InvalidDestinationException
	{//start unsubscribe
	checkClosed();
	if(!durables.containsKey(name)) { throw new InvalidDestinationException("Error: The specified durable subscription does not exist."); }
	
	try { cyTopicSubscriber tsub = ((cyTopicSubscriber)durables.get(name));
	try {tsub.close();} catch (Throwable e){}
	cyO.deleteSubscriber(en(juser), en(jpass), en(user), en(pass), en("topic"), en(tsub.getTopic().getTopicName()), en(tsub.mailbox));
	tsub = null;
	}
	catch (Exception e){}
	durables.remove(name);
	
	save();
	}//end unsubscribe

	/** The TopicSession object's method for closing the session. */
	public void close() throws JMSException
	{//start close
	if(closed){return;}
	try {if(transacted) { rollback(); }} catch (Throwable e){} //closing a session automatically rolls it back
	
	int l = 0;
	for(l=0;l<tsubs.size();l++) { try{ ((cyTopicSubscriber)tsubs.elementAt(l)).close(); }catch (Throwable e){} }
	for(l=0;l<tpubs.size();l++) { try{ ((cyTopicPublisher)tpubs.elementAt(l)).close(); }catch (Throwable e){} }
	
	try {pending.clear(); } catch(Throwable e){}
	pending = null;
	
	try {tsubs.removeAllElements(); } catch(Throwable e){}
	tsubs = null;
	try {tpubs.removeAllElements(); } catch(Throwable e){}
	tpubs = null;
	
	user = null; pass = null;
	juser = null; jpass = null;
	
	ml = null;
	userID = null;
	appID = null;
	
	save();
	
	id = null;
	lock = false;
	run = false;
	closed = true;
	try {durables.clear(); } catch(Throwable e){}
	durables = null;
	
	Runtime.getRuntime().gc();
	}//end close

	/** The TopicSession object's method for committing all session messages. */
	public void commit() throws JMSException
	{//start commit
	checkClosed();
	if(transacted==false) { eThrow( new javax.jms.IllegalStateException("IllegalStateException: Error: Cannot call commit() on a non-transacted session.") ); }
	tallow = true;
	try {acknowledge();
	int l =0;
	for(l=0;l<tpubs.size();l++) { ((cyTopicPublisher)tpubs.elementAt(l)).commit(); }
	for(l=0;l<tsubs.size();l++) { ((cyTopicSubscriber)tsubs.elementAt(l)).commit(); } }
	catch (Throwable t)
		{
		try {rollback();}catch(Exception ex){};
		tallow = false;
		unlock();
		eThrow( new TransactionRolledBackException("Transaction incomplete due to the following error: "+t+"  "+t.getMessage()) );
		}
	tallow = false;
	unlock();
	}//end commit

	/** The TopicSession object's method for rollback */
	public void rollback() throws JMSException
	{//start rollback
	checkClosed();
	if(transacted==false) { eThrow( new javax.jms.IllegalStateException("IllegalStateException: Error: Cannot call rollback() on a non-transacted session.") ); }
	
	int l =0;
	for(l=0;l<tpubs.size();l++) { ((cyTopicPublisher)tpubs.elementAt(l)).rollback(); }
	for(l=0;l<tsubs.size();l++) { ((cyTopicSubscriber)tsubs.elementAt(l)).rollback(); }
	}//end rollback

	/** The TopicSession object's method for recovering the session's subscribers while the connection is stopped. */
	public void recover() throws JMSException
	{//start recover
	checkClosed();
	if(transacted==true) { eThrow( new javax.jms.IllegalStateException("IllegalStateException: Error: Cannot call recover() on a transacted session.") ); }
	if(cyTC != null) { cyTC.stop(); }
	int l = 0;
	for(l=0;l<tsubs.size();l++) { ((cyTopicSubscriber)tsubs.elementAt(l)).recover(); }
	if(cyTC != null) { cyTC.start(); }
	}//end recover

	/** The TopicSession object's method for acknowledging messages manually. */
	public void acknowledge() throws JMSException
	{//start acknowledge
	checkClosed();
	try { if(tallow==true)
		{ Enumeration enu = pending.keys();
		while(enu.hasMoreElements())
		{
		try {String slot = enu.nextElement().toString();
		String id = pending.get(slot).toString();
		cyO.acknowledge(en(juser), en(jpass), en(user), en(pass), en(id), en(slot));
		slot = null; id = null; }
		catch(Throwable t){ throw new JMSException("Error: A message could not be acknowledged: "+t); }
		}// end while
		enu = null;
		
		pending.clear();
		int m= 0;
		for(m=0;m<tsubs.size();m++) { ((cyTopicSubscriber)tsubs.elementAt(m)).commit(); }
		
		} }//end if
	catch (Throwable t){ eThrow(t instanceof Exception ? (Exception) t : new JMSException(""+t)); }
	}//end acknowledge
	
	/** The TopicSession object's method for storing any messages pending within the TopicSession object; acknowledges them once more than 20 are held outside a transaction. */
	public void pending(String s, String i)
	{//start pending
	pending.put(s, (Object)i);
	if(pending.size()>20 && !transacted)
		{
		boolean b = tallow; tallow = true;
		try { acknowledge(); }catch(Throwable e){}
		tallow = b;
		b = false;
		}
		
	}//end pending
	
	
	private String en(String s) { return en.encrypt(s); }
	
	/** Marks the session as running; a cyJMS specific method. */
	public void run() { this.run = true; }
	protected boolean getRun() { return this.run; }

	/** The TopicSession object's method for setting a lock from a transaction. */
	protected void lock() throws TransactionInProgressException
	{//start lock
	if(transacted==true)
		{
		if(lock==true) { throw new TransactionInProgressException("Error: A Transaction is already in progress."); }
		else { lock = true; }
		}
	}//end lock

	/** The TopicSession object's method for removing a lock from a transaction. */
	protected void unlock() 
	{//start unlock
	if(transacted==true)
		{ lock = false; }
	}//end unlock
	
	/** The TopicSession object's method for retreiving the TopicSession's MessageListener. */
	public MessageListener getMessageListener() throws JMSException
	{checkClosed();	return this.ml; };

	/** The TopicSession object's method for setting the TopicSession's MessageListener. */
	public void setMessageListener(MessageListener m) throws JMSException
	{checkClosed();this.ml = m;};

	public boolean getTransacted() throws JMSException { checkClosed(); return transacted; };
	
	/** The TopicSession object's method for creating a BytesMessage object. */
	public BytesMessage createBytesMessage() throws JMSException {
	 checkClosed();
	 cyBytesStreamMessage cybsm = new cyBytesStreamMessage(new cyClosedCircuitStream());
	 cybsm.setJMSXAppID(this.appID);
	 cybsm.setJMSXUserID(this.userID);
	 cybsm.setJMSTimestamp((new java.util.Date()).getTime());
	 return (BytesMessage) cybsm; };

	/** The TopicSession object's method for creating a Message object. */
	public Message createMessage() throws JMSException {
	 checkClosed();
	 cyMessage cym = new cyMessage();
	 cym.setJMSXAppID(this.appID);
	 cym.setJMSXUserID(this.userID);
	 cym.setJMSTimestamp((new java.util.Date()).getTime());
	 return (Message) cym; };

	/** The TopicSession object's method for creating a TextMessage object. */
	public TextMessage createTextMessage() throws JMSException {
	 checkClosed();
	 cyTextMessage cytm = new cyTextMessage();
	 cytm.setJMSXAppID(this.appID);
	 cytm.setJMSXUserID(this.userID);
	 cytm.setJMSTimestamp((new java.util.Date()).getTime());
	 return (TextMessage) cytm; };

	/** The TopicSession object's method for creating a TextMessage object. */
	public TextMessage createTextMessage(String s) throws JMSException {
	 checkClosed();
	 cyTextMessage cytm = new cyTextMessage();
	 cytm.setText(s);
	 cytm.setJMSXAppID(this.appID);
	 cytm.setJMSXUserID(this.userID);
	 cytm.setJMSTimestamp((new java.util.Date()).getTime());
	 return (TextMessage) cytm; };

	/** The TopicSession object's method for creating a ObjectMessage object. */
	public ObjectMessage createObjectMessage() throws JMSException {
	 checkClosed();
	 cyObjectMessage cyom = new cyObjectMessage();
	 cyom.setJMSXAppID(this.appID);
	 cyom.setJMSXUserID(this.userID);
	 cyom.setJMSTimestamp((new java.util.Date()).getTime());
	 return (ObjectMessage) cyom; };

	/** The TopicSession object's method for creating a StreamMessage object. */
	public StreamMessage createStreamMessage() throws JMSException {
	 checkClosed();
	 cyBytesStreamMessage cybsm = new cyBytesStreamMessage(new cyClosedCircuitStream());
	 cybsm.setJMSXAppID(this.appID);
	 cybsm.setJMSXUserID(this.userID);
	 cybsm.setJMSTimestamp((new java.util.Date()).getTime());
	 return (StreamMessage) cybsm; };

	/** The TopicSession object's method for creating a MapMessage object. */
	public MapMessage createMapMessage() throws JMSException {
	 checkClosed();
	 cyMapMessage cymm = new cyMapMessage();
	 cymm.setJMSXAppID(this.appID);
	 cymm.setJMSXUserID(this.userID);
	 cymm.setJMSTimestamp((new java.util.Date()).getTime());
	 return (MapMessage) cymm; };

	/** The TopicSession object's method for creating a ObjectMessage object with a specified object as the body. */
	public ObjectMessage createObjectMessage(Serializable o) throws JMSException
	{ checkClosed();
	  cyObjectMessage cyom = new cyObjectMessage();
	  cyom.setObject(o);
	  cyom.setJMSXAppID(this.appID);
	  cyom.setJMSXUserID(this.userID);
	  cyom.setJMSTimestamp((new java.util.Date()).getTime());
	  return (ObjectMessage) cyom; 
	  };// end createObjectMessage
	
	protected void eThrow(Exception e) throws JMSException
	{
	if(this.cyTC != null) { this.cyTC.eThrow(e); return; }
	if(e instanceof JMSException) { throw (JMSException)e; }
	je.setLinkedException(e);
	throw je;
	}
	
	protected void checkClosed() throws JMSException
	{ cyTC.checkClosed(); if(this.closed == true) { eThrow( new javax.jms.IllegalStateException("Error: A JMS session method was called on a CLOSED session.") ); } }
	
	protected boolean checkConnStopped() throws JMSException
	{ if(cyTC!=null) {return cyTC.stopped;} else {return true;} }
	
	private void restore()
	{
	File f = new File(System.getProperty("java.home")+System.getProperty("file.separator")+"cyjms_"+this.id+".dur");
	FileInputStream fis = null; ObjectInputStream is = null;
	try {if(f.exists())
		{
		fis = new FileInputStream(f);
		is = new ObjectInputStream(fis);
	
		this.durables = (java.util.Hashtable)is.readObject();
		
		is.close();
		fis.close();
		is = null;
		fis = null;
		}
	} catch (Throwable e){}
	f = null;
	}
	
	protected void save()
	{
	File f = new File(System.getProperty("java.home")+System.getProperty("file.separator")+"cyjms_"+this.id+".dur");
	FileOutputStream fos = null; ObjectOutputStream os = null;
	
	if(this.durables.size()>0)
	{
	try {
	fos = new FileOutputStream(f);
	os = new ObjectOutputStream(fos);
	os.writeObject(this.durables);
	os.flush();
	os.close();
	fos.close();
	os = null;
	fos = null;
	} catch (Throwable e){}
	}
	
	else
	{
	try {if(f.exists()) { f.delete(); } } catch (Throwable e){}
	}
	
	f = null;
	}

	/** JMS 1.1: the session's acknowledge mode. */
	public int getAcknowledgeMode() throws JMSException { checkClosed(); return ack; }

	/** JMS 1.1: the same as createPublisher(Topic). */
	public javax.jms.MessageProducer createProducer(javax.jms.Destination d) throws JMSException
	{ return createPublisher((Topic)d); }

	/** JMS 1.1: the same as createSubscriber(Topic). */
	public javax.jms.MessageConsumer createConsumer(javax.jms.Destination d) throws JMSException
	{ return createSubscriber((Topic)d); }

	/** JMS 1.1: the same as createSubscriber(Topic, selector, false). */
	public javax.jms.MessageConsumer createConsumer(javax.jms.Destination d, String selector) throws JMSException
	{ return createSubscriber((Topic)d, selector, false); }

	/** JMS 1.1: the same as createSubscriber(Topic, selector, nolocal). */
	public javax.jms.MessageConsumer createConsumer(javax.jms.Destination d, String selector, boolean nolocal) throws JMSException
	{ return createSubscriber((Topic)d, selector, nolocal); }

	/** JMS 1.1: a topic session has no queue browsers. */
	public javax.jms.QueueBrowser createBrowser(javax.jms.Queue q) throws JMSException
	{ throw new javax.jms.IllegalStateException("Error: A TopicSession cannot create a QueueBrowser."); }

	/** JMS 1.1: a topic session has no queue browsers. */
	public javax.jms.QueueBrowser createBrowser(javax.jms.Queue q, String selector) throws JMSException
	{ throw new javax.jms.IllegalStateException("Error: A TopicSession cannot create a QueueBrowser."); }

	/** JMS 1.1: a topic session has no queues. */
	public javax.jms.Queue createQueue(String n) throws JMSException
	{ throw new javax.jms.IllegalStateException("Error: A TopicSession cannot create a queue."); }

	/** JMS 1.1: a topic session has no queues. */
	public javax.jms.TemporaryQueue createTemporaryQueue() throws JMSException
	{ throw new javax.jms.IllegalStateException("Error: A TopicSession cannot create a temporary queue."); }
} //end topic
