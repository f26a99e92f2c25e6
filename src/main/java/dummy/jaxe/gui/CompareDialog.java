package dummy.jaxe.gui;

import dummy.jaxe.core.JAxeComparator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A Dialog to choose two files/directories to compare.
 * This dialog is a "heavyweight" component.<BR>
 * Uses JFileChooser to help user choose files/directories.
 */
public class CompareDialog
extends    JDialog
{
	private JLabel      laBrowse1;          // Just a label, "Browse to select the first file/dir"
	private JLabel      laType1;            // Just a label, "or type it:"
	private JLabel      laBrowse2;          // Just a label, "Browse to select the second file/dir"
	private JLabel      laType2;            // Just a label, "or type it:"
	private JTextField  tfFile1;            // Text field to enter the name of the first file or directory
	private JTextField  tfFile2;            // Text field to enter the name of the second file or directory
	private JButton     buOK;               // OK Button, starts work
	private JButton     buCancel;           // Cancel Button, just hides the dialog
	private JButton     buBrowse1;          // Browse Button, shows a file dialog
	private JButton     buBrowse2;          // Browse Button, shows a file dialog
	/**
	 * Decides whether Browse accepts files or directories. The comparator itself receives only the
	 * two paths.
	 */
	private JCheckBox   cbDir;              // Checkbox to be checked if we want to compare directories
	/**
	 * Written only by the first Browse handler; OK reads the text fields, so typed text wins.
	 */
	private String      sFileName1 = null;  // Will contain the full path and name of the first file for comparison
	private String      sDir = null;        // Will contain last used dir path
	/**
	 * Written only by the second Browse handler; like the first name, OK does not read it.
	 */
	private String      sFileName2 = null;  // Will contain the full path and name of the second file for comparison
	private JDialog     jdThis;
	private JAxeGUI     jaParent;

	/**
	 * Constructor
	 *
	 * @param f	frame : the Frame that must be the parent of this Dialog (usually the main window)
	 * @param b	boolean : true means modal, false means non-modal
	 * @param j	JAxeGUI : the JAxeGUI main window
	 */
	public CompareDialog(Frame f, boolean b, JAxeGUI j)
	{
		super(f, b);

		jaParent = j;
		jdThis = this;

		// Closing only hides the dialog, so the instance, both paths and the checkbox state carry
		// over to the next showing.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				Window w = e.getWindow();
				w.setVisible(false);
			}
		});

		// Must run before pack(), which sizes the dialog from what is added here.
		setupGUI();

		pack();
	}

	/**
	 * Creates the GUI
	 */
	protected void setupGUI()
	{
		// Create action listener objects
		ButtonHandler  bh = new ButtonHandler();

		// Some layout stuff
		Insets       ins = new Insets (5, 5, 5, 5);

		// Will by placed in all the cases in the GridBagLayout
		GridBagConstraints  gbc;

		// Get access to the content pane
		Container cp = getContentPane();

		// Init variables
		laBrowse1 = new JLabel("Browse to select the first file/dir:");
		laType1 = new JLabel("or type it:");
		tfFile1 = new JTextField(18);
		tfFile1.setToolTipText("Type here the name of the first file or directory");
		buBrowse1 = new JButton("Browse...");
		buBrowse1.setToolTipText("Click here to browse for the first file or directory");
		laBrowse2 = new JLabel("Browse to select the second file/dir:");
		laType2 = new JLabel("or type it:");
		tfFile2 = new JTextField(18);
		tfFile2.setToolTipText("Type here the name of the second file or directory");
		buBrowse2 = new JButton("Browse...");
		buBrowse2.setToolTipText("Click here to browse for the second file or directory");
		cbDir = new JCheckBox("Compare directories");
		buOK = new JButton("OK");
		buCancel = new JButton("Cancel");

		// Set layout to a GridBagLayout
		cp.setLayout(new GridBagLayout());

		// Set a title
		setTitle("Compare files");

		// First row
			// Usefull to have space between the 'cells' of a layout
		gbc = new GridBagConstraints();
		// This constraints object is reused, and unset fields keep their last value: laType1
		// inherits gridwidth 1 from buBrowse1.
		gbc.insets = ins;
		// First column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 0;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 0;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 2;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.WEST;
		// Add it to our layout
		cp.add(laBrowse1, gbc);
		// Second column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 2;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 0;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 1;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.EAST;
		// Add it to our layout
		cp.add(buBrowse1, gbc);

		// Second row
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 0;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 1;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.WEST;
		// Add it to our layout
		cp.add(laType1, gbc);
		// Second column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 1;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 1;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 2;
		// Usefull to specify how the component grows
		gbc.fill  = GridBagConstraints.HORIZONTAL;
		// Usefull to tell to which point it wants to bind itself (doesn't do anything if the component size is equal
		gbc.anchor = GridBagConstraints.CENTER;
		// the maximum display area, it only applies if the maximum size is larger than the requested display)
		cp.add(tfFile1, gbc);

		
		// Third row
			// Usefull to have space between the 'cells' of a layout
		gbc = new GridBagConstraints();
		// A fresh object resets fill and anchor, so the HORIZONTAL fill of tfFile1 does not leak
		// into laBrowse2 and buBrowse2.
		gbc.insets = ins;
		// First column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 0;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 2;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 2;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.WEST;
		// Add it to our layout
		cp.add(laBrowse2, gbc);
		// Second column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 2;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 2;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 1;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.EAST;
		// Add it to our layout
		cp.add(buBrowse2, gbc);

		// Fourth row
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 0;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 3;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.WEST;
		// Add it to our layout
		cp.add(laType2, gbc);
		// Second column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 1;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 3;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 2;
		// Usefull to specify how the component grows
		gbc.fill  = GridBagConstraints.HORIZONTAL;
		// Usefull to tell to which point it wants to bind itself (doesn't do anything if the component size is equal
		gbc.anchor = GridBagConstraints.CENTER;
		// the maximum display area, it only applies if the maximum size is larger than the requested display)
		cp.add(tfFile2, gbc);

		// Fifth row
			// First column
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 0;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 4;
			// Usefull to specify how many columns will use the component
		gbc.gridwidth = 3;
			// don't grow
		gbc.fill = GridBagConstraints.NONE;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.WEST;
		// Add it to our layout
		cp.add(cbDir, gbc);

				

		// Additional row for both OK and Cancel buttons
		JPanel  jp1 = new JPanel();
		// The buttons share one panel so the pair is centered as a single cell across all three
		// columns in row 5.
		jp1.setLayout(new BoxLayout(jp1, BoxLayout.X_AXIS));
		jp1.add(buOK);
		jp1.add(Box.createRigidArea(new Dimension(5, 0)));
		jp1.add(buCancel);
		GridBagConstraints  gbc2 = new GridBagConstraints();
		gbc2.gridwidth = 3;
		gbc2.gridx = 0;
		gbc2.gridy = 5;
		gbc2.anchor = GridBagConstraints.CENTER;
		gbc2.insets = new Insets(10, 10, 10, 10);
		cp.add(jp1, gbc2);
		// Give both buttons the same size
		buOK.setPreferredSize(buCancel.getPreferredSize());
		// OK gets Cancel's size. BoxLayout honours maximum sizes too, so both sizes are copied.
		buOK.setMaximumSize(buCancel.getMaximumSize());

		// Add action listeners

			// The button to browse for a file
		buBrowse1.addActionListener(new BrowseButtonHandler(tfFile1));
		// Each Browse button gets its own handler, with its own chooser and target field. The two
		// choosers therefore remember their directories separately.
		buBrowse2.addActionListener(new BrowseButtonHandler(tfFile2));

			// the general Buttons' handler
		buOK.addActionListener(bh);
		// One handler serves both buttons and tells them apart by the event source.
		buCancel.addActionListener(bh);

		// Make dialog not resizable
		setResizable(false);
	}

	/**
	 * Shows the dialog
	 *
	 * @param isVisible boolean : true => visible, false => hidden
	 */
	public void setVisible(boolean isVisible)
	{
		// Center the child dialog over the parent
		WindowPlacer.centerChildOverParent(this, jaParent);
		// Calls parent method
		super.setVisible(isVisible);
	}

	/**
	 * Shows the dialog and sets the name of the first file to compare in the text field
	 *
	 * @param	firstFile  File to use as first in comparison
	 * @param isVisible boolean : true => visible, false => hidden
	 */
	public void setVisible(File firstFile, boolean isVisible)
	{
		// Customize the startup of the dialog according to parameters
		tfFile1.setText(firstFile.getAbsolutePath());
		// Only a directory ticks the box. A file leaves it as it was, so a tick from an earlier
		// showing stays.
		if(firstFile.isDirectory())
			cbDir.setSelected(true);
		// Center the child dialog over the parent
		WindowPlacer.centerChildOverParent(this, jaParent);
		// Calls parent method
		super.setVisible(isVisible);
	}

	/**
	 * Shows the dialog and sets the first and second parameters as text fields' content
	 *
	 * @param	firstFile  File to use as first in comparison
	 * @param	secondFile File to use as second in comparison
	 * @param isVisible boolean : true => visible, false => hidden
	 */
	public void setVisible(File firstFile, File secondFile, boolean isVisible)
	{
		// Customize the startup of the dialog according to parameters
		tfFile1.setText(firstFile.getAbsolutePath());
		// Both arguments must be non-null; a null File throws here.
		tfFile2.setText(secondFile.getAbsolutePath());
		// Only the first entry decides the checkbox; the second is not inspected.
		if(firstFile.isDirectory())
			cbDir.setSelected(true);
		// Center the child dialog over the parent
		WindowPlacer.centerChildOverParent(this, jaParent);
		// Calls parent method
		super.setVisible(isVisible);
	}

	/*
	**
	**     ACTION LISTENERS
	**
	 */

	/**
	 * Handle click on the "Browse" Button
	 */
	private class BrowseButtonHandler
	implements    ActionListener
	{
		/**
		 * Kept between clicks. With an empty field it reopens in its last directory; a bare name
		 * has no parent, so the default directory is used.
		 */
		private JFileChooser     jfc = new JFileChooser();    // File Dialog used to browse
		private JTextField       jtf;          // Text field filled with the chosen path

		// Constructor
		public BrowseButtonHandler(JTextField jtf)
		{
			super();
			this.jtf = jtf;
		}

		// When Browse is clicked
		public void actionPerformed(ActionEvent e)
		{
			// If this is a comparison of directories, only allow user to choose a directory
			boolean isDir = cbDir.isSelected();
			// Get the text from the text field
			String  s = jtf.getText();
			// If it's not empty
			if(s != null  &&  !"".equals(s))
			{
				// Try to get the parent file of the text file
				jfc.setCurrentDirectory(new File(s).getParentFile());
			}

			// Set on every click because the checkbox may have changed since the last one.
			if(isDir)
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	// Only selects directories
			else
				jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);	// Chooses only files

			int returnVal = jfc.showDialog(jdThis, "Select "+(isDir ? "directory" : "file"));
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				// Both branches write to jtf, the field given to this handler. The source only
				// decides whether the path is kept as the first or the second name.
				JButton b = (JButton)e.getSource();
				// Put full path and name of the selected file to our field
				if(b == buBrowse1)
				{
					sFileName1 = jfc.getSelectedFile().getAbsolutePath();
					jtf.setText(sFileName1);
				}
				else
				{
					sFileName2 = jfc.getSelectedFile().getAbsolutePath();
					jtf.setText(sFileName2);
				}
				// Store dir
				sDir = jfc.getSelectedFile().getParent();
			}
		}
	}

	/**
	 * ButtonHandler
	 *      Handle click on the "OK" and "Cancel" buttons
	 */
	class ButtonHandler
	implements    ActionListener
	{
		// When any of the 2 buttons is clicked
		public void actionPerformed(ActionEvent ae)
		{
			// Both fields are read before the source check; Cancel ignores them.
			String  s1 = tfFile1.getText();
			String  s2 = tfFile2.getText();
			JButton b  = (JButton)ae.getSource();

			// Cancel starts nothing and keeps both paths for the next showing.
			if(b  ==  buCancel)
			{
				setVisible(false);
				return;
			}

			// Checked in order, so when both fields are empty only the first is reported.
			// Non-empty text, even blanks, passes.
			if(s1  ==  null  ||  "".equals(s1))
			{
				JOptionPane.showMessageDialog(jdThis, "Please choose the first file!", "Compare error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			if(s2  ==  null  ||  "".equals(s2))
			{
				JOptionPane.showMessageDialog(jdThis, "Please choose the second file!", "Compare error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Creates a new comparator								
			JAxeComparator jac = new JAxeComparator(s1, s2);
			// Prepare main JAxeGUI window to start the comparison
			jaParent.prepareForJobStart(jac);

			// Actually launches the comparison
			jac.start();

			// Hides the dialog
			setVisible(false);
		}
	}

}
