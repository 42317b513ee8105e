package com.taldevia.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools with named threads.
 */
public class ThreadUtil
{
	private ThreadUtil()
	{
	}

	/**
	 * A pool of aSize threads named after anOwner, made when the first tasks come. A task handed in
	 * after shutdown() is dropped, not thrown.
	 */
	public static ExecutorService newFixedThreadPool(Class<?> anOwner, int aSize)
	{
		final String aPrefix=anOwner.getSimpleName() + "-";
		final AtomicInteger aCount=new AtomicInteger();
		return new ThreadPoolExecutor(aSize, aSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), aRunnable -> new Thread(aRunnable, aPrefix + aCount.incrementAndGet()), new ThreadPoolExecutor.DiscardPolicy());
	}
}
