package dummy.jaxe.gui;

import dummy.jaxe.core.JAxeCRC32er;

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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A Dialog to choose a file to compute CRC32 of.
 * This dialog is a "heavyweight" component.<BR>
 * Uses JFileChooser to help user choose a file.
 */
public class CRC32Dialog
extends    JDialog
{
	private JLabel      laBrowse;          // Just a label, "Browse to select the file to compute CRC32 of"
	private JLabel      laType;            // Just a label, "or type it:"
	private JTextField  tfFile;            // Text field to enter the name of the file to compute CRC32 of
	private JButton     buOK;              // OK Button, starts work
	private JButton     buCancel;          // Cancel Button, just hides the dialog
	private JButton     buBrowse;          // Browse Button, shows a file dialog
	/**
	 * Only the Browse handler writes this; OK reads the text field instead, so a path typed after
	 * browsing is the one used.
	 */
	private String      sFileName = null;  // Will contain the full path and name of the selected file for compute CRC32
	private String      sDir = null;       // Will contain last used dir path
	private JDialog     jdThis;
	private JAxeGUI     jaParent;

	/**
	 * Constructor
	 *
	 * @param f	Frame : the Frame that must be the parent of this Dialog (usually the main window)
	 * @param b	boolean : true means modal, false means non-modal
	 * @param j	JAxeGUI : the JAxeGUI main window
	 */
	public CRC32Dialog(Frame f, boolean b, JAxeGUI j)
	{
		super(f, b);

		jaParent = j;
		jdThis = this;

		// Closing only hides the dialog, so the same instance and its typed text are reused the
		// next time it is shown.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				Window w = e.getWindow();
				w.setVisible(false);
			}
		});

		// Must run before pack(), which sizes the dialog from the preferred sizes of the
		// components added here.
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
		laBrowse = new JLabel("Browse to select the file to compute CRC32 of:");
		laType = new JLabel("or type it:");
		tfFile = new JTextField(18);
		tfFile.setToolTipText("Type here the name of the file to compute CRC32 of");
		buBrowse = new JButton("Browse...");
		buBrowse.setToolTipText("Click here to browse for the file to compute CRC32 of");
		buOK = new JButton("OK");
		buCancel = new JButton("Cancel");

		// Set layout to a GridBagLayout
		cp.setLayout(new GridBagLayout());

		// Set a title
		setTitle("Compute CRC32 of file");

		// First row
			// Usefull to have space between the 'cells' of a layout
		gbc = new GridBagConstraints();
		// This one constraints object is reused for every cell, and a field not set again keeps
		// its last value: laType inherits gridwidth 1 from the Browse button, and tfFile spans
		// columns 1 and 2.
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
		cp.add(laBrowse, gbc);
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
		cp.add(buBrowse, gbc);

		// Second row
			// Usefull to specify on which column the next added component will be placed
		gbc.gridx = 0;
			// Usefull to specify on which row the next added component will be placed
		gbc.gridy = 1;
			// Usefull to specify how the component must be aligned
		gbc.anchor = GridBagConstraints.WEST;
		// Add it to our layout
		cp.add(laType, gbc);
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
		cp.add(tfFile, gbc);

		// Additional row for both OK and Cancel buttons
		JPanel  jp1 = new JPanel();
		// OK and Cancel sit in their own panel so the pair is centered as one cell spanning all
		// three columns.
		jp1.setLayout(new BoxLayout(jp1, BoxLayout.X_AXIS));
		jp1.add(buOK);
		jp1.add(Box.createRigidArea(new Dimension(5, 0)));
		jp1.add(buCancel);
		GridBagConstraints  gbc2 = new GridBagConstraints();
		gbc2.gridwidth = 3;
		gbc2.gridx = 0;
		gbc2.gridy = 2;
		gbc2.anchor = GridBagConstraints.CENTER;
		gbc2.insets = new Insets(10, 10, 10, 10);
		cp.add(jp1, gbc2);
		// Give both buttons the same size
		buOK.setPreferredSize(buCancel.getPreferredSize());
		// Together with the preferred size above, this makes OK as large as Cancel. Both must be
		// set because BoxLayout honours maximum sizes too.
		buOK.setMaximumSize(buCancel.getMaximumSize());

		// Add action listeners

			// The button to browse for a file
		buBrowse.addActionListener(new BrowseButtonHandler());

			// the general Buttons' handler
		buOK.addActionListener(bh);
		// Both buttons share one handler, which tells them apart by the event source.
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
	 * Shows the dialog and sets the name of the File to compute CRC32 of in the text field
	 *
	 * @param	inputFile	File : the file to compute CRC32 of
	 * @param isVisible  boolean : true => visible, false => hidden
	 */
	public void setVisible(File inputFile, boolean isVisible)
	{
		// Customize the startup of the dialog according to parameters
		tfFile.setText(inputFile.getAbsolutePath());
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
		 * Created once and kept, so it reopens where it was last left when the field is empty. For
		 * a bare file name getParentFile() gives null, and JFileChooser then uses its default
		 * directory.
		 */
		private JFileChooser     jfc = new JFileChooser();    // File Dialog used to browse

		// Constructor
		public BrowseButtonHandler()
		{
			super();
		}

		// When Browse is clicked
		public void actionPerformed(ActionEvent e)
		{
			// Get the text from the text field
			String  s = tfFile.getText();
			// If it's not empty
			if(s != null  &&  !"".equals(s))
			{
				// Try to get the parent file of the text file
				jfc.setCurrentDirectory(new File(s).getParentFile());
			}

			// On cancel nothing is written and the field keeps its text.
			int returnVal = jfc.showDialog(jdThis, "Select file");
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				// Put full path and name of the selected file to our field
				sFileName = jfc.getSelectedFile().getAbsolutePath();
				// Store dir
				sDir = jfc.getSelectedFile().getParent();
				// The chosen path goes into the field, which OK reads later; text typed afterwards
				// replaces it.
				tfFile.setText(sFileName);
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
			// Read before the source check; Cancel ignores it.
			String  s = tfFile.getText();

			JButton b = (JButton)ae.getSource();
			// Cancel starts nothing and leaves the text in place for the next showing.
			if(b == buCancel)
			{
				setVisible(false);
				return;
			}

			// An empty field shows an error and leaves the dialog open. Any other text, even a
			// path that does not exist, is passed to the worker as is.
			if(s == null  ||  "".equals(s))
			{
				JOptionPane.showMessageDialog(jdThis, "Please choose a file to compute CRC32!", "CRC32 error", JOptionPane.ERROR_MESSAGE);
				return;
			}


			// Creates a new CRC32 worker
			JAxeCRC32er jac = new JAxeCRC32er(s);
			// Prepare main JAxeGUI window to start the job
			jaParent.prepareForJobStart(jac);

			// Actually launches the computation
			jac.start();

			// Hides the dialog
			setVisible(false);
		}
	}

}
