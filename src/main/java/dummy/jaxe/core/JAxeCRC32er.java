package dummy.jaxe.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Computes the CRC32 of a file.
 */
public class JAxeCRC32er extends AxeWorker
{
	private String sFile;

	/**
	 * @param sFile the file to compute the CRC32 of
	 */
	public JAxeCRC32er(String sFile)
	{
		super("CRC32");
		this.sFile = sFile;
	}

	protected String work() throws IOException
	{
		File f = existing(sFile, false);

		setMax(f.length());
		try (CheckedInputStream cisIn = new CheckedInputStream(new FileInputStream(f), new CRC32()))
		{
			copy(cisIn, null, Long.MAX_VALUE);
			return String.format("CRC32 of %s: %08X", f.getName(), cisIn.getChecksum().getValue());
		}
	}
}
