/*
 * Builds a modal about dialog that stacks four read-only, word-wrapped text areas and an OK button
 * vertically on a grey panel. setVisible centres the dialog over its parent each time it is shown.
 * addNotify enlarges the window by its insets once, after the native peer exists. Closing the
 * window or pressing OK both route through listener classes to setVisible(false), which hides the
 * dialog without disposing it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

public class J2TextPrinterAboutDialog extends JDialog {


   /**
    * Field initializers have already run by the time the body after super(parent) executes, so
    * every panel, text area and the button here is non-null.
    */
   public J2TextPrinterAboutDialog(Frame parent)
   {
      super(parent);
      
      setTitle("About J2TextPrinter Test Application");
      // Being modal, showing the dialog blocks the caller's setVisible(true) until one of the
      // close paths hides it again.
      setModal(true);
      getContentPane().setLayout(new BorderLayout(0,0));
      // This 420x350 size is the client area that addNotify later grows by the window insets.
      setSize(420,350);
      // This goes through the overridden setVisible with false, so no centring is attempted and
      // the parent's bounds are not read.
      setVisible(false);
      JPanelAll.setAlignmentX(0.491803F);
      JPanelAll.setLayout(new BoxLayout(JPanelAll,BoxLayout.Y_AXIS));
      getContentPane().add("Center", JPanelAll);
      JPanelAll.setBackground(new Color(223, 223, 223));
      JTextAreaTitle.setText("J2TextPrinter Test Application");
      JTextAreaTitle.setSelectionColor(new Color(204, 204, 255));
      JTextAreaTitle.setLineWrap(true);
      JTextAreaTitle.setWrapStyleWord(true);
      JTextAreaTitle.setEditable(false);
      JPanelAll.add(JTextAreaTitle);
      JTextAreaTitle.setBackground(new Color(223, 223, 223));
      JTextAreaTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
      JTextAreaCopyright.setText("(C) Copyright 2009, Northwind Software, All rights reserved..");
      JTextAreaCopyright.setSelectionColor(new Color(204, 204, 255));
      JTextAreaCopyright.setLineWrap(true);
      JTextAreaCopyright.setWrapStyleWord(true);
      JTextAreaCopyright.setEditable(false);
      JPanelAll.add(JTextAreaCopyright);
      JTextAreaCopyright.setBackground(new Color(223, 223, 223));
      JTextAreaCopyright.setFont(new Font("SansSerif", Font.PLAIN, 12));
      JTextAreaDescription.setText("Test application for printing multipage formatted rich text documents.  Compose and print rich text documents including embedded graphics.  Save and reopen documents as .SSD (serialized StyledDocument) files.  Can also open and edit .RTF or .HTML files (import and printing quality to limits of Java support).  All other extensions open as plain text files.  Use page setup dialog to change printing parameters.  To purchase, please visit the Northwind Software web site at http://www.northwind-software.example");
      JTextAreaDescription.setSelectionColor(new Color(204, 204, 255));
      JTextAreaDescription.setLineWrap(true);
      JTextAreaDescription.setWrapStyleWord(true);
      JTextAreaDescription.setEditable(false);
      JPanelAll.add(JTextAreaDescription);
      JTextAreaDescription.setBackground(new Color(223, 223, 223));
      JTextAreaDescription.setFont(new Font("Serif", Font.PLAIN, 13));
      JTextAreaLicense.setText("LICENSE and CONDITIONS OF USE - The source code for this application may be freely used, modified, incorporated, and distributed without restriction as part of any software that uses J2PrinterWorks by Northwind Software.  This software is provided \"as is\" with no representations or warranties of any kind.  Use at your own risk, no liability of any kind is assumed.  Please send any feature requests, bug reports, or questions by email to Northwind Software");
      JTextAreaLicense.setSelectionColor(new Color(204, 204, 255));
      JTextAreaLicense.setLineWrap(true);
      JTextAreaLicense.setWrapStyleWord(true);
      JTextAreaLicense.setEditable(false);
      JPanelAll.add(JTextAreaLicense);
      JTextAreaLicense.setBackground(new Color(223, 223, 223));
      JTextAreaLicense.setFont(new Font("Serif", Font.PLAIN, 11));
      JPanelOK.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      JPanelAll.add(JPanelOK);
      JPanelOK.setBackground(new Color(223, 223, 223));
      okButton.setText("OK");
      okButton.setActionCommand("OK");
      okButton.setAlignmentX(0.5F);
      okButton.setMnemonic(KeyEvent.VK_O);
      JPanelOK.add(okButton);
      okButton.setBackground(Color.lightGray);

      // The window listener keeps an explicit reference to this dialog so it can compare it with
      // the event source.
      addWindowListener(new SymWindow(this));
      SymAction lSymAction = new SymAction();
      okButton.addActionListener(lSymAction);
      
      JPanelAll.setBorder(new EmptyBorder(10, 10, 10, 10));
   }
   
   
   /**
    * When showing, it centres on the parent with integer division. For example, parent bounds of
    * x=100, y=50, 800x600 and a size of 420x350 give a location of (290, 175). A dialog larger
    * than its parent gets a smaller x or y than the parent.
    */
   public void setVisible(boolean b)
   {
      if(b)
      {
         // This relies on getParent() returning the frame passed to the constructor.
         Rectangle bounds = getParent().getBounds();
         Dimension size = getSize();
         
         setLocation(bounds.x + (bounds.width - size.width) / 2,bounds.y + (bounds.height - size.height) / 2);
      }
      
      super.setVisible(b);
   }
   
   
   /**
    * Insets are only reliable once the native peer exists, so the requested size is read before
    * super.addNotify and applied after it.
    */
   public void addNotify()
   {
      // Record the size of the window prior to calling parents addNotify.
      
      Dimension d = getSize(); 
      
      super.addNotify();
      
      // The flag keeps a later addNotify call from enlarging the window a second time.
      if(fComponentsAdjusted)
         return;
      
      // Adjust components according to the insets
      
      Insets insets = getInsets();
      
      // For example, insets of left 4, right 4, top 30 and bottom 4 turn 420x350 into 428x384.
      setSize(insets.left + insets.right + d.width,insets.top + insets.bottom + d.height);
      
      // JPanelAll is the only component the constructor adds to the content pane, so the loop
      // shifts just that panel by the left and top insets.
      Component components[] = getContentPane().getComponents();
      for(int i = 0; i < components.length; i++)
      {
         Point p = components[i].getLocation();
         
         p.translate(insets.left,insets.top);
         
         components[i].setLocation(p);
      }
      
      fComponentsAdjusted = true;
   }
   
   
   // Used for addNotify check.
      
   boolean fComponentsAdjusted = false;
   
   
   javax.swing.JPanel JPanelAll = new javax.swing.JPanel();
   javax.swing.JTextArea JTextAreaTitle = new javax.swing.JTextArea();
   javax.swing.JTextArea JTextAreaCopyright = new javax.swing.JTextArea();
   javax.swing.JTextArea JTextAreaDescription = new javax.swing.JTextArea();
   javax.swing.JTextArea JTextAreaLicense = new javax.swing.JTextArea();
   javax.swing.JPanel JPanelOK = new javax.swing.JPanel();
   javax.swing.JButton okButton = new javax.swing.JButton();

   static class SymWindow extends java.awt.event.WindowAdapter
   {
      private final J2TextPrinterAboutDialog dialog;
      SymWindow(J2TextPrinterAboutDialog dialog)
      {
         this.dialog = dialog;
      }
      public void windowClosing(java.awt.event.WindowEvent event)
      {
         Object object = event.getSource();
         // Only closing events that come from this dialog are forwarded.
         if (object == dialog)
         dialog.jAboutDialog_windowClosing(event);
      }
   }

   void jAboutDialog_windowClosing(java.awt.event.WindowEvent event)
   {
      jAboutDialog_windowClosing_Interaction1(event);
   }

   /**
    * The dialog is hidden rather than disposed, so the same instance can be shown again. Any
    * exception thrown while hiding is ignored.
    */
   void jAboutDialog_windowClosing_Interaction1(java.awt.event.WindowEvent event)
   {
      try {
         this.setVisible(false);
      } catch (Exception e) {
      }
   }

   /**
    * This is a non-static inner class so it can compare the event source against the enclosing
    * dialog's okButton.
    */
   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();
         if (object == okButton)
         okButton_actionPerformed(event);
      }
   }

   void okButton_actionPerformed(java.awt.event.ActionEvent event)
   {
      okButton_actionPerformed_Interaction1(event);
   }

   /**
    * This behaves like the window-closing path: the dialog is hidden and exceptions are ignored.
    */
   void okButton_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
   {
      try {
         this.setVisible(false);
      } catch (Exception e) {
      }
   }
}
