package calmetia.cyJNDI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * JNDI Administrator Class
 */
public final class JNDIce extends JFrame {

    /** gui panel
     */
    public JPanel pan = new JPanel();
    /** gui title
     */
    public JLabel title;
    /** gui context label
     */
    public JLabel contL;
    /** gui object label
     */
    public JLabel indL;
    /** gui context combobox
     */
    public JComboBox contbox;
    /** gui add button for contexts
     */
    public JButton add1;
    /** gui add button for objects
     */
    public JButton add2;
    /** gui object combobox
     */
    public JComboBox objbox;
    /** list all objects in this context
     */
    public JButton listall;
    /** list selected objects in this context
     */
    public JButton listobj;
    /** gui tree scroll pane
     */
    public JScrollPane treepane;
    /** gui tree top node
     */
    public DefaultMutableTreeNode treetn = new DefaultMutableTreeNode("Objects");
    /** gui tree model
     */
    public DefaultTreeModel treetm = new DefaultTreeModel(treetn);
    /** gui tree
     */
    public JTree tree = new JTree(treetm);
    /** bound objects label
     */
    public JLabel boundlabel;
    /** bound objects combobox
     */
    public JComboBox boundbox;
    /** gui unbind/remove button
     */
    public JButton unbindb;
    /** gui # objects label
     */
    public JLabel countL;
    /** gui # ojects label count
     */
    public JLabel countLc;
    /** about button
     */
    public JButton about;
    /** exit button
     */
    public JButton exit;
    /** gui component label
     */
    public JLabel copyr;
    /** border to be used
     */
    public Border titleBorder0 = new EtchedBorder();
    /** new context label
     */
    public JLabel setupL;
    /** new context text field
     */
    public final JTextField setupText = new JTextField();
    /** new context add button
     */
    public JButton setupB;
    /** vector of new contexts to setup
     */
    public Vector contextNames = new Vector();
    /** vector of new objects to setup
     */
    public Vector objectNames = new Vector();
    /** combobox with new contextst o setup
     */
    public JComboBox SetupBox = new JComboBox(contextNames);
    /** combobox with new objects to setup
     */
    public JComboBox SetupBox2 = new JComboBox(objectNames);
    /** gui button
     */
    public JButton setupClose;
    /** setup frame for new objects and contexts
     */
    public final JFrame frame2 = new JFrame("Setup");
    /** panel of setup interface
     */
    public final JPanel pan2 = new JPanel();
    /** weeds objects in the list/combobox
     */
    public Hashtable weed = new Hashtable();
    /** the temp context
      */
    public String context;
    /** list of bound objects
     */
    public Vector boundv = new Vector();
    /** whether current object is a valid EJB
     */
    public boolean isEJB = false;
    /** start/clear the modifier vector
     */
    Vector modcheck = new Vector();
    /** clear the gui tree
     */
    public JButton clear = new JButton("Clear Tree");
    /** about window
     */
    public About abt = new About();
    /** the props files to save properties
     */
    public File PROPSFile = new File("" + System.getProperty("java.home") + System.getProperty("file.separator") + "jndice.properties");
    /** set up the jndi context
     */
    public final jice jicey = new jice();
    /** the props for the jndi contexts
     */
    public final Properties props[] = {new Properties(), new Properties(), new Properties(), new Properties(), new Properties()};
    /** error string
     */
    String anError = "";
    /** default location (ctx) for an object
     */
    Properties locations = new Properties();
    /** lets one listing run at a time, without holding the window's own lock
     */
    final Object listing = new Object();

    /**
     * program constructor that sets up the GUI and initializes the default values
     */
    public JNDIce() {

        contextNames.addElement("calmetia.cyJNDI.cyInitialContextFactory");
        setTitle("CJs JNDI Administrator");
        setLocation(new Point(130, 55));
        setSize(new Dimension(487, 419));
        setResizable(false);


        pan.setSize(new Dimension(481, 392));
        pan.setLocation(new Point(0, 0));
        pan.setBackground(new Color(255, 255, 255));
        pan.setLayout(null);

        ImageIcon ii = new ImageIcon(getClass().getResource("clear.gif"));
        clear = new JButton(ii);
        clear.setToolTipText("Clear All Objects From Tree");
        clear.setSize(new Dimension(142, 25));
        clear.setLocation(new Point(335, 295));
        clear.setBackground(new Color(202, 207, 217));
        clear.setForeground(new Color(0, 0, 0));
        clear.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                ClearTree();
                ClearTree();
            }
        });

        pan.add(clear);


        //Title
        ImageIcon ii2 = new ImageIcon(getClass().getResource("jnditit.gif"));
        title = new JLabel(ii2);
        title.setToolTipText("CJ's JNDI Administrator");
        title.setBounds(new Rectangle(0, 0, 481, 40));
        title.setBorder(titleBorder0);
        title.setSize(new Dimension(481, 40));
        title.setForeground(new Color(19, 12, 0));
        title.setOpaque(true);
        title.setFont(new java.awt.Font("dialog", Font.PLAIN, 18));
        title.setBackground(new Color(178, 176, 209));
        title.setHorizontalAlignment(SwingConstants.CENTER);
        title.setLayout(null);
        pan.add(title);
        // Initial Context Factory Label
        contL = new JLabel();
        contL.setSize(new Dimension(95, 20));
        contL.setMaximumSize(new Dimension(76, 15));
        contL.setForeground(new Color(19, 12, 0));
        contL.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
        contL.setText("Context Factory:");
        contL.setBackground(new Color(255, 255, 255));
        contL.setHorizontalAlignment(SwingConstants.LEFT);
        contL.setLocation(new Point(4, 45));
        contL.setLayout(null);
        pan.add(contL);
        // bound Label
        indL = new JLabel();
        indL.setSize(new Dimension(95, 20));
        indL.setForeground(new Color(19, 12, 0));
        indL.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
        indL.setText("Individual Objects:");
        indL.setBackground(new Color(255, 255, 255));
        indL.setHorizontalAlignment(SwingConstants.LEFT);
        indL.setLocation(new Point(4, 70));
        indL.setLayout(null);
        pan.add(indL);
        //Initial Context combo box
        contbox = new JComboBox(contextNames);
        contbox.setLightWeightPopupEnabled(false);
        contbox.setBounds(new Rectangle(100, 45, 280, 20));
        contbox.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
        contbox.setBorder(titleBorder0);
        contbox.setSize(new Dimension(280, 20));
        contbox.setBackground(new Color(202, 207, 217));
        contbox.setLocation(new Point(100, 45));
        pan.add(contbox);
        //add1
        add1 = new JButton();
        add1.setBorder(titleBorder0);
        add1.setSize(new Dimension(97, 20));
        add1.setForeground(new Color(19, 12, 0));
        add1.setFont(new java.awt.Font("dialog", Font.PLAIN, 14));
        add1.setText("ADD");
        add1.setBackground(new Color(202, 207, 217));
        add1.setLocation(new Point(382, 45));
        add1.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                DoContextSetup();
            }
        });

        pan.add(add1);
        //add2
        add2 = new JButton();
        add2.setBorder(titleBorder0);
        add2.setSize(new Dimension(97, 20));
        add2.setForeground(new Color(19, 12, 0));
        add2.setFont(new java.awt.Font("dialog", Font.PLAIN, 14));
        add2.setText("ADD");
        add2.setBackground(new Color(202, 207, 217));
        add2.setLocation(new Point(382, 70));

        add2.setLayout(null);
        add2.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                DoNameSetup();
            }
        });

        pan.add(add2);
        //objbox
        objbox = new JComboBox(objectNames);
        objbox.setLightWeightPopupEnabled(false);
        objbox.setBorder(titleBorder0);
        objbox.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
        objbox.setSize(new Dimension(280, 20));
        objbox.setBackground(new Color(202, 207, 217));
        objbox.setLocation(new Point(100, 70));
        pan.add(objbox);

        //listall button
        ImageIcon ii4 = new ImageIcon(getClass().getResource("listall.gif"));
        listall = new JButton(ii4);
        listall.setToolTipText("List All Objects In This Context Factory");
        listall.setSize(new Dimension(236, 25));
        listall.setForeground(new Color(19, 12, 0));
        listall.setFont(new java.awt.Font("dialog", Font.PLAIN, 14));
        listall.setBackground(new Color(202, 207, 217));
        listall.setMargin(new Insets(2, 3, 2, 3));
        listall.setLocation(new Point(4, 93));
        listall.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {

                Thread listallthread = new Thread() {

                    public void run() {
                        synchronized (listing) {
                            listall();
                        }
                    }
                };
                try {
                    listallthread.start();
                } catch (Throwable ee) {

                    JOptionPane.showMessageDialog(pan, "Error: Error starting listing process. Unknown Error.", "JNDI Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        pan.add(listall);

        // listobj button
        ImageIcon ii5 = new ImageIcon(getClass().getResource("listobj.gif"));
        listobj = new JButton(ii5);
        listobj.setToolTipText("List Selected Objects In This Context Factory");
        listobj.setSize(new Dimension(236, 25));
        listobj.setForeground(new Color(19, 12, 0));
        listobj.setFont(new java.awt.Font("dialog", Font.PLAIN, 14));
        listobj.setBackground(new Color(202, 207, 217));
        listobj.setMargin(new Insets(2, 3, 2, 3));
        listobj.setLocation(new Point(240, 93));

        listobj.setLayout(null);
        listobj.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {

                Thread selectobj = new Thread() {

                    public void run() {
                        synchronized (listing) {
                            ListSelected();
                        }
                    }
                };
                try {
                    selectobj.start();
                } catch (Throwable ee) {

                    JOptionPane.showMessageDialog(pan, "Error: Error starting listing process. Unknown Error.", "JNDI Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });


        pan.add(listobj);

        tree.setForeground(new Color(19, 12, 0));
        tree.setLocation(new Point(2, 2));
        treepane = new JScrollPane(tree);
        treepane.setSize(new Dimension(330, 250));
        treepane.setLocation(new Point(4, 123));
        treepane.setForeground(new Color(0, 0, 0));
        treepane.setBackground(new Color(255, 255, 255));
        treepane.getVerticalScrollBar().setBackground(new Color(255, 255, 255));
        treepane.getHorizontalScrollBar().setBackground(new Color(255, 255, 255));
        treepane.setFont(new java.awt.Font("dialog", Font.PLAIN, 12));
        pan.add(treepane);
        //Bound objects label
        boundlabel = new JLabel();
        boundlabel.setSize(new Dimension(142, 20));
        boundlabel.setForeground(new Color(19, 12, 0));
        boundlabel.setText("Bound Objects:");
        boundlabel.setBackground(new Color(255, 255, 255));
        boundlabel.setHorizontalAlignment(SwingConstants.CENTER);
        boundlabel.setLocation(new Point(335, 123));
        boundlabel.setLayout(null);
        pan.add(boundlabel);
        //Bound objects box
        boundbox = new JComboBox(boundv);
        boundbox.setLightWeightPopupEnabled(false);
        boundbox.setBorder(titleBorder0);
        boundbox.setSize(new Dimension(142, 25));
        boundbox.setForeground(new Color(19, 12, 0));
        boundbox.setLocation(new Point(335, 145));
        pan.add(boundbox);

        // unbind button
        ImageIcon ii6 = new ImageIcon(getClass().getResource("unbindj.gif"));
        unbindb = new JButton(ii6);
        unbindb.setToolTipText("Unbind The Selected Item From The JNDI Namespace");
        unbindb.setBorder(titleBorder0);
        unbindb.setSize(new Dimension(142, 40));
        unbindb.setForeground(new Color(19, 12, 0));
        unbindb.setFont(new java.awt.Font("dialog", Font.PLAIN, 14));
        unbindb.setBackground(new Color(202, 207, 217));
        unbindb.setMargin(new Insets(2, 3, 2, 3));
        unbindb.setLocation(new Point(335, 175));
        unbindb.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                // off the event thread, which the setup window may need while UnbindItem waits
                new Thread() {

                    public void run() {
                        UnbindItem();
                    }
                }.start();
            }
        });

        pan.add(unbindb);
        //total Objects label
        countL = new JLabel();
        countL.setSize(new Dimension(142, 25));
        countL.setForeground(new Color(0, 0, 220));
        countL.setOpaque(true);
        countL.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 14));
        countL.setText("Total Objects:");
        countL.setBackground(new Color(255, 255, 255));
        countL.setHorizontalAlignment(SwingConstants.CENTER);
        countL.setLocation(new Point(335, 230));
        countL.setLayout(null);
        pan.add(countL);
        //# objects label
        countLc = new JLabel();
        countLc.setSize(new Dimension(142, 35));
        countLc.setForeground(new Color(0, 0, 220));
        countLc.setOpaque(true);
        countLc.setFont(new java.awt.Font("dialog", Font.PLAIN, 24));
        countLc.setText("0");
        countLc.setBackground(new Color(255, 255, 255));
        countLc.setHorizontalAlignment(SwingConstants.CENTER);
        countLc.setLocation(new Point(335, 255));
        countLc.setLayout(null);
        pan.add(countLc);

        // about button
        about = new JButton();
        about.setBorder(titleBorder0);
        about.setToolTipText("About JNDI Administrator");
        about.setSize(new Dimension(71, 53));
        about.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 14));
        about.setText("ABOUT");
        about.setBackground(new Color(147, 149, 171));
        about.setMargin(new Insets(2, 2, 2, 2));
        about.setLocation(new Point(335, 320));
        about.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                About();
            }
        });

        pan.add(about);
        // exit button
        exit = new JButton();
        exit.setToolTipText("Exit JNDI Administrator");
        exit.setBorder(titleBorder0);
        exit.setSize(new Dimension(71, 53));
        exit.setForeground(new Color(19, 12, 0));
        exit.setFont(new java.awt.Font("dialog.bold", Font.BOLD, 12));
        exit.setText("EXIT");
        exit.setBackground(new Color(147, 149, 171));
        exit.setMargin(new Insets(2, 2, 2, 2));
        exit.setLocation(new Point(406, 320));
        exit.setLayout(null);
        exit.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {

                SaveProps();
            }
        });

        pan.add(exit);

        //copyright
        copyr = new JLabel();
        copyr.setSize(new Dimension(481, 18));
        copyr.setForeground(new Color(19, 12, 0));
        copyr.setOpaque(true);
        copyr.setText("Copyright 2000 by Jane Doe (author@mail.example).  All rights reserved.");
        copyr.setBackground(new Color(178, 176, 209));
        copyr.setHorizontalAlignment(SwingConstants.CENTER);
        copyr.setLocation(new Point(0, 374));
        copyr.setLayout(null);

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                SaveProps();
            }
        });
        exit.setText("Save");
        exit.setToolTipText("Save Your Lists");
        LoadProps();
        // Create the cursor...
        ImageIcon ii3 = new ImageIcon(getClass().getResource("cursor.gif"));
        Image carrow = ii3.getImage();
        Cursor mcur = getToolkit().createCustomCursor(carrow, new Point(7, 1), "cursor");
        pan.setCursor(mcur);
        jicey.pan.setCursor(mcur);

        jicey.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                ContextStore();
                jicey.hide();
            }
        });
        jicey.jiceClose.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent me) {
                ContextStore();
                jicey.hide();
            }
        });

        //--------- BEGIN SETUP Frame Gui Section    --------------------
        frame2.setLocation(new Point(105, 178));
        frame2.setSize(new Dimension(458, 110));
        frame2.setResizable(false);

        pan2.setSize(new Dimension(451, 75));
        pan2.setBorder(titleBorder0);
        pan2.setLocation(new Point(0, 0));
        pan2.setBackground(new Color(219, 214, 212));
        pan2.setLayout(null);
        // new Label
        setupL = new JLabel();
        setupL.setSize(new Dimension(451, 23));
        setupL.setForeground(new Color(17, 0, 0));
        setupL.setText("Add Initial Context Factory Class Names.");
        setupL.setBackground(new Color(219, 214, 212));
        setupL.setHorizontalAlignment(SwingConstants.CENTER);
        setupL.setLocation(new Point(0, 5));
        setupL.setLayout(null);
        pan2.add(setupL);

        //setupT
        setupText.setBounds(new Rectangle(4, 32, 200, 20));
        BevelBorder bb3 = new BevelBorder(BevelBorder.LOWERED);
        setupText.setBorder(bb3);
        setupText.setSize(new Dimension(200, 20));
        setupText.setForeground(new Color(17, 0, 0));
        setupText.setBackground(new Color(219, 214, 212));
        setupText.setLocation(new Point(4, 32));
        pan2.add(setupText);
        //setupb
        setupB = new JButton();
        setupB.setBorder(titleBorder0);
        setupB.setSize(new Dimension(43, 22));
        setupB.setForeground(new Color(17, 0, 0));
        setupB.setText("ADD>");
        setupB.setBackground(new Color(219, 214, 212));
        setupB.setMargin(new Insets(2, 1, 2, 1));
        setupB.setLocation(new Point(207, 32));
        //SetupBox
        SetupBox.setSize(new Dimension(194, 22));
        SetupBox.setForeground(new Color(17, 0, 0));
        SetupBox.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
        SetupBox.setBackground(new Color(219, 214, 212));
        SetupBox.setLocation(new Point(252, 32));

        //SetupBox2
        SetupBox2.setSize(new Dimension(194, 22));
        SetupBox2.setForeground(new Color(17, 0, 0));
        SetupBox2.setFont(new java.awt.Font("dialog", Font.PLAIN, 10));
        SetupBox2.setBackground(new Color(219, 214, 212));
        SetupBox2.setLocation(new Point(252, 32));

        //setupClose
        setupClose = new JButton();
        setupClose.setBorder(titleBorder0);
        setupClose.setSize(new Dimension(100, 17));
        setupClose.setForeground(new Color(17, 0, 0));
        setupClose.setText("Close");
        setupClose.setBackground(new Color(219, 214, 212));
        setupClose.setLocation(new Point(178, 55));

        pan2.add(setupClose);
        frame2.getContentPane().add(pan2);
        frame2.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                frame2.hide();
                frame2.dispose();
            }
        });
        setupClose.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {
                frame2.hide();
                frame2.dispose();
            }
        });

        pan2.setCursor(mcur);
        abt.setReadMe();

        //------------------ END SETUP FRAME GUI SECTION -----------------------


    }

    public void DoNameSetup() {
        //-------------------- BEGIN NAME SETUP MOUSE HANDLER SECTION---------------------

        try {
            pan2.remove(SetupBox);
            pan2.validate();
        } catch (Throwable t) {
        }
        try {
            pan2.remove(setupB);
            pan2.validate();
        } catch (Throwable t) {
        }
        pan2.add(SetupBox2);
        pan2.validate();
        // reset & add setupB
        setupB = new JButton();
        setupB.setBorder(titleBorder0);
        setupB.setSize(new Dimension(43, 22));
        setupB.setForeground(new Color(17, 0, 0));
        setupB.setText("ADD>");
        setupB.setBackground(new Color(219, 214, 212));
        setupB.setMargin(new Insets(2, 1, 2, 1));
        setupB.setLocation(new Point(207, 32));
        pan2.add(setupB);
        // setup label
        setupL.setText("Add JNDI Names To Be Searched.");
        pan2.validate();

        setupB.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {

                if (!(setupText.getText() == null) && !(setupText.getText().equals(""))) {
                    // a name was entered

                    SetupBox2.addItem(setupText.getText());
                    setupText.setText("");
                    SetupBox2.validate();
                    SetupBox2.repaint();
                    pan2.validate();
                    pan2.repaint();
                }

            }
        });

        // show frame
        frame2.show();
        //-------------------- END NAME SETUP MOUSE HANDLER SECTION--------------------
    }

    public void DoContextSetup() {

        //-------------------- BEGIN CONTEXT SETUP MOUSE HANDLER SECTION --------------------
        try {
            pan2.remove(SetupBox2);
            pan2.validate();
        } catch (Throwable t) {
        }
        try {
            pan2.remove(setupB);
            pan2.validate();
        } catch (Throwable t) {
        }
        pan2.add(SetupBox);
        pan2.validate();
        // reset & add setupB
        setupB = new JButton();
        setupB.setBorder(titleBorder0);
        setupB.setSize(new Dimension(43, 22));
        setupB.setForeground(new Color(17, 0, 0));
        setupB.setText("ADD>");
        setupB.setBackground(new Color(219, 214, 212));
        setupB.setMargin(new Insets(2, 1, 2, 1));
        setupB.setLocation(new Point(207, 32));
        // setup label
        setupL.setText("Add Initial Context Factory Class Names.");
        pan2.validate();
        pan2.add(setupB);
        setupB.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event) {

                if (!(setupText.getText() == null) && !(setupText.getText().equals(""))) {
                    // a context factory name was entered

                    SetupBox.addItem(setupText.getText());
                    SetupBox.validate();
                    setupText.setText("");
                    SetupBox.repaint();

                    pan2.validate();
                    pan2.repaint();
                    SaveProps();
                }

            }
        });

        // show frame
        frame2.show();
        //-------------------- END CONTEXT SETUP MOUSE HANDLER  --------------------
    }

    // function type = gets bindings of a Context
    //  expects a name to be passed
    //-------------------- BEGIN listMore(context) --------------------
    /**
    * gets and lists the sub-contexts & objects for a JNDI Context.
    */
    public DefaultMutableTreeNode listMore(Context ict, String path, String factory) {

        Object o = null;

        /// retrieve the current context
        Context ic = null;
        try {
            ic = (Context) ict.lookup(path);
        } catch (Throwable t) {
        }
        DefaultMutableTreeNode cnode = new DefaultMutableTreeNode("Bindings");
        if (ic != null && path != null && factory != null) {
            NamingEnumeration ne = null;
            String name = null;

            Object oo = null;
            Class cs = null;
            int i = 0;

            try {

                try {
                    ne = ic.list("");
                } catch (Throwable t) {

                    try {
                        ne = ic.list("/");
                    } catch (Throwable tt) {
                        DefaultMutableTreeNode nonode = new DefaultMutableTreeNode("No Further Information - Sub-context could not be listed.");
                        cnode.add(nonode);
                    }
                }
                if (ne != null) {
                    while (ne.hasMore())
                    {

                        NameClassPair ncp = (NameClassPair) ne.nextElement();
                        name = ncp.getName();
                        try {
                            // do the hashtable storing here
                            if (!(weed.containsKey(name))) {
                                StoreToHash("" + name, "" + factory);
                                boundbox.addItem("" + name);
                                locations.put("" + name, "" + ic.getNameInNamespace());

                            }
                        } catch (Throwable t) {
                        }
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);


                        try {
                            o = ic.lookup(name);
                            cs = o.getClass();
                            /// instead of show here, create a tree node and add it to the context node
                            DefaultMutableTreeNode cc = new DefaultMutableTreeNode("Class: " + cs.getName());
                            // add mods,fie,meth,cons

                            cc.add(getAtts(cs));
                            cc.add(getFie(cs));
                            cc.add(getMeths(cs));
                            cc.add(getCons(cs));
                            if (isEJB) {
                                node.add(new DefaultMutableTreeNode("EJB: Yes"));
                            } else {
                                node.add(new DefaultMutableTreeNode("EJB: No"));
                            }

                            if (o instanceof Context) {
                                int listable = 1;

                                if (name.equals(context)) {
                                    listable = 0;
                                } // prevents trying to list self
                                if (name.equals("")) {
                                    listable = 0;
                                } // prevents infinite loop
                                if (name.equals("/")) {
                                    listable = 0; // prevents infinite loop
                                }
                                if ((ic.getNameInNamespace() + "").equals(((Context) o).getNameInNamespace() + "")) {
                                    listable = 0; // prevents infinite loop if ctx isn't used!
                                }
                                if (listable != 0) {
                                    //  ok to list
                                    DefaultMutableTreeNode listnode = listMore(ic, name, factory);
                                    node.add(listnode);
                                }
                            }
                            node.add(cc);
                        } // add non-survivor (non-listable)
                        catch (Throwable t5) {
                            DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(name + " :Additional Information Unavailable");
                            node.add(node2);
                        }
                        cnode.add(node);
                    }
                    try {
                        ne.close();
                    } catch (Throwable tc) {
                    }
                }
            } catch (Throwable t) {
                DefaultMutableTreeNode nonode = new DefaultMutableTreeNode("No Further Information - Error listing sub-context");
                cnode.add(nonode);
            }

            name = null;
            ne = null;
            cs = null;

        }
        if (ic != null) {
            try {
                ic.close();
            } catch (Throwable t) {
            }
        }
        return cnode;

    }

//-------------------- END listMore(context) --------------------


    //-------------------------- BEGIN listall() Method Section --------------------------
    /**
     * lists all objects in this context
     */
    public void listall() {
        Context ctx = null;
        context = null;
        String firsts = "";
        if (contbox.getSelectedItem() != null) {
            context = contbox.getSelectedItem().toString();
        } else {
            JOptionPane.showMessageDialog(this, "You did not select a Context Factory. Please select one and try again.", "User Error", JOptionPane.ERROR_MESSAGE);
        }
        if (context != null) {
            ctx = InitialContext(context);
        }
        if (ctx != null) {
            countL.setText("Listing...");
            countL.validate();
            try {
                firsts = ctx.getNameInNamespace() + "";
            } catch (Throwable t1) {
            }

            DefaultMutableTreeNode top2 = new DefaultMutableTreeNode(context);
            DefaultMutableTreeNode top3 = new DefaultMutableTreeNode(firsts);
            Class cls;
            DefaultMutableTreeNode node = null;
            try {
                try {
                    cls = ctx.getClass();
                } catch (Throwable t2) {
                    cls = null;
                }

                node = new DefaultMutableTreeNode("Class: " + "Unknown");
                try {
                    node = new DefaultMutableTreeNode("Class: " + cls.getName());
                } catch (Throwable tt) {
                }
                node.add(getAtts(cls));
                node.add(getFie(cls));
                node.add(getMeths(cls));
                node.add(getCons(cls));
                if (isEJB) {
                    top3.add(new DefaultMutableTreeNode("EJB: Yes"));
                } else {
                    top3.add(new DefaultMutableTreeNode("EJB: No"));
                }
                top3.add(node);
                DefaultMutableTreeNode node2 = listMore(ctx, ctx.getNameInNamespace() + "", context); // add listMore branch
                top3.add(node2);
                top2.add(top3);
                treetn.add(top2);

            } // add non-survivor (non-listable)
            catch (Throwable t5) {
                DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(firsts + " :Additional Information Unavailable");
                top3.add(node2);
                top2.add(top3);
                treetn.add(top2);

            }
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (Throwable tc) {
                }
            }
            treetm.reload();
            objbox.validate();
            objbox.repaint();
            tree.repaint();
            countL.setText("Total Objects:");
            countL.validate();
            setCount();
            pan.validate();
            pan.repaint();
        } else {
            // Null Initial context
            DefaultMutableTreeNode node2 = new DefaultMutableTreeNode("Error Setting JNDI Initial Context Factory. Please check your settings.");
            treetn.add(node2);
            DefaultMutableTreeNode node4 = new DefaultMutableTreeNode("Errors: " + anError);
            treetn.add(node4);
            treetm.reload();
            objbox.validate();
            objbox.repaint();
            tree.repaint();
            pan.validate();
            pan.repaint();
        }
        context = null;
        firsts = null;
    }

    //------------------------------ END  listall() Method Section ---------------------------------

    //-------------------------BEGIN Function ListSelected------------------------------------------------
    public void ListSelected() {
        Context ctx = null;
        boolean shown = true; // show something
        int listed = 0;

        Class cls = null;
        DefaultMutableTreeNode top2 = null;
        DefaultMutableTreeNode node = null;
        isEJB = false;
        if (contbox.getSelectedItem() != null) {
            context = contbox.getSelectedItem().toString();
        } else {
            JOptionPane.showMessageDialog(this, "You did not select a Context Factory. Please select one and try again.", "User Error", JOptionPane.ERROR_MESSAGE);
        }
        if (context != null) {
            ctx = InitialContext(context);
            top2 = new DefaultMutableTreeNode(context);
        }
        for (int i = 0; i < (objectNames.size()); i++) {
            String obj = objectNames.elementAt(i).toString();

            if (ctx != null) {
                countL.setText("Listing...");
                countL.validate();
                try {
                    Object bound = ctx.lookup(obj);
                    cls = bound.getClass();
                } catch (Throwable t33) {
                    DefaultMutableTreeNode nt = new DefaultMutableTreeNode(obj + " *NOT BOUND*");
                    treetn.add(nt);
                    continue;
                }
            } else if (listed == 0) {
                DefaultMutableTreeNode node2 = new DefaultMutableTreeNode("Error Setting JNDI Initial Context Factory. Please check your spelling and classpath.");
                treetn.add(node2);
                node = new DefaultMutableTreeNode("Errors: " + anError);
                treetn.add(node);
                listed = 1;
            }
            if (shown) {
                DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(obj);
                if (cls != null) {
                    try {
                        if (!(weed.containsKey(obj))) {
                            StoreToHash(obj, context);
                            locations.put("" + obj, "" + ctx.getNameInNamespace());
                            boundbox.addItem(obj);
                        }
                        node = new DefaultMutableTreeNode("Class: " + cls.getName());
                        // add mods,fie,meth,cons
                        node.add(getAtts(cls));
                        node.add(getFie(cls));
                        node.add(getMeths(cls));
                        node.add(getCons(cls));
                        if (isEJB) {
                            node2.add(new DefaultMutableTreeNode("EJB: Yes"));
                        } else {
                            node2.add(new DefaultMutableTreeNode("EJB: No"));
                        }
                        node2.add(node);
                        top2.add(node2);
                        treetn.add(top2);
                    } // add non-survivor (non-listable)
                    catch (Throwable t5) {
                        DefaultMutableTreeNode nonode = new DefaultMutableTreeNode(obj + " :Additional Information Unavailable");
                        node2.add(nonode);
                        top2.add(node2);
                        treetn.add(top2);
                    }
                }
            }
            setCount();

        }
        if (ctx != null) {
            try {
                ctx.close();
            } catch (Throwable t4) {
            }
        }
        treetm.reload();

        objbox.validate();
        objbox.repaint();
        tree.repaint();
        countL.setText("Total Objects:");
        countL.validate();
        setCount();
        pan.validate();
        pan.repaint();
        ctx = null;
        top2 = null;
        cls = null;
    }

    //-------------------------END Function ListSelected------------------------------------------------

    //------------------------- REMOVE/UNBIND ITEM----------------------------------
    /**
     * unbinds an object in the jndi space
     */
    public void UnbindItem() {
        String Sel = null;
        String factor = null;
        Context ctx = null;
        int removed = 0;
        if (!(boundbox.getSelectedItem() == null)) {
            Sel = boundbox.getSelectedItem().toString();
            factor = weed.get(Sel).toString();
            String sloc = locations.get("" + Sel).toString();

            // PROMPT USER
            int answer = JOptionPane.showConfirmDialog(pan, "Are you sure you want"
                    + " to UNBIND/REMOVE " + Sel + " from the JNDI namespace?");
            if (answer == JOptionPane.YES_OPTION) {

                if (!(factor == null)) {

                    ctx = InitialContext(factor);
                }

                if (!(ctx == null)) {
                    try {
                        Context conl = (Context) ctx.lookup(sloc);
                        conl.unbind(Sel);
                        try {
                            conl.close();
                        } catch (Throwable t) {
                        }
                        removed = 1;
                    } catch (Throwable t1) {
                        removed = 0;
                    }
                }

                if (removed != 0) {
                    // success

                    RemoveFromHash(Sel);
                    boundv.remove(Sel);
                    try {
                        boundbox.setSelectedIndex(-1);
                    } catch (Throwable tt) {
                    }
                    boundbox.validate();
                    boundbox.repaint();
                    JOptionPane.showMessageDialog(this, "Object " + Sel + " successfully removed from the JNDI namespace.", "JNDI Notice", JOptionPane.INFORMATION_MESSAGE);


                }
            }
        }
        if (ctx != null) {
            try {
                ctx.close();
            } catch (Throwable tt) {
            }
        }
        setCount();
        Sel = null;
        factor = null;
        ctx = null;
    }

    //------------------------------- END REMOVE ITEM ----------------------------------

    // -------------------------------------------BEGIN weed hashtable store/remove/clear-------
    public void StoreToHash(String name, String fact) {
        if (!(weed.containsKey(name))) {
            weed.put(name, fact);
        }
    }

    public void RemoveFromHash(String name) {
        if (weed.containsKey(name)) {
            weed.remove(name);
        }
        locations.remove(name);
    }
    // -------------------------------------------END weed hashtable store/remove-------

    //------------------------------BEGIN InitialContext Prop loader ----------------------
    /**
     * sets up the jndi contexts
     * @return the jndi context if found
     */
    public Context InitialContext(String factor) {
        if (props[4].getProperty(factor) == null) {
            jicey.show();
            // set label
            jicey.factoryLabel.setText(factor);
            jicey.factoryLabel.validate();
            jicey.factoryLabel.repaint();
        }
        while (jicey.isVisible()) {
            try {
                java.lang.Thread.sleep(100);
            } catch (Throwable t) {
            }
        };
        try {
            java.lang.Thread.sleep(200);
        } catch (Throwable t) {
        }
        Hashtable env;
        env = new Properties();
        InitialContext ic = null;
        try {
            env.put("java.naming.factory.initial", factor);
            if (props[0].getProperty(factor) != null) {
                env.put("java.naming.security.principal", props[0].getProperty(factor));
            }
            if (props[1].getProperty(factor) != null) {
                env.put("java.naming.security.credentials", props[1].getProperty(factor));
            }
            if (props[2].getProperty(factor) != null) {
                env.put("java.naming.provider.url", props[2].getProperty(factor));
            }
            if (props[3].getProperty(factor) != null) {
                env.put("java.naming.dns.url", props[3].getProperty(factor));
            }
            if (props[4].getProperty(factor) != null) {
                env.put("java.naming.security.protocol", props[4].getProperty(factor));
            }

            ic = new InitialContext(env);


        } catch (Throwable ici) {
            props[4].remove(factor); // remove bad value
            anError = "" + ici;
            if ((ici + "").toLowerCase().indexOf("classnotfound") != -1) {
                anError = "ClassNotFoundException: " + factor + "  Please check your classpath.";
            };
            if ((ici + "").toLowerCase().indexOf("authentication") != -1) anError = "AuthenticationException: Incorrect username and/or password.";
            ici = null;
            ic = null;

        }
        env = null;
        return ic;
    }
    //------------------------------END InitialContext Prop loader ----------------------


    // -------------------------------------------BEGIN Save Entered properties -------
    public void ContextStore() {
        if (!(jicey.principal.getText().equals(""))) {
            props[0].setProperty(jicey.factoryLabel.getText(), jicey.principal.getText() + "");
        }
        if (!(jicey.credentials.getText().equals(""))) {
            props[1].setProperty(jicey.factoryLabel.getText(), jicey.credentials.getText() + "");
        }
        if (!(jicey.providerurl.getText().equals(""))) {
            props[2].setProperty(jicey.factoryLabel.getText(), jicey.providerurl.getText() + "");
        }
        if (!(jicey.dnsurl.getText().equals(""))) {
            props[3].setProperty(jicey.factoryLabel.getText(), jicey.dnsurl.getText() + "");
        }
        if (jicey.secprot.getText().equals("")) {
            props[4].setProperty(jicey.factoryLabel.getText(), "");
        } else {
            props[4].setProperty(jicey.factoryLabel.getText(), jicey.secprot.getText() + "");
        }
    }

    // -------------------------------------------END Save Entered properties -------
    //-------------------- BEGIN setCount ---------------------
    /**
     * sets count of objects found
     */
    public void setCount() {
        countLc.setText("" + boundv.size());
        countLc.validate();
        pan.validate();
        pan.repaint();
    }
    //-------------------- END setCount ---------------------


    //-------------------------- BEGIN CLEAR TREE Method Section --------------------------

    /**
     * clears the tree for fresh searching
     */
    public void ClearTree() {
        treetn.removeAllChildren();
        treetm.reload();
        pan.validate();
        pan.repaint();
        tree.repaint();
    }

    //-------------------------- END CLEAR TREE Method Section --------------------------


    //------------------- CLASS ATTRIBUTE INFO --------------
    /**
     * gets attributes for a class
     * @return the attributes node
     */
    public DefaultMutableTreeNode getAtts(Class cs) {
        Vector modcheck = ModCheckByClass(cs); // array of modifiers
        DefaultMutableTreeNode cnode = new DefaultMutableTreeNode("Attributes");

        try {
            for (int i = 0; i < modcheck.size(); i++) {
                cnode.add(new DefaultMutableTreeNode(modcheck.elementAt(i).toString()));
            }
            if (!(cs.getSuperclass() == null)) {
                cnode.add(new DefaultMutableTreeNode("Extends: " + cs.getSuperclass().getName() + ""));
            }
            if (!(cs.getInterfaces() == null)) {
                Class ccs[] = cs.getInterfaces();
                Class c;
                for (int i = 0; i < ccs.length; i++) {
                    cnode.add(new DefaultMutableTreeNode("Implements: " + ccs[i].getName() + ""));
                }
                c = null;
                ccs = null;
            }
        } catch (Throwable t) {
            return new DefaultMutableTreeNode("Attributes: No Further Info");
        }
        modcheck.removeAllElements();
        modcheck = null;
        return cnode;
    }
    //------------------- END CLASS ATTRIBUTE INFO --------------

    //----------- MOD CHECK ------------------
    /**
     * get class information such as what class extends what, the modifiers, etc.
     * @return the vector of class information
     */
    public Vector ModCheckByClass(Class cs) {
        modcheck = new Vector();
        isEJB = false;
        String supx = "";
        String intf = "";
        try {
            if (!(cs.getSuperclass() == null)) {
                supx = cs.getSuperclass().getName();
            }
            if (!(cs.getInterfaces() == null)) {
                Class ccs[] = cs.getInterfaces();
                Class c;
                for (int i = 0; i < ccs.length; i++) {
                    intf = intf + ccs[i].getName();
                }
                c = null;
                ccs = null;
            }
            if (cs.isArray()) {
                modcheck.addElement("array");
            }
            if (cs.isInterface()) {
                modcheck.addElement("interface");
            }
            int mods = cs.getModifiers();
            if ((mods & Modifier.ABSTRACT) != 0) {
                modcheck.addElement("abstract");
            }
            if ((mods & Modifier.FINAL) != 0) {
                modcheck.addElement("final");
            }
            if ((mods & Modifier.NATIVE) != 0) {
                modcheck.addElement("native");
            }
            if ((mods & Modifier.PRIVATE) != 0) {
                modcheck.addElement("private");
            }
            if ((mods & Modifier.PROTECTED) != 0) {
                modcheck.addElement("protected");
            }
            if ((mods & Modifier.PUBLIC) != 0) {
                modcheck.addElement("public");
            }
            if ((mods & Modifier.STATIC) != 0) {
                modcheck.addElement("static");
            }
            if ((mods & Modifier.STRICT) != 0) {
                modcheck.addElement("strict");
            }
            if ((mods & Modifier.SYNCHRONIZED) != 0) {
                modcheck.addElement("synchronized");
            }
            if ((mods & Modifier.TRANSIENT) != 0) {
                modcheck.addElement("transient");
            }
            if ((mods & Modifier.VOLATILE) != 0) {
                modcheck.addElement("volatile");
            }
            try {
                BeanInfo bi = Introspector.getBeanInfo(cs);
                PropertyDescriptor pdl[] = bi.getPropertyDescriptors();
                if (!(bi == null)) {
                    if (!(pdl == null)) {
                        if (pdl.length != 0) {
                            if (!(pdl[0].getWriteMethod() == null)) {
                                modcheck.addElement("JavaBean");
                            }
                        }
                    }
                }
                bi = null;
                pdl = null;
            } catch (Throwable t) {
            }
            if ((supx.toLowerCase().indexOf("servlet")) != -1) {
                modcheck.addElement("Servlet");
            }
            if ((supx.toLowerCase().indexOf("remoteobject")) != -1) {
                modcheck.addElement("RMI Remote Object/Server");
            }

            // EJB??
            if ((intf.toLowerCase().indexOf("sessionbean")) != -1) {
                modcheck.addElement("EJB  Session Bean");
                isEJB = true;
            }
            if ((supx.toLowerCase().indexOf("sessionbean")) != -1) {
                modcheck.addElement("EJB  Session Bean");
                isEJB = true;
            }
            if ((intf.toLowerCase().indexOf("entitybean")) != -1) {
                modcheck.addElement("EJB  Entity Bean");
                isEJB = true;
            }
            if ((supx.toLowerCase().indexOf("entitybean")) != -1) {
                modcheck.addElement("EJB  Entity Bean");
                isEJB = true;
            }
            if ((supx.toLowerCase().indexOf("ejbobject")) != -1) {
                modcheck.addElement("EJBObject: Remote Interface");
                isEJB = true;
            }
            if ((intf.toLowerCase().indexOf("ejbobject")) != -1) {
                modcheck.addElement("EJBObject: Remote Interface");
                isEJB = true;
            }
            if ((supx.toLowerCase().indexOf("ejbhome")) != -1) {
                modcheck.addElement("EJBHome: Home Interface");
                isEJB = true;
            }
            if ((intf.toLowerCase().indexOf("ejbhome")) != -1) {
                modcheck.addElement("EJBHome: Home Interface");
                isEJB = true;
            }
            // other stuff ??

            if ((intf.toLowerCase().indexOf("runnable")) != -1) {
                modcheck.addElement("Runnable");
            }
            if ((supx.toLowerCase().indexOf("runnable")) != -1) {
                modcheck.addElement("Runnable");
            }
            if ((intf.toLowerCase().indexOf("serializable")) != -1) {
                modcheck.addElement("Serializable");
            }

            supx = null;
            intf = null;


            return modcheck;

        } // big try
        catch (Throwable ti) {
            modcheck.addElement("Unknown");
            return modcheck;
        }

    }
    //--------------- END MOD CHECK ------------------------------------

    //------------------- FIELD INFO --------------
    /**
     * gets field information for a class
     * @return the field information node
     */
    public DefaultMutableTreeNode getFie(Class cs) {
        Field fs[] = cs.getDeclaredFields();
        DefaultMutableTreeNode cnode = new DefaultMutableTreeNode("Fields");
        try {
            for (int i = 0; i < fs.length; i++) {
                DefaultMutableTreeNode cc = new DefaultMutableTreeNode(fs[i].getName());
                cc.add(new DefaultMutableTreeNode(fs[i].getType().getName()));
                cc.add(new DefaultMutableTreeNode(fs[i].toString()));
                cnode.add(cc);
                cc = null;
            }
        } catch (Throwable t) {
            return new DefaultMutableTreeNode("Fields: No Further Info");
        }
        fs = null;
        // add each field as a node, then its info
        return cnode;
    }
    //-------------------END FIELD INFO--------------

    //------------------- METHOD INFO --------------
    /**
     * gets method information
     * @return the method information node
     */
    public DefaultMutableTreeNode getMeths(Class cs) {
        DefaultMutableTreeNode cnode = new DefaultMutableTreeNode("Methods");
        try {
            Method cm[] = cs.getMethods();
            for (int i = 0; i < cm.length; i++) {
                DefaultMutableTreeNode cc = new DefaultMutableTreeNode(cm[i].getName() + "  (" + cm[i].getReturnType().getName() + ")");
                DefaultMutableTreeNode cc1 = new DefaultMutableTreeNode("Parameters");
                DefaultMutableTreeNode cc2 = new DefaultMutableTreeNode("Exceptions");
                Class carr[] = null;
                Class carre[] = null;
                carre = cm[i].getExceptionTypes();
                carr = cm[i].getParameterTypes();
                for (int y = 0; y < carr.length; y++) {
                    cc1.add(new DefaultMutableTreeNode(carr[y].getName() + ""));
                }
                for (int y = 0; y < carre.length; y++) {
                    cc2.add(new DefaultMutableTreeNode(carre[y].getName() + ""));
                }
                cc.add(cc1);
                cc.add(cc2);
                cc.add(new DefaultMutableTreeNode(cm[i].toString())); // full name
                carre = null;
                carr = null;
                cc1 = null;
                cc2 = null;
                cnode.add(cc);
                cc = null;
            }
        } catch (Throwable t) {
            return new DefaultMutableTreeNode("Methods: No Further Info");
        }
        return cnode;
    }
    //-------------------END METHOD INFO--------------

    //------------------- CONSTRUCTOR INFO --------------
    /**
     * gets constructor information for a class
     * @return the constructor node
     */
    public DefaultMutableTreeNode getCons(Class cs) {
        Constructor cns[] = cs.getConstructors();
        DefaultMutableTreeNode cnode = new DefaultMutableTreeNode("Constructors");
        try {
            for (int i = 0; i < cns.length; i++) {
                DefaultMutableTreeNode cc = new DefaultMutableTreeNode(cns[i].getName());
                DefaultMutableTreeNode cc1 = new DefaultMutableTreeNode("Parameters");
                DefaultMutableTreeNode cc2 = new DefaultMutableTreeNode("Exceptions");
                Class carr[] = null;
                Class carre[] = null;
                carre = cns[i].getExceptionTypes();
                carr = cns[i].getParameterTypes();
                for (int y = 0; y < carr.length; y++) {
                    cc1.add(new DefaultMutableTreeNode(carr[y].getName() + ""));
                }
                for (int y = 0; y < carre.length; y++) {
                    cc2.add(new DefaultMutableTreeNode(carre[y].getName() + ""));
                }
                cc.add(cc1);
                cc.add(cc2);
                cc.add(new DefaultMutableTreeNode(cns[i].toString())); // full name
                cnode.add(cc);
                cc = null;
                cc1 = null;
                cc2 = null;
            }
        } catch (Throwable t) {
            return new DefaultMutableTreeNode("Constructors: No Further Info");
        }
        cns = null;
        return cnode;
    }

    //-------------------END CONSTRUCTOR INFO--------------

    // ------------------ BEGIN ABOUT BOX MOUSE HANDLER -----------------
    /**
     * sets up the about screen
     */
    public void About() {
        // show the window here
        abt.show();
    }
    // ------------------ END ABOUT BOX MOUSE HANDLER -----------------

    // ---------------- BEGIN MAIN() ----------------------
    /**
     * program main method
     */
    public static void main(String[] args) {
        JNDIce td = new JNDIce();
        td.getContentPane().add(td.pan);
        td.setDefaultCloseOperation(EXIT_ON_CLOSE);
        td.show();
    }
    // ---------------- END MAIN() ----------------------

    // ---------------- BEGIN SaveProps ---------------------
    /**
     * saves properties
     */
    public void SaveProps() {
        Properties p = new Properties();
        String bee = "";
        int nodf = 0;
        if (contextNames.size() > 10) {
            nodf = contextNames.size() - 10;
        }
        for (int i = nodf; i < (contextNames.size()); i++) {
            bee = bee + "," + contextNames.elementAt(i).toString();
        }
        p.put("contexts", bee);
        bee = null;
        try {

            if (PROPSFile.exists()) {
                PROPSFile.delete();
                PROPSFile.createNewFile();
            } else {
                PROPSFile.createNewFile();
            }

            FileOutputStream pput = new FileOutputStream(PROPSFile);
            p.store(pput, "DO NOT EDIT!: CJs JNDIce Properties For " + System.getProperty("user.name") + " DO NOT EDIT!");
            pput.flush();
            pput.close();

            pput = null;
        } catch (Throwable t) {
            JOptionPane.showMessageDialog(this, "Error: Your lists could not be saved to " + PROPSFile + "\n" + t, "Save Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    // ---------------- END SaveProps -----------------------

    // ---------------- BEGIN Load props ----------------------
    /**
     * loads properties
     */
    public void LoadProps() {
        if (PROPSFile.exists()) {
            try {
                FileInputStream pin = new FileInputStream(PROPSFile);
                Properties pr = new Properties();
                pr.load(pin);
                pin.close();
                pin = null;
                StringTokenizer st = new StringTokenizer(pr.getProperty("contexts"), ",", false);
                String pst;
                while (st.hasMoreElements()) {
                    pst = st.nextToken().toString();
                    if (!(contextNames.contains(pst))) {
                        contextNames.addElement(pst);
                    }
                }
                st = null;
                pst = null;
            } catch (Throwable t) {
            }
        } // if
    }
    // ----------------  END Load props ----------------------

}
