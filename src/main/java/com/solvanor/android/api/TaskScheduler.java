/*
 * Runs queued Runnables on new threads, at most five at a time, in queue order. enqueue starts a
 * task at once while fewer than five run; otherwise it waits until some task calls finish, which
 * frees its slot and starts the next pending one.
 */
package com.solvanor.android.api;

import java.util.ArrayList;

public class TaskScheduler {
  private static TaskScheduler instance = null;
	private ArrayList<Runnable> running = new ArrayList<Runnable>();
	private ArrayList<Runnable> pending = new ArrayList<Runnable>();

	public static TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}

		return instance;
	}

	/**
	 * Called only from the synchronized methods, which guard both lists.
	 */
	private void startNext() {
		if (!pending.isEmpty()) {
			Runnable task = pending.get(0);
			pending.remove(0);
			running.add(task);
			new Thread(task).start();
		}
	}

	public synchronized void enqueue(Runnable task) {
		pending.add(task);
		if (running.size() < 5) {
			startNext();
		}
	}

	public synchronized void finish(Runnable task) {
		running.remove(task);
		startNext();
	}
}
