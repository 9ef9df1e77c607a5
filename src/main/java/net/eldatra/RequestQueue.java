/*
 * Runs queued server requests one at a time, in arrival order, on a background thread. enqueue and
 * complete share two parallel vectors whose head is the request in flight. A new HttpFetcher
 * starts only when ready is set, either by enqueue into an empty queue or by complete when more
 * requests remain. state is 2 while requests are pending and returns to 1 once the last one
 * completes.
 */
package net.eldatra;

import java.util.Vector;

public final class RequestQueue extends Thread {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUSY = 2;
    public int state;
    private Thread worker = null;
    private boolean ready = false;
    private Vector requests = new Vector();
    private Vector urls = new Vector();

    public RequestQueue() {
        this.state = 1;
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final synchronized void enqueue(String url, ServerRequest request) {
        requests.addElement(request);
        urls.addElement(url);
        this.state = 2;
        // A second request does not signal, because the running fetch's complete call will. For
        // example, a chunk enqueued from inside onResponse raises the size to 2; complete then
        // removes the head and signals for the new one.
        if (urls.size() == 1) {
            this.ready = true;
            notify();
        }
    }

    public final synchronized void complete() {
        // Removes the entry that just finished, which stayed at index 0 while its fetch ran.
        requests.removeElementAt(0);
        urls.removeElementAt(0);
        if (requests.size() == 0) {
            this.state = 1;
        } else {
            this.ready = true;
            notify();
        }
    }

    public final void run() {
        // The loop runs for as long as this thread is the registered worker.
        while (this.worker == Thread.currentThread()) {
            try {
                synchronized (this) {
                    while (!this.ready) {
                        wait();
                    }
                    this.ready = false;
                    new HttpFetcher(this, (String) urls.elementAt(0), (ServerRequest) requests.elementAt(0));
                }
            } catch (Exception e) {
            }
        }
    }
}
