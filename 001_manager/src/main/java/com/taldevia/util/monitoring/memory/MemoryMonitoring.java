package com.taldevia.util.monitoring.memory;

/**
 * A snapshot of the JVM heap, taken at construction.
 */
public class MemoryMonitoring
{
	private final long max;
	private final long used;

	public MemoryMonitoring()
	{
		Runtime aRuntime=Runtime.getRuntime();
		max=aRuntime.maxMemory();
		used=aRuntime.totalMemory()-aRuntime.freeMemory();
	}

	/**
	 * The heap still available, up to the maximum heap.
	 */
	public long getFree()
	{
		return max-used;
	}

	public double getUsedAsPercent()
	{
		return used*100.0/max;
	}

	@Override
	public String toString()
	{
		return "Memory used " + MemoryUtil.formatMemory(used) + " of " + MemoryUtil.formatMemory(max) + String.format(" (%.1f%%), free ", getUsedAsPercent()) + MemoryUtil.formatMemory(getFree());
	}
}
