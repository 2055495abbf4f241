package com.valvatec.lock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the client's messages: their replyTo receives the progress and the result; what 3 cancels
 * the task, what 4 tells that the result arrived, so the service may stop.
 */
class HandleFileService$HandleHandler extends Handler {
    final HandleFileService service;

    HandleFileService$HandleHandler(Looper looper, HandleFileService service) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.replyTo != null)
            service.clientMessenger = msg.replyTo;
        if (msg.what == 3)
            service.cancelled = true;
        else if (msg.what == 4)
            service.finished = true;
    }
}
