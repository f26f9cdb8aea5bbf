package calmetia.cyJNDI;

import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Answers the program's modal message dialogs: records each message and closes the dialog. */
public final class Dialogs extends Thread {

	public final List<String> messages = new Vector<String>();
	/** Answers YES to confirmations, instead of closing them. */
	public volatile boolean yes = false;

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
					if (yes && pane instanceof JOptionPane) ((JOptionPane) pane).setValue(Integer.valueOf(JOptionPane.YES_OPTION));
					else w.dispose();
				}
			}
			try { sleep(50); } catch (InterruptedException e) { return; }
		}
	}
}
