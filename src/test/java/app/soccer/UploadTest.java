/*
 * Checks the score upload against a local ScoreServer reached as the HTTP proxy. Another client
 * first uploads 950. The high-score screen's upload then fills GLOBAL with the server's top scores
 * and PERSONAL with the ranks it returned, and a fresh Scores reads both back. Finally, a proxy
 * port with nothing listening yields an ErrorAlert.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;

import net.eldatra.DataChain;
import net.eldatra.ResponseListener;
import net.eldatra.ServerRequest;

import org.junit.Test;

import scoreserver.ScoreServer;

public class UploadTest {
    /**
     * Polls the record every 100 ms for up to about ten seconds until it matches. Returning the
     * last read lets the assert show what was found on timeout.
     */
    private static String record(String store, String expected) throws InterruptedException {
        String found = null;
        for (int i = 0; i < 100 && !expected.equals(found); i++) {
            Thread.sleep(100);
            found = new String(RecordStorage.loadRecord(store));
        }
        return found;
    }

    @Test
    public void uploadStoresTheServersTopScoresAndRanksOrShowsTheError() throws Exception {
        Phone.start();
        int port = ScoreServer.start(0).getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        // Another phone has uploaded a 950 before.
        final String[] other = new String[1];
        ServerRequest request = new ServerRequest(702, "other", 80);
        request.send(null, new DataChain(new String[] { "ace" }, new int[] { 950, 5, 3 }), new DataChain(new String[] { "-" }, new int[] { 0 }),
                new ResponseListener() {
                    public void onResponse(String message) {
                        other[0] = "ok";
                    }

                    public void onError(int code) {
                        other[0] = "error " + code;
                    }
                });
        // The listener is called asynchronously, so wait until it sets a result.
        for (int i = 0; i < 100 && other[0] == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("ok", other[0]);

        Phone.midlet.showTitleMenu(true);
        Phone.choose(1);
        Phone.press(-6);
        String top = "1,yrp,1000,D,2,ace,950,D,3,ovrld,800,D,4,ovrld,600,D,5,ovrld,400,D,";
        // The server ranks each entry as one plus the kept values above it: 800 has 1000 and 950
        // above, giving 3, and the lower scores likewise get 4 through 7.
        String ranks = "1,yrp,1000,D,3,ovrld,800,D,4,ovrld,600,D,5,ovrld,400,D,6,ovrld,200,D,7,ovrld,10,D,";
        assertEquals(top, record("GLOBAL", top));
        assertEquals(ranks, record("PERSONAL", ranks));
        // A restart reads both back.
        Scores restarted = new Scores();
        assertEquals(top, new String(restarted.getTopScores().toBytes()));
        assertEquals(ranks, new String(restarted.getPlayerScores().toBytes()));

        // Opening and closing a socket yields a free port with no listener, so the next upload
        // fails to connect.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        Phone.press(-6);
        for (int i = 0; i < 100 && !(Phone.display().getCurrent() instanceof Alert); i++) {
            Thread.sleep(100);
        }
        assertTrue(Phone.display().getCurrent() instanceof ErrorAlert);
        assertEquals("upload error, code: 1", ((Alert) Phone.display().getCurrent()).getString());
    }
}
