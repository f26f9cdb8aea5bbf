/*
 * Provides a fixed-size 500x550 frame with one read-only AWT TextArea; other code fills the text
 * area directly.
 */
package calmetia.cyJNDI;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class ReadMeWindow extends JFrame {

// Class to provide the Text ReadMe help
// GUI window for the JNDI Console.

public TextArea text = new TextArea();

  public ReadMeWindow() {

  // class constructor
  this.setTitle("Read Me File: JNDI Administrator");
  this.setLocation(new Point(100,20));
  this.setSize(new Dimension(500,550));
  // The JFrame content pane's default BorderLayout places the text area in the center and sizes it
  // to fill the frame, overriding these bounds.
  text.setBounds(new Rectangle(5,30,95,93));
  text.setEditable(false);
  this.setResizable(false);
  this.getContentPane().add(text);

   this.addWindowListener(new WindowAdapter() {
   public void windowClosing(WindowEvent e) {
   hide();
   dispose();
   }
  });

   }
   
  }
