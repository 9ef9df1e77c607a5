/*
 * Checks the ranked score chains and their network upload. It covers where inserts land and what
 * the chain writes, the round trip and the rejection of broken bytes, and how a broken stored
 * record is rebuilt from the defaults. It also covers the chunked upload, which runs against a
 * local HTTP server set as the proxy. upload() records each query the server receives, answers
 * each chunk, and waits for the listener's first word.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.eldatra.DataChain;
import net.eldatra.ResponseListener;
import net.eldatra.ServerRequest;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NetRulesTest {
    /**
     * Each entry is written as a rank, a name, a score and a letter, each followed by a comma. The
     * names cycle through the given list.
     */
    private static final String DEFAULTS = "1,yrp,1000,D,2,ovrld,800,D,3,ovrld,600,D,4,ovrld,400,D,5,ovrld,200,D,6,ovrld,10,D,";

    @Test
    public void chainInsertsInOrderAndReadsBackWhatItWrites() {
        DataChain chain = new DataChain(new String[] { "yrp", "ovrld" }, new int[] { 1000, 800, 600 });
        // 900 ranks second, between 1000 and 800. The chain keeps three entries, so 600 drops out,
        // and the new entry is marked U.
        assertEquals(2, chain.insert("new", 900));
        assertEquals("1,yrp,1000,D,2,new,900,U,3,ovrld,800,D,", new String(chain.toBytes()));
        // Equal to the lowest is not enough.
        assertEquals(4, chain.insert("low", 800));
        assertEquals("1,yrp,1000,D,2,new,900,U,3,ovrld,800,D,", new String(chain.toBytes()));

        DataChain copy = new DataChain(new String[] { "-" }, new int[] { 0, 0, 0 });
        // A chain built with a different name list still reads back the same text. Bytes that stop
        // short, and null, are rejected.
        assertTrue(copy.fromBytes(chain.toBytes()));
        assertEquals(new String(chain.toBytes()), new String(copy.toBytes()));
        assertFalse(copy.fromBytes("1,a,".getBytes()));
        assertFalse(copy.fromBytes(null));
    }

    @Test
    public void aBrokenScoreRecordIsRebuiltFromTheDefaults() throws Exception {
        Phone.start();
        // A stored record that stops short makes Scores rebuild the default table and write it
        // back under the same name.
        RecordStorage.saveRecord("PERSONAL", "1,x".getBytes());
        Scores settings = new Scores();
        assertEquals(DEFAULTS, new String(settings.getPlayerScores().toBytes()));
        assertEquals(DEFAULTS, new String(RecordStorage.loadRecord("PERSONAL")));
    }

    private static final List<String> chunks = new ArrayList<String>();
    private static volatile String lastAnswer;
    private static volatile boolean refuse;

    /** Sends two entries in chunks of at most 10 characters and waits for the listener's word. */
    private static String upload(DataChain params, DataChain top) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // Regular expressions pull seq, data and id out of the raw query, and the handler logs
            // them as "data seq id".
            String seq = query.replaceAll(".*&seq=(\\d+).*", "$1");
            chunks.add(query.replaceAll(".*&data=(.*)&seq=.*", "$1") + " " + seq + " " + query.replaceAll(".*&id=", ""));
            // A refused chunk gets "0,". The final chunk, seq 255, gets the scripted answer. Every
            // other chunk gets "1,seq,7,", which hands out id 7: the first chunk is logged with id
            // 0 and all later ones with 7.
            byte[] body = (refuse ? "0," : seq.equals("255") ? lastAnswer : "1," + seq + ",7,").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // With the proxy pointed at the local port, every plain HTTP request is routed here,
        // whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        final List<String> heard = new ArrayList<String>();
        ServerRequest request = new ServerRequest(702, "t", 45);
        request.send(null, params, top, new ResponseListener() {
            public void onResponse(String message) {
                heard.add("response " + message);
            }

            public void onError(int code) {
                heard.add("error " + code);
            }
        });
        // Waits up to 100 * 50 ms = 5 s for the listener, and returns null if it never answers.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
        }
        server.stop(0);
        return heard.isEmpty() ? null : heard.get(0);
    }

    @Test
    public void requestSendsChunksWithoutSplittingAnEscapeAndReadsTheAnswer() throws Exception {
        Phone.start();
        DataChain params = new DataChain(new String[] { "a" }, new int[] { 5, 3 });
        params.insert("u", 4);
        DataChain top = new DataChain(new String[] { "-" }, new int[] { 0 });
        chunks.clear();
        lastAnswer = "4,9,top,50,";
        assertEquals("response ", upload(params, top));
        // Each data piece stays within 10 characters without breaking a %2c or %2e escape. For
        // example, "%2c0%2c2" stops at 8 characters because the next escape would run past 10.
        // Sequence numbers run from 0 to 6, then 255 marks the last piece.
        String[] expected = { "0%2e3%2c70 0 0", "2%2ct%2c0 1 7", "%2c0%2c2 2 7", "%2c1%2ca 3 7", "%2c5%2cD 4 7", "%2c2%2cu 5 7", "%2c4%2cU 6 7", "%2c1 255 7" };
        assertEquals(java.util.Arrays.asList(expected), chunks);
        // The answer rewrites the local chain: the first entry gets 4 and the uploaded entry gets
        // 9 with its letter changed from U to N. The top chain takes the single entry named top
        // with 50.
        assertEquals("4,a,5,D,9,u,4,N,", new String(params.toBytes()));
        assertEquals("1,top,50,D,", new String(top.toBytes()));

        // An answer short of the entries it must hold, a refused chunk.
        lastAnswer = "4,";
        // The answer "4," is too short and gives error 1; a refused chunk gives error 0.
        assertEquals("error 1", upload(params, top));
        refuse = true;
        assertEquals("error 0", upload(params, top));
    }
}
