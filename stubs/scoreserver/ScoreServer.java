/*
 * Stand-in for the game's score server, which can't be had here: a small HTTP server on loopback
 * that answers what net.eldatra.ServerRequest sends. Start it with
 *   java -cp target/classes scoreserver.ScoreServer PORT
 * and point the game at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * The upload comes in chunks, GET /?splain&data=CHUNK&seq=N&id=SESSION with seq 0, 1, 2 ... and 255
 * on the last. Every chunk but the last is answered "1,SEQ,SESSION,", a chunk out of order or of an
 * unknown session "0,". The last chunk completes the payload: version, id, tag, mobile number,
 * certificate, the count of entries, the entries (id,name,value,kind) and the count of top scores
 * wanted. The entries are kept in memory with those of earlier uploads; the answer is each
 * uploaded entry's rank among all kept, then the top scores as name,value pairs.
 */
package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer {
    private final List<String> names = new ArrayList<String>();
    private final List<Integer> values = new ArrayList<Integer>();
    private final Map<Integer, StringBuilder> sessions = new HashMap<Integer, StringBuilder>();
    private final Map<Integer, Integer> nextSeq = new HashMap<Integer, Integer>();
    private int lastSession = 0;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("score server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server on the loopback port given (0 for a free one). */
    public static HttpServer start(int port) throws IOException {
        final ScoreServer scores = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> scores.handle(exchange));
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = answer(query == null ? "" : query).getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String answer(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        int seq;
        int session;
        try {
            seq = Integer.parseInt(params.get("seq"));
            session = Integer.parseInt(params.get("id"));
        } catch (NumberFormatException e) {
            return "0,";
        }
        String data = params.get("data");
        if (data == null) {
            return "0,";
        }
        if (seq == 0) {
            session = ++lastSession;
            sessions.put(session, new StringBuilder());
            nextSeq.put(session, 0);
        }
        StringBuilder chunks = sessions.get(session);
        if (chunks == null || (seq != 255 && seq != nextSeq.get(session))) {
            return "0,";
        }
        chunks.append(data);
        if (seq != 255) {
            nextSeq.put(session, seq + 1);
            return "1," + seq + "," + session + ",";
        }
        sessions.remove(session);
        nextSeq.remove(session);
        try {
            return upload(URLDecoder.decode(chunks.toString(), "UTF-8").split(","));
        } catch (RuntimeException e) {
            return "0,";
        }
    }

    /** Keeps the uploaded entries and answers their ranks, then the top scores. */
    private String upload(String[] fields) {
        int count = Integer.parseInt(fields[5]);
        String[] uploaded = new String[count];
        int[] scores = new int[count];
        for (int i = 0; i < count; i++) {
            uploaded[i] = fields[6 + 4 * i + 1];
            scores[i] = Integer.parseInt(fields[6 + 4 * i + 2]);
            if (indexOf(uploaded[i], scores[i]) < 0) {
                names.add(uploaded[i]);
                values.add(scores[i]);
            }
        }
        int wanted = Integer.parseInt(fields[6 + 4 * count]);
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int rank = 1;
            for (int value : values) {
                if (value > scores[i]) {
                    rank++;
                }
            }
            reply.append(rank).append(',');
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < values.size(); i++) {
            order.add(i);
        }
        order.sort((a, b) -> values.get(b) - values.get(a));
        for (int i = 0; i < wanted && i < order.size(); i++) {
            reply.append(names.get(order.get(i))).append(',').append(values.get(order.get(i))).append(',');
        }
        return reply.toString();
    }

    private int indexOf(String name, int value) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals(name) && values.get(i) == value) {
                return i;
            }
        }
        return -1;
    }
}
