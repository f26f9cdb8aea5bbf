/*
 * Shows a fixed-size "about" frame whose content is an AboutPan, and wires that panel's two
 * buttons: "Read Me" shows a separate ReadMeWindow, and "Close" hides and disposes this frame.
 * setReadMe fills that window's text from the classpath resource ReadMeJ.txt. It appends, so each
 * call adds another copy of the file.
 */
package calmetia.cyJNDI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.EOFException;

import javax.swing.JFrame;

class About extends JFrame {

// Class to provide the Main "about" GUI window for
// the JNDI Administrator

AboutPan ap = new AboutPan();
ReadMeWindow rm = new ReadMeWindow();

  public About() {

  // class constructor
  this.setTitle("About JNDI Administrator");
  // The setSize and setLocation calls below override the location part of these bounds, so the
  // frame ends up 262x260 at (220,110).
  this.setBounds(59,18,262,260);
  this.setSize(new Dimension(262,260));
  this.setLocation(new Point(220,110));
  this.setBackground(new Color(255,255,255));
  this.setResizable(false);
  this.getContentPane().add(ap);

    // A mouse listener fires on press only, not on keyboard activation of the button.
    ap.jbutton2.addMouseListener(new MouseAdapter() {
    public void mousePressed(MouseEvent e) {
    rm.show();
   }
    });

    ap.jbutton3.addMouseListener(new MouseAdapter() {
    public void mousePressed(MouseEvent e) {
    // Disposing this frame leaves the ReadMeWindow open; it has its own close handler.
    hide();
    dispose();
    }
    });

    this.addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
    hide();
    dispose();
    }
    });

  }


public void setReadMe() {

// load the Text ReadMe help file into the Read Me
// window for viewing.

	  try {
          java.net.URL rmFile = getClass().getResource("ReadMeJ.txt");
          // A missing resource leaves rmFile null, and the resulting exception is caught below and
          // shown in the window.
          java.io.BufferedReader inFile = new java.io.BufferedReader(new java.io.InputStreamReader(rmFile.openStream()));
          char[] buffer = new char[6800];
          int check = 0;
          while((check = inFile.read(buffer, 0, 6799)) != -1) rm.text.appendText(new String(buffer, 0, check));
          inFile.close();
                      inFile=null;
                      buffer=null;
                      rmFile=null;

	  }
	  catch(Throwable t) {
	  // Any failure except EOFException replaces the window text with the error.
	  if(! (t instanceof EOFException)) { rm.text.setText("Unable to open ReadMe File :\n" + t + t.getMessage()); }
	  }

   }


}
