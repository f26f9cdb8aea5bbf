package calmetia.cyJNDI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

class cySetup2
extends JPanel {
    public static JPanel jpanel1;
    public static JLabel header;
    public static JPanel jpanel6;
    public static JButton exit;
    public static JPanel jpanel18;
    public static JPanel jpanel2;
    public static JPanel jpanel4;
    public static JPanel jpanel7;
    public static JLabel jlabel3;
    public static JTextField adminU;
    public static JLabel jlabel5;
    public static JPasswordField adminP;
    public static JPanel jpanel8;
    public static JLabel jlabel4;
    public static JTextField clientU;
    public static JLabel jlabel6;
    public static JPasswordField clientP;
    public static JPanel jpanel10;
    public static JLabel jlabel11;
    public static JPanel jpanel0;
    public static JCheckBox sslCheck;
    public static JCheckBox monitorCheck;
    public static JCheckBox securityCheck;
    public static JPanel jpanel12;
    public static JComboBox hostsCB;
    public static JTextField hostsList;
    public static JLabel jlabel1;
    public static JLabel jlabel2;
    public static JPanel jpanel5;
    public static JPanel jpanel9;
    public static JLabel jlabel7;
    public static JTextField serverPort;
    public static JLabel jlabel8;
    public static JTextField maxConn;
    public static JPanel jpanel11;
    public static JLabel jlabel12;
    public static JPanel jpanel13;
    public static JLabel jlabel9;
    public static final JTextField logDirText = new JTextField(System.getProperty("java.home"));
    public static JButton logDirButton;
    public static JPanel jpanel14;
    public JTextField jmsUser;
    public JPasswordField jmsPass;
    public JLabel jlab1;
    public JLabel jlab2;
    public static JPanel jpanel15;
    public static JCheckBox persistentCheck;
    public static JLabel jlabel10;
    public static JPanel jpanel16;
    public static JTextField GCInterval;
    public static JCheckBox GCCheck;
    public static JLabel jlabel13;
    public static JLabel jlabel14;
    public static JPanel jpanel17;
    public static JLabel jlabel15;
    public static JTextField mailHost;
    public static JLabel jlabel16;
    public static JTextField mailPort;
    public static JPanel jpanel3;
    protected static File file = new File(System.getProperty("java.home") + System.getProperty("file.separator") + "cyjndi.properties");
    protected static Vector options = new Vector();
    protected static Properties props = new Properties();
    protected static Encryption encryption = new Encryption();
    public final Border jpanel4Border0 = new EtchedBorder();

    public cySetup2() {
        this.options.addElement("ALLOW ALL hosts to connect");
        this.options.addElement("ALLOW only the hosts below");
        this.options.addElement("BLOCK only the hosts below");
        this.setBounds(new Rectangle(0, 0, 573, 401));
        jpanel1 = new JPanel();
        jpanel1.setBackground(new Color(0, 0, 0));
        header = new JLabel();
        header.setMaximumSize(new Dimension(158, 32));
        header.setForeground(new Color(168, 164, 180));
        header.setFont(new Font("dialog.bold", Font.BOLD, 24));
        header.setText("         CyJNDI Setup");
        header.setBackground(new Color(0, 0, 0));
        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setMinimumSize(new Dimension(158, 32));
        header.setLayout(null);
        jpanel6 = new JPanel();
        jpanel6.setBackground(new Color(0, 0, 0));
        exit = new JButton("Save And Exit");
        exit.setMaximumSize(new Dimension(85, 27));
        exit.setBackground(new Color(204, 204, 214));
        exit.setMargin(new Insets(2, 3, 2, 3));
        exit.setMinimumSize(new Dimension(85, 27));
        jpanel18 = new JPanel();
        jpanel18.setBackground(new Color(0, 0, 0));
        BorderLayout headerLayout = new BorderLayout();
        jpanel1.setLayout(headerLayout);
        headerLayout.setHgap(0);
        headerLayout.setVgap(0);
        jpanel1.add(header, BorderLayout.CENTER);
        jpanel1.add(exit, BorderLayout.EAST);
        jpanel2 = new JPanel();
        jpanel2.setPreferredSize(new Dimension(2, 1));
        jpanel2.setMinimumSize(new Dimension(2, 1));
        jpanel2.setBackground(new Color(154, 0, 185));
        jpanel4 = new JPanel();
        jpanel4.setPreferredSize(new Dimension(1, 1));
        jpanel4.setBorder(this.jpanel4Border0);
        jpanel4.setMinimumSize(new Dimension(1, 1));
        jpanel4.setAlignmentX(0.0f);
        jpanel4.setBackground(new Color(154, 0, 185));
        jpanel4.setLayout(null);
        jpanel7 = new JPanel();
        jpanel7.setSize(new Dimension(288, 50));
        jpanel7.setBorder(this.jpanel4Border0);
        jpanel7.setLocation(new Point(0, 51));
        jpanel7.setBounds(new Rectangle(0, 51, 288, 50));
        jpanel7.setBackground(new Color(154, 0, 185));
        jpanel7.setLayout(null);
        jlabel3 = new JLabel();
        jlabel3.setSize(new Dimension(120, 21));
        jlabel3.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel3.setText("Admin Username:");
        jlabel3.setBackground(new Color(154, 0, 185));
        jlabel3.setForeground(new Color(0, 0, 0));
        jlabel3.setLocation(new Point(5, 2));
        jlabel3.setLayout(null);
        jpanel7.add(jlabel3);
        adminU = new JTextField();
        adminU.setSize(new Dimension(100, 23));
        adminU.setText("admin");
        adminU.setLocation(new Point(5, 23));
        adminU.setLayout(null);
        jpanel7.add(adminU);
        jlabel5 = new JLabel();
        jlabel5.setSize(new Dimension(130, 21));
        jlabel5.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel5.setText("Admin Password:");
        jlabel5.setBackground(new Color(154, 0, 185));
        jlabel5.setForeground(new Color(0, 0, 0));
        jlabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jlabel5.setLocation(new Point(153, 2));
        jlabel5.setLayout(null);
        jpanel7.add(jlabel5);
        adminP = new JPasswordField();
        adminP.setSize(new Dimension(110, 23));
        adminP.setText("ADMIN_PASSWORD");
        adminP.setLocation(new Point(173, 23));
        adminP.setLayout(null);
        jpanel7.add(adminP);
        jpanel4.add(jpanel7);
        jpanel8 = new JPanel();
        jpanel8.setSize(new Dimension(288, 50));
        jpanel8.setBorder(this.jpanel4Border0);
        jpanel8.setLocation(new Point(0, 102));
        jpanel8.setBounds(new Rectangle(0, 102, 288, 50));
        jpanel8.setBackground(new Color(154, 0, 185));
        jpanel8.setLayout(null);
        jlabel4 = new JLabel();
        jlabel4.setSize(new Dimension(120, 21));
        jlabel4.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel4.setText("Client Username:");
        jlabel4.setBackground(new Color(154, 0, 185));
        jlabel4.setForeground(new Color(0, 0, 0));
        jlabel4.setLocation(new Point(5, 2));
        jlabel4.setLayout(null);
        jpanel8.add(jlabel4);
        clientU = new JTextField();
        clientU.setSize(new Dimension(100, 23));
        clientU.setText("client");
        clientU.setLocation(new Point(5, 23));
        clientU.setLayout(null);
        jpanel8.add(clientU);
        jlabel6 = new JLabel();
        jlabel6.setSize(new Dimension(130, 21));
        jlabel6.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel6.setText("Client Password:");
        jlabel6.setBackground(new Color(154, 0, 185));
        jlabel6.setForeground(new Color(0, 0, 0));
        jlabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jlabel6.setLocation(new Point(153, 2));
        jlabel6.setLayout(null);
        jpanel8.add(jlabel6);
        clientP = new JPasswordField();
        clientP.setBounds(new Rectangle(173, 23, 110, 23));
        clientP.setSize(new Dimension(110, 23));
        clientP.setText("CLIENT_PASSWORD");
        clientP.setLocation(new Point(173, 23));
        jpanel8.add(clientP);
        jpanel4.add(jpanel8);
        jpanel10 = new JPanel();
        jpanel10.setSize(new Dimension(288, 50));
        jpanel10.setBorder(this.jpanel4Border0);
        jpanel10.setBounds(new Rectangle(0, 0, 288, 50));
        jpanel10.setBackground(new Color(123, 118, 123));
        jpanel10.setLayout(null);
        jlabel11 = new JLabel();
        jlabel11.setSize(new Dimension(287, 49));
        jlabel11.setFont(new Font("dialog.bold", Font.BOLD, 36));
        jlabel11.setText("SECURITY");
        jlabel11.setBackground(new Color(123, 118, 123));
        jlabel11.setForeground(new Color(0, 0, 0));
        jlabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jlabel11.setLocation(new Point(1, 1));
        jlabel11.setLayout(null);
        jpanel10.add(jlabel11);
        jpanel4.add(jpanel10);
        jpanel0 = new JPanel();
        jpanel0.setSize(new Dimension(288, 100));
        jpanel0.setBorder(this.jpanel4Border0);
        jpanel0.setLocation(new Point(0, 152));
        jpanel0.setBounds(new Rectangle(0, 152, 288, 100));
        jpanel0.setBackground(new Color(154, 0, 185));
        jpanel0.setLayout(null);
        sslCheck = new JCheckBox();
        sslCheck.setBorder(null);
        sslCheck.setSize(new Dimension(270, 25));
        sslCheck.setSelected(true);
        sslCheck.setText("   Use Secure Sockets (SSL/TLS)");
        sslCheck.setBackground(new Color(154, 0, 185));
        sslCheck.setLocation(new Point(10, 2));
        jpanel0.add(sslCheck);
        monitorCheck = new JCheckBox();
        monitorCheck.setSize(new Dimension(270, 25));
        monitorCheck.setSelected(true);
        monitorCheck.setText("   Monitor Client Activity");
        monitorCheck.setBackground(new Color(154, 0, 185));
        monitorCheck.setLocation(new Point(10, 38));
        monitorCheck.setLayout(null);
        jpanel0.add(monitorCheck);
        securityCheck = new JCheckBox();
        securityCheck.setSize(new Dimension(270, 25));
        securityCheck.setSelected(true);
        securityCheck.setText("   Monitor Possible Security Problems");
        securityCheck.setBackground(new Color(154, 0, 185));
        securityCheck.setLocation(new Point(10, 72));
        securityCheck.setLayout(null);
        jpanel0.add(securityCheck);
        jpanel4.add(jpanel0);
        jpanel12 = new JPanel();
        jpanel12.setSize(new Dimension(288, 100));
        jpanel12.setBorder(this.jpanel4Border0);
        jpanel12.setLocation(new Point(0, 253));
        jpanel12.setBounds(new Rectangle(0, 253, 288, 100));
        jpanel12.setBackground(new Color(154, 0, 185));
        jpanel12.setLayout(null);
        hostsCB = new JComboBox(options);
        hostsCB.setBounds(new Rectangle(4, 5, 280, 25));
        hostsCB.setSize(new Dimension(280, 25));
        hostsCB.setSelectedIndex(0);
        hostsCB.setLocation(new Point(4, 5));
        jpanel12.add(hostsCB);
        hostsList = new JTextField();
        hostsList.setBounds(new Rectangle(4, 68, 280, 25));
        hostsList.setSize(new Dimension(280, 25));
        hostsList.setLocation(new Point(4, 68));
        jpanel12.add(hostsList);
        jlabel1 = new JLabel();
        jlabel1.setSize(new Dimension(280, 15));
        jlabel1.setFont(new Font("dialog", Font.PLAIN, 10));
        jlabel1.setText("Enter a comma-separated list of IP ");
        jlabel1.setBackground(new Color(154, 0, 185));
        jlabel1.setForeground(new Color(0, 0, 0));
        jlabel1.setLocation(new Point(4, 38));
        jlabel1.setLayout(null);
        jpanel12.add(jlabel1);
        jlabel2 = new JLabel();
        jlabel2.setSize(new Dimension(280, 15));
        jlabel2.setFont(new Font("dialog", Font.PLAIN, 10));
        jlabel2.setText("addreses or host names. ");
        jlabel2.setBackground(new Color(154, 0, 185));
        jlabel2.setForeground(new Color(0, 0, 0));
        jlabel2.setLocation(new Point(4, 50));
        jlabel2.setLayout(null);
        jpanel12.add(jlabel2);
        jpanel4.add(jpanel12);
        jpanel5 = new JPanel();
        jpanel5.setPreferredSize(new Dimension(1, 1));
        jpanel5.setBorder(this.jpanel4Border0);
        jpanel5.setMinimumSize(new Dimension(1, 1));
        jpanel5.setAlignmentX(0.0f);
        jpanel5.setBackground(new Color(154, 0, 185));
        jpanel5.setLayout(null);
        jpanel9 = new JPanel();
        jpanel9.setSize(new Dimension(288, 50));
        jpanel9.setPreferredSize(new Dimension(1, 1));
        jpanel9.setBorder(this.jpanel4Border0);
        jpanel9.setLocation(new Point(0, 51));
        jpanel9.setMinimumSize(new Dimension(1, 1));
        jpanel9.setBounds(new Rectangle(0, 51, 288, 50));
        jpanel9.setBackground(new Color(154, 0, 185));
        jpanel9.setLayout(null);
        jlabel7 = new JLabel();
        jlabel7.setSize(new Dimension(99, 21));
        jlabel7.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel7.setText("Server Port:");
        jlabel7.setBackground(new Color(154, 0, 185));
        jlabel7.setLocation(new Point(5, 2));
        jlabel7.setForeground(new Color(0, 0, 0));
        jlabel7.setLayout(null);
        jpanel9.add(jlabel7);
        serverPort = new JTextField();
        serverPort.setSize(new Dimension(100, 23));
        serverPort.setText("21472");
        serverPort.setLocation(new Point(5, 23));
        serverPort.setLayout(null);
        jpanel9.add(serverPort);
        jlabel8 = new JLabel();
        jlabel8.setSize(new Dimension(130, 21));
        jlabel8.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel8.setText("Max Connections:");
        jlabel8.setBackground(new Color(154, 0, 185));
        jlabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jlabel8.setForeground(new Color(0, 0, 0));
        jlabel8.setLocation(new Point(153, 2));
        jlabel8.setLayout(null);
        jpanel9.add(jlabel8);
        maxConn = new JTextField();
        maxConn.setPreferredSize(new Dimension(18, 21));
        maxConn.setBounds(new Rectangle(173, 23, 110, 23));
        maxConn.setSize(new Dimension(110, 23));
        maxConn.setText("20");
        maxConn.setLocation(new Point(173, 23));
        maxConn.setLayout(null);
        jpanel9.add(maxConn);
        jpanel5.add(jpanel9);
        jpanel11 = new JPanel();
        jpanel11.setSize(new Dimension(288, 50));
        jpanel11.setBorder(this.jpanel4Border0);
        jpanel11.setBounds(new Rectangle(0, 0, 288, 50));
        jpanel11.setBackground(new Color(123, 118, 123));
        jpanel11.setLayout(null);
        jlabel12 = new JLabel();
        jlabel12.setSize(new Dimension(287, 49));
        jlabel12.setFont(new Font("dialog.bold", Font.BOLD, 36));
        jlabel12.setText("PREFERENCES");
        jlabel12.setBackground(new Color(123, 118, 123));
        jlabel12.setHorizontalAlignment(SwingConstants.CENTER);
        jlabel12.setForeground(new Color(0, 0, 0));
        jlabel12.setLocation(new Point(1, 1));
        jlabel12.setLayout(null);
        jpanel11.add(jlabel12);
        jpanel5.add(jpanel11);
        jpanel13 = new JPanel();
        jpanel13.setSize(new Dimension(288, 50));
        jpanel13.setBorder(this.jpanel4Border0);
        jpanel13.setLocation(new Point(0, 102));
        jpanel13.setBounds(new Rectangle(0, 102, 288, 50));
        jpanel13.setBackground(new Color(154, 0, 185));
        jpanel13.setLayout(null);
        jlabel9 = new JLabel();
        jlabel9.setSize(new Dimension(150, 21));
        jlabel9.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel9.setText("Log Files Directory:");
        jlabel9.setBackground(new Color(154, 0, 185));
        jlabel9.setForeground(new Color(0, 0, 0));
        jlabel9.setLocation(new Point(5, 2));
        jlabel9.setLayout(null);
        jpanel13.add(jlabel9);
        logDirText.setBounds(new Rectangle(5, 23, 200, 23));
        logDirText.setSize(new Dimension(200, 23));
        logDirText.setEditable(false);
        logDirText.setLocation(new Point(5, 23));
        logDirText.setLayout(null);
        jpanel13.add(logDirText);
        logDirButton = new JButton();
        logDirButton.setBorder(this.jpanel4Border0);
        logDirButton.setSize(new Dimension(78, 23));
        logDirButton.setText("Choose...");
        logDirButton.setBackground(new Color(154, 0, 185));
        logDirButton.setMargin(new Insets(2, 2, 2, 2));
        logDirButton.setLocation(new Point(207, 23));
        jpanel13.add(logDirButton);
        jpanel5.add(jpanel13);
        logDirButton.addMouseListener(new MouseAdapter(){

            public void mouseReleased(MouseEvent event) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileFilter(new FileFilter(){

                    public boolean accept(File df) {
                        return df.isDirectory();
                    }

                    public String getDescription() {
                        return "";
                    }
                });
                if (cySetup2.logDirText.getText().length() != 0) {
                    try {
                        chooser.setCurrentDirectory(new File(cySetup2.logDirText.getText()));
                    }
                    catch (Throwable throwable) {
                    }
                }
                chooser.showOpenDialog(cySetup2.this.getMyPane());
                File selectedFile = chooser.getSelectedFile();
                if (selectedFile != null) {
                    cySetup2.logDirText.setText(selectedFile.getPath());
                }
            }
        });
        jpanel14 = new JPanel();
        jpanel14.setSize(new Dimension(288, 50));
        jpanel14.setBorder(this.jpanel4Border0);
        jpanel14.setLocation(new Point(0, 152));
        jpanel14.setBounds(new Rectangle(0, 152, 288, 50));
        jpanel14.setBackground(new Color(154, 0, 185));
        jpanel14.setLayout(null);
        this.jmsUser = new JTextField();
        this.jmsUser.setSize(new Dimension(160, 21));
        this.jmsUser.setLocation(new Point(112, 3));
        jpanel14.add(this.jmsUser);
        this.jmsPass = new JPasswordField();
        this.jmsPass.setSize(new Dimension(160, 21));
        this.jmsPass.setFont(new Font("dialog", Font.PLAIN, 12));
        this.jmsPass.setLocation(new Point(112, 26));
        jpanel14.add(this.jmsPass);
        this.jlab1 = new JLabel();
        this.jlab1.setSize(new Dimension(110, 21));
        this.jlab1.setText("JMS Username:");
        this.jlab1.setLocation(new Point(6, 3));
        this.jlab1.setForeground(new Color(0, 0, 0));
        this.jlab1.setLayout(null);
        jpanel14.add(this.jlab1);
        this.jlab2 = new JLabel();
        this.jlab2.setSize(new Dimension(110, 21));
        this.jlab2.setText("JMS Password:");
        this.jlab2.setLocation(new Point(6, 27));
        this.jlab2.setForeground(new Color(0, 0, 0));
        this.jlab2.setLayout(null);
        jpanel14.add(this.jlab2);
        jpanel5.add(jpanel14);
        jpanel15 = new JPanel();
        jpanel15.setSize(new Dimension(288, 49));
        jpanel15.setBorder(this.jpanel4Border0);
        jpanel15.setLocation(new Point(0, 203));
        jpanel15.setBounds(new Rectangle(0, 203, 288, 49));
        jpanel15.setBackground(new Color(154, 0, 185));
        jpanel15.setLayout(null);
        persistentCheck = new JCheckBox();
        persistentCheck.setSize(new Dimension(270, 21));
        persistentCheck.setSelected(true);
        persistentCheck.setText("  Bound Objects Are Persistent");
        persistentCheck.setBackground(new Color(154, 0, 185));
        persistentCheck.setLocation(new Point(5, 2));
        persistentCheck.setLayout(null);
        jpanel15.add(persistentCheck);
        jlabel10 = new JLabel();
        jlabel10.setSize(new Dimension(270, 20));
        jlabel10.setFont(new Font("dialog", Font.PLAIN, 10));
        jlabel10.setText("If checked, bound objects can survive a server crash.");
        jlabel10.setBackground(new Color(154, 0, 185));
        jlabel10.setForeground(new Color(0, 0, 0));
        jlabel10.setLocation(new Point(5, 25));
        jlabel10.setLayout(null);
        jpanel15.add(jlabel10);
        jpanel5.add(jpanel15);
        jpanel16 = new JPanel();
        jpanel16.setSize(new Dimension(288, 50));
        jpanel16.setBorder(this.jpanel4Border0);
        jpanel16.setLocation(new Point(0, 253));
        jpanel16.setBackground(new Color(154, 0, 185));
        jpanel16.setLayout(null);
        GCInterval = new JTextField();
        GCInterval.setSize(new Dimension(57, 23));
        GCInterval.setText("180000");
        GCInterval.setLocation(new Point(160, 23));
        GCInterval.setLayout(null);
        jpanel16.add(GCInterval);
        GCCheck = new JCheckBox();
        GCCheck.setSize(new Dimension(270, 21));
        GCCheck.setSelected(true);
        GCCheck.setText("  Use Timed Garbage Collection");
        GCCheck.setBackground(new Color(154, 0, 185));
        GCCheck.setLocation(new Point(5, 2));
        GCCheck.setLayout(null);
        jpanel16.add(GCCheck);
        jlabel13 = new JLabel();
        jlabel13.setSize(new Dimension(164, 23));
        jlabel13.setText(" Garbage Collection Every: ");
        jlabel13.setBackground(new Color(154, 0, 185));
        jlabel13.setForeground(new Color(0, 0, 0));
        jlabel13.setLocation(new Point(2, 23));
        jlabel13.setLayout(null);
        jpanel16.add(jlabel13);
        jlabel14 = new JLabel();
        jlabel14.setSize(new Dimension(60, 23));
        jlabel14.setText(" millisec.");
        jlabel14.setBackground(new Color(154, 0, 185));
        jlabel14.setForeground(new Color(0, 0, 0));
        jlabel14.setLocation(new Point(220, 23));
        jlabel14.setLayout(null);
        jpanel16.add(jlabel14);
        jpanel5.add(jpanel16);
        jpanel17 = new JPanel();
        jpanel17.setSize(new Dimension(288, 48));
        jpanel17.setBorder(this.jpanel4Border0);
        jpanel17.setLocation(new Point(0, 305));
        jpanel17.setBackground(new Color(154, 0, 185));
        jpanel17.setLayout(null);
        jlabel15 = new JLabel();
        jlabel15.setSize(new Dimension(113, 21));
        jlabel15.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel15.setText("Mail Server Host:");
        jlabel15.setForeground(new Color(0, 0, 0));
        jlabel15.setBackground(new Color(154, 0, 185));
        jlabel15.setLocation(new Point(5, 2));
        jlabel15.setLayout(null);
        jpanel17.add(jlabel15);
        mailHost = new JTextField();
        mailHost.setSize(new Dimension(170, 21));
        mailHost.setText("localhost");
        mailHost.setLocation(new Point(5, 23));
        mailHost.setLayout(null);
        jpanel17.add(mailHost);
        jlabel16 = new JLabel();
        jlabel16.setSize(new Dimension(50, 21));
        jlabel16.setFont(new Font("dialog", Font.PLAIN, 14));
        jlabel16.setText("Port:");
        jlabel16.setBackground(new Color(154, 0, 185));
        jlabel16.setForeground(new Color(0, 0, 0));
        jlabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jlabel16.setLocation(new Point(224, 2));
        jlabel16.setLayout(null);
        jpanel17.add(jlabel16);
        mailPort = new JTextField();
        mailPort.setSize(new Dimension(40, 21));
        mailPort.setText("25");
        mailPort.setLocation(new Point(244, 23));
        mailPort.setLayout(null);
        jpanel17.add(mailPort);
        jpanel5.add(jpanel17);
        GridLayout gridLayout = new GridLayout(1, 1);
        gridLayout.setHgap(0);
        gridLayout.setVgap(0);
        gridLayout.setRows(1);
        gridLayout.setColumns(2);
        jpanel2.setLayout(gridLayout);
        jpanel2.add(jpanel4);
        jpanel2.add(jpanel5);
        jpanel3 = new JPanel();
        jpanel3.setBackground(new Color(0, 0, 0));
        BorderLayout borderLayout = new BorderLayout();
        this.setLayout(borderLayout);
        borderLayout.setHgap(0);
        borderLayout.setVgap(0);
        this.add(jpanel1, BorderLayout.NORTH);
        this.add(jpanel2, BorderLayout.CENTER);
    }

    protected void loadProps() {
        String key;
        try {
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                props.load(in);
                in.close();
            }
        }
        catch (Throwable throwable) {
        }
        // keys and values are both stored encrypted
        Enumeration<Object> en = props.keys();
        while (en.hasMoreElements()) {
            try {
                key = (String)en.nextElement();
                String dkey = this.de(key);
                String value = this.de(props.getProperty(key));
                if (dkey.equals("cyjndi.server.port")) {
                    serverPort.setText(value);
                }
                if (dkey.equals("cyjndi.max.connections")) {
                    maxConn.setText(value);
                }
                if (dkey.equals("cyjndi.admin.username")) {
                    adminU.setText(value);
                }
                if (dkey.equals("cyjndi.admin.password")) {
                    adminP.setText(value);
                }
                if (dkey.equals("cyjndi.client.username")) {
                    clientU.setText(value);
                }
                if (dkey.equals("cyjndi.client.password")) {
                    clientP.setText(value);
                }
                if (dkey.equals("cyjndi.mail.server")) {
                    mailHost.setText(value);
                }
                if (dkey.equals("cyjndi.mail.server.port")) {
                    mailPort.setText(value);
                }
                if (dkey.equals("cyjndi.log.directory")) {
                    logDirText.setText(value);
                }
                if (dkey.equals("cyjndi.use.security.monitor")) {
                    securityCheck.setSelected(Boolean.valueOf(value));
                }
                if (dkey.equals("cyjndi.use.secure.sockets")) {
                    sslCheck.setSelected(Boolean.valueOf(value));
                }
                if (dkey.equals("cyjndi.use.client.monitor")) {
                    monitorCheck.setSelected(Boolean.valueOf(value));
                }
                if (dkey.equals("cyjndi.use.objects.persistent")) {
                    persistentCheck.setSelected(Boolean.valueOf(value));
                }
                if (dkey.equals("cyjndi.timed.garbage.collector")) {
                    GCCheck.setSelected(Boolean.valueOf(value));
                }
                if (dkey.equals("cyjndi.jms.username")) {
                    this.jmsUser.setText(value);
                }
                if (dkey.equals("cyjndi.jms.password")) {
                    this.jmsPass.setText(value);
                }
                if (dkey.equals("cyjndi.garbage.collector.interval")) {
                    GCInterval.setText(value);
                }
                if (dkey.equals("cyjndi.selected.clients")) {
                    hostsList.setText(value);
                }
                if (dkey.equals("cyjndi.allow.selected.clients") && Boolean.valueOf(value)) {
                    hostsCB.setSelectedIndex(1);
                }
                if (!dkey.equals("cyjndi.block.selected.clients") || !Boolean.valueOf(value)) continue;
                hostsCB.setSelectedIndex(2);
            }
            catch (Throwable throwable) {}
        }
        props.clear();
        en = null;
    }

    protected boolean saveProps() {
        if (this.runCheck()) {
            props.setProperty(this.en("cyjndi.server.port"), this.en(serverPort.getText()));
            props.setProperty(this.en("cyjndi.max.connections"), this.en(maxConn.getText()));
            props.setProperty(this.en("cyjndi.admin.username"), this.en(adminU.getText()));
            props.setProperty(this.en("cyjndi.admin.password"), this.en(adminP.getText()));
            props.setProperty(this.en("cyjndi.client.username"), this.en(clientU.getText()));
            props.setProperty(this.en("cyjndi.client.password"), this.en(clientP.getText()));
            props.setProperty(this.en("cyjndi.mail.server"), this.en(mailHost.getText()));
            props.setProperty(this.en("cyjndi.mail.server.port"), this.en(mailPort.getText()));
            props.setProperty(this.en("cyjndi.log.directory"), this.en(logDirText.getText()));
            props.setProperty(this.en("cyjndi.jms.username"), this.en("" + this.jmsUser.getText()));
            props.setProperty(this.en("cyjndi.jms.password"), this.en("" + this.jmsPass.getText()));
            if (securityCheck.isSelected()) {
                props.setProperty(this.en("cyjndi.use.security.monitor"), this.en("true"));
            } else {
                props.setProperty(this.en("cyjndi.use.security.monitor"), this.en("false"));
            }
            if (sslCheck.isSelected()) {
                props.setProperty(this.en("cyjndi.use.secure.sockets"), this.en("true"));
            } else {
                props.setProperty(this.en("cyjndi.use.secure.sockets"), this.en("false"));
            }
            if (monitorCheck.isSelected()) {
                props.setProperty(this.en("cyjndi.use.client.monitor"), this.en("true"));
            } else {
                props.setProperty(this.en("cyjndi.use.client.monitor"), this.en("false"));
            }
            if (persistentCheck.isSelected()) {
                props.setProperty(this.en("cyjndi.use.objects.persistent"), this.en("true"));
            } else {
                props.setProperty(this.en("cyjndi.use.objects.persistent"), this.en("false"));
            }
            if (GCCheck.isSelected()) {
                props.setProperty(this.en("cyjndi.timed.garbage.collector"), this.en("true"));
                props.setProperty(this.en("cyjndi.garbage.collector.interval"), this.en(GCInterval.getText()));
            } else {
                props.setProperty(this.en("cyjndi.timed.garbage.collector"), this.en("false"));
            }
            if (hostsCB.getSelectedItem().toString().toLowerCase().startsWith("allow only")) {
                props.setProperty(this.en("cyjndi.allow.selected.clients"), this.en("true"));
                props.setProperty(this.en("cyjndi.selected.clients"), this.en(hostsList.getText()));
            } else {
                props.setProperty(this.en("cyjndi.allow.selected.clients"), this.en("false"));
            }
            if (hostsCB.getSelectedItem().toString().toLowerCase().startsWith("block only")) {
                props.setProperty(this.en("cyjndi.block.selected.clients"), this.en("true"));
                props.setProperty(this.en("cyjndi.selected.clients"), this.en(hostsList.getText()));
            } else {
                props.setProperty(this.en("cyjndi.block.selected.clients"), this.en("false"));
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                props.store(new FileOutputStream(file), "cyJNDI Properties File: DO NOT EDIT THIS FILE MANUALLY!!  You must run cySetup to adjust your cyJNDI properties!!  Manual editing of this file will result in lost preferences.");
            }
            catch (Throwable e) {
                this.showMessage("Error: Preferences could not be saved!! " + e);
                this.showMessage("Please make sure this program has permission to write to " + System.getProperty("java.home"));
                return false;
            }
            props.clear();
            JOptionPane.showMessageDialog(this, "Preferences successfully saved. You will need to RESTART the cyJNDI server. Exiting...", "Properties Saved!", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        return false;
    }

    protected boolean runCheck() {
        if (mailHost.getText().equals("")) {
            this.showMessage("Error: Must enter a mail host name.");
            return false;
        }
        if (adminU.getText().length() < 5) {
            this.showMessage("Error: Administrator username must be at least 5 characters long.");
            return false;
        }
        if (adminP.getText().length() < 5) {
            this.showMessage("Error: Administrator password must be at least 5 characters long.");
            return false;
        }
        if (clientU.getText().length() < 5) {
            this.showMessage("Error: Client username must be at least 5 characters long.");
            return false;
        }
        if (clientP.getText().length() < 5) {
            this.showMessage("Error: Client password must be at least 5 characters long.");
            return false;
        }
        try {
            if (Integer.valueOf(maxConn.getText()) < 1) {
                maxConn.setText("1");
            }
        }
        catch (Throwable t) {
            this.showMessage("Error: 'Max Connections' does not contain a valid number");
            return false;
        }
        if (GCCheck.isSelected()) {
            try {
                if (Long.valueOf(GCInterval.getText()) < 30000L) {
                    GCInterval.setText("30000");
                }
            }
            catch (Throwable t) {
                this.showMessage("Error: The Garbage Collection interval does not contain a valid number");
                return false;
            }
        }
        try {
            if (Integer.valueOf(serverPort.getText()) < 0) {
                this.showMessage("Error: 'Server Port' must be greater than zero");
                return false;
            }
        }
        catch (Throwable t) {
            this.showMessage("Error: 'Server Port' does not contain a valid number");
            return false;
        }
        try {
            if (Integer.valueOf(mailPort.getText()) < 0) {
                this.showMessage("Error: 'Mail Port' must be greater than zero");
                return false;
            }
        }
        catch (Throwable t) {
            this.showMessage("Error: 'Mail Port' does not contain a valid number");
            return false;
        }
        if (logDirText.getText().length() == 0) {
            this.showMessage("Error: You must select a directory to store cyJNDI LOG FILES");
            return false;
        }
        if (hostsCB.getSelectedItem().toString().toLowerCase().startsWith("allow only")) {
            if (hostsList.getText().length() == 0) {
                this.showMessage("Error: You must enter a list of hosts ALLOWED to connect to cyJNDI or allow ALL");
                return false;
            }
        }
        if (adminU.getText().toLowerCase().equals(adminP.getText().toLowerCase())) {
            this.showMessage("Error: The administrator username and password cannot be the same");
            return false;
        }
        if (clientU.getText().toLowerCase().equals(clientP.getText().toLowerCase())) {
            this.showMessage("Error: The client username and password cannot be the same");
            return false;
        }
        if (adminU.getText().toLowerCase().equals(clientU.getText().toLowerCase()) || adminP.getText().toLowerCase().equals(clientP.getText().toLowerCase())) {
            this.showMessage("Error: The administrator and client usernames and passwords must be different");
            return false;
        }
        return true;
    }

    protected void showMessage(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    protected String en(String text) {
        return encryption.encrypt(text);
    }

    protected String de(String text) throws UnsupportedEncryptionAlgorithmException {
        return encryption.decrypt(text);
    }

    public JPanel getMyPane() {
        return this;
    }
}
