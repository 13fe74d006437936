/*
 * Builds a modal page setup dialog that edits the settings of a J2Printer and a J2TextPrinter:
 * header and footer texts and lines, margins and gaps, orientation, font, job name, copies, scale,
 * centering and pages per sheet. Values flow from the two printer objects into the widgets in
 * updatePageSetupDialog, which the overridden setVisible runs on every show and hide. They flow
 * back from the widgets into the printers in updateJ2TextPrinter, which only the OK button runs.
 * Orientation is the exception: the combo box listener writes it to the printer as soon as it
 * changes, so Cancel has to put back the value remembered at the last load, and without both
 * printer references every load and save returns at once.
 */
import com.wildcrest.j2printerworks.J2Printer;
import com.wildcrest.j2printerworks.J2TextPrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Layout is absolute: the content pane and the outer panel use no layout manager, and each row
 * panel is placed by pixel bounds and splits its width with a grid.
 */
public class J2TextPrinterPageSetupDialog extends JDialog
{
	/**
	 * Builds the whole widget tree, and every other constructor ends up here. The printer fields
	 * are still null at this point, so the setVisible(false) call below reaches
	 * updatePageSetupDialog and returns without loading anything.
	 */
	public J2TextPrinterPageSetupDialog(Frame parent)
	{
		super(parent);
		setResizable(false);
		setModal(true);
		// With a null layout each child shows only where setBounds puts it, so every panel added
		// below needs explicit bounds.
		getContentPane().setLayout(null);
		// This is the content size; addNotify later grows it by the window insets so the title bar
		// and edges do not cut into it.
		setSize(639,334);
		setVisible(false);
		JPanelAll.setLayout(null);
		getContentPane().add(JPanelAll);
		JPanelAll.setBackground(new Color(223,223,223));
		JPanelAll.setBounds(0,0,640,336);
		JPanelHeaders.setOpaque(false);
		// Each labelled field is a small BorderLayout panel with the label north and the input
		// south, and the 1 by 3 grid gives the three header cells equal thirds of the 630 pixel
		// row, 210 pixels each.
		JPanelHeaders.setLayout(new GridLayout(1,3,0,0));
		JPanelAll.add(JPanelHeaders);
		JPanelHeaders.setBounds(6,6,630,34);
		JPanelLeftHeader.setAlignmentY(0.473684F);
		JPanelLeftHeader.setLayout(new BorderLayout(0,0));
		JPanelHeaders.add(JPanelLeftHeader);
		JPanelLeftHeader.setBackground(new Color(223,223,223));
		JLabelLeftHeader.setText("Left header");
		JPanelLeftHeader.add("North",JLabelLeftHeader);
		JLabelLeftHeader.setForeground(Color.black);
		JLabelLeftHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelLeftHeader.add("South",JTextFieldLeftHeader);
		JTextFieldLeftHeader.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelCenterHeader.setAlignmentY(0.473684F);
		JPanelCenterHeader.setLayout(new BorderLayout(0,0));
		JPanelHeaders.add(JPanelCenterHeader);
		JPanelCenterHeader.setBackground(new Color(223,223,223));
		JLabelCenterHeader.setText("Center header");
		JPanelCenterHeader.add("North",JLabelCenterHeader);
		JLabelCenterHeader.setForeground(Color.black);
		JLabelCenterHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelCenterHeader.add("South",JTextFieldCenterHeader);
		JTextFieldCenterHeader.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelRightHeader.setAlignmentY(0.473684F);
		JPanelRightHeader.setLayout(new BorderLayout(0,0));
		JPanelHeaders.add(JPanelRightHeader);
		JPanelRightHeader.setBackground(new Color(223,223,223));
		JLabelRightHeader.setText("Right header");
		JPanelRightHeader.add("North",JLabelRightHeader);
		JLabelRightHeader.setForeground(Color.black);
		JLabelRightHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelRightHeader.add("South",JTextFieldRightHeader);
		JTextFieldRightHeader.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelFooters.setOpaque(false);
		JPanelFooters.setLayout(new GridLayout(1,3,0,0));
		JPanelAll.add(JPanelFooters);
		JPanelFooters.setBounds(6,42,630,34);
		JPanelLeftFooter.setAlignmentY(0.473684F);
		JPanelLeftFooter.setLayout(new BorderLayout(0,0));
		JPanelFooters.add(JPanelLeftFooter);
		JPanelLeftFooter.setBackground(new Color(223,223,223));
		JLabelLeftFooter.setText("Left footer");
		JPanelLeftFooter.add("North",JLabelLeftFooter);
		JLabelLeftFooter.setForeground(Color.black);
		JLabelLeftFooter.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelLeftFooter.add("South",JTextFieldLeftFooter);
		JTextFieldLeftFooter.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelCenterFooter.setAlignmentY(0.473684F);
		JPanelCenterFooter.setLayout(new BorderLayout(0,0));
		JPanelFooters.add(JPanelCenterFooter);
		JPanelCenterFooter.setBackground(new Color(223,223,223));
		JLabelCenterFooter.setText("Center footer");
		JPanelCenterFooter.add("North",JLabelCenterFooter);
		JLabelCenterFooter.setForeground(Color.black);
		JLabelCenterFooter.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelCenterFooter.add("South",JTextFieldCenterFooter);
		JTextFieldCenterFooter.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelRightFooter.setAlignmentY(0.473684F);
		JPanelRightFooter.setLayout(new BorderLayout(0,0));
		JPanelFooters.add(JPanelRightFooter);
		JPanelRightFooter.setBackground(new Color(223,223,223));
		JLabelRightFooter.setText("Right footer");
		JPanelRightFooter.add("North",JLabelRightFooter);
		JLabelRightFooter.setForeground(Color.black);
		JLabelRightFooter.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelRightFooter.add("South",JTextFieldRightFooter);
		JTextFieldRightFooter.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelMargins.setOpaque(false);
		// Four equal cells in the order left, right, top, bottom; the save code reads the fields
		// by name, so their position here does not matter to it.
		JPanelMargins.setLayout(new GridLayout(1,4,0,0));
		JPanelAll.add(JPanelMargins);
		JPanelMargins.setBounds(6,84,630,34);
		JPanelLeftMargin.setAlignmentY(0.473684F);
		JPanelLeftMargin.setLayout(new BorderLayout(0,0));
		JPanelMargins.add(JPanelLeftMargin);
		JPanelLeftMargin.setBackground(new Color(223,223,223));
		JLabelLeftMargin.setText("Left margin");
		JPanelLeftMargin.add("North",JLabelLeftMargin);
		JLabelLeftMargin.setForeground(Color.black);
		JLabelLeftMargin.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelLeftMargin.add("South",JTextFieldLeftMargin);
		JTextFieldLeftMargin.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelRightMargin.setAlignmentY(0.473684F);
		JPanelRightMargin.setLayout(new BorderLayout(0,0));
		JPanelMargins.add(JPanelRightMargin);
		JPanelRightMargin.setBackground(new Color(223,223,223));
		JLabelRightMargin.setText("Right margin");
		JPanelRightMargin.add("North",JLabelRightMargin);
		JLabelRightMargin.setForeground(Color.black);
		JLabelRightMargin.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelRightMargin.add("South",JTextFieldRightMargin);
		JTextFieldRightMargin.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelTopMargin.setAlignmentY(0.473684F);
		JPanelTopMargin.setLayout(new BorderLayout(0,0));
		JPanelMargins.add(JPanelTopMargin);
		JPanelTopMargin.setBackground(new Color(223,223,223));
		JLabelTopMargin.setText("Top margin");
		JPanelTopMargin.add("North",JLabelTopMargin);
		JLabelTopMargin.setForeground(Color.black);
		JLabelTopMargin.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelTopMargin.add("South",JTextFieldTopMargin);
		JTextFieldTopMargin.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelBottomMargin.setAlignmentY(0.473684F);
		JPanelBottomMargin.setLayout(new BorderLayout(0,0));
		JPanelMargins.add(JPanelBottomMargin);
		JPanelBottomMargin.setBackground(new Color(223,223,223));
		JLabelBottomMargin.setText("Bottom margin");
		JPanelBottomMargin.add("North",JLabelBottomMargin);
		JLabelBottomMargin.setForeground(Color.black);
		JLabelBottomMargin.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelBottomMargin.add("South",JTextFieldBottomMargin);
		JTextFieldBottomMargin.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelHeaderFooterDetails.setOpaque(false);
		// Four cells: the two gap fields, then two stacked pairs of check boxes, one pair for the
		// header and one for the footer.
		JPanelHeaderFooterDetails.setLayout(new GridLayout(1,4,0,0));
		JPanelAll.add(JPanelHeaderFooterDetails);
		JPanelHeaderFooterDetails.setBounds(6,132,630,34);
		JPanelGapBelowHeader.setAlignmentY(0.473684F);
		JPanelGapBelowHeader.setLayout(new BorderLayout(0,0));
		JPanelHeaderFooterDetails.add(JPanelGapBelowHeader);
		JPanelGapBelowHeader.setBackground(new Color(223,223,223));
		JLabelGapBelowHeader.setText("Gap below header");
		JPanelGapBelowHeader.add("North",JLabelGapBelowHeader);
		JLabelGapBelowHeader.setForeground(Color.black);
		JLabelGapBelowHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelGapBelowHeader.add("South",JTextFieldGapBelowHeader);
		JTextFieldGapBelowHeader.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelGapAboveFooter.setAlignmentY(0.473684F);
		JPanelGapAboveFooter.setLayout(new BorderLayout(0,0));
		JPanelHeaderFooterDetails.add(JPanelGapAboveFooter);
		JPanelGapAboveFooter.setBackground(new Color(223,223,223));
		JLabelGapAboveFooter.setText("Gap above footer");
		JPanelGapAboveFooter.add("North",JLabelGapAboveFooter);
		JLabelGapAboveFooter.setForeground(Color.black);
		JLabelGapAboveFooter.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelGapAboveFooter.add("South",JTextFieldGapAboveFooter);
		JTextFieldGapAboveFooter.setFont(new Font("Dialog", Font.PLAIN, 11));
		// Two rows, so the box and line check boxes share a single grid cell.
		JPanelHeaderAdornments.setLayout(new GridLayout(2,1,0,0));
		JPanelHeaderFooterDetails.add(JPanelHeaderAdornments);
		JCheckBoxAroundHeader.setText("Box around header");
		JCheckBoxAroundHeader.setActionCommand("Box around header");
		JPanelHeaderAdornments.add(JCheckBoxAroundHeader);
		JCheckBoxAroundHeader.setBackground(new Color(223,223,223));
		JCheckBoxAroundHeader.setForeground(Color.black);
		JCheckBoxAroundHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		JCheckBoxLineBelowHeader.setText("Line below header");
		JCheckBoxLineBelowHeader.setActionCommand("Line below header");
		JPanelHeaderAdornments.add(JCheckBoxLineBelowHeader);
		JCheckBoxLineBelowHeader.setBackground(new Color(223,223,223));
		JCheckBoxLineBelowHeader.setForeground(Color.black);
		JCheckBoxLineBelowHeader.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelFooterAdornments.setLayout(new GridLayout(2,1,0,0));
		JPanelHeaderFooterDetails.add(JPanelFooterAdornments);
		JCheckBoxAroundFooter.setText("Box around footer");
		JCheckBoxAroundFooter.setActionCommand("Box around footer");
		JPanelFooterAdornments.add(JCheckBoxAroundFooter);
		JCheckBoxAroundFooter.setBackground(new Color(223,223,223));
		JCheckBoxAroundFooter.setForeground(Color.black);
		JCheckBoxAroundFooter.setFont(new Font("Dialog", Font.BOLD, 11));
		JCheckBoxLineAboveFooter.setText("Line above footer");
		JCheckBoxLineAboveFooter.setActionCommand("Line above footer");
		JPanelFooterAdornments.add(JCheckBoxLineAboveFooter);
		JCheckBoxLineAboveFooter.setBackground(new Color(223,223,223));
		JCheckBoxLineAboveFooter.setForeground(Color.black);
		JCheckBoxLineAboveFooter.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelMisc2.setOpaque(false);
		JPanelMisc2.setLayout(new GridLayout(1,3,0,0));
		JPanelAll.add(JPanelMisc2);
		JPanelMisc2.setBounds(6,180,630,34);
		JPanelPrintJobName.setAlignmentY(0.473684F);
		JPanelPrintJobName.setLayout(new BorderLayout(0,0));
		JPanelMisc2.add(JPanelPrintJobName);
		JPanelPrintJobName.setBackground(new Color(223,223,223));
		JLabelPrintJobName.setText("Print job name");
		JPanelPrintJobName.add("North",JLabelPrintJobName);
		JLabelPrintJobName.setBackground(new Color(223,223,223));
		JLabelPrintJobName.setForeground(Color.black);
		JLabelPrintJobName.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelPrintJobName.add("South",JTextFieldPrintJobName);
		JTextFieldPrintJobName.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelHeaderFooterFont.setAlignmentY(0.473684F);
		JPanelHeaderFooterFont.setLayout(new BorderLayout(0,0));
		JPanelMisc2.add(JPanelHeaderFooterFont);
		JPanelHeaderFooterFont.setBackground(new Color(223,223,223));
		JLabelHeaderFooterFont.setText("Header/footer font");
		JPanelHeaderFooterFont.add("North",JLabelHeaderFooterFont);
		JLabelHeaderFooterFont.setForeground(Color.black);
		JLabelHeaderFooterFont.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelHeaderFooterFont.add("South",JTextFieldHeaderFooterFont);
		JTextFieldHeaderFooterFont.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelOrientation.setAlignmentY(0.473684F);
		JPanelOrientation.setLayout(new BorderLayout(0,0));
		JPanelMisc2.add(JPanelOrientation);
		JPanelOrientation.setBackground(new Color(223,223,223));
		JLabelOrientation.setText("Orientation");
		JPanelOrientation.add("North",JLabelOrientation);
		JLabelOrientation.setForeground(Color.black);
		JLabelOrientation.setFont(new Font("Dialog", Font.BOLD, 11));
		// The combo box goes in the center, not south, so it fills the rest of the cell under its
		// label.
		JPanelOrientation.add("Center",JComboBoxOrientation);
		JComboBoxOrientation.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelMisc1.setOpaque(false);
		JPanelMisc1.setLayout(new GridLayout(1,4,0,0));
		JPanelAll.add(JPanelMisc1);
		JPanelMisc1.setBackground(new Color(223,223,223));
		// This row is 22 pixels high instead of the 34 of the labelled rows, because its cells
		// hold single-line check boxes and an inline copies field.
		JPanelMisc1.setBounds(6,228,630,22);
		JCheckBoxPrintDialogUsed.setText("Use print dialog   ");
		JCheckBoxPrintDialogUsed.setActionCommand("Box around footer");
		JPanelMisc1.add(JCheckBoxPrintDialogUsed);
		JCheckBoxPrintDialogUsed.setBackground(new Color(223,223,223));
		JCheckBoxPrintDialogUsed.setForeground(Color.black);
		JCheckBoxPrintDialogUsed.setFont(new Font("Dialog", Font.BOLD, 11));
		JCheckBoxSeparatePrintThread.setText("Separate print thread   ");
		JCheckBoxSeparatePrintThread.setActionCommand("Box around footer");
		JPanelMisc1.add(JCheckBoxSeparatePrintThread);
		JCheckBoxSeparatePrintThread.setBackground(new Color(223,223,223));
		JCheckBoxSeparatePrintThread.setForeground(Color.black);
		JCheckBoxSeparatePrintThread.setFont(new Font("Dialog", Font.BOLD, 11));
		JCheckBoxWYSIWYG.setText("WYSIWYG printing");
		JCheckBoxWYSIWYG.setActionCommand("Box around footer");
		JPanelMisc1.add(JCheckBoxWYSIWYG);
		JCheckBoxWYSIWYG.setBackground(new Color(223,223,223));
		JCheckBoxWYSIWYG.setForeground(Color.black);
		JCheckBoxWYSIWYG.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelNumberOfCopies.setAlignmentY(0.473684F);
		// A horizontal box keeps the copies label and its five-column field on one line inside the
		// grid cell.
		JPanelNumberOfCopies.setLayout(new BoxLayout(JPanelNumberOfCopies,BoxLayout.X_AXIS));
		JPanelMisc1.add(JPanelNumberOfCopies);
		JPanelNumberOfCopies.setBackground(new Color(223,223,223));
		JLabelNumberOfCopies.setText("Number of copies  ");
		JPanelNumberOfCopies.add(JLabelNumberOfCopies);
		JLabelNumberOfCopies.setBackground(new Color(223,223,223));
		JLabelNumberOfCopies.setForeground(Color.black);
		JLabelNumberOfCopies.setFont(new Font("Dialog", Font.BOLD, 11));
		JTextFieldNumberOfCopies.setColumns(5);
		JPanelNumberOfCopies.add(JTextFieldNumberOfCopies);
		JTextFieldNumberOfCopies.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelScaleCenter.setOpaque(false);
		JPanelScaleCenter.setLayout(new GridLayout(1,4,0,0));
		JPanelAll.add(JPanelScaleCenter);
		JPanelScaleCenter.setBounds(6,252,630,34);
		JCheckBoxCenteredHorizontally.setText("Centered horizontally");
		JCheckBoxCenteredHorizontally.setActionCommand("Box around header");
		JPanelScaleCenter.add(JCheckBoxCenteredHorizontally);
		JCheckBoxCenteredHorizontally.setBackground(new Color(223,223,223));
		JCheckBoxCenteredHorizontally.setForeground(Color.black);
		JCheckBoxCenteredHorizontally.setFont(new Font("Dialog", Font.BOLD, 11));
		JCheckBoxCenteredVertically.setText("Centered vertically");
		JCheckBoxCenteredVertically.setActionCommand("Line below header");
		JPanelScaleCenter.add(JCheckBoxCenteredVertically);
		JCheckBoxCenteredVertically.setBackground(new Color(223,223,223));
		JCheckBoxCenteredVertically.setForeground(Color.black);
		JCheckBoxCenteredVertically.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelScale.setAlignmentY(0.473684F);
		JPanelScale.setLayout(new BorderLayout(0,0));
		JPanelScaleCenter.add(JPanelScale);
		JPanelScale.setBackground(new Color(223,223,223));
		JLabelScale.setText("Scale");
		JPanelScale.add("North",JLabelScale);
		JLabelScale.setForeground(Color.black);
		JLabelScale.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelScale.add("South",JTextFieldScale);
		JTextFieldScale.setFont(new Font("Dialog", Font.PLAIN, 11));
		JPanelNup.setAlignmentY(0.473684F);
		JPanelNup.setLayout(new BorderLayout(0,0));
		JPanelScaleCenter.add(JPanelNup);
		JPanelNup.setBackground(new Color(223,223,223));
		JLabelNup.setText("N-up printing");
		JPanelNup.add("North",JLabelNup);
		JLabelNup.setForeground(Color.black);
		JLabelNup.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelNup.add("Center",JComboBoxNup);
		JComboBoxNup.setFont(new Font("Dialog", Font.BOLD, 11));
		JPanelOKCancel.setOpaque(false);
		// The OK and Cancel buttons are placed by bounds inside a 372 pixel strip, at 50 and 252
		// pixels from its left edge.
		JPanelOKCancel.setLayout(null);
		JPanelAll.add(JPanelOKCancel);
		JPanelOKCancel.setBackground(new Color(223,223,223));
		JPanelOKCancel.setForeground(Color.black);
		JPanelOKCancel.setBounds(108,300,372,24);
		JButtonOK.setText("OK");
		JButtonOK.setActionCommand("OK");
		JPanelOKCancel.add(JButtonOK);
		JButtonOK.setBackground(Color.lightGray);
		JButtonOK.setBounds(50,0,100,23);
		JButtonCancel.setText("Cancel");
		JButtonCancel.setActionCommand("Cancel");
		JPanelOKCancel.add(JButtonCancel);
		JButtonCancel.setBackground(Color.lightGray);
		JButtonCancel.setBounds(252,0,100,23);
		JCheckBox1.setText("Separate print thread");
		JCheckBox1.setActionCommand("Box around footer");
		getContentPane().add(JCheckBox1);
		JCheckBox1.setBackground(new Color(223,223,223));
		JCheckBox1.setForeground(Color.black);
		JCheckBox1.setFont(new Font("Dialog", Font.BOLD, 11));
		JCheckBox1.setBounds(203,228,203,22);
		// Item order fixes the index mapping that the load code, the save code, the Cancel handler
		// and the item listener all rely on: 0 portrait, 1 landscape, 2 reverse landscape.
		// Reordering these items means changing all four places.
		JComboBoxOrientation.addItem("PORTRAIT");
		JComboBoxOrientation.addItem("LANDSCAPE");
		JComboBoxOrientation.addItem("REVERSE LANDSCAPE");
		// Each item's text is its pages-per-sheet count, so index 3 means 6; the load and save
		// code map counts to indices by hand, and a count outside this list is not shown on load.
		JComboBoxNup.addItem("1");
		JComboBoxNup.addItem("2");
		JComboBoxNup.addItem("4");
		JComboBoxNup.addItem("6");
		JComboBoxNup.addItem("9");
		JComboBoxNup.addItem("16");

		// One listener instance serves both buttons and tells them apart by event source.
		SymAction lSymAction = new SymAction();
		JButtonCancel.addActionListener(lSymAction);
		JButtonOK.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		// Added after the items are filled in, so the automatic first selection does not reach the
		// printer; from here on any selection change, including ones made by code, writes
		// orientation to the printer.
		JComboBoxOrientation.addItemListener(lSymItem);
		// An empty border only adds insets; with no layout manager the children keep their
		// absolute bounds, so it does not move them.
		JPanelAll.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
    }

    /**
     * Wires the dialog to the two printer objects and loads their current settings; the dialog has
     * no owner frame. The this() chain builds the widgets before the printers are assigned, so the
     * explicit load after assignment is needed.
     */
    public J2TextPrinterPageSetupDialog(J2Printer j2printer, J2TextPrinter j2textPrinter)
    {
		this();
		printer= j2printer;
		textPrinter= j2textPrinter;
		// Setting the orientation combo during this load may fire the item listener, which writes
		// back the orientation the printer already has.
		updatePageSetupDialog();
    }

	/**
	 * Copies every setting from the printers into the widgets. Since setVisible runs it on each
	 * show and hide, the widgets start from the printer's state and any edits not saved by OK are
	 * dropped.
	 */
	private void updatePageSetupDialog()
	{
		// Both references are needed; with either missing the widgets keep whatever they hold.
		if (printer== null || textPrinter== null)
			return;
		JTextFieldLeftHeader.setText(printer.getLeftHeader().toString());
		JTextFieldCenterHeader.setText(printer.getCenterHeader().toString());
		JTextFieldRightHeader.setText(printer.getRightHeader().toString());
		JTextFieldLeftFooter.setText(printer.getLeftFooter().toString());
		JTextFieldCenterFooter.setText(printer.getCenterFooter().toString());
		JTextFieldRightFooter.setText(printer.getRightFooter().toString());
		// Style 2 checks the box and 1 checks the line; any other value leaves both clear. One
		// number drives both check boxes, so a load never checks both.
		JCheckBoxAroundHeader.setSelected(printer.getHeaderStyle() == 2);
		JCheckBoxLineBelowHeader.setSelected(printer.getHeaderStyle() == 1);
		// Numbers are shown with Double.toString, so a gap of 1 appears as 1.0, and the save code
		// parses that text back with Double.valueOf.
		JTextFieldGapBelowHeader.setText(Double.toString(printer.getGapBelowHeader()));
		JTextFieldGapAboveFooter.setText(Double.toString(printer.getGapAboveFooter()));
		JCheckBoxAroundFooter.setSelected(printer.getFooterStyle() == 2);
		JCheckBoxLineAboveFooter.setSelected(printer.getFooterStyle() == 1);
		JTextFieldLeftMargin.setText(Double.toString(printer.getLeftMargin()));
		JTextFieldRightMargin.setText(Double.toString(printer.getRightMargin()));
		JTextFieldTopMargin.setText(Double.toString(printer.getTopMargin()));
		JTextFieldBottomMargin.setText(Double.toString(printer.getBottomMargin()));
		JTextFieldPrintJobName.setText(printer.getPrintJobName());
		// Only the footer font is shown; this one field stands for both fonts, and OK writes the
		// parsed font to header and footer alike, in the family,STYLE,size form that string2Font
		// reads.
		JTextFieldHeaderFooterFont.setText(font2String(printer.getFooterFont()));
		JCheckBoxWYSIWYG.setSelected(textPrinter.isWYSIWYG());
		// An orientation matching none of the three constants leaves the previous selection in
		// place.
		if (printer.getOrientation()== PageFormat.PORTRAIT) JComboBoxOrientation.setSelectedIndex(0);
		if (printer.getOrientation()== PageFormat.LANDSCAPE) JComboBoxOrientation.setSelectedIndex(1);
		if (printer.getOrientation()== PageFormat.REVERSE_LANDSCAPE) JComboBoxOrientation.setSelectedIndex(2);
		// Saved after the combo box is set, so Cancel can undo orientation changes the item
		// listener has already applied. As this runs on each show, it holds the value from when
		// the dialog was last opened.
		rememberOrientationAtStart= JComboBoxOrientation.getSelectedIndex();
		JCheckBoxPrintDialogUsed.setSelected(printer.isPrintDialogUsed());
		JCheckBoxSeparatePrintThread.setSelected(printer.isSeparatePrintThread());
		JTextFieldNumberOfCopies.setText(Integer.toString(printer.getNumberOfCopies()));
		// Alignment 0 counts as centered; any other value shows unchecked.
		JCheckBoxCenteredHorizontally.setSelected(textPrinter.getHorizontalAlignment()== 0);
		JCheckBoxCenteredVertically.setSelected(textPrinter.getVerticalAlignment()== 0);
		JTextFieldScale.setText(Double.toString(printer.getScale()));
		// Same hand mapping for pages per sheet: a count of 9 selects index 4, and a count not in
		// the list leaves the selection as it was.
		if (printer.getNup()== 1) JComboBoxNup.setSelectedIndex(0);
		if (printer.getNup()== 2) JComboBoxNup.setSelectedIndex(1);
		if (printer.getNup()== 4) JComboBoxNup.setSelectedIndex(2);
		if (printer.getNup()== 6) JComboBoxNup.setSelectedIndex(3);
		if (printer.getNup()== 9) JComboBoxNup.setSelectedIndex(4);
		if (printer.getNup()==16) JComboBoxNup.setSelectedIndex(5);
	}

	/**
	 * Formats a font as family,STYLE,size, for example Dialog,BOLD,11. A bold italic font has
	 * style 3, matches neither test and is written as PLAIN, so saving it back loses both.
	 */
	private String font2String(Font font)
	{
		int style= font.getStyle();
		String styleAsString= "PLAIN";
		if (style== Font.BOLD) styleAsString= "BOLD";
		if (style== Font.ITALIC) styleAsString= "ITALIC";
		return font.getFamily()+","+styleAsString+","+font.getSize();
	}

	/**
	 * With no printers attached the dialog shows empty fields and OK changes nothing.
	 */
	public J2TextPrinterPageSetupDialog()
	{
		this((Frame)null);
	}

	public J2TextPrinterPageSetupDialog(String title)
	{
		this();
		setTitle(title);
	}

	/**
	 * Reloads the widgets from the printers before every change of visibility. On hide after OK
	 * the widgets then show what the printer holds; after Cancel the edits are discarded. Each
	 * show also moves the dialog to 75,75 on screen.
	 */
	public void setVisible(boolean b)
	{
		updatePageSetupDialog();
		if (b)
			setLocation(75,75);
		// The dialog is modal, so with b true this call blocks the caller until OK or Cancel hides
		// it.
		super.setVisible(b);
	}

	/**
	 * Shows the dialog with no printer attached, which displays the layout only.
	 */
	static public void main(String args[])
	{
		(new J2TextPrinterPageSetupDialog()).setVisible(true);
	}
	
	/**
	 * Runs when the native window is created, which is when the window insets become known.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		// The size was read before this call, while it still held the content size set in the
		// constructor.
		super.addNotify();

		// The flag stops the insets from being added a second time if the native window is created
		// again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: a 639 by 334 content size with insets of 30 at the top and 4 on each other side
		// gives a 647 by 368 window.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	
	/**
	 * Set once addNotify has grown the window by its insets.
	 */
	boolean frameSizeAdjusted = false;
	JPanel JPanelAll = new JPanel();
	JPanel JPanelHeaders = new JPanel();
	JPanel JPanelLeftHeader = new JPanel();
	JLabel JLabelLeftHeader = new JLabel();
	JTextField JTextFieldLeftHeader = new JTextField();
	JPanel JPanelCenterHeader = new JPanel();
	JLabel JLabelCenterHeader = new JLabel();
	JTextField JTextFieldCenterHeader = new JTextField();
	JPanel JPanelRightHeader = new JPanel();
	JLabel JLabelRightHeader = new JLabel();
	JTextField JTextFieldRightHeader = new JTextField();
	JPanel JPanelFooters = new JPanel();
	JPanel JPanelLeftFooter = new JPanel();
	JLabel JLabelLeftFooter = new JLabel();
	JTextField JTextFieldLeftFooter = new JTextField();
	JPanel JPanelCenterFooter = new JPanel();
	JLabel JLabelCenterFooter = new JLabel();
	JTextField JTextFieldCenterFooter = new JTextField();
	JPanel JPanelRightFooter = new JPanel();
	JLabel JLabelRightFooter = new JLabel();
	JTextField JTextFieldRightFooter = new JTextField();
	JPanel JPanelMargins = new JPanel();
	JPanel JPanelLeftMargin = new JPanel();
	JLabel JLabelLeftMargin = new JLabel();
	JTextField JTextFieldLeftMargin = new JTextField();
	JPanel JPanelRightMargin = new JPanel();
	JLabel JLabelRightMargin = new JLabel();
	JTextField JTextFieldRightMargin = new JTextField();
	JPanel JPanelTopMargin = new JPanel();
	JLabel JLabelTopMargin = new JLabel();
	JTextField JTextFieldTopMargin = new JTextField();
	JPanel JPanelBottomMargin = new JPanel();
	JLabel JLabelBottomMargin = new JLabel();
	JTextField JTextFieldBottomMargin = new JTextField();
	JPanel JPanelHeaderFooterDetails = new JPanel();
	JPanel JPanelGapBelowHeader = new JPanel();
	JLabel JLabelGapBelowHeader = new JLabel();
	JTextField JTextFieldGapBelowHeader = new JTextField();
	JPanel JPanelGapAboveFooter = new JPanel();
	JLabel JLabelGapAboveFooter = new JLabel();
	JTextField JTextFieldGapAboveFooter = new JTextField();
	JPanel JPanelHeaderAdornments = new JPanel();
	JCheckBox JCheckBoxAroundHeader = new JCheckBox();
	JCheckBox JCheckBoxLineBelowHeader = new JCheckBox();
	JPanel JPanelFooterAdornments = new JPanel();
	JCheckBox JCheckBoxAroundFooter = new JCheckBox();
	JCheckBox JCheckBoxLineAboveFooter = new JCheckBox();
	JPanel JPanelMisc2 = new JPanel();
	JPanel JPanelPrintJobName = new JPanel();
	JLabel JLabelPrintJobName = new JLabel();
	JTextField JTextFieldPrintJobName = new JTextField();
	JPanel JPanelHeaderFooterFont = new JPanel();
	JLabel JLabelHeaderFooterFont = new JLabel();
	JTextField JTextFieldHeaderFooterFont = new JTextField();
	JPanel JPanelOrientation = new JPanel();
	JLabel JLabelOrientation = new JLabel();
	JComboBox JComboBoxOrientation = new JComboBox();
	JPanel JPanelMisc1 = new JPanel();
	JCheckBox JCheckBoxPrintDialogUsed = new JCheckBox();
	JCheckBox JCheckBoxSeparatePrintThread = new JCheckBox();
	JCheckBox JCheckBoxWYSIWYG = new JCheckBox();
	JPanel JPanelNumberOfCopies = new JPanel();
	JLabel JLabelNumberOfCopies = new JLabel();
	JTextField JTextFieldNumberOfCopies = new JTextField();
	JPanel JPanelScaleCenter = new JPanel();
	JCheckBox JCheckBoxCenteredHorizontally = new JCheckBox();
	JCheckBox JCheckBoxCenteredVertically = new JCheckBox();
	JPanel JPanelScale = new JPanel();
	JLabel JLabelScale = new JLabel();
	JTextField JTextFieldScale = new JTextField();
	JPanel JPanelNup = new JPanel();
	JLabel JLabelNup = new JLabel();
	JComboBox JComboBoxNup = new JComboBox();
	JPanel JPanelOKCancel = new JPanel();
	JButton JButtonOK = new JButton();
	JButton JButtonCancel = new JButton();
	JCheckBox JCheckBox1 = new JCheckBox();

	J2Printer printer;	// The J2Printer that I operate on
	J2TextPrinter textPrinter;
	/**
	 * Orientation combo index captured at the last load; Cancel restores it.
	 */
	int rememberOrientationAtStart;
	
	/**
	 * Routes button clicks by comparing the event source with the two buttons.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == JButtonCancel)
			{
				JButtonCancel_actionPerformed(event);
			}
			else if (object == JButtonOK)
			{
				JButtonOK_actionPerformed(event);
			}
		}
	}
	
	/**
	 * Restores the orientation, the one setting already written to the printer before OK, then
	 * hides the dialog, which reloads every other widget from the printer and drops its edits.
	 */
	void JButtonCancel_actionPerformed(ActionEvent event)
	{
		try
		{
			// When this changes the selection, the item listener already writes the orientation to
			// the printer; the lines below then set it again directly.
			JComboBoxOrientation.setSelectedIndex(rememberOrientationAtStart);
			// Without a printer only the widget is reset.
			if (printer!= null)
			{
				if (rememberOrientationAtStart== 0) printer.setOrientation(PageFormat.PORTRAIT);
				if (rememberOrientationAtStart== 1) printer.setOrientation(PageFormat.LANDSCAPE);
				if (rememberOrientationAtStart== 2) printer.setOrientation(PageFormat.REVERSE_LANDSCAPE);
			}
			// Any exception in these steps is caught and ignored, so a failure before this line
			// leaves the dialog open.
			setVisible(false);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Saves every widget into the printers, then hides the dialog.
	 */
	void JButtonOK_actionPerformed(ActionEvent event)
	{
		// This call is outside the try: a field that does not parse throws from here, the dialog
		// stays open, and the settings written before that field stay on the printer.
		updateJ2TextPrinter();
		try
		{
			setVisible(false);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Writes the widgets into the printers in a fixed order: texts, header style and gaps, footer
	 * style, margins, orientation, job name, fonts, flags, copies, alignment, scale, then pages
	 * per sheet. Each number is parsed at its own step, so a parse failure stops all later writes.
	 */
	private void updateJ2TextPrinter()
	{
		if (printer== null || textPrinter== null)
			return;
		printer.setLeftHeader(JTextFieldLeftHeader.getText());
		printer.setCenterHeader(JTextFieldCenterHeader.getText());
		printer.setRightHeader(JTextFieldRightHeader.getText());
		printer.setLeftFooter(JTextFieldLeftFooter.getText());
		printer.setCenterFooter(JTextFieldCenterFooter.getText());
		printer.setRightFooter(JTextFieldRightFooter.getText());
		// Style codes: 0 = no adornments, 1 = line, 2 = box around
		int headerStyle= 0;
		// The box test comes second, so with both check boxes selected the style ends as 2.
		if (JCheckBoxLineBelowHeader.isSelected()) headerStyle= 1;
		if (JCheckBoxAroundHeader.isSelected())
			headerStyle= 2;
		printer.setHeaderStyle(headerStyle);
		// Double.valueOf trims leading and trailing spaces but throws NumberFormatException on
		// text such as an empty field or 1,5.
		printer.setGapBelowHeader(Double.valueOf(JTextFieldGapBelowHeader.getText()).doubleValue());
		printer.setGapAboveFooter(Double.valueOf(JTextFieldGapAboveFooter.getText()).doubleValue());
		int footerStyle= 0;
		if (JCheckBoxLineAboveFooter.isSelected()) footerStyle= 1;
		if (JCheckBoxAroundFooter.isSelected()) footerStyle= 2;
		printer.setFooterStyle(footerStyle);
		printer.setLeftMargin(Double.valueOf(JTextFieldLeftMargin.getText()).doubleValue());
		printer.setRightMargin(Double.valueOf(JTextFieldRightMargin.getText()).doubleValue());
		printer.setTopMargin(Double.valueOf(JTextFieldTopMargin.getText()).doubleValue());
		printer.setBottomMargin(Double.valueOf(JTextFieldBottomMargin.getText()).doubleValue());
		// Writes the orientation again even though the item listener has already applied each
		// change.
		if (JComboBoxOrientation.getSelectedIndex()== 0) printer.setOrientation(PageFormat.PORTRAIT);
		if (JComboBoxOrientation.getSelectedIndex()== 1) printer.setOrientation(PageFormat.LANDSCAPE);
		if (JComboBoxOrientation.getSelectedIndex()== 2) printer.setOrientation(PageFormat.REVERSE_LANDSCAPE);
		printer.setPrintJobName(JTextFieldPrintJobName.getText());
		// The font text is parsed once per setter; a malformed font string throws at the first
		// call, before any later settings are written.
		printer.setFooterFont(string2Font(JTextFieldHeaderFooterFont.getText()));
		printer.setHeaderFont(string2Font(JTextFieldHeaderFooterFont.getText()));
		textPrinter.setWYSIWYG(JCheckBoxWYSIWYG.isSelected());
		printer.setPrintDialogUsed(JCheckBoxPrintDialogUsed.isSelected());
		printer.setSeparatePrintThread(JCheckBoxSeparatePrintThread.isSelected());
		// Integer.valueOf does not trim spaces as Double.valueOf does, so a copies text of " 2"
		// throws.
		printer.setNumberOfCopies(Integer.valueOf(JTextFieldNumberOfCopies.getText()).intValue());
		// Checked writes 0, centered; unchecked writes -1.
		textPrinter.setHorizontalAlignment(JCheckBoxCenteredHorizontally.isSelected()?0:-1);
		textPrinter.setVerticalAlignment(JCheckBoxCenteredVertically.isSelected()?0:-1);
		printer.setScale(Double.valueOf(JTextFieldScale.getText()).doubleValue());
		// Starts at 1, so index 0 or no selection gives one page per sheet; the tests below
		// replace it for the other indices.
		printer.setNup(1);
		if (JComboBoxNup.getSelectedIndex()== 1) printer.setNup(2);
		if (JComboBoxNup.getSelectedIndex()== 2) printer.setNup(4);
		if (JComboBoxNup.getSelectedIndex()== 3) printer.setNup(6);
		if (JComboBoxNup.getSelectedIndex()== 4) printer.setNup(9);
		if (JComboBoxNup.getSelectedIndex()== 5) printer.setNup(16);
	}

	/**
	 * Parses family,STYLE,size back into a Font: the family is everything before the first comma,
	 * the size everything after the last, and the style what lies between. With one comma the
	 * style part is empty and the font is plain, so Serif,12 gives Serif plain 12; with no comma,
	 * substring(0,-1) throws StringIndexOutOfBoundsException.
	 */
	private Font string2Font(String fontSpecification)
	{
		int firstComma= fontSpecification.indexOf(",");
		int lastComma= fontSpecification.lastIndexOf(",");
		String family= fontSpecification.substring(0,firstComma);
		// Style names must match exactly; "Serif, BOLD, 12" gives a style part of " BOLD", which
		// falls back to plain, and its size part " 12" then fails to parse.
		String styleAsString= fontSpecification.substring(firstComma+1,lastComma);
		int style= Font.PLAIN;
		if (styleAsString.equals("BOLD")) style= Font.BOLD;
		if (styleAsString.equals("ITALIC")) style= Font.ITALIC;
		// Integer.valueOf returns an Integer that is unboxed to int; a size that is not a whole
		// number throws NumberFormatException.
		int size= Integer.valueOf(fontSpecification.substring(lastComma+1));
		return new Font(family,style,size);
	}

	/**
	 * Forwards item events from the orientation combo box only.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == JComboBoxOrientation)
				JComboBoxOrientation_itemStateChanged(event);
		}
	}
	
	/**
	 * Applies the selected orientation to the printer at once instead of waiting for OK. A
	 * JComboBox sends a deselect and a select event for one change, so this runs twice, each time
	 * reading the current selection and writing the same value.
	 */
	void JComboBoxOrientation_itemStateChanged(ItemEvent event)
	{
		if (printer!= null)
		{
			if (JComboBoxOrientation.getSelectedIndex()== 0) printer.setOrientation(PageFormat.PORTRAIT);
			if (JComboBoxOrientation.getSelectedIndex()== 1) printer.setOrientation(PageFormat.LANDSCAPE);
			if (JComboBoxOrientation.getSelectedIndex()== 2) printer.setOrientation(PageFormat.REVERSE_LANDSCAPE);
		}
		repaint();
	}
}
