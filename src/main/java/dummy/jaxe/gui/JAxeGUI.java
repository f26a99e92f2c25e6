package dummy.jaxe.gui;

import dummy.jaxe.core.AxeWorker;
import dummy.jaxe.core.ProgressEvent;
import dummy.jaxe.core.ProgressEventListener;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * The main window: an undecorated 320x240 frame that draws the skin's background, with the skin's
 * nine buttons and progress bar on it. It owns the dialogs and shows the outcome of each job.
 */
public class JAxeGUI extends JFrame implements ProgressEventListener
{
	private JAxeSkin jasSkin;
	private JLabel laBackground;
	private SkinButton[] sbaButton = new SkinButton[JAxeSkin.CANCEL_BUTTON + 1];
	private SkinProgressBar spbProgress;
	private ProgressBarListener pblProgress;
	private AxeWorker awCurrent;
	private ResultDialog rdResult;
	private SplitDialog sdSplit;
	private JoinDialog jdJoin;
	private CompareDialog cdCompare;
	private CRC32Dialog cdCRC32;
	private SkinDialog sdSkin;
	private FileDropHandler fdhDrop = new FileDropHandler();

	/**
	 * Builds the window on the default skin and its dialogs; it is not shown yet.
	 */
	public JAxeGUI() throws SkinException
	{
		setUndecorated(true);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		laBackground = new JLabel();
		laBackground.setLayout(null);
		laBackground.setPreferredSize(JAxeSkin.dBackground);
		setContentPane(laBackground);
		// Packing makes the window displayable, which createImage needs for the skin's buttons.
		pack();
		setLocationRelativeTo(null);
		setSkin(JAxeSkin.getDefaultSkin());

		rdResult = new ResultDialog(this, true, this);
		sdSplit = new SplitDialog(this, true, this);
		jdJoin = new JoinDialog(this, true, this);
		cdCompare = new CompareDialog(this, true, this);
		cdCRC32 = new CRC32Dialog(this, true, this);
		sdSkin = new SkinDialog(this, true, this);
	}

	/**
	 * Puts the skin's background, buttons and progress bar in place of the ones before.
	 */
	private void setSkin(JAxeSkin jas)
	{
		ButtonHandler bh = new ButtonHandler();

		jasSkin = jas;
		laBackground.removeAll();
		laBackground.setIcon(new ImageIcon(jas.getBackgroundImage()));

		for (int i = JAxeSkin.ABOUT_BUTTON; i <= JAxeSkin.CANCEL_BUTTON; i++)
		{
			ImageIcon iiNormal = jas.getImageIcon(i, JAxeSkin.NORMAL);
			ImageIcon iiOver = jas.getImageIcon(i, JAxeSkin.OVER);
			ImageIcon iiPressed = jas.getImageIcon(i, JAxeSkin.PRESSED);

			if (i == JAxeSkin.DRAG_BUTTON)
			{
				sbaButton[i] = new DragSkinButton(iiNormal, iiOver, iiPressed, getBackgroundUnder(i), this);
			}
			else if (i == JAxeSkin.CANCEL_BUTTON)
			{
				sbaButton[i] = new CancelSkinButton(iiNormal, iiOver, iiPressed, getBackgroundUnder(i), this);
			}
			else
			{
				sbaButton[i] = new SkinButton(iiNormal, iiOver, iiPressed, getBackgroundUnder(i), this);
				sbaButton[i].addActionListener(bh);
			}
			if ((i >= JAxeSkin.SPLIT_BUTTON) && (i <= JAxeSkin.CRC32_BUTTON))
			{
				sbaButton[i].setTransferHandler(fdhDrop);
			}
			sbaButton[i].setLocation(JAxeSkin.paLocation[i]);
			laBackground.add(sbaButton[i]);
		}

		spbProgress =
			new SkinProgressBar(
				jas.getImageIcon(JAxeSkin.PROGRESS_BAR, JAxeSkin.LEFT),
				jas.getImageIcon(JAxeSkin.PROGRESS_BAR, JAxeSkin.RIGHT),
				jas.getImageIcon(JAxeSkin.PROGRESS_BAR, JAxeSkin.CURSOR),
				getBackgroundUnder(JAxeSkin.PROGRESS_BAR),
				this);
		spbProgress.setLocation(JAxeSkin.paLocation[JAxeSkin.PROGRESS_BAR]);
		laBackground.add(spbProgress);
		pblProgress = new ProgressBarListener(spbProgress);

		// A job running across the change can still be cancelled.
		if (awCurrent != null)
		{
			((CancelSkinButton) sbaButton[JAxeSkin.CANCEL_BUTTON]).setAxeWorker(awCurrent);
		}
		laBackground.repaint();
	}

	/**
	 * @return the piece of the skin's background that lies under the given button or bar
	 */
	private Image getBackgroundUnder(int nButton)
	{
		Image img =
			createImage(JAxeSkin.daDimension[nButton].width, JAxeSkin.daDimension[nButton].height);

		Graphics g = img.getGraphics();

		g.drawImage(
			jasSkin.getBackgroundImage(),
			-JAxeSkin.paLocation[nButton].x,
			-JAxeSkin.paLocation[nButton].y,
			this);
		g.dispose();
		return img;
	}

	/**
	 * @return the name of the skin in use, as SkinDialog lists it
	 */
	public String getCurrentSkin()
	{
		return jasSkin.getSkinDir();
	}

	/**
	 * Loads the named skin and puts it on. A skin that fails to load is told of, and the old one
	 * stays.
	 */
	public void changeSkin(String sSkin)
	{
		try
		{
			setSkin(JAxeSkin.getSkin(sSkin));
		}
		catch (SkinException se)
		{
			rdResult.show("Skin error", se.getMessage());
		}
	}

	/**
	 * Called by a dialog before it starts a job: resets the progress bar, points the cancel
	 * button at the job and listens to it.
	 */
	public void prepareForJobStart(AxeWorker aw)
	{
		awCurrent = aw;
		pblProgress.reset();
		((CancelSkinButton) sbaButton[JAxeSkin.CANCEL_BUTTON]).setAxeWorker(aw);
		aw.addProgressEventListener(this);
	}

	/**
	 * Moves the progress bar and, on a job's last event, shows its outcome; both on the event
	 * thread.
	 */
	public void handleEvent(final ProgressEvent pe)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				pblProgress.handleEvent(pe);
				if (pe.getMessage() != null)
				{
					rdResult.show(pe.getTitle(), pe.getMessage());
				}
			}
		});
	}

	/**
	 * Opens the dialog of the button pressed.
	 */
	class ButtonHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			Object oSource = ae.getSource();

			if (oSource == sbaButton[JAxeSkin.ABOUT_BUTTON])
			{
				rdResult.show("About", "Splits and joins files, compares files or folders and computes CRC32s.");
			}
			else if (oSource == sbaButton[JAxeSkin.CLOSE_BUTTON])
			{
				System.exit(0);
			}
			else if (oSource == sbaButton[JAxeSkin.SPLIT_BUTTON])
			{
				sdSplit.setVisible(true);
			}
			else if (oSource == sbaButton[JAxeSkin.JOIN_BUTTON])
			{
				jdJoin.setVisible(true);
			}
			else if (oSource == sbaButton[JAxeSkin.COMPARE_BUTTON])
			{
				cdCompare.setVisible(true);
			}
			else if (oSource == sbaButton[JAxeSkin.CRC32_BUTTON])
			{
				cdCRC32.setVisible(true);
			}
			else if (oSource == sbaButton[JAxeSkin.SKIN_BUTTON])
			{
				sdSkin.setVisible(true);
			}
		}
	}

	/**
	 * Opens the dialog of the job button that files are dropped on, filled in with them.
	 */
	class FileDropHandler extends TransferHandler
	{
		public boolean canImport(TransferSupport ts)
		{
			return ts.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		}

		public boolean importData(TransferSupport ts)
		{
			final List lFiles;
			final Component cTarget = ts.getComponent();

			try
			{
				lFiles = (List) ts.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			}
			catch (UnsupportedFlavorException | IOException e)
			{
				return false;
			}
			if (lFiles.isEmpty())
			{
				return false;
			}
			// The dialogs are modal, so they are shown once the drop has ended.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					File f = (File) lFiles.get(0);

					if (cTarget == sbaButton[JAxeSkin.SPLIT_BUTTON])
					{
						sdSplit.setVisible(f, true);
					}
					else if (cTarget == sbaButton[JAxeSkin.JOIN_BUTTON])
					{
						jdJoin.setVisible(f, true);
					}
					else if (cTarget == sbaButton[JAxeSkin.CRC32_BUTTON])
					{
						cdCRC32.setVisible(f, true);
					}
					else if (lFiles.size() > 1)
					{
						cdCompare.setVisible(f, (File) lFiles.get(1), true);
					}
					else
					{
						cdCompare.setVisible(f, true);
					}
				}
			});
			return true;
		}
	}

	/**
	 * Starts the program: shows the main window on the default skin.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					new JAxeGUI().setVisible(true);
				}
				catch (SkinException se)
				{
					System.err.println("Cannot load the default skin: " + se.getMessage());
					System.exit(1);
				}
			}
		});
	}
}
