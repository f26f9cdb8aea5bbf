/*
 * Builds a fixed-size Swing window whose tabs show server properties, a status log, a socket
 * terminal, a namespace panel, message trees and topic and queue controls. The constructor places
 * every component at absolute positions and wires mouse, key and window listeners to the instance
 * methods. setCyS is given a running server. It copies the credentials and the encryptor, hands
 * rtext to the server, waits for the object server and fills the topic and queue lists. Terminal
 * I/O is shared through the io vector (socket, writer, reader) and the connected flag, which
 * doTerm, doWrite, a reader thread running doRead, and shutdown all use. Most object-server calls
 * pass the four stored credentials through en ahead of their own arguments, which also go through
 * en.
 */
package calmetia.cyJNDI;

import calmetia.cyJMS.cyMessage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The cyJNDI-cyJMS Control Center Graphical Interface: 
 * <center>
 * The cyJNDI-cyJMS control center allows easy monitoring of all cyJNDI and cyJMS activities
 * and easy management of Topics, Queues, and their attached Subscribers. A secure cyJNDI Terminal
 * allows, local or remote administrative access via a TLS\SSL secure socket connection. The cyJNDI-cyJMS 
 * Control Center is also used when setting-up the cyJNDI and cyJMS server.
 * </p>
 * 
**/

public class Center extends JFrame{

	/** The Tabbed Pane that holds the tabs of the cyJNDI-cyJMS Control Center **/
	public static JTabbedPane tab = new JTabbedPane();
		
	/** The cyJNDI-cyJMS Title-Bar at the top of the Control Center **/
	public JLabel title = new JLabel(new ImageIcon(getClass().getResource("centhead.gif")));
	
	/** The readable text area that shows cyJNDI-cyJMS status messages **/
	public static final JTextArea rtext = new JTextArea();
	
	/** The scroll pane that holds the readable contents of the text area **/
	public final JScrollPane rtextsp = new JScrollPane(rtext);
	
	/** Primary border for the tab pane **/
	Border tabBorder0 = new EtchedBorder();
	
	/** Primary border for the title label **/
	Border titleBorder0 = new BevelBorder(BevelBorder.LOWERED);
		
	/** The readable text area that shows cyJNDI terminal status messages **/
	public static final JTextArea telnet = new JTextArea();
	
	/** The scroll pane that holds the readable contents of the text area **/
	public static final JScrollPane telnetsp = new JScrollPane(telnet);
	
	/** The pane that holds the cyJNDI terminal components **/
	public static JPanel terminal = new JPanel();
	
	/** The cyJNDI terminal connect button **/
	public JButton connect;
	
	/** The button that sets the terminal connection **/
	public JButton ConnSetup;
	
	/** The button that links to help on using the terminal **/
	public JButton ConnHelp;
	
	/** The checkbox that allows a choice between secure sockets and standard sockets **/
	public JCheckBox secureCheck;
	
	/** The input field where cyJNDI terminal commands are typed **/
	public JTextField commands;
	
	/** The send button that sends input to the cyJNDI terminal  **/
	public JButton sendb;
	
	/** Text area in the administration panel listing versions and server properties **/
	public static JTextArea properties;
	
	/** The Emergency Shutdown button that shutdowns cyJNDI-cyJMS and exits **/
	public JButton shutdown;
	
	/** A link to the cyJNDI-cyJMS setup **/
	public JButton setup;
	
	/** Label showing the copyright image **/
	public JLabel about;
	
	/** The pane that holds all the administrative panel components **/
	public static JPanel admin = new JPanel();
	
	/** Status message label in the administrative panel **/
	public JLabel watcher = new JLabel();
	
	/** Status message label in the terminal panel **/
	public JLabel watcher2 = new JLabel();
	
	/** Status message label in the topic\queues panel **/
	public JLabel watcher3 = new JLabel();
	
	/** Status message label in the messaging panel **/
	public JLabel watcher4 = new JLabel();
	
	/** The pane that holds the namespace components **/
	public static JPanel icepan = new JPanel();
	
	/** The JNDIce graphical interface **/
	public static JPanel ice = new JNDIce().pan;
	
	/** The pane where JMS Topic information and options appear **/
	public static JTree toptree;
	
	/** The scroll pane that contains all JMS Topics **/
	public static JScrollPane toppane;
	
	/** The pane where JMS Queue information and options appear **/
	public static JTree qtree;
	
	/** The scroll pane that contains all JMS Queues **/
	public static JScrollPane qpane;
	
	/** Temporary Queue information pane **/
	public static JTree temptree;
	
	/** The scroll pane that contains all temporary Topics and Queues **/
	public static JScrollPane temppane;
	
	/** Button that shows/refreshes all Topics, their Subscribers and waiting messages **/
	public JButton refreshtop;
	
	/** Button that shows/refreshes all Queues, their Receivers and waiting messages **/
	public JButton refreshq;
	
	/** Button that shows/refreshes all temporary Topics and\or Queues, their Subscribers/Receivers and waiting messages **/
	public JButton refreshtemp;
	
	/** Topic Label **/
	public JLabel toplabel;
	
	/** Queue Label **/
	public JLabel qlabel;
	
	/** Temporary Topic\Queue Label **/
	public JLabel templabel;
	
	/** The Messaging pane **/
	public static JPanel message = new JPanel();
	
	/** Main component container of the Control Center frame **/
	public JPanel pan = new JPanel();
	
	/** Root component container for all Topic panel functions and information **/
	public JPanel topicspan;
	
	/** Label that contains the current cyJMS Topic count **/
	public static JLabel topsLabel;
	
	/** Topic creation field **/
	public JTextField topText;
	
	/** The button that adds and deploys a new Topic **/
	public JButton addone;
	
	/** A list of all currently deployed cyJMS Topics **/
	public static JComboBox topsel;
	
	/** The button that destroys cyJMS Topics **/
	public JButton remTop;
	
	/** Root component container for all Queue panel functions and information **/
	public JPanel queuespan;
	
	/** Label that contains the current cyJMS Queue count **/
	public static JLabel queuesLabel;
	
	/** Queue creation field **/
	public JTextField Qtext;
	
	/** The button that adds and deploys a new Queue **/
	public JButton addtwo;
	
	/** A list of all currently deployed cyJMS Queues **/
	public static JComboBox qSel;
	
	/** The button that destroys cyJMS Queues **/
	public JButton remQ;
	
	/** The main deployment pane, containing the Topics and Queues panels **/
	public static JPanel deploy = new JPanel();
	
	/** The object server used for Topic and Queue management **/
	public static cyObjectServer cyO = null;
	
	/** The cyJNDI server object when working from local host **/
	public static cyJNDIServer cyS = null;
	
	/** The username for cyJNDI server access **/
	static String jndiUser = "";
	
	/** The password for cyJNDI server access **/
	static String jndiPass = "";
	
	/** The username for cyJMS server access **/
	static String jmsUser = "";
	
	/** The password for cyJMS server access **/
	static String jmsPass = "";
	
	/** The TRUE/FALSE value of the secure checkbox**/
	public boolean secure = true;
	
	/** Holds the socket, writer, and reader for the remote terminal connection **/
	public Vector io = new Vector();
	
	/** Reference to the server's encryption engine **/
	static Encryption en = null;
	
	/** The host to connect to via the Control Center **/
	public String host = "127.0.0.1";
	
	/** The port to connect to via the Control Center **/
    public int port = 21472;
	
	/** The terminal/cyJNDI connection status **/
	public final boolean[] connected = {false};
	// text lengths of the status area and the terminal when each was last scrolled to the bottom
	public final int[] shown = {0, 0};
	
	/** The thread used for all terminal I/O **/
	Thread thread = null;
	
	// Remote Topic & Queue Functionality **************************************************************************
	/** A vector that contains all currently deployed cyJMS Topics **/
	static Vector topicsv = new Vector();
	
	/**  A vector that contains all currently deployed cyJMS Queues **/
	static Vector queuesv = new Vector();
	
	/** DefaultMutableTreeNode for the TopicTree **/
	DefaultMutableTreeNode toptn = new DefaultMutableTreeNode("Topics:");
	
	/** Tree model for the TopicTree **/
	DefaultTreeModel toptm = new DefaultTreeModel(toptn);
	
	/** DefaultMutableTreeNode for the QueueTree **/
	DefaultMutableTreeNode qtn = new DefaultMutableTreeNode("Queues:");
	/** Tree model for the QueueTree **/
	DefaultTreeModel qtm = new DefaultTreeModel(qtn);
	
	/** DefaultMutableTreeNode for the Temporary Topics and Queues Tree **/
	DefaultMutableTreeNode temptn = new DefaultMutableTreeNode("Temporary Topics/Queues:");
	/** Tree model for the Temporary Topics and Queues Tree **/
	DefaultTreeModel temptm = new DefaultTreeModel(temptn);
	/** The Frame for terminal help **/
	public final JFrame termhelp = new JFrame("cJNDI Terminal Help");
	/** The text in the help frame **/
	public TextArea termtext = new TextArea();
    /** The frame that allows users to dial-up a host through the terminal **/
	public final hFrame hf = new hFrame();
	/**
	 * The cyJNDI-cyJMS Control Center Graphical Interface: 
	 * <center>
	 * The cyJNDI-cyJMS control center allows easy monitoring of all cyJNDI and cyJMS activities
	 * and easy management of Topics, Queues, and their attached Subscribers. A secure cyJNDI Terminal
	 * allows, local or remote administrative access via a TLS\SSL secure socket connection. The cyJNDI-cyJMS 
	 * Control Center is also used when setting-up the cyJNDI and cyJMS server.
	 * </p>
	 * 
	**/
	
	public Center(){
		
		
		// rtext is static and read-only, so the status log is shared by every Center and fills
		// only through code that appends to it, such as the server it is handed to in setCyS.
		rtext.setBackground(new Color(144,148,160));
		rtext.setForeground(new Color(0,0,0));
		rtext.setEditable(false);
		rtextsp.setBackground(new Color(144,148,160));
		rtextsp.setForeground(new Color(0,0,0));
		rtextsp.getVerticalScrollBar().setBackground(new Color(144,148,160));
		rtextsp.getHorizontalScrollBar().setBackground(new Color(144,148,160));
		// Children 0 and 1 of each scroll bar are recoloured by index. A look and feel with fewer
		// children throws ArrayIndexOutOfBoundsException, which the empty catch absorbs, and the
		// remaining buttons keep their default colour.
		try{
			rtextsp.getHorizontalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            rtextsp.getHorizontalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
            rtextsp.getVerticalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            rtextsp.getVerticalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
        }catch (Throwable t){};
		
		// A scroll change that comes with newly appended status text, outside a thumb drag, snaps
		// the view back to the bottom. This keeps the newest text visible. Scrolling by the user
		// leaves the view alone.
		rtextsp.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
		   public void adjustmentValueChanged(AdjustmentEvent eve){
		   		// shown[0] holds the document length at the last forced scroll, so each growth of
		   		// the text forces one jump. Later adjustments at the same length are left to the
		   		// user. Example: the text grows from 120 to 180 characters, so the next adjustment
		   		// stores 180 and scrolls down. Scrolling up with the arrows while the length stays
		   		// 180 does not snap again.
		   		if(!rtextsp.getVerticalScrollBar().getValueIsAdjusting() && rtext.getDocument().getLength() != shown[0]){
		   			shown[0] = rtext.getDocument().getLength();
		   			try{
		   				// scrollTo turns the text area's full bounds into a rectangle that starts
		   				// one pixel above its bottom edge, and scrollRectToVisible brings that
		   				// into view.
		   				rtext.scrollRectToVisible(scrollTo(rtext.getBounds()));
		   			}catch (Throwable t){};
		        }
		    }
		});
		
		// Every container here uses a null layout, so each child needs an explicit size and
		// location or it stays zero-sized and invisible. pan is 693 by 470 inside the 699 by 500
		// frame.
		pan.setSize(new Dimension(693,470));
		pan.setLocation(new Point(4,3));
		pan.setBackground(new Color(221,188,183));
		pan.setLayout(null);
			
		tab.setBorder(tabBorder0);
		tab.setSize(new Dimension(689,415));
		tab.setForeground(new Color(0,0,0));
		tab.setBackground(new Color(221,188,183));
		// The tab pane starts at y 51, just below the 48-pixel-high title label placed next.
		tab.setLocation(new Point(4,51));
	
		pan.add(tab);
		
		title.setBounds(new Rectangle(0,0,693,48));
		title.setBorder(titleBorder0);
		title.setSize(new Dimension(693,48));
		title.setFont(new Font("dialog",Font.PLAIN,18));
		title.setToolTipText("cyJNDI-cyJMS Control Center");
		title.setBackground(new Color(221,188,183));
		title.setForeground(new Color(0,0,0));
		title.setHorizontalAlignment(SwingConstants.CENTER);
		title.setLayout(null);
		pan.add(title);
		
		// ice is the pan of a JNDIce built once when the class loads, since the field is static.
		// It is only positioned here, at (102,4); its size comes from JNDIce.
		icepan.setLayout(null);
		ice.setLocation(new Point(102,4));
		icepan.setBackground(new Color(255,255,255));
		icepan.add(ice);
		
		// The terminal tab holds the 559-wide output area on the left, a column of controls at x
		// 571 and the command row at y 306.
		terminal.setSize(new Dimension(681,332));
		terminal.setLocation(new Point(9,2));
		terminal.setBackground(new Color(219,186,182));
		terminal.setLayout(null);
				
		telnetsp.setBounds(new Rectangle(7,5,559,298));
		telnetsp.setSize(new Dimension(559,298));
		telnetsp.setBackground(new Color(219,186,182));
		telnetsp.getVerticalScrollBar().setBackground(new Color(144,148,160));
		telnetsp.getHorizontalScrollBar().setBackground(new Color(144,148,160));
		try{
			telnetsp.getHorizontalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            telnetsp.getHorizontalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
            telnetsp.getVerticalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            telnetsp.getVerticalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
        }catch (Throwable t){};
        	
        // Applies the same bottom-snapping rule as the status area, with shown[1] holding the
        // terminal's text length, so output from the reader thread stays in view.
        telnetsp.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
		   public void adjustmentValueChanged(AdjustmentEvent eve){
		   		if(!telnetsp.getVerticalScrollBar().getValueIsAdjusting() && telnet.getDocument().getLength() != shown[1]){
		   			shown[1] = telnet.getDocument().getLength();
		   			try{
		   				telnet.scrollRectToVisible(scrollTo(telnet.getBounds()));
		   			}catch (Throwable t){};
		        }
		    }
		});
        	
        telnet.setBackground(new Color(219,186,182));
		telnet.setEditable(false);
        // This warning is only the first content of the terminal; clearTerm wipes it when a
        // connection succeeds or fails.
        telnet.setText("\nWARNING - CONNECTIONS CAN FREEZE IF...\n"+
        				"1. You attempt to connect to a server using TLS\\SSL\n"+
        				"    secure sockets without first checking \"Use SSL\n"+
        				"    sockets\"\n"+
        				"2. You attempt to connect to a server NOT using\n"+
        				"     TLS\\SSL secure sockets and check \"Use SSL\n"+
        				"    sockets\"\n"+
        				"3. You attempt to connect to a server using some\n"+
        				"    other form of secure sockets besides the\n"+
        				"    supported TLS\\SSL security.");
        terminal.add(telnetsp);
        				
        connect = new JButton();
		connect.setBorder(tabBorder0);
		connect.setSize(new Dimension(105,80));
		connect.setFont(new Font("dialog",Font.PLAIN,18));
		connect.setText("Connect");
		connect.setBackground(new Color(219,186,182));
		connect.setToolTipText("Connect to the specified host");
		connect.setForeground(new Color(0,0,0));
		connect.setLocation(new Point(571,6));
		terminal.add(connect);
		// connect reacts on mouse press, not release. Because it is a mouse listener and not an
		// ActionListener, activating the button from the keyboard does not call doTerm; the same
		// holds for the other buttons here.
		connect.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent mt){
			   doTerm();
			}
		});
        
        ConnSetup = new JButton();
		ConnSetup.setBorder(tabBorder0);
		ConnSetup.setSize(new Dimension(105,80));
		ConnSetup.setFont(new Font("dialog",Font.PLAIN,18));
		ConnSetup.setText("Setup");
		ConnSetup.setToolTipText("Select a host and port to connect to");
		ConnSetup.setBackground(new Color(219,186,182));
		ConnSetup.setForeground(new Color(0,0,0));
		ConnSetup.setLocation(new Point(571,100));
		ConnSetup.setLayout(null);
		terminal.add(ConnSetup);
		ConnSetup.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent event){
			   // Opens the host and port entry frame. Its values reach host and port only through
			   // swapHost when that frame is closed.
			   hf.show();
			}
		});
		
		ConnHelp = new JButton();
		ConnHelp.setBorder(tabBorder0);
		ConnHelp.setSize(new Dimension(105,80));
		ConnHelp.setFont(new Font("dialog",Font.PLAIN,18));
		ConnHelp.setText("Help");
		ConnHelp.setToolTipText("Display help on using the cyJNDI terminal");
		ConnHelp.setBackground(new Color(219,186,182));
		ConnHelp.setForeground(new Color(0,0,0));
		ConnHelp.setLocation(new Point(571,223));
		ConnHelp.setLayout(null);
		terminal.add(ConnHelp);
		ConnHelp.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   termhelp.show();
			}
		});
		
		// Checked by default to match the initial value of secure. doTerm reads the checkbox
		// directly, so setSecure only mirrors its state into the secure field.
		secureCheck = new JCheckBox();
		secureCheck.setSize(new Dimension(110,25));
		secureCheck.setSelected(true);
		secureCheck.setFont(new Font("serif",Font.PLAIN,12));
		secureCheck.setText("Use SSL Sockets");
		secureCheck.setToolTipText("Turn secure socket use on/off");
		secureCheck.setBackground(new Color(219,186,182));
		secureCheck.setForeground(new Color(0,0,0));
		secureCheck.setLocation(new Point(571,185));
		terminal.add(secureCheck);
		secureCheck.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   setSecure();
			}
		});
        
        commands = new JTextField();
        commands.setSize(new Dimension(471,23));
        commands.setForeground(new Color(0,0,0));
        // This hint is real text in the field, so pressing Enter or SEND before replacing it sends
        // the hint line itself to the server.
        commands.setText("Type 'ADMIN' when asked for your \"ROLE:\".");
        commands.setLocation(new Point(7,306));
        terminal.add(commands);
        // Enter in the field sends the line the same way as the SEND button does; doWrite does
        // nothing while no connection is open.
        commands.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent event){
				if(event.getKeyCode() == KeyEvent.VK_ENTER){
					doWrite(); 
				}
			}
		});
        
        		
        sendb = new JButton();
        sendb.setBorder(tabBorder0);
		sendb.setSize(new Dimension(80,23));
		sendb.setFont(new Font("dialog",Font.PLAIN,14));
		sendb.setText("SEND");
		sendb.setBackground(new Color(219,186,182));
		sendb.setForeground(new Color(0,0,0));
		sendb.setToolTipText("Send the typed command to the terminal");
		sendb.setLocation(new Point(484,306));
		sendb.setLayout(null);
		terminal.add(sendb);
		sendb.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   doWrite(); 
			}
		});
		
		// The close control and the window-closing event both go through swapHost, and this code
		// hides the frame only when the port text parsed. An invalid port keeps it open for
		// correction.
		hf.close.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent evfg){
			   if(swapHost()){
			   		hf.hide();
			   }
			}
		});
		hf.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent fgh){
			   if(swapHost()){
			   		hf.hide();
			   }
			}
		});
		
		// The administration tab has a read-only property listing on the left and the Shutdown,
		// Setup and image column at x 486.
		admin.setSize(new Dimension(681,332));
		admin.setLocation(new Point(4,3));
		admin.setBackground(new Color(219,186,182));
		admin.setLayout(null);
		// properties is static so that the static showProps can append to it. The constructor
		// writes the three version lines, and showProps adds the server settings after them.
		properties = new JTextArea();
		properties.setBorder(titleBorder0);
		properties.setEditable(false);
		properties.setSize(new Dimension(468,323));
		properties.setBackground(new Color(219,186,182));
		properties.setForeground(new Color(0,0,0));
		properties.setLocation(new Point(8,5));
		admin.add(properties);
		
		shutdown = new JButton();
		shutdown.setBorder(tabBorder0);
		shutdown.setSize(new Dimension(180,100));
		shutdown.setFont(new Font("dialog.bold",Font.BOLD,14));
		shutdown.setText("Shutdown & Exit");
		shutdown.setToolTipText("Shutdown cyJNDI-cyJMS and exit");
		shutdown.setBackground(new Color(219,186,182));
		shutdown.setForeground(new Color(0,0,0));
		shutdown.setMargin(new Insets(2,2,2,2));
		shutdown.setLocation(new Point(486,5));
		admin.add(shutdown);
		// Releasing this button and closing the main window both call shutdown, which asks for
		// confirmation first.
		shutdown.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   shutdown();
			}
		});
		
		setup = new JButton();
		setup.setBorder(tabBorder0);
		setup.setSize(new Dimension(180,100));
		setup.setFont(new Font("dialog.bold",Font.BOLD,20));
		setup.setText("Setup");
		setup.setToolTipText("Launch the cyJNDI-cyJMS server setup");
		setup.setBackground(new Color(219,186,182));
		setup.setForeground(new Color(0,0,0));
		setup.setMargin(new Insets(2,2,2,2));
		setup.setLocation(new Point(486,110));
		setup.setLayout(null);
		admin.add(setup);
		setup.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   setup();
			}
		});
		
		about = new JLabel(new ImageIcon(getClass().getResource("cycopy.gif")));
		about.setBorder(tabBorder0);
		about.setSize(new Dimension(180,110));
		about.setToolTipText("Copyright 2000 by Alex Sample. All rights reserved.");
		about.setBackground(new Color(219,186,182));
		about.setForeground(new Color(0,0,0));
		about.setHorizontalAlignment(SwingConstants.CENTER);
		about.setLocation(new Point(486,215));
		about.setLayout(null);
		admin.add(about);
		// The four watcher labels sit at the same point (8,335) on four different tabs. They start
		// with identical counter text, the same line setCyS sends last as status.
		watcher.setLocation(new Point(8,335));
		watcher.setSize(new Dimension(640,45));
		watcher.setBackground(new Color(219,186,182));
		watcher.setFont(new Font("dialog",Font.PLAIN,22));
		watcher.setForeground(new Color(0,0,0));
		watcher.setText("Current Connectons: 0    Connections Since Uptime: 0");
		watcher.setHorizontalAlignment(SwingConstants.CENTER);
		admin.add(watcher);
		watcher2.setLocation(new Point(8,335));
		watcher2.setSize(new Dimension(640,45));
		watcher2.setBackground(new Color(219,186,182));
		watcher2.setFont(new Font("dialog",Font.PLAIN,22));
		watcher2.setForeground(new Color(0,0,0));
		watcher2.setText("Current Connectons: 0    Connections Since Uptime: 0");
		watcher2.setHorizontalAlignment(SwingConstants.CENTER);
		terminal.add(watcher2);
		
		watcher3.setLocation(new Point(8,335));
		watcher3.setSize(new Dimension(640,45));
		watcher3.setBackground(new Color(219,186,182));
		watcher3.setFont(new Font("dialog",Font.PLAIN,22));
		watcher3.setForeground(new Color(0,0,0));
		watcher3.setText("Current Connectons: 0    Connections Since Uptime: 0");
		watcher3.setHorizontalAlignment(SwingConstants.CENTER);
		deploy.add(watcher3);
		
		watcher4.setLocation(new Point(8,335));
		watcher4.setSize(new Dimension(640,45));
		watcher4.setBackground(new Color(219,186,182));
		watcher4.setFont(new Font("dialog",Font.PLAIN,22));
		watcher4.setForeground(new Color(0,0,0));
		watcher4.setText("Current Connectons: 0    Connections Since Uptime: 0");
		watcher4.setHorizontalAlignment(SwingConstants.CENTER);
		message.add(watcher4);
		message.setSize(new Dimension(681,332));
		message.setLocation(new Point(4,3));
		message.setBackground(new Color(219,186,182));
		message.setLayout(null);
		
		// Each tree is bound to its own model (toptm, qtm, temptm). getAllNodes edits the root
		// nodes and then calls reload on the model so the tree shows the change.
		toptree = new JTree(toptm);
		toptree.setForeground(new Color(0,0,0));
		toptree.setBackground(new Color(144,148,160));
		toppane = new JScrollPane(toptree);
		toppane.setSize(new Dimension(225,277));
		toppane.setBackground(new Color(144,148,160));
		toppane.getVerticalScrollBar().setBackground(new Color(144,148,160));
		toppane.getHorizontalScrollBar().setBackground(new Color(144,148,160));
		toppane.setLocation(new Point(3,29));
		try{
			toppane.getHorizontalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            toppane.getHorizontalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
            toppane.getVerticalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            toppane.getVerticalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
        }catch (Throwable t){};
		message.add(toppane);
		qtree = new JTree(qtm);
		qtree.setForeground(new Color(0,0,0));
		qtree.setBackground(new Color(144,148,160));
		qpane = new JScrollPane(qtree);
		qpane.setSize(new Dimension(225,277));
		qpane.setBackground(new Color(144,148,160));
		qpane.getVerticalScrollBar().setBackground(new Color(144,148,160));
		qpane.getHorizontalScrollBar().setBackground(new Color(144,148,160));
		qpane.setLocation(new Point(229,29));
		try{
			qpane.getHorizontalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            qpane.getHorizontalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
            qpane.getVerticalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            qpane.getVerticalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
        }catch (Throwable t){};
		message.add(qpane);
		temptree = new JTree(temptm);
		temptree.setForeground(new Color(0,0,0));
		temptree.setBackground(new Color(144,148,160));
		temppane = new JScrollPane(temptree);
		temppane.setSize(new Dimension(223,277));
		temppane.getVerticalScrollBar().setBackground(new Color(144,148,160));
		temppane.getHorizontalScrollBar().setBackground(new Color(144,148,160));
		temppane.setBackground(new Color(144,148,160));
		temppane.setLocation(new Point(455,29));
		try{
			temppane.getHorizontalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            temppane.getHorizontalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
            temppane.getVerticalScrollBar().getComponents()[0].setBackground(new Color(144,148,160));
            temppane.getVerticalScrollBar().getComponents()[1].setBackground(new Color(144,148,160));
        }catch (Throwable t){};
		message.add(temppane);
		
		refreshtop = new JButton();
		refreshtop.setBorder(tabBorder0);
		refreshtop.setSize(new Dimension(223,23));
		refreshtop.setText("Show / Refresh");
		refreshtop.setBackground(new Color(219,186,182));
		refreshtop.setForeground(new Color(0,0,0));
		refreshtop.setLocation(new Point(3,308));
		message.add(refreshtop);
		// The three refresh buttons differ only in the kind string. browseTopics and getAllNodes
		// compare it with equals against exactly "topic", "queue" and "temp", and the same string
		// is sent to the object server.
		refreshtop.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   browseTopics("topic");
			}
		});
		
		refreshq = new JButton();
		refreshq.setBorder(tabBorder0);
		refreshq.setSize(new Dimension(223,23));
		refreshq.setText("Show / Refresh");
		refreshq.setBackground(new Color(219,186,182));
		refreshq.setForeground(new Color(0,0,0));
		refreshq.setLocation(new Point(229,308));
		refreshq.setLayout(null);
		message.add(refreshq);
		refreshq.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   browseTopics("queue");
			}
		});
		
		refreshtemp = new JButton();
		refreshtemp.setBorder(tabBorder0);
		refreshtemp.setSize(new Dimension(223,23));
		refreshtemp.setText("Show / Refresh");
		refreshtemp.setBackground(new Color(219,186,182));
		refreshtemp.setForeground(new Color(0,0,0));
		refreshtemp.setLocation(new Point(455,308));
		refreshtemp.setLayout(null);
		message.add(refreshtemp);
		refreshtemp.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   browseTopics("temp");
			}
		});
		
		toplabel = new JLabel();
		toplabel.setSize(new Dimension(223,25));
		toplabel.setFont(new Font("dialog.bold",Font.BOLD,14));
		toplabel.setText("JMS Topics:");
		toplabel.setBackground(new Color(219,186,182));
		toplabel.setForeground(new Color(0,0,0));
		toplabel.setLocation(new Point(3,4));
		toplabel.setLayout(null);
		message.add(toplabel);
		
		qlabel = new JLabel();
		qlabel.setSize(new Dimension(223,25));
		qlabel.setFont(new Font("dialog.bold",Font.BOLD,14));
		qlabel.setText("JMS Queues:");
		qlabel.setBackground(new Color(219,186,182));
		qlabel.setForeground(new Color(0,0,0));
		qlabel.setLocation(new Point(229,4));
		qlabel.setLayout(null);
		message.add(qlabel);
		
		templabel = new JLabel();
		templabel.setSize(new Dimension(223,25));
		templabel.setFont(new Font("dialog.bold",Font.BOLD,14));
		templabel.setText("Temporary Topics & Queues:");
		templabel.setBackground(new Color(219,186,182));
		templabel.setForeground(new Color(0,0,0));
		templabel.setLocation(new Point(455,4));
		templabel.setLayout(null);
		message.add(templabel);
		
		deploy.setBounds(12,9,681,332);
		deploy.setSize(new Dimension(681,332));
		deploy.setLocation(new Point(12,9));
		deploy.setBackground(new Color(221,188,183));
		deploy.setLayout(null);
		
		// topicspan and queuespan share one layout: count label, name field, ADD button, list of
		// names and REMOVE button, all at identical offsets.
		topicspan = new JPanel();
		topicspan.setSize(new Dimension(598,94));
		topicspan.setBorder(tabBorder0);
		topicspan.setLocation(new Point(42,35));
		topicspan.setBackground(new Color(221,188,183));
		topicspan.setLayout(null);
		
		topsLabel = new JLabel();
		topsLabel.setSize(new Dimension(100,52));
		topsLabel.setFont(new Font("dialog",Font.PLAIN,18));
		topsLabel.setText("TOPICS:");
		topsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		topsLabel.setForeground(new Color(0,0,0));
		topsLabel.setLocation(new Point(24,21));
		topsLabel.setLayout(null);
		topicspan.add(topsLabel);
		topText = new JTextField();
		topText.setSize(new Dimension(139,23));
		topText.setLocation(new Point(152,38));
		topText.setToolTipText("Enter a new Topic");
		topicspan.add(topText);
		addone = new JButton();
		addone.setBorder(tabBorder0);
		addone.setSize(new Dimension(64,31));
		addone.setText("ADD>>");
		addone.setBackground(new Color(219,186,182));
		addone.setToolTipText("Add and deploy the specified Topic");
		addone.setMargin(new Insets(2,2,2,2));
		addone.setLocation(new Point(295,34));
		topicspan.add(addone);
		addone.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   createTop();
			}
		});
		// topsel is built on the static topicsv vector, the same one updateTopics clears and
		// refills with the server's topic names and that createTop and createQ check new names
		// against.
		topsel = new JComboBox(topicsv);
		topsel.setSize(new Dimension(150,25));
		topsel.setFont(new Font("dialog",Font.PLAIN,10));
		topsel.setBackground(new Color(219,186,182));
		topsel.setLocation(new Point(365,36));
		topsel.setToolTipText("Currently deployed cyJMS Topics");
		topicspan.add(topsel);
		remTop = new JButton();
		remTop.setBorder(tabBorder0);
		remTop.setSize(new Dimension(71,31));
		remTop.setText("REMOVE>>");
		remTop.setBackground(new Color(219,186,182));
		remTop.setMargin(new Insets(2,2,2,2));
		remTop.setLocation(new Point(518,34));
		remTop.setToolTipText("Remove and \"un-deploy\" the selected Topic");
		remTop.setLayout(null);
		topicspan.add(remTop);
		deploy.add(topicspan);
		remTop.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   deleteTop();
			}
		});
		
		queuespan = new JPanel();
		queuespan.setBorder(tabBorder0);
		queuespan.setLocation(new Point(42,200));
		queuespan.setBounds(new Rectangle(42,200,598,94));
		queuespan.setBackground(new Color(221,188,183));
		queuespan.setLayout(null);
		queuesLabel = new JLabel();
		queuesLabel.setSize(new Dimension(100,52));
		queuesLabel.setFont(new Font("dialog",Font.PLAIN,18));
		queuesLabel.setText("QUEUES:");
		queuesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		queuesLabel.setLocation(new Point(24,21));
		queuesLabel.setForeground(new Color(0,0,0));
		queuesLabel.setLayout(null);
		queuespan.add(queuesLabel);
		Qtext = new JTextField();
		Qtext.setSize(new Dimension(139,23));
		Qtext.setLocation(new Point(152,38));
		Qtext.setLayout(null);
		Qtext.setToolTipText("Enter a new Queue");
		queuespan.add(Qtext);
		addtwo = new JButton();
		addtwo.setBorder(tabBorder0);
		addtwo.setSize(new Dimension(64,31));
		addtwo.setText("ADD>>");
		addtwo.setBackground(new Color(219,186,182));
		addtwo.setMargin(new Insets(2,2,2,2));
		addtwo.setLocation(new Point(295,34));
		addtwo.setLayout(null);
		queuespan.add(addtwo);
		addtwo.setToolTipText("Add and deploy the specified Queue");
		addtwo.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   createQ();
			}
		});
		// qSel is built on queuesv in the same way, so the queue names here are the ones both
		// create methods compare against.
		qSel = new JComboBox(queuesv);
		qSel.setSize(new Dimension(150,25));
		qSel.setFont(new Font("dialog",Font.PLAIN,10));
		qSel.setBackground(new Color(219,186,182));
		qSel.setLocation(new Point(365,36));
		qSel.setToolTipText("Currently deployed cyJMS Queues");
		queuespan.add(qSel);
		remQ = new JButton();
		remQ.setBorder(tabBorder0);
		remQ.setSize(new Dimension(71,31));
		remQ.setText("REMOVE>>");
		remQ.setBackground(new Color(219,186,182));
		remQ.setMargin(new Insets(2,2,2,2));
		remQ.setLocation(new Point(518,34));
		remQ.setLayout(null);
		remQ.setToolTipText("Remove and \"un-deploy\" the selected Queue");
		queuespan.add(remQ);
		deploy.add(queuespan);
		remQ.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent event){
			   deleteQ();
			}
		});
		
		// The help frame holds a single AWT TextArea, filled once with fixed text.
		termhelp.getContentPane().add(termtext);
		termhelp.setSize(new Dimension(400,500));
		termhelp.setLocation(new Point(150,40));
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
		"2. You attempt to connect to a server NOT using\n"+
		"     TLS\\SSL secure sockets and check \"Use SSL\n"+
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
		"Shows cyJNDI system stats.\nShows useful information such as the\n"+
		"current load, uptime, total users\nsince uptime, etc.\n"+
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
		"The resources once held by the object\n"+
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
		// Closing the help window only hides it, so the same frame and text are reused on the next
		// Help press.
		termhelp.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
			   termhelp.hide();
			}
		});
		// The order of the tabs fixes their indexes; setCyS selects index 0, the Administration
		// tab.
		tab.addTab("Administration",admin);
		tab.addTab("Activity Monitor",rtextsp);
		tab.addTab("cyJNDI Terminal",terminal);
		tab.addTab("Namespace",icepan);
		tab.addTab("Messaging",message);
		tab.addTab("Topics & Queues",deploy);
		pan.validate();
		getContentPane().add(pan);	
		setTitle("cyJNDI-cyJMS Control Center");
		setLocation(new Point(50,25));
		setSize(new Dimension(699,500));
		setBackground(new Color(144,148,160));
		setResizable(false);
		// Closing the main window is routed to shutdown, so the confirmation dialog and connection
		// cleanup run here too.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent eof){
			   shutdown();
			}
		});
		properties.append("cyJNDI version 1.0b");
		properties.append("\ncyJMS version 1.0a");
		properties.append("\nJNDIce version 1.3b (built-in)");
		// Three empty-string placeholders make io indexes 0 to 2 exist before any connection.
		// doTerm replaces them with socket, writer and reader in that order. In shutdown, the
		// casts on these placeholders throw ClassCastException inside their own catches.
		io.addElement("");
		io.addElement("");
		io.addElement("");
		try{
			// The Motif look and feel is set last, and only the three trees are refreshed with it.
			// If the class cannot be loaded, the exception is swallowed and the look already in
			// use stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			SwingUtilities.updateComponentTreeUI(toptree);
            SwingUtilities.updateComponentTreeUI(qtree);
            SwingUtilities.updateComponentTreeUI(temptree);
		}catch (Throwable t){};
	}
	
	/** Scroll Pane scrolls to the bottom of the pane **/
    public Rectangle scrollTo(Rectangle rt){
    	// Keeps x, width and height, and moves y to height minus one. Example: bounds
    	// (0,0,559,900) give (0,899,559,900), a rectangle reaching past the bottom, so
    	// scrollRectToVisible scrolls to the end of the text.
    	return new Rectangle(rt.getLocation().x,(rt.getSize().height - 1),rt.getSize().width,rt.getSize().height);
	}
	
	/**
	 * setCyS needs cyJNDIServer.sysprops[0] to be loaded. A missing property becomes the
	 * four-letter string "null" through the concatenation, and that string is what en encrypts
	 * later.
	 */
	protected static void setCyS(cyJNDIServer cyS){
			Center.cyS = cyS;
			jndiUser = ""+cyJNDIServer.sysprops[0].getProperty("cyjndi.client.username");
			jndiPass = ""+cyJNDIServer.sysprops[0].getProperty("cyjndi.client.password");
			jmsUser = ""+cyJNDIServer.sysprops[0].getProperty("cyjndi.jms.username");
			jmsPass = ""+cyJNDIServer.sysprops[0].getProperty("cyjndi.jms.password");
			// en must be set before any object-server call, because every credential and argument
			// passes through en(String).
			en = cyS.encrypt;
			try{
				// rtext is handed to the server both through setPublisher and into the first slot
				// of its static rtext array. A failure in either is ignored.
				cyJNDIServer.setPublisher(rtext);
				cyJNDIServer.rtext[0] = rtext;
			}catch (Throwable thr){};
			// showProps needs cyS, which the assignment above has just set; selecting index 0
			// brings that listing to the front.
			showProps();
			tab.setSelectedIndex(0);
			while(cyJNDIServer.cyO == null){};
			cyO = cyJNDIServer.cyO;
			cyJNDIServer.status("Deploying Topics, Queues, and other services...");
			try{
				Thread.sleep(850);
			}catch (Throwable thr){};
			// After a fixed 850 ms pause, the topic and queue lists and their count labels are
			// filled from the object server, and only then is the ready status sent.
			updateTopics("topic");
			updateTopics("queue");
			cyJNDIServer.status("cyJNDI-cyJMS ready.");
			try{
				Thread.sleep(1000);
			}catch (Throwable thr){};
			// After another second, the status line is reset to the zero-connection counter text.
			cyJNDIServer.status("Current Connectons: 0    Connections Since Uptime: 0");
	}
	
	/** Encryption method **/
	static String en(String f){
		// Uses the Encryption object taken from cyS in setCyS. Before that call en is null and
		// this throws NullPointerException, which each caller's catch turns into a silent no-op or
		// an error dialog.
		return en.encrypt(f);
	}
	
	/**
	 * Runs on the event thread. After a YES answer it tears down the terminal connection, lets a
	 * stored server clean up, and ends the JVM with status 0.
	 */
	public void shutdown(){
		// Any answer but YES leaves everything running.
		if(JOptionPane.showConfirmDialog(this,"Are you sure you want to shutdown cyJNDI-cyJMS and exit?") == JOptionPane.YES_OPTION){
			// The flag is cleared before interrupting and joining the reader thread, so its loop
			// does not start another read, and the socket is closed to end a read that is waiting.
			// The three io entries are closed afterwards, in socket, writer, reader order. Each
			// close has its own catch, so placeholders or an already-closed entry do not stop the rest.
			connected[0] = false;
			if(thread != null){
				try{
					thread.interrupt();
					((Socket)io.elementAt(0)).close();
				}catch (Throwable t){};
				try{
					// join waits for doRead to finish, including its final Disconnected append,
					// before the streams are closed below.
					thread.join();
				}catch (Throwable t){};
			}
			try{
				((Socket)io.elementAt(0)).close();
			}catch(Throwable t){};
			try{
				((BufferedWriter)io.elementAt(1)).close();
			}catch(Throwable t){};
			try{
				((BufferedReader)io.elementAt(2)).close();
			}catch(Throwable t){};
			// Cleanup runs only when a server has been stored in cyS. Its failures are ignored, so
			// the exit still happens.
			if(cyS != null){
				try{
					cyS.doCleanup();
				}catch (Throwable t){};
			}
			hide();
			dispose();
			// System.exit ends every remaining thread, including a reader thread that has not yet
			// stopped.
			System.exit(0);
		}
	}
	
	public void setup(){
		// The setup is only started on confirmation.
		if(JOptionPane.showConfirmDialog(this,"Warning: After setup completes, the server will need to be restarted. Continue?") == JOptionPane.YES_OPTION){
			// The cySetup instance is created with false and not kept. Any answer other than YES
			// does nothing.
			new cySetup(false);
		}
	}
	
	public cyJNDIServer getServer(){
		return cyS;
	}
	
	
	public cyObjectServer getRemove(){
		try{
			// Returns the static cyO, which setCyS, createTopic and deleteTopic copy from
			// cyJNDIServer.cyO. It stays null until one of them has done so.
			return cyO;
		}catch(Throwable t){return null;}
	}
	
	public void setSecure(){
		// Copies the checkbox state into secure. It is called on mouse release, when the checkbox
		// has already taken its new state.
		secure = secureCheck.isSelected();
	}
	
	protected static void showProps(){
		// Appends one line per server property under the version lines. Nothing is added before
		// cyS is set, and a property absent from sysprops[0] shows as "null".
		if(cyS != null){
			properties.append("\nServer Port: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.server.port"));
			properties.append("\nMax Connections: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.max.connections"));
			properties.append("\nHost Name: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.server.host.name"));
			properties.append("\nHost Address: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.server.host.ip"));
			properties.append("\nMonitor Client Activity: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.use.client.monitor"));
			properties.append("\nMonitor Possible Security Incidents: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.use.security.monitor"));
			properties.append("\nLog Files Directory: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.log.directory"));
			properties.append("\nBound Objects Are Persistent: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.use.objects.persistent"));
			properties.append("\nMail Server Host: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.mail.server"));
			properties.append("\nMail Server Port: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.mail.server.port"));
			properties.append("\nAllow Only Selected Clients: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.allow.selected.clients"));
			properties.append("\nBlock Only Selected Clients: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.block.selected.clients"));
			properties.append("\nSelected Clients: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.selected.clients"));
			properties.append("\nUse Timed Garbage Collection: "+cyJNDIServer.sysprops[0].getProperty("cyjndi.timed.garbage.collector"));
			properties.append("\nGarbage Collection Interval (milliseconds): "+cyJNDIServer.sysprops[0].getProperty("cyjndi.garbage.collector.interval"));
		}
	}
	
	public void term(String text){
		// Appends the text as is, with no newline added, so callers supply their own line breaks.
		// A null text shows as "null".
		telnet.append(""+text);
	}
	
	public void clearTerm(){
		telnet.setText("");
	}
	
	public void doTerm(){
		try{
			// Only one connection at a time: the flag stays true from a successful setup until
			// doRead ends or shutdown clears it.
			if(!connected[0]){
				Socket socket = null;
				if(secureCheck.isSelected()){
					// The default SSL factory uses the JVM's default trust settings. With the box
					// unchecked, a plain Socket is used, and the server must speak unencrypted
					// text.
					socket = (SSLSocketFactory.getDefault()).createSocket(host,port);
					// the server's certificate must name the host connected to
					SSLParameters sp = ((SSLSocket)socket).getSSLParameters();
					sp.setEndpointIdentificationAlgorithm("HTTPS");
					((SSLSocket)socket).setSSLParameters(sp);
					((SSLSocket)socket).startHandshake();
				}else{
					socket = new Socket(host,port);
				}
				// Writer and reader are built without an explicit charset, so the platform default
				// encoding is used in both directions.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
				BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// Whatever io held before (the placeholders or the objects of an ended connection)
				// is replaced. The new order is socket, writer, reader, the indexes that doWrite,
				// doRead and shutdown use.
				io.removeAllElements();
				io.addElement(socket);
				io.addElement(bw);
				io.addElement(br);
				// The flag is set before the reader thread starts. Otherwise doRead's loop test
				// would fail at once and the thread would only print Disconnected.
				connected[0] = true;
				clearTerm();
				// doRead blocks on the socket, so it runs on its own thread. The reference is kept
				// so shutdown can interrupt and join it.
				thread = new Thread(){
					public void run(){
						doRead();
					}
				};
				thread.start();
			}else{
				JOptionPane.showMessageDialog(this,"Error: A connection is already open. Please close the current connection first.","Connection In Progress",JOptionPane.INFORMATION_MESSAGE);
			}
		}catch (Throwable t){
			connected[0] = false;
			clearTerm();
			term("Connection Failed: "+t);
		}
	}
	
	public void doWrite(){
		// Nothing is sent while disconnected, and the typed text stays in the field.
		if(connected[0]){
			try{
				((BufferedWriter)io.elementAt(1)).write((""+commands.getText()).toCharArray());
				((BufferedWriter)io.elementAt(1)).newLine();
				((BufferedWriter)io.elementAt(1)).flush();
				// The sent line is echoed into the terminal, without a newline, only after flush
				// succeeds. An I/O failure skips both the echo and the clear, so the text stays in
				// the field.
				term(""+commands.getText());
				commands.setText("");
			}catch (Throwable t){};
		}
	}
	
	/**
	 * Runs on the thread started by doTerm until the flag is cleared, the server closes the
	 * stream, or a read fails.
	 */
	public void doRead(){
		char[] buf = null;
		int num = 0;
		String read = "";
		while(connected[0]){
			// Each pass reads up to 1024 characters of whatever is available, so one server line
			// can arrive split over several passes.
			buf = new char[1024];
			try{
				num = ((BufferedReader)io.elementAt(2)).read(buf);
				if(num != -1){
					read = "";
					
					// CR and LF end the current line
					for(int f = 0;f < num;f++){
						// A character counts as a line break when the first byte of its
						// platform-default encoding is 13 (CR) or 10 (LF). Example: for the chunk
						// "ok\r\nnext", the CR appends "ok\n" and the LF appends "\n", then "next"
						// follows without a break, so a CR LF pair gives two line breaks.
						if(((new Byte((""+buf[f]).getBytes()[0])).intValue() != 13) && ((new Byte((""+buf[f]).getBytes()[0])).intValue() != 10)){
							read = read + buf[f];
						}else{
							term(read+"\n");
							read = "";
						}
					}
					// Text after the last break is appended without a newline, so a prompt such as
					// ROLE: stays on the current line and the next chunk continues it.
					term(read);
				}else{
					// A result of -1 means the server closed the stream. Clearing the flag lets
					// doTerm open a new connection.
					connected[0] = false;
					break;
				}
			}catch (Throwable t){
				// A read failure is printed as the exception text followed by its message. This
				// includes the failure caused by shutdown closing the socket.
				term(""+t+t.getMessage());
				connected[0] = false;
				break;
			}
		}
		// Reached on every exit from the loop, so Disconnected is the last text this method
		// appends.
		connected[0] = false;
		term("\nDisconnected");
	}
	
	public boolean swapHost(){
		// host is taken from the hf frame's text as typed, even when the port below fails to
		// parse.
		host = hf.hText.getText();
		try{
			// Integer.valueOf throws NumberFormatException for text such as "abc" or an empty
			// field, which brings up the dialog and returns false; "21472" sets port and returns
			// true. No range check is made, so 70000 is accepted here and only fails in doTerm, as
			// Connection Failed.
			port = Integer.valueOf(hf.pText.getText());
			return true;
		}catch (Throwable t){
			JOptionPane.showMessageDialog(hf,"The port number specified is invalid","Invalid Port",JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Static and synchronized on Center.class, while the instance methods lock the Center object.
	 * It does nothing while cyO is null. A failure before the clear leaves the lists unchanged.
	 */
	public static synchronized void updateTopics(String kind){
		if(cyO != null){
			try{
				// Names and count come from two separate calls. If boards change between the
				// calls, the label count and the list length can differ.
				String[] names = cyO.getMessageBoardNames(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind));
				int count = cyO.getMessageBoardCount(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind));
				// Only "topic" and "queue" update anything; any other kind is fetched from the
				// server and then ignored.
				if(kind.equals("topic")){
					topicsv.removeAllElements();
					for(int u = 0;u < names.length;u++){
						topicsv.addElement(names[u]);
					}
					topsel.validate();
					// The label shows the server's count, for example "3 Topics:", and not the
					// length of the names array.
					topsLabel.setText(""+count+" Topics:");
					topsLabel.validate();
				}
				if(kind.equals("queue")){
					queuesv.removeAllElements();
					for(int u = 0;u < names.length;u++){
						queuesv.addElement(names[u]);
					}
					qSel.validate();
					queuesLabel.setText(""+count+" Queues:");
					queuesLabel.validate();
				}
			}catch (Throwable t){};
		}
	}
		
	public synchronized void createTop(){
		// Only the exact empty string is refused as empty, so a name made of spaces passes. A name
		// already listed as a topic or as a queue is rejected, so topics and queues share one set
		// of names. Example: with queue "orders" deployed, topic "orders" is refused. The check
		// uses the local lists from the last updateTopics.
		if(!topText.getText().equals("")){
			if((!topicsv.contains(topText.getText())) && (!queuesv.contains(topText.getText()))){
				createTopic("topic",topText.getText());
			}else{
				JOptionPane.showMessageDialog(this,"Error: A Topic or Queue with this name already exists.","Duplicate Error",JOptionPane.ERROR_MESSAGE);
			}
		}else{
			JOptionPane.showMessageDialog(this,"Please type a name for this Topic.","User Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public synchronized void createQ(){
		// Applies the same checks as createTop, against both lists, to the queue field.
		if(!Qtext.getText().equals("")){
			if((!topicsv.contains(Qtext.getText())) && (!queuesv.contains(Qtext.getText()))){
				createTopic("queue",Qtext.getText());
			}else{
				JOptionPane.showMessageDialog(this,"Error: A Topic or Queue with this name already exists.","Duplicate Error",JOptionPane.ERROR_MESSAGE);
			}
		}else{
			JOptionPane.showMessageDialog(this,"Please type a name for this Queue.","User Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public synchronized void deleteTop(){
		// Needs a non-null, non-empty selection and a YES answer; otherwise it returns without a
		// message.
		if(topsel.getSelectedItem() != null){
			if(!topsel.getSelectedItem().toString().equals("")){
				if(JOptionPane.showConfirmDialog(this,"Are you sure you want to delete the Topic named '"+topsel.getSelectedItem().toString()+"' ?") == JOptionPane.YES_OPTION){
					deleteTopic("topic",topsel.getSelectedItem().toString());
				}
			}
		}
	}
	
	public synchronized void deleteQ(){
		// Applies the same three conditions as deleteTop, to the queue list.
		if(qSel.getSelectedItem() != null){
			if(!qSel.getSelectedItem().toString().equals("")){
				if(JOptionPane.showConfirmDialog(this,"Are you sure you want to delete the Queue named '"+qSel.getSelectedItem().toString()+"' ?") == JOptionPane.YES_OPTION){
					deleteTopic("queue",qSel.getSelectedItem().toString());
				}
			}
		}
	}
	
	public synchronized void createTopic(String kind,String name){
		try{
			// Re-reads cyJNDIServer.cyO first, so creation works even when the cached cyO is still
			// null.
			cyO = cyJNDIServer.cyO;
		}catch (Throwable thdd){};
		if(cyO != null){
			try{
				cyO.createMessageBoard(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind),en(name));
				// The list is refreshed before the success dialog, and the new name is selected
				// only after the dialog is dismissed. A failed create shows the exception and
				// leaves the typed text in place.
				updateTopics(kind);
				JOptionPane.showMessageDialog(this,""+kind.toUpperCase()+" '"+name+"' successfully created.","Created",JOptionPane.INFORMATION_MESSAGE);
				if(kind.equals("topic")){
					topText.setText("");
					try{
						topsel.setSelectedItem(name);
					}catch (Throwable bgg){};
				}
				if(kind.equals("queue")){
					Qtext.setText("");
					try{
						qSel.setSelectedItem(name);
					}catch (Throwable bgg){};
				}
			}catch (Throwable t){
				JOptionPane.showMessageDialog(this,"Error creating "+name+": "+t,"Object Server Error",JOptionPane.ERROR_MESSAGE);
			}
		}else{
			JOptionPane.showMessageDialog(this,"Error: Object server unavailable. Please check your logs and restart.","Object Server Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public synchronized void deleteTopic(String kind,String name){
		try{
			// Refreshes cyO as createTopic does. After a successful delete, the list is reloaded
			// and the selection cleared with index -1.
			cyO = cyJNDIServer.cyO;
		}catch (Throwable thdd){};
		if(cyO != null){
			try{
				cyO.deleteMessageBoard(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind),en(name));
				updateTopics(kind);
				if(kind.equals("topic")){
					try{
						topsel.setSelectedIndex(-1);
					}catch(Throwable bgg){};
				}
				if(kind.equals("queue")){
					try{
						qSel.setSelectedIndex(-1);
					}catch (Throwable bgg){};
				}
			}catch (Throwable t){
				JOptionPane.showMessageDialog(this,"Error deleting "+name+": "+t,"Object Server Error",JOptionPane.ERROR_MESSAGE);
			}
		}else{
			JOptionPane.showMessageDialog(this,"Error: Object server unavailable. Please check your logs and restart.","Object Server Error",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public synchronized void getAllNodes(String kind){
		try{
			if(kind.equals("temp")){
				// Only the tree named by kind is touched. Its old children are removed, and it is
				// shown empty first, before the slow server calls.
				temptn.removeAllChildren();
				temptm.reload();
			}
			
			if(kind.equals("topic")){
				toptn.removeAllChildren();
				toptm.reload();
			}
			
			if(kind.equals("queue")){
				qtn.removeAllChildren();
				qtm.reload();
			}
			// The names pass through AlphabeticalOrder.alphabetize before use. Every call for this
			// kind sends the same four credentials through en; getSelector receives only the
			// subscriber name.
			String[] boards = AlphabeticalOrder.alphabetize(cyO.getMessageBoardNames(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind)));
			int count = cyO.getMessageBoardCount(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind));
			// Histories for all boards come in one table keyed by board name, which getHistory
			// reads per board.
			Hashtable message_histories = cyO.getBoardHistories(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass));
			// Resulting shape, for example one topic news with subscriber s1 holding two messages:
			// Topics: > Total: 1 > news > History and Subscribers > s1 > Selector and Messages
			// (2).
			DefaultMutableTreeNode total = new DefaultMutableTreeNode("Total: "+count);
			
			for(int f = 0;f < boards.length;f++){
				DefaultMutableTreeNode board = new DefaultMutableTreeNode(boards[f]);
				// The child label depends on kind: Subscribers for topics, Receiver for queues,
				// and Subscribers/Receiver for temp.
				String name = "Subscribers";
				if(kind.equals("temp")){
					name = "Subscribers/Receiver";
				}
				if(kind.equals("queue")){
					name = "Receiver";
				}
				DefaultMutableTreeNode subs = new DefaultMutableTreeNode(name);
				board.add(getHistory(message_histories,boards[f]));
				Vector subscribers = cyO.getSubscriberNames(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(kind),en(boards[f]));
				for(int d = 0;d < subscribers.size();d++){
					String sub = subscribers.elementAt(d).toString();
					DefaultMutableTreeNode subscriber = new DefaultMutableTreeNode(sub);	
					DefaultMutableTreeNode selector = new DefaultMutableTreeNode("Selector: "+cyO.getSelector(en(sub)));
					subscriber.add(selector);
					int mcount = cyO.getMessageCount(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(sub));
					subscriber.add(getMessages(cyO.getAllMessages(en(jndiUser),en(jndiPass),en(jmsUser),en(jmsPass),en(sub)),mcount));
					subs.add(subscriber);
				}
				board.add(subs);
				// The Total node is attached to the root only after every board is built. A
				// failure part way through therefore leaves no partial listing, only the error
				// leaf from the catch.
				total.add(board);
			}
			if(kind.equals("temp")){
				temptn.add(total);
			}
			if(kind.equals("topic")){
				toptn.add(total);
			}
			if(kind.equals("queue")){
				qtn.add(total);
			}
		}catch (Throwable t){
			// The failure text becomes a leaf under the root. The model is reloaded here and again
			// after the catch.
			if(kind.equals("temp")){
				temptn.add(new DefaultMutableTreeNode("Error: Listing Failed: "+t));
				temptm.reload();
				temptree.validate();
			}
			if(kind.equals("topic")){
				toptn.add(new DefaultMutableTreeNode("Error: Listing Failed: "+t));
				toptm.reload();
				toptree.validate();
			}
			if(kind.equals("queue")){
				qtn.add(new DefaultMutableTreeNode("Error: Listing Failed: "+t));
				qtm.reload();
				qtree.validate();
			}
		}
		// This final reload runs on both paths, so the tree shows either the new listing or the
		// error leaf.
		if(kind.equals("temp")){
			temptm.reload();
			temptree.validate();
		}
		if(kind.equals("topic")){
			toptm.reload();
			toptree.validate();
		}
		if(kind.equals("queue")){
			qtm.reload();
			qtree.validate();
		}
	}
	
	public DefaultMutableTreeNode getHistory(Hashtable message_histories,String name){
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("History");
		// The value stored for a board must be a Date array with the creation time at index 0 and
		// the last access at index 1. A wrong type or a shorter array gives the error leaf; a
		// board with no entry gives No Further Info.
		if(message_histories.containsKey(name)){
			try{
				Date[] times = (Date[])message_histories.get(name);
				node.add(new DefaultMutableTreeNode("Created: "+times[0].toString()));
				node.add(new DefaultMutableTreeNode("Last Accessed: "+times[1].toString()));
			}catch (Throwable tr){
				node.add(new DefaultMutableTreeNode("No Further Info - Error"));
			}
		}else{
			node.add(new DefaultMutableTreeNode("No Further Info"));
		}
		return node;
	}
	
	public DefaultMutableTreeNode getMessages(Hashtable mess,int count){
		// count comes from getMessageCount and is shown as is, even when it differs from the
		// number of entries in mess. An empty table gives a single none leaf.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("Messages ("+count+")");
		if(mess.size() != 0){
			Enumeration kenum = mess.keys();
			while(kenum.hasMoreElements()){
				String key = kenum.nextElement().toString();
				DefaultMutableTreeNode mest = new DefaultMutableTreeNode(key);
				try{
					// Each entry is cast to Message. A failure anywhere in one message marks only
					// that message with an error leaf, and the loop goes on to the next.
					Message m = (Message)mess.get(key);
					// The type checks are separate ifs, so a message implementing more than one of
					// these interfaces gets one leaf per interface.
					if(m instanceof TextMessage){
						mest.add(new DefaultMutableTreeNode("Text Message"));
					}
					if(m instanceof MapMessage){
						mest.add(new DefaultMutableTreeNode("Map Message"));
					}
					if(m instanceof StreamMessage){
						mest.add(new DefaultMutableTreeNode("Stream Message"));
					}
					if(m instanceof BytesMessage){
						mest.add(new DefaultMutableTreeNode("Bytes Message"));
					}
					if(m instanceof ObjectMessage){
						mest.add(new DefaultMutableTreeNode("Object Message"));
					}
							
					DefaultMutableTreeNode jms = new DefaultMutableTreeNode("JMS");
					jms.add(new DefaultMutableTreeNode("Correlation ID: "+m.getJMSCorrelationID()));
					jms.add(new DefaultMutableTreeNode("Expiration: "+m.getJMSExpiration()));
					jms.add(new DefaultMutableTreeNode("Message ID: "+m.getJMSMessageID()));
					jms.add(new DefaultMutableTreeNode("Priority: "+m.getJMSPriority()));
					jms.add(new DefaultMutableTreeNode("Redelivered: "+m.getJMSRedelivered()));
					// The JMS timestamp is milliseconds since the epoch and is shown as a Date.
					jms.add(new DefaultMutableTreeNode("Time Stamp: "+(new Date(m.getJMSTimestamp())).toString()));
					jms.add(new DefaultMutableTreeNode("JMS Type: "+m.getJMSType()));
					
					// Destination and reply-to are named by their Topic or Queue name; any other
					// Destination type gets fixed text.
					if(m.getJMSDestination() != null){
							String dest = "";
							if(m.getJMSDestination() instanceof Topic){
								dest = "Destination: Topic: "+((Topic)m.getJMSDestination()).getTopicName();
							}else if(m.getJMSDestination() instanceof Queue){
								dest = "Destination: Queue: "+((Queue)m.getJMSDestination()).getQueueName();
							}else{
								dest = "Destination: unknown destination type";
							}
							jms.add(new DefaultMutableTreeNode(dest));
					}else{
							jms.add(new DefaultMutableTreeNode("Destination: not specified"));
					}
					
					if(m.getJMSReplyTo() != null){
							String dest = "";
							if(m.getJMSReplyTo() instanceof Topic){
								dest = "Reply-To: Topic: "+((Topic)m.getJMSReplyTo()).getTopicName();
							}else if(m.getJMSReplyTo() instanceof Queue){
								dest = "Reply-To: Queue: "+((Queue)m.getJMSReplyTo()).getQueueName();
							}else{
								dest = "Reply=To: unknown destination type";
							}
							jms.add(new DefaultMutableTreeNode(dest));
					}else{
							jms.add(new DefaultMutableTreeNode("Reply-To: not specified"));
					}
					mest.add(jms);
					// The JMSX values are read only from cyMessage instances; other messages get
					// no JMSX node.
					if(m instanceof cyMessage){
						DefaultMutableTreeNode mx = new DefaultMutableTreeNode("JMSX");
						mx.add(new DefaultMutableTreeNode("JMSXGroupID: "+((cyMessage)m).getJMSXGroupID()));
						mx.add(new DefaultMutableTreeNode("JMSXGroupSeq: "+((cyMessage)m).getJMSXGroupSeq()));
						mx.add(new DefaultMutableTreeNode("JMSXAppID: "+((cyMessage)m).getJMSXAppID()));
						mx.add(new DefaultMutableTreeNode("JMSXUserID: "+((cyMessage)m).getJMSXUserID()));
						mest.add(mx);
					}
					// Every property value is read with getStringProperty. An error while listing
					// them adds an error leaf but keeps the Properties node.
					if(m.getPropertyNames() != null){
						DefaultMutableTreeNode pro = new DefaultMutableTreeNode("Properties");
						try{
							Enumeration enpro = m.getPropertyNames();
							while(enpro.hasMoreElements()){
								String es = enpro.nextElement().toString();
								pro.add(new DefaultMutableTreeNode(""+es+" : "+m.getStringProperty(es)));
							}
						}catch (Throwable tr){
							pro.add(new DefaultMutableTreeNode("No Futher Info - Error"));
						}
						mest.add(pro);
					}
					// Body content is shown only for text and object messages; other body types
					// show just their type leaf.
					if(m instanceof TextMessage){
						mest.add(new DefaultMutableTreeNode("Text: "+((TextMessage)m).getText()));
					}
					if(m instanceof ObjectMessage){
						mest.add(new DefaultMutableTreeNode("Object: "+((ObjectMessage)m).getObject()));
					}	
				}catch (Throwable t){
					mest.add(new DefaultMutableTreeNode("No Futher Info: Error"));
				}
				node.add(mest);
			}
		}else{
			node.add(new DefaultMutableTreeNode("none"));
		}
		return node;
	}
	
	public synchronized void browseTopics(String kind){
		// Uses the cached cyO without re-reading cyJNDIServer.cyO. Until setCyS, createTopic or
		// deleteTopic has stored it, the refresh buttons only show the error dialog.
		if(cyO != null){
			getAllNodes(kind);
		}else{
			JOptionPane.showMessageDialog(this,"Error: Object server unavailable. Please check your logs and restart.","Object Server Error",JOptionPane.ERROR_MESSAGE);
		}
	}
}
