package calmetia.cyJNDI;

import calmetia.cyJMS.cyQueueConnectionFactory;
import calmetia.cyJMS.cyTopicConnectionFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.CompositeName;
import javax.naming.ConfigurationException;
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
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * cyInitialContext: Implementation of the cyJNDI <u>client</u> Context interface.
 * <p>If started with instantiation parameters, then these are used in place of any properties loaded via environment variables or system properties.
 * <pre>
 * Properties:
 *   1.  java.naming.provider.url=cyJNDI://actual.server.host:2453/[optional root context]/
 *       <p>Where the naming server lives to connect to.
 *   2.  java.naming.security.principal=<i>loginname</i>
 *       <p>This property is not required if security protection for the naming service has been turned off (by default, it is on).
 *   3.  java.naming.security.credentials=<i>password</i>
 *       <p>This property is required if java.naming.security.principal is.
 *   4.  java.naming.security.protocol=none
 *       <p>This property is only required if security protection for the naming service has been turned off.
 * </pre>
 * <p>Example:<br><pre>
 * try{
 * Context c=new InitialContext(System.getProperties());
 * Object o=c.lookup("MyRootContextName/MyObjectName");
 * c.close();
 * }catch(NamingException ne){
 * System.err.println(""+ne.getRootCause());
 * }catch(Exception e){
 * }
 * </pre>
 *
 * @see javax.naming.InitialContext
 */
public final class cyInitialContext implements Cloneable,Context,Serializable{

    /**
     * Whether this Context is connected to the cyJNDI server.
     */
    protected boolean connected=false;
    /**
     * Root path added in front of every name; kept with a leading and a trailing slash, e.g. / or
     * /apps/.
     */
    private String rootCont="/";
    /**
     * Security credentials: used to login to the server.
     */
    protected String username="    ";
    /**
     * Security credentials: used to login to the server.
     */
    protected String password="    ";
    /**
     * encrypt
     * Encryption class for cyJNDI.
     */
    public static final Encryption encrypt=new Encryption();
    /**
     * sc: SynchConnector, maintain synchronization over the connection for the naming
     */
    public SynchConnector sc=null;
    /**
     * clientMess: Table mapping string messages to command codes sent by the server
     */
    protected static final Hashtable clientMess=new Hashtable();
    /**
     * The URL of the remote object of this Context, as announced by the server at login
     */
    protected String obj_url=null;
    /**
     * ne: the one shared instance of NamingException that is thrown; not safe if two threads use it at once.
     */
    public static final NamingException ne=new NamingException();
    /**
     * parser: Name parser to use on all calls
     */
    public static final cyNameParser parser=new cyNameParser();
    /**
     * cyObj:The remote cyObject
     */
    public cyObject cyObj=null;
    /**
     * envir: The environment passed into the constructor
     */
    public static Hashtable [] envir=new Hashtable[1];

    /**
     * The extra properties specified in instantiating this Context
     */
    protected static Hashtable myProps=new Hashtable();

    /**
     * Set by quickSetup; cleared when built from an environment
     */
    protected boolean gotDefault= false;
    /**
     * The default Context; set to this once initialized from an environment
     */
    protected Context defaultInitCtx= null;
    /**
     * Is this connection desired to be secure?
     */
    protected boolean secure=true;


    /**
     * Standard Constructor
     */
    public cyInitialContext() throws NamingException{
        // nothing to do with creating a Context
        quickSetup();
        // setup our codes to use
        setClientMessages();
    }

    /**
     * Standard Constructor: pass in properties
     */
    public cyInitialContext(Hashtable env) throws NamingException{
        // The copy below fills the table quickSetup has just emptied.
        quickSetup();

        gotDefault= false;
        // copy the supplied environment into our properties
        if(env!= null){
            Enumeration e= env.keys();
            Object key= null;
            while(e.hasMoreElements()){
                key= e.nextElement();
                myProps.put(key,env.get(key));
            }
        }
        // envir is static too. Hashtable.clone copies the table but not the keys and values it
        // holds, and a null env stores null.
        envir[0]= (env!= null) ? (Hashtable)env.clone() : null;
        // Resets the root to / before init, because setRootContext and launchURL resolve a new
        // root against the current one.
        setRootContext(new CompositeName().add("/"),"/");
        setRootContext("/");
        // setup our codes to use
        setClientMessages();

        // init reads myProps and then env itself, so values in env win. On any failure it throws
        // and defaultInitCtx stays null.
        init(env);
        // remember the default Context
        defaultInitCtx= this;
    }

    /**
     * Sets up the codes and the root context without connecting
     */
    protected cyInitialContext(boolean augh) throws NamingException{
        // Leaves connected false, so every operation except close and init fails checkConnect
        // until init runs.
        quickSetup();
        // setup our codes to use
        setClientMessages();

        // set up my root
        setRootContext("/");
    }

    /**
     * Set up the very basic stuff
     */
    protected void quickSetup(){
        // myProps is static, so each call, from any constructor, empties the environment seen by
        // all instances.
        defaultInitCtx= null;
        gotDefault= true;
        // hashtable of properties from environment/system/InitialContext constructor
        myProps= new Hashtable();

    }

    /**
     * Set up the communication codes to use
     */
    protected void setClientMessages(){
        // clientMess is static and filled by every constructor with the same pairs, so refilling
        // it changes nothing. Server replies are matched by prefix against these codes, except ok,
        // which doLogin compares with the whole line.
        clientMess.put("bad_command","400");
        clientMess.put("not_found","404");
        clientMess.put("ok","200");
        clientMess.put("error","500");
        clientMess.put("unavailable","503");
        clientMess.put("unauthorized","403");
        clientMess.put("bad_pass","401");
    }

    /**
     * Store our URI info so's we can add it to name lookups
     */
    protected void setRootContext(Name n,String rSt) throws NamingException{
        // The new root is resolved through addRootContext, that is relative to the current root.
        // With root /apps/, "sub" becomes /apps/sub/, while a path already starting with /apps/ is
        // kept. The result always has a leading and a trailing slash.
        rootCont=addRootContext(rSt);
        // paranoia -- sure
        rootCont=cleanSlashes(rootCont);
        if(!rootCont.endsWith("/")){
            rootCont=rootCont+"/";
        }
        if(!rootCont.startsWith("/")){
            rootCont="/"+rootCont;
        }
    }

    /**
     * Store our URI info so's we can add it to name lookups
     */
    protected void setRootContext(String rSt) throws NamingException{
        // Same resolution as the overload above.
        rootCont=addRootContext(rSt);
        // paranoia -- sure
        rootCont=cleanSlashes(rootCont);
        if(!rootCont.endsWith("/")){
            rootCont=rootCont+"/";
        }
        if(!rootCont.startsWith("/")){
            rootCont="/"+rootCont;
        }
    }

    /**
     * Used to decrypt the incoming socket stream
     * @param stuff The String to decrypt
     * @return the decrypted String
     * @throws UnsupportedEncryptionAlgorithmException if the algorithm is not supported
     */
    protected String de(String stuff) throws UnsupportedEncryptionAlgorithmException{
        return encrypt.decrypt(stuff);
    }

    /**
     * Used to encrypt stuff that goes out
     * @param stuff The String to encrypt
     * @return the encrypted String
     */
    protected String en(String stuff){
        return encrypt.encrypt(stuff);
    }

    /**
     * Check to see we're still connected to use this Context or any sub-Context thereof
     * @throws NamingException If not connected
     */
    protected void checkConnect() throws NamingException{
        // make sure we're still connected
        if(!connected){
            // Throws the shared ne with a new root cause each time. Callers see the same object
            // for every failure in this class, so the specific error is only in getRootCause.
            ne.setRootCause( new CommunicationException("Error: Context is closed.  Either this context was never initialized or a Context.close() was called on this context.  This context is not connected to the cyJNDI server. Cannot perform Naming operations on a closed context."));
            throw ne;
        }
    }

    /**
     * Used by Context for communication: get the conversation connector
     * @return The SynchConnector for this Context
     */
    public SynchConnector getSC(){
        return sc;
    }

    /**
     * Used by Context for communication: get the Hashtable mapping the cyJNDI Client messages
     * @return The Hashtable for this Context
     */
    public Hashtable getClientMess(){
        return clientMess;
    }

    /**
     * Used by Context for communication: get the remote object for this client
     * @return The remote object for this client
     */
    public cyObject getCyObj() throws Throwable{
        // cyObj is static, so this is the remote object from the latest successful init of any
        // instance.
        return cyObj;
    }

    /**
     * Used by Context for convenience: get the shared NamingException
     * @return The NamingException for this client
     */
    public NamingException getNe(){
        return ne;
    }

    /**
     * Used by Context for communication: get the remote object URL for this client
     * @return The remote object URL for this client
     */
    public String getOURL(){
        return obj_url;
    }

    /**
     * Used by Context for communication: get the encryption object for this client
     * @return The encryption object for this client
     */
    public Encryption getEn(){
        return encrypt;
    }

    /**
     * Used by Context for communication: get the member username for this client
     * @return The member username for this client
     */
    public String getU(){
        return username;
    }

    /**
     * Used by Context for communication: get the member password for this client
     * @return The member password for this client
     */
    public String getP(){
        return password;
    }

    /**
     * Used by Context for communication: get the connected state for this client
     * @return The connected state for this client
     */
    public boolean getC(){
        return connected;
    }

    /**
     * Look up the remote object at obj_url: through Naming if security is off, otherwise through an SSL registry.
     * @param urlString The String URL to use
     * @throws Throwable If anything bad happens
     */
    protected void setRemote(String urlString) throws Throwable{
        // Without security the object is found through Naming with the whole URL. With security
        // the registry is reached through cyRMISSLClientSocketFactory, and the same URL is looked
        // up there.
        if(!secure){
            // use rmi://host:port/service
            cyObj=(cyObject)Naming.lookup(obj_url);
        }else{
            // use the registry over SSL
            Registry reg=LocateRegistry.getRegistry(
                            obj_url.substring(obj_url.indexOf("//")+2,obj_url.indexOf(":",obj_url.indexOf("//"))),
                            Integer.valueOf(obj_url.substring(obj_url.indexOf(":",obj_url.indexOf("//"))+1,obj_url.lastIndexOf("/"))).intValue(),
                            new cyRMISSLClientSocketFactory());
            cyObj=(cyObject)reg.lookup(obj_url);

        }

    }

    /**
     * Move the root of this Context to the root context given in the provider URL
     * @param urlString root context from the provider URL
     * @throws NamingException if root context does not exist
     */
    protected void launchURL(String urlString) throws NamingException{
        // test starts true, so when cyObj is null the root is moved without asking the server. A
        // root of / is left alone.
        boolean test=true;

        if(!urlString.equals("/")){
            // test that the URL exists
            if(cyObj!=null){
                try{
                    // A false answer becomes NameNotFoundException below. Any exception from this
                    // call becomes a new NamingException, not ne.
                    test=cyObj.contextExists(en(username),en(password),en(urlString));
                }catch(Throwable tte){
                    throw (new NamingException("An error occurred setting your URL: "+tte));
                }
            }

            if(test==false){
                // root context specified does not exist
                throw (new NameNotFoundException("Error: Invalid URL: The URL (Sub-context) '"+urlString+"' does not exist in this namespace.  Sub-context not found."));
            }

            // everything is cool
            setRootContext(urlString);
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Object addToEnvironment(String propName,Object propVal) throws NamingException{
        checkConnect();
        // Returns the previous value or null. The change goes into the static myProps, so every
        // instance sees it. Hashtable rejects a null name or value with NullPointerException.
        Object o=null;
        // just pop it into our local hashtable
        if(myProps.containsKey(propName)){
            o=myProps.get(propName);
        }
        myProps.put(propName,propVal);

        return o;
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void bind(Name n,Object val) throws NameAlreadyBoundException,InvalidAttributesException,NamingException{
        // The ticket is requested under BIND with the context path and object name, e.g.
        // BIND:/a/:obj. Names ending with a slash are context names and are refused. Every failure
        // inside the try, including that refusal, surfaces as ne with the real exception as root
        // cause.
        checkConnect();
        // get the context from the Name
        String [] context=analyzeName(n);

        String ticket=null;
        ticket=getTicket("BIND:"+context[1]+":"+context[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        if(context[0].equals("true")){
                            // this is a Name representing a context
                            throw (new NamingException("Error: cannot rebind an object to the root of a Context.  ("+context[3]+")  Valid names for binding must not end with a / ."));
                        }
                        // handle the bind
                        cyObj.bind(en(username),en(password),en(context[2]),val,en(ticket),en(context[1]));
                        context=null;
                        val=null;
                    }
                }
            }
        }catch(Throwable t){
            val=null;
            ne.setRootCause(t);
            throw (ne);
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void bind(String n,Object val) throws NameAlreadyBoundException,InvalidAttributesException,NamingException{
        // Same steps as the Name form; only analyzeName differs.
        checkConnect();
        // get the context from the Name
        String [] context=analyzeName(n);
        String ticket=null;
        ticket=getTicket("BIND:"+context[1]+":"+context[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        if(context[0].equals("true")){
                            // this is a Name representing a context
                            throw (new NamingException("Error: cannot rebind an object to the root of a Context.  ("+context[3]+")   Valid names for binding must not end with a / ."));
                        }
                        // handle the bind
                        cyObj.bind(en(username),en(password),en(context[2]),val,en(ticket),en(context[1]));
                        context=null;
                        val=null;
                    }
                }
            }
        }catch(Throwable t){
            val=null;
            ne.setRootCause(t);
            throw (ne);
        }
    }

    /**
     * See descrip on javax.naming.Context.
     */
    public void close() throws NamingException{
        // Acts only when connected, so a second close does nothing. CLOSE@@ and the 1.5 second
        // wait are best effort: a failure there is ignored, and clearIO still runs.
        if(connected==true){
            try{
                sc.writeIt("CLOSE@@");
                // now wait 1.5 sec: give the other side time to close its stuff down
                Thread.sleep(1500);
            }catch(Throwable t){
            }
            // we're not connected: server is no longer talking to us
            sc.clearIO();
            connected=false;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Name composeName(Name n,Name c) throws NamingException{
        // Same joining rule as the String form; the result is wrapped in a CompositeName.
        checkConnect();
        String addr="";
        // analyze the name..
        String [] context=analyzeName(c);
        String [] strin=analyzeName(n);

        // handle splitting name up
        if(strin[3].startsWith("/") && context[3].endsWith("/")){
            // cut off the / so as to not have //
            if(strin[3].length()>1){
                addr=context[3]+strin[3].substring(1,strin[3].length());
            }else{
                addr=context[3];
            }
        }else if((strin[3].startsWith("/")==false) && (context[3].endsWith("/")==false)){
            // neither starts/ends w/ a /, so add one
            addr=context[3]+"/"+strin[3];
        }else{
            // one of them starts/ends w/ a /, so don't add one
            addr=context[3]+strin[3];
        }
        c=null;
        n=null;
        return new CompositeName(addr);
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public String composeName(String n,String c) throws NamingException{
        // Joins the full paths of both names, each already carrying the root, with a single slash.
        // With root /, composeName("x","a/") joins /a/ and /x into /a/x.
        checkConnect();
        String addr="";
        // analyze the name..
        String [] context=analyzeName(c);
        String [] strin=analyzeName(n);

        // handle splitting name up
        if(strin[3].startsWith("/") && context[3].endsWith("/")){
            // cut off the / so as to not have //
            if(strin[3].length()>1){
                addr=context[3]+strin[3].substring(1,strin[3].length());
            }else{
                addr=context[3];
            }
        }else if((strin[3].startsWith("/")==false) && (context[3].endsWith("/")==false)){
            // neither starts/ends w/ a /, so add one
            addr=context[3]+"/"+strin[3];
        }else{
            // one of them starts/ends w/ a /, so don't add one
            addr=context[3]+strin[3];
        }
        c=null;
        n=null;
        return addr;
    }

    /**
     * Bind a new, empty Context to the supplied name, under this Context.
     * See descrip on javax.naming.Context.
     * @param n The Name to create
     * @throws NameAlreadyBoundException if name is already bound
     * @throws InvalidAttributesException  if attributes are invalid
     * @throws NamingException if anything else goes wrong
     * @see #checkConnect()
     */
    public Context createSubcontext(Name n) throws NamingException,NameAlreadyBoundException,InvalidAttributesException{
        // Checks, then creates: the server is asked contextExists on the absolute path, and
        // createSubcontext runs only when the answer is no. An existing context gives
        // NameAlreadyBoundException, thrown outside the try so it is not wrapped in ne. The
        // returned cyContext carries this context and its environment.
        checkConnect();
        boolean test=false;

        String [] context=null;

        // add an empty last component if not there, to a copy so the caller's Name is unchanged
        if(n.size()>0 && !n.get(n.size()-1).equals("")){ n=(Name)n.clone(); n.add("");}

        context=analyzeName(n);
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            ne.setRootCause( new NotContextException("Error: The specified name is not a valid context.  All contexts must begin and end with a / ."));
            throw ne;
        }

        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // use addRootContext to get the absolute URI, then create it if it doesn't exist yet
                    String dicURL=addRootContext(context[3]);
                    test=cyObj.contextExists(en(username),en(password),en(dicURL));
                    if(test==false){
                        cyObj.createSubcontext(en(username),en(password),en(dicURL),new cyContext(dicURL));
                        context=null;
                        return new cyContext(this,getEnvironment(),dicURL);
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause(t);
            throw ne;
        }
        if(test==true){
            // the provided name already exists as a Context
            throw (new NameAlreadyBoundException("Error: The context "+context[3]+" already exists in this namespace"));
        }
        return null;
    }

    /**
     * Bind a new, empty Context to the supplied name, under this Context.
     * See descrip on javax.naming.Context.
     * @param n The Name to create
     * @throws NameAlreadyBoundException if name is already bound
     * @throws InvalidAttributesException  if attributes are invalid
     * @throws NamingException if anything else goes wrong
     * @see #checkConnect()
     */
    public Context createSubcontext(String n) throws NamingException,NameAlreadyBoundException,InvalidAttributesException{
        // The name is made absolute and given a trailing slash first, so "a/b" is handled as
        // "/a/b/" and always counts as a context.
        checkConnect();
        boolean test=false;

        String [] context=null;

        // add a / if not there
        if(!n.endsWith("/")){ n=n+"/";}
        if(!n.startsWith("/")){ n="/"+n;}

        context=analyzeName(n);
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            ne.setRootCause( new NotContextException("Error: The specified name is not a valid context.  All contexts must begin and end with a / ."));
            throw ne;
        }

        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // use addRootContext to get the absolute URI, then create it if it doesn't exist yet
                    String dicURL=addRootContext(context[3]);
                    test=cyObj.contextExists(en(username),en(password),en(dicURL));
                    if(test==false){
                        cyObj.createSubcontext(en(username),en(password),en(dicURL),new cyContext(dicURL));
                        context=null;
                        return new cyContext(this,getEnvironment(),dicURL);
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause(t);
            throw ne;
        }
        if(test==true){
            // the provided name already exists as a Context
            throw (new NameAlreadyBoundException("Error: The context "+context[3]+" already exists in this namespace"));
        }
        return null;
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void destroySubcontext(Name n) throws NamingException,NameNotFoundException,NotContextException,ContextNotEmptyException{
        // Only names ending in a slash are accepted. For other names, NotContextException is
        // thrown directly, not through ne. The server is asked for a LOOKUP ticket, and destroy
        // gets the absolute context path.
        checkConnect();
        String [] context=analyzeName(n);
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            throw new NotContextException("Error: The specified name is not a valid context.");
        }
        String ticket=null;

        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // analyzeName sets index 2 to "/" for context names, so this default only
                    // guards the ticket text.
                    if(context[2]==null){
                        // assume "/" is the target
                        context[2]="/";
                    }
                    ticket=getTicket("LOOKUP:"+context[1]+":"+context[2]);
                    cyObj.destroy(en(username),en(password),en(ticket),en(addRootContext(context[3])));
                    context=null;
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void destroySubcontext(String n) throws NamingException,NameNotFoundException,NotContextException,ContextNotEmptyException{
        checkConnect();
        String [] context=analyzeName(n);
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            throw new NotContextException("Error: The specified name is not a valid context.");
        }
        String ticket=null;

        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    if(context[2]==null){
                        // assume "/" is the target
                        context[2]="/";
                    }
                    ticket=getTicket("LOOKUP:"+context[1]+":"+context[2]);
                    cyObj.destroy(en(username),en(password),en(ticket),en(addRootContext(context[3])));
                    context=null;
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Hashtable getEnvironment() throws NamingException{
        checkConnect();
        // Returns the live static table itself, so a caller's changes reach every instance.
        return myProps;
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public String getNameInNamespace() throws NamingException, OperationNotSupportedException {
        checkConnect();
        // The root always has a leading and a trailing slash, e.g. / or /apps/.
        return rootCont;
    }

    /**
     * See descrip on javax.naming.Context.
     * @return NameParser
     * @see #checkConnect()
     */
    public NameParser getNameParser(Name n) throws NamingException{
        checkConnect();
        return parser;
    }

    /**
     * See descrip on javax.naming.Context.
     * @return NameParser
     * @see #checkConnect()
     */
    public NameParser getNameParser(String n) throws NamingException{
        checkConnect();
        return parser;
    }

    /**
     * Init: connects to the server given by the provider URL (or this host at the default port), over SSL unless the
     * security protocol is "none", logs in, then establishes the remote object.
     * @param hIn The Hashtable passed into the Initial Context
     */
    public void init(Hashtable hIn) throws NamingException{

        // Does nothing when already connected, so calling init again on a live context keeps the
        // current connection and settings.
        if(connected==false){
            String hostname=null;
            // 21472 is the port used when the provider URL names none; the fallback URLs below use
            // it too.
            int temp=21472;
            String port=temp+"";
            String file="/";
            Socket s=null;
            InputStream ins=null;
            InputStreamReader isr=null;
            BufferedReader br=null;
            OutputStreamWriter iw=null;
            BufferedWriter bw=null;
            Hashtable hTemp=null;

            // myProps is read first and hIn second, so a value in hIn wins. Only a protocol of
            // "none", in any case, changes secure; any other value leaves it as it was. Without a
            // principal or credentials, the four-space defaults are what login sends.
            try{
                // check for security things
                if(myProps!=null){
                    if(myProps.containsKey(Context.PROVIDER_URL))        { hostname=myProps.get(Context.PROVIDER_URL).toString(); }
                    if(myProps.containsKey(Context.SECURITY_PRINCIPAL))  { username=myProps.get(Context.SECURITY_PRINCIPAL).toString(); }
                    if(myProps.containsKey(Context.SECURITY_CREDENTIALS)){ password=myProps.get(Context.SECURITY_CREDENTIALS).toString(); }
                    if(myProps.containsKey(Context.SECURITY_PROTOCOL))   { if((myProps.get(Context.SECURITY_PROTOCOL).toString()).toLowerCase().equals("none")){ secure=false;} }
                }
                if(hIn!=null){
                    if(hIn.containsKey(Context.PROVIDER_URL))        { hostname=hIn.get(Context.PROVIDER_URL).toString(); }
                    if(hIn.containsKey(Context.SECURITY_PRINCIPAL))  { username=hIn.get(Context.SECURITY_PRINCIPAL).toString(); }
                    if(hIn.containsKey(Context.SECURITY_CREDENTIALS)){ password=hIn.get(Context.SECURITY_CREDENTIALS).toString(); }
                    if(hIn.containsKey(Context.SECURITY_PROTOCOL))   { if((hIn.get(Context.SECURITY_PROTOCOL).toString()).toLowerCase().equals("none")){ secure=false;} }
                }

            }catch(Throwable tt){
                ne.setRootCause(new ConfigurationException("Error setting Context properties: "+tt+"  "+tt.getMessage()));
                throw ne;
            }


            try{
                if(hostname==null){
                    // default to this host on the default port
                    hostname="cyJNDI://"+InetAddress.getLocalHost().getHostAddress()+":21472";
                }

            }catch(Throwable tte){
                // if there's a problem getting the address, then just default to localhost
                hostname="cyjndi://localhost:21472";
            }

            if(hostname!=null){
                // sensibility test -- must be in the correct format
                // must start with cyjndi://
                if((hostname.toLowerCase().startsWith("cyjndi://")==false)){
                    ne.setRootCause(new MalformedURLException("The Context Provider URL supplied is not in the correct format  cyJNDI://<host>:<port>\nExample: cyJNDI://my.host.com:556/   would be an acceptable format."));
                    throw ne;
                }else if(hostname.toLowerCase().equals("cyjndi://")){
                    // or if essentially empty
                    ne.setRootCause(new MalformedURLException("The Context Provider URL supplied is not in the correct format  cyJNDI://<host>:<port>\nExample: cyJNDI://my.host.com:556/   would be an acceptable format."));
                    throw ne;
                }else{
                    // take substring
                    int tLont=hostname.toLowerCase().indexOf("cyjndi://");
                    hostname=hostname.substring((tLont+9),hostname.length());

                    // is there a root context path?
                    if(hostname.indexOf("/")!=-1){
                        file=hostname.substring(hostname.indexOf("/")+1,hostname.length());
                        hostname=hostname.substring(0,hostname.indexOf("/"));
                    }

                    // normalize the file/root context
                    if(!file.endsWith("/")){ file=file+"/";}
                    if(!file.startsWith("/")){ file="/"+file;}

                    // is there a port to include?
                    if(hostname.indexOf(":")!=-1){
                        // have port
                        port=hostname.substring(hostname.indexOf(":")+1,hostname.length());
                        // Without a colon, port keeps the default 21472. A colon with nothing
                        // after it leaves an empty port, which fails to parse below and is
                        // reported through the NumberFormatException branch.
                        hostname=hostname.substring(0,hostname.indexOf(":"));
                    }

                    try{
                        temp=Integer.valueOf(port).intValue();

                        // connect!
                        if(secure==false){
                            // plain socket
                            s=new Socket(hostname,temp);
                        }else{
                            // SSL socket
                            s=SSLSocketFactory.getDefault().createSocket(hostname,temp);
                            ((SSLSocket)s).setNeedClientAuth(false);
                            // the server's certificate must name the host connected to
                            SSLParameters sp=((SSLSocket)s).getSSLParameters();
                            sp.setEndpointIdentificationAlgorithm("HTTPS");
                            ((SSLSocket)s).setSSLParameters(sp);
                            ((SSLSocket)s).startHandshake();
                        }

                        ins= s.getInputStream();
                        // The reader and writer use the platform default charset.
                        isr= new InputStreamReader(ins);
                        br= new BufferedReader(isr);

                        OutputStream outs= s.getOutputStream();
                        iw= new OutputStreamWriter(outs);
                        bw= new BufferedWriter(iw);

                        // load up hash to pass into the SynchConnector constructor
                        hTemp= new Hashtable();
                        hTemp.put("reader",br);
                        hTemp.put("writer",bw);
                        // reader, writer and socket are the key names handed to SynchConnector.
                        hTemp.put("socket",s);

                        sc= new SynchConnector(hTemp);

                        // first try a login
                        connected=true;
                        // connected must be true before doLogin, which otherwise returns "Not
                        // connected" without reading anything.
                        String [] ret= doLogin();

                        if(ret[0].equals("true")){
                            // got good login
                            connected= true;
                            if(ret[2]==null){
                                // could not get the remote object information, so close the connection
                                try{
                                    this.close();
                                }catch(Throwable iot){
                                }
                                connected=false;
                                throw new CommunicationException("Error: Initial Context could not locate the cyJNDI Object Server.");
                            }

                            // get the remote object server
                            obj_url= ret[2].substring(ret[2].indexOf("OBJECTSERVER:")+13,ret[2].length());

                            try{
                                setRemote(obj_url);
                            }catch(Throwable ttPro){
                                // could not connect to the remote server
                                // reset connected: not connected..
                                try{
                                    // close still sends CLOSE@@ and waits 1.5 seconds on this
                                    // path, because connected was set to true before the login.
                                    this.close();
                                }catch(Throwable iot){
                                }
                                connected=false;
                                cyObj= null;
                                throw new CommunicationException("An error occurred communicating with the Object Server. The Object Server was not properly started or is otherwise down or unreachable.");
                            }

                        }else{
                            // did not get good login
                            // reset connected: not connected..
                            try{
                                this.close();
                            }catch(Throwable iot){
                            }
                            connected=false;

                            if(ret[1].startsWith("Not connected")){
                                throw new CommunicationException("Error: Could not connect to the cyJNDI server at "+hostname+" on port "+temp+": "+ret[1]);
                            }else if(ret[1].startsWith("Login")){
                                throw new AuthenticationException("Error: Authentication Failed: "+ret[1]);
                            }else if(ret[1].startsWith("The Object Server")){
                                throw new CommunicationException("Error: Object Server unavailable: "+ret[1]);
                            }else if(ret[1].startsWith("A communication")){
                                throw new CommunicationException("Error: A communication occurred with the cyJNDI server. An invalid command was issued or undecipherable encryption was read. "+ret[1]);
                            }
                        }
                    }catch(Throwable t){
                        // Every Throwable from the connect and login steps lands here, including
                        // the AuthenticationException and CommunicationException thrown above.
                        // Only number, socket and I/O errors get a rewritten message; the rest
                        // become the root cause of ne unchanged. SocketException is tested before
                        // IOException because it is a subclass of it.
                        try{
                            this.close();
                        }catch(Throwable iot){
                        }
                        connected=false;

                        if(t instanceof NumberFormatException || t instanceof SocketException || t instanceof IOException){
                            if(t instanceof NumberFormatException){
                                ne.setRootCause(new NumberFormatException("Error: could not create a Context connection because the port number supplied is not a valid int:"+port));
                            }else if(t instanceof SocketException){
                                ne.setRootCause(new SocketException("Error: could not create a Context connection due to a socket error:"+t+"  "+t.getMessage()+"  Could not connect to "+hostname+" on port "+temp));
                            }else if(t instanceof IOException){
                                ne.setRootCause(new IOException("Error: could not create a Context connection due to an I/O error:"+t+"  "+t.getMessage()));
                            }
                            throw ne;
                        }else{
                            ne.setRootCause(t);
                            throw ne;
                        }
                    }
                }
            }

            // check the user's permissions on the naming server
            if(cyObj!=null){
                // The permission check reads the principal and credentials from myProps, not from
                // the username and password fields. An absent key is sent as the text null, from
                // string concatenation. A NamingException from the server is rethrown unchanged;
                // anything else is wrapped in ne.
                try{
                    cyObj.checkJNDI(en(""+myProps.get("java.naming.security.principal")),en(""+myProps.get("java.naming.security.credentials")));
                }catch(Exception eee){
                    // if we get here, then the user does not have permissions
                    try{
                        this.close();
                    }catch(Throwable t){
                    }
                    if(eee instanceof NamingException){
                        throw ((NamingException)eee);
                    }else{
                        ne.setRootCause(eee);
                        throw ne;
                    }
                }
            }

            // launchURL ignores a root of /, so a provider URL without a path keeps the root at /.
            if(hostname.equals("/")){
                // nothing to move to
            }else{
                // move the root to the root context from the provider URL
                launchURL(file);
            }
        }
    }

    /**
     * Do the user name / password auth with the server
     * return array:
     * 0: true or false login result
     * 1: string if any message
     * 2: the OBJECTSERVER line sent by the server
     */
    protected String [] doLogin() throws SocketException,IOException,UnsupportedEncryptionAlgorithmException{

        // Login exchange: wait for a line starting ROLE:, answer CLIENT, then answer login: and
        // password: prompts until a line starting OBJECTSERVER: arrives. Status lines are matched
        // by prefix against the clientMess codes. 503, 401 or 403, 500 and 400 end the exchange
        // with ret[0] false and a message, and lines that match nothing are skipped. init picks
        // the exception type from the start of ret[1], so these messages and those checks have to
        // change together.
        String [] ret=new String[3];
        String read=null;

        if(connected){
            ret[0]="false";
            ret[1]="";
            ret[2]="";
            read=null;
            // wait for the server to ask for our role
            do{
                // Lines before the ROLE: prompt are discarded. readItClean and writeItClean are
                // used only for this prompt and its reply.
                read=sc.readItClean();
            }while(!read.startsWith("ROLE:"));
            read=null;
            // write the role
            sc.writeItClean("CLIENT");
            do{
                read= sc.readIt();
                if(read.startsWith("login:")){ sc.writeIt(username); }
                if(read.startsWith("password:")){ sc.writeIt(password); }
                if(read.startsWith(""+clientMess.get("unavailable"))){
                    // the Object Server is not working properly
                    ret[0]="false";
                    ret[1]="The Object Server is unavailable. An error occurred during cyJNDI startup due to a lack of port privileges.";
                    read=null;
                    return ret;
                }else if(read.startsWith(""+clientMess.get("bad_pass")) || read.startsWith(""+clientMess.get("unauthorized"))){
                    ret[0]="false";
                    ret[1]="Login failed.  The username and/or password supplied was incorrect.";
                    read=null;
                    return ret;
                }else if(read.startsWith(""+clientMess.get("error"))){
                    ret[0]="false";
                    ret[1]="A communication error occurred.  This is most likely an encryption problem.";
                    read=null;
                    return ret;
                }else if(read.startsWith(""+clientMess.get("bad_command"))){
                    ret[0]="false";
                    ret[1]="A communication error occurred.  A command was issued which was not understood by the cyJNDI server.";
                    read=null;
                    return ret;
                }else{
                    // 200 must match the whole line. It only marks progress, since reaching
                    // OBJECTSERVER: sets ret[0] to true anyway.
                    if(read.equals(""+clientMess.get("ok"))){
                        // okay
                        ret[0]="true";
                    }
                }
            }while(!read.startsWith("OBJECTSERVER:"));
            ret[0]="true";
            ret[2]=read;
            return ret;
        }else{
            ret[0]="false";
            // init relies on this message starting with "Not connected" to throw a
            // CommunicationException.
            ret[1]="Not connected to a cyJNDI server";
            return ret;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public NamingEnumeration list(Name n) throws NamingException{
        // Only context names are accepted. The enumeration comes straight from the remote object
        // for the absolute path.
        checkConnect();
        NamingEnumeration ret=null;

        // analyze the name
        String [] context=analyzeName(n);
        ret=null;
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            context=null;
            ne.setRootCause( new NotContextException("Error: The specified name is not a valid context."));
            throw ne;
        }

        // get the name list from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connect to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // get the name list
                    ret=cyObj.list(en(username),en(password),en(addRootContext(context[3])));
                    context=null;
                    return ret;
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public NamingEnumeration list(String n) throws NamingException{
        checkConnect();
        NamingEnumeration ret=null;

        // null and "" both mean /, which analyzeName turns into the current root.
        if(n==null){
            n="/";
        }else{
            if(n.equals("")){
                n="/";
            }
        }
        // analyze the name
        String [] context=analyzeName(n);
        ret=null;
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            context=null;
            ne.setRootCause( new NotContextException("Error: The specified name is not a valid context."));
            throw ne;
        }

        // get the name list from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connect to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // get the name list
                    ret=cyObj.list(en(username),en(password),en(addRootContext(context[3])));
                    context=null;
                    return ret;
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public NamingEnumeration listBindings(Name n) throws NamingException{
        // As list, but the result is cast to cyNamingEnumerationBind and given this context
        // through setInit. A result of another type fails the cast and surfaces as ne.
        checkConnect();
        NamingEnumeration ret=null;

        // analyze the name
        String [] context=analyzeName(n);
        ret=null;
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            context=null;
            ne.setRootCause( new NotContextException("Error: The specified name is not a valid context."));
            throw ne;
        }

        // get the bindings from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connect to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // get the binding list
                    ret=(cyNamingEnumerationBind)cyObj.listBindings(en(username),en(password),en(addRootContext(context[3])));
                    ((cyNamingEnumerationBind)ret).setInit(this);
                    context=null;
                    return ret;
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public NamingEnumeration listBindings(String n) throws NamingException{
        checkConnect();
        NamingEnumeration ret=null;

        // As in list(String), null and "" mean the current root.
        if(n==null){
            n="/";
        }else{
            if(n.equals("")){
                n="/";
            }
        }

        // analyze the name
        String [] context=analyzeName(n);
        ret=null;
        if(context[0].equals("false")){
            // if we made it here, then the name does not represent a Context
            context=null;
            ne.setRootCause( new NotContextException("Error: The specified name is not a valid context."));
            throw ne;
        }

        // get the bindings from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connect to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // get the binding list
                    ret=(cyNamingEnumerationBind)cyObj.listBindings(en(username),en(password),en(addRootContext(context[3])));
                    ((cyNamingEnumerationBind)ret).setInit(this);
                    context=null;
                    return ret;
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Object lookup(Name n) throws NamingException{
        // Context names never reach the server for the object. The root itself returns this, and
        // any other context path returns a new local cyContext. The ticket is still requested
        // first, so a path the server does not know fails there.
        checkConnect();
        // if the name ends with a / , then it's a context -- "" NameComponent satisfies this
        String [] context=analyzeName(n);

        Object ret=null;
        // Drops one slash when the path starts with "//", e.g. //a/ becomes /a/, so it can equal
        // rootCont in the comparison below.
        if(context[1].startsWith("//")){
            context[1]=context[1].substring(1,context[1].length());
        }

        if(context[2]==null){
            // assume "/" is the target
            context[2]="/";
        }
        String ticket=null;
        ticket=getTicket("LOOKUP:"+context[1]+":"+context[2]);

        if(context[0].equals("true")){
            // the name is a context
            if((context[1].equals(rootCont)) && (context[2].equals("/"))){
                // want this Context
                return this;
            }
            // pass any other Context over to cyContext
            ret=null;
            ret= new cyContext(context[1]);
            ((cyContext)ret).setInit(this);
            return ret;
        }

        // get the object from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        // get the object and attach it to this Context as needed
                        ret=cyObj.lookup(en(username),en(password),en(context[2]),en(ticket),en(context[1]));

                        context=null;
                        // Returned contexts and connection factories are handed this context
                        // through setInit; other objects are returned as the server sent them.
                        if(ret instanceof cyContext){ ((cyContext)ret).setInit(this); }
                        if(ret instanceof cyTopicConnectionFactory){ ((cyTopicConnectionFactory)ret).setInit(this); }
                        if(ret instanceof cyQueueConnectionFactory){ ((cyQueueConnectionFactory)ret).setInit(this); }
                        return ret;
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Object lookup(String n) throws NamingException{
        // Same flow as the Name form, without the "//" trim.
        checkConnect();
        // if the name ends with a / , then it's a context
        String [] context=analyzeName(n);

        Object ret=null;

        if(context[2]==null){
            // assume "/" is the target
            context[2]="/";
        }
        String ticket=null;
        ticket=getTicket("LOOKUP:"+context[1]+":"+context[2]);

        if(context[0].equals("true")){
            // the name is a context
            if((context[1].equals(rootCont)) && (context[2].equals("/"))){
                // want this Context
                return this;
            }
            // pass any other Context over to cyContext
            ret=null;
            ret= new cyContext(context[1]);
            ((cyContext)ret).setInit(this);
            return ret;
        }

        // get the object from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        // get the object and attach it to this Context as needed
                        ret=cyObj.lookup(en(username),en(password),en(context[2]),en(ticket),en(context[1]));

                        context=null;
                        if(ret instanceof cyContext){ ((cyContext)ret).setInit(this); }
                        if(ret instanceof cyTopicConnectionFactory){ ((cyTopicConnectionFactory)ret).setInit(this); }
                        if(ret instanceof cyQueueConnectionFactory){ ((cyQueueConnectionFactory)ret).setInit(this); }
                        return ret;
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Object lookupLink(Name n) throws NamingException{
        // Resolves the parent of a context name, or the enclosing context of an object name, and
        // returns it as a context rather than the bound object. For the context /a/b/ the path
        // goes /a/b, then /a, then /a/; for /a/ it becomes /; for the object /a/x it stays /a/.
        // The root returns this. Otherwise a local cyContext is returned, and the server lookup
        // below runs only if building it throws.
        checkConnect();
        // do analysis
        String [] context=analyzeName(n);

        Object ret=null;

        if(context[0].equals("true")){
            // get the parent
            if(context[1].endsWith("/") && (!context[1].equals("/"))){
                context[1]=context[1].substring(0,context[1].length()-1);
            }
            if(!context[1].equals("/")){
                context[1]=context[1].substring(0,context[1].lastIndexOf("/"));
            }
        }
        // set the "object" to "/"
        context[2]="/";
        if(!context[1].endsWith("/")){
            context[1]=context[1]+"/";
        }

        String ticket=null;
        // The LOOKUP ticket for the parent path is requested before the local shortcut, so a
        // parent the server does not know fails even though the local cyContext could be built.
        ticket=getTicket("LOOKUP:"+context[1]+":"+context[2]);


        if((context[1].equals(rootCont)) && (context[2].equals("/"))){
            // want this Context
            return this;
        }
        if(!context[1].startsWith("/")){
            context[1]="/"+context[1];
        }

        try{
            ret= new cyContext(context[1]);
            ((cyContext)ret).setInit(this);
            return ret;
        }catch(Throwable tg){
            // could not build the Context locally, so ask the server below
            ret=null;
        }

        // get the object from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        // get the object and attach it to this Context as needed
                        ret=cyObj.lookup(en(username),en(password),en(context[2]),en(ticket),en(context[1]));

                        context=null;
                        if(ret instanceof cyContext){ ((cyContext)ret).setInit(this); }
                        if(ret instanceof cyTopicConnectionFactory){ ((cyTopicConnectionFactory)ret).setInit(this); }
                        if(ret instanceof cyQueueConnectionFactory){ ((cyQueueConnectionFactory)ret).setInit(this); }
                        return ret;
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Object lookupLink(String n) throws NamingException{
        checkConnect();
        // do analysis
        String [] context=analyzeName(n);

        Object ret=null;

        // The String form adds a trailing slash first, so the parent step below sees the same
        // shape as in the Name form.
        if(!context[1].endsWith("/")){
            context[1]=context[1]+"/";
        }

        if(context[0].equals("true")){
            // get the parent
            if(context[1].endsWith("/") && (!context[1].equals("/"))){
                context[1]=context[1].substring(0,context[1].length()-1);
            }
            if(!context[1].equals("/")){
                context[1]=context[1].substring(0,context[1].lastIndexOf("/"));
            }
        }
        // set the "object" to "/"
        context[2]="/";
        if(!context[1].endsWith("/")){
            context[1]=context[1]+"/";
        }

        String ticket=null;
        ticket=getTicket("LOOKUP:"+context[1]+":"+context[2]);


        if((context[1].equals(rootCont)) && (context[2].equals("/"))){
            // want this Context
            return this;
        }
        if(!context[1].startsWith("/")){
            context[1]="/"+context[1];
        }

        try{
            ret= new cyContext(context[1]);
            ((cyContext)ret).setInit(this);
            return ret;
        }catch(Throwable tg){
            // could not build the Context locally, so ask the server below
            ret=null;
        }

        // get the object from the server
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        // get the object and attach it to this Context as needed
                        ret=cyObj.lookup(en(username),en(password),en(context[2]),en(ticket),en(context[1]));

                        context=null;
                        if(ret instanceof cyContext){ ((cyContext)ret).setInit(this); }
                        if(ret instanceof cyTopicConnectionFactory){ ((cyTopicConnectionFactory)ret).setInit(this); }
                        if(ret instanceof cyQueueConnectionFactory){ ((cyQueueConnectionFactory)ret).setInit(this); }
                        return ret;
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            ne.setRootCause( t);
            throw ne;
        }

    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void rebind(Name n,Object val) throws NamingException,InvalidAttributesException{
        // As bind, under a REBIND ticket; context names are refused the same way.
        checkConnect();
        // get the context from the Name
        String [] context=analyzeName(n);

        String ticket=null;
        ticket=getTicket("REBIND:"+context[1]+":"+context[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        if(context[0].equals("true")){
                            // this is a Name representing a context
                            throw (new NamingException("Error: cannot rebind an object to the root of a Context.  ("+context[3]+")  Valid names for binding must not end with a / ."));
                        }
                        // handle the rebind
                        cyObj.rebind(en(username),en(password),en(context[2]),val,en(ticket),en(context[1]));
                        context=null;
                        val=null;
                    }
                }
            }
        }catch(Throwable t){
            val=null;
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void rebind(String n,Object val) throws NamingException,InvalidAttributesException{
        checkConnect();
        // get the context from the Name
        String [] context=analyzeName(n);
        String ticket=null;
        ticket=getTicket("REBIND:"+context[1]+":"+context[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        if(context[0].equals("true")){
                            // this is a Name representing a context
                            throw (new NamingException("Error: cannot rebind an object to the root of a Context.  ("+context[3]+")   Valid names for binding must not end with a / ."));
                        }
                        // handle the rebind
                        cyObj.rebind(en(username),en(password),en(context[2]),val,en(ticket),en(context[1]));
                        context=null;
                        val=null;
                    }
                }
            }
        }catch(Throwable t){
            val=null;
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public Object removeFromEnvironment(String n) throws NamingException{
        checkConnect();
        // remove the provided element from the local environment
        Object o=null;
        // Returns the removed value, or null when the name was not present; removing a missing
        // name is not an error.
        if(myProps.containsKey(n)){
            o=myProps.get(n);
        }
        myProps.remove(n);
        return o;
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void rename(Name on,Name nn) throws NamingException,NameAlreadyBoundException{
        // The ticket covers the old name only (RENAME:path:name), and the server call gets the old
        // context path. From nn only the object name is sent; its context path is not passed on.
        // Context names on either side are refused.
        checkConnect();
        String ticket=null;
        // get the context from the Name: new Name
        String [] context=analyzeName(nn);
        String [] oldContext=analyzeName(on);
        ticket=getTicket("RENAME:"+oldContext[1]+":"+oldContext[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        if(context[0].equals("true") || oldContext[0].equals("true")){
                            // not allowed to rename to or from contexts
                            if(context[0].equals("true")){
                                throw new NamingException("Error: cannot rename to a context. ("+context[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
                            }else{
                                throw new NamingException("Error: cannot rename from a context. ("+oldContext[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
                            }
                        }else{
                            // handle the rename
                            cyObj.rename(en(username),en(password),en(oldContext[2]),en(context[2]),en(ticket),en(oldContext[1]));
                            context=null;
                            oldContext=null;
                        }
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            oldContext=null;
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void rename(String on,String nn) throws NamingException,NameAlreadyBoundException{
        checkConnect();
        String ticket=null;
        // get the context from the Name: new Name
        String [] context=analyzeName(nn);
        String [] oldContext=analyzeName(on);
        ticket=getTicket("RENAME:"+oldContext[1]+":"+oldContext[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        if(context[0].equals("true") || oldContext[0].equals("true")){
                            // not allowed to rename to or from contexts
                            if(context[0].equals("true")){
                                throw new NamingException("Error: cannot rename to a context. ("+context[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
                            }else{
                                throw new NamingException("Error: cannot rename from a context. ("+oldContext[3]+")  Valid names for renaming must not end with a / .  If you wish to create or destroy a context.  Use Context.createSubcontext() or Context.destroySubcontext()  instead.");
                            }
                        }else{
                            // handle the rename
                            cyObj.rename(en(username),en(password),en(oldContext[2]),en(context[2]),en(ticket),en(oldContext[1]));
                            context=null;
                            oldContext=null;
                        }
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            oldContext=null;
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void unbind(Name n) throws NamingException,NameNotFoundException{
        // A context name is handed to destroy instead of unbind. A NameNotFoundException from the
        // server is rethrown unchanged; other failures come out as ne.
        checkConnect();
        String ticket=null;
        // get the context from the Name
        String [] context=analyzeName(n);
        if(context[2]==null){
            // assume "/" is the target
            context[2]="/";
        }
        ticket=getTicket("UNBIND:"+context[1]+":"+context[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        // handle the unbinding
                        if(context[0].equals("false")){
                            // this name does not represent a Context...so go ahead and unbind it
                            cyObj.unbind(en(username),en(password),en(context[2]),en(ticket),en(context[1]));
                        }else{
                            // this name represents a Context...so destroy it
                            cyObj.destroy(en(username),en(password),en(ticket),en(context[1]));
                        }
                        context=null;
                    }
                }
            }
        }catch(Throwable t){
            context=null;
            if(t instanceof NameNotFoundException){
                throw ((NameNotFoundException)t);
            }
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * See descrip on javax.naming.Context.
     * @see #checkConnect()
     */
    public void unbind(String n) throws NamingException,NameNotFoundException{
        checkConnect();
        String ticket=null;
        // get the context from the Name
        String [] context=analyzeName(n);
        if(context[2]==null){
            // assume "/" is the target
            context[2]="/";
        }
        ticket=getTicket("UNBIND:"+context[1]+":"+context[2]);
        try{
            if(connected==false){
                throw new CommunicationException("Error: This context is no longer connected to the cyJNDI server.  The most likely reason is that Context.close() has been called or this Context was never initialized.");
            }else{
                if(cyObj==null){
                    throw new CommunicationException("Error: The Object Server has not been started properly or is otherwise down or unreachable.");
                }else{
                    // do the ticket handshake
                    if(ticket==null){
                        throw new CommunicationException("Error: The context was unable to obtain the necessary security credentials to handle this naming operation.");
                    }else{
                        // handle the unbinding
                        if(context[0].equals("false")){
                            // this name does not represent a Context...so go ahead and unbind it
                            cyObj.unbind(en(username),en(password),en(context[2]),en(ticket),en(context[1]));
                        }else{
                            // this name represents a Context...so destroy it
                            cyObj.destroy(en(username),en(password),en(ticket),en(context[1]));
                        }
                        context=null;
                    }
                }
            }
        }catch(Throwable t){
            if(t instanceof NameNotFoundException){
                throw ((NameNotFoundException)t);
            }
            ne.setRootCause(t);
            throw ne;
        }
    }

    /**
     * Validate the name and split it into its parts.
     * @param n The Name to analyze
     * @throws NamingException if the name contains a colon or is empty
     * @return String array: 0=whether the name is a context ("true"/"false"), 1=context path (with trailing slash), 2=object name, 3=full path
     */
    protected String [] analyzeName(Name n) throws NamingException{
        // A colon inside a name would run into the ":" separators of the ticket requests built
        // from these parts, such as BIND:/a/:obj. The check runs on the whole Name, so a colon in
        // any component fails it.
        if(n.toString().indexOf(":")!=-1){
            // colons are not supported in names
            ne.setRootCause(new InvalidNameException("Error: Names may not contain colons (:)."));
            throw ne;
        }
        if(n.size()<=0){
            // if no size, then empty
            ne.setRootCause( new InvalidNameException("Error: The supplied Name was empty. Cannot work with an empty instance of javax.naming.Name ."));
            throw ne;
        }

        // With root /, the CompositeName a/b/obj yields {false, /a/b/, obj, /a/b/obj}. The name
        // a/b/, whose last component is the empty string, yields {true, /a/b/, /, /a/b}. Every
        // path comes back with a leading slash, and index 1 always ends with one.
        String tempPath="";
        // 0=context desc; 1=context path; 2=object; 3=full path
        String returns[]=new String[4];
        returns[0]="false";
        returns[1]=rootCont;
        returns[2]=null;

        int trailingSlash=0;

        String [] temp=new String[n.size()];
        int i=0;
        for(i=0;i<n.size();i++){
            temp[i]=n.get(i);
        }
        // trailingSlash is the index of the last component, e.g. 2 for a/b/obj.
        trailingSlash=i-1;
        if(trailingSlash<0){ trailingSlash=0;}
        // The last component decides the kind. CompositeName parses a trailing "/" into a final
        // empty component, so a/b/ is a context and a/b names the object b.
        if(temp[trailingSlash].equals("")){
            // last component is empty: the name is a Context
            returns[0]="true"; // true=context
            for(int j=0;j<temp.length;j++){
                tempPath=tempPath+"/"+temp[j];
            }
            // make sure it ends with a slash
            if(!tempPath.endsWith("/")){
                tempPath=tempPath+"/";
            }
            returns[1]=cleanSlashes(addRootContext("/"+tempPath));
            // If it didn't have a leading slash, then add one
            if(!returns[1].startsWith("/")){
                returns[1]="/"+returns[1];
            }
            // just in case, add a trailing slash
            if(!returns[1].endsWith("/")){
                returns[1]=returns[1]+"/";
            }
            returns[2]="/";
            returns[3]=returns[1];
        }else{
            // last component is an object: build the context path from the components before it
            returns[0]="false"; // not context
            for(int j=0;j<temp.length-1;j++){
                tempPath=tempPath+"/"+temp[j];
            }
            // add root context
            returns[1]=cleanSlashes(addRootContext("/"+tempPath+"/"));

            if(!returns[1].startsWith("/")){
                returns[1]="/"+returns[1];
            }
            if(!returns[1].endsWith("/")){
                returns[1]=returns[1]+"/";
            }
            if(trailingSlash>=temp.length){ trailingSlash=temp.length-1;}
            returns[2]=temp[trailingSlash]; // object name
            returns[3]=cleanSlashes(returns[1]+"/"+returns[2]); // object w/ context path
            if(!returns[3].startsWith("/")){ returns[3]="/"+returns[3]; }
        }
        // clean paths and object....paranoia
        returns[1]=cleanSlashes(returns[1]);
        if(returns[2]!=null){ returns[2]=cleanSlashes(returns[2]); }
        returns[3]=cleanSlashes(returns[3]);

        // cleanSlashes can leave a doubled leading slash, so one is dropped here before the root
        // is added.
        if(returns[1].startsWith("//")){ returns[1]=returns[1].substring(1,returns[1].length()); }
        if(returns[3].startsWith("//")){ returns[3]=returns[3].substring(1,returns[3].length()); }


        // after joining, may have to tack on root context
        returns[1]=addRootContext(returns[1]);
        returns[3]=addRootContext(returns[3]);

        if(!returns[1].startsWith("/")){ returns[1]="/"+returns[1]; }
        if(!returns[3].startsWith("/")){ returns[3]="/"+returns[3]; }

        if(!returns[1].endsWith("/")){ returns[1]=returns[1]+"/"; }

        temp=null;
        tempPath=null;
        return returns;
    }

    /**
     * Validate the name and split it into its parts.
     * @param n The name to analyze
     * @throws NamingException if the name contains a colon
     * @return String array: 0=whether the name is a context ("true"/"false"), 1=context path (with trailing slash), 2=object name, 3=full path
     */
    protected String [] analyzeName(String n) throws NamingException{
        // In the String form, a trailing slash marks a context; otherwise the text after the last
        // slash is the object name. With root /, "a/b/obj" gives {false, /a/b/, obj, /a/b/obj},
        // "a/b/" gives {true, /a/b/, /, /a/b/} and "x" gives {false, /, x, /x}. With root /apps/,
        // "x" gives {false, /apps/, x, /apps/x}. There is no empty check here: "" gives object ""
        // under the root. A null n throws NullPointerException at this check.
        if(n.indexOf(":")!=-1){
            // colons are not supported in names
            ne.setRootCause( new InvalidNameException("Error: Names may not contain colons (:)."));
            throw ne;
        }
        String tempPath="";
        // 0=context desc; 1=context path; 2=object; 3=full path
        String returns[]=new String[4];
        returns[0]="false";
        returns[1]=rootCont;
        returns[2]=null;

        int trailingSlash=0;

        if(n.endsWith("/")){
            // a trailing slash means a Context
            returns[0]="true"; // true=context
            tempPath=n;
            if(!tempPath.startsWith("/")){ tempPath="/"+tempPath; }
            tempPath=cleanSlashes(addRootContext(tempPath));
            returns[1]=tempPath;
            returns[2]="/";
            returns[3]=returns[1];
        }else{
            returns[0]="false"; // not context

            if(n.indexOf("/")!=-1){
                // split off the object name after the last slash
                returns[2]=n.substring(n.lastIndexOf("/")+1,n.length());
                tempPath=n.substring(0,n.lastIndexOf("/"));
                tempPath=cleanSlashes(addRootContext(tempPath));

                returns[3]=cleanSlashes(tempPath+"/"+returns[2]); // object w/ context path
            }else{
                // assume the context is "/"
                tempPath="/";
                returns[2]=n; // the object name
                returns[3]="/"+returns[2]; // object w/ context path
            }

            if(!tempPath.startsWith("/")){ tempPath="/"+tempPath; }
            if(!returns[3].startsWith("/")){ returns[3]="/"+returns[3]; }

            if(tempPath.startsWith("//")){ tempPath=tempPath.substring(1,tempPath.length()); }
            if(returns[3].startsWith("//")){ returns[3]=returns[3].substring(1,returns[3].length()); }

            returns[1]=tempPath;

        }

        // clean paths and object....paranoia
        returns[1]=cleanSlashes(returns[1]);
        if(returns[2]!=null){ returns[2]=cleanSlashes(returns[2]); }
        returns[3]=cleanSlashes(returns[3]);

        // after joining, may have to tack on root context
        returns[1]=addRootContext(returns[1]);
        returns[3]=addRootContext(returns[3]);

        if(!returns[1].startsWith("/")){ returns[1]="/"+returns[1]; }
        if(!returns[3].startsWith("/")){ returns[3]="/"+returns[3]; }

        if(!returns[1].endsWith("/")){ returns[1]=returns[1]+"/"; }

        tempPath=null;
        return returns;
    }

    /**
     * Prefix the root Context to the supplied path unless it already starts with it, then clean slashes.
     * @param st The String path to adjust
     * @return the String with or without added root context
     */
    protected String addRootContext(String st){
        // A path that already starts with the root is only cleaned, not prefixed again. This is
        // what lets analyzeName and setRootContext pass a path through here more than once. With
        // root /apps/, "/x" and "x" both become /apps/x, "/" becomes /apps/, and /apps/x stays
        // /apps/x.
        if(st.startsWith(rootCont)){
            // if my context path starts with my root, then don't add root context
            return cleanSlashes(st);
        }else{
            String jam="";
            // Dropping the root's last character keeps a single slash where the two halves meet:
            // "/apps/" and "/x" join as "/apps/x".
            if((st.startsWith("/")) && (rootCont.endsWith("/"))){
                // trim root context by one
                jam=rootCont.substring(0,rootCont.length()-1)+st;
            }else if((st.startsWith("/")) || (rootCont.endsWith("/"))){
                jam=rootCont+st;
            }else{
                jam=rootCont+"/"+st;
            }
            jam=cleanSlashes(jam);

            return jam;
        }
    }

    /**
     * Join two paths with a single slash, clean, and make sure of a leading slash.
     * @param first prefix for merging
     * @param second path appended to the prefix
     * @return the joined String
     */
    protected String addRootContext(String first,String second){
        String jam="";
        // Same join rule as the one-argument form, but with an explicit prefix and a guaranteed
        // leading slash. ("a/", "/b") gives "/a/b", and ("a", "b") also gives "/a/b".
        if((second.startsWith("/")) && (first.endsWith("/"))){
            // trim first by one
            jam=first.substring(0,first.length()-1)+second;
        }else if((second.startsWith("/")) || (first.endsWith("/"))){
            jam=first+second;
        }else{
            jam=first+"/"+second;
        }
        jam=cleanSlashes(jam);
        if(!jam.startsWith("/")){ jam= "/"+jam;}

        return jam;
    }

    /**
     * Clean the supplied String of multiple slashes
     * @param strin The String to check
     * @return The String with multiple slashes cleaned up
     */
    protected String cleanSlashes(String strin){
        // clean multi-slashes....
        if(strin.indexOf("//")==-1){
            // A string without "//" is returned untouched, even one with no leading slash.
            return strin;
        }else{
            // Only reached when the input holds "//". StringTokenizer treats each character of
            // "//" as a delimiter, so this is the same as splitting on "/". Empty segments vanish,
            // and the result is rebuilt from a leading "/" plus "/"+token. For "/a//b/" that gives
            // "//a/b", with a doubled leading slash and no trailing slash. That is why callers
            // strip a leading "//" and re-add the trailing "/" afterwards. "//" alone gives "/".
            String tempString="/";
            StringTokenizer st=new StringTokenizer(strin,"//",false);
            while(st.hasMoreTokens()){
                tempString=tempString+"/"+st.nextToken();
            }
            return tempString;
        }
    }

    /**
     * Get the ticket for the naming operation; return the stripped ticket
     * @param oper The operation and its target (Context path and object name): BIND, REBIND, UNBIND, LOOKUP, RENAME
     * @return The String stripped ticket, or null if the server sent none
     * @throws NamingException if the server reports an error
     */
    protected String getTicket(String oper) throws NamingException{
        // Sends one request such as LOOKUP:/a/:obj and reads one reply. A reply starting with 404,
        // 500, 400 or 503 ends in ne. Any other reply either carries TICKETIS: or yields null, and
        // every caller turns null into a CommunicationException.
        try{
            // write the provided operation request to the server
            String ret=sc.writeRead(oper);

            if(ret.startsWith(""+clientMess.get("not_found"))){
                ne.setRootCause(new NameNotFoundException("Error:  The specified name or context does not exist in this namespace. "));
                throw ne;
            }else if(ret.startsWith(""+clientMess.get("error"))){
                ne.setRootCause(new CommunicationException("Error:  A communication error occurred while talking with the cyJNDI server. No further information."));
                throw ne;
            }else if(ret.startsWith(""+clientMess.get("bad_command"))){
                ne.setRootCause(new CommunicationException("Error:  A communication error occurred while talking with the cyJNDI server.  An invalid command was issued. "));
                throw ne;
            }else if(ret.startsWith(""+clientMess.get("unavailable"))){
                // Object Server not available
                ne.setRootCause(new CommunicationException("Error:  The Object Server is not currently available.  Either it could not be started during server start up or has been shut down.  Many Naming operations will not be possible without the Object Server.  Please restart cyJNDI. "));
                throw ne;
            }else{
                // TICKETIS:val
                if(ret.indexOf("TICKETIS:")!=-1){
                    // strip the ticket off
                    ret=ret.substring(9,ret.length());
                    return ret;
                }
            }
        }catch(Throwable t){
            ne.setRootCause(t);
            throw ne;
        }

        return null;
    }


}
