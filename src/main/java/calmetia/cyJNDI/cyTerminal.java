/*
 * Runs a Swing terminal window that opens a plain or SSL socket to a chosen host and port, sends
 * typed lines to it and shows what the server sends back. Connect calls doTerm, which builds the
 * socket and its buffered writer and reader, stores them in io and starts a thread running doRead.
 * doWrite and doRead then reach the writer and reader by their positions in io. The one-element
 * connected array is the state the three share: doTerm sets it, doWrite checks it, and doRead
 * loops while it holds and clears it when the stream ends or fails. Setup shows hf, and closing hf
 * runs swapHost, which must succeed before hf hides and before a later Connect uses the new host
 * and port.
 */
package calmetia.cyJNDI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.Socket;
import java.util.Vector;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * The text area, its scroll pane and the panel are static, so every instance of this frame shares
 * and draws into the same components.
 */
public final class cyTerminal extends JFrame implements Serializable{
	
   //Terminal
  Border tabBorder0= new EtchedBorder();
  Border titleBorder0 = new BevelBorder(BevelBorder.LOWERED);
  /**
   * Output area that term appends to and clearTerm empties; it is read-only, so all text reaches
   * it through code.
   */
  public final static JTextArea telnet = new JTextArea();
  public final static JScrollPane telnetsp = new JScrollPane(telnet);
  public static JPanel terminal = new JPanel();
  public boolean secure = true;
  public JButton connect;
  public JButton ConnSetup;
  public JButton ConnHelp;
  public JCheckBox secureCheck;
  public JTextField commands;
  public JButton sendb;
  public String host = "127.0.0.1"; //Default Host
  public int port = 21472; //Default Port
  /**
   * A one-element array so the event thread and the reader thread work on the same flag; true
   * means io holds a live socket, writer and reader.
   */
  public final boolean[] connected = {false};
  // text length when the terminal was last scrolled to the bottom
  public final int[] shown = {0};
  /**
   * Holds the thread running doRead for the current connection; doTerm replaces it on each
   * successful connect.
   */
  Thread thread = null;
  /**
   * Separate help window; it is filled once in the constructor and only shown or hidden
   * afterwards.
   */
  public final JFrame termhelp = new JFrame("cJNDI Terminal Help");
  public TextArea termtext = new TextArea();
  // holds the socket, its writer and its reader, in that order
  public Vector io = new Vector();
   
  public cyTerminal() {
    terminal.setSize(new Dimension(681, 332));
    terminal.setLocation(new Point(9, 2));
    terminal.setBackground(new Color(219, 186, 182));
    terminal.setLayout(null);
    telnetsp.setBounds(new Rectangle(7, 5, 559, 298));
    telnetsp.setSize(new Dimension(559, 298));
    telnetsp.setBackground(new Color(219, 186, 182));
    telnetsp.getVerticalScrollBar().setBackground(new Color(144, 148, 160));    
    telnetsp.getHorizontalScrollBar().setBackground(new Color(144, 148, 160));
    try {       
       // Scroll bars may have fewer child components under some look and feels, so indexing them
       // can throw; the catch below swallows that so the frame is still built with default
       // colours.
       telnetsp.getHorizontalScrollBar().getComponents()[0].setBackground(new Color(144, 148, 160));
       telnetsp.getHorizontalScrollBar().getComponents()[1].setBackground(new Color(144, 148, 160));
       telnetsp.getVerticalScrollBar().getComponents()[0].setBackground(new Color(144, 148, 160));
       telnetsp.getVerticalScrollBar().getComponents()[1].setBackground(new Color(144, 148, 160));
    }
    catch (Throwable t) {;}
    // Keeps the newest output visible by scrolling to the bottom whenever the scroll bar settles
    // after the text length has changed.
    telnetsp.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        // Skipping while the user drags the bar stops the view jumping mid-drag; comparing with
        // shown[0] means each new length triggers only one scroll, since the scroll itself fires
        // another adjustment with an unchanged length.
        if (!telnetsp.getVerticalScrollBar().getValueIsAdjusting() && telnet.getDocument().getLength() != shown[0]) {
          shown[0] = telnet.getDocument().getLength();
          try {
          // For bounds of (0, 0, 540, 1200), scrollTo gives a rectangle starting at y 1199, so the
          // viewport moves to the last line.
          telnet.scrollRectToVisible(scrollTo(telnet.getBounds()));
          }
          catch (Throwable t) {;}
          }
        }
      }
    );
    telnet.setBackground(new Color(219, 186, 182));
    telnet.setEditable(false);
    // This warning is only a start-up message; a successful connect calls clearTerm and replaces
    // it with server output.
    telnet.setText("\n"+
                   "WARNING - CONNECTIONS CAN FREEZE IF...\n"+
                   "1. You attempt to connect to a server using TLS\\SSL\n"+
                   "    secure sockets without first checking \"Use SSL\n"+
                   "    sockets\"\n"+
                   "2. You attempt to connect to a server NOT using\n     TLS\\SSL secure sockets and check \"Use SSL\n"+
                   "    sockets\"\n"+
                   "3. You attempt to connect to a server using some\n"+
                   "    other form of secure sockets besides the\n"+
                   "    supported TLS\\SSL security.");                  
                  
                   
    terminal.add(telnetsp);
    connect = new JButton();
    connect.setBorder(tabBorder0);
    connect.setSize(new Dimension(105, 80));
    connect.setFont(new Font("dialog", Font.PLAIN, 18));
    connect.setText("Connect");
    connect.setBackground(new Color(219, 186, 182));
    connect.setToolTipText("Connect to the specified host");
    connect.setForeground(new Color(0, 0, 0));
    connect.setLocation(new Point(571, 6));
    terminal.add(connect);
    // Connecting runs doTerm directly on the event thread, so the window stays blocked until the
    // socket and any SSL handshake finish or fail.
    connect.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        doTerm();
        }
      }
    );
    ConnSetup = new JButton();
    ConnSetup.setBorder(tabBorder0);
    ConnSetup.setSize(new Dimension(105, 80));
    ConnSetup.setFont(new Font("dialog", Font.PLAIN, 18));
    ConnSetup.setText("Setup");
    ConnSetup.setToolTipText("Select a host and port to connect to");
    ConnSetup.setBackground(new Color(219, 186, 182));
    ConnSetup.setForeground(new Color(0, 0, 0));
    ConnSetup.setLocation(new Point(571, 100));
    ConnSetup.setLayout(null);
    terminal.add(ConnSetup);
    // Only shows hf; the new host and port take effect later, when hf is closed and swapHost
    // accepts them.
    ConnSetup.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        hf.show();
        }
      }
    );
    ConnHelp = new JButton();
    ConnHelp.setBorder(tabBorder0);
    ConnHelp.setSize(new Dimension(105, 80));
    ConnHelp.setFont(new Font("dialog", Font.PLAIN, 18));
    ConnHelp.setText("Help");
    ConnHelp.setToolTipText("Display help on using the cyJNDI terminal");
    ConnHelp.setBackground(new Color(219, 186, 182));
    ConnHelp.setForeground(new Color(0, 0, 0));
    ConnHelp.setLocation(new Point(571, 223));
    ConnHelp.setLayout(null);
    terminal.add(ConnHelp);
    ConnHelp.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        termhelp.show();
        }
      }
    );
    secureCheck = new JCheckBox();
    secureCheck.setSize(new Dimension(110, 25));
    secureCheck.setSelected(true);
    secureCheck.setFont(new Font("serif", Font.PLAIN, 12));
    secureCheck.setText("Use SSL Sockets");
    secureCheck.setToolTipText("Turn secure socket use on/off");
    secureCheck.setBackground(new Color(219, 186, 182));
    secureCheck.setForeground(new Color(0, 0, 0));
    secureCheck.setLocation(new Point(571, 185));
    terminal.add(secureCheck);
    // Copies the checkbox state into secure after each click; doTerm reads the checkbox itself
    // when it opens a socket.
    secureCheck.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        setSecure();
        }
      }
    );
    commands = new JTextField();
    commands.setSize(new Dimension(471, 23));
    commands.setForeground(new Color(0, 0, 0));
    // This hint is ordinary field text, so pressing Enter or SEND before editing transmits it as a
    // command.
    commands.setText("Type 'ADMIN' when asked for your \"ROLE:\".");
    commands.setLocation(new Point(7, 306));
    terminal.add(commands);
    // Enter in the field and the SEND button both go through doWrite, so both paths behave the
    // same.
    commands.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          doWrite();
          }
        }
      }
    );
    sendb = new JButton();
    sendb.setBorder(tabBorder0);
    sendb.setSize(new Dimension(80, 23));
    sendb.setFont(new Font("dialog", Font.PLAIN, 14));
    sendb.setText("SEND");
    sendb.setBackground(new Color(219, 186, 182));
    sendb.setForeground(new Color(0, 0, 0));
    sendb.setToolTipText("Send the typed command to the terminal");
    sendb.setLocation(new Point(484, 306));
    sendb.setLayout(null);
    terminal.add(sendb);
    sendb.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        doWrite();
        }
      }
    );
    // Both the close control and the window close button apply the typed host and port. hf stays
    // open when the port text does not parse, so the user can correct it.
    hf.close.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (swapHost()) {
          hf.hide();
          }
        }
      }
    );
    hf.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (swapHost()) {
          hf.hide();
          }
        }
      }
    );
    // The help text goes into an AWT TextArea, which brings its own scroll bars, so the long text
    // needs no scroll pane.
    termhelp.getContentPane().add(termtext);
    termhelp.setSize(new Dimension(400, 500));
    termhelp.setLocation(new Point(150, 40));
    termtext.setEditable(false);
    termtext.setText("<?><?><?><?> cyJNDI Terminal Help <?><?<?><?>\n\n"+
                     "ESTABLISHING A CONNECTION:\n"+
                     "Simply click the \"Setup\" button and enter the\n"+
                     "host address (or host name) and port you wish to\n"+
                     "connect too. If the host you are connecting to\n"+
                     "requires secure socket connections, make sure that\n"+
                     "\"Use SSL Sockets\" is checked. Otherwise, make\n"+
                     "sure that it is un-checked. Now, simply click\n"+
                     "\"connect\" and your connection will be established.\n\n\n"+
                     "WARNING - CONNECTIONS CAN FREEZE IF...\n"+
                     "1. You attempt to connect to a server using TLS\\SSL\n"+
                     "    secure sockets without first checking \"Use SSL\n"+
                     "    sockets\"\n"+
                     "2. You attempt to connect to a server NOT using\n     TLS\\SSL secure sockets and check \"Use SSL\n"+
                     "    sockets\"\n"+
                     "3. You attempt to connect to a server using some\n"+
                     "    other form of secure sockets besides the\n"+
                     "    supported TLS\\SSL security.\n\n"+
                     "Bottom line: KNOW what kind of security, or lack\n"+
                     "thereof, the server you are connecting to uses.\n\n\n"+
                     "DISCONNECTING FROM THE cyJNDI TERMINAL:\n"+
                     "Simply type 'EXIT', 'LOGOUT', or 'QUIT' at\n"+
                     "anytime to logout.  If you are using this application\n"+
                     "to connect to non-cyJNDI servers, knowing how\n"+
                     "to disconnect from those servers will be your own\n"+
                     "responsiblity.\n\n\n"+     
                     "cyJNDI TERMINAL COMMANDS:\n\n"+            
                 
                    "EXIT  Logout from this terminal.  Same as 'QUIT' and 'LOGOUT'\n"+
                    "Simply type 'EXIT' at the prompt to disconnect from the cyJNDI\n"+
                    "terminal.\n\n"+
                  
                    "ABOUT  Information about cyJNDI. Shows information about cyJNDI.\n"+
                    "Type 'ABOUT' at the prompt for info about this cyJNDI distribution,\n"+
                    "possible updates, and other free Java software.\n\n"+
                    
                    "PASSWD  Change a password. Usage: 'PASSWD [CLIENT]' or 'PASSWD [ADMIN]'\n"+
                    "Use this command to change an ADMIN or CLIENT password.\n"+
                    "You will be asked to confirm your old password, then enter a new password.\n\n"+
                                           
                    "Usage: PASSWD [ADMIN] - will guide you through changing your\n"+
                    "ADMINISTRATOR password. The changes will take effect the next\n"+
                    "time you login under the ADMIN account.\n\n"+
           
                    "Usage: PASSWD [CLIENT] - will guide you through changing the\n"+ 
                    "password for ALL cyJNDI CLIENTS. To prevent problems with currently\n"+
                    "running cyJNDI clients, changes to CLIENT passwords will\n"+
                    "take effect the next time the cyJNDI server is restarted.\n\n\n"+
                        
                    "INFO  Shows information about your cyJNDI settings.\n"+
                    "Shows information about your cyJNDI settings.\n"+
                    "Type 'INFO' at the prompt for useful information\n"+
                    "about your cyJNDI server's current configuration.\n\n"+
                    
                    "LOOKUP  Check the availability of a bound object.  Usage: 'LOOKUP [object name]'\n"+
                    "Checks the availability of a bound object.\n"+
                    "Usage: 'LOOKUP [object name]'\n"+
                    "Example:  LOOKUP [myJNDIMailServer]\n"+ 
                    "The LOOKUP command will either return a\n"+
                    "'404 Object not bound' message, indicating that no object\n"+
                    "by the specified name is currently bound to the\n"+
                    "JNDI namespace or will indicate that the object is bound and\n"+
                    "return the name of the Java class object\n"+
                    "currently associated with the specified name.\n"+
                    "Example: LOOKUP [/myObj/Vector]\n"+
                    "to lookup an object named 'Vector' under the context '/myObj/'\n\n"+
                                           
                    "ALERTS  Shows info about any major errors or security-issues since uptime.\n"+
                    "Shows info about any major errors or security-issues since uptime.\n"+
                    "Type 'ALERTS' at the prompt for any urgent messages you need to read.\n\n"+                                         
                                    
                    "QUIT  Logout from this terminal.  Same as 'EXIT' and 'LOGOUT'\n"+
                    "Logout from this terminal.  Same as 'EXIT' and 'LOGOUT'\n"+
                    "Simply type 'QUIT' at the prompt to disconnect\n"+
                    "from the cyJNDI terminal.\n\n"+
                                           
                    "HELP  Provide help with available commands.  Usage: 'HELP [command]'\n"+
                    "Provides help with available commands.\n"+
                    "Usage: 'HELP' - shows quick explanations of all available commands\n"+
                    "Simply type 'HELP' at the prompt to view all commands.\n"+
                    "Usage: 'HELP [command]' - provides detailed information on the specified command\n"+
                    "Example:  HELP [LOOKUP]\n\n"+         
                                           
                    "WHO  Show a list of currently logged on IP addresses.\n"+
                    "Shows a list of currently logged on IP addresses.\n"+
                    "Also indicates whether each user is an ADMIN or CLIENT\n"+
                    "Simply type 'WHO' at the prompt for a list of currenly logged on users.\n"+
                    "A user is one of two types: a 'CLIENT', indicating a\n"+
                    "person using cyJNDI from a Context or InitialContext,\n"+
                    "or an 'ADMIN', indicating an administrator using cyJNDI\n"+
                    "from the cyJNDI terminal.\n\n"+
                        
                    "SYSSTAT  Show cyJNDI system stats.\n"+
                    "Shows cyJNDI system stats.\n"+
                    "Shows useful information such as the\n"+
                    "current load, uptime, total users\n"+
                    "since uptime, etc.\n"+
                    "Simply type 'SYSSTAT' at the prompt\n\n"+
         
                    "LIST  Lists objects under the specified context.  Usage: 'LIST [context]'\n"+
                    "Returns a name-class pair listing for objects\n"+
                    "under the specified context.  Usage: 'LIST [context]'\n"+
                    "Example: LIST [/] to list objects under the uppermost context\n"+
                    "Example: LIST [/hello/] to list objects under a context named 'hello'\n\n"+
         
                    "SHUTDOWN  Shutdown the cyJNDI service.\n"+
                    "Shutdown the cyJNDI service.\n"+
                    "This command will shutdown the cyJNDI service,\n"+
                    "including all current connections.\n\n"+
                        
                    "USERNAME  Change a username.  Usage: 'USERNAME [CLIENT]' or 'USERNAME [ADMIN]'\n"+
                    "Use this command to change a ADMIN or CLIENT username.\n"+
                    "Usage: USERNAME [ADMIN] - will guide you through\n"+
                    "changing your ADMINISTRATOR username.\n"+
                    "The changes will take effect the next\n"+
                    "time you login under the ADMIN account.\n"+
                    "Usage: USERNAME [CLIENT] - will guide you through changing\n"+
                    "the username for ALL cyJNDI CLIENTS.\n"+
                    "To prevent problems with currently\n"+
                    "running cyJNDI clients, changes to CLIENT usernames will\n"+
                    "take effect the next time the cyJNDI server is restarted.\n\n"+
         
                    "UNBIND  Remove an object from the JNDI namespace.  Usage: 'UNBIND [object name]'\n"+
                    "Removes an object from the JNDI namespace.\n"+
                    "UNBIND destroys the association between\n"+
                    "the specified name and its bound object.\n"+
                    "The resources once held by the object\n" +
                    "bound to this name are freed.  To make the object\n"+
                    "available to the JNDI namespace again, 'bind' or 'rebind'\n"+
                    "would have to be called from within a client's Context or\n"+
                    "InitialContext session (see the javax.naming API for more info)\n"+
                    "Usage: 'UNBIND [object name]'\n"+
                    "Example: UNBIND [myJNDIMailServer]\n"+
                    "Example:  UNBIND [/myObj/Vector] to unbind an object from the\n"+
                    "hypothetical context /myObj/\n\n"+
         
                    "SENDLOGS  Have your cyJNDI logs sent to you via e-mail.\n"+
                    "This feature requires the JavaMail API classes version 1.1.3 or better\n"+
                    "and a mail server and mail port properly configured using\n"+
                    "cySetup. This feature will send any available logs, including error and security logs,\n"+
                    "to the email address you specify.\n"+
                    "Simply type 'SENDLOGS' at the prompt. \n\n"+
                    
                    "LOGOUT  Logout from this terminal.  Same as 'QUIT' and 'EXIT'\n"+
                    "Logout from this terminal.  Same as 'QUIT' and 'EXIT'\n"+
                    "Simply type 'LOGOUT' at the prompt to disconnect\n"+
                    "from the cyJNDI terminal.\n\n");
    // Closing the help window only hides it, so Help can show the same window again without
    // rebuilding it.
    termhelp.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        termhelp.hide();
        }
      }
    );
    setTitle("cyJNDI-cyJMS SSL-Enabled Terminal");
    getContentPane().add(terminal);
    setLocation(new Point(50, 20));
    setSize(new Dimension(695, 377));
    setBackground(new Color(144, 148, 160));
    setResizable(false);
    // Closing the main window ends the whole JVM, which also stops a reader thread that is blocked
    // on the socket.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        hide();
        dispose();
        System.exit(0);
        }
      }
    );
    // Called last, so the frame appears only after every component has been added and sized.
    show();
    }

  /**
   * Building the frame is all that is needed; the constructor wires the listeners and shows the
   * window.
   */
  public static void main(String[] args) {
    new cyTerminal();
    }

  /**
   * Field initializers run before the constructor body, so hf already exists when the constructor
   * adds listeners to it, even though it is declared further down.
   */
  public final hFrame hf = new hFrame();

  // area at the bottom of the given bounds, used to keep the last output visible
  public Rectangle scrollTo(Rectangle r) {
    // Starts the rectangle one pixel above the bottom edge of the given bounds, with the full
    // width and height, so scrolling it into view reveals the last line of text.
    return new Rectangle(r.getLocation().x, r.getSize().height-1, r.getSize().width, r.getSize().height);
    }

  public void term(String s) {
    // Concatenating with an empty string turns a null argument into the text "null" instead of
    // failing.
    telnet.append(""+s);
    }

  public void clearTerm() {
    telnet.setText("");
    }

  /**
   * Opens a connection only when none is active; any failure while building the socket or streams
   * is caught below and shown in the terminal.
   */
  public void doTerm() {
    try {
      Socket s = null;
      if (connected[0] == false) {
        if (secureCheck.isSelected()) {
          // The default factory builds the socket with the JVM's default SSL context, so trust
          // depends on that context's configuration.
          s = SSLSocketFactory.getDefault().createSocket(host, port);
          // the server's certificate must name the host connected to
          SSLParameters sp = ((SSLSocket) s).getSSLParameters();
          // Setting this before the handshake makes the handshake check the server certificate's
          // name against host.
          sp.setEndpointIdentificationAlgorithm("HTTPS");
          ((SSLSocket) s).setSSLParameters(sp);
          ((SSLSocket) s).startHandshake();
          }
        else {
          s = new Socket(host, port);
          }
	    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream()));
	    BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream()));
        // Emptying io first keeps the socket, writer and reader at indices 0, 1 and 2, which
        // doWrite and doRead rely on.
        io.removeAllElements(); 
        io.addElement(s);
        io.addElement(writer);
        io.addElement(reader);
        // The flag is set before the reader thread starts, because doRead's loop exits at once if
        // it is still false.
        connected[0] = true;
        clearTerm();
        // Reading happens on its own thread, so the blocking read in doRead does not freeze the
        // window.
        thread = new Thread() {
              public void run() {
                doRead();
              }
            };
        thread.start();
	    }
      else {
        // A second Connect while connected only shows this notice; the existing socket and reader
        // thread are left as they are.
        JOptionPane.showMessageDialog(this, "Error: A connection is already open. Please close the current connection first.", "Connection In Progress", JOptionPane.INFORMATION_MESSAGE);
        }
     }
     catch (Throwable t2) {
       // Resetting the flag lets the user try Connect again after a refused host, a bad port or a
       // failed handshake.
       connected[0] = false;
       clearTerm();
       term("Connection Failed: "+t2);
       
       }
    }
	  
  /**
   * Sends the field's text as one line and echoes it into the terminal; nothing happens when no
   * connection is open.
   */
  public void doWrite() {
	if (connected[0] == true) {
      // newLine writes the platform line separator, and flush pushes the buffered text to the
      // socket at once so the server sees the command straight away.
      try {
        ((BufferedWriter)io.elementAt(1)).write((""+commands.getText()).toCharArray());
        ((BufferedWriter)io.elementAt(1)).newLine();
        ((BufferedWriter)io.elementAt(1)).flush();
        // The field is cleared only after a successful write; if the write throws, the catch
        // ignores it and the typed text stays in the field.
        term(commands.getText()+""); 
        commands.setText("");
	    }
	  catch (Throwable t2) {
          }
        }
	    
    }
	    
  /**
   * Runs on the reader thread until the stream ends or a read fails, then marks the connection
   * closed and prints a final notice.
   */
  public void doRead() {
  while (connected[0]) {
    // Up to 1024 characters are taken per read, and each chunk is shown as soon as it arrives.
    char[] buffer = new char[1024];
    
    try {
      int read = ((BufferedReader)io.elementAt(2)).read(buffer);
     if (read !=-1) {
      String str = "";
      // CR and LF both end a line of output
      for (int i = 0; i < read; i++) {
        // Compares the first byte of each character's encoded form with 13 (CR) and 10 (LF). For
        // the chunk "ab\r\ncd" it appends "ab\n", then "\n" for the LF, then "cd" with no newline;
        // so CRLF shows as a blank line, and a line split across reads is joined on screen.
        Byte b = new Byte((""+buffer[i]).getBytes()[0]);
        if ((b.intValue() == 13) || (b.intValue() == 10)) {
          term(str+"\n");
          str = "";
          }
        else {
          str+=buffer[i];
          }
        }
       // Text after the last line break in the chunk is shown without a newline, so prompts such
       // as "ROLE:" appear before the user answers.
       term(str);
       }
     else {
       // A -1 from read means the server closed the stream, so the loop ends normally.
       connected[0] = false;
       break;
       }
      }
      
    catch (Throwable t2) {
          // Shows the exception together with its message, then leaves the loop; a closed or reset
          // socket ends here.
          term(""+t2+t2.getMessage());
          connected[0] = false;
          break;
          }
  }
	    // Reached on both exit paths, so the flag is always false afterwards and a new Connect is
	    // allowed.
	    connected[0] = false;
            term("\nDisconnected");
	  }
    
  public void setSecure() {
    // Mirrors the checkbox after each mouse release over it.
    secure = secureCheck.isSelected();
    }

  /**
   * Applies the host and port typed into hf; returns false only when the port text is not an
   * integer, and the host is already updated even then.
   */
  public boolean swapHost() {
    host = hf.hText.getText();
    try {
      // "abc" throws and shows the dialog below. A value such as "-5" or "70000" parses and
      // returns true, and fails only when doTerm tries to create the socket.
      port = Integer.valueOf(hf.pText.getText()).intValue();
      return true;
      }
    catch (Throwable t) {
      JOptionPane.showMessageDialog(hf, "The port number specified is invalid", "Invalid Port", JOptionPane.ERROR_MESSAGE);
      return false;
      }
    }

}
