/*
 * Defines an IOException that keeps its own message field, with a default text, and returns that
 * text with a fixed prefix.
 */
package calmetia.cyJNDI;

import java.io.IOException;

/************************************************************************
                 SecureInstallationException.java
                   Class to handle exceptions raised
                   if the creation of secure socket
                   class instances fails.
************************************************************************/

public final class SecureInstallationException extends IOException {

/**
 * Kept separately from the superclass message, which these constructors never set.
 */
String mess = "Secure sockets installion failed: could not find a suitable SSL or TLS provider.";

// ctor
public SecureInstallationException() { }


public SecureInstallationException(String mess) {

this.mess = mess;

}


/**
 * getMessage, toString and getLocalizedMessage all return the same prefixed text.
 */
public String getMessage() { 
return "SecureInstallationException: " + mess;
}

public String toString() { 
return "SecureInstallationException: " + mess; 
}

public String getLocalizedMessage() {
return "SecureInstallationException: " + mess;
}

}
