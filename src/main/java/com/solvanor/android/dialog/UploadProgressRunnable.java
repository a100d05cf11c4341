/*
 * While running, posts a tick and then adds 100 every 18 ms; after posting 10000 it wraps to 100,
 * so one sweep takes about 100 ticks.
 */
package com.solvanor.android.dialog;

class UploadProgressRunnable implements Runnable {

	final UploadProgressDialog owner;

	UploadProgressRunnable(UploadProgressDialog dialog) {
		owner = dialog;
	}

	@Override
	public void run() {
		while (owner.running) {
			owner.handler.sendEmptyMessage(291);
			if (owner.progress == 10000)
				owner.progress = 0;
			owner.progress += 100;
			try {
				Thread.sleep(18L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
