package dummy.jaxe.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Compares two files byte by byte, or two folders file by file, by path relative to each folder.
 */
public class JAxeComparator extends AxeWorker
{
	private String sFirst;
	private String sSecond;

	/**
	 * @param sFirst the first file or folder
	 * @param sSecond the second file or folder
	 */
	public JAxeComparator(String sFirst, String sSecond)
	{
		super("Compare");
		this.sFirst = sFirst;
		this.sSecond = sSecond;
	}

	protected String work() throws IOException
	{
		File f1 = existing(sFirst, true);
		File f2 = existing(sSecond, true);
		String sNames = f1.getName() + " and " + f2.getName();

		if (f1.isDirectory() != f2.isDirectory())
		{
			throw new IOException("cannot compare a file with a folder!");
		}

		if (!f1.isDirectory())
		{
			setMax(Math.min(f1.length(), f2.length()));
			long lAt = compare(f1, f2);

			if (lAt < 0)
			{
				return sNames + " are identical.";
			}
			else if (lAt == Math.min(f1.length(), f2.length()))
			{
				return sNames + ": only the sizes differ.";
			}
			return sNames + " differ first at byte " + lAt + ".";
		}

		TreeSet tsFirst = new TreeSet();
		TreeSet tsSecond = new TreeSet();
		TreeSet tsAll = new TreeSet();
		long lMax = 0;
		int nDiffer = 0;
		int nAlone = 0;

		list(f1, "", tsFirst);
		list(f2, "", tsSecond);
		tsAll.addAll(tsFirst);
		tsAll.addAll(tsSecond);
		for (Iterator it = tsFirst.iterator(); it.hasNext(); )
		{
			String sPath = (String) it.next();

			if (tsSecond.contains(sPath))
			{
				lMax += Math.min(new File(f1, sPath).length(), new File(f2, sPath).length());
			}
		}
		setMax(lMax);
		for (Iterator it = tsAll.iterator(); it.hasNext(); )
		{
			String sPath = (String) it.next();

			if (!tsFirst.contains(sPath) || !tsSecond.contains(sPath))
			{
				nAlone++;
			}
			else if (compare(new File(f1, sPath), new File(f2, sPath)) >= 0)
			{
				nDiffer++;
			}
		}
		if (nDiffer + nAlone == 0)
		{
			return sNames + " are identical.";
		}
		return sNames + ": " + nDiffer + " files differ, " + nAlone + " are in one folder only.";
	}

	/**
	 * Adds the relative paths of the files under fDir, each behind sPrefix.
	 */
	private static void list(File fDir, String sPrefix, TreeSet tsPaths)
	{
		File[] fa = fDir.listFiles();

		for (int i = 0; fa != null && i < fa.length; i++)
		{
			if (fa[i].isDirectory())
			{
				list(fa[i], sPrefix + fa[i].getName() + File.separator, tsPaths);
			}
			else
			{
				tsPaths.add(sPrefix + fa[i].getName());
			}
		}
	}

	/**
	 * @return where the two files first differ, the shorter one's size when it is the start of
	 * the longer one, or -1 when they are identical
	 */
	private long compare(File f1, File f2) throws IOException
	{
		byte[] ba1 = new byte[BLOCK];
		byte[] ba2 = new byte[BLOCK];
		long lAt = 0;

		try (InputStream is1 = new FileInputStream(f1); InputStream is2 = new FileInputStream(f2))
		{
			int n1;

			do
			{
				n1 = is1.readNBytes(ba1, 0, BLOCK);
				int n2 = is2.readNBytes(ba2, 0, BLOCK);
				int nAt = Arrays.mismatch(ba1, 0, n1, ba2, 0, n2);

				if (nAt >= 0)
				{
					return lAt + nAt;
				}
				lAt += n1;
				progress(n1);
			}
			while (n1 == BLOCK);
		}
		return -1;
	}
}
