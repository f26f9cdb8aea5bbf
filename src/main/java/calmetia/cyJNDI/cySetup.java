/*
 * Shows the setup window around a cySetup2 panel, loading properties on start and saving them when
 * the exit control is released.
 */
package calmetia.cyJNDI;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public final class cySetup extends JFrame{

   public final cySetup2 cyS=new cySetup2();
   /**
    * When false, closing the window only hides it and the process keeps running.
    */
   public final boolean [] closeIt=new boolean[]{true};

   public cySetup(boolean close)
   {
      closeIt[0]=close;

      setTitle("cyJNDI-cyJMS Setup v. 1.0");
      setLocation(new Point(80, 40));
      setSize(new Dimension(583, 418));
      setResizable(false);

      cyS.loadProps();

      cySetup2.exit.addMouseListener(new MouseAdapter(){
         public void mouseReleased(MouseEvent e)
         {
           // The program exits only if saving succeeds; otherwise the window stays open.
           if (cyS.saveProps()){
               hide();
               dispose();
               System.exit(0);
           }
         }
      });

      this.addWindowListener(new WindowAdapter () {
         public void windowClosing(WindowEvent event) {
            hide();
            if (closeIt[0]) {
                dispose();
                System.exit(0);
            }
         }
      });

      getContentPane().add(cyS);
      show();
   }// end cySetup(...)

   public static void main(String [] args){
      cySetup cyS=new cySetup(true);
   }

}
