package dummy.jaxe.gui;

import dummy.jaxe.core.ProgressEvent;
import dummy.jaxe.core.ProgressEventListener;

public class ProgressBarListener implements ProgressEventListener
{
	private SkinProgressBar spb;
	private int nMaxTicks;

	/**
	 * Constructor - give me the SkinProgressBar to set!
	 */
	public ProgressBarListener(SkinProgressBar spb)
	{
		this.spb = spb;
		spb.setMin(0L);
		nMaxTicks = -1;
	}

	/**
	 * Resets the listener into initial state...
	 * Same as 'new'!
	 */
	public void reset()
	{
		// Makes the next event recompute the tick count from its maximum.
		nMaxTicks = -1;
	}

	/**
	 * Handles the events and calculates the ticks...
	 */
	public void handleEvent(ProgressEvent pe)
	{
		// On first call determines the number of ticks
		// of the progress bar, based on the event maximum:
		// 1 tick per 600000 units,
		// from a minimum of 10 to a maximum of 120 ticks
		if (nMaxTicks == -1)
		{
			// A maximum of 30,000,000 gives 50 ticks. A maximum of 1,000,000 gives 1, which is
			// raised to 10.
			nMaxTicks = (int) (pe.getMax() / 600000);
			if (nMaxTicks < 10)
				nMaxTicks = 10;
			if (nMaxTicks > 120)
				nMaxTicks = 120;

			spb.setMax(nMaxTicks);
		}

		// Halfway through a 50-tick job this sets 25.
		spb.setValue((int) ((float) pe.getCurrent() * nMaxTicks / pe.getMax()));
	}
}
