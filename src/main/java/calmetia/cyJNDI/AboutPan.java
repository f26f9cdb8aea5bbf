/*
 * Builds the about panel with absolute positioning: an image label across the top and two 124x29
 * buttons side by side at y=197 (x=2 and x=128), filling the 252-pixel width. The buttons are
 * public so the owning frame can attach listeners. A custom cursor loaded from cursor.gif is set
 * on the panel.
 */
package calmetia.cyJNDI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

class AboutPan extends JPanel {

ImageIcon cursor = new ImageIcon(getClass().getResource("cursor.gif"));
Image curs = cursor.getImage();
Toolkit tk = getToolkit();
Point click = new Point(7, 1);
/**
 * The point (7,1) is the cursor's hotspot, the pixel inside the image that marks where a click
 * lands.
 */
Cursor cur = tk.createCustomCursor(curs, click, "cursor");

public JLabel jlabel0;
public JButton jbutton2;
public JButton jbutton3;

  public AboutPan() {

  // class constructor
  this.setBounds(59,18,252,230);
  this.setSize(new Dimension(252,230));
  // One border instance is shared by the panel and both buttons.
  EtchedBorder bor = new EtchedBorder();
  this.setBorder(bor);
  this.setLocation(new Point(59,18));
  this.setToolTipText("About RMI Administrator");
  this.setBounds(new Rectangle(59,18,252,230));
  this.setBackground(new Color(255,255,255));
  // With no layout manager, every child needs an explicit size and location, or it stays
  // zero-sized and invisible.
  this.setLayout(null);
  ImageIcon icon0 = new ImageIcon(getClass().getResource("aboutj.gif"));
  jlabel0 = new JLabel(icon0);
  jlabel0.setSize(new Dimension(252,182));
  jlabel0.setBackground(new Color(255,255,255));
  jlabel0.setHorizontalAlignment(SwingConstants.CENTER);
  jlabel0.setLocation(new Point(1,1));
  jlabel0.setLayout(null);
  this.add(jlabel0);
  jbutton2 = new JButton();
  jbutton2.setBorder(bor);
  jbutton2.setSize(new Dimension(124,29));
  jbutton2.setForeground(new Color(255,255,255));
  jbutton2.setFont(new Font("sansserif.bold", Font.BOLD, 14));
  jbutton2.setText("Read Me");
  jbutton2.setBackground(new Color(65,65,82));
  jbutton2.setLocation(new Point(2,197));
  jbutton2.setToolTipText("View The Read Me File.");
  this.add(jbutton2);
  jbutton3 = new JButton();
  jbutton3.setBorder(bor);
  jbutton3.setSize(new Dimension(124,29));
  jbutton3.setForeground(new Color(255,255,255));
  jbutton3.setFont(new Font("sansserif.bold", Font.BOLD, 14));
  jbutton3.setText("Close");
  jbutton3.setBackground(new Color(65,65,82));
  jbutton3.setLocation(new Point(128,197));
  jbutton3.setToolTipText("Close");
  this.add(jbutton3);
  this.setCursor(cur);

  }


}
