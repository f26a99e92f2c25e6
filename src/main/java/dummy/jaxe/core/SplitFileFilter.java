package dummy.jaxe.core;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the parts written by JAxeSplitter.
 */
public class SplitFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		return f.isDirectory() || JoinerFactory.pOwnPart.matcher(f.getName()).matches();
	}

	public String getDescription()
	{
		return "Split parts (*.001, *.001.zip)";
	}
}
