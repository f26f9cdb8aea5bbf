package calmetia.cyJNDI;

import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Answers the program's modal message dialogs: records each message and closes the dialog. */
public final class Dialogs extends Thread {

	public final List<String> messages = new Vector<String>();

	public Dialogs() {
		setDaemon(true);
		start();
	}

	public void run() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					Object pane = ((JDialog) w).getContentPane().getComponent(0);
					if (pane instanceof JOptionPane) messages.add("" + ((JOptionPane) pane).getMessage());
					w.dispose();
				}
			}
			try { sleep(50); } catch (InterruptedException e) { return; }
		}
	}
}
