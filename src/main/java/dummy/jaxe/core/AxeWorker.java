package dummy.jaxe.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Base of the jobs. A job runs in its own thread, tells its listeners how far it is after each
 * block and ends with one last event that holds its outcome: done, failed or cancelled.
 */
public abstract class AxeWorker extends Thread
{
	/**
	 * Bytes read or written at a time; progress is told and a freeze is noticed once a block.
	 */
	protected final static int BLOCK = 64 * 1024;
	private Vector vListeners = new Vector();
	private volatile boolean bFrozen = false;
	private long lCurrent = 0;
	private long lMax = 0;

	/**
	 * @param sTitle the job's title, shown above its outcome
	 */
	protected AxeWorker(String sTitle)
	{
		super(sTitle);
	}

	public void addProgressEventListener(ProgressEventListener pel)
	{
		vListeners.add(pel);
	}

	/**
	 * Stops the job at its next block.
	 */
	public void freeze()
	{
		bFrozen = true;
	}

	/**
	 * Does the job.
	 * @return the outcome, a short message that names files, not paths
	 * @throws IOException when the job fails; its message tells why
	 */
	protected abstract String work() throws IOException;

	public void run()
	{
		String sMessage;

		try
		{
			sMessage = work();
			lCurrent = lMax;
		}
		catch (InterruptedIOException iioe)
		{
			sMessage = getName() + " cancelled!";
		}
		catch (IOException ioe)
		{
			sMessage = "Error: " + ioe.getMessage();
		}
		fireEvent(sMessage);
	}

	private void fireEvent(String sMessage)
	{
		ProgressEvent pe = new ProgressEvent(lCurrent, lMax, getName(), sMessage);

		for (int i = 0; i < vListeners.size(); i++)
		{
			((ProgressEventListener) vListeners.get(i)).handleEvent(pe);
		}
	}

	/**
	 * Sets the bytes the job has to do and tells the listeners that it starts from 0.
	 */
	protected void setMax(long lBytes)
	{
		lMax = lBytes;
		lCurrent = 0;
		fireEvent(null);
	}

	/**
	 * Adds done bytes and tells the listeners.
	 * @throws InterruptedIOException when the job has been frozen
	 */
	protected void progress(long lBytes) throws InterruptedIOException
	{
		if (bFrozen)
		{
			throw new InterruptedIOException();
		}
		lCurrent += lBytes;
		fireEvent(null);
	}

	/**
	 * Copies blocks until lBytes are copied or the input ends.
	 * @param osOut where the bytes go, or null to only read them
	 */
	protected void copy(InputStream isIn, OutputStream osOut, long lBytes) throws IOException
	{
		byte[] baBuf = new byte[BLOCK];
		long lCopied = 0;
		int n;

		while ((lCopied < lBytes)
			&& ((n = isIn.read(baBuf, 0, (int) Math.min(BLOCK, lBytes - lCopied))) > 0))
		{
			if (osOut != null)
			{
				osOut.write(baBuf, 0, n);
			}
			lCopied += n;
			progress(n);
		}
	}

	/**
	 * @param bFolderToo whether a folder is taken too
	 * @return the file, when it exists
	 * @throws FileNotFoundException naming the file when it does not, or is a folder unasked
	 */
	protected static File existing(String sFile, boolean bFolderToo) throws FileNotFoundException
	{
		File f = new File(sFile).getAbsoluteFile();

		if (!f.exists())
		{
			throw new FileNotFoundException("cannot find " + f.getName() + "!");
		}
		if (f.isDirectory() && !bFolderToo)
		{
			throw new FileNotFoundException(f.getName() + " is a folder!");
		}
		return f;
	}
}
