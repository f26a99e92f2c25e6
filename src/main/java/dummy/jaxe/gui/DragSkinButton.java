package dummy.jaxe.gui;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;

/**
 * DragSkinButton is a special type of SkinButton, that allows its parent window to be dragged.
 */
public class DragSkinButton
extends     SkinButton
{
	private int  x0 = -1;
	private int  y0 = -1;

	/**
	 * The constructor. Dragging the button moves the parent window.
	 */
	public DragSkinButton(ImageIcon up, ImageIcon over, ImageIcon down, Image imgBG, Window parent)
	{
		super(up, over, down, imgBG, parent);

		setCursor(new Cursor(Cursor.HAND_CURSOR));

		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// The press point is in button coordinates. Because the button moves with the
				// window, each drag event gives the step since the last one. Example: press at
				// (10,4), drag at (15,4) moves the window 5 pixels right.
				x0 = e.getX();
				y0 = e.getY();
			}
		}
		);

		addMouseMotionListener(new MouseMotionAdapter()
		{
			int  dX, dY;
			Point p;

			public void mouseDragged(MouseEvent e)
			{
				dX = x0 - e.getX();
				dY = y0 - e.getY();
				p = wParent.getLocation();
				p.translate(-dX, -dY);
				wParent.setLocation(p);
			}
		}
		);
	}	//	End of constructor
}
