package dummy.jaxe.gui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** <code>SkinProgressBar</code> class provides a progress bar which fits into the JAxe GUI.
*   Has methods similar to JProgressBar interface.
*
*
 */
public class SkinProgressBar extends JLabel {
	// imageBackground is an image which will be used as a background for the progress bar,
	// it is set by the skin file
	protected Image imageBackground;
	// iiLeft and iiLeftOrig are the initial (with background and without background) image graphics
	// at zero position of progress bar
	protected ImageIcon iiLeft, iiLeftOrig;
	// iiRight and iiRightOrig are the initial (with background and without background) image graphics
	// at 100% position of progress bar
	protected ImageIcon iiRight, iiRightOrig;
	// iiCursor is the moving cursor
	protected ImageIcon iiCursor;
	// lMax is the max allowed value for the progress bar value to take
	protected long lMax;
	// lMin is the min allowed value for the progress bar value to take
	protected long lMin;
	// current value of progress bar in this class dimensions
	protected long lCurrent;
	// Graphic space (in px) allowed for the cursor to move
	protected int nGraphSpace;
	// Current value of graphic pointer of the cursor
	protected int nCurrent;
	// Half of the cursor graphic image's width
	protected int nHalfCursorWidth;
	// parent window used to create the off-screen images
	protected Window wParent;

	/**
	 * SkinProgressBar constructor.
	 * @param iiLeft ImageIcon, initial shape at 0%
	 * @param iiRight ImageIcon, initial shape at 100%
	 * @param iiCursor ImageIcon, cursor graphic
	 * @param imageBackground background image drawn below the progress bar graphics
	 * @param w Parent window (needed in order to create images)
	 */
	public SkinProgressBar(
		ImageIcon iiLeft,
		ImageIcon iiRight,
		ImageIcon iiCursor,
		Image imageBackground,
		Window w) {
		super();
		wParent = w;
		this.setBorder(null);
		this.imageBackground = imageBackground;

		iiLeftOrig = iiLeft;
		iiRightOrig = iiRight;
		// Needs wParent and imageBackground set above, since addBackground uses both.
		initLR();

		this.iiCursor = iiCursor;

		// Init all pressets and paint the progress bar to 0%
		nCurrent = -1;
		// The cursor's left edge can travel the bar width minus the cursor width: a 200 px bar
		// with a 20 px cursor gives 180 px, half width 10.
		nGraphSpace = iiLeft.getIconWidth() - iiCursor.getIconWidth();
		nHalfCursorWidth = iiCursor.getIconWidth() / 2;

		lCurrent = 0;
		lMin = 0;
		// The default range 0..nGraphSpace maps values to pixels one to one.
		lMax = nGraphSpace;

		this.setSize(iiLeft.getIconWidth(), iiLeft.getIconHeight());
		this.setVisible(true);
		// Later drawing goes straight into this icon's image.
		this.setIcon(this.iiRight);
		// nCurrent was set to -1, which no clamped position equals, so this first call always
		// draws.
		setGraphValue(0);
	}

	/**
	 * Paints the background, then the icon, onto a new off-screen image of the icon's size.
	 * Component.createImage returns null when the window is not displayable.
	 */
	private ImageIcon addBackground(ImageIcon iiIn) {
		Image image =
			wParent.createImage(iiIn.getIconWidth(), iiIn.getIconHeight());
		Graphics g = image.getGraphics();
		g.drawImage(imageBackground, 0, 0, this);
		g.drawImage(iiIn.getImage(), 0, 0, this);
		g.dispose();

		return new ImageIcon(image);
	}

	// Init iiLeft and iiRight with background
	private void initLR() {
		iiLeft = addBackground(iiLeftOrig);
		iiRight = addBackground(iiRightOrig);
	}

	/**
	 *  <code>setMax</code> sets the maximum allowed value for the progress bar value.
	 * @param l maximum allowed value for the progress bar value
	 */
	public void setMax(long l) {
		lMax = l;
	}

	/**
	 *  <code>setMin</code> sets the minimum allowed value for the progress bar value.
	 * @param l minimum allowed value for the progress bar value
	 */
	public void setMin(long l) {
		lMin = l;
	}

	/**
	 *  <code>getMax</code> returns the maximum allowed value for the progress bar value.
	 * @return maximum allowed value for the progress bar value
	 */
	public long getMax() {
		return lMax;
	}

	/**
	 *  <code>getMin</code> returns the minimum allowed value for the progress bar value.
	 * @return minimum allowed value for the progress bar value
	 */
	public long getMin() {
		return lMin;
	}

	/**
	 *  <code>setValue</code> sets the value of the progress bar.
	 * @param lValue the value of the progress bar.
	 */
	public void setValue(long lValue) {
		if (lValue < lMin) {
			// Correct value according to lMin
			setValue(lMin);
			return;
		}
		if (lValue > lMax) {
			// Correct value according to lMax
			setValue(lMax);
			return;
		}
		// The next statement maps the value to pixels in float: with range 0..1000 and 180 px of
		// space, 500 gives 90. Equal bounds give 0/0 = NaN, which the int cast turns into 0.
		lCurrent = lValue;

		// Inform the graphics handling running method about the desired position of the progress bar cursor
		// lValue is translated to graphics pixel value
		setGraphValue(
			(int) (((float) lValue - lMin) * nGraphSpace / (lMax
				- lMin)));
	}

	/**
	 *  <code>initGraph</code> inits the graphic of the progress bar.
	 */
	protected void initGraph() {
		// Init progress bar with graphics for 0% mark and paints it.
		Image image =
			wParent.createImage(this.getWidth(), this.getHeight());
		Graphics g = image.getGraphics();
		// Left image up to the cursor's centre, right image for the rest, cursor at x = 0.
		g.drawImage(iiLeft.getImage(), 0, 0,
			nHalfCursorWidth,
			this.getHeight(),
			0,
			0,
			nHalfCursorWidth,
			this.getHeight(),
			this);

		g.drawImage(
			iiRight.getImage(),
			nHalfCursorWidth,
			0,
			this.getWidth(),
			this.getHeight(),
			nHalfCursorWidth,
			0,
			this.getWidth(),
			this.getHeight(),
			this);

		g.drawImage(
			iiCursor.getImage(),
			0,
			0,
			iiCursor.getIconWidth(),
			iiCursor.getIconHeight(),
			this);

		g.dispose();
		((ImageIcon) this.getIcon()).setImage(image);
	}

	/**
	 *  <code>setGraphValue</code> moves the graphic pointer (cursor) to the specified value.
	 * @param nGraphCurrent position of the cursor graphic
	 */
	protected void setGraphValue(int nGraphCurrent) {
		// Kept before nCurrent is overwritten; it bounds the strip to redraw.
		int nPrevious = nCurrent;
		// Apply overflow protection if necessary
		if (nGraphCurrent < 0) {
			// Out-of-range pixel values are clamped to 0..nGraphSpace.
			nGraphCurrent = 0;
		}
		if (nGraphCurrent > nGraphSpace) {
			nGraphCurrent = nGraphSpace;
		}

		// Nothing is drawn when the position is unchanged.
		if (nGraphCurrent == nCurrent) {
			// Cursors pos was not changed.
			return;
		}

		// Set cursor pos after changes
		nCurrent = nGraphCurrent;

		// The icon image persists between calls, so only the strip between the old and new
		// positions is redrawn.
		Image image = ((ImageIcon) getIcon()).getImage();
		Graphics g = image.getGraphics();

		// Position 0 rebuilds the left and right images with background and redraws the whole bar.
		if (nGraphCurrent == 0) {
			// If the desired position is the initial one, simply reset the progress bar
			initLR();
			g.drawImage(iiLeft.getImage(), 0, 0,
				nHalfCursorWidth,
				this.getHeight(),
				0,
				0,
				nHalfCursorWidth,
				this.getHeight(),
				this);

			g.drawImage(
				iiRight.getImage(),
				nHalfCursorWidth,
				0,
				this.getWidth(),
				this.getHeight(),
				nHalfCursorWidth,
				0,
				this.getWidth(),
				this.getHeight(),
				this);

			g.drawImage(
				iiCursor.getImage(),
				0,
				0,
				iiCursor.getIconWidth(),
				iiCursor.getIconHeight(),
				this);

			g.dispose();
			// The whole component is repainted, not just a strip.
			repaint();
			return;
		}

		// No reset is desired, proceed normally
		if (nPrevious < nCurrent) {
			// draw left part of progress bar from nPrevious to nCurrent
			g.drawImage(iiLeft.getImage(), nPrevious, 0,
				nGraphCurrent + nHalfCursorWidth,
				this.getHeight(),
				nPrevious,
				0,
				nGraphCurrent + nHalfCursorWidth,
				this.getHeight(),
				this);
			//		draw of right image bar
			g.drawImage(
				iiRight.getImage(),
				nGraphCurrent + nHalfCursorWidth,
				0,
				nGraphCurrent + iiCursor.getIconWidth(),
				this.getHeight(),
				nGraphCurrent + nHalfCursorWidth,
				0,
				nGraphCurrent + iiCursor.getIconWidth(),
				this.getHeight(),
				this);
			//		draw cursor
			g.drawImage(
				iiCursor.getImage(),
				nGraphCurrent,
				0,
				iiCursor.getIconWidth(),
				iiCursor.getIconHeight(),
				this);

			g.dispose();
			// Repaint only the changed area
			repaint(new Rectangle(nPrevious,
				0,
				iiCursor.getIconWidth() + nCurrent - nPrevious,
				this.getHeight()));
		} else {
			// draw of left image
			g.drawImage(iiLeft.getImage(), nCurrent, 0,
				nGraphCurrent + nHalfCursorWidth,
				this.getHeight(),
				nCurrent,
				0,
				nGraphCurrent + nHalfCursorWidth,
				this.getHeight(),
				this);
			//		draw of right image bar
			g.drawImage(
				iiRight.getImage(),
				nGraphCurrent + nHalfCursorWidth,
				0,
				nPrevious + iiCursor.getIconWidth(),
				this.getHeight(),
				nGraphCurrent + nHalfCursorWidth,
				0,
				nPrevious + iiCursor.getIconWidth(),
				this.getHeight(),
				this);
			//		draw cursor
			g.drawImage(
				iiCursor.getImage(),
				nGraphCurrent,
				0,
				iiCursor.getIconWidth(),
				iiCursor.getIconHeight(),
				this);

			g.dispose();
			// Repaint only the changed area
			repaint(new Rectangle(nCurrent,
				0,
				iiCursor.getIconWidth() + nPrevious - nCurrent,
				this.getHeight()));
		}
	}
}
