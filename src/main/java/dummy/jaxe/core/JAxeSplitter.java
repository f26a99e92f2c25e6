package dummy.jaxe.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Splits a file into parts written beside it: name.001, name.002, ... of the given size each, the
 * last one holding the rest. Zipped, each part is name.NNN.zip holding the one entry name.NNN.
 */
public class JAxeSplitter extends AxeWorker
{
	private String sFile;
	private int nKBytes;
	private boolean bZip;

	/**
	 * @param sFile the file to split
	 * @param nKBytes the size of a part in KBytes
	 * @param bZip whether each part is zipped
	 */
	public JAxeSplitter(String sFile, int nKBytes, boolean bZip)
	{
		super("Split");
		this.sFile = sFile;
		this.nKBytes = nKBytes;
		this.bZip = bZip;
	}

	protected String work() throws IOException
	{
		if (nKBytes < 1)
		{
			throw new IOException("the part size must be at least 1 KByte!");
		}

		File fIn = existing(sFile, false);
		int nParts = 0;

		setMax(fIn.length());
		try (InputStream isIn = new FileInputStream(fIn))
		{
			// An empty file still gives one, empty, part.
			do
			{
				String sPart = fIn.getName() + String.format(".%03d", ++nParts);
				OutputStream osPart =
					new FileOutputStream(new File(fIn.getParentFile(), sPart + (bZip ? ".zip" : "")));

				if (bZip)
				{
					osPart = new ZipOutputStream(osPart);
					((ZipOutputStream) osPart).putNextEntry(new ZipEntry(sPart));
				}
				try (OutputStream os = osPart)
				{
					copy(isIn, os, nKBytes * 1024L);
				}
			}
			while (isIn.available() > 0);
		}
		return fIn.getName() + " split into " + nParts + " parts.";
	}
}
