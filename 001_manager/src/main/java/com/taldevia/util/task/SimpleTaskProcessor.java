package com.taldevia.util.task;

/**
 * The work of a SimpleTask.
 */
public interface SimpleTaskProcessor
{
	public void process() throws Exception;
}
