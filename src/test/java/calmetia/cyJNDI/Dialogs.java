package calmetia.cyJNDI;

import java.awt.Window;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Answers the program's modal message dialogs: records each message and closes the dialog. */
public final class Dialogs extends Thread {

	public final List<String> messages = new Vector<String>();
	/** Answers YES to confirmations, instead of closing them. */
	public volatile boolean yes = false;
	private final Set<Window> seen = new HashSet<Window>();

	public Dialogs() {
		setDaemon(true);
		start();
	}

	public void run() {
		while (true) {
			for (Window w : Window.getWindows()) {
				// a YES waits a pass: JOptionPane clears its value when its shown event comes, and a click comes after that
				if (w instanceof JDialog && w.isShowing() && (!yes || !seen.add(w))) {
					Object pane = ((JDialog) w).getContentPane().getComponent(0);
					if (pane instanceof JOptionPane) messages.add("" + ((JOptionPane) pane).getMessage());
					if (yes && pane instanceof JOptionPane) answerYes((JOptionPane) pane);
					else w.dispose();
				}
			}
			try { sleep(50); } catch (InterruptedException e) { return; }
		}
	}

	/** Answers on the event thread, as a click does; the dialog has closed when this returns. */
	private static void answerYes(final JOptionPane pane) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
				}
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (java.lang.reflect.InvocationTargetException e) {
		}
	}
}
