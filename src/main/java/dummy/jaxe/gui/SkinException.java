package dummy.jaxe.gui;

/**
 *  SkinException is thrown when there is an exception during skin usage. Inherits from Exception.
 *
 *
 */
public class SkinException extends Exception {
	/**
	 * Creates a SkinException without a message.
	 */
	public SkinException() {
		// The detail message stays null, so getMessage returns null.
		super();
	}

	/**
	 * SkinException constructor.
	 * @param message the message which is to be passed to the super Exception class instance.
	 */
	public SkinException(String message) {
		super(message);
	}
}
