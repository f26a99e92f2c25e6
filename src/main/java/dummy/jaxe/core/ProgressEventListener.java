package dummy.jaxe.core;

/**
 * Receives the ProgressEvents of an AxeWorker, on the worker's own thread.
 */
public interface ProgressEventListener
{
	public void handleEvent(ProgressEvent pe);
}
