// Stand-in for the printing library com.wildcrest.j2printerworks, which is not in this repo:
// written from its callers in J2TextPrinterTestApplication and J2TextPrinterPageSetupDialog.
package com.wildcrest.j2printerworks;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * The pages of a JTextPane: its text laid out at the width of a page body and broken between
 * lines, each page drawn by print(). J2Printer sets the body size through paginate.
 */
public class J2TextPrinter implements Pageable, Printable {
	JTextPane pane;
	JTextPane printPane;
	JFrame imagingFrame;
	boolean cloningUsed = true;
	boolean directPrint;
	boolean wysiwyg;
	int horizontalAlignment = 0;
	int verticalAlignment = -1;
	double pageWidth;
	double pageHeight;
	double layoutWidth;
	double fit = 1;
	int[] pageTops = { 0 };

	public void setPane(JTextPane pane) {
		this.pane = pane;
	}

	public void setCloningUsed(boolean cloningUsed) {
		this.cloningUsed = cloningUsed;
	}

	public void setDirectPrint(boolean directPrint) {
		this.directPrint = directPrint;
	}

	public boolean isWYSIWYG() {
		return wysiwyg;
	}

	public void setWYSIWYG(boolean wysiwyg) {
		this.wysiwyg = wysiwyg;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	/**
	 * A copy of the pane: a clone of its editor kit and a deep copy of its document, made by
	 * serialization.
	 */
	public JTextPane clone(JTextPane pane) throws CloneException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(pane.getStyledDocument());
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			JTextPane copy = new JTextPane();
			copy.setEditorKit((EditorKit) pane.getEditorKit().clone());
			copy.setStyledDocument((StyledDocument) in.readObject());
			return copy;
		}
		catch (Exception e) {
			throw new CloneException(e.toString());
		}
	}

	/** Disposes the undisplayed window in which a pane with no parent was laid out. */
	public void hideImagingFrame() {
		if (imagingFrame == null)
			return;
		imagingFrame.getContentPane().removeAll();
		imagingFrame.dispose();
		imagingFrame = null;
	}

	/** Lays the text out for pages of width by height points and returns the number of pages. */
	int paginate(double width, double height) {
		pageWidth = width;
		pageHeight = height;
		hideImagingFrame();
		printPane = pane;
		if (cloningUsed)
			try { printPane = clone(pane); }
			catch (CloneException e) { }
		if (printPane.getParent() == null) {
			imagingFrame = new JFrame();
			imagingFrame.getContentPane().setLayout(null);
			imagingFrame.getContentPane().add(printPane);
			imagingFrame.addNotify();
			layoutWidth = wysiwyg && pane.getWidth() > 0 ? pane.getWidth() : width;
			printPane.setSize((int) layoutWidth, Short.MAX_VALUE);
			printPane.setSize((int) layoutWidth, printPane.getPreferredSize().height);
			printPane.validate();
		}
		else // a pane on screen is printed as it is laid out there
			layoutWidth = printPane.getWidth();
		fit = Math.min(1, width / layoutWidth);

		Insets insets = printPane.getInsets();
		Rectangle area = new Rectangle(insets.left, insets.top,
			printPane.getWidth() - insets.left - insets.right,
			printPane.getHeight() - insets.top - insets.bottom);
		View root = printPane.getUI().getRootView(printPane);
		root.setSize(area.width, area.height);
		List<Rectangle> lines = new ArrayList<Rectangle>();
		List<Rectangle> formFeeds = new ArrayList<Rectangle>();
		collectLines(root, area, lines, formFeeds);
		int end = 0;
		for (Rectangle r : lines)
			end = Math.max(end, r.y + r.height);

		int pageContent = Math.max(1, (int) (height / fit));
		List<Integer> tops = new ArrayList<Integer>();
		int top = 0;
		tops.add(top);
		do {
			int brk = top + pageContent;
			for (Rectangle r : formFeeds)
				if (r.y >= top && r.y + r.height < brk)
					brk = r.y + r.height;
			// a page never cuts through a line that starts on it
			for (boolean moved = true; moved; ) {
				moved = false;
				for (Rectangle r : lines)
					if (r.y > top && r.y < brk && r.y + r.height > brk) {
						brk = r.y;
						moved = true;
					}
			}
			top = brk;
			tops.add(Math.min(top, end));
		} while (top < end);
		pageTops = new int[tops.size()];
		for (int i = 0; i < pageTops.length; i++)
			pageTops[i] = tops.get(i);
		return getNumberOfPages();
	}

	/** Adds the bounds of each line, a view whose children are all leaves, and those holding a form feed. */
	private void collectLines(View view, Shape a, List<Rectangle> lines, List<Rectangle> formFeeds) {
		int n = view.getViewCount();
		boolean line = true;
		for (int i = 0; i < n; i++)
			if (view.getView(i).getViewCount() > 0)
				line = false;
		if (line) {
			Rectangle r = a.getBounds();
			lines.add(r);
			int start = view.getStartOffset();
			int length = Math.min(view.getEndOffset(), view.getDocument().getLength()) - start;
			try {
				if (length > 0 && view.getDocument().getText(start, length).indexOf('\f') >= 0)
					formFeeds.add(r);
			}
			catch (BadLocationException e) { }
			return;
		}
		for (int i = 0; i < n; i++) {
			Shape child = view.getChildAllocation(i, a);
			if (child != null)
				collectLines(view.getView(i), child, lines, formFeeds);
		}
	}

	public int getNumberOfPages() {
		return pageTops.length - 1;
	}

	public PageFormat getPageFormat(int pageIndex) {
		Paper paper = new Paper();
		paper.setSize(pageWidth, pageHeight);
		paper.setImageableArea(0, 0, pageWidth, pageHeight);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		return format;
	}

	public Printable getPrintable(int pageIndex) {
		return this;
	}

	/** Draws page pageIndex with its top left corner at the origin, pageWidth by pageHeight. */
	public int print(Graphics g, PageFormat format, int pageIndex) {
		if (pageIndex < 0 || pageIndex >= getNumberOfPages())
			return NO_SUCH_PAGE;
		int top = pageTops[pageIndex];
		int height = pageTops[pageIndex + 1] - top;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(horizontalAlignment == 0 ? (pageWidth - layoutWidth * fit) / 2 : 0,
			verticalAlignment == 0 ? (pageHeight - height * fit) / 2 : 0);
		g2.scale(fit, fit);
		g2.clipRect(0, 0, (int) layoutWidth, height);
		g2.translate(0, -top);
		printPane.print(g2);
		g2.dispose();
		return PAGE_EXISTS;
	}
}
