/*
 * Drives the editor frame through its menu items and checks what each leaves behind: the document
 * text, character and paragraph attributes, the check marks in the format menus, the files in a
 * temporary folder, and the dialogs that appear. Handlers that return at once run through onEdt.
 * Handlers that open a modal dialog start through later, the test answers the dialog with press,
 * and then it awaits the latch. Open and save get a QuietFileDialog, whose setVisible does
 * nothing, so the handler reads the preset directory and file without blocking. The helpers at and
 * checked don't switch threads themselves, so most calls to them sit inside onEdt.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class EditorJobsTest extends SwingTestSupport {
	/**
	 * JUnit gives each test a new empty folder, so listing it shows only the files that test
	 * wrote.
	 */
	@TempDir
	File dir;

	/**
	 * getText can throw the checked BadLocationException, so this goes through the Callable form
	 * of onEdt, which rethrows it on the test thread.
	 */
	String text() throws Exception {
		return onEdt(() -> {
			Document doc = app.mainJTextPane.getDocument();
			return doc.getText(0, doc.getLength());
		});
	}

	/**
	 * Gives the attributes of the run holding the character at offset pos, so at(p) describes the
	 * character just after a caret at p.
	 */
	AttributeSet at(int pos) {
		return app.mainJTextPane.getStyledDocument().getCharacterElement(pos).getAttributes();
	}

	/** The texts of the checked items of the menu. */
	String checked(JMenu menu) {
		// Joins the selected items with commas and puts none before the first; a menu with nothing
		// selected gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i).isSelected())
				sb.append(sb.length() == 0 ? "" : ",").append(menu.getItem(i).getText());
		return sb.toString();
	}

	/** The checked items of the Font, Size, Style, Color and Align menus. */
	String checks() {
		// Five groups joined by single spaces, in menu order, e.g. "Serif 12 Plain Black Left".
		return checked(app.fontMenu) + " " + checked(app.sizeMenu) + " " + checked(app.styleMenu)
			+ " " + checked(app.colorMenu) + " " + checked(app.alignMenu);
	}

	/**
	 * A null file leaves both directory and file null, which stands for a cancelled choice: the
	 * caller then expects the document to be unchanged.
	 */
	void open(String file) throws Exception {
		app.openFileDialog = new QuietFileDialog(app, file == null ? null : dir.getPath() + File.separator, file);
		// Runs synchronously, because the preset dialog never blocks.
		onEdt(() -> app.openItem.doClick());
	}

	/**
	 * Takes the menu item, so Save and Save As share one helper.
	 */
	void save(JMenuItem item, String file) throws Exception {
		app.saveFileDialog = new QuietFileDialog(app, file == null ? null : dir.getPath() + File.separator, file);
		onEdt(() -> item.doClick());
	}

	@Test
	void startsShowingTheStartupDocumentAndNewEmptiesItForSerif12() throws Exception {
		// The message argument prints the actual text if the check fails.
		assertTrue(text().contains("Free trial license"), text());
		// Bold and size 24 go onto the whole text before New, so the checks after it prove that
		// New starts from defaults and does not inherit them.
		type("old");
		onEdt(() -> {
			app.mainJTextPane.selectAll();
			app.boldItem.doClick();
			app.size24Item.doClick();
			app.newItem.doClick();
		});
		assertEquals("", text().trim());
		onEdt(() -> {
			app.mainJTextPane.replaceSelection("new");
			// The caret sits after "new", so caret minus one is its last letter.
			AttributeSet set = at(app.mainJTextPane.getCaretPosition() - 1);
			assertEquals("Serif", StyleConstants.getFontFamily(set));
			assertEquals(12, StyleConstants.getFontSize(set));
			assertFalse(StyleConstants.isBold(set) || StyleConstants.isItalic(set) || StyleConstants.isUnderline(set));
			assertEquals(Color.black, StyleConstants.getForeground(set));
			assertEquals(StyleConstants.ALIGN_LEFT, StyleConstants.getAlignment(set));
		});
	}

	@Test
	void opensEachKindOfFileByItsEnding() throws Exception {
		// The four files cover both HTML endings, with one in upper case, then RTF and a plain
		// text file whose tags must stay literal.
		Files.writeString(new File(dir, "a.html").toPath(), "<html><body><p>html text</p></body></html>");
		Files.writeString(new File(dir, "b.HTM").toPath(), "<html><body><p>htm text</p></body></html>");
		Files.writeString(new File(dir, "c.rtf").toPath(), "{\\rtf1 rtf {\\b text}\\par}");
		Files.writeString(new File(dir, "d.txt").toPath(), "<b>plain</b> text");
		open("a.html");
		assertTrue(text().contains("html text"), text());
		open("b.HTM");
		assertTrue(text().contains("htm text"), text());
		open("c.rtf");
		assertTrue(text().contains("rtf text"), text());
		open("d.txt");
		assertEquals("<b>plain</b> text", text().trim());
		// No file chosen: the text of d.txt must still be there.
		open(null);
		assertEquals("<b>plain</b> text", text().trim());
	}

	@Test
	void savesAsSsdAndOpensItBackWithItsAttributes() throws Exception {
		type("saved text");
		onEdt(() -> {
			app.mainJTextPane.select(0, 5);
			app.boldItem.doClick();
		});
		// Saving as "doc" must add the .ssd ending, while "copy.ssd" keeps its own, and the null
		// save is cancelled, so exactly two files are expected.
		save(app.saveItem, "doc");
		save(app.saveAsItem, "copy.ssd");
		save(app.saveAsItem, null);
		assertEquals(Arrays.asList("copy.ssd", "doc.ssd"), Arrays.stream(dir.list()).sorted().collect(Collectors.toList()));
		for (String file : new String[] { "doc.ssd", "copy.ssd" }) {
			// Replacing the text first proves that open really loaded the file and did not just
			// leave the old text.
			type("other");
			open(file);
			assertEquals("saved text", text().trim());
			onEdt(() -> {
				// Offset 1 lies in the bold "saved" and offset 7 in "text", which was never
				// bolded.
				assertTrue(StyleConstants.isBold(at(1)));
				assertFalse(StyleConstants.isBold(at(7)));
			});
		}
		Files.writeString(new File(dir, "a.html").toPath(), "<p>html text</p>");
		open("a.html");
		// Opening the .ssd file after an HTML page must bring back the styled document with its
		// bold run.
		open("doc.ssd");
		assertEquals("saved text", text().trim());
		onEdt(() -> assertTrue(StyleConstants.isBold(at(1))));
		open("a.html");
		// An HTML document saved as .ssd must reopen with the text/html content type.
		save(app.saveItem, "page");
		type("other");
		open("page.ssd");
		assertTrue(text().contains("html text"), text());
		assertEquals("text/html", onEdt(() -> app.mainJTextPane.getContentType()));
		// A document holding a panel is expected to fail to save, and the error dialog blocks the
		// handler, hence later.
		onEdt(() -> app.insertJPanel.doClick());
		app.saveFileDialog = new QuietFileDialog(app, dir.getPath() + File.separator, "panel");
		CountDownLatch done = later(() -> app.saveItem.doClick());
		Dialog failed = dialog("JFC Application - Save");
		// toRealPath needs the file to exist and resolves any links, so it can be compared with
		// the fd link targets.
		Path saved = new File(dir, "panel.ssd").toPath().toRealPath();
		// Reads the process's open descriptors through the Linux /proc tree while the error dialog
		// is up, to check that the failed save closed panel.ssd.
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			assertFalse(fds.map(EditorJobsTest::readLink).anyMatch(saved.toString()::equals), "the file is left open");
		}
		press(failed, "OK");
		await(done);
	}

	/**
	 * A descriptor that closes or can't be read gives null, which never equals the path, so
	 * anyMatch skips it.
	 */
	static String readLink(Path fd) {
		try { return Files.readSymbolicLink(fd).toString(); }
		catch (IOException e) { return null; }
	}

	@Test
	void refusesToDeserializeAnSsdOfAClassOutsideTheDocumentPackages() throws Exception {
		// Writes a serialized marker.Deserialized, whose readObject bumps a static counter, into a
		// file the editor treats as a document.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "bad.ssd")))) {
			out.writeObject(new marker.Deserialized());
		}
		open("bad.ssd");
		// A count of zero means the object's readObject never ran, so the class was rejected
		// before its fields were read.
		assertEquals(0, marker.Deserialized.count);
	}

	@Test
	void cutsCopiesAndPastes() throws Exception {
		// Trace: copy "abc" and paste at the end to get "abc defabc"; cut "abc " to get "defabc";
		// paste at the end to get "defabcabc ".
		type("abc def");
		onEdt(() -> {
			app.mainJTextPane.select(0, 3);
			app.copyItem.doClick();
			app.mainJTextPane.setCaretPosition(app.mainJTextPane.getDocument().getLength());
			app.pasteItem.doClick();
			app.mainJTextPane.select(0, 4);
			app.cutItem.doClick();
			app.mainJTextPane.setCaretPosition(app.mainJTextPane.getDocument().getLength());
			app.pasteItem.doClick();
		});
		assertEquals("defabcabc ", text());
	}

	@Test
	void formatsTheSelectionAndChecksOnlyTheChosenItem() throws Exception {
		type("hello world");
		onEdt(() -> {
			app.mainJTextPane.select(0, 5);
			app.monospacedItem.doClick();
			app.size18Item.doClick();
			app.redItem.doClick();
			app.boldItem.doClick();
			app.underlineItem.doClick();
			AttributeSet set = at(2);
			assertEquals("Monospaced", StyleConstants.getFontFamily(set));
			assertEquals(18, StyleConstants.getFontSize(set));
			assertEquals(Color.red, StyleConstants.getForeground(set));
			assertTrue(StyleConstants.isBold(set) && StyleConstants.isUnderline(set));
			assertEquals("Monospaced 18 Bold,Underline Red Left", checks());
			// Offset 8 is in "world", outside the selection, so it keeps the default font.
			assertEquals("Serif", StyleConstants.getFontFamily(at(8)));
			// Plain must clear both bold and underline and leave Plain as the only checked style.
			app.plainItem.doClick();
			assertFalse(StyleConstants.isBold(at(2)) || StyleConstants.isUnderline(at(2)));
			assertEquals("Plain", checked(app.styleMenu));
		});
	}

	@Test
	void alignsTheParagraphAndChecksOnlyThatItem() throws Exception {
		type("first\nsecond");
		onEdt(() -> {
			// Offset 2 is inside "first", so only that paragraph's element gets the alignment.
			app.mainJTextPane.setCaretPosition(2);
			app.rightItem.doClick();
			assertEquals(StyleConstants.ALIGN_RIGHT, StyleConstants.getAlignment(
				app.mainJTextPane.getStyledDocument().getParagraphElement(2).getAttributes()));
			assertEquals("Right", checked(app.alignMenu));
			// The second choice must replace the first as the only checked item.
			app.justifiedItem.doClick();
			assertEquals("Justified", checked(app.alignMenu));
		});
	}

	@Test
	void movingTheCaretChecksTheItemsOfTheTextBeforeIt() throws Exception {
		type("aaaa\nbbbb");
		onEdt(() -> {
			app.mainJTextPane.select(0, 4);
			app.sansSerifItem.doClick();
			app.size8Item.doClick();
			app.italicItem.doClick();
			app.blueItem.doClick();
			app.centerItem.doClick();
			// In "aaaa\nbbbb" the b's sit at 5 to 8, so caret 8 follows an unformatted b and the
			// menus must show the defaults.
			app.mainJTextPane.setCaretPosition(8);
			assertEquals("Serif 12 Plain Black Left", checks());
			// Caret 3 follows the formatted a at offset 2.
			app.mainJTextPane.setCaretPosition(3);
			assertEquals("SansSerif 8 Italic Blue Center", checks());
		});
	}

	@Test
	void insertsEachObjectAtTheCaret() throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "i.png"));
		// Preset so that the image item, which asks for a file, inserts i.png without a dialog.
		app.openFileDialog = new QuietFileDialog(app, dir.getPath() + File.separator, "i.png");
		type("ab");
		onEdt(() -> {
			app.mainJTextPane.setCaretPosition(1);
			// Clicks every Insert item in menu order. Each inserts at the caret and moves it on,
			// so offsets 1 to 5 hold the first five objects in that order.
			for (int i = 0; i < app.insertMenu.getItemCount(); i++)
				app.insertMenu.getItem(i).doClick();
			assertNotNull(StyleConstants.getIcon(at(1)));
			assertTrue(StyleConstants.getComponent(at(2)) instanceof JTextField);
			assertTrue(StyleConstants.getComponent(at(3)) instanceof JPanel);
			assertTrue(((JScrollPane) StyleConstants.getComponent(at(4))).getViewport().getView() instanceof JTable);
			assertTrue(((JScrollPane) StyleConstants.getComponent(at(5))).getViewport().getView() instanceof JTree);
		});
		// Each embedded object reads as one space in the text, followed by the exact text the
		// later items insert before b.
		assertTrue(text().contains("a" + " ".repeat(5) + "\n<<<<\f>>>>\nb"), text());
	}

	@Test
	void localeItemSetsTheDefaultLocaleAndIsTheOnlyOneChecked() throws Exception {
		Locale before = Locale.getDefault();
		try {
			onEdt(() -> app.deItem.doClick());
			assertEquals(Locale.GERMAN, Locale.getDefault());
			assertEquals("German", checked(app.localeMenu));
		}
		finally {
			// The default locale belongs to the whole JVM, so it is restored even if an assertion
			// fails, to keep it from leaking into later tests.
			Locale.setDefault(before);
		}
	}

	@Test
	void aboutOpensCenteredOverTheFrameAndOkHidesIt() throws Exception {
		CountDownLatch done = later(() -> app.aboutItem.doClick());
		Dialog about = dialog("About J2TextPrinter Test Application");
		onEdt(() -> {
			// The expected position is centred with integer division, e.g. a frame 800 wide with a
			// dialog 300 wide gives frame x plus 250.
			assertEquals(app.getX() + (app.getWidth() - about.getWidth()) / 2, about.getX());
			assertEquals(app.getY() + (app.getHeight() - about.getHeight()) / 2, about.getY());
		});
		press(about, "OK");
		await(done);
		assertFalse(about.isShowing());
	}

	@Test
	void exitAndClosingTheWindowAnsweredNoKeepTheFrameOpen() throws Exception {
		CountDownLatch done = later(() -> app.exitItem.doClick());
		press(dialog("JFC Application - Exit"), "No");
		await(done);
		// Closing the window must ask the same question as the Exit item.
		done = later(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
		press(dialog("JFC Application - Exit"), "No");
		await(done);
		// The frame must be showing once both answers have been handled.
		waitFor(() -> app.isShowing(), "the frame shown again");
	}

	@Test
	void pageSetupDialogStartedAloneOpensWithBlankFields() throws Exception {
		// Started through main with no arguments; the dialog it shows has an empty title.
		CountDownLatch done = later(() -> J2TextPrinterPageSetupDialog.main(new String[0]));
		J2TextPrinterPageSetupDialog setup = (J2TextPrinterPageSetupDialog) dialog("");
		onEdt(() -> {
			// Concatenating the four fields gives "" only if each one is empty.
			assertEquals("", setup.JTextFieldLeftMargin.getText() + setup.JTextFieldLeftHeader.getText()
				+ setup.JTextFieldScale.getText() + setup.JTextFieldNumberOfCopies.getText());
		});
		press(setup, "Cancel");
		await(done);
	}
}
