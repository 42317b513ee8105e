/*
 * Runs ApplicationMonitoring.monitor once a minute on a thread named Application Monitoring until
 * interrupted; any other exception from monitor ends the thread.
 */
package com.taldevia.manager.platform.monitoring;

public class ApplicationMonitoringThread extends Thread {

	public ApplicationMonitoringThread(final ApplicationMonitoring aMonitoring) {
		super(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						aMonitoring.monitor();
						sleep(60000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}

		}, "Application Monitoring");
	}

}
