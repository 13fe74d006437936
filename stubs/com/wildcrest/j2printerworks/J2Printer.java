// Stand-in for the printing library com.wildcrest.j2printerworks, which is not in this repo:
// written from its callers in J2TextPrinterTestApplication and J2TextPrinterPageSetupDialog.
package com.wildcrest.j2printerworks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.DialogOwner;
import javax.print.attribute.standard.JobName;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Prints a Pageable on sheets with a header and a footer, previews the sheets and saves them as
 * images with HTML pages. Lengths are in inches; events go to PropertyChangeListeners, such as a
 * PrintingEventHandler.
 */
public class J2Printer {
	String leftHeader = "";
	String centerHeader = "";
	String rightHeader = "";
	String leftFooter = "";
	String centerFooter = "";
	String rightFooter = "";
	int headerStyle;
	int footerStyle;
	double gapBelowHeader = 0.25;
	double gapAboveFooter = 0.25;
	double leftMargin = 1;
	double rightMargin = 1;
	double topMargin = 1;
	double bottomMargin = 1;
	int orientation = PageFormat.PORTRAIT;
	String printJobName = "Java Printing";
	Font headerFont = new Font("Serif", Font.PLAIN, 10);
	Font footerFont = new Font("Serif", Font.PLAIN, 10);
	boolean printDialogUsed = true;
	boolean separatePrintThread;
	int numberOfCopies = 1;
	double scale = 1;
	int nup = 1;
	double printPreviewScale = 1;
	Frame parentFrame;
	boolean debug;
	Pageable pageable;
	Dialog printPreviewPageSetupDialog;
	Paper paper;
	PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public String getLeftHeader() { return leftHeader; }
	public void setLeftHeader(String text) { leftHeader = text; }
	public String getCenterHeader() { return centerHeader; }
	public void setCenterHeader(String text) { centerHeader = text; }
	public String getRightHeader() { return rightHeader; }
	public void setRightHeader(String text) { rightHeader = text; }
	public String getLeftFooter() { return leftFooter; }
	public void setLeftFooter(String text) { leftFooter = text; }
	public String getCenterFooter() { return centerFooter; }
	public void setCenterFooter(String text) { centerFooter = text; }
	public String getRightFooter() { return rightFooter; }
	public void setRightFooter(String text) { rightFooter = text; }
	public int getHeaderStyle() { return headerStyle; }
	public void setHeaderStyle(int style) { headerStyle = style; }
	public int getFooterStyle() { return footerStyle; }
	public void setFooterStyle(int style) { footerStyle = style; }
	public double getGapBelowHeader() { return gapBelowHeader; }
	public void setGapBelowHeader(double inches) { gapBelowHeader = inches; }
	public double getGapAboveFooter() { return gapAboveFooter; }
	public void setGapAboveFooter(double inches) { gapAboveFooter = inches; }
	public double getLeftMargin() { return leftMargin; }
	public void setLeftMargin(double inches) { leftMargin = inches; }
	public double getRightMargin() { return rightMargin; }
	public void setRightMargin(double inches) { rightMargin = inches; }
	public double getTopMargin() { return topMargin; }
	public void setTopMargin(double inches) { topMargin = inches; }
	public double getBottomMargin() { return bottomMargin; }
	public void setBottomMargin(double inches) { bottomMargin = inches; }
	public int getOrientation() { return orientation; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public String getPrintJobName() { return printJobName; }
	public void setPrintJobName(String name) { printJobName = name; }
	public Font getHeaderFont() { return headerFont; }
	public void setHeaderFont(Font font) { headerFont = font; }
	public Font getFooterFont() { return footerFont; }
	public void setFooterFont(Font font) { footerFont = font; }
	public boolean isPrintDialogUsed() { return printDialogUsed; }
	public void setPrintDialogUsed(boolean used) { printDialogUsed = used; }
	public boolean isSeparatePrintThread() { return separatePrintThread; }
	public void setSeparatePrintThread(boolean separate) { separatePrintThread = separate; }
	public int getNumberOfCopies() { return numberOfCopies; }
	public void setNumberOfCopies(int copies) { numberOfCopies = copies; }
	public double getScale() { return scale; }
	public void setScale(double scale) { this.scale = scale; }
	public int getNup() { return nup; }
	public void setNup(int nup) { this.nup = nup; }
	public void setPrintPreviewScale(double scale) { printPreviewScale = scale; }
	public void setParentFrame(Frame frame) { parentFrame = frame; }
	public void setDebug(boolean debug) { this.debug = debug; }
	public Pageable getPageable() { return pageable; }
	public void setPageable(Pageable pageable) { this.pageable = pageable; }
	public void setPrintPreviewPageSetupDialog(Dialog dialog) { printPreviewPageSetupDialog = dialog; }

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	void fire(String event, Object value) {
		if (debug)
			System.err.println("J2Printer: " + event + (value == null ? "" : " " + value));
		listeners.firePropertyChange(new PropertyChangeEvent(this, event, null, value));
	}

	/** PrinterJob's default paper in the set orientation, imageable inside the margins. */
	PageFormat getSheetFormat() {
		if (paper == null)
			paper = PrinterJob.getPrinterJob().defaultPage().getPaper();
		Paper sheet = (Paper) paper.clone();
		// the page's left, top, right, bottom margins, turned onto the upright paper's sides
		double[] margins = { leftMargin, topMargin, rightMargin, bottomMargin };
		int turn = orientation == PageFormat.LANDSCAPE ? 1 : orientation == PageFormat.REVERSE_LANDSCAPE ? 3 : 0;
		double left = margins[turn], top = margins[(turn + 1) % 4];
		double right = margins[(turn + 2) % 4], bottom = margins[(turn + 3) % 4];
		sheet.setImageableArea(left * 72, top * 72,
			sheet.getWidth() - (left + right) * 72,
			sheet.getHeight() - (top + bottom) * 72);
		PageFormat format = new PageFormat();
		format.setPaper(sheet);
		format.setOrientation(orientation);
		return format;
	}

	private double bandHeight(Font font, String text, int style) {
		if (text.length() == 0 && style == 0)
			return 0;
		return font.getLineMetrics("Xg", new FontRenderContext(null, true, true)).getHeight() + 4;
	}

	private double headerHeight() {
		return bandHeight(headerFont, leftHeader + centerHeader + rightHeader, headerStyle);
	}

	private double footerHeight() {
		return bandHeight(footerFont, leftFooter + centerFooter + rightFooter, footerStyle);
	}

	/** The part of the sheet between header and footer, less the gaps, that the pages go in. */
	Rectangle2D getBody(PageFormat format) {
		double header = headerHeight();
		double footer = footerHeight();
		double top = format.getImageableY() + header + (header > 0 ? gapBelowHeader * 72 : 0);
		double bottom = format.getImageableY() + format.getImageableHeight() - footer
			- (footer > 0 ? gapAboveFooter * 72 : 0);
		return new Rectangle2D.Double(format.getImageableX(), top, format.getImageableWidth(), bottom - top);
	}

	/** Lays the pageable out for the body at the set scale; returns the number of sheets. */
	int paginate() {
		Rectangle2D body = getBody(getSheetFormat());
		if (pageable instanceof J2TextPrinter)
			((J2TextPrinter) pageable).paginate(body.getWidth() / scale, body.getHeight() / scale);
		return (pageable.getNumberOfPages() + nup - 1) / nup;
	}

	private void drawBand(Graphics2D g, Font font, String left, String center, String right,
			int style, double x, double y, double width, double height, boolean header) {
		if (height == 0)
			return;
		g.setFont(font);
		g.setColor(Color.black);
		float base = (float) (y + 2 + g.getFontMetrics().getAscent());
		g.drawString(left, (float) x + 2, base);
		g.drawString(center, (float) (x + (width - g.getFontMetrics().stringWidth(center)) / 2), base);
		g.drawString(right, (float) (x + width - 2 - g.getFontMetrics().stringWidth(right)), base);
		if (style == 1)
			g.draw(new Line2D.Double(x, header ? y + height : y, x + width, header ? y + height : y));
		if (style == 2)
			g.draw(new Rectangle2D.Double(x, y, width, height));
	}

	/** Draws sheet number sheet: header, footer and its nup pages in a grid in the body. */
	void printSheet(Graphics2D g, int sheet) {
		PageFormat format = getSheetFormat();
		double x = format.getImageableX();
		double width = format.getImageableWidth();
		drawBand(g, headerFont, leftHeader, centerHeader, rightHeader, headerStyle,
			x, format.getImageableY(), width, headerHeight(), true);
		drawBand(g, footerFont, leftFooter, centerFooter, rightFooter, footerStyle,
			x, format.getImageableY() + format.getImageableHeight() - footerHeight(), width, footerHeight(), false);
		Rectangle2D body = getBody(format);
		int across = (int) Math.ceil(Math.sqrt(nup));
		int down = (nup + across - 1) / across;
		if (body.getHeight() > body.getWidth()) {
			int swap = across;
			across = down;
			down = swap;
		}
		double cell = Math.min(1.0 / across, 1.0 / down);
		for (int k = 0; k < nup && sheet * nup + k < pageable.getNumberOfPages(); k++) {
			int page = sheet * nup + k;
			Graphics2D pageGraphics = (Graphics2D) g.create();
			pageGraphics.translate(body.getX() + (k % across) * body.getWidth() / across,
				body.getY() + (k / across) * body.getHeight() / down);
			pageGraphics.scale(cell * scale, cell * scale);
			pageGraphics.clip(new Rectangle2D.Double(0, 0, body.getWidth() / scale, body.getHeight() / scale));
			try {
				pageable.getPrintable(page).print(pageGraphics, pageable.getPageFormat(page), page);
			}
			catch (PrinterException e) {
				System.err.println(e);
			}
			pageGraphics.dispose();
		}
	}

	BufferedImage renderSheet(int sheet, double imageScale) {
		PageFormat format = getSheetFormat();
		BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth() * imageScale),
			(int) Math.ceil(format.getHeight() * imageScale), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.scale(imageScale, imageScale);
		printSheet(g, sheet);
		g.dispose();
		return image;
	}

	/** A modal dialog over frame that shows the sheets one at a time. */
	public void showPrintPreviewDialog(Frame frame) {
		final JDialog dialog = new JDialog(frame, "Print Preview", true);
		final JLabel sheetLabel = new JLabel();
		final JLabel pageLabel = new JLabel();
		final JButton previous = new JButton("Previous");
		final JButton next = new JButton("Next");
		final JButton pageSetup = new JButton("Page Setup");
		final JButton close = new JButton("Close");
		final int[] shown = { 0, paginate() }; // the sheet shown and the number of sheets
		final Runnable showSheet = new Runnable() {
			public void run() {
				sheetLabel.setIcon(new ImageIcon(renderSheet(shown[0], printPreviewScale)));
				pageLabel.setText("Page " + (shown[0] + 1) + " of " + shown[1]);
				previous.setEnabled(shown[0] > 0);
				next.setEnabled(shown[0] < shown[1] - 1);
			}
		};
		ActionListener buttons = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object source = event.getSource();
				if (source == close) {
					dialog.dispose();
					return;
				}
				if (source == previous)
					shown[0]--;
				else if (source == next)
					shown[0]++;
				else if (printPreviewPageSetupDialog != null) {
					printPreviewPageSetupDialog.setVisible(true);
					shown[1] = paginate();
					shown[0] = Math.max(0, Math.min(shown[0], shown[1] - 1));
				}
				showSheet.run();
				dialog.pack();
			}
		};
		JPanel controls = new JPanel();
		JButton[] all = { previous, next, pageSetup, close };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(buttons);
			controls.add(all[i]);
		}
		controls.add(pageLabel, 1);
		dialog.getContentPane().add(controls, BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(sheetLabel), BorderLayout.CENTER);
		showSheet.run();
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	/**
	 * Writes one PNG a sheet into directory and, as a slide show, an HTML page a sheet linked to
	 * the previous and the next; file names the page of sheet 1.
	 */
	public void printToHTML(String directory, String file, double imageScale, boolean slideShow) {
		int sheets = paginate();
		String lower = file.toLowerCase();
		String base = file.substring(0, file.length() - (lower.endsWith(".html") ? 5 : lower.endsWith(".htm") ? 4 : 0));
		String first = base.equals(file) ? file + ".html" : file;
		StringBuffer images = new StringBuffer();
		String[] pages = new String[sheets];
		for (int i = 0; i < sheets; i++)
			pages[i] = i == 0 ? first : base + (i + 1) + ".html";
		try {
			for (int i = 0; i < sheets; i++) {
				String image = base + (i + 1) + ".png";
				ImageIO.write(renderSheet(i, imageScale), "png", new File(directory, image));
				String picture = "<p><img src=\"" + image + "\"></p>\n";
				images.append(picture);
				if (slideShow)
					writeHTML(new File(directory, pages[i]),
						(i > 0 ? "<a href=\"" + pages[i - 1] + "\">Previous</a>\n" : "")
						+ (i < sheets - 1 ? "<a href=\"" + pages[i + 1] + "\">Next</a>\n" : "")
						+ picture);
			}
			if (!slideShow)
				writeHTML(new File(directory, first), images.toString());
		}
		catch (IOException e) {
			System.err.println(e);
		}
	}

	private void writeHTML(File file, String body) throws IOException {
		Files.write(file.toPath(), ("<html><body>\n" + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
	}

	/** Prints the sheets through PrinterJob, on a new thread when separate print thread is on. */
	public void print() {
		if (separatePrintThread)
			new Thread() {
				public void run() {
					printSheets();
				}
			}.start();
		else
			printSheets();
	}

	void printSheets() {
		final int sheets = paginate();
		final PageFormat format = getSheetFormat();
		PrinterJob job = PrinterJob.getPrinterJob();
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		attributes.add(new JobName(printJobName, null));
		attributes.add(new Copies(numberOfCopies));
		if (parentFrame != null)
			attributes.add(new DialogOwner(parentFrame));
		job.setPageable(new Pageable() {
			int started = -1;
			public int getNumberOfPages() {
				return sheets;
			}
			public PageFormat getPageFormat(int sheet) {
				return format;
			}
			public Printable getPrintable(int sheet) {
				return new Printable() {
					public int print(Graphics g, PageFormat pageFormat, int sheet) {
						if (sheet >= sheets)
							return NO_SUCH_PAGE;
						if (sheet != started) {
							started = sheet;
							fire("pageStart", Integer.valueOf(sheet + 1));
						}
						printSheet((Graphics2D) g, sheet);
						return PAGE_EXISTS;
					}
				};
			}
		});
		if (printDialogUsed) {
			if (!job.printDialog(attributes)) {
				fire("printDialogCanceled", null);
				return;
			}
			fire("printDialogOK", null);
		}
		fire("printingStart", null);
		try {
			job.print(attributes);
		}
		catch (PrinterException e) {
			System.err.println(e);
		}
		fire("printingDone", null);
	}

	/** PrinterJob's page dialog: OK keeps the orientation and margins chosen there. */
	public void showPageSetupDialog() {
		PageFormat format = getSheetFormat();
		PageFormat chosen = PrinterJob.getPrinterJob().pageDialog(format);
		if (chosen == format) {
			fire("pageSetupDialogCanceled", null);
			return;
		}
		orientation = chosen.getOrientation();
		leftMargin = chosen.getImageableX() / 72;
		topMargin = chosen.getImageableY() / 72;
		rightMargin = (chosen.getWidth() - chosen.getImageableX() - chosen.getImageableWidth()) / 72;
		bottomMargin = (chosen.getHeight() - chosen.getImageableY() - chosen.getImageableHeight()) / 72;
		fire("pageSetupDialogOK", null);
	}
}
