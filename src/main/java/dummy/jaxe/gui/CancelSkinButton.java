package dummy.jaxe.gui;

import dummy.jaxe.core.AxeWorker;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * 
 * CancelSkinButton is special type of SkinButton : it freezes the associated AxeWorker on click of the button.
 *
 */
public class CancelSkinButton
extends SkinButton
{
	/**
	 * Stays null until setAxeWorker is first called, so until then a click does nothing.
	 */
	ThreadStopper ts = null;
	
	public CancelSkinButton(ImageIcon up, ImageIcon over, ImageIcon down, Image imgBG, Window parent)
	{
		super(up, over, down, imgBG, parent);
	}
	
	public void setAxeWorker(AxeWorker aw)
	{
		// The listener is added only once. Later calls just retarget it, so a click freezes only
		// the most recently set worker.
		if(ts == null)
		{
			ts = new ThreadStopper(aw);
			addActionListener(ts);
		}
		else
		{
			ts.setAxeWorkerToStop(aw);
		}
	}
	
	/**
	 * ThreadStopper
	 *      Freezes the worker given as parameter.
	 *
	 */
	class ThreadStopper
	implements    ActionListener
	{
		AxeWorker     aw;
		
		public ThreadStopper(AxeWorker aw)
		{
			this.aw = aw;
		}
					
		public void actionPerformed(ActionEvent ae)
		{
			System.out.println("Freezing...");
			aw.freeze();			
		}
		
		public void setAxeWorkerToStop(AxeWorker aw)
		{
			this.aw = aw;
		}			
	}	//	end of class ThreadStopper
}
