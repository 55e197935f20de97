/*
 * Wraps a ThreadPoolWorker as a Runnable that hands it to ThreadPoolWorker.runWorker and prints
 * the stack trace of any exception thrown.
 */
package com.talsaro.util;

class WorkerRunnable implements Runnable {
	
	private final ThreadPoolWorker worker;
	
	WorkerRunnable(ThreadPoolWorker worker) {
		this.worker = worker;
	}
	
   public void run() {
		try {
			ThreadPoolWorker.runWorker(this.worker);
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
}
