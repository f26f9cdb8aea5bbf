/*
 * Runs the text command session for one administrator: handleAdmin reads one line at a time from
 * br, matches it against a fixed set of command words, and sends it to a do-method that replies
 * through writeIt. Replies begin with a status line from the adminMess table shared with
 * cyJNDIServer, and many commands read more lines from the same reader for prompts, confirmations
 * or pauses. LOOKUP, UNBIND and LIST split their bracketed argument into context and name with
 * getName, check the context~name key in the server's password map, and call the object server cyO
 * with credentials passed through the shared Encryption instance. USERNAME and PASSWD rewrite
 * entries in cyJNDIServer.sysprops[0] and persist them through cyS.saveProps. The constructor must
 * run before handleAdmin, because it attaches the server's shared tables and fills the help tables
 * that every command relies on.
 */
package calmetia.cyJNDI;

import calmetia.MailerBean.Mailer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.ContextNotEmptyException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.swing.JTextArea;

/**
 * AdminHandler class.  The AdminHandler is the main interface between administrators and the cyJNDI
 * server. Administrators can close and shutdown the server, alter usernames and passwords for administrators
 * and clients, etc. cyS is the actual cyJNDI server.
 **/
public final class AdminHandler
{
  /**
   * Line reader over the admin's connection; commands and every answer to a prompt (old and new
   * values, e-mail address, pause keystrokes) come from here, so reads must stay in the order the
   * dialogue expects.
   */
  public BufferedReader     br        = null;
  /**
   * Writer back to the admin; writeIt is the only code in this class that writes to it, which is
   * what keeps every reply flushed.
   */
  public BufferedWriter     os        = null;
  /**
   * Static, so one text area is shared by every AdminHandler; a later constructor that receives a
   * JTextArea replaces it, and PublishReport uses standard output while it is null.
   */
  public static JTextArea   rtext     = null;
  /**
   * Sent through writeIt like any other line; because writeIt emits its newline before the text,
   * the admin's input appears on the same line after this marker.
   */
  private final static String prompt  = "<<?> cyJNDI <?>>==@ ";
  /**
   * Maps each command word to a one-line description, printed in full by plain HELP.
   */
  private Hashtable         commandsBrief    = new Hashtable();  
  /**
   * Status-line table shared with cyJNDIServer and attached in the constructor; replies look up
   * the keys ok, bad_command, not_found, error and unavailable.
   */
  static Hashtable          adminMess        = null;
  /**
   * Server counters and start time shared with cyJNDIServer, read by SYSSTAT and uptime().
   */
  static Hashtable          sysstats         = null;
  /**
   * Maps each command word to a long help text whose lines are separated by '@'; doHelp(String)
   * splits on that character.
   */
  private Hashtable         extendedHelp     = new Hashtable();
  /**
   * Static reference set from cyJNDIServer.PassMap[0]; the map it points to is keyed by context +
   * '~' + name, as the object commands show.
   */
  private static Hashtable  passMap          = null;
  /**
   * Server that accepted this admin; used for alerts, the connected-socket tables, saving
   * properties and shutdown.
   */
  protected cyJNDIServer    cyS = null;
  /**
   * Object-server handle copied from cyJNDIServer.cyO; setObject re-reads it while it is null, and
   * the object commands do not contact the object server while it stays null.
   */
  protected cyObjectServer  cyO = null;
  /**
   * Static, so one Encryption instance serves every handler; each credential, name and context
   * sent to the object server goes through its encrypt method first.
   */
  protected static          Encryption en = new Encryption();
  
  //****************************************************************************
  
  // CONSTRUCTOR takes the streams and shared tables from the server and builds the help texts.
  public AdminHandler(Object p, BufferedWriter ox, BufferedReader rx, cyJNDIServer cyx)
  {
    // instanceof is false for null and for any other type, so in those cases rtext keeps whatever
    // an earlier handler set.
    if(p != null && (p instanceof javax.swing.JTextArea)) { rtext = (JTextArea)p; }
    br = rx;  
    os = ox;
    cyS= cyx;
    // Takes the server's static handle as it is at construction; if it is not set yet, setObject
    // retries on each object command.
    cyO= cyJNDIServer.cyO;
    // These assignments share the server's table objects rather than copying their contents, so
    // changes made to them elsewhere are seen here.
    passMap = cyJNDIServer.PassMap[0];
    adminMess = cyJNDIServer.adminMess;
    sysstats  = cyJNDIServer.sysstats;
    // Both tables are created empty for each new handler, so these calls fill them once per
    // connection.
    if(commandsBrief.size() == 0) setCommandsBrief();
    if(extendedHelp.size() == 0) setExtendedHelp();     
  }

  // handleAdmin() handles all admin commands
  public void handleAdmin() throws Throwable
  {
    // Greeting and alert count are written before the first prompt, so pending alerts show as soon
    // as the admin logs in.
    writeIt("Type 'HELP' for a list of commands or 'QUIT' to logout.");
    writeIt("  ");
    // When the count is not zero, checkAlerts is called a second time to build the message below,
    // so the number shown is what that second call returns.
    if(cyS.checkAlerts()==0){ writeIt("You have 0 ALERTS"); writeIt(" ");   }
    else
    {
      writeIt("** You have " + cyS.checkAlerts() + " IMPORTANT ALERTS **");
      writeIt("Type 'ALERTS' at the prompt for more information");
    }
    // One command per pass; the loop ends on end of input, LOGOUT, QUIT or EXIT.
    while(true)
    {
     // The checks below are independent ifs, not else-ifs, so this flag is the only record that
     // some branch matched and the request is not unknown.
     int flag = 0;
     writeIt(prompt);
     String req = br.readLine();
     // A null line means the admin's stream has ended; breaking here still runs doExit after the
     // loop.
     if(req == null) break;
     // HELP is the only command matched without regard to case, e.g. 'help' or 'Help [LOOKUP]'
     // both reach doHelp, though the topic inside the brackets is still looked up with its case
     // intact.
     if(req.toUpperCase().equals("HELP")){ flag = 1; doHelp(); }
     if(req.toUpperCase().startsWith("HELP [")){ flag = 1; 
                                                        doHelp(req); }
     // QUIT and EXIT return right after doExit; LOGOUT breaks and reaches the same doExit after
     // the loop, so all three give the same output.
     if(req.equals("QUIT"))  { flag = 1; doExit(); return; }
     if(req.equals("EXIT"))  { flag = 1; doExit(); return; }
     if(req.equals("LOGOUT")){ flag = 1; break; }
     if(req.equals("ABOUT")) { flag = 1; doAbout();        }
     if(req.equals("SHUTDOWN"))
     {
       // The ok line and shutdown notice are written before cleanup, so the admin sees them before
       // the server's resources are released.
       flag = 1;
       writeIt(adminMess.get("ok").toString());
       // Sets the server's shared close flag before any cleanup begins.
       cyJNDIServer.closeCall[0] = true;
       writeIt("cyJNDI server shutting down...");
       // This handler's help tables and the shared encryptor are released first, then the server's
       // own cleanup runs.
       cleanUp();
       cyS.doCleanup();
     }
     if(req.equals("WHO"))   { flag = 1; doWho();          }
     if(req.equals("INFO"))  { flag = 1; doInfo();         }    
     if(req.equals("SYSSTAT")) { flag = 1; doStats();      }
     if(req.equals("ALERTS")) { flag = 1; doAlerts();      }
     if(req.equals("SENDLOGS")) { flag = 1; sendLogs();      }     
     // These commands take a bracketed argument and match by prefix, so the exact form 'WORD [' is
     // required; each handler checks for the closing bracket itself.
     if(req.startsWith("USERNAME [")) { flag = 1; changeUsername(req); }
     if(req.startsWith("PASSWD [")) { flag = 1; changePassword(req); } 
     if(req.startsWith("LOOKUP [")) { flag = 1; doLookup(req); }
     if(req.startsWith("UNBIND [")) { flag = 1; doUnbind(req); }
     if(req.startsWith("LIST [")) { flag = 1; doList(req); }
     // No branch matched, so the command is unknown or typed in the wrong case, e.g. 'who'.
     if(flag == 0)
     {
       writeIt(adminMess.get("bad_command").toString());
       writeIt("All commands are CASE-SENSITIVE");
     }
    }
    doExit();
  }

  /**
   * Releases this handler's help tables and the Encryption instance during SHUTDOWN; any Throwable
   * is swallowed so shutdown goes on regardless. en is static, so setting it to null applies to
   * every handler.
   */
  protected void cleanUp()
  {
    try
    {
      // clear() empties the table itself, not only this handler's reference to it.
      this.commandsBrief.clear(); commandsBrief = null;
      this.extendedHelp.clear(); extendedHelp=  null;
      en = null;
    }
    catch(Throwable t){}
  }  



  //****************************************************************************

  protected void PublishReport(String rep)
  {
    // Output goes to the shared text area whenever one is registered, whether visible or not, and
    // to standard output otherwise; each report starts on a new line.
    if(rtext != null)
    if(rtext.isVisible())  rtext.append("\n" + rep);
    else rtext.append("\n" + rep);
    else System.out.println(rep);
  }

  /**
   * Fills the shared status table with the lines the commands print; because adminMess is static
   * and shared, filling it once serves every handler.
   */
  protected void setAdminMessages()
  {
    // Each line begins with a three-digit code: 200 for success, 4xx for request or login
    // problems, 5xx for object-server problems.
    adminMess.put("bad_command", "400 Invalid command. Type 'HELP' for a list of commands (after logging in).");
    adminMess.put("not_found", "404 Object not bound.");
    adminMess.put("ok", "200  Command ok.");
    adminMess.put("error", "500 Object server error.");
    adminMess.put("unavailable", "503 Object server is unavailable.");
    adminMess.put("unauthorized", "403 Authentication failed.  Access Denied.  Closing connection.");
    adminMess.put("bad_pass", "401 Login incorrect.");
  }
  

  /**
   * Keys are the exact command words typed at the prompt; doHelp() prints each key followed by its
   * value.
   */
  protected void setCommandsBrief()
  {
    // Adding a command here only adds it to the HELP listing; handleAdmin still needs its own
    // match for the command to run.
    commandsBrief.put("ABOUT", "Information about cyJNDI.");
    commandsBrief.put("ALERTS", "Shows info about any major errors or security-issues since uptime.");
    commandsBrief.put("EXIT","Logout from this terminal.  Same as 'QUIT' and 'LOGOUT'");
    commandsBrief.put("HELP","Provide help with available commands.  Usage: 'HELP [command]'");
    commandsBrief.put("INFO","Shows information about your cyJNDI settings.");
    commandsBrief.put("LIST","Lists objects under the specified context.  Usage: 'LIST [context]'");
    commandsBrief.put("LOGOUT","Logout from this terminal.  Same as 'QUIT' and 'EXIT'");  
    commandsBrief.put("LOOKUP","Check the availability of a bound object.  Usage: 'LOOKUP [object name]'");
    commandsBrief.put("PASSWD","Change a password. Usage: 'PASSWD [CLIENT]' or 'PASSWD [ADMIN]'");
    commandsBrief.put("QUIT","Logout from this terminal.  Same as 'EXIT' and 'LOGOUT'");
    commandsBrief.put("SENDLOGS","Have your cyJNDI log files sent to you via e-mail.");
    commandsBrief.put("SHUTDOWN","Shutdown the cyJNDI service.");
    commandsBrief.put("SYSSTAT","Show cyJNDI system stats.");
    commandsBrief.put("UNBIND","Remove an object from the JNDI namespace.  Usage: 'UNBIND [object name]'");
    commandsBrief.put("USERNAME","Change a username.  Usage: 'USERNAME [CLIENT]' or 'USERNAME [ADMIN]'");
    commandsBrief.put("WHO","Show a list of currently logged on IP addresses.");
  }
  
  

  /**
   * Each text uses '@' as a line break, and '@ @' yields a line holding a single space, because
   * that space is the only token between the two separators. Topic keys must match what the admin
   * types inside the brackets exactly, case included.
   */
  protected void setExtendedHelp()
  {
    // 'HELP [HELP]' prints the heading line, a one-space line, then the five lines that follow,
    // one per '@'-separated part.
    extendedHelp.put("HELP", "<?><?><?><?> HELP TOPIC: HELP <?><?><?><?>@ @" +
                       "Provides help with available commands.@"         +
    		       "Usage: 'HELP' - shows quick explanations of all available commands@" +
    		       "Simply type 'HELP' at the prompt to view all commands.@" +
    		       "Usage: 'HELP [command]' - provides detailed information on the specified command@"  +
    		       "Example:  HELP [LOOKUP]");
    extendedHelp.put("EXIT", "<?><?><?><?> HELP TOPIC: EXIT <?><?><?><?>@ @" +
                       "Logout from this terminal.  Same as 'QUIT' and 'LOGOUT'@" +
    		       "Simply type 'EXIT' at the prompt to disconnect@" +
    		       "from the cyJNDI terminal.");
    extendedHelp.put("QUIT", "<?><?><?><?> HELP TOPIC: QUIT<?><?><?><?>@ @" +
                       "Logout from this terminal.  Same as 'EXIT' and 'LOGOUT'@" +
    		       "Simply type 'QUIT' at the prompt to disconnect@" +
    		       "from the cyJNDI terminal.");
    extendedHelp.put("LOGOUT", "<?><?><?><?> HELP TOPIC: LOGOUT <?><?><?><?>@ @" +
                       "Logout from this terminal.  Same as 'QUIT' and 'EXIT'@" +
    		       "Simply type 'LOGOUT' at the prompt to disconnect@" +
    		       "from the cyJNDI terminal.");
    extendedHelp.put("SHUTDOWN", "<?><?><?><?> HELP TOPIC: SHUTDOWN <?><?><?><?>@ @" +
                       "Shutdown the cyJNDI service.@" +
    		       "This command will shutdown the cyJNDI service,@" +
    		       "including all current connections.");
    extendedHelp.put("SYSSTAT", "<?><?><?><?> HELP TOPIC: SYSSTAT <?><?><?><?>@ @" +
                       "Shows cyJNDI system stats.@" +
    		       "Shows useful information such as the@" +
    		       "current load, uptime, total users@" +
    		       "since uptime, etc.@" +
    		       "Simply type 'SYSSTAT' at the prompt");
    extendedHelp.put("WHO", "<?><?><?><?> HELP TOPIC: WHO <?><?><?><?>@ @" +
                       "Shows a list of currently logged on IP addresses.@" +
                       "Also indicates whether each user is an ADMIN or CLIENT@" +
    		       "Simply type 'WHO' at the prompt for a list of currenly logged on users."
    		       );
    // The text says CLIENT changes wait for a restart; changePassword prints the same notice
    // because it rewrites only the stored property.
    extendedHelp.put("PASSWD", "<?><?><?><?> HELP TOPIC: PASSWD <?><?><?><?>@ @" +
                       "Use this command to change an ADMIN or CLIENT password.@" +
    		       "You will be asked to confirm your old password,@" +
    		       "then enter a new password.@" +
    		       " @" +
    		       "Usage: PASSWD [ADMIN] - will guide you through@" +
    		       "changing your ADMINISTRATOR password.@" +
    		       "The changes will take effect the next@" +
    		       "time you login under the ADMIN account.@" +
    		       " @" +
		       "Usage: PASSWD [CLIENT] - will guide you through changing the@" +
    		       "password for ALL cyJNDI CLIENTS.@" +
		       "To prevent problems with currently running@" +
    		       "cyJNDI clients, changes to CLIENT passwords will@" +
    		       "take effect the next time the cyJNDI server is restarted."
    		       );
    extendedHelp.put("USERNAME", "<?><?><?><?> HELP TOPIC: USERNAME <?><?><?><?>@ @" +
    		       "Use this command to change a ADMIN or CLIENT username.@" +
    		       " @" +
    		       "Usage: USERNAME [ADMIN] - will guide you through@" +
    		       "changing your ADMINISTRATOR username.@" +
    		       "The changes will take effect the next@" +
    		       "time you login under the ADMIN account.@" +
		       "Usage: USERNAME [CLIENT] - will guide you through changing@" +
    		       "the username for ALL cyJNDI CLIENTS.@" +
		       "To prevent problems with currently@" +
    		       "running cyJNDI clients, changes to CLIENT usernames will@" +
    		       "take effect the next time the cyJNDI server is restarted."
    		       );
    extendedHelp.put("INFO", "<?><?><?><?> HELP TOPIC: INFO <?><?><?><?>@ @" +
    		       "Shows information about your cyJNDI settings.@" +
		       "Type 'INFO' at the prompt for useful information@" +
    		       "about your cyJNDI server's current configuration."
    		       );
    extendedHelp.put("ABOUT", "<?><?><?><?> HELP TOPIC: ABOUT <?><?><?><?>@ @" +
    		       "Shows information about cyJNDI.@" +
    		       "Type 'ABOUT' at the prompt for info about this@" +
		       "cyJNDI distribution, possible updates,@" +
		       "and other free Java software."
		       );
    extendedHelp.put("ALERTS",  "<?><?><?><?> HELP TOPIC: ALERTS <?><?><?><?>@ @" +
    		       "Shows info about any major errors or security-issues since uptime.@" +
    		       "Type 'ALERTS' at the prompt for any urgent messages you need to read."
    		       );
     extendedHelp.put("LOOKUP", "<?><?><?><?> HELP TOPIC: LOOKUP <?><?><?><?>@ @"  +
    		       "Checks the availability of a bound object. @ @" +
    		       "Usage: 'LOOKUP [object name]'@" +
		       "Example:  LOOKUP [myJNDIMailServer]@" +
		       "The LOOKUP command will either return a @" +
		       "'404 Object not bound' message, indicating that no object@" +
    		       "by the specified name is currently bound to the@" +
    		       "JNDI namespace or will indicate that the object is bound and@" +
		       "return the name of the Java class object@" +
    		       "currently associated with the specified name.@" +
		       "Example: LOOKUP [/myObj/Vector]@" +
    		       "to lookup an object named 'Vector' under the context '/myObj/'"
    		       );
     // The '@ ' inside this text makes the next printed line start with a space.
     extendedHelp.put("UNBIND", "<?><?><?><?> HELP TOPIC: UNBIND <?><?><?><?>@ @" +
    		       "Removes an object from the JNDI namespace.@" +
    		       "UNBIND destroys the association between@" +
    		       "the specified name and its bound object.@" +
    		       "The resources once held by the object@" +
    		       "bound to this name are freed.  To make the object@" +
    		       "available to the JNDI namespace again, 'bind' or 'rebind'@ " +
    		       "would have to be called from within a client's Context or@" +
    		       "InitialContext session (see the javax.naming API for more info)@ @" +
		       "Usage: 'UNBIND [object name]'@" +
    		       "Example: UNBIND [myJNDIMailServer]@" +
    		       "Example:  UNBIND [/myObj/Vector] to unbind an object from the@" +
    		       "hypothetical context /myObj/"
    		       );
    extendedHelp.put("LIST", "<?><?><?><?> HELP TOPIC: LIST <?><?><?><?>@ @" +
    		       "Returns a name-class pair listing for objects@" +
    		       "under the specified context.  Usage: 'LIST [context]'@" +
    		       "Example: LIST [/] to list objects under the uppermost context@" +
    		       "Example: LIST [/hello/] to list objects under a context named 'hello'"
    		       );
    extendedHelp.put("SENDLOGS", "<?><?><?><?> HELP TOPIC: SENDLOGS <?><?><?><?>@ @" +
    		       "Have your cyJNDI logs sent to you via e-mail.@" +
    		       "This feature requires the JavaMail API classes version 1.1.3 or better@" +
    		       "and a mail server and mail port properly configured using@" +
		       "cySetup. This feature will send any available logs, including error and security logs,@" +
    		       "to the email address you specify. Simply type 'SENDLOGS' at the prompt."
    		       );
  }

          
  /**
   * Synchronized on the handler, so two threads writing to the same admin cannot mix their lines.
   * The newline goes out before the text, not after, so the last line written, such as the prompt,
   * stays open for the admin's typing.
   */
  protected synchronized void writeIt(String one) throws Throwable
  {
    // Flushing after the newline and again after the text sends each part out at once through the
    // buffered writer.
    os.newLine(); os.flush();
    os.write(one.toCharArray());
    os.flush();
  }

  /**
   * Writes only the closing lines; this method does not close br or os.
   */
  protected void doExit() throws Throwable
  {
    writeIt(adminMess.get("ok").toString() );
    writeIt("Administrator logged out.");
  }

  /**
   * Fixed banner; each line goes through writeIt, so each is flushed on its own.
   */
  protected void doAbout() throws Throwable   
  {
    writeIt(adminMess.get("ok").toString() );
    writeIt(" ");
    writeIt("<?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?>");
    writeIt("cyJNDI version 1.0, beta.");
    writeIt("Secure, 100% Java, free JNDI naming service provider");
    writeIt("Using TLS/SSL secure sockets with added encryption");
    writeIt(" ");    
    writeIt("Copyright 2000 by Demo Dev aka Alex Example");
    writeIt("alex@mail.example");
    writeIt("All rights reserved.");
    writeIt("cyJNDI is free for NON-commercial and NON-profit use only.");
    writeIt(" "); 
    writeIt("For possible updated versions or other free Java stuff,");
    writeIt("check out http://members.example/freejava");
    writeIt("<?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?>");
    writeIt(" ");
  }
      
	  
  /**
   * Lists every entry in commandsBrief in Hashtable iteration order, which is not guaranteed to be
   * alphabetical or the order in which the entries were added.
   */
  protected void doHelp() throws Throwable
  {
    writeIt(adminMess.get("ok").toString());
    writeIt(" ");
    Enumeration ce = this.commandsBrief.keys();
    while(ce.hasMoreElements())
    {
      String key = ce.nextElement().toString();
      writeIt(key + "  " + commandsBrief.get(key).toString() );
    }
    ce = null;
    writeIt(" ");
  }

  /**
   * The topic is the text between the first '[' and the first ']'; e.g. 'HELP [LOOKUP]' gives
   * 'LOOKUP' and prints that text one '@'-part per line, while 'HELP [lookup]' finds no topic
   * because every key is upper case.
   */
  protected void doHelp(String request) throws Throwable
  { 
    // Without a closing bracket there is no end for the substring, so the request is rejected
    // before any parsing.
    if(request.indexOf("]") == -1)
    {
      writeIt(adminMess.get("bad_command").toString());
      writeIt("Help topics must be enclosed in brackets. Example:  HELP [LOOKUP]");      
    }	
    else
    {
      String topic = request.substring(request.indexOf("[") + 1,
                                       request.indexOf("]"));
      if(request.equals("[]")) topic = "";          
      if(extendedHelp.containsKey(topic))
      {
       writeIt(adminMess.get("ok").toString());
       writeIt(" ");
       // The false argument keeps the '@' separators out of the tokens, so only the text between
       // them is printed.
       StringTokenizer stk = new StringTokenizer(extendedHelp.get(topic).toString(),"@",false);
       while(stk.hasMoreElements()){ writeIt(stk.nextElement().toString());  }
       writeIt(" ");
      }
      else
      {
       // An unknown topic gets a 400 line built here rather than the bad_command entry from
       // adminMess.
       writeIt("400  No help topic found for '" + topic + "'");
       writeIt("NOTE: help topics are case-sensitive.");
      }
    }
  }

       
  /**
   * Writes one line per key in the server's SocketsToRole table, fetching the socket stored under
   * the same key in Sockets; each line shows the IP address, the host name in parentheses and the
   * role stored for that key.
   */
  protected void doWho() throws Throwable
  {
    writeIt(adminMess.get("ok").toString());
    writeIt("  "); 
    Enumeration en = cyS.SocketsToRole.keys();
    Socket sock = null;
    while(en.hasMoreElements())
    {
     String key = en.nextElement().toString();
     sock = (Socket)cyS.Sockets.get(key);
     // getHostName may do a reverse DNS lookup, so WHO can pause while names are resolved.
     writeIt("" + sock.getInetAddress().getHostAddress()
                       + " (" + sock.getInetAddress().getHostName() + ") "
		+ cyS.SocketsToRole.get(key));
    }
    writeIt("  "); 
    sock = null; en = null;
 }

  /**
   * Returns {start time, current time}. The start time comes from the sysstats 'started' entry as
   * H:M:S M/D/Y without zero padding, so a start at 09:05:03 shows as 9:5:3. It is 'unknown' when
   * no start time is recorded.
   */
  protected String[] uptime()
  {  
    if(sysstats.get("started") != null)
    {
      String[] arr = new String[2]; Date dt = (Date)sysstats.get("started");
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(dt);
      // Calendar.MONTH is zero-based
      arr[0] = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE)
                          + ":" + calendar.get(Calendar.SECOND) + "  " + (calendar.get(Calendar.MONTH) + 1)
                          + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR);
      // The current-time text is whatever cyJNDIServer.StatNow() returns.
      arr[1] = cyJNDIServer.StatNow();
      dt = null;  return arr;
    }
    else return new String[]{"unknown", cyJNDIServer.StatNow()};
  }
  
  /**
   * A counter missing from sysstats prints as 'null', since Hashtable.get returns null and string
   * concatenation renders it as that text.
   */
  protected void doStats() throws Throwable
  { 
    String[] arr = uptime();
    writeIt(adminMess.get("ok").toString());
    writeIt(" "); 
    writeIt("Server started: " + arr[0]);
    writeIt("Current time:   " + arr[1]);
    writeIt("Total Connections Since Uptime:   " + sysstats.get("total connections"));
    writeIt("Number Of Current Connections:   " + sysstats.get("current connections"));
    writeIt("Security Incidents:   " + sysstats.get("security incidents"));
    writeIt(" "); 
   }

  // splits a name into its context (element 0) and its object name (element 1)
  protected String[] getName(String subject)
  {
    // A null subject is treated as the root: context '/' and name '/'.
    if(subject == null) return new String[]{"/", "/"};
    String[] check = new String[2];
    // With no slash, the whole text is a name in the root context, e.g. 'Vector' becomes {'/',
    // 'Vector'}; an empty string becomes {'/', '/'}, the pair that stands for the root context
    // itself.
    if(subject.indexOf("/") == -1)
    {
      check[0] = "/"; check[1] = subject;
      if(check[1].equals("")) check[1] = "/";        
    }
    else
    {
      // The context is everything before the last slash; '/myObj/Vector' gives '/myObj', which the
      // lines below turn into '/myObj/', with name 'Vector'. 'myObj/Vector' gives the same pair.
      check[0] = subject.substring(0, subject.lastIndexOf("/"));
      // make sure the context starts with the JNDI separator
      if(check[0].startsWith("/") == false) check[0] = "/" + check[0];
      // make sure the context ends with the JNDI separator
      if(check[0].endsWith("/") == false) check[0] = check[0] + "/";
      // A trailing slash means the subject names a context, so the name becomes '/': 'hello/'
      // yields {'/hello/', '/'}, and '/' yields {'/', '/'} because its context part is the empty
      // string padded to '/'.
      if(subject.endsWith("/")) check[1] = "/";
      else check[1] = subject.substring(subject.lastIndexOf("/") + 1, subject.length());
      if(check[1].equals("")) check[1] = "/";
    }
    // The pair forms the password-map key context + '~' + name, e.g. '/myObj/~Vector'.
    return check;
  }

  /**
   * Gates run in order: closing bracket, the object-server ready property, a non-null cyO, then a
   * password-map entry for the context~name key. Only when all pass is the object fetched, and
   * only its class name is printed.
   */
  protected void doLookup(String request) throws Throwable
  {
    if( request.indexOf("]") == -1 )
    {
      writeIt("  ");
      writeIt(adminMess.get("bad_command").toString());
      writeIt("Objects for lookup must be enclosed in brackets. Example: LOOKUP [myObj]");
      writeIt("  ");
    }
    else if (cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.ready").equals("true"))
    {
    String[] arr = getName(request.substring(request.indexOf("[") + 1, request.indexOf("]")));
    writeIt(adminMess.get("ok").toString());
    writeIt("Attempting object lookup...");
    writeIt("  ");
    // setObject re-reads cyJNDIServer.cyO only when the cached handle is null.
    setObject(cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.url"));    
    // The first else below pairs with the inner key check (no password entry, so 404) and the
    // second with this null check (no object-server handle, so 500).
    if(cyO != null)
    if(cyJNDIServer.PassMap[0].containsKey(arr[0] + "~" + arr[1]))
    {
      // The per-name password is stored in plain form in the map and encrypted just before
      // sending, as are the server's u and p, the name and the context.
      String pass = en.encrypt(cyJNDIServer.PassMap[0].get(arr[0] + "~" + arr[1]).toString());
      try
      {
        // Argument order is client username, client password, name, name password, context; unbind
        // and list take the same leading pair.
        java.lang.Object obj = cyO.lookup(en.encrypt(cyJNDIServer.u), en.encrypt(cyJNDIServer.p),
                                            en.encrypt(arr[1]), pass, en.encrypt(arr[0]));
        writeIt("Context: " + arr[0]);
        writeIt("Name: " + arr[1]);
        writeIt("Class: " + obj.getClass().getName()); writeIt("  ");
        obj = null; pass = null; arr = null;
      }
      catch(Throwable t)
      {
        // NameNotFoundException maps to the 404 line; any other Throwable prints the 500 line and
        // the exception text, and the session continues.
        if(t instanceof NameNotFoundException) { System.out.println("AH: Problem at Object server");  writeIt((String)adminMess.get("not_found")); writeIt(" "); }
        else {  writeIt((String)adminMess.get("error")); writeIt("" + t); writeIt(" "); }
      }
      pass = null; arr = null;      
    }
    else{ System.out.println("AH: Problem at JNDI server"); writeIt(adminMess.get("not_found").toString()); }
    else
    {
      writeIt(adminMess.get("error").toString());
      writeIt("The object server could not be reached for lookup."); 
    }
    arr = null; 
   }
   else writeIt(adminMess.get("unavailable").toString());
  }
  

  /**
   * Fills cyO from the server's static field only while it is null; an existing handle is kept,
   * and a Throwable leaves it null so the caller takes its 'could not be reached' branch.
   */
  protected void setObject(String proto)
  {
    try
    {
     if(cyO == null)
     {
       cyO = cyJNDIServer.cyO;
     }
    }
    catch(Throwable throwable)
    {
      cyO = null;
    }
  }


  /**
   * Same gates as doLookup, plus a refusal of the root. The object is looked up before removal, so
   * a missing name surfaces as 404 before any change, and its class name is known for the success
   * message.
   */
  protected void doUnbind(String request) throws Throwable
  {
    if( request.indexOf("]") == -1 )
    {
      writeIt("  ");
      writeIt(adminMess.get("bad_command").toString());
      writeIt("Objects for unbinding must be enclosed in brackets. Example: LOOKUP [myObj]");
      writeIt("  ");
    }
    else if (cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.ready").equals("true"))
    {
    String[] arr = getName(request.substring(request.indexOf("[") + 1, request.indexOf("]")));
    writeIt(adminMess.get("ok").toString());
    writeIt("Attempting to unbind object...");
    writeIt("  ");
    // {'/', '/'} is what getName returns for '', '/' or null, that is, the root context, which
    // this command refuses.
    if(arr[0].equals("/") && arr[1].equals("/")) { writeIt("Error: cannot unbind the uppermost context"); writeIt(""); }
    else
    {
    setObject(cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.url"));
    if(cyO != null)
    if(cyJNDIServer.PassMap[0].containsKey(arr[0] + "~" + arr[1]))
    {
      String pass = en.encrypt(cyJNDIServer.PassMap[0].get(arr[0] + "~" + arr[1]).toString());
      try
      {
        java.lang.Object obj = cyO.lookup(en.encrypt(cyJNDIServer.u), en.encrypt(cyJNDIServer.p),
                                            en.encrypt(arr[1]), pass, en.encrypt(arr[0]));
        // A name of '/' means the argument named a context, e.g. 'UNBIND [/hello/]' gives
        // {'/hello/', '/'}, so the whole context is destroyed; otherwise only the name is unbound
        // from its context.
        if(arr[1].equals("/"))
        cyO.destroy(en.encrypt(cyJNDIServer.u), en.encrypt(cyJNDIServer.p), pass, en.encrypt(arr[0]));
        else cyO.unbind(en.encrypt(cyJNDIServer.u), en.encrypt(cyJNDIServer.p),
                                            en.encrypt(arr[1]), pass, en.encrypt(arr[0]));
        writeIt("Context: " + arr[0]);
        writeIt("Name: " + arr[1]);
        writeIt("Class: " + obj.getClass().getName());
        writeIt("Successfully UNBOUND from the cyJNDI namespace."); writeIt("  ");
        obj = null;
      }
      catch(Throwable t)
      {
        // destroy can raise ContextNotEmptyException when the context still holds bindings; it
        // gets its own message instead of the generic 500 line.
        if(t instanceof NameNotFoundException) { writeIt((String)adminMess.get("not_found")); writeIt(" "); }
        else if(t instanceof ContextNotEmptyException) { writeIt("Error: The context cannot be destroyed because it is not yet empty."); writeIt(" "); }
             else {  writeIt((String)adminMess.get("error")); writeIt("" + t); writeIt(" "); }
      }
      pass = null; arr = null;
    }
    else{  writeIt(adminMess.get("not_found").toString()); }
    else
    {
      writeIt(adminMess.get("error").toString());
      writeIt("The object server could not be reached for lookup.");
     }
    }
    arr = null;
   }
   else writeIt(adminMess.get("unavailable").toString());
  }


  /**
   * Needs a password entry for the context~name key even though list receives only the context;
   * e.g. 'LIST [/]' checks '/~/' and 'LIST [/hello/]' checks '/hello/~/'.
   */
  protected void doList(String request) throws Throwable
  {
    if( request.indexOf("]") == -1 )
    {
      writeIt("  ");
      writeIt(adminMess.get("bad_command").toString());
      writeIt("Objects for unbinding must be enclosed in brackets. Example: LOOKUP [myObj]");
      writeIt("  ");
    }
    else if (cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.ready").equals("true"))
    {
    String[] arr = getName(request.substring(request.indexOf("[") + 1, request.indexOf("]")));
    writeIt(adminMess.get("ok").toString());
    writeIt("Attempting to list objects...");
    writeIt("  ");
    setObject(cyJNDIServer.sysprops[0].getProperty("cyjndi.object.server.url"));
    if(cyO != null)
    if(cyJNDIServer.PassMap[0].containsKey(arr[0] + "~" + arr[1]))
    {
      String pass = en.encrypt(cyJNDIServer.PassMap[0].get(arr[0] + "~" + arr[1]).toString());
      try
      {
        // Only the encrypted client credentials and the context are sent; the name's password
        // found above is not passed to list.
        NamingEnumeration ne = cyO.list(en.encrypt(cyJNDIServer.u), en.encrypt(cyJNDIServer.p),
                                            en.encrypt(arr[0]));
        NameClassPair ncp = null;
        // Each NameClassPair becomes one line with the bound name and the class name reported for
        // it.
        while(ne.hasMore())
        {
          ncp = (NameClassPair)ne.next();
          writeIt("Name: " + ncp.getName() + "   Class: " + ncp.getClassName());
        }
        // Closing releases the enumeration; an error from close is ignored because the listing has
        // already been written.
        try{ ne.close(); }catch(Throwable yt){}
        ncp = null; ne = null;
        writeIt("  ");
      }
      catch(Throwable t)
      {
        if(t instanceof NameNotFoundException) { writeIt((String)adminMess.get("not_found")); writeIt(" "); }
        else {  writeIt((String)adminMess.get("error")); writeIt("" + t); writeIt(" "); }
      }
      pass = null; arr = null;
    }
    else{  writeIt(adminMess.get("not_found").toString()); }
    else
    {
      writeIt(adminMess.get("error").toString());
      writeIt("The object server could not be reached for lookup."); 
    } 
   }
   else writeIt(adminMess.get("unavailable").toString());
  }


  /**
   * Reads four server flags: 0 failed logins, 1 messaging deployment, 2 object server, 3 SSL. When
   * all four are false it prints one all-clear message.
   */
  protected void doAlerts() throws Throwable
  {
   writeIt(adminMess.get("ok").toString()); 
   if( cyJNDIServer.alerts[0]  == false && cyJNDIServer.alerts[1]  == false &&
       cyJNDIServer.alerts[2]  == false && cyJNDIServer.alerts[3]  == false) { writeIt(" "); writeIt("No major security problems or system errors to report."); writeIt(" "); }
   else
   {
    // Records that a section has been printed, so each later section first waits for the admin to
    // press Enter; e.g. with flags 1 and 3 set, the admin presses Enter once, before the SSL
    // section.
    boolean changedPrompt = false;
    // The login section also needs a non-empty blist; with alerts[0] set but blist empty, nothing
    // is shown for it and no pause follows.
    if( cyJNDIServer.alerts[0] && cyJNDIServer.blist.size() > 0)
    {
      writeIt(" ");
      writeIt("<?><?><?> SECURITY ALERT <?><?><?>");
      // Shows the server's failed-login count beside the number of distinct addresses in blist,
      // then one line per address with the value stored for it.
      writeIt(cyS.blogin[0] + " FAILED LOGINS from " + cyJNDIServer.blist.size() + " IP addresses");
      writeIt(" ");
      Enumeration eb = cyJNDIServer.blist.keys();
      while(eb.hasMoreElements())
      {
        String key = (String)eb.nextElement();
        writeIt(key + " :  " + cyJNDIServer.blist.get(key).toString());
      }
      eb = null;
      writeIt(" "); 
      writeIt("Please see the log files cyJNDI_LOG.html and cyJNDI_SECURITY.html");      
      writeIt("for more information. You may type 'SENDLOGS' to have these log files");
      writeIt("emailed to you and run cySetup to block these IP addresses.");
      changedPrompt = true;
    }
    if(cyJNDIServer.alerts[1])
    {
      // The line read here is discarded; it only holds back further output until the admin is
      // ready.
      if(changedPrompt){ writeIt(" "); writeIt("Press 'Enter', 'Return', or the 'Send' button to continue."); br.readLine(); writeIt(" "); }
      writeIt("<?><?><?> cyJMS ALERT <?><?><?>");
      writeIt("The cyJMS messaging service could not deploy one or more of your");
      writeIt("Topics and Queues. Make sure that the necessary Java Messaging ");
      writeIt("API classes are available in your cyJNDI server's classpath."); 
      writeIt("The Java Messaging API (javax.jms.*) classes");
      writeIt("are available for free at http://java.sun.com/products/");
      writeIt(" "); 
      writeIt("Type 'SENDLOGS' at the prompt to have your cyJNDI log files ");
      writeIt("emailed to and gain a better understanding of the problem.");
      changedPrompt = true;
     }
     if(cyJNDIServer.alerts[2])
     {
      if(changedPrompt){ writeIt(" "); writeIt("Press 'Enter', 'Return', or the 'Send' button to continue."); br.readLine(); writeIt(" ");  }
      writeIt("<?><?><?> OBJECT SERVER ALERT <?><?><?>");
      writeIt("The Object Server, a necessary part of the cyJNDI namespace, ");
      writeIt("could not be deployed.  This means no objects can be bound to ");
      writeIt("your namespace and that no client Contexts and InitialContexts");
      writeIt("can access the namespace. The most likely cause of this problem");
      writeIt("is the inability to find a vacant port. To correct this problem,");
      writeIt("please ensure that you have at least one vacant port between ");
      writeIt("the number range of 1300-61000 and that cyJNDI has the necessary");
      writeIt("permissions needed to make use of the port. This may require");
      writeIt("adjusting any java policy files used by the cyJNDI server and/or");
      writeIt("making corrections to your java virtual machine or operating system");
      writeIt("to ensure that the Object Server can use a port between 1300 and");
      writeIt("61000.  If you are using cyJNDI with secure sockets, this problem");
      writeIt("could be related to a problem initializing SSL services. Type");
      writeIt("'SENDLOGS' at the prompt to have your cyJNDI log files emailed to");
      writeIt("and gain a better understanding of the problem."); 
      changedPrompt = true;
     }
     if(cyJNDIServer.alerts[3])
     {
      if(changedPrompt){ writeIt(" "); writeIt("Press 'Enter', 'Return', or the 'Send' button to continue."); br.readLine(); writeIt(" "); }
      writeIt("<?><?><?> SSL Secure Sockets ALERT <?><?><?>");
      writeIt("The cyJNDI server was unable to initialize and use your SSL secure ");
      writeIt("sockets service. This problem will generally be accompanied by an");
      writeIt("error message regarding the namespace Object Server.");
      writeIt("Please ensure that your JSSE 1.0.1 or better classes and your SSL");
      writeIt("provider's classes are available in your cyJNDI server's classpath."); 
      writeIt(" "); 
      writeIt("Type 'SENDLOGS' at the prompt to have your cyJNDI log files ");
      writeIt("emailed to and gain a better understanding of the problem.");
     }
     writeIt(" ");
     writeIt("End of system alerts.");
     writeIt(" ");
   } 
  }

  /**
   * Handles the CLIENT and ADMIN branches. The old value must match exactly, the new value must be
   * at least 5 characters, differ from the other role's username ignoring case, and be typed twice
   * identically. Any failed step prints an error and returns to the prompt without saving.
   */
  protected void changeUsername(String request) throws Throwable
  {
    if( request.indexOf("]") == -1 )
    {
      writeIt("  ");
      writeIt(adminMess.get("bad_command").toString());
      writeIt("Username type must be enclosed in brackets. Example: USERNAME [CLIENT]");
      writeIt("  ");
    }
    else
    {
    // Only the exact words CLIENT and ADMIN are accepted between the brackets; anything else,
    // including lower case, reaches the final else.
    String request_type = request.substring(request.indexOf("[") + 1, request.indexOf("]"));  
    if(request_type.equals("CLIENT"))
    {
      String a1 = "", a2 = "", a3 = "";
      writeIt(" ");
      writeIt(adminMess.get("ok").toString());
      writeIt("Enter OLD username: ");
      a1 = br.readLine();
      // The CLIENT check compares against the in-memory cyJNDIServer.u; this method never changes
      // u, so a second change before a restart still asks for the original username.
      if(a1.equals(cyJNDIServer.u))
      {
        writeIt("Enter NEW username: ");
        a2 = br.readLine();
        if(a2.length() < 5)
        {
          writeIt("ERROR: Usernames and passwords must be at least 5 characters.");
          writeIt(" ");
        } 
        else
        {     
         // The comparison ignores case, e.g. a new 'Admin1' is refused when the admin username is
         // 'admin1'.
         if(a2.toLowerCase().equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.admin.username").toLowerCase()))
         {
          writeIt("ERROR: The CLIENT and ADMIN usernames must be different."); writeIt(" ");
	 }
         else
         {
          writeIt("Re-type NEW username: ");
          a3 = br.readLine();
          if(!a2.equals(a3))
          {
            writeIt("ERROR: The two usernames did not match.");
            writeIt(" ");
          }
         else
         {
            // Only the property table is changed and then persisted through saveProps;
            // cyJNDIServer.u keeps its old value.
            cyJNDIServer.sysprops[0].put("cyjndi.client.username", a2);
            cyS.saveProps();
            writeIt("The CLIENT username has been successfully changed to '" + a2 + "'.");
            writeIt("To avoid conflicts with currently running cyJNDI clients, the");
            writeIt("new settings will take effect AFTER the cyJNDI server has been restarted.");
            writeIt("");
          }
        }
      }
      a1 = null; a2 = null; a3 = null;
     }
     else
     {
       writeIt("ERROR: The old username supplied does not match the old username on record.");
       writeIt(" ");
     } 
  
    }
   else if(request_type.equals("ADMIN"))
   {
     String a1 = "", a2 = "", a3 = "";
     writeIt(" ");
     writeIt(adminMess.get("ok").toString());
     writeIt("Enter OLD username: ");
     a1 = br.readLine();
     // The ADMIN check reads the stored property, so after a change it expects the new username.
     if(a1.equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.admin.username")))
     {
        writeIt("Enter NEW username: ");
        a2 = br.readLine();
        if(a2.length() < 5)
        {
          writeIt("ERROR: Usernames and passwords must be at least 5 characters.");
          writeIt(" ");
        } 
        else
        {     
         // The clash check reads the stored client username, which may already hold a new value
         // waiting for a restart.
         if(a2.toLowerCase().equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.client.username").toLowerCase()))
         {
          writeIt("ERROR: The CLIENT and ADMIN usernames must be different."); writeIt(" ");
	 }
         else
         {
          writeIt("Re-type NEW username: ");
          a3 = br.readLine();
          if(!a2.equals(a3))
          {
            writeIt("ERROR: The two usernames did not match.");
            writeIt(" ");
          }
         else
         {
            cyJNDIServer.sysprops[0].put("cyjndi.admin.username", a2); 
            cyS.saveProps();
            writeIt("The ADMIN username has been successfully changed to '" + a2 + "'.");
            writeIt("The new settings will take effect the next time you connect to");
            writeIt("the cyJNDI terminal.");
            writeIt("");
          }
         }
       }
       a1 = null; a2 = null; a3 = null;
     }
     else
      {
       writeIt("ERROR: The old username supplied does not match the old username on record.");
       writeIt(" ");
      } 
    }
  else{
        writeIt("  ");
	writeIt(adminMess.get("bad_command").toString());
        writeIt("Unrecognized Username type.  Type 'HELP [USERNAME]' for assistance. ");
        writeIt("  ");
      }
    }
  }

  
  /**
   * Same dialogue as changeUsername, applied to passwords. The CLIENT branch checks the old value
   * against cyJNDIServer.p; the ADMIN branch checks it against the stored admin password property.
   */
  protected void changePassword(String request) throws Throwable
  {
    if( request.indexOf("]") == -1 )
    {
      writeIt("  ");
      writeIt(adminMess.get("bad_command").toString());
      writeIt("Password type must be enclosed in brackets. Example: PASSWORD [CLIENT]");
      writeIt("  ");
    }
    else
    {
    String request_type = request.substring(request.indexOf("[") + 1, request.indexOf("]"));  
    if(request_type.equals("CLIENT"))
    {
      String a1 = "", a2 = "", a3 = "";
      writeIt(" ");
      writeIt(adminMess.get("ok").toString());
      writeIt("Enter OLD password: ");
      a1 = br.readLine();
      if(a1.equals(cyJNDIServer.p))
      {
        writeIt("Enter NEW password: ");
        a2 = br.readLine();
        // Length is counted in characters, so 'abcd' (4) is refused and 'abcde' (5) passes.
        if(a2.length() < 5)
        {
          writeIt("ERROR: Usernames and passwords must be at least 5 characters.");
          writeIt(" ");
        } 
        else
        {     
         // The two roles' passwords must differ even ignoring case, so 'Secret1' is refused when
         // the admin password is 'secret1'.
         if(a2.toLowerCase().equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.admin.password").toLowerCase()))
         {
          writeIt("ERROR: The CLIENT and ADMIN passwords must be different."); writeIt(" ");
	 }
         else
         {
          writeIt("Re-type NEW password: ");
          a3 = br.readLine();
          if(!a2.equals(a3))
          {
            writeIt("ERROR: The two passwords did not match."); writeIt(" ");
          }
         else
         {
          // The new password is stored as typed and persisted; cyJNDIServer.p, which the object
          // commands send, is not updated here.
          cyJNDIServer.sysprops[0].put("cyjndi.client.password", a2); cyS.saveProps();
          writeIt("The CLIENT password has been successfully changed. To avoid ");
          writeIt("conflicts with currently running cyJNDI clients, the new settings");
          writeIt("will take effect AFTER the cyJNDI server has been restarted.");
          writeIt("");
         }
        }
       }
       a1 = null; a2 = null; a3 = null;
      }
     else
     {
       writeIt("ERROR: The old password supplied does not match the old password on record.");
       writeIt(" ");
     } 
  
    }
   else if(request_type.equals("ADMIN"))
   {
     String a1 = "", a2 = "", a3 = "";
     writeIt(" ");
     writeIt(adminMess.get("ok").toString());
     writeIt("Enter OLD password: ");
     a1 = br.readLine();
     if(a1.equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.admin.password")))
     {
        writeIt("Enter NEW password: ");
        a2 = br.readLine();
        if(a2.length() < 5)
        {
          writeIt("ERROR: Usernames and passwords must be at least 5 characters.");
          writeIt(" ");
        } 
        else
        {     
         if(a2.toLowerCase().equals(cyJNDIServer.sysprops[0].getProperty("cyjndi.client.password").toLowerCase()))
         {
          writeIt("ERROR: The CLIENT and ADMIN passwords must be different."); writeIt(" ");
	 }
         else
         {
          writeIt("Re-type NEW password: ");
          a3 = br.readLine();
          if(!a2.equals(a3))
          {
            writeIt("ERROR: The two passwords did not match."); writeIt(" ");
          }
         else
         {
          // The admin password is read from this same property at the next check, as the ADMIN
          // branch above shows.
          cyJNDIServer.sysprops[0].put("cyjndi.admin.password", a2); cyS.saveProps();
          writeIt("The ADMIN password has been successfully changed. The new ");
          writeIt("settings will take effect the next time you connect to");
          writeIt("the cyJNDI terminal.");
          writeIt("");
         }
        }
       }
       a1 = null; a2 = null; a3 = null;
     }
     else
     {
       writeIt("ERROR: The old password supplied does not match the old password on record.");
       writeIt(" ");
     } 
    }
  else{
       writeIt("  ");
	writeIt(adminMess.get("bad_command").toString());
        writeIt("Unrecognized Password type.  Type 'HELP [PASSWD]' for assistance. ");
        writeIt("  ");
      }
    }
  }

  /**
   * Prints configuration values straight from sysprops[0]; a property missing there prints as
   * 'null'.
   */
  protected void doInfo() throws Throwable
  {
    writeIt(" ");
    writeIt(adminMess.get("ok").toString());
    writeIt(" ");
    writeIt("cyJNDI Server Port: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.server.port"));
    writeIt("Max Simultaneous Connections: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.max.connections"));
    writeIt("Using SSL Secure Sockets: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.use.secure.sockets"));
    writeIt("Monitoring Client Activity: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.use.client.monitor"));
    writeIt("Monitoring Security Incidents: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.use.security.monitor"));
    writeIt("LOG Files Directory: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.log.directory"));
    writeIt("Bound Objects Are Persistent: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.use.objects.persistent"));
    writeIt("Mail Server Host: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.mail.server"));
    writeIt("Mail Server Port: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.mail.server.port"));
    writeIt("Allow Only Selected Clients: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.allow.selected.clients"));    
    writeIt(" ");
    // Pauses after the first ten settings; whatever line the admin sends is discarded.
    writeIt("Press 'Enter', 'Return', or the 'Send' button to continue.");
    br.readLine();
    writeIt(" ");
    writeIt("Block Only Selected Clients: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.block.selected.clients"));
    writeIt("List Of Selected Clients: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.selected.clients"));
    writeIt("Using Scheduled Garbage Collection: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.timed.garbage.collector"));
    writeIt("Garbage Collection Frequency: " + cyJNDIServer.sysprops[0].getProperty("cyjndi.garbage.collector.interval") + " milliseconds");
    writeIt("  ");
    writeIt("<?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?><?>");
    writeIt("Run cySetup to adjust your general cyJNDI server's configuration."); 
    writeIt("Type 'HELP [USERNAME]' or 'HELP [PASSWD]' for help on changing");
    writeIt("usernames and passwords.");
    writeIt("  ");     
  }

  /**
   * Reads a recipient address, configures a Mailer from the mail properties in sysprops, attaches
   * whichever of the three HTML logs exist, sends, and prints the Mailer's result. A failure
   * inside the try is reported to the admin instead of ending the session.
   */
  protected void sendLogs() throws Throwable
  {
    writeIt(adminMess.get("ok").toString());
    writeIt(" ");
    writeIt("Note: Use of this feature requires that you have a mail server");
    writeIt("available for use with cyJNDI and that the mail server and mail");
    writeIt("port were properly configured using cySetup.  If you have not");
    writeIt("done so already, run cySetup to configure a mail server and port.");
    writeIt("IN ADDITION, this feature requires the JavaMail API classes, ");
    writeIt("version 1.1.3 or better (javax.mail)");
    writeIt(" ");
    writeIt("Enter the e-mail where you want your cyJNDI logs sent: ");
    // Read before the try, so an I/O error on this read propagates out of handleAdmin instead of
    // being reported here.
    String email = br.readLine();
    try
    { 
      Mailer mailer = new Mailer();
      mailer.addTO(email);
      // The sender is 'cyJNDI-cyJMS@' followed by the server's host IP property.
      mailer.setFrom("cyJNDI-cyJMS@" + cyJNDIServer.sysprops[0].getProperty("cyjndi.server.host.ip"));
      mailer.setSMTP_Host(new StringBuffer("").append(cyJNDIServer.sysprops[0].getProperty("cyjndi.mail.server")).toString());
      // Appending to an empty StringBuffer turns a missing property into the text 'null', and
      // Integer.valueOf then throws NumberFormatException, which the catch reports.
      mailer.setSMTP_Port(Integer.valueOf(new StringBuffer("").append(cyJNDIServer.sysprops[0].getProperty("cyjndi.mail.server.port")).toString()));
      mailer.setSubject("cyJNDI-cyJMS Log Files: " + new java.util.Date().toString());
      mailer.setMessage("cyJNDI-cyJMS Log Files For: " + new java.util.Date().toString() + "\n" +
                        "Any available log files will appear as HTML attachments.\n" + 
			"Please download the attachments to view your log files.\n" + 
			"The cyJNDI_LOG file contains general information about all important events on your server.\n" +
                        "The cyJNDI_ERROR log holds information about any major errors that could effect\n" +
			"your server's ability to run property.\n" +
			"The cyJNDI_SECURITY log describes any possible security problems or concerns.\n\n" +
                        "cyJNDI-cyJMS Copyright 2000 by Alex Example a.k.a. Demo Dev\n" +
			"All rights reserved.\n" +
			"This message sent using the JavaMail API and Demo Dev's MailerBean.\n" +
			"MailerBean Copyright 2000 by Alex Example.\n" +
			"All rights reserved.");
      // The log path is the directory property plus the platform file separator, e.g. directory
      // 'logs' gives 'logs/cyJNDI_LOG.html' where the separator is '/'.
      String prefix = new StringBuffer("").append(cyJNDIServer.sysprops[0].getProperty("cyjndi.log.directory")).
                                          append(System.getProperty("file.separator")).toString();    
      // Each log is attached only if its file exists, so a message can go out with anywhere from
      // zero to three attachments.
      File file = new File(prefix + "cyJNDI_LOG.html");
      if(file.exists()) mailer.addAttachment(file, "text/html", "cyJNDI_LOG.html", "cyJNDI General Log File");
      file = new File(prefix + "cyJNDI_ERROR.html");
      if(file.exists()) mailer.addAttachment(file, "text/html", "cyJNDI_ERROR.html", "cyJNDI Error Log File");
      file = new File(prefix + "cyJNDI_SECURITY.html");
      if(file.exists()) mailer.addAttachment(file, "text/html", "cyJNDI_SECURITY.html", "cyJNDI Security Log File");
      writeIt(" ");
      // The value returned by ConstructAndSend is shown to the admin as text.
      writeIt(new StringBuffer("").append(mailer.ConstructAndSend(false)).toString());
      writeIt(" ");
      // Runs only after a send that did not throw; if sending throws, control jumps to the catch
      // and this line is skipped.
      mailer.ClearOldMessage();
      file = null; mailer = null; prefix = null;
    }
    catch(Throwable t)
    {
     writeIt(" ");
     writeIt("ERROR: Your log files could not be mailed due to the following error:");
     // The Throwable's string form, usually its class name and message, is what the admin sees.
     writeIt(new StringBuffer("").append(t).toString());
     writeIt(" ");
    }
  }
}
