package dummy.jaxe.core;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the parts written by Unix split.
 */
public class UnixSplitFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		return f.isDirectory() || (JoinerFactory.getUnixPrefix(f) != null);
	}

	public String getDescription()
	{
		return "Unix split parts (*aa, *ab, ...)";
	}
}
