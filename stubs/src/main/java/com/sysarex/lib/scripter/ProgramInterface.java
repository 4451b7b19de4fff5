// Host stand-in (not the real host application): a host program that scripts call by method name.
package com.sysarex.lib.scripter;

public interface ProgramInterface {
	/** Runs the method with the argument (may be null); the method's own exception comes out unwrapped. */
	Object call(String methodName, Object argument) throws Exception;
}
