package dummy.jaxe.gui;

import dummy.jaxe.core.DirOrZIPFilter;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Dialog used to select the skin to use.
 *
 *
 */
public class SkinDialog extends JDialog {
	private JLabel laSkin;
	private JComboBox cbSkin;
	private JButton buOK, buCancel;
	private JAxeGUI jaParent;
	private JDialog jdThis;

	/**
	 * Constructor for SkinDialog.
	 * @param frame parent frame
	 * @param modal dialog is modal
	 *
	 * @param jaParent JAxeGUI instance.
	 */
	public SkinDialog(Frame frame, boolean modal, JAxeGUI jaParent) {
		super(frame, modal);
		// Closing the window drops any unconfirmed selection and only hides the dialog, so the
		// same instance can be shown again.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				restore();
				event.getWindow().setVisible(false);
			}
		});

		this.jaParent = jaParent;
		jdThis = this;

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

		laSkin = new JLabel("Select a skin from the list below:");

		cbSkin = new JComboBox(getSkins());
		cbSkin.setToolTipText(
			"<HTML>List of skins found in <B>skins</B> directory");
		cbSkin.setSelectedItem(jaParent.getCurrentSkin());

		buOK = new JButton("OK");
		buCancel = new JButton("Cancel");

		cp.setLayout(new GridBagLayout());
		setTitle("Choose skin");

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = ins;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		cp.add(laSkin, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		cp.add(cbSkin, gbc);

		JPanel boxButPanel = new JPanel();
		boxButPanel.setLayout(
			new BoxLayout(boxButPanel, BoxLayout.X_AXIS));
		boxButPanel.add(buOK);
		boxButPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		boxButPanel.add(buCancel);

		GridBagConstraints gbcb = new GridBagConstraints();
		gbcb.gridx = 0;
		gbcb.gridy = 2;
		gbcb.anchor = GridBagConstraints.CENTER;
		gbcb.insets = new Insets(10, 10, 10, 10);
		gbcb.fill = GridBagConstraints.NONE;

		cp.add(boxButPanel, gbcb);

		buOK.setPreferredSize(buCancel.getPreferredSize());
		buOK.setMaximumSize(buCancel.getMaximumSize());
		buOK.addActionListener(buttonHandler);
		buCancel.addActionListener(buttonHandler);

		setResizable(false);
	}

	/**
	 *  <code>getSkins</code> method returns the list of all available skins.
	 *
	 *@return String list of all available skins
	 */
	private String[] getSkins() {
		// Skins are looked up in a skins folder under the working directory at each call.
		String dir = new StringBuffer().append(System.getProperty("user.dir"))
			.append(File.separator)
			.append(JAxeSkin.sSkinSubdir)
			.toString();
		// File.list returns null when the folder is missing or unreadable; that case is treated as
		// no skins, leaving only the default entry.
		String[] skins = new File(dir).list(new DirOrZIPFilter());
		if (skins == null) {
			skins = new String[0];
		}
		// Slot 0 is reserved for the default entry, so two skins on disk give an array of three.
		String[] ret=new String[skins.length+1];
		ret[0]="<*Default Skin*>";
		for (int i=0;i<skins.length;i++){
			// Names ending in .zip lose those four characters ("blue.zip" becomes "blue"); other
			// names are kept as listed.
			ret[i+1]=skins[i].endsWith(".zip")?skins[i].substring(0,skins[i].length()-4):skins[i];
		}
		return ret;
	}

	/**
	 * Method setVisible.
	 * @param state boolean to indicate whether to set or hide the dialog
	 *
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean state) {
		// The list is refreshed before showing so skins added since the last opening appear.
		// Entries are only ever added, never removed.
		WindowPlacer.centerChildOverParent(this, jaParent);
		updateList();
		super.setVisible(state);
	}

	/**
	 * Method addNotPresent.
	 * @param skin skin to be added
	 * Adds the skin to the list of available skins if not already present
	 */
	private void addNotPresent(String skin) {
		if (skin == null) {
			return;
		}
		// Linear scan keeps the combo free of duplicates.
		for (int i = 0; i < cbSkin.getItemCount(); i++) {
			if (skin.equals(cbSkin.getItemAt(i))) {
				return;
			}
		}
		cbSkin.addItem(skin);
	}

	/**
	 * Method updateList.
	 * Update the list of available skins
	 */
	private void updateList() {
		String[] skins = getSkins();
		if (skins != null) {
			for (int i = 0; i < skins.length; i++) {
				addNotPresent(skins[i]);
			}
		}
	}

	/**
	 * <code>restore</code> method restores combo to current skin.
	 */
	private void restore() {
		cbSkin.setSelectedItem(jaParent.getCurrentSkin());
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
			String sSkin = (String) cbSkin.getSelectedItem();
			JButton selected = (JButton) ae.getSource();

			// Cancel is tested first so it always closes, even with no selection.
			if (selected == buCancel) {
				restore();
				setVisible(false);
				return;
			}

			// A null or empty selection leaves the dialog open.
			if (sSkin == null
				|| "".equals(sSkin)) {
				return;
			}

			if (selected == buOK) {
				jaParent.changeSkin(sSkin);
			}

			setVisible(false);
		}
	}
}
