package com.valvatec.lock;

import com.valvatec.api.NormalApi;

/**
 * Run when every scan of the unhidden files is done: reloads the gallery's folders, which now hold
 * those files again, reports to the client, stops this task and only then lets the waiting worker
 * go on to the next one.
 */
class HandleFileService$1 implements Runnable {
    final HandleFileService this$0;

    HandleFileService$1(HandleFileService service) {
        this.this$0 = service;
    }

    @Override
    public void run() {
        NormalApi.getInstance(this$0).reload();
        this$0.sendResult();
        this$0.waitAndStop();
        this$0.scanning = false;
    }
}
