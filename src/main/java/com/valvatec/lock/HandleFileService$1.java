package com.valvatec.lock;

/**
 * Run when every scan of the unhidden files is done: lets the waiting worker go on, reports to the
 * client and stops the service.
 */
class HandleFileService$1 implements Runnable {
    final HandleFileService this$0;

    HandleFileService$1(HandleFileService service) {
        this.this$0 = service;
    }

    @Override
    public void run() {
        this$0.scanning = false;
        this$0.sendResult();
        this$0.waitAndStop();
    }
}
