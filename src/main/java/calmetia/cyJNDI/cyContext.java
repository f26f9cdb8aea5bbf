package calmetia.cyJNDI;

import calmetia.cyJMS.cyQueueConnectionFactory;
import calmetia.cyJMS.cyTopicConnectionFactory;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.CommunicationException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.InvalidAttributesException;

/**
* cyContext implements interface javax.naming.Context.
* This class allows any Application to work with cyJNDI's
* Naming Hierarchy.  It is serializable; the resources it
* can access are determined by the cyInitialContext it is
* attached to.
* <p>
* As described above, this class implements javax.naming.Context.
* The javax.naming.Context interface will need to be understood in order
* to undestand and make use of this class.
* <p>
* @see calmetia.cyJNDI.cyInitialContext
*/
public final class cyContext implements Context, Cloneable, Serializable{
	// whether this context is connected
	private boolean connected=false;
	/**
	 * Static, so shared by every cyContext. Each constructor or setInit call overwrites it from
	 * cyIC.getC(), and checkConnect refuses every operation while it is false.
	 */
	protected static boolean icconnected=false;
	// root context
	private String rootCont="/";
	// username for Authentication
	protected String username=null;
	// password for Authentication
	protected String password=null;
	// encryption object
	private Encryption encrypt=null;
	// synchconnector object
	public SynchConnector sc=null;
	// the client message maps
	protected static Hashtable clientMess=cyInitialContext.clientMess;
	// the object url
	private String obj_url=null;
	// cyContext throws NamingException when errors occur.
	// This is usually the NamingException instance of the
	// cyInitialContext; it is reused to report errors.
	private NamingException ne=null;
	// static parser
	public static final cyNameParser parser=cyInitialContext.parser;
	// our own object stubs
	private cyObject cyObj=null;
	// need to reference the original cyInitialContext
	public cyInitialContext cyIC=null;
	// the local properties for this context
	protected  static Hashtable myProps=cyInitialContext.myProps;

	/**
 	* The constructor that is used by cyInitialContext to bootstrap
 	* this class.
 	* <p>
 	* @param	cyIC the <a href=cyInitialContext.html>cyInitialContext</a> that
 	* initializes this class.
 	* @param	props the properties passed to cyInitialContext from the client.
 	* @param	rootContext the root context of this namespace
 	* @see	calmetia.cyJNDI.cyInitialContext
 	*/
	public cyContext(cyInitialContext cyIC, Hashtable props, String rootContext) throws NamingException{
		super();
		quickSetup();
		cyContext.myProps=props;
		this.password=cyIC.getP();
		this.username=cyIC.getU();
		this.encrypt=cyIC.getEn();
		clientMess=cyIC.getClientMess();
		sc=cyIC.getSC();
		connected=cyIC.connected;
		icconnected=cyIC.getC();
		this.obj_url=cyIC.getOURL();
		ne=cyIC.getNe();
		// If the object stub cannot be fetched, cyObj stays null. Every later naming call then
		// fails with the "Object Server" CommunicationException instead of here.
		try {
			cyObj=cyIC.getCyObj();
		}
		catch (Throwable t) {
			cyObj=null;
		}
		this.cyIC=cyIC;
		this.rootCont=rootContext;
		}

	/**
 	* Creates an unconnected context that only knows its root context.
 	* setInit must be called before it can be used.
 	* 
 	* @param	rootContext the root context of this namespace
 	* @see	calmetia.cyJNDI.cyInitialContext
 	*/
	public cyContext(String rootContext) throws NamingException{
		// This context starts disconnected, so checkConnect rejects every operation until setInit
		// is called. It gets its own NamingException so that those rejections have an object to
		// throw.
		quickSetup();
		connected=false;
		ne=new NamingException();
		this.rootCont=rootContext;
		}

	/**
 	* In order to work with an instance of <a href=cyContext.html>cyContext</a>
 	* this initializer method MUST be called first.  It allows the client-side
 	* stubs to be attached to an instance of cyContext.
 	* @param	cyIC the reference to the <a href=cyInitialContext>cyInitialContext</a>
 	* instance that this cyContext is attached to.
 	* @see	calmetia.cyJNDI.cyInitialContext
 	*/
	protected void setInit(cyInitialContext cyIC) throws NamingException{
		// Copies credentials, stubs, connection flags and the error object from cyIC. Calling it
		// again simply reattaches the context to another cyInitialContext.
		this.myProps=cyInitialContext.myProps;
		this.password=cyIC.getP();
		this.username=cyIC.getU();
		this.encrypt=cyIC.getEn();
		clientMess=cyIC.getClientMess();
		sc=cyIC.getSC();
		icconnected=cyIC.getC();
		connected=cyIC.connected;
		this.obj_url=cyIC.getOURL();
		ne=cyIC.getNe();
		try {
		cyObj=cyIC.getCyObj();
		}
		catch (Throwable t) { cyObj=null;
		}
		this.cyIC=cyIC;
		}


	protected void quickSetup(){
	}

	/**
 	* Assigns a new root context to this class.  The given name is
 	* resolved relative to the current root context.
 	* <p>
 	* @param	name the name of the new root context
 	* @see	calmetia.cyJNDI.cyInitialContext
 	*/
	public void setRootContext(String name) throws NamingException{
		// The new root is resolved against the current one, then made to start and end with "/".
		// With root "/app/", "x" gives "/app/x/". A name that already starts with "/app/" is kept
		// as it is.
		rootCont=addRootContext(name);
		rootCont=cleanSlashes(rootCont);
		if (!rootCont.endsWith("/")) rootCont+="/";
		if (!rootCont.startsWith("/")) rootCont="/"+rootCont;
		}

	// short-cut method that decodes a string via the Encryption object
	protected String de(String in) throws UnsupportedEncryptionAlgorithmException{
		return encrypt.decrypt(in);
		}
	// short-cut method that encrypts a string via the Encryption object
	protected String en(String in){
		return encrypt.encrypt(in);
		}

	// method used to determine if the context is in a reasonable connected state
	protected void checkConnect() throws NamingException{
		// Both flags must hold: this context's own connected flag, which close clears, and the
		// shared static icconnected.
		if (!connected || !icconnected){
			// cyContext is not connected at all
			ne.setRootCause(new CommunicationException("Error: Context is closed.  Either this context was never initialized or a Context.close() was called on this context.  This context is not connected to the cyJNDI server. Cannot perform Naming operations on a closed context."));
			// Every failure in this class throws the same ne object with only its root cause
			// replaced. A caller should read getRootCause before this context is used again.
			throw ne;
		}
		}

	/**
 	* Adds a new property to the context Environment.
 	* <p>
 	* If the Environment already contains a property with the same name,
 	* the new property replaces it, and the old property is returned.
 	* @param propName - the name of the environment property to add; may not be null
 	* @param propVal - the vaue of the environment property to add; may not be null
 	* <p>
 	* @return the previous value of the property, or null if the property was not in the environment before.
 	* <p>
 	* @exception NamingException if a naming exception occurs
 	*/
	public Object addToEnvironment(java.lang.String propName, java.lang.Object propVal)
			throws NamingException{
			checkConnect();
			Object old=null;
			// myProps is static, so adding or removing a property here changes the environment of
			// every cyContext.
			if (myProps.containsKey(propName)) old=myProps.get(propName);
			myProps.put(propName, propVal);
			return old;
			}

	/**
 	* Bind or add an object to the <a href=cyContext.html>cyContext</a>.
 	* <p>
 	* <b>Usage example</b>
 	* <p>Used by the client to bind objects into a namespace
 	* @param name - the name to bind; may not be empty
 	* @param obj - the object to bind; possibly null
 	* @exception	NameAlreadyBoundException if a binding already exists at this place in the namespace.
 	* @exception	InvalidAttributesException if an attempt is made to bind an object into a managed namespace without passing a non null set of attributes.
 	*/
	public void bind(javax.naming.Name name, java.lang.Object obj) throws NameAlreadyBoundException, InvalidAttributesException, NamingException{
	checkConnect();
	String[] n=analyzeName(name);
	String ticket=null;
	// Names that analyzeName left outside the root context are prefixed here, so the server always
	// receives full paths.
	if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
	// The ticket request runs before the try. A not_found or error reply therefore reaches the
	// caller as ne straight from getTicket, ahead of the connected and cyObj checks.
	ticket=getTicket("BIND:"+n[1]+":"+n[2]);
	try {
			if (!connected){
			throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
			}
			if (this.cyObj==null){
			throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
			}
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
		if (n[0].equals("true")){
			throw new NamingException("Error: cannot bind an object to the root of a Context.  ("+n[3]+")  Valid names for binding must not end with a / ."); 
		}
		cyObj.bind(en(username), en(password), en(n[2]), obj, en(ticket), en(n[1]));
		n=null;
		name=null;
		}
		catch (Throwable t){
			ne.setRootCause(t);
			throw ne;
			}
		}

	/**
 	* Bind or add an object to the <a href=cyContext.html>cyContext</a>.
 	* <p>
 	* <b>Usage example</b>
 	* <p>Used by the client to bind objects into a namespace
    * @param name - the name to bind; may not be empty
    * @param obj - the object to bind; possibly null
 	* @exception	NameAlreadyBoundException if a binding already exists at this place in the namespace.
 	* @exception	InvalidAttributesException if an attempt is made to bind an object into a managed namespace without passing a non null set of attribute
    */
	public void bind(java.lang.String name, java.lang.Object obj) throws NameAlreadyBoundException, InvalidAttributesException, NamingException{
		checkConnect();
		String[] n=analyzeName(name);
		String ticket=null;
		if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
		ticket=getTicket("BIND:"+n[1]+":"+n[2]);
		try {
			if (!connected){
			throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
			}
			if (this.cyObj==null){
			throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
			}
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
		if (n[0].equals("true")){
			throw new NamingException("Error: cannot bind an object to the root of a Context.  ("+n[3]+")   Valid names for binding must not end with a / ."); 
		}
		cyObj.bind(en(username), en(password), en(n[2]), obj, en(ticket), en(n[1]));
		n=null;
		name=null;
		}
		catch (Throwable t){
			ne.setRootCause(t);
			throw ne;
			}
		}

	/**
 	* Marks this context as closed.  Further Naming operations on it
 	* fail until it is initialized again.
 	* <p>
 	* This method is an accepted part of the Context interface.
 	* <p>
 	* @exception NamingException declared by the Context interface.
 	* @see	Context#close
 	*/
	public void close() throws NamingException{
		// Only this instance's flag is cleared. The static icconnected is left alone, so other
		// contexts stay usable.
		connected=false;
		}

	/**
 	* Composes the name of this context with a name relative to this context.
 	* <p>
 	* This is an accepted part of the Context interface
 	* <p>
 	* @return the composition of prefix and name.
 	* @param name a name relative to this context; may not be null
 	* @param prefix the name of this context relative to the root of the namespace; may not be null
 	* @exception	NamingException if a naming exception occurs.  or the cyContext has already been closed via a previous close(). 
 	*/
	public Name composeName(Name name, Name prefix) throws NamingException{
	checkConnect();
	String result="";
	String[] prefixL=analyzeName(prefix);
	String[] nameL=analyzeName(name);
	// the root context is kept on the prefix only
	nameL[3]=nameL[3].substring(rootCont.length()-1);
	// Both paths come out of analyzeName already starting with "/", so the join uses exactly one
	// slash. With rootCont "/", prefix "a/" and name "b" give "/a/b", and name "/" gives just the
	// prefix.
	if (nameL[3].startsWith("/") && prefixL[3].endsWith("/")){
			if (nameL[3].length()>1){
				result=prefixL[3]+nameL[3].substring(1,nameL[3].length());
			}
			else result=prefixL[3];
		}
	else if (!(nameL[3].startsWith("/")) && !(prefixL[3].endsWith("/"))){
		result=prefixL[3]+"/"+nameL[3];
	}
	else result=prefixL[3]+nameL[3];
	nameL=null;
	prefixL=null;
	nameL=null;
	return new CompositeName(result);
	}

	/**
 	* Composes the name of this context with a name relative to this
 	* context.
 	* <p>
 	* This is an accepted part of the Context interface
 	* <p>
 	* @param name a name relative to this context; may not be null
 	* @param prefix the name of this context relative to the root of the namespace; may not be null
 	* @return the composition of prefix and name.
 	* @exception	NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public String composeName(java.lang.String name, java.lang.String prefix) throws NamingException{
		checkConnect();
		String result="";
		String[] prefixL=analyzeName(prefix);
		String[] nameL=analyzeName(name);
		nameL[3]=nameL[3].substring(rootCont.length()-1);
		if (nameL[3].startsWith("/") && prefixL[3].endsWith("/")){
				if (nameL[3].length()>1){
					result=prefixL[3]+nameL[3].substring(1,nameL[3].length());
				}
				else result=prefixL[3];
			}
		else if (!(nameL[3].startsWith("/")) && !(prefixL[3].endsWith("/"))){
			result=prefixL[3]+"/"+nameL[3];
		}
		else result=prefixL[3]+nameL[3];
		nameL=null;
		prefixL=null;
		return result;
		}

	/**
 	* Creates and binds a new context.
 	* Creates a context with the given name and binds it in the namespace.
 	* <p>
 	* Note that this method returns a reference to the newly created context. This differs from the <code>Context.bind()</code> method, which is not intended to return references to the objects that are bound.
 	* <p>
 	* This method is an accepted part of the Context interface.
 	* <p>
 	* @param name - the name relative to this context of the subcontext to be created; may not be null
 	* @return the newly created context
 	* @exception NameAlreadyBoundException if the context already exists
 	* @exception InvalidAttributesException declared by the Context interface
 	* @exception    NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public Context createSubcontext(Name name) throws NamingException, NameAlreadyBoundException, InvalidAttributesException{
		checkConnect();
		Context result=null;
		// a trailing empty component marks the name as a context; it goes on a copy of the caller's Name
		if (name.size()>0 && !name.get(name.size()-1).equals("")){ name=(Name)name.clone(); name.add("");}
		String[] nlist=analyzeName(name);
		boolean exists=false;
		if (nlist[0].equals("false")){
			ne.setRootCause(new NotContextException("Error: The specified name is not a valid context.  All contexts must begin and end with a / ."));
			throw ne;
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
		// nlist[3] is already root-prefixed by analyzeName, so this call leaves it unchanged.
		String tmp=addRootContext(nlist[3]);
		exists=cyObj.contextExists(en(username), en(password), en(tmp));
		if (!exists){
		// The server receives a new unconnected cyContext that only knows its path. The caller
		// gets a separate connected one that shares this context's environment table.
		cyObj.createSubcontext(en(username), en(password), en(tmp), new cyContext(tmp));
		result=new cyContext(cyIC,this.getEnvironment(),tmp);
		}
		}
		catch (Throwable t) {
		ne.setRootCause(t);
		throw ne;
		}
		// This throw sits outside the try, so NameAlreadyBoundException reaches the caller as
		// itself instead of being wrapped in ne.
		if (exists)	throw new NameAlreadyBoundException("Error: The context "+nlist[3]+" already exists in this namespace");
		else return result;
		}

	/**
 	* Creates and binds a new context.
 	* Creates a context with the given name and binds it in the namespace.
 	* <p>
 	* Note that this method returns a reference to the newly created context. This differs from the <code>Context.bind()</code> method, which is not intended to return references to the objects that are bound.
 	* <p>
 	* This method is an accepted part of the Context interface.
 	* <p>
 	* @param name - the name relative to this context of the subcontext to be created; may not be null
 	* @return the newly created context
 	* @exception NameAlreadyBoundException if the context already exists
 	* @exception InvalidAttributesException declared by the Context interface
 	* @exception    NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public Context createSubcontext(java.lang.String name) throws NamingException, NameAlreadyBoundException, InvalidAttributesException{
		checkConnect();
		Context result=null;
		if (!(name.endsWith("/"))){
			name+="/";
		}
		if (!(name.startsWith("/"))){
			name="/"+name;
		}
		String[] nlist=analyzeName(name);
		boolean exists=false;
		if (nlist[0].equals("false")){
			ne.setRootCause(new NotContextException("Error: The specified name is not a valid context.  All contexts must begin and end with a / ."));
			throw ne;
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
		String tmp=addRootContext(nlist[3]);
		exists=cyObj.contextExists(en(username), en(password), en(tmp));
		if (!exists){
		cyObj.createSubcontext(en(username), en(password), en(tmp), new cyContext(tmp));
		result=new cyContext(cyIC,this.getEnvironment(),tmp);
		nlist=null;
		}
		}
		catch (Throwable t) {
		ne.setRootCause(t);
		throw ne;
		}
		// nlist is cleared only in the branch where the context did not exist, so it is still
		// readable here.
		if (exists)	throw new NameAlreadyBoundException("Error: The context "+nlist[3]+" already exists in this namespace");
		else return result;
		}

	/**
 	* Destroys the named context and removes it from the namespace.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the context to be destroyed; may not be null
 	* @exception NameNotFoundException declared by the Context interface
 	* @exception NotContextException if the name is not a valid context
 	* @exception ContextNotEmptyException declared by the Context interface
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public void destroySubcontext(javax.naming.Name name) throws NamingException, NameNotFoundException, NotContextException, ContextNotEmptyException{
		checkConnect();
		String[] nlist=analyzeName(name);
		if (!(nlist[1].startsWith(rootCont))) nlist[1]=addRootContext(nlist[1]);
		if (nlist[0].equals("false")){
			throw new NotContextException("Error: The specified name is not a valid context.");
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			if (nlist[2]==null) nlist[2]="/";
		   	// The ticket for destroying a context is requested as a LOOKUP of that context with
		   	// name "/".
		   	String ticket=getTicket("LOOKUP:"+nlist[1]+":"+nlist[2]);
			cyObj.destroy(en(username), en(password), en(ticket), en(addRootContext(nlist[1])));
			nlist=null;
			name=null;
		}
		catch (Throwable t) {
			ne.setRootCause(t);
			throw ne;
		}
	}

	/**
 	* Destroys the named context and removes it from the namespace.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the context to be destroyed; may not be null
 	* @exception NameNotFoundException declared by the Context interface
 	* @exception NotContextException if the name is not a valid context
 	* @exception ContextNotEmptyException declared by the Context interface
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public void destroySubcontext(String name) throws NamingException, NameNotFoundException, NotContextException, ContextNotEmptyException{	
		checkConnect();
		String[] nlist=analyzeName(name);
		if (!(nlist[1].startsWith(rootCont))) nlist[1]=addRootContext(nlist[1]);
		if (nlist[0].equals("false")){
			throw new NotContextException("Error: The specified name is not a valid context.");
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
            if (nlist[2]==null) nlist[2]="/";
			String ticket=getTicket("LOOKUP:"+nlist[1]+":"+nlist[2]);
			cyObj.destroy(en(username), en(password), en(ticket), en(addRootContext(nlist[1])));
			nlist=null;
			}
			catch (Throwable t) {
				ne.setRootCause(t);
				throw ne;
			}
			}

	/**
 	* Gets the environment of this context.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @return the environment of this context.
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public java.util.Hashtable getEnvironment() throws NamingException{
		// Returns the static table itself, not a copy. Changes made through it reach every
		// cyContext.
		checkConnect();
		return myProps;	
		}

	/**
 	* Retrieves the full name of this context within its own namespace, which is the root context of this cyContext.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @return this context's name in its own namespace
 	* @exception OperationNotSupportedException declared by the Context interface
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public String getNameInNamespace() throws NamingException, OperationNotSupportedException{
		checkConnect();
		return rootCont;
		}

	/**
 	* Retrieves the parser associated with the named context.  cyJNDI uses the shared cyNameParser for all names.
 	* <p>
 	* The NameParser for the Context can be used to compare and canonicalize names and to parse composite names with respect to the Context.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the context from which to get the parser. may not be null.
 	* @return name's parser
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public NameParser getNameParser(javax.naming.Name name) throws NamingException{
		checkConnect();
	return parser;
	}

	/**
 	* Retrieves the parser associated with the named context.  cyJNDI uses the shared cyNameParser for all names.
 	* <p>
 	* The NameParser for the Context can be used to compare and canonicalize names and to parse composite names with respect to the Context.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the context from which to get the parser. may not be null.
 	* @return name's parser
 	* @exception NamingException if a naming exception occurs or the cyContext has already been closed via a previous close().
 	*/
	public NameParser getNameParser(java.lang.String name) throws NamingException{
		checkConnect();
		return parser;
		}

	/**
 	* Enumerates the names bound in the named context and the classes bound to those names.
 	* <p>
 	* A Enumeration of NameClassPairs is returned. The pairs of names and class names contained in the enumeration are in no particular order.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the context to list; may not be null
 	* @return an enumeration of NameClassPairs of the bindings in this context.
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public NamingEnumeration list(javax.naming.Name name) throws NamingException{
		checkConnect();
		String[] nlist=analyzeName(name);
		NamingEnumeration result=null;
		// A Name must end with an empty component to count as a context here; anything else is
		// rejected.
		if (nlist[0].equals("false")){
			ne.setRootCause(new NotContextException("Error: The specified name is not a valid context."));
			throw ne;
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			result=cyObj.list(en(username), en(password), en(addRootContext(nlist[3])));
			nlist=null;
			return result;
			} catch (Throwable t) {
				ne.setRootCause(t);
				throw ne;
				}
		}

	/**
 	* Enumerates the names bound in the named context and the classes bound to those names.  A null or empty name lists the root.
 	* <p>
 	* A Enumeration of NameClassPairs is returned. The pairs of names and class names contained in the enumeration are in no particular order.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the context to list
 	* @return an enumeration of NameClassPairs of the bindings in this context.
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public NamingEnumeration list(java.lang.String name) throws NamingException{
		checkConnect();
		String[] nlist=null;
		NamingEnumeration result=null;
		// A null or empty name lists this context's own root, since "/" resolves to rootCont.
		if (name==null) name="/";
		else if (name.equals("")) name="/";
		nlist=analyzeName(name);
		if (nlist[0].equals("false")){
			ne.setRootCause(new NotContextException("Error: The specified name is not a valid context."));
			throw ne;
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			result=cyObj.list(en(username), en(password), en(addRootContext(nlist[3])));
			nlist=null;
			return result;
			} catch (Throwable t) {
				ne.setRootCause(t);
				throw ne;
			}
			}

	/**
 	* Enumerates the names bound in the named context, along with the objects bound to them.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name - the name of the context to list; may not be null
 	* @return an enumeration of the bindings in this context.
 	* @see NamingEnumeration
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public NamingEnumeration listBindings(javax.naming.Name name) throws NamingException{
		checkConnect();
		String[] nlist=analyzeName(name);
		NamingEnumeration result=null;
		if (nlist[0].equals("false")){
			ne.setRootCause(new NotContextException("Error: The specified name is not a valid context."));
			throw ne;
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			// The server result must be a cyNamingEnumerationBind. Any other type fails the cast
			// and is wrapped into ne like any other failure.
			cyNamingEnumerationBind tn=(cyNamingEnumerationBind)cyObj.listBindings(en(username), en(password), en(addRootContext(nlist[3])));
			// Attaches the enumeration to cyIC before it is handed to the caller.
			tn.setInit(cyIC);
			result=(NamingEnumeration)tn;
			nlist=null;
			tn=null;
			return result;
			} catch (Throwable t) {
				ne.setRootCause(t);
				throw ne;
				}
		}

	/**
 	* Enumerates the names bound in the named context, along with the objects bound to them.  A null or empty name lists the root.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name - the name of the context to list
 	* @return an enumeration of the bindings in this context.
 	* @see NamingEnumeration
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public NamingEnumeration listBindings(java.lang.String name) throws NamingException{
		checkConnect();
		String[] nlist=null;
		NamingEnumeration result=null;
		if (name==null) name="/";
		else if (name.equals("")) name="/";
		nlist=analyzeName(name);
		if (nlist[0].equals("false")){
			ne.setRootCause(new NotContextException("Error: The specified name is not a valid context."));
			throw ne;
		}
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			cyNamingEnumerationBind tn=(cyNamingEnumerationBind)cyObj.listBindings(en(username), en(password), en(addRootContext(nlist[3])));
			tn.setInit(cyIC);
			result=(NamingEnumeration)tn;
			nlist=null;
			tn=null;
			return result;
			} catch (Throwable t) {
				ne.setRootCause(t);
				throw ne;
			}
			}

	/**
 	* Retrieves the named object.  A name that denotes a context yields a cyContext for it; the root context of this context yields this context itself.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name to look up; may not be null.
 	* @return the named object
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	* @see #lookupLink(Name)
 	*/
	public Object lookup(javax.naming.Name name) throws NamingException{
		checkConnect();
		String[] n=analyzeName(name);
		Object result=null;
		String ticket=null;
		if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
		if (n[2]==null) n[2]="/";
		ticket=getTicket("LOOKUP:"+n[1]+":"+n[2]);
		// Context names never reach the server lookup. The root context returns this, and any
		// other context gets a new local cyContext attached to cyIC. The ticket request above has
		// still run, so an error reply stops the call first.
		if (n[0].equals("true")) {
			if (n[1].equals(rootCont) && n[2].equals("/")) {
				return (Object)this;
				}
			cyContext c=new cyContext(n[1]);
			c.setInit(cyIC);
			n=null;
			name=null;
			return (Context)c;
		}		
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
            result=cyObj.lookup(en(username), en(password), en(n[2]), en(ticket),en(n[1]));
            n=null;
            name=null;
			// Objects returned by the server are reattached to this client's cyInitialContext. For
			// a cyContext, setInit copies credentials, connection flags and stubs from cyIC.
			if (result instanceof cyContext){
				((cyContext)result).setInit(cyIC);
			}
			if (result instanceof cyTopicConnectionFactory){
				((cyTopicConnectionFactory)result).setInit(cyIC);
			}
			if (result instanceof cyQueueConnectionFactory){
				((cyQueueConnectionFactory)result).setInit(cyIC);
			}
			return result;
        }
		catch (Throwable t) {
			ne.setRootCause(t);
			throw ne;
		}
		}

	/**
 	* Retrieves the named object.  A name that denotes a context yields a cyContext for it; the root context of this context yields this context itself.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name to look up; may not be null.
 	* @return the named object
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	* @see #lookup(Name)
 	* @see #lookupLink(String)
 	*/
	public Object lookup(java.lang.String name) throws NamingException{
		checkConnect();
		String[] n=analyzeName(name);
		Object result=null;
		String ticket=null;
		if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
		if (n[2]==null) n[2]="/";
		ticket=getTicket("LOOKUP:"+n[1]+":"+n[2]);
		if (n[0].equals("true")) {
			if (n[1].equals(rootCont) && n[2].equals("/")) {
				return (Object)this;
				}
			cyContext c=new cyContext(n[1]);
			c.setInit(cyIC);
			n=null;
			name=null;
			return (Context)c;
		}		
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
			result=cyObj.lookup(en(username), en(password), en(n[2]),en(ticket),en(n[1]));
            n=null;
            name=null;
			if (result instanceof cyContext){
				((cyContext)result).setInit(cyIC);
			}
			if (result instanceof cyTopicConnectionFactory){
				((cyTopicConnectionFactory)result).setInit(cyIC);
			}
			if (result instanceof cyQueueConnectionFactory){
				((cyQueueConnectionFactory)result).setInit(cyIC);
			}
			return result;
		}
		catch (Throwable t) {
			ne.setRootCause(t);
			throw ne;
		}
	}

	/**
 	* Retrieves the context that contains the named object.  The root "/"
 	* yields the cyInitialContext and the root context of this context yields
 	* this context itself.
 	* <p>
 	* This method is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the object to look up
 	* @return the containing context
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	* @see #lookup(String)
 	*/
	public Object lookupLink(javax.naming.Name name) throws NamingException{
		checkConnect();
		String[] n=analyzeName(name);
		String ticket=null;
		Object result=null;
		if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
		if (n[0].equals("true")) {
			// For a context name this steps up one level. "/a/b/" becomes "/a/b", then "/a", then
			// "/a/" below. "/a/" ends as "" and then "/", which returns cyIC. For a plain object
			// name, n[1] already is the containing context.
			if (n[1].endsWith("/") && !(n[1].equals("/"))) n[1]=n[1].substring(0,n[1].length()-1);
			if (!(n[1].equals("/"))) n[1]=n[1].substring(0,n[1].lastIndexOf("/"));
		}
		n[2]="/";
		if (!(n[1].endsWith("/"))) n[1]=n[1]+"/";
		// The namespace root yields the cyInitialContext itself, and this context's own root
		// yields this. Neither case contacts the server.
		if (n[1].equals("/") && n[2].equals("/")) {
			return (Object)cyIC;
		}
		if (n[1].equals(rootCont) && n[2].equals("/")) {
			return (Object)this;
			}
		if (!(n[1].startsWith("/")))	n[1]="/"+n[1];
		// The ticket is requested before any context is built, so an error reply about the parent
		// aborts the call here.
		ticket=getTicket("LOOKUP:"+n[1]+":"+n[2]);
		// The server lookup below runs only if building and initialising the local cyContext
		// throws.
		try {
			cyContext c=new cyContext(n[1]);
			c.setInit(cyIC);
			return (Context)c;
		}
		catch (Throwable t){
		try {
			if (!connected){
			   throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
			   }
			   if (this.cyObj==null){
				throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
				}
			 if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			 }
			 result=cyObj.lookup(en(username), en(password), en(n[2]),en(ticket),en(n[1]));
			 n=null;
			 name=null;
			if (result instanceof cyContext){
				((cyContext)result).setInit(cyIC);
			}
			if (result instanceof cyTopicConnectionFactory){
				((cyTopicConnectionFactory)result).setInit(cyIC);
			}
			if (result instanceof cyQueueConnectionFactory){
				((cyQueueConnectionFactory)result).setInit(cyIC);
			}
			return result;
	    }
		catch (Throwable tt) {
			ne.setRootCause(tt);
			throw ne;
		}
		}
	}

	/**
 	* Retrieves the context that contains the named object.  The root "/"
 	* yields the cyInitialContext and the root context of this context yields
 	* this context itself.
 	* <p>
 	* This method is an accepted part of the Context interface.
 	* <p>
 	* @param name the name of the object to look up; may not be null
 	* @return the containing context
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	* @see #lookup(String)
 	*/
	public Object lookupLink(java.lang.String name) throws NamingException{
		checkConnect();
		String[] n=analyzeName(name);
		String ticket=null;
		Object result=null;
		if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
		if (n[0].equals("true")) {
			if (n[1].endsWith("/") && !(n[1].equals("/"))) n[1]=n[1].substring(0,n[1].length()-1);
			if (!(n[1].equals("/"))) n[1]=n[1].substring(0,n[1].lastIndexOf("/"));
		}
		n[2]="/";
		if (!(n[1].endsWith("/"))) n[1]=n[1]+"/";
		if (n[1].equals("/") && n[2].equals("/")) {
			return (Object)cyIC;
		}
		if (n[1].equals(rootCont) && n[2].equals("/")) {
			return (Object)this;
			}
		if (!(n[1].startsWith("/")))	n[1]="/"+n[1];
		ticket=getTicket("LOOKUP:"+n[1]+":"+n[2]);
		try {
			cyContext c=new cyContext(n[1]);
			c.setInit(cyIC);
			return (Context)c;
		}
		catch (Throwable t){
		try {
			if (!connected){
			throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
			}
			if (this.cyObj==null){
				throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
			}
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
			result=cyObj.lookup(en(username), en(password), en(n[2]),en(ticket),en(n[1]));
			n=null;
			name=null;
			if (result instanceof cyContext){
				((cyContext)result).setInit(cyIC);
			}
			if (result instanceof cyTopicConnectionFactory){
				((cyTopicConnectionFactory)result).setInit(cyIC);
			}
			if (result instanceof cyQueueConnectionFactory){
				((cyQueueConnectionFactory)result).setInit(cyIC);
			}
			return result;
	    }
		catch (Throwable tt) {
			ne.setRootCause(tt);
			throw ne;
		}
		}
	}

	/**
 	* Binds a name to an Object, overwriting any Object that is already bound to that name.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name to bind; may not be null
 	* @param obj the object to bind; possibly null
 	* @exception InvalidAttributesException declared by the Context interface
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public void rebind(javax.naming.Name name, java.lang.Object obj) throws NamingException, InvalidAttributesException{
	checkConnect();
	String[] n=analyzeName(name);
	String ticket=null;
	if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
	ticket=getTicket("REBIND:"+n[1]+":"+n[2]);
	try {
			if (!connected){
			throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
			}
			if (this.cyObj==null){
			throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
			}
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
		if (n[0].equals("true")){
			throw new NamingException("Error: cannot rebind an object to the root of a Context. ("+n[3]+")  Valid names for binding must not end with a / ."); 
		}
		cyObj.rebind(en(username), en(password), en(n[2]), obj, en(ticket), en(n[1]));
		n=null;
		name=null;
		}
		catch (Throwable t){
			ne.setRootCause(t);
			throw ne;
			}
		}
    /**
 	* Binds a name to an Object, overwriting any Object that is already bound to that name.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name to bind; may not be null
 	* @param obj the object to bind; possibly null
 	* @exception InvalidAttributesException declared by the Context interface
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public void rebind(java.lang.String name, java.lang.Object obj) throws NamingException, InvalidAttributesException{
		checkConnect();
		String[] n=analyzeName(name);
		String ticket=null;
		if (!(n[1].startsWith(rootCont))) n[1]=addRootContext(n[1]);
		ticket=getTicket("REBIND:"+n[1]+":"+n[2]);
		try {
			if (!connected){
			throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
			}
			if (this.cyObj==null){
			throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
			}
			if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
		if (n[0].equals("true")){
			throw new NamingException("Error: cannot rebind an object to the root of a Context. ("+n[3]+")   Valid names for binding must not end with a / ."); 
		}
		cyObj.rebind(en(username), en(password), en(n[2]), obj, en(ticket), en(n[1]));
		n=null;
		name=null;
		}
		catch (Throwable t){
			ne.setRootCause(t);
			throw ne;
			}
		}

	/**
 	* Removes the specified environment property from the context. 
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param propName the name of the environment property to remove; may not be null
 	* @return the previous value of the property, or null if the property was not in the environment before.
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	* @see Context#getEnvironment
 	* @see Context#addToEnvironment
 	*/
	public Object removeFromEnvironment(java.lang.String propName) throws NamingException{
		checkConnect();
		Object old=null;
		if (myProps.containsKey(propName)) old=myProps.get(propName);
		myProps.remove(propName);
		return old;
		}

	/**
 	* Binds a new name to an the object bound to an old name, and unbinds the old name. Both names are relative to this context.  Neither name may denote a context.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param oldName the name of the existing binding; may not be null
 	* @param newName the name of the new binding; may not be null
 	* @exception NameAlreadyBoundException declared by the Context interface
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public void rename(javax.naming.Name oldName, javax.naming.Name newName) throws NamingException, NameAlreadyBoundException{

		checkConnect();
		String[] nn=analyzeName(newName);
		String[] n=analyzeName(oldName);
		String ticket=null;
		ticket=getTicket("RENAME:"+n[1]+":"+n[2]);
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
            if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
			// The server receives the old name's context and last component, but only the last
			// component of the new name. The new binding is therefore made in the old name's
			// context.
			if (nn[0].equals("true") || n[0].equals("true")){
				if (nn[0].equals("true")) throw new NamingException("Error: cannot rename to a context. ("+nn[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
				if (n[0].equals("true")) throw new NamingException("Error: cannot rename from a context. ("+n[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
			}
			else cyObj.rename(en(username), en(password), en(n[2]), en(nn[2]), en(ticket), en(n[1]));
            n=null;
            oldName=null;
        }
		catch (Throwable t) {
			ne.setRootCause(t);
			throw ne;
		}
	}

	public void rename(java.lang.String oldName, java.lang.String newName) throws NamingException, NameAlreadyBoundException{
		checkConnect();
		String[] nn=analyzeName(newName);
		String[] n=analyzeName(oldName);
		String ticket=null;
		ticket=getTicket("RENAME:"+n[1]+":"+n[2]);
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
            if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
			if (nn[0].equals("true") || n[0].equals("true")){
				if (nn[0].equals("true")) throw new NamingException("Error: cannot rename to a context. ("+nn[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
				if (n[0].equals("true")) throw new NamingException("Error: cannot rename from a context. ("+n[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
			}
			else cyObj.rename(en(username), en(password), en(n[2]), en(nn[2]), en(ticket), en(n[1]));
            n=null;
            oldName=null;
        }
		catch (Throwable t) {
			ne.setRootCause(t);
			throw ne;
		}
	}

	/**
 	* Unbinds the named object.  A name that denotes a context destroys that context.
 	* <p>
 	* This is an accepted part of the Context interface.
 	* <p>
 	* @param name the name to unbind; may not be null
 	* @exception NameNotFoundException if the name does not exist
 	* @exception NamingException if a naming exception occurs. or the cyContext has already been closed via a previous close().
 	*/
	public void unbind(javax.naming.Name name) throws NamingException, NameNotFoundException{
	checkConnect();
	String[] n=analyzeName(name);
	String ticket=null;
	if (n[2]==null) n[2]="/";
	ticket=getTicket("UNBIND:"+n[1]+":"+n[2]);
	try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
            if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
		// A plain object name is unbound, while a context name destroys the whole context at n[1].
		if (n[0].equals("false")) cyObj.unbind(en(username), en(password), en(n[2]), en(ticket), en(n[1]));
		else {
			cyObj.destroy(en(username), en(password), en(ticket), en(n[1]));
			}
		}
		catch (Throwable t) {
			// NameNotFoundException is passed through unwrapped. Every other failure becomes the
			// root cause of ne.
			if (t instanceof NameNotFoundException) throw (NameNotFoundException)t;
			else {
			ne.setRootCause(t);
			throw ne;}}
			n=null;
			name=null;
		}

	public void unbind(java.lang.String name) throws NamingException, NameNotFoundException{
		checkConnect();
		String[] n=analyzeName(name);
		String ticket=null;
		if (n[2]==null) n[2]="/";
		ticket=getTicket("UNBIND:"+n[1]+":"+n[2]);
		try {
			if (!connected){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }
            if (this.cyObj==null){
                throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
            }
            if (ticket==null){
				throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
			}
			if (n[0].equals("false")) cyObj.unbind(en(username), en(password), en(n[2]), en(ticket), en(n[1]));
			else {
				cyObj.destroy(en(username), en(password), en(ticket), en(n[1]));
			}
		}
		catch (Throwable t) {
			if (t instanceof NameNotFoundException) throw (NameNotFoundException)t;
			else {
			ne.setRootCause(t);
			throw ne;}}
			n=null;
			name=null;
	}

	/* This analyzes a Name and returns a String[] with the appropriate
	substructure as follows:
	
	[0] is EITHER: "true" or "false".  If the name
	ends with an empty component (a context) the string will be "true".
	[1] is the containing context, prefixed with the root context
	[2] is the object name (if the name is a context then this is "/")
	[3] is the full qualified name from rootContext
	*/
	protected String[] analyzeName(javax.naming.Name name) throws NamingException{
	// The colon check runs on the whole printed Name, for the same reason as in the String form.
	if (name.toString().indexOf(":")!=-1){
		ne.setRootCause(new InvalidNameException("Error: Names may not contain colons (:)."));
		throw ne;
	}
	// An empty Name has no last component to classify, so it is rejected before the array is read.
	if (name.size()<=0){
    	ne.setRootCause(new InvalidNameException("Error: The supplied Name was empty. Cannot work with an empty instance of javax.naming.Name ."));
    	throw ne;
    }
	String context="";
	String tmpName=null;
	String[] result=new String[4];
	result[0]="false";
	result[1]=rootCont;
	result[2]=null;
	String addCont="";
	// need to step through the array.
	String[] compos=new String[name.size()];
	int i=0;
	for (i=0;i<name.size();i++){
		compos[i]=name.get(i);
	}
	// we're ready to start process the individual elements of the
	// name, starting with the last one
	int ns=i-1;
	if ((ns<0)) ns=0;
	tmpName=compos[ns];
	// A trailing empty component is the Name equivalent of a trailing "/". It makes the whole name
	// a context, and slot 2 becomes "/".
	if (tmpName.equals("")) {
		// indicates a context ...
		result[0]="true";
		for (i=0;i<compos.length;i++){
			context+="/"+compos[i];
		}
		if (!context.endsWith("/")) context+="/";
		context=addRootContext("/"+context);
		context=cleanSlashes(context);
		if (!context.startsWith("/")) context="/"+context;
		if (!context.endsWith("/")) context+="/";
		result[1]=context;
		result[2]="/";
		result[3]=result[1];
		}
		else {
		result[0]="false";
		for (i=0;i<compos.length-1;i++){
			context+="/"+compos[i];
		}
		context=addRootContext("/"+context+"/");
		context=cleanSlashes(context);
		if (!context.startsWith("/")) context="/"+context;
		if (!context.endsWith("/")) context+="/";
		result[1]=context;
		if (ns>=compos.length) ns=compos.length-1;
		result[2]=compos[ns];
		result[3]=cleanSlashes(result[1]+"/"+result[2]);
		if (!result[3].startsWith("/")) result[3]="/"+result[3];
		}
		// The same normalisation as the String form, so both overloads hand callers paths in one
		// shape.
		result[1]=cleanSlashes(result[1]);
		if (result[2]!=null) result[2]=cleanSlashes(result[2]);
		result[3]=cleanSlashes(result[3]);	
		// a leading "//" left by cleanSlashes goes first, so addRootContext finds the root prefix
		if (result[1].startsWith("//")) result[1]=result[1].substring(1,result[1].length());
		if (result[3].startsWith("//")) result[3]=result[3].substring(1,result[3].length());
		result[1]=addRootContext(result[1]);
		result[3]=addRootContext(result[3]);
		context=null;
		if (!result[1].startsWith("/")) result[1]="/"+result[1];
		if (!result[3].startsWith("/")) result[3]="/"+result[3];
		if (!result[1].endsWith("/")) result[1]+="/";
		if (result[1].startsWith("//")) result[1]=result[1].substring(1,result[1].length());
		if (result[3].startsWith("//")) result[3]=result[3].substring(1,result[3].length());
		tmpName=null;
		addCont=null;
		compos=null;
		return result;
		}

    /* This analyzes a String and returns a String[] with the appropriate
    substructure as follows:

    [0] is EITHER: "true" or "false".  If the name
    ends with a "/" - the string will be "true".
    [1] is the containing context, prefixed with the root context
    [2] is the object name (if the name ends with "/" then this is "/")
    [3] is the full qualified name from rootContext

    A fully correct string should look like this.
    /mydir/mydir/subdir/something.or/ or
    /mydir/mydir/subdir/somethingelse.something
    */
	protected String[] analyzeName(java.lang.String name) throws NamingException{
	// Colons are refused because getTicket requests are built as "OP:" + context + ":" + name. A
	// colon inside a name would shift those field boundaries.
	if (name.indexOf(":")!=-1){
		ne.setRootCause(new InvalidNameException("Error: Names may not contain colons (:)."));
		throw ne;
	}
	String context="";
	String tmpName="";
	String[] result=new String[4];
	result[0]="false";
	result[1]=rootCont;
	result[2]=null;
	String addCont="";
	int i=0;
	// A trailing "/" marks a context. With rootCont "/", "a/b/" gives {"true", "/a/b/", "/",
	// "/a/b/"}.
	if (name.endsWith("/")){
		result[0]="true";
		result[1]=name;
		if (!result[1].startsWith("/")) result[1]="/"+result[1];
		result[1]=cleanSlashes(addRootContext(result[1]));
		result[2]="/";
		result[3]=result[1];
	}
	else {
		result[0]="false";
		// With rootCont "/", "a/b/c" gives {"false", "/a/b/", "c", "/a/b/c"}.
		if (name.indexOf("/")!=-1){
		result[2]=name.substring(name.lastIndexOf("/")+1,name.length());
		result[1]=name.substring(0,name.lastIndexOf("/"));
		result[1]=cleanSlashes(addRootContext(result[1]));
		result[3]=cleanSlashes(result[1]+"/"+result[2]);
		}
		else {
			// A bare name such as "x" lives directly under the root. Slot 1 becomes the root
			// context and slot 3 becomes "/x" with rootCont "/", or "/app/x" with rootCont "/app/"
			// after the prefixing below.
			result[1]="/";
			result[2]=name;
			result[3]="/"+result[2];
			}
		if (!result[1].startsWith("/")) result[1]="/"+result[1];
		if (!result[3].startsWith("/")) result[3]="/"+result[3];
	}
	result[1]=cleanSlashes(result[1]);
	if (result[2]!=null) result[2]=cleanSlashes(result[2]);
	result[3]=cleanSlashes(result[3]);	
	// Relative results get the root prefix here; already-prefixed ones pass through unchanged.
	result[1]=addRootContext(result[1]);
	result[3]=addRootContext(result[3]);
	if (!result[1].startsWith("/")) result[1]="/"+result[1];
	if (!result[3].startsWith("/")) result[3]="/"+result[3];
	// Slot 1 must always end with "/", because callers compare it with rootCont and concatenate
	// object names onto it.
	if (!result[1].endsWith("/")) result[1]+="/";
	// Removes the leading "//" that cleanSlashes produces whenever it had to collapse something.
	if (result[1].startsWith("//")) result[1]=result[1].substring(1,result[1].length());
	if (result[3].startsWith("//")) result[3]=result[3].substring(1,result[3].length());
	context=null;
	tmpName=null;
	addCont=null;
	return result;
	}

	/**
	 * Prefixes a path with the root context, joining them with exactly one slash. Input that
	 * already starts with rootCont is returned as is, so calling this again on its own output does
	 * not double the root. With rootCont "/app/": "/x" gives "/app/x", "x" gives "/app/x" and
	 * "/app/x" stays "/app/x".
	 */
	protected String addRootContext(String in){
	if (in.startsWith(rootCont)) return in;
	String out="";
	if (in.startsWith("/") && rootCont.endsWith("/")) out=rootCont.substring(0,rootCont.length()-1)+in;
	else if (!(in.startsWith("/")) && !(rootCont.endsWith("/"))) out=rootCont+"/"+in;
	else out=rootCont+in;
	out=cleanSlashes(out);
	if (!out.startsWith("/")) out="/"+out;
	return out;
	}

	/**
	 * Joins two paths with exactly one slash at the seam and does not consult rootCont. ("/a/",
	 * "/b") gives "/a/b", and ("/a", "b") gives "/a/b".
	 */
	protected String addRootContext(String in1, String in2){
	String out="";
	if (in2.startsWith("/") && in1.endsWith("/")) out=in1.substring(0,in1.length()-1)+in2;
	else if (!(in2.startsWith("/")) && !(in1.endsWith("/"))) out=in1+"/"+in2;
	else out=in1+in2;
	out=cleanSlashes(out);
	return out;
	}

    /**
     * Turns every run of slashes into one, with a catch. StringTokenizer treats the delimiter "//"
     * as the set {'/'}, so each single slash also splits and empty tokens are dropped. The result
     * starts from "/" and prefixes each token with "/", so "/a//b/" becomes "//a/b": it opens with
     * a double slash and loses the trailing slash. Callers therefore re-add the trailing slash and
     * strip a leading "//" afterwards. Input with no "//" at all comes back unchanged, trailing
     * slash included.
     */
    protected String cleanSlashes(String in){
	if (in.indexOf("//")==-1) return in;
	String out="/";
	StringTokenizer st=new StringTokenizer(in,"//", false);
	while (st.hasMoreTokens()){
		out+="/"+st.nextToken();
	}
	return out;
	}

	/**
	 * These getters read from cyIC on every call, not from this context's own fields. They fail if
	 * no cyInitialContext is attached.
	 */
	public SynchConnector getSC() throws Throwable{
		return cyIC.getSC();
		}

	public Hashtable getClientMess(){
		return cyIC.getClientMess();
		}

	public cyObject getCyObj() throws Throwable{
		return cyIC.getCyObj();
		}

	public NamingException getNe(){
		return cyIC.getNe();
		}

	public String getOURL(){
		return cyIC.getOURL();
		}

	public Encryption getEn(){
		return cyIC.getEn();
		}

	public String getU(){
		return cyIC.getU();
		}

	public String getP(){
		return cyIC.getP();
		}

	public boolean getC(){
		return cyIC.getC();
		}

	/**
	 * Asks the server over the SynchConnector for a ticket for "OP:context:name". Status replies
	 * are matched by prefix against the client message map, which must hold the keys not_found,
	 * error, bad_command and unavailable. A missing key fails with a NullPointerException, which
	 * the catch below wraps.
	 */
	public String getTicket(String str) throws NamingException{
	try {
		String ticket=getSC().writeRead(str);
		if (ticket.startsWith(getClientMess().get("not_found").toString())){
        ne.setRootCause(new NameNotFoundException("Error:  The specified name or context does not exist in this namespace. "));
        throw ne;
        }
        if (ticket.startsWith(getClientMess().get("error").toString())){
        ne.setRootCause(new CommunicationException("Error:  A communication error occurred while talking with the cyJNDI server. No further information."));
        throw ne;
        }
        if (ticket.startsWith(getClientMess().get("bad_command").toString())){
        ne.setRootCause(new CommunicationException("Error:  A communication error occurred while talking with the cyJNDI server.  An invalid command was issued. "));
        throw ne;
        }
        if (ticket.startsWith(getClientMess().get("unavailable").toString())){
        ne.setRootCause(new CommunicationException("Error:  The Object Server is not currently available.  Either it could not be started during server start up or has been shut down.  Many Naming operations will not be possible without the Object Server.  Please restart cyJNDI. "));
        throw ne;
        }
        // A successful reply carries the marker "TICKETIS:". substring(9) drops exactly its nine
        // characters, so the marker is expected at the very start of the reply.
        if (ticket.indexOf("TICKETIS:")!=-1){
            ticket=ticket.substring(9,ticket.length());
            return ticket;}
    }
    catch (Throwable t){
    ne.setRootCause(t);
    throw ne;
    }
    // Any other reply yields null. The naming methods turn a null ticket into a
    // CommunicationException about missing credentials.
    return null;
    }
}
