package dummy.jaxe.gui;

import java.awt.Window;

/**
 * Places windows relative to each other.
 */
public class WindowPlacer
{
	/**
	 * Moves the child so that its centre lies on the parent's centre.
	 */
	public static void centerChildOverParent(Window child, Window parent)
	{
		child.setLocation(
			parent.getX() + (parent.getWidth() - child.getWidth()) / 2,
			parent.getY() + (parent.getHeight() - child.getHeight()) / 2);
	}
}
