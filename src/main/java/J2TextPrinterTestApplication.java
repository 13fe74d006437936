/*
 * A Swing editor for styled text whose File menu prints, previews, sets up pages and exports HTML
 * slides through a J2Printer driving a J2TextPrinter. One SymAction listener serves every menu
 * item and sends each event, by its source object, to a per-item handler. Formatting handlers
 * write attributes into the pane and record them in the shared font* fields. A caret listener
 * reads the attributes back at the caret and checks the matching items in each menu. The
 * mainJTextPane field can be replaced by replaceTextPane, so every print path calls
 * textPrinter.setPane and printer.setPageable again just before printing.
 */
import com.wildcrest.j2printerworks.CloneException;
import com.wildcrest.j2printerworks.J2Printer;
import com.wildcrest.j2printerworks.J2TextPrinter;
import com.wildcrest.j2printerworks.PrintingEventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.net.URL;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Every component is a field built before the constructor body runs, so the constructor only
 * configures and assembles them. main creates the frame on the event dispatch thread, where the
 * menu and caret handlers below also run.
 */
public class J2TextPrinterTestApplication extends JFrame {
	/**
	 * The steps run in this order: build the menu bar in display order, register listeners,
	 * configure the printer, and only then call initPane and openFile. This way the caret listener
	 * is already attached when the first document is loaded.
	 */
	public J2TextPrinterTestApplication() {
		SymComponent aSymComponent = new SymComponent();
		setJMenuBar(JMenuBar1);
		setTitle("J2TextPrinter Test Application");
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setBackground(new Color(223, 223, 223));
		setSize(600, 440);
		// The frame stays hidden here; main makes it visible only once construction has finished.
		setVisible(false);
		saveFileDialog.setMode(FileDialog.SAVE);
		saveFileDialog.setTitle("Save");
		openFileDialog.setMode(FileDialog.LOAD);
		openFileDialog.setTitle("Open");
		JPanelTextPane1.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", JPanelTextPane1);
		JScrollPane1.setOpaque(true);
		JScrollPane1.setDoubleBuffered(true);
		JPanelTextPane1.add("Center", JScrollPane1);
		// The text pane sits inside the scroll pane's viewport, which sits inside JPanelTextPane1.
		// replaceTextPane rebuilds this same chain, so a change here has to be made there too.
		JScrollPane1.getViewport().add(mainJTextPane);
		mainJTextPane.setBounds(0, 0, 597, 437);
		fileMenu.setText("File");
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		JMenuBar1.add(fileMenu);
		newItem.setText("New");
		newItem.setActionCommand("New");
		newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		newItem.setMnemonic(KeyEvent.VK_N);
		fileMenu.add(newItem);
		openItem.setText("Open...");
		openItem.setActionCommand("Open...");
		openItem.setMnemonic(KeyEvent.VK_O);
		fileMenu.add(openItem);
		saveItem.setText("Save");
		saveItem.setActionCommand("Save");
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		saveItem.setMnemonic(KeyEvent.VK_S);
		fileMenu.add(saveItem);
		saveAsItem.setText("Save As...");
		saveAsItem.setActionCommand("Save As...");
		saveAsItem.setMnemonic(KeyEvent.VK_A);
		fileMenu.add(saveAsItem);
		saveAsSlides.setText("Save As HTML Slide Show...");
		saveAsSlides.setActionCommand("Save As HTML Slide Show...");
		saveAsSlides.setMnemonic(KeyEvent.VK_H);
		fileMenu.add(saveAsSlides);
		fileMenu.add(JSeparator1);
		printPreviewItem.setText("Print Preview...");
		// SymAction compares event sources by identity, so the command strings set in this
		// constructor do not steer dispatch. Only plainItem_actionPerformed and
		// locale_actionPerformed read the command.
		printPreviewItem.setActionCommand("Exit");
		fileMenu.add(printPreviewItem);
		pageSetupItem.setText("Simple Page Setup...");
		pageSetupItem.setActionCommand("Exit");
		fileMenu.add(pageSetupItem);
		extendedPageSetupItem.setText("Detailed Page Setup...");
		extendedPageSetupItem.setActionCommand("Exit");
		fileMenu.add(extendedPageSetupItem);
		printItem.setText("Print");
		printItem.setActionCommand("Exit");
		printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		printItem.setMnemonic(KeyEvent.VK_P);
		fileMenu.add(printItem);
		fileMenu.add(JSeparator2);
		exitItem.setText("Exit");
		exitItem.setActionCommand("Exit");
		exitItem.setMnemonic(KeyEvent.VK_X);
		fileMenu.add(exitItem);
		editMenu.setText("Edit");
		editMenu.setActionCommand("Edit");
		editMenu.setMnemonic(KeyEvent.VK_E);
		JMenuBar1.add(editMenu);
		cutItem.setText("Cut");
		cutItem.setActionCommand("Cut");
		cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
		cutItem.setMnemonic(KeyEvent.VK_T);
		editMenu.add(cutItem);
		copyItem.setText("Copy");
		copyItem.setActionCommand("Copy");
		copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		copyItem.setMnemonic(KeyEvent.VK_C);
		editMenu.add(copyItem);
		pasteItem.setText("Paste");
		pasteItem.setActionCommand("Paste");
		pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
		pasteItem.setMnemonic(KeyEvent.VK_P);
		editMenu.add(pasteItem);
		fontMenu.setText("Font");
		fontMenu.setActionCommand("Help");
		fontMenu.setMnemonic(KeyEvent.VK_H);
		JMenuBar1.add(fontMenu);
		serifItem.setText("Serif");
		serifItem.setActionCommand("Serif");
		// The items checked at start (Serif, 12, Plain, Black, Left) match the input attributes
		// that initPane writes. The menus therefore agree with the empty pane before any caret
		// event arrives.
		serifItem.setSelected(true);
		serifItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
		fontMenu.add(serifItem);
		sansSerifItem.setText("SansSerif");
		sansSerifItem.setActionCommand("SansSerif");
		sansSerifItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		fontMenu.add(sansSerifItem);
		monospacedItem.setText("Monospaced");
		monospacedItem.setActionCommand("Monospaced");
		monospacedItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		fontMenu.add(monospacedItem);
		sizeMenu.setText("Size");
		sizeMenu.setActionCommand("Help");
		sizeMenu.setMnemonic(KeyEvent.VK_H);
		JMenuBar1.add(sizeMenu);
		size8Item.setText("8");
		size8Item.setActionCommand("About...");
		sizeMenu.add(size8Item);
		size10Item.setText("10");
		size10Item.setActionCommand("About...");
		size10Item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, KeyEvent.CTRL_MASK));
		sizeMenu.add(size10Item);
		size12Item.setText("12");
		size12Item.setActionCommand("About...");
		size12Item.setSelected(true);
		size12Item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_MASK));
		sizeMenu.add(size12Item);
		size14Item.setText("14");
		size14Item.setActionCommand("About...");
		size14Item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, KeyEvent.CTRL_MASK));
		sizeMenu.add(size14Item);
		size18Item.setText("18");
		size18Item.setActionCommand("About...");
		size18Item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8, KeyEvent.CTRL_MASK));
		sizeMenu.add(size18Item);
		size20Item.setText("20");
		size20Item.setActionCommand("About...");
		sizeMenu.add(size20Item);
		size24Item.setText("24");
		size24Item.setActionCommand("About...");
		sizeMenu.add(size24Item);
		styleMenu.setText("Style");
		styleMenu.setActionCommand("Help");
		styleMenu.setMnemonic(KeyEvent.VK_H);
		JMenuBar1.add(styleMenu);
		plainItem.setText("Plain");
		plainItem.setActionCommand("About...");
		plainItem.setSelected(true);
		plainItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		styleMenu.add(plainItem);
		boldItem.setText("Bold");
		boldItem.setActionCommand("About...");
		boldItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK));
		styleMenu.add(boldItem);
		italicItem.setText("Italic");
		italicItem.setActionCommand("About...");
		italicItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK));
		styleMenu.add(italicItem);
		underlineItem.setText("Underline");
		underlineItem.setActionCommand("About...");
		underlineItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
		styleMenu.add(underlineItem);
		colorMenu.setText("Color");
		colorMenu.setActionCommand("Help");
		colorMenu.setMnemonic(KeyEvent.VK_H);
		JMenuBar1.add(colorMenu);
		blackItem.setText("Black");
		blackItem.setActionCommand("About...");
		blackItem.setSelected(true);
		blackItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_MASK));
		colorMenu.add(blackItem);
		blueItem.setText("Blue");
		blueItem.setActionCommand("About...");
		blueItem.setForeground(Color.blue);
		colorMenu.add(blueItem);
		redItem.setText("Red");
		redItem.setActionCommand("About...");
		redItem.setForeground(new Color(128, 0, 0));
		colorMenu.add(redItem);
		greenItem.setText("Green");
		greenItem.setActionCommand("About...");
		greenItem.setForeground(new Color(0, 128, 0));
		greenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK));
		colorMenu.add(greenItem);
		alignMenu.setText("Align");
		alignMenu.setActionCommand("Help");
		alignMenu.setMnemonic(KeyEvent.VK_H);
		JMenuBar1.add(alignMenu);
		leftItem.setText("Left");
		leftItem.setActionCommand("About...");
		leftItem.setSelected(true);
		leftItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		alignMenu.add(leftItem);
		centerItem.setText("Center");
		centerItem.setActionCommand("About...");
		alignMenu.add(centerItem);
		rightItem.setText("Right");
		rightItem.setActionCommand("About...");
		rightItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
		alignMenu.add(rightItem);
		justifiedItem.setText("Justified");
		justifiedItem.setActionCommand("About...");
		alignMenu.add(justifiedItem);
		insertMenu.setText("Insert");
		insertMenu.setActionCommand("Help");
		insertMenu.setMnemonic(KeyEvent.VK_H);
		// The Insert menu is attached to the bar only when java.version starts with none of 1.2
		// through 1.5. Its items are still built and given listeners below on every version.
		String versionStr = System.getProperty("java.version");
		if (versionStr.startsWith("1.2") ||
		    versionStr.startsWith("1.3") || 
		    versionStr.startsWith("1.4") || 
		    versionStr.startsWith("1.5"))
		    /* do nothing */;
  		else
			JMenuBar1.add(insertMenu);
		imageItem.setText("Insert Image...");
		imageItem.setActionCommand("About...");
		insertMenu.add(imageItem);
		insertJTextField.setText("Insert JTextField");
		insertJTextField.setActionCommand("Insert JButton");
		insertMenu.add(insertJTextField);
		insertJPanel.setText("Insert JPanel");
		insertJPanel.setActionCommand("Insert JButton");
		insertMenu.add(insertJPanel);
		insertJTable.setText("Insert JTable");
		insertJTable.setActionCommand("Insert JTable");
		insertMenu.add(insertJTable);
		insertJTree.setText("Insert JTree");
		insertJTree.setActionCommand("Insert JTable");
		insertMenu.add(insertJTree);
		pagebreakItem.setText("Insert Page Break");
		pagebreakItem.setActionCommand("About...");
		insertMenu.add(pagebreakItem);
		localeMenu.setText("Locale");
		localeMenu.setActionCommand("Locale");
		localeMenu.setMnemonic(KeyEvent.VK_L);
		JMenuBar1.add(localeMenu);
		// The locale items set no action command, so Swing reports each item's text as its
		// command. locale_actionPerformed matches these exact labels, so renaming one here needs
		// the same change there.
		enItem.setText("English");
		localeMenu.add(enItem);
		deItem.setText("German");
		localeMenu.add(deItem);
		esItem.setText("Spanish");
		localeMenu.add(esItem);
		frItem.setText("French");
		localeMenu.add(frItem);
		itItem.setText("Italian");
		localeMenu.add(itItem);
		jaItem.setText("Japanese");
		localeMenu.add(jaItem);
		nlItem.setText("Dutch");
		localeMenu.add(nlItem);
		svItem.setText("Swedish");
		localeMenu.add(svItem);
		koItem.setText("Korean");
		localeMenu.add(koItem);
		helpMenu.setText("Help");
		helpMenu.setActionCommand("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		JMenuBar1.add(helpMenu);
		aboutItem.setText("About...");
		aboutItem.setActionCommand("About...");
		aboutItem.setMnemonic(KeyEvent.VK_A);
		helpMenu.add(aboutItem);
		setLocation(10,10);
		addWindowListener(new SymWindow());

		// A single SymAction instance serves all the items registered below; an item left out of
		// this list does nothing when chosen.
		SymAction lSymAction = new SymAction();
		openItem.addActionListener(lSymAction);
		saveItem.addActionListener(lSymAction);
		exitItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		printItem.addActionListener(lSymAction);
		newItem.addActionListener(lSymAction);
		serifItem.addActionListener(lSymAction);
		sansSerifItem.addActionListener(lSymAction);
		monospacedItem.addActionListener(lSymAction);
		extendedPageSetupItem.addActionListener(lSymAction);
		saveAsItem.addActionListener(lSymAction);
		saveAsSlides.addActionListener(lSymAction);
		cutItem.addActionListener(lSymAction);
		copyItem.addActionListener(lSymAction);
		pasteItem.addActionListener(lSymAction);
		SymCaret lSymCaret = new SymCaret();
		mainJTextPane.addCaretListener(lSymCaret);
		size10Item.addActionListener(lSymAction);
		size12Item.addActionListener(lSymAction);
		size14Item.addActionListener(lSymAction);
		size18Item.addActionListener(lSymAction);
		size20Item.addActionListener(lSymAction);
		size24Item.addActionListener(lSymAction);
		blackItem.addActionListener(lSymAction);
		blueItem.addActionListener(lSymAction);
		redItem.addActionListener(lSymAction);
		greenItem.addActionListener(lSymAction);
		leftItem.addActionListener(lSymAction);
		centerItem.addActionListener(lSymAction);
		rightItem.addActionListener(lSymAction);
		boldItem.addActionListener(lSymAction);
		italicItem.addActionListener(lSymAction);
		underlineItem.addActionListener(lSymAction);
		imageItem.addActionListener(lSymAction);
		pagebreakItem.addActionListener(lSymAction);
		size8Item.addActionListener(lSymAction);
		plainItem.addActionListener(lSymAction);
		justifiedItem.addActionListener(lSymAction);
		printPreviewItem.addActionListener(lSymAction);
		pageSetupItem.addActionListener(lSymAction);
		insertJTextField.addActionListener(lSymAction);
		insertJTable.addActionListener(lSymAction);
		insertJTree.addActionListener(lSymAction);
		insertJPanel.addActionListener(lSymAction);
		enItem.addActionListener(lSymAction);
		deItem.addActionListener(lSymAction);
		esItem.addActionListener(lSymAction);
		frItem.addActionListener(lSymAction);
		itItem.addActionListener(lSymAction);
		jaItem.addActionListener(lSymAction);
		nlItem.addActionListener(lSymAction);
		svItem.addActionListener(lSymAction);
		koItem.addActionListener(lSymAction);
		addComponentListener(aSymComponent);
		// The handler is registered before any print call, so it reports the first job too; every
		// one of its callbacks writes to this frame's title.
		printer.addPropertyChangeListener( new MyPrintingEventHandler(this) );
		printer.setPrintPreviewScale( 1.0 );
		printer.setParentFrame( this );
 		versionStr = System.getProperty("java.version");
  		// Direct printing on the text printer is switched on only when java.version starts with
  		// 1.2.
  		if (versionStr.startsWith("1.2"))
			textPrinter.setDirectPrint( true );
		// initPane runs before openFile, so the pane is emptied even if the license file below
		// cannot be read; openFile only prints its error.
		initPane();
		enItem.setState(true);
		setLocale(Locale.ENGLISH);
		// The path is relative, so it resolves against the directory the JVM was started in.
		openFile("J2PrinterWorksFreeTrialLicense.html");
	}

	/**
	 * Chains to the default constructor first, so the fixed title set there is then replaced by
	 * sTitle.
	 */
	public J2TextPrinterTestApplication(String sTitle) {
		this();
		setTitle(sTitle);
	}

	static public void main  (String args[]){
		// The frame is constructed on the event dispatch thread. Any Throwable thrown during
		// construction is printed and ends the JVM with status 1.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					J2TextPrinterTestApplication frame = new J2TextPrinterTestApplication();
					frame.setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
					System.exit(1);
				}
			}
		});
	}

	/**
	 * Grows the frame once, after its native peer exists. The size read before super.addNotify is
	 * the 600 by 440 set in the constructor; insets are only known once the peer exists. For
	 * example, insets of 4 on the left, right and bottom, 23 on top, and a 22-pixel menu bar turn
	 * 600 by 440 into 608 by 489.
	 */
	public void addNotify() {
		// remember the size set before the peer exists
		Dimension frameSize = getSize();
		super.addNotify();
		// frameSizeAdjusted limits the growth to the first addNotify; without it each later peer
		// creation would add the insets and menu bar height again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// grow the frame by its insets and the menu bar height
		JComponent menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + frameSize.width,
			insets.top + insets.bottom + frameSize.height + menuBarHeight);
	}

	boolean frameSizeAdjusted = false;
	/**
	 * One J2Printer serves printing, print preview, both page setups and HTML export, so the
	 * handler and settings given to it in the constructor apply to all of them.
	 */
	J2Printer printer = new J2Printer();
	J2TextPrinter textPrinter = new J2TextPrinter(); // always used even if output is HTML
	/**
	 * The open dialog is also reused by insertImage, and the save dialog by saveAsSlides.
	 */
	FileDialog saveFileDialog = new FileDialog(this);
	FileDialog openFileDialog = new FileDialog(this);
	JPanel JPanelTextPane1 = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	/**
	 * The field is reassigned by replaceTextPane, so code should read mainJTextPane at the moment
	 * of use instead of keeping its own reference.
	 */
	JTextPane mainJTextPane = new JTextPane();
	JMenuBar JMenuBar1 = new JMenuBar();
	JMenu fileMenu = new JMenu();
	JMenuItem newItem = new JMenuItem();
	JMenuItem openItem = new JMenuItem();
	JMenuItem saveItem = new JMenuItem();
	JMenuItem saveAsItem = new JMenuItem();
	JMenuItem saveAsSlides = new JMenuItem();
	JSeparator JSeparator1 = new JSeparator();
	JMenuItem printPreviewItem = new JMenuItem();
	JMenuItem pageSetupItem = new JMenuItem();
	JMenuItem extendedPageSetupItem = new JMenuItem();
	JMenuItem printItem = new JMenuItem();
	JSeparator JSeparator2 = new JSeparator();
	JMenuItem exitItem = new JMenuItem();
	JMenu editMenu = new JMenu();
	JMenuItem cutItem = new JMenuItem();
	JMenuItem copyItem = new JMenuItem();
	JMenuItem pasteItem = new JMenuItem();
	JMenu fontMenu = new JMenu();
	JCheckBoxMenuItem serifItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem sansSerifItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem monospacedItem = new JCheckBoxMenuItem();
	JMenu sizeMenu = new JMenu();
	JCheckBoxMenuItem size8Item = new JCheckBoxMenuItem();
	JCheckBoxMenuItem size10Item = new JCheckBoxMenuItem();
	JCheckBoxMenuItem size12Item = new JCheckBoxMenuItem();
	JCheckBoxMenuItem size14Item = new JCheckBoxMenuItem();
	JCheckBoxMenuItem size18Item = new JCheckBoxMenuItem();
	JCheckBoxMenuItem size20Item = new JCheckBoxMenuItem();
	JCheckBoxMenuItem size24Item = new JCheckBoxMenuItem();
	JMenu styleMenu = new JMenu();
	JCheckBoxMenuItem plainItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem boldItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem italicItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem underlineItem = new JCheckBoxMenuItem();
	JMenu colorMenu = new JMenu();
	JCheckBoxMenuItem blackItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem blueItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem redItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem greenItem = new JCheckBoxMenuItem();
	JMenu alignMenu = new JMenu();
	JCheckBoxMenuItem leftItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem centerItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem rightItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem justifiedItem = new JCheckBoxMenuItem();
	JMenu insertMenu = new JMenu();
	JMenuItem imageItem = new JMenuItem();
	JMenuItem insertJTextField = new JMenuItem();
	JMenuItem insertJPanel = new JMenuItem();
	JMenuItem insertJTable = new JMenuItem();
	JMenuItem insertJTree = new JMenuItem();
	JMenuItem pagebreakItem = new JMenuItem();
	JMenu helpMenu = new JMenu();
	JMenu localeMenu = new JMenu();
	JCheckBoxMenuItem deItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem enItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem esItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem frItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem itItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem jaItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem nlItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem svItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem koItem = new JCheckBoxMenuItem();
	JMenuItem aboutItem = new JMenuItem();


	/**
	 * Beeps, then asks for confirmation. Only a Yes answer hides the frame, disposes it and ends
	 * the JVM with status 0. A No, a closed dialog, or any exception swallowed by the catch
	 * returns normally and leaves the frame as it was.
	 */
	void exitApplication() {
		try {
			Toolkit.getDefaultToolkit().beep();
			if (JOptionPane.showConfirmDialog(this, 
				"Do you really want to exit?",
				"JFC Application - Exit",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					setVisible(false);		// hide the Frame
					this.dispose();		// free the system resources
					System.exit(0);		// close the application
				}
		} catch (Exception e) {}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == J2TextPrinterTestApplication.this)
				J2TextPrinterTestApplication_windowClosing(event);
		}
	}

	/**
	 * Listeners run before JFrame applies its default close operation, which hides the frame. If
	 * the user declines, the queued setVisible(true) runs after that hide and shows the frame
	 * again. On Yes, System.exit never returns, so the queued task never runs.
	 */
	void J2TextPrinterTestApplication_windowClosing(WindowEvent event) {
		exitApplication();
		SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		setVisible(true);
			}
		});
	}

	/**
	 * Dispatch is split into five independent if/else chains. No source is tested in more than one
	 * chain, so at most one handler runs per event. Every event, matched or not, ends with a
	 * repaint of the frame.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == openItem)
				openItem_actionPerformed(event);
			else if (object == saveItem)
				saveItem_actionPerformed(event);
			else if (object == exitItem)
				exitItem_actionPerformed(event);
			else if (object == aboutItem)
				aboutItem_actionPerformed(event);
			// A new chain starts here instead of continuing the else-if. It still cannot
			// double-fire with the chain above, because no item is tested in both.
			if (object == printItem)
				printItem_actionPerformed(event);
			else if (object == newItem)
				newItem_actionPerformed(event);
			if (object == serifItem)
				serifItem_actionPerformed(event);
			else if (object == sansSerifItem)
				sansSerifItem_actionPerformed(event);
			else if (object == monospacedItem)
				monospacedItem_actionPerformed(event);
			else if (object == extendedPageSetupItem)
				extendedPageSetupItem_actionPerformed(event);
			else if (object == saveAsItem)
				saveAsItem_actionPerformed(event);
			else if (object == saveAsSlides)
				saveAsSlides_actionPerformed(event);
			else if (object == cutItem)
				cutItem_actionPerformed(event);
			else if (object == copyItem)
				copyItem_actionPerformed(event);
			else if (object == pasteItem)
				pasteItem_actionPerformed(event);
			if (object == size10Item)
				size10Item_actionPerformed(event);
			else if (object == size12Item)
				size12Item_actionPerformed(event);
			else if (object == size14Item)
				size14Item_actionPerformed(event);
			else if (object == size18Item)
				size18Item_actionPerformed(event);
			else if (object == size20Item)
				size20Item_actionPerformed(event);
			else if (object == size24Item)
				size24Item_actionPerformed(event);
			else if (object == blackItem)
				blackItem_actionPerformed(event);
			else if (object == blueItem)
				blueItem_actionPerformed(event);
			else if (object == redItem)
				redItem_actionPerformed(event);
			else if (object == greenItem)
				greenItem_actionPerformed(event);
			else if (object == leftItem)
				leftItem_actionPerformed(event);
			else if (object == centerItem)
				centerItem_actionPerformed(event);
			else if (object == rightItem)
				rightItem_actionPerformed(event);
			else if (object == boldItem)
				boldItem_actionPerformed(event);
			else if (object == italicItem)
				italicItem_actionPerformed(event);
			else if (object == underlineItem)
				underlineItem_actionPerformed(event);
			else if (object == imageItem)
				imageItem_actionPerformed(event);
			else if (object == pagebreakItem)
				pagebreakItem_actionPerformed(event);
			if (object == size8Item)
				size8Item_actionPerformed(event);
			else if (object == plainItem)
				plainItem_actionPerformed(event);
			else if (object == justifiedItem)
				justifiedItem_actionPerformed(event);
			else if (object == printPreviewItem)
				printPreviewItem_actionPerformed(event);
			else if (object == pageSetupItem)
				pageSetupItem_actionPerformed(event);
			else if (object == insertJTextField)
				insertJTextField_actionPerformed(event);
			else if (object == insertJTable)
				insertJTable_actionPerformed(event);
			else if (object == insertJTree)
				insertJTree_actionPerformed(event);
			else if (object == insertJPanel)
				insertJPanel_actionPerformed(event);
			else if ( object == enItem || object == deItem
			|| object == esItem || object == frItem
			|| object == itItem || object == jaItem
			|| object == nlItem || object == svItem
			|| object == koItem )
			locale_actionPerformed(event);

			repaint();
		}
	}

	/**
	 * FileDialog is modal, so setVisible blocks until the user closes it. getFile is null on
	 * cancel, which ends the method without loading anything.
	 */
	void openItem_actionPerformed(ActionEvent event) {
		try { openFileDialog.setVisible(true); }
		catch (Exception e) {}
		if (openFileDialog.getFile() == null) return;
		String name = openFileDialog.getDirectory() + openFileDialog.getFile();
		openFile(name);
	}

	/**
	 * Picks a loading path from the lowercased file extension. A .ssd file is read as a serialized
	 * StyledDocument. Names ending .html or .htm get an HTML kit, .rtf gets the RTF content type,
	 * and every other name is plain text. setPage then reads the file through a file URL. Errors
	 * are printed to standard output, and the pane keeps whatever it holds at that point.
	 */
	void openFile(String name) {
		if (name.toLowerCase().endsWith(".ssd")) {
			try (FileInputStream fis = new FileInputStream(name);
				ObjectInputStream in = new ObjectInputStream(fis) {
					protected Class resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!isDocumentClass(desc.getName()))
							throw new InvalidClassException(desc.getName(),
								"class not permitted in a styled document");
						return super.resolveClass(desc);
					}
				}) {
				StyledDocument sd = (StyledDocument) in.readObject();
				// The content type is set first and the document second, so a kit change caused by
				// setContentType cannot replace the document just read. A deserialized
				// HTMLDocument is shown as HTML; any other styled document is shown as text/plain.
				mainJTextPane.setContentType(sd instanceof HTMLDocument ? "text/html" : "text/plain");
				mainJTextPane.setStyledDocument(sd);
				// The text printer is given the pane again after the load, so it sees the new
				// document.
				textPrinter.setPane( mainJTextPane );
				validate();
				mainJTextPane.revalidate();
				repaint();
				// This return skips the extension checks below. An exception instead falls through
				// to them, and since .ssd matches none of them, the same file is then loaded as
				// plain text by setPage.
				return;
			}
			catch(Exception e) {
				System.out.println(e);
			}
		}
		if (name.toLowerCase().endsWith(".html") ||
			name.toLowerCase().endsWith(".htm") ) {
			mainJTextPane.setContentType("text/html");
			// Documents made by this kit get a negative asynchronous load priority. That makes
			// setPage load the whole page before returning instead of on a background thread, so
			// the document is complete when anything reads or prints it next.
			mainJTextPane.setEditorKit(new HTMLEditorKit() {
				public Document createDefaultDocument() {
					Document doc = super.createDefaultDocument();
					((HTMLDocument)doc).setAsynchronousLoadPriority(-1);
					return doc;
				}
			});
		} 
		else if( name.toLowerCase().endsWith(".rtf") )
			mainJTextPane.setContentType("text/rtf");
		else
			mainJTextPane.setContentType("text/plain");
		try {
			File f = new File( name );
			// setPage reads the URL with the editor kit chosen by the content type set above.
			URL u = f.toURL();
			mainJTextPane.setPage(u);
		}
		catch(Exception e) {
			System.out.println( "Exception reading URL: " + e );
			e.printStackTrace();
		}
	}

   /**
    * Admits a class name for deserialization by its prefix. Leading '[' characters count array
    * dimensions. If the character after them is not 'L', as in "[I", the element type is primitive
    * and the name passes at once. Otherwise the 'L' and the trailing ';' are cut off and the
    * element class name is tested. For example, "[[Ljava.lang.String;" counts two brackets,
    * reduces to "java.lang.String", and passes, while a name such as x.y.Z fails.
    */
   private static boolean isDocumentClass(String name) {
      int i = 0;
      while (i < name.length() && name.charAt(i) == '[') i++;
      if (i > 0) {
         // A name made only of brackets also returns true here, since i reaches the end of the
         // string.
         if (i >= name.length() || name.charAt(i) != 'L') return true;
         name = name.substring(i + 1, name.length() - 1);
      }
      // Four kinds of name pass: the java., javax. and com.wildcrest. prefixes, and any name with
      // no dot at all, which includes classes in the default package like this one.
      return name.startsWith("java.") || name.startsWith("javax.")
         || name.startsWith("com.wildcrest.") || name.indexOf('.') < 0;
   }

   private String readFile(String fileIn) {
      StringBuffer sb = new StringBuffer();

      try {
         BufferedReader in = new BufferedReader(new FileReader(fileIn));
         String        s;

         while ((s = in.readLine()) != null) 
         { sb.append(s); sb.append(' '); }
            in.close();
      }
      catch(IOException e) {
         return "";
      }
      return sb.toString();
   }

   private String fixSrcTags(String s) {
      StringBuffer sb = new StringBuffer();
      int p=0, q;
      String pathStr = (new File(".")).getAbsolutePath(),
         baseURLStr = pathStr.substring(0, pathStr.length()-1);

      while (true) {
      if ((q = s.indexOf("src=", p)) < 0)
         q = s.indexOf("SRC=", p);
      if ( q < 0 ) break;
         sb.append(s.substring(p, q+4)); p=q+4;
         if (s.substring(p, p+1).equals("\"")) {
            sb.append("\""); p++;
         }
         sb.append("file:/").append(baseURLStr);
      }
      sb.append(s.substring(p));
      return sb.toString();
   }

	/**
	 * FileDialog reports a null directory and file on cancel, and string concatenation turns them
	 * into "nullnull", which is what this check tests. ".ssd" is appended unless the name already
	 * ends with it. That test is case-sensitive, unlike the lowercase test in openFile, so "A.SSD"
	 * becomes "A.SSD.ssd". The pane's StyledDocument is written whole with Java serialization for
	 * openFile to read back, and failures are shown in an error dialog.
	 */
	void saveItem_actionPerformed(ActionEvent event) {
		try { saveFileDialog.setVisible(true); }
		catch (Exception e) {}
		String name = saveFileDialog.getDirectory() + saveFileDialog.getFile();
		if (name.equals("nullnull")) return;
		if( !name.endsWith(".ssd") ) name = name + ".ssd";
		// try-with-resources closes the object stream and then the file stream, including when
		// writeObject throws.
		try (FileOutputStream fos = new FileOutputStream(name);
			ObjectOutputStream out = new ObjectOutputStream(fos)) {
			StyledDocument sd = mainJTextPane.getStyledDocument();
			out.writeObject(sd);
			out.flush();
		}
		catch(Exception e){
			JOptionPane.showMessageDialog(this, "Could not save " + name + "\n" + e,
				"JFC Application - Save", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reuses the save dialog and its "nullnull" cancel check, and adds no extension. The current
	 * pane is handed to the text printer, and the text printer to the printer as its pageable,
	 * before printToHTML is called. That call gets the chosen directory and file name separately,
	 * with scale 1.0.
	 */
	void saveAsSlides_actionPerformed(ActionEvent event) {
		try { saveFileDialog.setVisible(true); }
		catch (Exception e) {}
		String name = saveFileDialog.getDirectory() + saveFileDialog.getFile();
		if( name.equals("nullnull") )
			return;
                textPrinter.setPane( mainJTextPane );
                printer.setPageable( textPrinter );
		printer.printToHTML( saveFileDialog.getDirectory(), 
			saveFileDialog.getFile() , 1.0, true);
	}

	void exitItem_actionPerformed(ActionEvent event) {
		exitApplication();
	}

	/**
	 * The dialog is made modal, so setVisible blocks until the user closes it.
	 */
	void aboutItem_actionPerformed(ActionEvent event) {
		Dialog dlg = new J2TextPrinterAboutDialog(this);
		dlg.setModal(true);
		dlg.setVisible(true);
	}

	/**
	 * Walks every character offset and fetches the character element there. It returns true at the
	 * first element whose attributes carry a component, so an empty document returns false and the
	 * cost grows with document length. Print and preview use the result to decide whether the pane
	 * must leave the viewport.
	 */
	private boolean hasInsertedComponent( JTextPane jtp ){
		int nlen = jtp.getDocument().getLength();
		StyledDocument sd = jtp.getStyledDocument();
		for (int i = 0; i < nlen; i++) {
			Element elem = sd.getCharacterElement(i);
			AttributeSet attrSet = elem.getAttributes();
			if( StyleConstants.getComponent( attrSet ) != null )
				return true;
		}
		return false;
	}

	/**
	 * Shares initPane with the constructor, so New resets content type, text and input attributes
	 * exactly as at start-up.
	 */
	void newItem_actionPerformed(ActionEvent event) {
		initPane();
   }

   /**
    * Switches the pane to plain content, then selects and cuts everything, which also moves the
    * old text to the system clipboard. With nothing selected, setCharacterAttributes with replace
    * true sets the pane's input attributes. Text typed next therefore starts as Serif 12, plain,
    * black and left aligned, the values the menus are first checked at.
    */
   private void initPane() {
	mainJTextPane.setContentType("text/plain");
	mainJTextPane.selectAll();
	mainJTextPane.cut();
	SimpleAttributeSet set=new SimpleAttributeSet();
	StyleConstants.setFontFamily(set, "Serif");
	StyleConstants.setFontSize(set, 12);
	StyleConstants.setBold(set, false);
	StyleConstants.setItalic(set, false);
	StyleConstants.setUnderline(set, false);
	StyleConstants.setAlignment(set, StyleConstants.ALIGN_LEFT);
	StyleConstants.setForeground(set,Color.black);
	mainJTextPane.setCharacterAttributes(set,true);
   }

   /**
    * Matches items by their visible text and sets every item in the menu. A value with no matching
    * label, such as a font size of 16, therefore leaves the whole menu unchecked. Each index must
    * hold a real menu item, since getItem gives null for a separator; none of the menus passed
    * here contain one.
    */
   private void checkMeUncheckRest(String checkedOne, JMenu menu) {
	for (int i=0; i<menu.getItemCount(); i++) {
		if (checkedOne.equals(menu.getItem(i).getText())) {
			menu.getItem(i).setSelected(true);
		}
		else {
			menu.getItem(i).setSelected(false);
		}
	}
   }

   /**
    * Reuses the open dialog with the same "nullnull" cancel check. The icon is built from the
    * chosen path and replaces the current selection, or goes in at the caret when nothing is
    * selected.
    */
   private void insertImage() {
	try { openFileDialog.setVisible(true); }
	catch (Exception e) {}
	String name = openFileDialog.getDirectory() + openFileDialog.getFile();
	if( name.equals("nullnull") )
		return;
	Icon icon = new ImageIcon(name);
	mainJTextPane.insertIcon(icon);
   }

   /**
    * The panel reports a fixed 75 by 75 preferred size, which sets the space it takes in the text.
    * It paints two 45-pixel squares, red at (5,5) and blue at (30,30), so the blue one ends
    * exactly at the 75-pixel edge.
    */
   private void insertJPanel() {
	JComponent comp = new JPanel() {
		public Dimension getPreferredSize() {
			return new Dimension(75,75);
		}
		public void paint(Graphics g) {
			g.setColor(Color.red);
			g.fillRect(5,5,45,45);
			g.setColor(Color.blue);
			g.fillRect(30,30,45,45);
		}
	};
	mainJTextPane.insertComponent(comp);
    }

    /**
     * Builds four column names and a 4 by 4 grid with one word on the diagonal. The table is
     * wrapped in a scroll pane whose preferred size of 400 by 83 fixes the space it takes in the
     * text.
     */
    private void insertJTable() {
	final Object[] names = { "This", "is", "a", "JTable" };
	final Object[][] values = {
		{ "table", "", "", "" },
		{ "", "data", "", "" },
		{ "", "", "goes", "" },
		{ "", "", "", "here" }
	};

	JComponent pane = new JScrollPane(new JTable(values,names));
	pane.setPreferredSize(new Dimension(400,83));
	mainJTextPane.insertComponent(pane);
    }

    /**
     * A root "This" with three leaves. The scroll pane's border is removed and its size fixed at
     * 85 by 85 before it is inserted at the caret.
     */
    private void insertJTree() {
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("This");
	root.add(new DefaultMutableTreeNode("is"));
	root.add(new DefaultMutableTreeNode("a"));
	root.add(new DefaultMutableTreeNode("JTree"));

	JComponent pane = new JScrollPane(new JTree(root));
	pane.setBorder(new EmptyBorder(0,0,0,0));
	pane.setPreferredSize(new Dimension(85,85));
	mainJTextPane.insertComponent(pane);
    }

    private void insertJTextField() {
	JComponent comp = new JTextField("This is a JTextField");
	mainJTextPane.insertComponent(comp);
    }

	/**
	 * Builds a new dialog from the shared printer and text printer on each call. Because the
	 * dialog is modal, show blocks until it closes. Any exception from building or showing it is
	 * discarded.
	 */
	void extendedPageSetupItem_actionPerformed(ActionEvent event) {
		try {
		J2TextPrinterPageSetupDialog dlg = 
			new J2TextPrinterPageSetupDialog(printer,textPrinter );
		dlg.setModal(true);
		dlg.setTitle( "Page Setup" );
		dlg.setLocation(75,75);
		dlg.show();
		}
		catch(Exception e){ }
	}

	/**
	 * Save As runs exactly the Save path, so the dialog is shown every time and the name gets the
	 * same .ssd handling.
	 */
	void saveAsItem_actionPerformed(ActionEvent event) {
		saveItem_actionPerformed( event );
	}

	/**
	 * The edit handlers act on whatever pane the field holds at that moment, including a pane
	 * built by replaceTextPane.
	 */
	void cutItem_actionPerformed(ActionEvent event) {
		mainJTextPane.cut();
	}

	void copyItem_actionPerformed(ActionEvent event) {
		mainJTextPane.copy();
	}

	void pasteItem_actionPerformed(ActionEvent event) {
		mainJTextPane.paste();
	}

	/**
	 * The source is compared with the current field. replaceTextPane attaches a fresh SymCaret to
	 * the pane it creates, and that pane's events then match.
	 */
	class SymCaret implements CaretListener {
		public void caretUpdate(CaretEvent event) {
			Object object = event.getSource();
			if (object == mainJTextPane)
				mainJTextPane_caretUpdate(event);
		}
	}

	/**
	 * Reads the attributes of the character just before the caret, which is what newly typed text
	 * takes on, clamped to offset 0 at the start. For example, dot 5 reads offset 4, and dot 0
	 * reads offset 0. Each attribute is stored in its font field and checked in its menu. An
	 * exception at any step is swallowed, so the menus for the steps after it keep their previous
	 * state.
	 */
	void mainJTextPane_caretUpdate(CaretEvent event) {
		try {
		int pos = Math.max( 0, event.getDot()-1 );
		StyledDocument sd = mainJTextPane.getStyledDocument();
		Element elem = sd.getCharacterElement( pos );
		AttributeSet attrSet = elem.getAttributes();
		fontFamily = StyleConstants.getFontFamily(attrSet);
		// Family names from loaded documents are folded by prefix onto the three menu labels. For
		// example, "Arial Black" becomes SansSerif and "Times New Roman" becomes Serif. A family
		// matching no prefix and no label leaves the Font menu unchecked.
		if (fontFamily.startsWith("Arial"))
			fontFamily = "SansSerif";
		if (fontFamily.startsWith("Helvetica"))
			fontFamily = "SansSerif";
		if (fontFamily.startsWith("Times"))
			fontFamily = "Serif";
		if (fontFamily.startsWith("Courier"))
			fontFamily = "Monospaced";
		if (fontFamily.startsWith("monospace"))
			fontFamily = "Monospaced";
		checkMeUncheckRest(fontFamily, fontMenu);
		fontSize = StyleConstants.getFontSize(attrSet);
		// Sizes are compared as text, so 12 checks the "12" item while 16 matches none of the
		// seven items.
		checkMeUncheckRest(Integer.toString(fontSize), sizeMenu);
		fontBold = StyleConstants.isBold(attrSet);
		fontItalic = StyleConstants.isItalic(attrSet);
		fontUnderline = StyleConstants.isUnderline(attrSet);
		updateStyleMenu();
		fontColor = StyleConstants.getForeground(attrSet);
		// colorName maps any color other than the four exact constants to "Black". A foreground of
		// (128,0,0) therefore checks Black.
		checkMeUncheckRest(colorName(fontColor), colorMenu);
		fontAlign = StyleConstants.getAlignment(attrSet);
		checkMeUncheckRest(alignName(fontAlign), alignMenu);
		} catch (Exception e) {}
	}

	/**
	 * Plain is checked exactly when none of bold, italic and underline is set. The
	 * non-short-circuit | gives the same boolean result as || here.
	 */
	void updateStyleMenu() {
		boldItem.setSelected(fontBold);
		italicItem.setSelected(fontItalic);
		underlineItem.setSelected(fontUnderline);
		if (fontBold | fontItalic | fontUnderline)
			plainItem.setSelected(false);
		else
			plainItem.setSelected(true);
	}

	/**
	 * These fields hold the attributes last seen at the caret or last applied from a menu.
	 * mainJTextPane_caretUpdate and the formatting handlers both write them; they are not read
	 * live from the document.
	 */
	String fontFamily;
	int fontSize;
	boolean fontBold;
	boolean fontItalic;
	boolean fontUnderline;
	Color fontColor;
	int fontAlign;
	boolean firstTime = true;

	/**
	 * Any value that is not one of the four constants falls back to "Left".
	 */
	private String alignName(int align) {
		if (align == StyleConstants.ALIGN_LEFT)
			return "Left";
		if (align == StyleConstants.ALIGN_CENTER)
			return "Center";
		if (align == StyleConstants.ALIGN_RIGHT)
			return "Right";
		if (align == StyleConstants.ALIGN_JUSTIFIED)
			return "Justified";
		return "Left";
	}

	/**
	 * Uses exact equals, so only the four pure constants match; for example, Color.red is
	 * (255,0,0).
	 */
	private String colorName(Color color) {
		if (color.equals(Color.black)) return "Black";
		if (color.equals(Color.blue)) return "Blue";
		if (color.equals(Color.red)) return "Red";
		if (color.equals(Color.green)) return "Green";
		return "Black";
	}

	/**
	 * Checks the menu item first, then applies only the size attribute, with replace false, so the
	 * selection's other attributes survive. With no selection, JTextPane applies it to the input
	 * attributes, so it affects the next text typed.
	 */
	private void setFontSize(int size) {
		fontSize = size;
		checkMeUncheckRest(Integer.toString(fontSize), sizeMenu);
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setFontSize(set, fontSize);
		mainJTextPane.setCharacterAttributes(set, false);
	}

	/**
	 * Each size handler passes a number equal to its item's label, so checkMeUncheckRest finds and
	 * checks that item.
	 */
	void size8Item_actionPerformed(ActionEvent event) {
		setFontSize(8);
	}

	void size10Item_actionPerformed(ActionEvent event) {
		setFontSize(10);
	}

	void size12Item_actionPerformed(ActionEvent event) {
		setFontSize(12);
	}

	void size14Item_actionPerformed(ActionEvent event) {
		setFontSize(14);
	}

	void size18Item_actionPerformed(ActionEvent event) {
		setFontSize(18);
	}

	void size20Item_actionPerformed(ActionEvent event) {
		setFontSize(20);
	}

	void size24Item_actionPerformed(ActionEvent event) {
		setFontSize(24);
	}

	/**
	 * Same pattern as setFontSize. The menu label comes from colorName, so each of the four
	 * constants passed by the handlers below checks its own item.
	 */
	private void setFontColor(Color color) {
		fontColor = color;
		checkMeUncheckRest(colorName(color), colorMenu);
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, color);
		mainJTextPane.setCharacterAttributes(set, false);
	}

	void blackItem_actionPerformed(ActionEvent event) {
		setFontColor(Color.black);
	}

	void blueItem_actionPerformed(ActionEvent event) {
		setFontColor(Color.blue);
	}

	void redItem_actionPerformed(ActionEvent event) {
		setFontColor(Color.red);
	}

	void greenItem_actionPerformed(ActionEvent event) {
		setFontColor(Color.green);
	}

	/**
	 * Alignment is applied as a paragraph attribute, to every paragraph the selection touches. The
	 * same set is also written as character attributes, so the character element that
	 * mainJTextPane_caretUpdate reads carries the alignment directly.
	 */
	private void setFontAlignment(int align) {
		fontAlign= align;
		checkMeUncheckRest(alignName(fontAlign), alignMenu);
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setAlignment(set, align);
		mainJTextPane.setParagraphAttributes(set, false);
		mainJTextPane.setCharacterAttributes(set, false);
	}

	void justifiedItem_actionPerformed(ActionEvent event)
	{setFontAlignment(StyleConstants.ALIGN_JUSTIFIED );
	}

	void leftItem_actionPerformed(ActionEvent event)
	{setFontAlignment(StyleConstants.ALIGN_LEFT );
	}

	void centerItem_actionPerformed(ActionEvent event)
	{setFontAlignment(StyleConstants.ALIGN_CENTER );
	}

	void rightItem_actionPerformed(ActionEvent event)
	{setFontAlignment(StyleConstants.ALIGN_RIGHT );
	}

	/**
	 * Same pattern as setFontSize. The three handlers below pass the exact menu labels, so the
	 * chosen item gets checked.
	 */
	private void setFontFamily(String family) {
		fontFamily = family;
		checkMeUncheckRest(fontFamily, fontMenu);
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setFontFamily(set, fontFamily);
		mainJTextPane.setCharacterAttributes(set, false);
	}

	void serifItem_actionPerformed(ActionEvent event) {
		setFontFamily("Serif");
	}

	void sansSerifItem_actionPerformed(ActionEvent event) {
		setFontFamily("SansSerif");
	}

	void monospacedItem_actionPerformed(ActionEvent event) {
		setFontFamily("Monospaced");
	}

	/**
	 * Clears bold, italic and underline in one set with replace false, leaving family, size and
	 * color as they are. updateStyleMenu then checks Plain and unchecks the other three, so the
	 * final menu state does not depend on the label passed to checkMeUncheckRest first.
	 */
	void plainItem_actionPerformed(ActionEvent event)
	{checkMeUncheckRest(event.getActionCommand(), styleMenu);
	fontBold = false;
	fontItalic = false;
	fontUnderline = false;
	SimpleAttributeSet set = new SimpleAttributeSet();
	StyleConstants.setBold(set, fontBold);
	StyleConstants.setItalic(set, fontItalic);
	StyleConstants.setUnderline(set, fontUnderline);
	mainJTextPane.setCharacterAttributes(set, false);
	updateStyleMenu();
	}

	/**
	 * A checkbox item has already flipped its state when the action fires, so isSelected gives the
	 * new value. That value is written to the selection or input attributes. updateStyleMenu then
	 * rechecks Plain; for example, bold on with italic and underline off leaves Plain unchecked.
	 */
	void boldItem_actionPerformed(ActionEvent event)
	{fontBold = boldItem.isSelected();
	SimpleAttributeSet set = new SimpleAttributeSet();
	StyleConstants.setBold(set, fontBold);
	mainJTextPane.setCharacterAttributes(set, false);
	updateStyleMenu();
	}

	/**
	 * Same pattern as bold, for the italic attribute.
	 */
	void italicItem_actionPerformed(ActionEvent event)
	{fontItalic = italicItem.isSelected();
	SimpleAttributeSet set = new SimpleAttributeSet();
	StyleConstants.setItalic(set, fontItalic);
	mainJTextPane.setCharacterAttributes(set, false);
	updateStyleMenu();
	}

	/**
	 * Same pattern as bold, for the underline attribute.
	 */
	void underlineItem_actionPerformed(ActionEvent event)
	{fontUnderline = underlineItem.isSelected();
	SimpleAttributeSet set = new SimpleAttributeSet();
	StyleConstants.setUnderline(set, fontUnderline);
	mainJTextPane.setCharacterAttributes(set, false);
	updateStyleMenu();
	}

	void imageItem_actionPerformed(ActionEvent event)
	{insertImage();
	}

	/**
	 * Replaces the selection, or inserts at the caret, with literal marker text that includes a
	 * form-feed character. The newlines on both sides put the marker on a line of its own.
	 */
	void pagebreakItem_actionPerformed( ActionEvent event)
	{
	mainJTextPane.replaceSelection( "\n<<<<\f>>>>\n" );
	}

	/**
	 * Tries cloning first, with debug output off; on CloneException, cloning is switched off for
	 * the text printer. Only when cloning failed and the document holds an embedded component is
	 * the pane taken out of its viewport before printing. After print returns, replaceTextPane
	 * builds a new editor around the same document. setPane and setPageable come right before
	 * print so the printer works on the current pane.
	 */
	void printItem_actionPerformed(ActionEvent event)
	{ 
		printer.setDebug( false );
		boolean ok = true;
		textPrinter.setCloningUsed( true );	
		try { textPrinter.clone( mainJTextPane ); }
		catch( CloneException ce ) {
			System.err.println(
			"\nJTextPane is not cloneable" );
			System.err.println(
			"Will call J2TextPrinter.setCloningUsed(false)" );
			ok = false;
			textPrinter.setCloningUsed( false );	
		}
		printer.setDebug( true );
		// ok keeps the cloning result for both checks; hasInsertedComponent is evaluated again
		// after printing, against the same document.
		if( hasInsertedComponent( mainJTextPane ) && !ok ) {
			System.err.println(
			"\nJTextPane has embedded component(s) and can't clone" );
			System.err.println(
			"Will remove from view hierarchy in order to print, then replace with a new JTextPane" );
			JScrollPane1.getViewport().remove(mainJTextPane);
		}
                textPrinter.setPane( mainJTextPane );
                printer.setPageable( textPrinter );
		printer.print();
		if( hasInsertedComponent( mainJTextPane ) && !ok )
			replaceTextPane();
	}

	/**
	 * Follows the same steps as printItem_actionPerformed, with two differences. A fresh modal
	 * page setup dialog is first passed to the printer through setPrintPreviewPageSetupDialog, and
	 * showPrintPreviewDialog takes the place of print. The text printer's imaging frame is hidden
	 * at the end.
	 */
	void printPreviewItem_actionPerformed(ActionEvent event)
	{	Dialog dlg = new J2TextPrinterPageSetupDialog(printer, textPrinter );
		dlg.setModal(true);
		dlg.setTitle( "Page Setup" );
		printer.setPrintPreviewPageSetupDialog(dlg);
		printer.setDebug( false );
		boolean ok = true;
		textPrinter.setCloningUsed( true );	
		try { textPrinter.clone( mainJTextPane ); }
		catch( CloneException ce ) {
			System.err.println(
			"\nJTextPane is not cloneable" );
			System.err.println(
			"Will call J2TextPrinter.setCloningUsed(false)" );
			ok = false;
			textPrinter.setCloningUsed( false );	
		}
		printer.setDebug( true );
		if( hasInsertedComponent( mainJTextPane ) && !ok ) {
			System.err.println(
			"\nJTextPane has embedded component(s) and can't clone" );
			System.err.println(
			"Will remove from view hierarchy in order to print, then replace with a new JTextPane" );
			JScrollPane1.getViewport().remove(mainJTextPane);
		}
                textPrinter.setPane( mainJTextPane );
                printer.setPageable( textPrinter );
                printer.showPrintPreviewDialog(this);
		if( hasInsertedComponent( mainJTextPane ) && !ok )
			replaceTextPane();
		textPrinter.hideImagingFrame();
	}

	/**
	 * Rebuilds the scroll pane and text pane after the old pane was pulled from its viewport for
	 * printing. The document and content type carry over, with the content type set first so a kit
	 * change cannot replace the document. Only a new SymCaret is attached to the new pane. Hiding
	 * and showing the frame makes it lay out the new components. textPrinter keeps the old pane
	 * until its next setPane call.
	 */
	private void replaceTextPane() {
		JPanelTextPane1.remove(JScrollPane1);
		JScrollPane1 = new JScrollPane();
		JScrollPane1.setOpaque(true);
		JScrollPane1.setDoubleBuffered(true);
		JPanelTextPane1.add("Center", JScrollPane1);
		StyledDocument doc = mainJTextPane.getStyledDocument();
		String contentType = mainJTextPane.getContentType();
		mainJTextPane = new JTextPane();
		mainJTextPane.addCaretListener(new SymCaret());
		mainJTextPane.setContentType( contentType );
		mainJTextPane.setStyledDocument(doc);
		JScrollPane1.getViewport().add(mainJTextPane);
		mainJTextPane.setBounds(0, 0, 597, 437);
		this.setVisible( false );
		this.setVisible( true );
		repaint();
	}

	/**
	 * Shows the printer's own page setup dialog, then brings this frame forward again.
	 */
	void pageSetupItem_actionPerformed( ActionEvent event)
	{
		printer.showPageSetupDialog();	
		windowToFront();
	}

	/**
	 * Turns printer callbacks into title-bar messages. totalPages is read from the pageable in
	 * printingStart so that pageStart can report "page n of total". A pageStart arriving before
	 * any printingStart would show a total of 0.
	 */
	class MyPrintingEventHandler extends PrintingEventHandler {
		String appName;
		int totalPages;

		MyPrintingEventHandler( J2TextPrinterTestApplication app ) {
			appName = "J2TextPrinterTestApplication";
		}
		
		public void printingStart() {
			windowToFront();
			showProgress( appName + ": About to print..." );
			totalPages = printer.getPageable().getNumberOfPages();
		}

		public void printingDone() {
			windowToFront();
			brieflyShowProgress( appName + ": Printing done" );
			// The imaging frame is hidden once printing finishes, as the preview path does after
			// its dialog closes.
			textPrinter.hideImagingFrame();
		}

		public void printDialogOK() {
			windowToFront();
			showProgress( appName + ": Start printing..." );
		}
		
		public void printDialogCanceled() {
			windowToFront();
			brieflyShowProgress( appName + ": Printing canceled" );
		}

		public void pageSetupDialogOK() {
			brieflyShowProgress( "Page setup dialog OK" );
		}
		
		public void pageSetupDialogCanceled() {
			brieflyShowProgress( "Page setup dialog canceled" );
		}
		
		public void pageStart(int pageNum) {
			showProgress( appName + ": Printing page "
					 + pageNum + " of " + totalPages );
		}

	}

	/**
	 * The frame's title bar serves as the status line for every printing message.
	 */
	final void showProgress( String s ) {
		setTitle( s );
		repaint();
	}

	/**
	 * Shows the message at once. A separate thread then waits 1.5 seconds and queues the reset to
	 * a fixed title on the event dispatch thread, because Swing components are changed there. An
	 * interrupted sleep is ignored, and the reset still happens.
	 */
	private void brieflyShowProgress( final String s ) {
		showProgress( s );
		new Thread(){
			public void run() {
				try { sleep(1500); }
				catch( Exception e ) {}
				SwingUtilities.invokeLater( new Runnable(){
					public void run() {
						showProgress( "j2Printer Test Application" );
					}
				} );
			}
		}.start();
	}

	private void windowToFront() {
		toFront();
	}

	void insertJTextField_actionPerformed(ActionEvent event)
	{ insertJTextField();
	}

	void insertJTable_actionPerformed(ActionEvent event)
	{ insertJTable();
	}

	void insertJTree_actionPerformed(ActionEvent event)
	{ insertJTree(); 
	}

	void insertJPanel_actionPerformed(ActionEvent event)
	{ insertJPanel();
	}
	
	/**
	 * Checks the chosen item by its label, then changes the JVM-wide default locale. Spanish,
	 * Dutch and Swedish are built from explicit language and country pairs, such as "es" with
	 * "ES". A label outside this list changes only the checkmarks. The frame's own locale, set to
	 * English in the constructor, is not changed here.
	 */
	void locale_actionPerformed(ActionEvent event)
	{
		final String itemLabel = event.getActionCommand();
		checkMeUncheckRest(itemLabel, localeMenu);
		if( itemLabel.equals( "English" ) )
			Locale.setDefault(Locale.ENGLISH);
		else if( itemLabel.equals( "German" ) )
			Locale.setDefault(Locale.GERMAN);
		else if( itemLabel.equals( "Spanish" ) )
			Locale.setDefault(new Locale( "es", "ES" ));
		else if( itemLabel.equals( "French" ) )
			Locale.setDefault(Locale.FRENCH);
		else if( itemLabel.equals( "Italian" ) )
			Locale.setDefault(Locale.ITALIAN);
		else if( itemLabel.equals( "Japanese" ) )
			Locale.setDefault(Locale.JAPANESE);
		else if( itemLabel.equals( "Dutch" ) )
			Locale.setDefault(new Locale( "nl", "NL" ));
		else if( itemLabel.equals( "Swedish" ) )
			Locale.setDefault(new Locale( "sv", "SE" ));
		else if( itemLabel.equals( "Korean" ) )
			Locale.setDefault(Locale.KOREAN);
	}
	
	/**
	 * Forwards resize events only when the source is this frame itself.
	 */
	class SymComponent extends ComponentAdapter {
		public void componentResized(ComponentEvent event) {
			Object object = event.getSource();
			if (object == J2TextPrinterTestApplication.this)
				J2TextPrinterTestApplication_componentResized(event);
		}
	}

	/**
	 * Waits 100 ms on the event dispatch thread. It then revalidates the frame and the pane so the
	 * text is laid out again at the new size, and repaints.
	 */
	void J2TextPrinterTestApplication_componentResized(ComponentEvent event) {
		try { Thread.sleep(100); } catch (Exception e) {}
		validate();
		mainJTextPane.revalidate();
		repaint();
	}
}
