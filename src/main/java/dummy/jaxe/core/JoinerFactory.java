package dummy.jaxe.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the parts that a given part belongs to and makes the joiner for them.
 */
public class JoinerFactory
{
	/**
	 * Parts written by JAxeSplitter: name.NNN or name.NNN.zip; group 1 is the name.
	 */
	final static Pattern pOwnPart = Pattern.compile("(.+)\\.\\d{3,}(\\.zip)?");

	/**
	 * A Unix split part ends in two lower-case letters, and its first part, ending in "aa",
	 * stands beside it.
	 * @return the part's name without the two letters, or null when it is no such part
	 */
	static String getUnixPrefix(File fPart)
	{
		String sName = fPart.getName();
		String sPrefix = sName.substring(0, Math.max(0, sName.length() - 2));

		if (sName.matches(".+[a-z]{2}") && new File(fPart.getParentFile(), sPrefix + "aa").isFile())
		{
			return sPrefix;
		}
		return null;
	}

	/**
	 * @param sFile any one part
	 * @return the joiner of all the parts, from the first on, or null when sFile is no part or
	 * the first part is missing
	 */
	public static JAxeJoiner getJoiner(String sFile)
	{
		File fPart = new File(sFile).getAbsoluteFile();
		File fDir = fPart.getParentFile();
		Matcher m = pOwnPart.matcher(fPart.getName());
		List lParts = new ArrayList();
		String sOut;

		if (m.matches())
		{
			sOut = m.group(1);
			for (int i = 1; ; i++)
			{
				File f = new File(fDir, sOut + String.format(".%03d", i));

				if (!f.isFile())
				{
					f = new File(fDir, f.getName() + ".zip");
				}
				if (!f.isFile())
				{
					break;
				}
				lParts.add(f);
			}
		}
		else
		{
			sOut = getUnixPrefix(fPart);
			if (sOut == null)
			{
				return null;
			}
			for (int i = 0; i < 26 * 26; i++)
			{
				File f = new File(fDir, sOut + (char) ('a' + i / 26) + (char) ('a' + i % 26));

				if (!f.isFile())
				{
					break;
				}
				lParts.add(f);
			}
			// "movie.avi.aa" joins into "movie.avi"
			if (sOut.endsWith("."))
			{
				sOut = sOut.substring(0, sOut.length() - 1);
			}
		}
		return lParts.isEmpty() ? null : new JAxeJoiner(new File(fDir, sOut), lParts);
	}
}
