/*
 * Performs one HTTP fetch for a queued ServerRequest on a thread that the constructor starts. run
 * reads the whole body and reports it through onResponse, or reports an error code through
 * onError. It then closes the stream and connection and calls queue.complete so the queue can
 * start the next fetch. The open-failure path and the normal path both end with that complete
 * call.
 */
package net.eldatra;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpFetcher extends Thread {
    public static final byte RESULT_OPEN_ERROR = 0;
    public static final byte RESULT_EMPTY = 1;
    public static final byte RESULT_READ_ERROR = 2;
    public static final byte RESULT_CLOSE_ERROR = 3;
    private Thread worker = null;
    private String url = null;
    private ServerRequest request = null;
    private RequestQueue queue = null;
    private InputStream stream = null;
    protected HttpConnection connection = null;

    public HttpFetcher(RequestQueue q, String u, ServerRequest r) {
        this.queue = q;
        this.url = u;
        this.request = r;
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final void run() {
        System.gc();
        try {
            // A failure either in opening the connection or in opening its input stream is
            // reported as RESULT_OPEN_ERROR.
            this.connection = (HttpConnection) Connector.open(this.url);
            this.stream = this.connection.openInputStream();
        } catch (Exception e) {
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (Exception e2) {
            }
            this.request.onError(RESULT_OPEN_ERROR);
            this.queue.complete();
            return;
        }
        try {
            InputStreamReader reader = new InputStreamReader(this.stream);
            String result = "";
            // The body is read one char at a time until end of stream. An empty body counts as an
            // error rather than a response.
            for (int ch = reader.read(); ch != -1; ch = reader.read()) {
                result += (char) ch;
            }
            if (result.length() == 0) {
                this.request.onError(RESULT_EMPTY);
            } else {
                this.request.onResponse(result);
            }
        } catch (Exception e) {
            this.request.onError(RESULT_READ_ERROR);
        }
        try {
            if (this.stream != null) {
                this.stream.close();
            }
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (Exception e2) {
            // A close failure is reported even after a successful onResponse, so a request can
            // receive both callbacks.
            this.request.onError(RESULT_CLOSE_ERROR);
        }
        System.gc();
        this.queue.complete();
    }
}
