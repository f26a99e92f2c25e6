/*
 * Shows a message in a read-only, line-wrapping text area under a given title, with an OK button
 * that hides the dialog. The constructor builds and packs the layout once. show(title, msg) then
 * swaps the title and text, centres the dialog over the parent JAxeGUI and makes it visible, so
 * one instance serves later messages. Closing the window also only hides it.
 */
package dummy.jaxe.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Dialog that displays a message with a title
 */
public class ResultDialog extends JDialog
{
	private JTextArea taMsg;
	private JButton buOK;
	/**
	 * Held so the anonymous OK listener can hide the dialog.
	 */
	private JDialog jdThis;
	private JAxeGUI jaParent;

	/**
	 * modal goes to JDialog; when true, showing the dialog blocks the caller until it is hidden.
	 */
	public ResultDialog(Frame parent, boolean modal, JAxeGUI jaParentGUI)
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
		// Insets shortcut
		Insets is = new Insets(5, 5, 5, 5);
		// Content pane shortcut
		Container cpContentPane = getContentPane();

		// Initialization of subcomponents
		taMsg = new JTextArea(3, 24);
		taMsg.setEditable(false);
		taMsg.setSelectedTextColor(Color.white);
		taMsg.setLineWrap(true);
		buOK = new JButton("OK");

		// Setting up the layout of the dialog window
		cpContentPane.setLayout(new GridBagLayout());
		GridBagConstraints gbcConstraints = new GridBagConstraints();

		gbcConstraints.insets = is;
		gbcConstraints.gridx = 0;
		gbcConstraints.gridy = 0;
		gbcConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbcConstraints.anchor = GridBagConstraints.CENTER;
		cpContentPane.add(taMsg, gbcConstraints);

		gbcConstraints.gridx = 0;
		gbcConstraints.gridy = 1;
		gbcConstraints.fill = GridBagConstraints.NONE;
		gbcConstraints.insets = new Insets(10, 10, 10, 10);
		cpContentPane.add(buOK, gbcConstraints);

		// Attaching listeners
		buOK.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jdThis.setVisible(false);
				}
			});
		setResizable(false);
	}

	/**
	 * Centring runs on every visibility change, hiding included.
	 */
	public void setVisible(boolean b)
	{
		WindowPlacer.centerChildOverParent(this, jaParent);
		super.setVisible(b);
	}

	public void show(String title, String msg)
	{
		setTitle(title);
		taMsg.setText(msg);
		WindowPlacer.centerChildOverParent(this, jaParent);
		// Calls super.setVisible directly, so centring happens once here rather than again through
		// the override.
		super.setVisible(true);
	}

}
