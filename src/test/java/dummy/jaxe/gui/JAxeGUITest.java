/*
 * Drives the program through its window as a user would. Each test builds a new main window on the
 * event thread, presses a button without waiting, and then polls from the test thread until the
 * expected modal dialog is visible. It fills the dialog's text fields, presses OK, and reads the
 * outcome text from the dialog that shows the job's title. The tests also check the default
 * layout, dragging, closing in a separate JVM, the progress bar's final state, cancelling,
 * changing skins and dropping files onto buttons. The helpers rely on modal dialogs dispatching
 * events while they are open, so invokeAndWait calls made while a dialog is up still run.
 */
package dummy.jaxe.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job run as a user runs it: a button of the main window, its dialog filled in and OK pressed,
 * then the files written and the outcome shown in the ResultDialog.
 */
public class JAxeGUITest
{
	@Rule
	public TemporaryFolder tf = new TemporaryFolder();
	private JAxeGUI gui;

	@Before
	public void setUp() throws Exception
	{
		// Built on the event thread as Swing requires; the checked SkinException is wrapped
		// because a Runnable cannot throw it, and invokeAndWait passes the failure on to the test.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				gui = new JAxeGUI();
			}
			catch (SkinException se)
			{
				throw new RuntimeException(se);
			}
			gui.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Disposes every window, including dialogs a failed test left open, so no window
			// carries over to the next test.
			for (Window w : Window.getWindows())
			{
				w.dispose();
			}
		});
	}

	private Component component(int nButton)
	{
		// Relies on setSkin adding the buttons in index order and then the bar, so a child's
		// position is its JAxeSkin index; startShowsTheDefaultSkin checks this.
		return gui.getContentPane().getComponent(nButton);
	}

	/** Presses a main window button; its modal dialog then holds the event thread. */
	private void press(int nButton)
	{
		// invokeAndWait would not return here, because the dialog opened by the click stays open
		// until the test itself closes it.
		SwingUtilities.invokeLater(() -> ((AbstractButton) component(nButton)).doClick());
	}

	/**
	 * Searches depth-first in child order, so index i in the list is the i-th matching component
	 * in that order, which is how fill and result number the fields.
	 */
	private static <T> List<T> find(Container c, Class<T> cl, List<T> l)
	{
		for (Component co : c.getComponents())
		{
			if (cl.isInstance(co))
			{
				l.add(cl.cast(co));
			}
			if (co instanceof Container)
			{
				find((Container) co, cl, l);
			}
		}
		return l;
	}

	private static <T> T find(Container c, Class<T> cl, int i)
	{
		return find(c, cl, new ArrayList<T>()).get(i);
	}

	private JDialog dialog(String sTitle) throws Exception
	{
		// Polls for up to 600 × 50 ms = 30 s, because the dialog opens later on the event thread;
		// each owned window is assumed to be a JDialog.
		for (int i = 0; i < 600; i++)
		{
			for (Window w : gui.getOwnedWindows())
			{
				if (w.isVisible() && sTitle.equals(((JDialog) w).getTitle()))
				{
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		fail("no dialog " + sTitle);
		// Never reached, because fail throws; the return only satisfies the compiler.
		return null;
	}

	/** Types the texts into the dialog's text fields and presses OK. */
	private void fill(String sTitle, String... saText) throws Exception
	{
		JDialog jd = dialog(sTitle);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < saText.length; i++)
			{
				find(jd, JTextField.class, i).setText(saText[i]);
			}
			// OK is pressed only after every field has been set.
			ok(jd);
		});
	}

	private static void ok(JDialog jd)
	{
		// Presses each button labelled OK in the dialog.
		for (JButton b : find(jd, JButton.class, new ArrayList<JButton>()))
		{
			if ("OK".equals(b.getText()))
			{
				b.doClick();
			}
		}
	}

	/** @return the text of the ResultDialog once it shows sTitle; it is closed again */
	private String result(String sTitle) throws Exception
	{
		JDialog jd = dialog(sTitle);
		String[] sa = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			sa[0] = find(jd, JTextArea.class, 0).getText();
			// Closing the result lets a later call wait for the next dialog with the same title.
			ok(jd);
		});
		return sa[0];
	}

	private File file(String sName, byte[] ba) throws Exception
	{
		return Files.write(new File(tf.getRoot(), sName).toPath(), ba).toFile();
	}

	private static byte[] bytes(int n)
	{
		byte[] ba = new byte[n];
		for (int i = 0; i < n; i++)
		{
			// Adding i / 256 keeps the pattern from repeating every 256 bytes: 7 × 256 is a
			// multiple of 256, so without it byte 256 would equal byte 0, while with it byte 256
			// is 1.
			ba[i] = (byte) (i * 7 + i / 256);
		}
		return ba;
	}

	@Test
	public void startShowsTheDefaultSkin() throws Exception
	{
		assertTrue(gui.isShowing());
		assertEquals(new Dimension(320, 240), gui.getSize());
		assertEquals("<*Default Skin*>", gui.getCurrentSkin());
		// Nine buttons plus the progress bar.
		assertEquals(10, gui.getContentPane().getComponentCount());
		for (int i = JAxeSkin.ABOUT_BUTTON; i <= JAxeSkin.PROGRESS_BAR; i++)
		{
			assertEquals(JAxeSkin.paLocation[i], component(i).getLocation());
			assertEquals(JAxeSkin.daDimension[i], component(i).getSize());
		}
	}

	@Test
	public void aboutTellsWhatTheProgramDoes() throws Exception
	{
		press(JAxeSkin.ABOUT_BUTTON);
		assertTrue(result("About").contains("Splits"));
	}

	@Test
	public void closeEndsTheProgram() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> gui.dispose());
		// A separate JVM with the same classpath runs main, because the close button calls
		// System.exit, which would end the test JVM too.
		Process p =
			new ProcessBuilder(
				System.getProperty("java.home") + "/bin/java",
				"-cp",
				System.getProperty("java.class.path"),
				JAxeGUI.class.getName())
				.redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.start();
		Robot r = new Robot();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The click is repeated every 0.5 s for up to 30 s because the window may not be shown
		// yet; once the process has exited, the loop stops.
		for (int i = 0; i < 60 && p.isAlive(); i++)
		{
			Thread.sleep(500);
			// The window opens centred; the close button is its top right corner.
			r.mouseMove((d.width - 320) / 2 + 312, (d.height - 240) / 2 + 8);
			r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		assertFalse(p.isAlive());
		// 0 is the status that System.exit(0) in ButtonHandler gives.
		assertEquals(0, p.exitValue());
	}

	@Test
	public void dragMovesTheWindow() throws Exception
	{
		Component c = component(JAxeSkin.DRAG_BUTTON);
		Point p = gui.getLocation();
		SwingUtilities.invokeAndWait(() -> {
			// Press at (10, 4), then drag to (15, 7); dispatchEvent handles both on the event
			// thread before invokeAndWait returns.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 4, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 15, 7, 0, false));
		});
		// The window moves by the pointer's offset, (5, 3).
		assertEquals(new Point(p.x + 5, p.y + 3), gui.getLocation());
	}

	@Test
	public void splitWritesNumberedParts() throws Exception
	{
		File f = file("data.bin", bytes(2500));
		press(JAxeSkin.SPLIT_BUTTON);
		fill("Split file", f.getPath(), "1");
		assertEquals("data.bin split into 3 parts.", result("Split"));
		assertEquals(1024, new File(tf.getRoot(), "data.bin.001").length());
		assertEquals(1024, new File(tf.getRoot(), "data.bin.002").length());
		// 2500 − 2 × 1024 = 452 bytes are left for the last part.
		assertEquals(452, new File(tf.getRoot(), "data.bin.003").length());
	}

	@Test
	public void joinRebuildsTheFile() throws Exception
	{
		file("data.bin.001", "abc".getBytes());
		File f = file("data.bin.002", "de".getBytes());
		press(JAxeSkin.JOIN_BUTTON);
		// Given the last part, the joiner still starts from data.bin.001.
		fill("Join file", f.getPath());
		assertEquals("data.bin joined from 2 parts.", result("Join"));
		assertArrayEquals("abcde".getBytes(), Files.readAllBytes(new File(tf.getRoot(), "data.bin").toPath()));
	}

	@Test
	public void compareTellsWhereFilesDiffer() throws Exception
	{
		File f1 = file("a.bin", "0123456789".getBytes());
		File f2 = file("b.bin", "01234X6789".getBytes());
		press(JAxeSkin.COMPARE_BUTTON);
		fill("Compare files", f1.getPath(), f2.getPath());
		// Bytes are counted from 0, so the X at index 5 is reported as byte 5.
		assertEquals("a.bin and b.bin differ first at byte 5.", result("Compare"));
	}

	@Test
	public void crc32OfAFile() throws Exception
	{
		// 123456789 is the usual CRC-32 check input, whose checksum is CBF43926, printed as eight
		// upper-case hex digits.
		File f = file("check.txt", "123456789".getBytes());
		press(JAxeSkin.CRC32_BUTTON);
		fill("Compute CRC32 of file", f.getPath());
		assertEquals("CRC32 of check.txt: CBF43926", result("CRC32"));
	}

	@Test
	public void progressBarIsFullAfterEachJob() throws Exception
	{
		SkinProgressBar spb = (SkinProgressBar) component(JAxeSkin.PROGRESS_BAR);
		File fBig = new File(tf.getRoot(), "big.bin");
		try (RandomAccessFile raf = new RandomAccessFile(fBig, "rw"))
		{
			// setLength makes a 30,000,000-byte file without writing its bytes.
			raf.setLength(30000000);
		}
		press(JAxeSkin.CRC32_BUTTON);
		fill("Compute CRC32 of file", fBig.getPath());
		result("CRC32");
		assertEquals(50, spb.getMax());
		// run sets the current count to the maximum before the last event, so the bar ends full
		// whatever its scale.
		assertEquals(50, spb.lCurrent);

		// A smaller job starts again from its own scale.
		press(JAxeSkin.CRC32_BUTTON);
		fill("Compute CRC32 of file", file("small.bin", bytes(1000)).getPath());
		result("CRC32");
		assertEquals(10, spb.getMax());
		assertEquals(10, spb.lCurrent);
	}

	@Test
	public void cancelStopsTheJob() throws Exception
	{
		File f = new File(tf.getRoot(), "huge.bin");
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw"))
		{
			// 4 GiB, so the job is still running when Cancel is pressed; 4L keeps the shift in
			// long, because an int 4 << 30 would overflow to 0.
			raf.setLength(4L << 30);
		}
		press(JAxeSkin.CRC32_BUTTON);
		fill("Compute CRC32 of file", f.getPath());
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) component(JAxeSkin.CANCEL_BUTTON)).doClick());
		// The cancelled job's title, CRC32, is also the title of the dialog that shows it.
		assertEquals("CRC32 cancelled!", result("CRC32"));
	}

	/** Copies the default skin into skins/sName under the working directory, on another background. */
	private static File copySkin(String sName, int nRGB) throws Exception
	{
		// JAxeSkin.sSkinSubdir is resolved against the working directory, not the temporary
		// folder, so the test deletes the skin itself afterwards.
		File fDir = new File(JAxeSkin.sSkinSubdir, sName);
		fDir.mkdirs();
		// Listing the resource as a File works only when DefaultSkin lies in a folder on disk, not
		// inside a jar.
		for (String s : new File(ClassLoader.getSystemResource("DefaultSkin").toURI()).list())
		{
			try (InputStream is = ClassLoader.getSystemResourceAsStream("DefaultSkin/" + s))
			{
				Files.copy(is, new File(fDir, s).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		BufferedImage bi = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = bi.getGraphics();
		g.setColor(new java.awt.Color(nRGB));
		g.fillRect(0, 0, 320, 240);
		// Overwrites the copied background with a plain 320 × 240 image of the given colour.
		ImageIO.write(bi, "gif", new File(fDir, "background.gif"));
		return fDir;
	}

	private void chooseSkin(String sSkin) throws Exception
	{
		press(JAxeSkin.SKIN_BUTTON);
		JDialog jd = dialog("Choose skin");
		// A skin that fails shows a modal message from within OK.
		SwingUtilities.invokeLater(() -> {
			// The item must be a name the combo box lists, as getCurrentSkin reports it.
			find(jd, JComboBox.class, 0).setSelectedItem(sSkin);
			ok(jd);
		});
	}

	@Test
	public void skinChangeRedrawsTheWindow() throws Exception
	{
		File fGreen = copySkin("green", 0x00ff00);
		File fBroken = new File(JAxeSkin.sSkinSubdir, "broken");
		fBroken.mkdirs();
		try
		{
			Component cOld = component(JAxeSkin.SPLIT_BUTTON);
			chooseSkin("green");
			// An empty task queued behind chooseSkin's task waits for the skin change to finish.
			SwingUtilities.invokeAndWait(() -> {});
			assertEquals("green", gui.getCurrentSkin());
			assertNotSame(cOld, component(JAxeSkin.SPLIT_BUTTON));
			BufferedImage bi = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			bi.getGraphics().drawImage(((ImageIcon) ((JLabel) gui.getContentPane()).getIcon()).getImage(), 0, 0, null);
			// The alpha byte is masked off; a pixel well away from the buttons shows the new
			// background colour.
			assertEquals(0x00ff00, bi.getRGB(5, 100) & 0xffffff);

			chooseSkin("broken");
			// The empty broken folder fails to load, and changeSkin shows the failure in a dialog
			// titled Skin error.
			assertEquals("Cannot find any background file!", result("Skin error"));
			// After a failed load, the skin in use stays the same.
			assertEquals("green", gui.getCurrentSkin());
		}
		finally
		{
			for (File f : fGreen.listFiles())
			{
				f.delete();
			}
			fGreen.delete();
			// broken holds no files, so a plain delete removes it.
			fBroken.delete();
		}
	}

	/** Drops the files on a main window button, as a file manager does, and returns the dialog that opens. */
	private JDialog drop(int nButton, String sTitle, File... fa) throws Exception
	{
		JComponent c = (JComponent) component(nButton);
		// Offers only the file-list flavour, which FileDropHandler.canImport checks for.
		Transferable t = new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor df)
			{
				return DataFlavor.javaFileListFlavor.equals(df);
			}

			public Object getTransferData(DataFlavor df)
			{
				return Arrays.asList(fa);
			}
		};
		// importData returns true at once and opens the dialog later through invokeLater, so
		// dialog polls for it.
		SwingUtilities.invokeAndWait(() -> assertTrue(c.getTransferHandler().importData(new TransferHandler.TransferSupport(c, t))));
		return dialog(sTitle);
	}

	@Test
	public void droppedFilesFillTheDialogs() throws Exception
	{
		File f1 = file("one.bin", bytes(1));
		File f2 = file("two.bin", bytes(2));
		JDialog jdSplit = drop(JAxeSkin.SPLIT_BUTTON, "Split file", f1, f2);
		// Split takes only the first of the dropped files.
		assertEquals(f1.getAbsolutePath(), find(jdSplit, JTextField.class, 0).getText());
		// Hides the modal split dialog so its loop ends before the next drop.
		SwingUtilities.invokeAndWait(() -> jdSplit.setVisible(false));

		JDialog jd = drop(JAxeSkin.COMPARE_BUTTON, "Compare files", f1, f2);
		assertEquals(f1.getAbsolutePath(), find(jd, JTextField.class, 0).getText());
		// With two files dropped on Compare, the second fills the second field.
		assertEquals(f2.getAbsolutePath(), find(jd, JTextField.class, 1).getText());
	}
}
