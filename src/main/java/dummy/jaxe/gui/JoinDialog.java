package dummy.jaxe.gui;

import dummy.jaxe.core.JAxeJoiner;
import dummy.jaxe.core.JoinerFactory;
import dummy.jaxe.core.SplitFileFilter;
import dummy.jaxe.core.UnixSplitFileFilter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
 * Dialog that appears while joining a file, asking for a file to join.
 * Provides validation of input data.
 */
public class JoinDialog extends JDialog
{
	private JLabel laBrowse, laType;

	private JTextField tfFile;
	private JButton buOK, buCancel, buBrowse;

	private String sFileName = null;
	private String sDir = null;
	private JDialog jdThis;
	private JAxeGUI jaParent;

	/**
	 * Closing the window only hides it, so the same dialog and its text can be shown again.
	 */
	public JoinDialog(Frame parent, boolean modal, JAxeGUI jaParentGUI)
	{
		super(parent, modal);
		jaParent = jaParentGUI;
		jdThis = this;

		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					e.getWindow().setVisible(false);
				}
			});

		setupGUI();
		pack();
	}

	protected void setupGUI()
	{
		// Buttons handler...
		ButtonHandler bhButtonHandler = new ButtonHandler();
		// Insets shortcut
		Insets is = new Insets(5, 5, 5, 5);
		// Content pane shortcut
		Container cpContentPane = getContentPane();

		// Initialization of subcomponents
		laBrowse = new JLabel("Browse to select the file to join:");
		laType = new JLabel("or type it:");
		tfFile = new JTextField(18);
		tfFile.setToolTipText("Type here the name of the file to join");
		buBrowse = new JButton("Browse...");
		buBrowse.setToolTipText("Click here to browse for the file to join");
		buOK = new JButton("OK");
		buCancel = new JButton("Cancel");

		// Setting up the layout of the dialog window
		cpContentPane.setLayout(new GridBagLayout());
		setTitle("Join file"); // Setting the title caption
		GridBagConstraints gbcConstraints = new GridBagConstraints();

		// The label at the top of the window
		gbcConstraints.insets = is;
		gbcConstraints.gridx = 0;
		gbcConstraints.gridy = 0;
		gbcConstraints.gridwidth = 2;
		gbcConstraints.anchor = GridBagConstraints.WEST;
		cpContentPane.add(laBrowse, gbcConstraints);

		gbcConstraints.gridx = 2;
		gbcConstraints.gridy = 0;
		gbcConstraints.gridwidth = 1;
		gbcConstraints.anchor = GridBagConstraints.EAST;
		cpContentPane.add(buBrowse, gbcConstraints);

		// The label representing the filename
		gbcConstraints.gridx = 0;
		gbcConstraints.gridy = 1;
		gbcConstraints.anchor = GridBagConstraints.WEST;
		cpContentPane.add(laType, gbcConstraints);

		// The text field where the user writes the filename to join
		gbcConstraints.gridx = 1;
		gbcConstraints.gridy = 1;
		gbcConstraints.gridwidth = 2;
		gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbcConstraints.anchor = GridBagConstraints.CENTER;
		cpContentPane.add(tfFile, gbcConstraints);

		// The panel with the button
		JPanel jpButtons = new JPanel();
		jpButtons.setLayout(new BoxLayout(jpButtons, BoxLayout.X_AXIS));
		jpButtons.add(buOK);
		jpButtons.add(Box.createRigidArea(new Dimension(5, 0)));
		jpButtons.add(buCancel);

		GridBagConstraints gbcButtons = new GridBagConstraints();
		gbcButtons.gridwidth = 3;
		gbcButtons.gridx = 0;
		gbcButtons.gridy = 2;
		gbcButtons.anchor = GridBagConstraints.CENTER;
		gbcButtons.insets = new Insets(10, 10, 10, 10);
		cpContentPane.add(jpButtons, gbcButtons);
		// OK takes Cancel's size so both buttons match.
		buOK.setPreferredSize(buCancel.getPreferredSize());
		buOK.setMaximumSize(buCancel.getMaximumSize());

		// Attaching listeners
		buBrowse.addActionListener(new BrowseButtonHandler());
		buOK.addActionListener(bhButtonHandler);
		buCancel.addActionListener(bhButtonHandler);

		setResizable(false);
	}

	/**
	 * Re-centred over the parent every time it is shown.
	 */
	public void setVisible(boolean b)
	{
		WindowPlacer.centerChildOverParent(this, jaParent);
		super.setVisible(b);
	}

	/**
	 * Sets the name of the file to join, then calls super.setVisible().
	 * @param f		The file to join
	 * @param b		Flag specifying whether the window has to come
	 * 				visible or not
	 */
	public void setVisible(File f, boolean b)
	{
		tfFile.setText(f.getAbsolutePath());
		WindowPlacer.centerChildOverParent(this, jaParent);
		super.setVisible(b);
	}

	/**
	 * A single chooser per handler, so the last browsed directory is remembered between uses.
	 */
	private class BrowseButtonHandler implements ActionListener
	{
		private JFileChooser jfc;

		public BrowseButtonHandler()
		{
			super();
			jfc = new JFileChooser();
			jfc.addChoosableFileFilter(new UnixSplitFileFilter());
			jfc.addChoosableFileFilter(new SplitFileFilter());
		}

		public void actionPerformed(ActionEvent e)
		{
			String sFile = tfFile.getText();

			// Starts browsing from the folder of the typed path. A bare file name has no parent,
			// so the chooser gets null and uses its default folder.
			if ((sFile != null) && !"".equals(sFile))
			{
				File fFile = new File(sFile);
				File fDir = fFile.getParentFile();
				jfc.setCurrentDirectory(fDir);
			}

			int nResult = jfc.showDialog(jdThis, "Select file");

			if (nResult == JFileChooser.APPROVE_OPTION)
			{
				// Only the text field is read when OK is pressed, so a path typed after browsing
				// overrides the chosen one.
				sFileName = (jfc.getSelectedFile()).getAbsolutePath();
				sDir = (jfc.getSelectedFile()).getParent();
				tfFile.setText(sFileName);
			}
		}
	}

	/**
	 * Inner class that implements the ActionListener interface and handles
	 * the Action events sent by user pressing buttons.
	 */
	class ButtonHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Temporary storage for the filename...
			String sFile = tfFile.getText();

			// Cancel is checked first, so it hides the dialog even when the field is empty.
			if (e.getSource() == buCancel)
			{
				// If user pressed Cancel, hide this window
				setVisible(false);
				return;
			}

			// ...and, finally, the code that sets the parameters
			if ((sFile != null) && !"".equals(sFile))
			{
				// A null joiner means the file is not recognised as a split file. The dialog then
				// stays open for another choice.
				JAxeJoiner jaj =
					JoinerFactory.getJoiner(sFile);
				if (jaj != null)
				{
					// The parent is prepared before start(), and the dialog hides only after the
					// job has started.
					jaParent.prepareForJobStart(jaj);
					jaj.start();
					setVisible(false);
				}
				else
				{
					JOptionPane.showMessageDialog(
						jdThis,
						"File to join does not seem a split file!",
						"Join error",
						JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(
					jdThis,
					"Please choose a file to join!",
					"Join error",
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
