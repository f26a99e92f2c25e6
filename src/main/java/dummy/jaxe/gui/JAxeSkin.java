/*
 * Loads a skin's background, button and progress-bar images from a folder under skins, from
 * skins/<name>.zip, or from class-path resources for the default skin, and keeps them in one
 * instance. getSkin(String) picks the source, and both loaders fill the background first, then
 * buttons 0 to 8 in NORMAL, OVER, PRESSED order, then the three bar images. Each image is checked
 * against fixed pixel sizes. The first missing or mis-sized image aborts the whole skin with a
 * SkinException.
 */
package dummy.jaxe.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

public class JAxeSkin
{
	/**
	 * Extensions are tried in this order for every image; the first one found decides, so a gif
	 * shadows a jpg with the same base name even when the gif has the wrong size.
	 */
	private final static String[] saExt =
		{
			"gif",
			"jpg" };
	/**
	 * Base names indexed by the button constants, with index 9 paired with PROGRESS_BAR; the order
	 * must match those constants, daDimension and paLocation.
	 */
	private final static String[] saFileName =
		{
			"about",
			"close",
			"split",
			"join",
			"compare",
			"crc",
			"skin",
			"drag",
			"cancel",
			"progress" };
	/**
	 * Button state suffixes indexed by NORMAL, OVER and PRESSED; e.g. SPLIT_BUTTON with OVER gives
	 * splitover.gif, then splitover.jpg.
	 */
	private final static String[] saFileAction =
		{ "normal", "over", "pressed" };
	/**
	 * Bar suffixes indexed by LEFT, RIGHT and CURSOR, giving e.g. progresscursor.gif.
	 */
	private final static String[] saFileProgress =
		{ "left", "right", "cursor" };
	private final static String sDefaultDir = "DefaultSkin";
	/**
	 * Relative folder holding skin directories and .zip skins, so it resolves against the working
	 * directory.
	 */
	public final static String sSkinSubdir = "skins";
	/**
	 * Skin name exactly as passed to the loaders, not the translated path.
	 */
	private String sSkinDir;
	private final static String sBGName = "background";
	public final static int ABOUT_BUTTON = 0;
	public final static int CLOSE_BUTTON = 1;
	public final static int SPLIT_BUTTON = 2;
	public final static int JOIN_BUTTON = 3;
	public final static int COMPARE_BUTTON = 4;
	public final static int CRC32_BUTTON = 5;
	public final static int SKIN_BUTTON = 6;
	public final static int DRAG_BUTTON = 7;
	public final static int CANCEL_BUTTON = 8;
	public final static int PROGRESS_BAR = 9;
	public final static int NORMAL = 0;
	public final static int OVER = 1;
	public final static int PRESSED = 2;
	public final static int LEFT = 0;
	public final static int RIGHT = 1;
	public final static int CURSOR = 2;
	protected Image imgBackground;
	/**
	 * Button icons by [button][state]; the progress bar lives in iiaBar instead, so PROGRESS_BAR
	 * never indexes this array.
	 */
	protected ImageIcon[][] iiaButton = new ImageIcon[9][3];
	protected ImageIcon[] iiaBar = new ImageIcon[3];
	/**
	 * Both background loaders reject any image that is not exactly this size.
	 */
	public final static Dimension dBackground = new Dimension(320, 240);
	/**
	 * Required width and height per button index; e.g. SKIN_BUTTON must be 48 by 96. Only the
	 * progress cursor may differ, and only in width.
	 */
	public final static Dimension[] daDimension =
		new Dimension[] {
			new Dimension(16, 16),
			new Dimension(16, 16),
			new Dimension(48, 48),
			new Dimension(48, 48),
			new Dimension(48, 48),
			new Dimension(48, 48),
			new Dimension(48, 96),
			new Dimension(64, 64),
			new Dimension(96, 48),
			new Dimension(288, 48)};
	/**
	 * One point per button index, in daDimension's order; e.g. CLOSE_BUTTON at x 304 plus its
	 * 16-pixel width reaches 320, the background width.
	 */
	public final static Point[] paLocation =
		new Point[] {
			new Point(0, 0),
			new Point(304, 0),
			new Point(256, 16),
			new Point(202, 16),
			new Point(148, 16),
			new Point(94, 16),
			new Point(256, 72),
			new Point(16, 16),
			new Point(112, 96),
			new Point(16, 176)};

	/**
	 * Protected, so instances come from the static loaders here, which fill every slot before
	 * returning.
	 */
	protected JAxeSkin()
	{
	}

	protected void setBackgroundImage(Image img)
	{
		imgBackground = img;
	}

	public Image getBackgroundImage()
	{
		return imgBackground;
	}

	/**
	 * PROGRESS_BAR goes to iiaBar with nAction as LEFT, RIGHT or CURSOR. Other indices need
	 * nButton 0 to 8 and nAction 0 to 2, or an ArrayIndexOutOfBoundsException follows.
	 */
	protected void setImageIcon(int nButton, int nAction, ImageIcon iiButton)
	{
		if (nButton == PROGRESS_BAR)
		{
			iiaBar[nAction] = iiButton;
		}
		else
		{
			iiaButton[nButton][nAction] = iiButton;
		}
	}

	/**
	 * Same routing as setImageIcon; for PROGRESS_BAR the second argument is a bar slot rather than
	 * a button state.
	 */
	public ImageIcon getImageIcon(int nButton, int nAction)
	{
		if (nButton == PROGRESS_BAR)
		{
			return iiaBar[nAction];
		}
		else
		{
			return iiaButton[nButton][nAction];
		}
	}

	/**
	 * The default sentinel maps to the class-path folder; any other name becomes skins/<name> with
	 * the platform separator, e.g. skins/blue on Unix.
	 */
	private static String translateSkinDir(String sSkinDir)
	{
		if ("<*Default Skin*>".equals(sSkinDir))
		{
			return sDefaultDir;
		}
		else
		{
			return sSkinSubdir + File.separator + sSkinDir;
		}
	}

	/**
	 * An existing folder under skins, or the default sentinel, loads from files or resources. Any
	 * other name is tried as skins/<name>.zip, so an unknown skin surfaces as the ZIP loader's
	 * exception.
	 */
	public static JAxeSkin getSkin(String sSkinDir) throws SkinException
	{
		if ((new File(translateSkinDir(sSkinDir))).isDirectory()
			|| "<*Default Skin*>".equals(sSkinDir))
		{
			return getSkin(sSkinDir, "<*Default Skin*>".equals(sSkinDir));
		}
		else
		{
			return getZIPSkin(sSkinDir);
		}
	}

	/**
	 * For the default skin the path is a class-path prefix, so the folder check is skipped.
	 */
	protected static JAxeSkin getSkin(
		String sSkinDirName,
		boolean bIsDefaultSkin)
		throws SkinException
	{
		JAxeSkin jasSkin = new JAxeSkin();
		jasSkin.setSkinDir(sSkinDirName);
		String sSkinDir = translateSkinDir(sSkinDirName);

		if (!bIsDefaultSkin)
		{
			File fSkinDir = new File(sSkinDir);
			if (!fSkinDir.exists() || !fSkinDir.isDirectory())
			{
				throw new SkinException("Invalid skin location!");
			}
		}

		jasSkin.setBackgroundImage(getBackground(sSkinDir, bIsDefaultSkin));

		// Buttons 0 to 8 in all three states; any failure aborts before the bar images are tried.
		for (int i = ABOUT_BUTTON; i <= CANCEL_BUTTON; i++)
		{
			for (int j = NORMAL; j <= PRESSED; j++)
			{
				jasSkin.setImageIcon(i, j, getImageIcon(i, j, sSkinDir, bIsDefaultSkin));
			}
		}

		// Loaded separately because the bar uses the LEFT/RIGHT/CURSOR suffixes and is stored in
		// iiaBar.
		for (int j = LEFT; j <= CURSOR; j++)
		{
			jasSkin.setImageIcon(
				PROGRESS_BAR,
				j,
				getImageIcon(PROGRESS_BAR, j, sSkinDir, bIsDefaultSkin));
		}

		return jasSkin;
	}

	/**
	 * Entries are looked up by bare file name at the archive root, e.g. closenormal.gif.
	 */
	protected static JAxeSkin getZIPSkin(String sSkin)
		throws SkinException
	{
		JAxeSkin jasSkin = new JAxeSkin();
		jasSkin.setSkinDir(sSkin);

		File fZip =
			new File(sSkinSubdir, sSkin + ".zip");
		if (fZip.exists() && !fZip.isDirectory())
		{
			// try-with-resources closes the archive on return or error; each image is first copied
			// into a byte array, so the returned skin no longer reads the archive.
			try (ZipFile zZip = new ZipFile(fZip))
			{
				jasSkin.setBackgroundImage(getZIPBackground(zZip));

				for (int i = ABOUT_BUTTON; i <= CANCEL_BUTTON; i++)
				{
					for (int j = NORMAL; j <= PRESSED; j++)
					{
						jasSkin.setImageIcon(i, j, getZIPImageIcon(i, j, zZip));
					}
				}

				for (int j = LEFT; j <= CURSOR; j++)
				{
					jasSkin.setImageIcon(
						PROGRESS_BAR,
						j,
						getZIPImageIcon(PROGRESS_BAR, j, zZip));
				}

				return jasSkin;
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				// The trace goes to stderr, and the error is rethrown as SkinException with the
				// same message, so callers deal with one exception type.
				throw new SkinException(ioe.getMessage());
			}
		}
		else
		{
			throw new SkinException("Invalid ZIP skin location!");
		}
	}

	public static JAxeSkin getDefaultSkin() throws SkinException
	{
		return getSkin("<*Default Skin*>", true);
	}

	/**
	 * The first extension whose file exists decides. A wrong size throws instead of falling
	 * through to the next extension.
	 */
	private static ImageIcon getImageIcon(
		int nButton,
		int nAction,
		String sSkinDir,
		boolean bIsDefaultSkin)
		throws SkinException
	{
		String sFileName =
			saFileName[nButton] + (nButton == PROGRESS_BAR ? saFileProgress[nAction] : saFileAction[nAction]);
		int i = 0;

		do
		{
			String sFile = sFileName + "." + saExt[i];
			URL uRes = null;

			// A missing resource leaves uRes null, and the increment at the bottom moves on to the
			// next extension.
			if (bIsDefaultSkin)
			{
				uRes = ClassLoader.getSystemClassLoader().getResource(sSkinDir + "/" + sFile);
			}
			else
			{
				try
				{
					File fFile = new File(sSkinDir, sFile);

					if (fFile.exists())
					{
						uRes = fFile.toURL();
					}
					else
					{
						// The increment is needed here because continue in a do-while jumps
						// straight to the condition, past the bottom increment.
						i++;
						continue;
					}
				}
				catch (MalformedURLException mue)
				{
					throw new SkinException("Error while opening: " + sFile + "!");
				}
			}

			if (uRes != null)
			{
				System.out.println("Found: " + sFile);
				// ImageIcon waits for loading, so the size is known below. An unreadable file
				// reports -1 and fails the width test.
				ImageIcon ii = new ImageIcon(uRes);

				// The progress bar cursor may have any width
				if (((nButton == PROGRESS_BAR) && (nAction == CURSOR))
					|| (ii.getIconWidth() == daDimension[nButton].width))
				{
					// Height is checked for every image, including the cursor; e.g. a
					// 12-pixel-wide cursor passes only if it is 48 high.
					if (ii.getIconHeight() == daDimension[nButton].height)
					{
						return ii;
					}
					else
					{
						throw new SkinException(
							"Invalid height of "
								+ sFile
								+ " (it is: "
								+ ii.getIconHeight()
								+ ", shuold be "
								+ daDimension[nButton].height
								+ ")!");
					}
				}
				else
				{
					throw new SkinException(
						"Invalid width of "
							+ sFile
							+ " (it is: "
							+ ii.getIconWidth()
							+ ", shuold be "
							+ daDimension[nButton].width
							+ ")!");
				}
			}

			i++;
		}
		while (i < saExt.length);

		// Reached only when no extension produced a file or resource.
		throw new SkinException("Cannot find any file " + sFileName + ".*!");
	}

	/**
	 * Same search and size rules as getImageIcon, but reading ZIP entries.
	 */
	private static ImageIcon getZIPImageIcon(
		int nButton,
		int nAction,
		ZipFile zZip)
		throws IOException, SkinException
	{
		String sFileName =
			saFileName[nButton] + (nButton == PROGRESS_BAR ? saFileProgress[nAction] : saFileAction[nAction]);
		int i = 0;
		String sFileFound = null;
		ZipEntry zFile = null;
		byte[] baBuf = new byte[1024];

		do
		{
			String sFile = sFileName + "." + saExt[i];
			zFile = zZip.getEntry(sFile);

			if (zFile != null)
			{
				sFileFound = sFile;
				break;
			}

			i++;
		}
		while (i < saExt.length);

		if (sFileFound == null)
		{
			throw new SkinException("Cannot find any file " + sFileName + ".*!");
		}

		System.out.println("Found: " + sFileFound);
		// The entry is copied through a 1024-byte buffer until read reports end of stream, then
		// decoded from memory.
		InputStream isSource = zZip.getInputStream(zFile);
		ByteArrayOutputStream baosImg = new ByteArrayOutputStream();
		int n = 0;

		do
		{
			n = isSource.read(baBuf);

			if (n > 0)
			{
				baosImg.write(baBuf, 0, n);
			}
		}
		while (n > 0);

		ImageIcon ii = new ImageIcon(baosImg.toByteArray());
		baosImg.close();
		isSource.close();

		// The progress bar cursor may have any width
		if (((nButton == PROGRESS_BAR) && (nAction == CURSOR))
			|| (ii.getIconWidth() == daDimension[nButton].width))
		{
			if (ii.getIconHeight() == daDimension[nButton].height)
			{
				return ii;
			}
			else
			{
				throw new SkinException(
					"Invalid height of "
						+ sFileFound
						+ " (it is: "
						+ ii.getIconHeight()
						+ ", shuold be "
						+ daDimension[nButton].height
						+ ")!");
			}
		}
		else
		{
			throw new SkinException(
				"Invalid width of "
					+ sFileFound
					+ " (it is: "
					+ ii.getIconWidth()
					+ ", shuold be "
					+ daDimension[nButton].width
					+ ")!");
		}
	}

	/**
	 * The Toolkit image is wrapped in an ImageIcon to wait for loading and read its size; the raw
	 * Image is what gets returned.
	 */
	private static Image getBackground(String sSkinDir, boolean bIsDefaultSkin)
		throws SkinException
	{
		int i = 0;

		do
		{
			String sFile = sBGName + "." + saExt[i];
			URL uRes = null;

			if (bIsDefaultSkin)
			{
				uRes = ClassLoader.getSystemClassLoader().getResource(sSkinDir + "/" + sFile);
			}
			else
			{
				try
				{
					File fFile = new File(sSkinDir, sFile);

					if (fFile.exists())
					{
						uRes = fFile.toURL();
					}
					else
					{
						// Same continue-in-do-while reason as in getImageIcon.
						i++;
						continue;
					}
				}
				catch (MalformedURLException mue)
				{
					throw new SkinException("Error while opening: " + sFile + "!");
				}
			}

			if (uRes != null)
			{
				System.out.println("Found: " + sFile);
				Image img = Toolkit.getDefaultToolkit().getImage(uRes);
				ImageIcon ii = new ImageIcon(img);

				// Width and height must both match exactly 320 by 240.
				if (ii.getIconWidth() == dBackground.width)
				{
					if (ii.getIconHeight() == dBackground.height)
					{
						return img;
					}
					else
					{
						throw new SkinException(
							"Invalid height of "
								+ sFile
								+ " (shuold be "
								+ dBackground.height
								+ ")!");
					}
				}
				else
				{
					throw new SkinException(
						"Invalid width of "
							+ sFile
							+ " (shuold be "
							+ dBackground.width
							+ "), it is "
							+ ii.getIconWidth()
							+ "!");
				}
			}

			i++;
		}
		while (i < saExt.length);

		throw new SkinException("Cannot find any background file!");
	}

	/**
	 * ZIP counterpart of getBackground; it returns the decoded icon's Image.
	 */
	private static Image getZIPBackground(ZipFile zZip)
		throws IOException, SkinException
	{
		int i = 0;
		String sFileFound = null;
		ZipEntry zFile = null;
		byte[] baBuf = new byte[1024];

		do
		{
			String sFile = sBGName + "." + saExt[i];
			zFile = zZip.getEntry(sFile);

			if (zFile != null)
			{
				sFileFound = sFile;
				break;
			}

			i++;
		}
		while (i < saExt.length);

		if (sFileFound == null)
		{
			throw new SkinException("Cannot find any background file!");
		}

		System.out.println("Found: " + sFileFound);
		InputStream isSource = zZip.getInputStream(zFile);
		ByteArrayOutputStream baosImg = new ByteArrayOutputStream();
		int n = 0;

		do
		{
			n = isSource.read(baBuf);

			if (n > 0)
			{
				baosImg.write(baBuf, 0, n);
			}
		}
		while (n > 0);

		ImageIcon ii = new ImageIcon(baosImg.toByteArray());
		baosImg.close();
		isSource.close();

		if (ii.getIconWidth() == dBackground.width)
		{
			if (ii.getIconHeight() == dBackground.height)
			{
				return ii.getImage();
			}
			else
			{
				throw new SkinException(
					"Invalid height of "
						+ sFileFound
						+ " (shuold be "
						+ dBackground.height
						+ ")!");
			}
		}
		else
		{
			throw new SkinException(
				"Invalid width of "
					+ sFileFound
					+ " (shuold be "
					+ dBackground.width
					+ "), it is "
					+ ii.getIconWidth()
					+ "!");
		}
	}

	protected void setSkinDir(String sSkinDir)
	{
		this.sSkinDir = sSkinDir;
	}

	/**
	 * Returns the name as given, e.g. the default sentinel rather than DefaultSkin.
	 */
	public String getSkinDir()
	{
		return sSkinDir;
	}
}
