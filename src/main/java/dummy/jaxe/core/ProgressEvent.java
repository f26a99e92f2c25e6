package dummy.jaxe.core;

/**
 * Tells how far a job is, in bytes. The last event of a job also holds its title and its outcome.
 */
public class ProgressEvent
{
	private long lCurrent;
	private long lMax;
	private String sTitle;
	private String sMessage;

	/**
	 * @param lCurrent bytes done
	 * @param lMax bytes to do
	 * @param sTitle the job's title
	 * @param sMessage the job's outcome, or null while the job runs
	 */
	public ProgressEvent(long lCurrent, long lMax, String sTitle, String sMessage)
	{
		this.lCurrent = lCurrent;
		this.lMax = lMax;
		this.sTitle = sTitle;
		this.sMessage = sMessage;
	}

	public long getCurrent()
	{
		return lCurrent;
	}

	public long getMax()
	{
		return lMax;
	}

	public String getTitle()
	{
		return sTitle;
	}

	/**
	 * @return the outcome of the job on its last event, null before
	 */
	public String getMessage()
	{
		return sMessage;
	}
}
