/*
 * Builds a borderless button whose normal, rollover, pressed and disabled icons each draw the skin
 * image over a background image. Size comes from the normal icon, and the parent window creates
 * the images.
 */
package dummy.jaxe.gui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class SkinButton extends JButton
{
	private Image imageBackground;
	protected Window wParent;

	public SkinButton(
		ImageIcon icoNormal,
		ImageIcon icoOver,
		ImageIcon icoPressed,
		Image imgBG,
		Window wPar)
	{
		wParent = wPar;
		setBorder(null);
		imageBackground = imgBG;
		setContentAreaFilled(false);
		setSize(icoNormal.getIconWidth(), icoNormal.getIconHeight());
		setVisible(true);
		setIcon(addBackground(icoNormal));
		setPressedIcon(addBackground(icoPressed));
		setRolloverIcon(addBackground(icoOver));
	}

	/**
	 * Draws the background's top-left corner at 0,0, then the icon on top, into an image the
	 * icon's size.
	 */
	private ImageIcon addBackground(ImageIcon ii)
	{
		Image img =
			wParent.createImage(ii.getIconWidth(), ii.getIconHeight());

		Graphics g = img.getGraphics();
		g.drawImage(imageBackground, 0, 0, this);
		g.drawImage(ii.getImage(), 0, 0, this);
		g.dispose();

		return new ImageIcon(img);
	}

	public void setDisabledIcon(ImageIcon icoDisabled)
	{
		super.setDisabledIcon(addBackground(icoDisabled));
	}
}
