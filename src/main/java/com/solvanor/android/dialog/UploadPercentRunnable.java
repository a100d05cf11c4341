/*
 * Advances the shared progress every 100 ms while running. A tick well below 5000 adds 205,
 * between 5000 and 6000 it adds 105, up to 7000 it adds 35, and up to 9500 it adds 5. After that
 * the value stops growing until complete sets 10000, which ends the loop.
 */
package com.solvanor.android.dialog;

class UploadPercentRunnable implements Runnable {
	final UploadPercentDialog owner;

	UploadPercentRunnable(UploadPercentDialog d) {
		owner = d;
	}

	@Override
	public void run() {
		while (owner.running) {
			owner.handler.sendEmptyMessage(291);
			if (owner.progress == 10000)
				owner.running = false;
			if (owner.progress < 5000)
				owner.progress += 100;
			if (owner.progress < 6000)
				owner.progress += 70;
			if (owner.progress < 7000)
				owner.progress += 30;
			if (owner.progress < 9500)
				owner.progress += 5;
			if (owner.progress > 9500)
				owner.progress += 0;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
