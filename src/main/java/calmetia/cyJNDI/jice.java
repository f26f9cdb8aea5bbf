/*
 * Builds a fixed-size window where a user can enter optional settings for a context factory:
 * username, password, provider URL, DNS URL and security protocol, under a heading and a label
 * naming the factory class. Everything sits on one white panel placed by absolute coordinates,
 * each label at x 11 paired with an input at x 171 on the same row. The inputs and the CLOSE
 * button are public fields with no listeners attached here, so other code reads the entered values
 * and handles closing through them.
 */
package calmetia.cyJNDI;

class jice extends javax.swing.JFrame {

  public  javax.swing.JLabel jlabel0;
  public  javax.swing.JLabel factoryLabel;
  public  javax.swing.JTextField principal;
  public  javax.swing.JTextField providerurl;
  public  javax.swing.JTextField dnsurl;
  public  javax.swing.JTextField secprot;
  public  javax.swing.JLabel jlabel2;
  public  javax.swing.JLabel jlabel3;
  public  javax.swing.JButton jiceClose;

  public  javax.swing.JLabel jlabel4;
  public  javax.swing.JLabel jlabel6;
  public  javax.swing.JLabel jlabel5;
  public  javax.swing.JLabel jlabel7;
  public  javax.swing.JLabel jlabel8;

  public  javax.swing.JPasswordField credentials;
  /**
   * Panel shared by every widget; created at declaration so it exists before the constructor
   * starts adding to it.
   */
  public  javax.swing.JPanel pan = new javax.swing.JPanel ();

  public jice () {

    super ();

    // setBounds repeats the size and location set just before; the content pane's default
    // BorderLayout later stretches the panel over the whole pane, so the frame's size, less its
    // borders and title bar, is what finally governs it.
    pan.setSize (new java.awt.Dimension (326, 266));
    pan.setLocation (new java.awt.Point (40, 44));
    pan.setBounds (new java.awt.Rectangle (40, 44, 326, 266));
    pan.setBackground (new java.awt.Color (255, 255, 255));
    // A null layout means each widget below needs an explicit size and location, or it stays
    // zero-sized and does not show.
    pan.setLayout (null);

    jlabel0 = new javax.swing.JLabel ();
    jlabel0.setSize  (new java.awt.Dimension (266, 26));
    jlabel0.setFont  (new java.awt.Font ("dialog.bold", java.awt.Font.BOLD, 12));
    jlabel0.setText  ("Optional Information For Context Factory:");
    jlabel0.setBackground (new java.awt.Color (255, 255, 255));
    jlabel0.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
    jlabel0.setLocation (new java.awt.Point (30, 8));
    jlabel0.setForeground (new java.awt.Color (0, 0, 0));
    jlabel0.setLayout (null);
    pan.add (jlabel0);

    factoryLabel = new javax.swing.JLabel ();
    factoryLabel.setSize (new java.awt.Dimension (266, 26));
    // Shown as plain label text only; nothing in this class loads or checks that class name.
    factoryLabel.setText ("calmetia.cyJNDI.cyInitialContextFactory");
    factoryLabel.setForeground (new java.awt.Color (0, 0, 0));
    factoryLabel.setBackground (new java.awt.Color (255, 255, 255));
    factoryLabel.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
    factoryLabel.setLocation (new java.awt.Point (29, 25));
    factoryLabel.setLayout (null);
    pan.add (factoryLabel);

    // Input rows run down the panel at y 56, 85, 115, 144 and 173, about 29 pixels apart, matching
    // label rows at 59, 87, 117, 146 and 174.
    principal = new javax.swing.JTextField ();
    principal.setForeground (new java.awt.Color (0, 0, 0));
    principal.setSize (new java.awt.Dimension (138, 21));
    principal.setLocation (new java.awt.Point (171, 56));
    pan.add (principal);

    providerurl = new javax.swing.JTextField ();
    providerurl.setSize (new java.awt.Dimension (138, 21));
    providerurl.setForeground (new java.awt.Color (0, 0, 0));
    providerurl.setLocation (new java.awt.Point (171, 115));
    pan.add (providerurl);

    dnsurl = new javax.swing.JTextField ();
    dnsurl.setSize (new java.awt.Dimension (138, 21));
    dnsurl.setForeground (new java.awt.Color (0, 0, 0));
    dnsurl.setLocation (new java.awt.Point (171, 144));
    pan.add (dnsurl);

    secprot = new javax.swing.JTextField ();
    secprot.setSize (new java.awt.Dimension (138, 21));
    secprot.setText ("");
    secprot.setForeground (new java.awt.Color (0, 0, 0));
    secprot.setLocation (new java.awt.Point (171, 173));
    pan.add (secprot);

    // The note is split over two labels, at y 203 and 217, because a plain-text JLabel shows a
    // single line without wrapping.
    jlabel2 = new javax.swing.JLabel ();
    jlabel2.setSize  (new java.awt.Dimension (317, 13));
    jlabel2.setText  ("Note: This information will only need to be provided");
    jlabel2.setLocation (new java.awt.Point (13, 203));
    jlabel2.setForeground (new java.awt.Color (0, 0, 0));
    jlabel2.setLayout (null);
    pan.add (jlabel2);

    jlabel3 = new javax.swing.JLabel ();
    jlabel3.setSize  (new java.awt.Dimension (321, 15));
    jlabel3.setText  ("once per session for each Context Factory.");
    jlabel3.setHorizontalAlignment (javax.swing.SwingConstants.LEFT);
    jlabel3.setForeground (new java.awt.Color (0, 0, 0));
    jlabel3.setLocation (new java.awt.Point (13, 217));
    pan.add (jlabel3);

    // The button spans x 68 to 258 and y 234 to 259, the last row inside the 266-pixel-high panel.
    jiceClose = new javax.swing.JButton ();
    // The etched border replaces the button's default look; with the blue background and white
    // bold text it sets CLOSE apart from the inputs.
    javax.swing.border.EtchedBorder border = new javax.swing.border.EtchedBorder ();
    jiceClose.setBorder (border);
    jiceClose.setSize (new java.awt.Dimension (190, 25));
    jiceClose.setForeground (new java.awt.Color (255, 255, 255));
    jiceClose.setFont (new java.awt.Font ("dialog.bold", java.awt.Font.BOLD, 14));
    jiceClose.setText ("CLOSE");
    jiceClose.setBackground (new java.awt.Color (0, 0, 255));
    jiceClose.setLocation (new java.awt.Point (68, 234));
    pan.add (jiceClose);

    jlabel4 = new javax.swing.JLabel ();
    jlabel4.setSize (new java.awt.Dimension (144, 19));
    jlabel4.setForeground (new java.awt.Color (0, 0, 173));
    jlabel4.setFont (new java.awt.Font ("dialog", java.awt.Font.PLAIN, 14));
    jlabel4.setText ("Username:");
    jlabel4.setLocation (new java.awt.Point (11, 59));
    jlabel4.setLayout (null);
    pan.add (jlabel4);

    jlabel6 = new javax.swing.JLabel ();
    jlabel6.setSize (new java.awt.Dimension (144, 19));
    jlabel6.setForeground (new java.awt.Color (0, 0, 173));
    jlabel6.setFont (new java.awt.Font ("dialog", java.awt.Font.PLAIN, 14));
    jlabel6.setText ("Password:");
    jlabel6.setLocation (new java.awt.Point (11, 87));
    jlabel6.setLayout (null);
    pan.add (jlabel6);

    jlabel5 = new javax.swing.JLabel ();
    jlabel5.setSize (new java.awt.Dimension (144, 19));
    jlabel5.setForeground (new java.awt.Color (0, 0, 173));
    jlabel5.setFont (new java.awt.Font ("dialog", java.awt.Font.PLAIN, 14));
    jlabel5.setText ("Provider URL:");
    jlabel5.setLocation (new java.awt.Point (11, 117));
    jlabel5.setLayout (null);
    pan.add (jlabel5);

    jlabel7 = new javax.swing.JLabel ();
    jlabel7.setSize (new java.awt.Dimension (144, 19));
    jlabel7.setForeground (new java.awt.Color (0, 0, 173));
    jlabel7.setFont (new java.awt.Font ("dialog", java.awt.Font.PLAIN, 14));
    jlabel7.setText ("DNS URL:");
    jlabel7.setLocation (new java.awt.Point (11, 146));
    jlabel7.setLayout (null);
    pan.add (jlabel7);

    jlabel8 = new javax.swing.JLabel ();
    jlabel8.setSize (new java.awt.Dimension (144, 19));
    jlabel8.setForeground (new java.awt.Color (0, 0, 173));
    jlabel8.setFont (new java.awt.Font ("dialog", java.awt.Font.PLAIN, 14));
    jlabel8.setText ("Security Protocol:");
    jlabel8.setBackground (new java.awt.Color (255, 255, 255));
    jlabel8.setLocation (new java.awt.Point (11, 174));
    jlabel8.setLayout (null);
    pan.add (jlabel8);

    // Created last but placed at y 85, so on screen the password sits between username and
    // provider URL; screen order follows the coordinates, not the order of adding. A
    // JPasswordField masks what is typed.
    credentials = new javax.swing.JPasswordField ();
    credentials.setForeground (new java.awt.Color (0, 0, 0));
    credentials.setSize (new java.awt.Dimension (138, 21));
    credentials.setLocation (new java.awt.Point (171, 85));
    pan.add (credentials);

    // Added without a constraint, the panel goes to the centre region of the content pane.
    getContentPane ().add (pan);

    setTitle ("Context Factory Setup");
    setLocation (new java.awt.Point (190, 60));
    setSize (new java.awt.Dimension (330, 297));
    setResizable (false);

  }
}
