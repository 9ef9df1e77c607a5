/*
 * Sends data lists to a fixed HTTP endpoint with GET requests and feeds the reply back into
 * DataChain lists. send builds a comma-separated payload from client details and the fixed list,
 * then percent-escapes a few characters. If the result fits under maxUrlLength it is enqueued as
 * one URL. Otherwise it is split into numbered chunks, and each one goes out after the reply to
 * the previous one is accepted. onResponse parses replies with the static tokenizer shared with
 * DataChain and passes success or an error code to the listener.
 */
package net.eldatra;

import javax.microedition.midlet.MIDlet;

public final class ServerRequest {
    public static final byte TYPE_ZERO = 0;
    public static final byte TYPE_ONE = 1;
    public static final String VERSION = "0.3";
    private static final String BASE_URL = "http://scores.example/?";
    private static final String QUERY_PREFIX = "plain&data=";
    private static final int MIN_BYTE = 0;
    private static final int MAX_BYTE = 255;
    private ResponseListener sink;
    private DataChain fixedParams;
    private DataChain dynamicParams;
    private int clientId;
    private String clientTag = "";
    private boolean chunked;
    /**
     * The tokenizer state is static and shared with DataChain.fromBytes; each parse resets it
     * first.
     */
    public static int tokenPos = 0;
    public static String responseBody;
    private int maxUrlLength;
    public int sequence;
    public int sessionId;
    public String baseUrl;
    public String payload;
    public int offset;
    public int chunkSize;
    private RequestQueue queue;

    public ServerRequest(int id, String tag, int maxUrl) {
        this.clientId = id;
        this.clientTag = tag;
        this.maxUrlLength = maxUrl;
        this.queue = new RequestQueue();
    }

    public final void send(MIDlet midlet, DataChain params, DataChain dynamic, ResponseListener sink) {
        String certificate;
        String mobile = "0";
        String str = "0";
        String payload = "";
        this.sink = sink;
        this.fixedParams = params;
        this.dynamicParams = dynamic;
        // Without a MIDlet, or when either app property is missing, both mobile and certificate
        // fall back to "0".
        if (midlet != null) {
            mobile = midlet.getAppProperty("MIDlet-MobileNumber");
            certificate = midlet.getAppProperty("MIDlet-Certificate");
            if (mobile == null || certificate == null) {
                certificate = str;
                mobile = str;
            }
        } else {
            certificate = str;
        }
        // The payload fields, in order: version, client id, tag, mobile, certificate, fixed list
        // size, fixed list text, then the dynamic list size.
        payload = payload + VERSION + "," + this.clientId + "," + this.clientTag + "," + mobile + "," + certificate + "," + params.size + "," + new String(params.toBytes());
        String str2 = payload + dynamic.size;
        str = "";
        // Escapes space, comma, period and double quote. For example, "0.3,7" becomes "0%2e3%2c7".
        for (int i = 0; i < str2.length(); i++) {
            char currentChar = str2.charAt(i);
            switch (currentChar) {
                case ' ':
                    str += "%20";
                    break;
                case ',':
                    str += "%2c";
                    break;
                case '.':
                    str += "%2e";
                    break;
                case '\"':
                    str += "%22";
                    break;
                default:
                    str += currentChar;
                    break;
            }
        }
        // In single mode payload is set empty, so offset equals its length and onResponse takes
        // the final-reply branch.
        if (str.length() < this.maxUrlLength) {
            this.chunked = false;
            this.payload = "";
            this.offset = this.payload.length();
            this.queue.enqueue(BASE_URL + str, this);
            return;
        }
        // Too long for a single URL: send the payload in numbered chunks
        this.chunked = true;
        this.baseUrl = BASE_URL + "s" + QUERY_PREFIX;
        this.payload = str;
        this.offset = 0;
        // Each chunk may use what remains of the URL budget after the chunk base URL. Sequence and
        // session id start at 0.
        this.chunkSize = this.maxUrlLength - this.baseUrl.length();
        this.sequence = MIN_BYTE;
        this.sessionId = MIN_BYTE;
        sendNextChunk();
    }

    private boolean isPercentAt(int pos) {
        if (pos < this.payload.length()) {
            return this.payload.charAt(pos) == '%';
        } else {
            return false;
        }
    }

    private void sendNextChunk() {
        int take = this.chunkSize;
        // Keep %XX escapes from being split across chunks
        if (isPercentAt((this.offset + this.chunkSize) - 1)) {
            take--;
        }
        // For example, from offset 0 with chunkSize 10, a '%' at index 9 gives 9 characters and
        // one at index 8 gives 8, so the escape moves whole into the next chunk.
        if (isPercentAt((this.offset + this.chunkSize) - 2)) {
            take -= 2;
        }
        String chunk = this.payload.substring(this.offset, this.offset + Math.min(this.payload.length() - this.offset, take));
        this.offset += chunk.length();
        // The last chunk is sent with sequence 255 instead of the running count.
        if (this.offset >= this.payload.length()) {
            this.sequence = MAX_BYTE;
        }
        this.queue.enqueue(this.baseUrl + chunk + "&seq=" + this.sequence + "&id=" + this.sessionId, this);
    }

    public static final int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return MIN_BYTE;
        }
    }

    public static final String nextToken() throws Exception {
        String result = "";
        // 44 is the comma character. For example, on "12,ab" successive calls return "12", then
        // "ab", then throw.
        int next = responseBody.indexOf(44, tokenPos);
        if (next > 0) {
            result = responseBody.substring(tokenPos, next);
            tokenPos = next + 1;
        } else if (tokenPos >= responseBody.length()) {
            throw new Exception();
        } else {
            result = responseBody.substring(tokenPos);
            tokenPos = responseBody.length();
        }
        return result;
    }

    public final void onResponse(String text) {
        try {
            tokenPos = MIN_BYTE;
            responseBody = text;
            // A single-mode reply, or the reply to the last chunk, carries the result; any other
            // reply acknowledges a chunk.
            if (!this.chunked || this.offset == this.payload.length()) {
                int i;
                // The result lists one id per fixed entry, then a name and a value for each
                // dynamic entry. Fixed entries of kind 2 become kind 0.
                for (i = MIN_BYTE; i < this.fixedParams.size; i++) {
                    DataChain q = this.fixedParams.getAt(i);
                    if (q != null) {
                        q.id = parseIntOrZero(nextToken());
                        if (q.kind == DataChain.TYPE_TWO) {
                            q.kind = TYPE_ZERO;
                        }
                    }
                }
                for (i = MIN_BYTE; i < this.dynamicParams.size; i++) {
                    DataChain v = this.dynamicParams.getAt(i);
                    if (v != null) {
                        // Dynamic entries are renumbered 1..size whatever the reply says.
                        v.id = i + TYPE_ONE;
                        v.data = nextToken().getBytes();
                        v.value = parseIntOrZero(nextToken());
                    }
                }
                this.sink.onResponse("");
                return;
            }
            // An acknowledgement holds a status, the echoed sequence and a session id. A status
            // starting with '0' or a sequence mismatch ends with error 0, and no further chunk is
            // sent.
            if (nextToken().charAt(MIN_BYTE) == '0') {
                this.sink.onError(MIN_BYTE);
            } else if (parseIntOrZero(nextToken()) != this.sequence) {
                this.sink.onError(MIN_BYTE);
            } else {
                this.sequence += TYPE_ONE;
                this.sessionId = parseIntOrZero(nextToken());
                sendNextChunk();
            }
        } catch (Exception e) {
            // Missing tokens or an empty status token end here as error 1.
            this.sink.onError(TYPE_ONE);
        }
    }

    public final void onError(int result) {
        // Every transport failure reaches the listener as error 1, and the fetcher's own code is
        // dropped.
        this.sink.onError(TYPE_ONE);
    }
}
