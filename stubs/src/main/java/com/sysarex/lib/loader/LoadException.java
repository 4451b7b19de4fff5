// Host stand-in (not the real host application): a load that cannot be done, with a message for the user.
package com.sysarex.lib.loader;

public class LoadException extends Exception {
	public LoadException(String message) {
		super(message);
	}

	public LoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
