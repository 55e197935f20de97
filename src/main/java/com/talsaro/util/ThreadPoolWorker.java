package com.talsaro.util;

/**
 * A worker thread of a pool. While idle it waits on the pool's queue of idle
 * workers; process() hands it its next task.
 */
public class ThreadPoolWorker {

	public static boolean abort = false;

	public static volatile boolean stopRequested = false;

	private VectorQueue idleWorkers;
	private VectorQueue handoffBox = new VectorQueue(1);
	private Thread internalThread;

	/**
	 * Starts the worker's thread.
	 * @param idleWorkers the queue this worker puts itself on when idle
	 */
	public ThreadPoolWorker(VectorQueue idleWorkers) {
		this.idleWorkers = idleWorkers;
		// The thread starts in the constructor, so a new worker soon puts itself on idleWorkers.
		internalThread = new Thread(new WorkerRunnable(this));
		internalThread.start();
	}

	/**
	 * hand the worker its next task.
	 * @param target the task
	 */
	public void process(Runnable target) {
		handoffBox.add(target);
	}

	/**
	 * the worker's loop: wait idle for a task and run it, until the pool is told to stop.
	 */
	static void runWorker(ThreadPoolWorker worker) {
		while (!stopRequested) {
			// Puts itself on the idle queue before blocking, so the pool can find it and hand it a
			// task.
			worker.idleWorkers.add(worker);
			Runnable target = (Runnable) worker.handoffBox.remove();
			// A null task ends the worker's loop.
			if (target == null)
				break;
			target.run();
		}
	}

	public void stopRequest() {
		stopRequested = true;
		// Interrupts the thread so a worker blocked waiting for a task can notice the stop.
		internalThread.interrupt();
	}

	public boolean isAlive() {
		return internalThread.isAlive();
	}
}
