package dummy.jaxe.core;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Takes folders and ZIP files: the forms a skin comes in.
 */
public class DirOrZIPFilter implements FilenameFilter
{
	public boolean accept(File fDir, String sName)
	{
		return new File(fDir, sName).isDirectory() || sName.endsWith(".zip");
	}
}
