/*
 * Animates a SwitchButton toward off or on from whichever thread runs it, moving offset by 3 every
 * 3 ms while redrawing and fading alpha. Once offset passes minOffset or maxOffset, it clamps
 * there, records checked and settledOffset, clears animating and, if a listener exists, sends 0 or
 * 1 to the handler. Clearing button.animating from elsewhere stops the loop early at the current
 * offset, without settling.
 */
package com.solvanor.android.view;

import android.os.Handler;

class ToggleRunnable implements Runnable {
    
    final SwitchButton button;
    private final boolean checked;
    private final Handler handler;

    ToggleRunnable(SwitchButton button, boolean checked, Handler handler) {
        this.button = button;
        this.checked = checked;
        this.handler = handler;
    }

    @Override
    public void run() {
        if(!checked) {
            while(true) {
                // Stops only after offset moves past minOffset, so the last step can overshoot by
                // up to 3 before it is clamped.
                if (button.offset < button.minOffset) {
                    button.alpha = 0;
                    button.offset = button.minOffset;
                    button.checked = false;
                    if (button.listener != null) {
                        handler.sendEmptyMessage(0);
                    }
                    button.settledOffset = button.minOffset;
                    button.animating = false;
                    break;
                }
                if (!button.animating) break;
                // Alpha is offset as a fraction of maxOffset scaled to 0 to 255; for example,
                // maxOffset 60 and offset 30 give 127.
                button.alpha = (int)(button.offset * 255f / button.maxOffset);
                button.refreshView();
                button.offset -= 3;
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            while(true) {
                if (button.offset > button.maxOffset) {
                    button.alpha = 255;
                    button.offset = button.maxOffset;
                    button.checked = true;
                    if (button.listener != null) {
                        handler.sendEmptyMessage(1);
                    }
                    button.settledOffset = button.maxOffset;
                    button.animating = false;
                    break;
                }
                if (!button.animating) break;
                button.alpha = (int)(button.offset * 255f / button.maxOffset);
                button.refreshView();
                button.offset += 3;
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
