/*
 * Implements a security manager for RMI. It filters only incoming connections: a port must first
 * be registered with addListenPort. The host then passes if it is in the allowed list. If it
 * isn't, the static allow flag refuses it outright, and the block flag refuses it only if it is
 * listed as banned. Exec is always refused, and most other checks return without throwing. Every
 * refusal goes through throwException, which reports to the server set with setCyS before
 * throwing.
 */
package calmetia.cyJNDI;

import java.io.FileDescriptor;
import java.net.InetAddress;
import java.rmi.RMISecurityManager;
import java.security.Permission;
import java.security.Policy;
import java.util.Vector;

public final class SecureRMI extends RMISecurityManager {

// Class provides control and functionality over RMI events for the purpose
// of granting or denying configurable levels of Access / Authority
// over such RMI events.  The constructor installs the SecurityPolicy class
// as the system policy.

private Vector listen = new Vector();
/**
 * Entries are matched against the raw host string, its resolved name and its resolved address, so
 * either form works.
 */
private Vector allowedHosts = new Vector();
private Vector bannedHosts = new Vector();
/**
 * Indexes 2 and 3 receive the local address and name in the constructor; if a lookup fails, that
 * slot stays empty.
 */
private String[] locals = new String[] {"127.0.0.1","locahost","",""};

/**
 * When true, any host not in allowedHosts is refused. It is tested before block, so the banned
 * list matters only while allow is false.
 */
protected static boolean allow = false;
protected static boolean block = false;
protected static cyJNDIServer cyS = null;


// class constructor
public SecureRMI() {

// Loopback and this machine's own address and name are allowed by default.
allowedHosts.addElement("127.0.0.1");
allowedHosts.addElement("localhost");

// A lookup failure is swallowed, so the local address or name is simply left out of the list.
try {
allowedHosts.addElement(InetAddress.getLocalHost().getHostAddress());
locals[2] = InetAddress.getLocalHost().getHostAddress();
}
catch(Throwable t) { }

try {
allowedHosts.addElement(InetAddress.getLocalHost().getHostName());
locals[3] = InetAddress.getLocalHost().getHostName();
}
catch(Throwable t) { }

// Installs SecurityPolicy as the JVM-wide policy each time a SecureRMI is constructed.
Policy secure = new calmetia.cyJNDI.SecurityPolicy();
Policy.setPolicy(secure);

}


/**************************************************************************
      configuration methods
***************************************************************************/

protected void setAllowedHosts(Vector allowedHosts) {

// Stores the caller's Vector itself, replacing the default local entries, so later changes the
// caller makes to it affect the checks.
this.allowedHosts = allowedHosts;

}


protected void setBannedHosts(Vector bannedHosts) {

this.bannedHosts = bannedHosts;

}



protected void addAllowedHost(String host) {

this.allowedHosts.addElement(host);

}


protected void addBannedHost(String host) {

this.bannedHosts.addElement(host);

}


protected void addListenPort(int port) {

// Ports are stored as strings so they match the String port passed to checkAccept.
listen.addElement("" + port);

}


protected void removeListenPort(int port) {

listen.remove("" + port );

}


protected void removeAllowedHost(String host) {

allowedHosts.remove(host);

}



protected void removeBannedHost(String host) {

bannedHosts.remove(host);

}



/**
 * Nulls the lists, so no further checkAccept calls may be made on this instance afterwards.
 */
protected void cleanUp() {

listen.removeAllElements();
allowedHosts.removeAllElements();
bannedHosts.removeAllElements();

locals = null;
listen = null;
allowedHosts = null;
bannedHosts = null;

}


/************************************************************************

                 Overridden RMISecurityManager methods

*************************************************************************/

public void checkAccept(String host, String port) throws SecurityException {

// only accept connections on registered listening ports and,
// depending on the allow / block flags, from permitted hosts

// check the allowed listening port (otherwise unknown ports may be used)
if(! listen.contains("" + port)) throwException("For security reasons, this application may not accept connections on port " + port + " .");

	try {

	// Each resolution can fail for an unknown host; any exception in this block is turned into a
	// refusal by the catch below.
	String clidname = InetAddress.getByName(host).getHostName();  
	String cliaddress = InetAddress.getByName(host).getHostAddress();  

	// scan explicitly allowed client IP addresses and Names

	if(allowedHosts.contains(host) || allowedHosts.contains(clidname) || allowedHosts.contains(cliaddress)) {

	// Allow this client, client is allowed to connect, client should be allowed
	// to connect to this server.  do nothing.

	}

	else {

	// client is not authorized 
	
	if(allow) {
	// refuse connection

	throwException("Client " + clidname + " / " + cliaddress + " is not allowed to connect to this server.  Connection attempt made by banned client. Connection was refused.");

	}
	else if(block && (bannedHosts.contains(host) || bannedHosts.contains(clidname) || bannedHosts.contains(cliaddress))) {
	// banned address, refuse connection

	throwException("Client " + clidname + " / " + cliaddress + " is not allowed to connect to this server.  Connection attempt made by banned client.  Connection was refused.");

	}

	}

	}
	catch(Throwable t) { throwException("Connection attempted from an unknown, hidden, or anonymous client. Connection closed to unknown client."); }

}



/**
 * Outgoing connections are never restricted.
 */
public void checkConnect(String host, int port) throws SecurityException {

return;

}



public void checkConnect(String host, int port, Object context) throws SecurityException {

return;

}


public void checkListen(int port) throws SecurityException {}

public void checkAccess(Thread t) {}
public void checkAccess(ThreadGroup g) {}

public void checkAWTEventQueueAccess() {}

public void checkCreateClassLoader() { }

public void checkDelete(String file) {}


// External process execution is always denied.

public void checkExec(String cmd) throws SecurityException {

throwException("Error: External process execution access denied.  For security reasons, external processes cannot be run from within this instance of the JVM while cyJNDI and cyJMS are running.");

} 


public void checkExit(int status) {}
public void checkLink(String lib) {}

public void checkMemberAccess(Class clazz, int a) {}

public void checkMulticast(InetAddress inet) {}
public void checkMulticast(InetAddress inet, byte ttl) {}

public void checkPackageAccess(String pkg) {}
public void checkPackageDefinition(String pkg) {}

/**
 * Empty overrides grant the permission: nothing is thrown.
 */
public void checkPermission(Permission p) {}
public void checkPermission(Permission p, Object o) {}

public void checkPrintJobAccess() {} 
public void checkPropertiesAccess() {}
public void checkPropertyAccess(String s) {}
public void checkRead(FileDescriptor fd) {}
public void checkRead(String file) {}
public void checkRead(String file, Object o) {}
public void checkSecurityAccess(String s) {}
public void checkSetFactory() {}
public void checkSystemClipboardAccess() {}
public void checkWrite(FileDescriptor fd){}
public void checkWrite(String file) {}

protected static void setCyS(cyJNDIServer cS) {

cyS = cS;

}


/**
 * Always ends by throwing SecurityException. Publishing and logging happen only if setCyS was
 * called, and their failures are ignored so the refusal still goes through.
 */
public void throwException(String message) throws SecurityException {

if(cyS !=null) {

try {

calmetia.cyJNDI.cyJNDIServer.PublishSecurity("SECURITY ADVISORY: " + message);
cyS.writeToSecLog(message);

}

catch(Throwable t) { }

}

throw new SecurityException(message);

}

}
