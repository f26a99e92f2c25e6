package dummy.jaxe.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Joins parts, in their order, into one file. A part whose name ends in .zip is unzipped: its
 * first entry is the part.
 */
public class JAxeJoiner extends AxeWorker
{
	private File fOut;
	private List lParts;

	/**
	 * @param fOut the file to write
	 * @param lParts the part Files, in order
	 */
	public JAxeJoiner(File fOut, List lParts)
	{
		super("Join");
		this.fOut = fOut;
		this.lParts = lParts;
	}

	private static boolean isZipped(File fPart)
	{
		return fPart.getName().endsWith(".zip");
	}

	protected String work() throws IOException
	{
		long lMax = 0;

		for (int i = 0; i < lParts.size(); i++)
		{
			File fPart = (File) lParts.get(i);

			if (isZipped(fPart))
			{
				try (ZipFile zf = new ZipFile(fPart))
				{
					lMax += zf.entries().nextElement().getSize();
				}
			}
			else
			{
				lMax += fPart.length();
			}
		}
		setMax(lMax);

		try (OutputStream osOut = new FileOutputStream(fOut))
		{
			for (int i = 0; i < lParts.size(); i++)
			{
				File fPart = (File) lParts.get(i);
				InputStream isPart = new FileInputStream(fPart);

				if (isZipped(fPart))
				{
					isPart = new ZipInputStream(isPart);
					((ZipInputStream) isPart).getNextEntry();
				}
				try (InputStream is = isPart)
				{
					copy(is, osOut, Long.MAX_VALUE);
				}
			}
		}
		return fOut.getName() + " joined from " + lParts.size() + " parts.";
	}
}
