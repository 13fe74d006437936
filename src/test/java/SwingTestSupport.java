import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the application for each test, runs its handlers on the event thread and answers the
 * dialogs they open.
 */
class SwingTestSupport {
	J2TextPrinterTestApplication app;

	@BeforeEach
	void start() throws Exception {
		app = onEdt(() -> {
			J2TextPrinterTestApplication a = new J2TextPrinterTestApplication();
			a.setVisible(true);
			return a;
		});
	}

	@AfterEach
	void stop() throws Exception {
		onEdt(() -> app.dispose());
	}

	/** Empties the document and types the lines, with a page break before each after the first. */
	void type(String... lines) throws Exception {
		onEdt(() -> {
			app.newItem.doClick();
			for (int i = 0; i < lines.length; i++) {
				if (i > 0)
					app.pagebreakItem.doClick();
				app.mainJTextPane.replaceSelection(lines[i]);
			}
		});
	}

	/** A file dialog that is never shown: it answers with the directory and file set on it. */
	static class QuietFileDialog extends FileDialog {
		QuietFileDialog(Frame owner, String directory, String file) {
			super(owner);
			setDirectory(directory);
			setFile(file);
		}

		public void setVisible(boolean b) {
		}
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try { result.set(call.call()); }
			catch (Exception e) { failure.set(e); }
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Starts run on the event thread without waiting, for a handler that opens a modal dialog. */
	static CountDownLatch later(Runnable run) {
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try { run.run(); }
			finally { done.countDown(); }
		});
		return done;
	}

	static void await(CountDownLatch done) throws Exception {
		assertTrue(done.await(30, TimeUnit.SECONDS), "handler did not return");
	}

	static void waitFor(BooleanSupplier condition, String what) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** The showing dialog whose title is title, once it is showing. */
	static Dialog dialog(String title) throws Exception {
		AtomicReference<Dialog> found = new AtomicReference<Dialog>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					found.set((Dialog) w);
			return found.get() != null;
		}, "dialog " + title);
		return found.get();
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(c instanceof AbstractButton
					? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null)))
				return type.cast(c);
			if (c instanceof Container) {
				T inner = find((Container) c, type, text);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/** Presses the button labelled text in the window, later, as a user would. */
	static void press(Window window, String text) throws Exception {
		AbstractButton button = onEdt(() -> find(window, AbstractButton.class, text));
		if (button == null)
			fail("no button " + text + " in " + window);
		SwingUtilities.invokeLater(() -> button.doClick());
	}
}
