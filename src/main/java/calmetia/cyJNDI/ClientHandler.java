package calmetia.cyJNDI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.swing.JTextArea;

/*
_____________________________________________________________________

The ClientHandler implements the cyJNDI protocol for a JNDI ServerSocket.
This class is responsible for handling the commands, requests,
and responses, for the client server environment.

The client sends one of the commands LOOKUP, BIND, REBIND, UNBIND, or
RENAME, and the server answers with a ticket or a status code.

Status codes definition :

 200 OK
 500 ERROR
 404 Not Found
 400 Bad Command
 403 UNAUTHORIZED
 401 Bad Password / Username combination
 503 Service Unavailable / Object Server Down
_____________________________________________________________________
*/

public final class ClientHandler {

// The ClientHandler class encapsulates the protocol support
// for communications between a JNDI client and a JNDI server.

// JTextArea output destination.
public BufferedReader br = null;
public BufferedWriter os = null;
public JTextArea rtext = null;
public Hashtable hash = new Hashtable();
private Vector commands = new Vector();
private Hashtable clientMess = new Hashtable();
private Encryption en = new Encryption();
public cyJNDIServer cyS = null;
private static final File passmapFile = new File(""+System.getProperty("java.home")+System.getProperty("file.separator")+"cyjndi.pmap");

// utility variables for creating and storing tickets
protected final Random r = new SecureRandom();
protected final char[] junkchars = "aB2AcD9de3ghei3tld6kw9pqs2id57JdkEieYg8Ncb3zx2Mm9KdhQpP90ZzLl2iKu6oy4rhf4gdcC8S1sEL5BbV7v9xX".toCharArray();


// constructor.
public ClientHandler(Object requestWriter, BufferedWriter st, BufferedReader rs, cyJNDIServer cJS) {

if(requestWriter != null) {

if(requestWriter instanceof JTextArea) {
// registers with a JTextArea (and then uses that)

rtext = (JTextArea) requestWriter;

}
}

hash.put("reader", rs);
hash.put("writer",st); 
cyS = cJS;

setClientMessages();
setCommands();

}


static void savePassmap() {

try {

if(cyJNDIServer.PassMap[0] != null) {

Hashtable ioh = cyJNDIServer.PassMap[0];
if(passmapFile.exists()) passmapFile.delete();
passmapFile.createNewFile();
FileOutputStream fos = new FileOutputStream(passmapFile);
ObjectOutputStream oos = new ObjectOutputStream(fos);
oos.writeObject(ioh);
oos.flush();
try { oos.close(); } catch(Throwable t) { }
try { fos.close(); } catch(Throwable t) { }
ioh = null;
fos = null;

}

}
catch(Throwable t) { }

}



private String getTicket(String client) {

String ticket ="none";

if(cyJNDIServer.PassMap[0].containsKey(client))
ticket = cyJNDIServer.PassMap[0].get(client.toString()).toString();
else
return "none";
return ticket;

}


private String createTicket(String client) {

String ticket ="";

for(int i = 0; i < 10; i++)
ticket += junkchars[r.nextInt(junkchars.length - 1)];

// lastly put it in the Server's ticket store
cyJNDIServer.PassMap[0].put(client, ticket);
savePassmap();

return ticket;

}


public void handleClient() throws Throwable {

// method implements communication protocol.  See main class comments
// above for a description.

if(cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.ready").equals("true")) 
writeIt("OBJECTSERVER:" + cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.url"));
else writeIt(clientMess.get("unavailable").toString());   


//  ### setup, now loop for input until the client closes, errs or sends an unknown command ###
boolean failed = false;

while(true) {

try {

failed = false;  // set when a known command is handled

String cl = de(((BufferedReader) hash.get("reader")).readLine()); // read the next line from the client

// closing line must be EXACTLY this format :
// CLOSE@@

if(cl.equals("CLOSE@@")) { doExit(); break; }

if(cl.startsWith("LOOKUP:")) {

failed = true;
checkThenIssue(cl.substring(cl.indexOf("LOOKUP:")+7,cl.length()));

}


if(cl.startsWith("BIND:")) {
failed = true;
Issue(cl.substring(cl.indexOf("BIND:") + "BIND:".length(),cl.length()));
}


if(cl.startsWith("REBIND:")) {
failed = true;
Issue(cl.substring(cl.indexOf("REBIND:") + "REBIND:".length(),cl.length()));
}


if(cl.startsWith("RENAME:")) {
failed = true;
checkThenIssue(cl.substring(cl.indexOf("RENAME:") + "RENAME:".length(),cl.length()));
}


if(cl.startsWith("UNBIND:")) {
failed = true;
checkThenIssue(cl.substring(cl.indexOf("UNBIND:") + "UNBIND:".length(),cl.length()));
}


if(failed) continue;
/************************************************************************************
Otherwise, If we reach this point, we know that we have to flag a 
bad command from client because the command was not recognized.
*************************************************************************************/
writeIt((String) clientMess.get("bad_command")); // indicate bad command, then stop
break;

}

catch(Throwable t) {
// client disconnects somehow from server and classes throw an exception; end.
writeIt((String) clientMess.get("error")); // indicate error
break;
}

}

this.en = null;
this.commands.removeAllElements();
this.commands = null;
this.clientMess.clear();
this.clientMess = null;

}



protected synchronized void writeIt(String mess) throws Throwable {

// write stuff to the client

if(hash.containsKey("writer"))
	{ if(hash.get("writer")!=null)
	{ ((BufferedWriter) hash.get("writer")).write(en(mess).toCharArray());
	((BufferedWriter)hash.get("writer")).newLine();
	((BufferedWriter) hash.get("writer")).flush(); } // end if
	else throw new IOException("ClientHandler Error: The Socket Writer does not exist.");
	} // end if
else throw new IOException("ClientHandler Error: The Socket Writer does not exist."); // end if


}



protected void PublishReport(String mess) {

// post a report (from the protocol handler)

if(rtext != null) {

rtext.append("\nERROR In cyJNDI Client Context Communications: " + mess);
}

}


protected void setClientMessages() {

clientMess.put("bad_command","400");
clientMess.put("not_found", "404");
clientMess.put("ok", "200");
clientMess.put("error", "500");
clientMess.put("unavailable", "503");
clientMess.put("unauthorized", "403");
clientMess.put("bad_pass", "401");

}



protected void setCommands() {}


protected String en(String what) {

// encrypt an output String to the client

return en.encrypt(what);

}


protected String de(String what) throws UnsupportedEncryptionAlgorithmException {

// decrypt an input String from the client

return en.decrypt(what);

}


/***********************************************************************************
                      Specific Command handling methods
                      
       (All commands and their arguments are encrypted)
***********************************************************************************/

protected void doExit() throws Throwable {

// acknowledge the client's close request

writeIt((String) clientMess.get("ok"));

}


protected void checkThenIssue(String argument) throws Throwable {

if(cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.ready").equals("true")) {
// object server is available, check the requested name
	
String name = argument.substring(0,argument.indexOf(":")) + "~" + argument.substring(argument.indexOf(":")+1,argument.length());	
if(cyJNDIServer.PassMap[0].containsKey(name)) {
String ticket = cyJNDIServer.PassMap[0].get(name).toString();
writeIt("TICKETIS:"+ticket);
}

else { writeIt((String) clientMess.get("not_found")); }

}

else { writeIt((String) clientMess.get("unavailable")); }

}

protected void Issue(String argument) throws Throwable {

if(cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.ready").equals("true")) {

String name = argument.substring(0,argument.indexOf(":")) + "~" + argument.substring(argument.indexOf(":")+1,argument.length());	
String ticket="";
if(cyJNDIServer.PassMap[0].containsKey(name)) {
ticket = cyJNDIServer.PassMap[0].get(name).toString();
writeIt("TICKETIS:"+ticket);
}
else {
ticket = createTicket(name);
writeIt("TICKETIS:"+ticket);
}
}

else { writeIt((String) clientMess.get("unavailable")); }

}


}
