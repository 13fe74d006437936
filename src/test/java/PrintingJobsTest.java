/*
 * Exercises print preview, HTML slide export, both page setup dialogs and printing by clicking the
 * frame's menu items, answering dialogs, and reading settings back from app.printer. type with two
 * lines puts a page break between them, which gives two pages. listen records the printer's
 * property change events and the frame's title changes in thread-safe lists, and the printing
 * tests then compare those lists with the expected order.
 */
import java.awt.Component;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class PrintingJobsTest extends SwingTestSupport {
	@TempDir
	File dir;

	@Test
	void printPreviewShowsEachSheetAndItsPageSetup() throws Exception {
		// Two lines give two pages, and so two sheets at one page a sheet.
		type("first page", "second page");
		CountDownLatch done = later(() -> app.printPreviewItem.doClick());
		Dialog preview = dialog("Print Preview");
		// The label search runs on the event thread because it walks the live component tree.
		assertNotNull(onEdt(() -> find(preview, JLabel.class, "Page 1 of 2")));
		press(preview, "Next");
		// press clicks later, so the test polls until the label changes.
		waitFor(() -> find(preview, JLabel.class, "Page 2 of 2") != null, "the second sheet");
		// The sheet is the JLabel whose text is empty, because it shows only an icon.
		JLabel sheet = onEdt(() -> find(preview, JLabel.class, ""));
		Icon before = onEdt(() -> sheet.getIcon());
		press(preview, "Page Setup");
		press(dialog("Page Setup"), "Cancel");
		// Compares references: a new icon object means the sheets were drawn again after the setup
		// dialog closed, even when cancelled.
		waitFor(() -> sheet.getIcon() != before, "sheets drawn again");
		press(preview, "Close");
		await(done);
	}

	@Test
	void saveAsHtmlSlideShowWritesAnImageAndAPageForEachSheet() throws Exception {
		type("first page", "second page");
		app.saveFileDialog = new QuietFileDialog(app, dir.getPath() + File.separator, "slides");
		onEdt(() -> app.saveAsSlides.doClick());
		// The first page takes the given name plus .html, and each later page and every image
		// takes the name plus the sheet number.
		assertEquals(Arrays.asList("slides.html", "slides1.png", "slides2.html", "slides2.png"),
			Arrays.stream(dir.list()).sorted().collect(Collectors.toList()));
		String first = Files.readString(new File(dir, "slides.html").toPath());
		assertTrue(first.contains("<img src=\"slides1.png\">") && first.contains("href=\"slides2.html\""), first);
		String second = Files.readString(new File(dir, "slides2.html").toPath());
		// The last page links back and has no Next link.
		assertTrue(second.contains("href=\"slides.html\"") && !second.contains("Next"), second);
		BufferedImage image = ImageIO.read(new File(dir, "slides2.png"));
		// Rendered at one pixel a point, a full sheet is more than 700 pixels tall.
		assertTrue(image.getHeight() > 700, "72 dpi sheet");
		// Two pages a sheet fit both typed pages on one sheet, so only image 1 must exist, and a
		// name already ending in .html keeps it.
		app.printer.setNup(2);
		app.saveFileDialog = new QuietFileDialog(app, dir.getPath() + File.separator, "two-up.html");
		onEdt(() -> app.saveAsSlides.doClick());
		assertTrue(new File(dir, "two-up.html").exists() && new File(dir, "two-up1.png").exists());
		assertFalse(new File(dir, "two-up2.png").exists(), "two pages on one sheet");
	}

	@Test
	void detailedPageSetupLoadsTheSettingsAndWritesThemBackOnOk() throws Exception {
		app.printer.setLeftHeader("left");
		// Orientation 0 is PageFormat.LANDSCAPE. The dialog is expected to show it as combo index
		// 1 and nup 4 as index 2.
		app.printer.setOrientation(0);
		app.printer.setNup(4);
		CountDownLatch done = later(() -> app.extendedPageSetupItem.doClick());
		J2TextPrinterPageSetupDialog setup = (J2TextPrinterPageSetupDialog) dialog("Page Setup");
		onEdt(() -> {
			assertEquals("left", setup.JTextFieldLeftHeader.getText());
			assertEquals(1, setup.JComboBoxOrientation.getSelectedIndex());
			assertEquals(2, setup.JComboBoxNup.getSelectedIndex());
			assertEquals("1.0", setup.JTextFieldTopMargin.getText());
			setup.JTextFieldTopMargin.setText("0.5");
			setup.JTextFieldCenterFooter.setText("footer");
			setup.JCheckBoxAroundHeader.setSelected(true);
			// Index 5 is expected to come back as 16 pages a sheet, and the checked box around the
			// header as header style 2.
			setup.JComboBoxNup.setSelectedIndex(5);
		});
		press(setup, "OK");
		await(done);
		assertEquals(0.5, app.printer.getTopMargin());
		assertEquals("footer", app.printer.getCenterFooter());
		assertEquals(2, app.printer.getHeaderStyle());
		assertEquals(16, app.printer.getNup());
	}

	@Test
	void detailedPageSetupCancelRestoresTheOrientationAndABlankMarginKeepsItOpen() throws Exception {
		CountDownLatch done = later(() -> app.extendedPageSetupItem.doClick());
		J2TextPrinterPageSetupDialog setup = (J2TextPrinterPageSetupDialog) dialog("Page Setup");
		// Orientation starts at 1, PORTRAIT. Picking index 1 is expected to set landscape at once,
		// before OK, and Cancel to put portrait back.
		onEdt(() -> setup.JComboBoxOrientation.setSelectedIndex(1));
		assertEquals(0, app.printer.getOrientation());
		onEdt(() -> setup.JTextFieldLeftMargin.setText(""));
		// A blank margin must make OK keep the dialog open instead of closing it.
		press(setup, "OK");
		assertTrue(onEdt(() -> setup.isShowing()));
		press(setup, "Cancel");
		await(done);
		assertEquals(1, app.printer.getOrientation());
		// The margin left blank must not reach the printer.
		assertEquals(1.0, app.printer.getLeftMargin());
	}

	/**
	 * Listeners may be called off the test thread, so both lists copy on write, and equality with
	 * Arrays.asList compares their contents.
	 */
	List<String> events = new CopyOnWriteArrayList<String>();
	List<String> titles = new CopyOnWriteArrayList<String>();

	void listen() {
		// A non-null new value follows the name after a space, e.g. "pageStart 2"; events without
		// one are recorded by name alone.
		app.printer.addPropertyChangeListener(e -> events.add(e.getPropertyName()
			+ (e.getNewValue() == null ? "" : " " + e.getNewValue())));
		// Only the title property is watched, so other frame changes are not recorded.
		app.addPropertyChangeListener("title", e -> titles.add((String) e.getNewValue()));
	}

	@Test
	void printWithoutTheDialogPrintsEachSheetToThePrinter() throws Exception {
		// nanoTime makes the job name unique, so pageCount matches only this run's PDF.
		String job = "print-test-" + System.nanoTime();
		app.printer.setPrintDialogUsed(false);
		app.printer.setPrintJobName(job);
		type("first page", "second page");
		listen();
		onEdt(() -> app.printItem.doClick());
		// With the dialog turned off, the events must be exactly start, one pageStart a sheet,
		// then done.
		assertEquals(Arrays.asList("printingStart", "pageStart 1", "pageStart 2", "printingDone"), events);
		assertTrue(titles.contains("J2TextPrinterTestApplication: Printing page 2 of 2"), titles.toString());
		File pdfs = new File(System.getProperty("user.home"), "PDF");
		// Polls until a PDF named after the job appears in the PDF folder under the user's home
		// and holds two page objects.
		waitFor(() -> pageCount(pdfs, job) == 2, "a PDF of two pages");
	}

	/** The number of pages in the PDF that the printer wrote for the job, or -1 if none is there. */
	static int pageCount(File pdfs, String job) {
		// listFiles gives null when the folder is missing; the loop then runs over an empty array
		// and the method returns -1.
		for (File pdf : pdfs.listFiles() == null ? new File[0] : pdfs.listFiles())
			if (pdf.getName().startsWith(job))
				try {
					// ISO-8859-1 maps every byte to one char, so binary PDF data reads without
					// decoding errors. \b stops "/Pages" from matching, because the "s" after
					// "Page" is a word character.
					return Pattern.compile("/Type\\s*/Page\\b").matcher(Files.readString(pdf.toPath(), StandardCharsets.ISO_8859_1))
						.results().mapToInt(m -> 1).sum();
				}
				catch (IOException e) {
					// A file still being written may fail to read; -1 keeps waitFor polling.
					return -1;
				}
		return -1;
	}

	@Test
	void printCancelledInItsDialogPrintsNothing() throws Exception {
		listen();
		CountDownLatch done = later(() -> app.printItem.doClick());
		press(dialog("Print"), "Cancel");
		await(done);
		// A cancelled print dialog must send only the cancel event, with no printing events.
		assertEquals(Arrays.asList("printDialogCanceled"), events);
		assertTrue(titles.contains("J2TextPrinterTestApplication: Printing canceled"), titles.toString());
	}

	/** The left margin field of the JDK's page dialog. */
	static JFormattedTextField leftMarginField(Dialog setup) {
		return (JFormattedTextField) find(setup, JLabel.class, "left (in)").getLabelFor();
	}

	@Test
	void simplePageSetupKeepsTheChosenOrientationOnOkOnly() throws Exception {
		listen();
		CountDownLatch done = later(() -> app.pageSetupItem.doClick());
		Dialog setup = dialog("Page Setup");
		// Landscape is chosen and then cancelled, so orientation must stay 1, portrait.
		onEdt(() -> find(setup, JRadioButton.class, "Landscape").doClick());
		press(setup, "Cancel");
		await(done);
		assertEquals(1, app.printer.getOrientation());
		done = later(() -> app.pageSetupItem.doClick());
		Dialog again = dialog("Page Setup");
		onEdt(() -> find(again, JRadioButton.class, "Landscape").doClick());
		// Returning null picks the Callable form of onEdt, because commitEdit throws the checked
		// ParseException, which a Runnable can't throw.
		onEdt(() -> {
			JFormattedTextField left = leftMarginField(again);
			left.setText("0.5");
			// Commits the typed text to the field's value and fires its action, so the dialog sees
			// 0.5 before OK.
			left.commitEdit();
			left.postActionEvent();
			return null;
		});
		press(again, "OK");
		await(done);
		assertEquals(0, app.printer.getOrientation());
		// Margins come back from point values divided by 72, hence the tolerance of 0.01. The
		// bottom margin must keep its default.
		assertEquals(0.5, app.printer.getLeftMargin(), 0.01);
		assertEquals(1.0, app.printer.getBottomMargin(), 0.01);
		done = later(() -> app.pageSetupItem.doClick());
		Dialog third = dialog("Page Setup");
		// Reopening must show the margin kept by the previous OK.
		assertEquals("0.5", onEdt(() -> leftMarginField(third).getText()));
		press(third, "Cancel");
		await(done);
		assertTrue(titles.contains("Page setup dialog canceled") && titles.contains("Page setup dialog OK"), titles.toString());
	}

	@Test
	void printOfAnUncloneableDocumentLeavesAWorkingEditor() throws Exception {
		app.printer.setPrintDialogUsed(false);
		// The inserted panel makes the document one that can't be copied for printing.
		type("text");
		Component panel = onEdt(() -> {
			app.insertJPanel.doClick();
			return StyleConstants.getComponent(app.mainJTextPane.getStyledDocument().getCharacterElement(4).getAttributes());
		});
		onEdt(() -> app.printItem.doClick());
		onEdt(() -> {
			app.validate();
			// After printing, the pane must again be the component in the middle of the content
			// area, with its text unchanged.
			assertSame(app.mainJTextPane, SwingUtilities.getDeepestComponentAt(app.getContentPane(), 100, 100));
			assertEquals("text", app.mainJTextPane.getText().trim());
			app.mainJTextPane.setCaretPosition(0);
			app.mainJTextPane.replaceSelection("more");
			// Bolds "mo" of "moretext"; caret 4 then follows the plain "e" at offset 3, so Bold
			// must be unchecked, which proves the menus still follow the pane.
			app.mainJTextPane.select(0, 2);
			app.boldItem.doClick();
			app.mainJTextPane.setCaretPosition(4);
			assertFalse(app.boldItem.isSelected());
			// The panel embedded before printing must still be inside the pane.
			assertTrue(SwingUtilities.isDescendingFrom(panel, app.mainJTextPane));
		});
	}
}
