package com.taldevia.util.process;

/**
 * Holds the contract of a listener to the output of a process. Nothing in this library runs a
 * process itself.
 */
public class ProcessRunner
{
	/**
	 * Told of each line a process writes to its standard output (input for the reader) and to its
	 * standard error.
	 */
	public interface IProcessListener
	{
		public void processInput(String aText);

		public void processError(String aText);
	}
}
