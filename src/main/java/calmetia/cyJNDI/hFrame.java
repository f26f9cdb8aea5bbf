package calmetia.cyJNDI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

class hFrame extends JFrame {

  // Indicate the host address and port to connect to

  public javax.swing.JPanel hPanel = new javax.swing.JPanel();
  public javax.swing.JLabel hLabel = new javax.swing.JLabel( "Host:" );
  public javax.swing.JLabel pLabel = new javax.swing.JLabel( "Port:" );

  public javax.swing.JTextField hText = new javax.swing.JTextField();
  public javax.swing.JTextField pText = new javax.swing.JTextField();

  public javax.swing.JButton close = new javax.swing.JButton( "Close" );

  public hFrame () {
    super(); 
    hPanel.setBackground (new Color (220, 220, 225));
    close.setBackground (new Color (220, 220, 225));
    close.setForeground (new Color (0, 0, 0));
    pText.setForeground (new Color (0, 0, 0));
    pText.setBackground (new Color (220, 220, 225));
    hText.setForeground (new Color (0, 0, 0));
    hText.setBackground (new Color (220, 220, 225));
    hLabel.setForeground (new Color (0, 0, 0));
    hLabel.setBackground (new Color (220, 220, 225));
    pLabel.setForeground (new Color (0, 0, 0));
    pLabel.setBackground (new Color (220, 220, 225));

    // With a null layout nothing is sized automatically, so every component below needs its own
    // location and size or it stays zero-sized and unseen.
    hPanel.setLayout (null);

    close.setLocation (new Point (155, 40));
    close.setSize (new Dimension (100, 25));

    hLabel.setLocation (new Point (5, 10));
    hLabel.setSize (new Dimension (70, 20));
    hLabel.setLayout (null);

    pLabel.setLocation (new Point (220, 10));
    pLabel.setSize (new Dimension (70, 20));
    pLabel.setLayout (null);

    hPanel.add (hLabel);
    hPanel.add (pLabel);

    hText.setLocation (new Point (60, 10));
    hText.setSize (new Dimension (130, 20));
    hText.setText ("127.0.0.1");

    // The port field starts at x 270 and is 130 wide, so it ends at x 400, just inside the
    // 414-pixel frame width.
    pText.setLocation (new Point (270, 10));
    pText.setSize (new Dimension (130, 20));
    pText.setText ("21472");

    hPanel.add (close);
    hPanel.add (hText);
    hPanel.add (pText);

    hPanel.validate();
    // The content pane's default BorderLayout stretches the panel to fill the pane, so this size
    // and location give way to the frame's own size once laid out.
    hPanel.setSize (new Dimension (425, 115));
    hPanel.setLocation (new Point (0,0));

    setTitle ("Connection Setup");
    getContentPane ().add (hPanel);
    setLocation (new Point  (300, 133));
    setSize (new Dimension (414, 108));
    setResizable (false);
  }
}
