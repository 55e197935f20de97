package com.talsaro.util;

import java.util.Vector;

/**
 * A FIFO queue that uses a Vector for storage.
 * It maintains an ordered list of Objects.
 *
 * @see			Vector
 */
public class VectorQueue {

/**
 * protected instance of Vector.
 */
	protected Vector queue;

/**
 * constructor of VectorQueue.
 */
	public VectorQueue() {
		queue = new Vector();
	}

/**
 * constructor of VectorQueue.
 * @param size initial size of internal Vector
 */
	public VectorQueue(int size) {
		queue = new Vector(size);
	}

/**
 * remove an element from the queue.
 * This method blocks until there's an object in the queue.
 * @return the next element in the queue.
 */
	public Object remove() {
		Object object;

		// Locking on the Vector itself lets add() and remove() share one monitor, so wait() and
		// notify() pair up correctly.
		synchronized (queue) {

			//block until there's an object in the queue

			while (queue.isEmpty()) {
				try {
					// Checked again in a loop because a woken thread may find the queue already
					// emptied by another remover.
					queue.wait();
				}
				catch (InterruptedException exception) {

					//keep trying to get an object
					//unless the worker pool has been told to stop

					if (ThreadPoolWorker.stopRequested) {
						// a stopped pool gets null
						return null;
					}
				}
			}

			//get the first object from the queue

			object = queue.firstElement();

			//remove the object from the queue

			queue.removeElement(object);
		}

		//return the object

		return object;
	}

/**
 * add an object to the queue.
 * @param object object to be enqueued.
 */
	public void add(Object object) {
		synchronized (queue) {

			//add the object to the queue

			queue.addElement(object);

			//notify a waiting thread

			queue.notify();
		}
	}

/**
 * test for empty queue.
 * @return true if empty, false if not empty.
 */
	public boolean isEmpty() {
		// Not synchronized on the queue, so the answer may be stale by the time the caller acts on
		// it.
		return queue.isEmpty();
	}

/**
 * get the size of the queue.
 * @return queue size.
 */
	public int size() {
		return queue.size();
	}
}
