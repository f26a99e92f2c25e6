package dummy.jaxe.gui;

import dummy.jaxe.core.JAxeSplitter;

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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Dialog used to select the file to be split and preferred file size.
 *
 *
 */
public class SplitDialog extends JDialog {
	private JLabel laBrowse, laType, laSize;
	private JTextField tfFile, tfSize;
	private JButton buOK, buCancel, buBrowse;
	private JCheckBox cbZip;
	private String sFileName = null, sDir = null;
	private JDialog jdThis;
	private JAxeGUI jaParent;

	/**
	 * Constructor for SplitDialog.
	 * @param frame parent frame
	 * @param modal dialog is modal
	 *
	 * @param jaParent JAxeGUI instance.
	 */
	public SplitDialog(Frame frame, boolean modal, JAxeGUI jaParent) {
		super(frame, modal);

		this.jaParent = jaParent;
		// Inner listeners use jdThis as the parent of message boxes and the file chooser.
		jdThis = this;
		// Closing only hides the dialog; the typed file and size remain for the next opening.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				event.getWindow().setVisible(false);
			}
		});

		setupGUI();
		pack();
	}

	/**
	 * <code>setupGUI</code> method used to sets up elements of the GUI.
	 *
	 */
	protected void setupGUI() {
		ButtonHandler buttonHandler = new ButtonHandler();

		Insets ins = new Insets(5, 5, 5, 5);

		Container cp = getContentPane();

		laBrowse = new JLabel("Browse to select the file to split:");
		laType = new JLabel("or type it:");
		laSize = new JLabel("Output file size (KBytes):");
		laSize.setHorizontalAlignment(JLabel.RIGHT);
		tfFile = new JTextField(18);
		tfFile.setToolTipText("Type here the name of the file to split");
		tfSize = new JTextField(9);
		tfSize.setToolTipText(
			"Type here the size (in KBytes) of the parts of the split file");
		buBrowse = new JButton("Browse...");
		buBrowse.setToolTipText("Click here to browse for the file to split");
		cbZip = new JCheckBox("Zip single parts");

		buOK = new JButton("OK");
		buCancel = new JButton("Cancel");

		cp.setLayout(new GridBagLayout());
		setTitle("Split file");

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = ins;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.WEST;
		cp.add(laBrowse, gbc);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		cp.add(buBrowse, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		cp.add(laType, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		cp.add(tfFile, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		cp.add(laSize, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		cp.add(tfSize, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		cp.add(cbZip, gbc);

		JPanel boxButPanel = new JPanel();
		boxButPanel.setLayout(new BoxLayout(boxButPanel, BoxLayout.X_AXIS));
		boxButPanel.add(buOK);
		boxButPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		boxButPanel.add(buCancel);

		GridBagConstraints gbcb = new GridBagConstraints();
		gbcb.gridwidth = 3;
		gbcb.gridx = 0;
		gbcb.gridy = 4;
		gbcb.anchor = GridBagConstraints.CENTER;
		gbcb.insets = new Insets(10, 10, 10, 10);
		cp.add(boxButPanel, gbcb);

		buOK.setPreferredSize(buCancel.getPreferredSize());
		buOK.setMaximumSize(buCancel.getMaximumSize());
		buBrowse.addActionListener(new BrowseButtonHandler());
		buOK.addActionListener(buttonHandler);
		buCancel.addActionListener(buttonHandler);
		setResizable(false);
	}

	/**
	 * Method setVisible.
	 * @param state boolean to indicate whether to set or hide the dialog
	 *
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean state) {
		WindowPlacer.centerChildOverParent(this, jaParent);
		super.setVisible(state);
	}

	/**
	 * Method setVisible.
	 * @param fC File to be set as filename in the dialog, before the dialog is shown
	 * @param state boolean to indicate whether to set or hide the dialog
	 *
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(File fC, boolean state) {
		// fC must not be null. Its absolute path replaces any text already in the field.
		tfFile.setText(fC.getAbsolutePath());
		WindowPlacer.centerChildOverParent(this, jaParent);
		super.setVisible(state);
	}

	/**
	 * <code>BrowseButtonHandler</code> inner class which is responsible for handling button
	 * presses of the "Browse" button.
	 */
	private class BrowseButtonHandler implements ActionListener {
		private JFileChooser jfc;
		public BrowseButtonHandler() {
			jfc = new JFileChooser();
		}
		public void actionPerformed(ActionEvent event) {
			String sFileNameTemp = tfFile.getText();
			// The chooser opens in the folder of the typed file. A bare name has no parent, and
			// JFileChooser treats a null directory as the user's default one.
			if ((sFileNameTemp != null) &&! ("".equals(sFileNameTemp))) {
				File f = new File(sFileNameTemp);
				f = f.getParentFile();
				jfc.setCurrentDirectory(f);
			}
			// Modal over this dialog, with "Select file" as the approve button text.
			int returnVal = jfc.showDialog(jdThis, "Select file");

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// These fields are stored, but OK reads the path from the text field.
				sFileName = jfc.getSelectedFile().getAbsolutePath();
				sDir = jfc.getSelectedFile().getParent();

				// Place the file name in the text field
				tfFile.setText(sFileName);
			}
		}
	}

	/**
	 * <code>ButtonHandler</code> inner class which is responsible for handling button presses.
	 */
	class ButtonHandler implements ActionListener {
		/**
		 * <code>actionPerformed</code> method is invoked when a button is clicked.
		 *
		 * @param ae action event instance
		 */
		public void actionPerformed(ActionEvent ae) {
			String sFileNameTemp = tfFile.getText();
			String sSize = tfSize.getText();

			JButton selected = (JButton) ae.getSource();

			// Cancel closes without any validation.
			if (selected == buCancel) {
				setVisible(false);
				return;
			} else if (
				(sFileNameTemp == null)
					|| ("".equals(sFileNameTemp))) {
				// The file is checked before the size. Each failed check shows an error and keeps
				// the dialog open for correction.
				JOptionPane.showMessageDialog(
					jdThis,
					"Please choose a file to split!",
					"Split error",
					JOptionPane.ERROR_MESSAGE);
				return;
			} else if ((sSize == null) || "".equals(sSize)) {
				JOptionPane.showMessageDialog(
					jdThis,
					"Please enter a file size!",
					"Split error",
					JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				JAxeSplitter jas;

				// Only the integer format is checked here; the size is passed as typed, in
				// kilobytes, e.g. "1440".
				try {
					jas =
						new JAxeSplitter(
							sFileNameTemp,
							Integer.parseInt(sSize),
							cbZip.isSelected());
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(
						jdThis,
						"Please enter a valid integer for file size!",
						"Split error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The parent receives the splitter before start() is called, so it has the job
				// before it begins; the dialog is hidden only after starting.
				jaParent.prepareForJobStart(jas);
				jas.start();
				setVisible(false);
			}
		}
	}
}
