/*
 * Keeps two score tables, the player's own and the top list, stored as the record stores
 * "PERSONAL" and "GLOBAL". The constructor loads both and falls back to default tables when a
 * store is absent or fails to parse, then writes them back in that case. As the ResponseListener
 * for its ServerRequest, it turns a reply into an info alert or an error alert, and it saves the
 * tables after each non-error reply.
 */
package app.soccer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.eldatra.DataChain;
import net.eldatra.ResponseListener;
import net.eldatra.ServerRequest;

public class Scores implements ResponseListener {
    /**
     * Rebuilt from the same tables by loadScores when the stored record cannot be parsed, so the
     * constructor arguments here and there must stay the same.
     */
    DataChain playerScores = new DataChain(defaultNames, scoreValues);
    DataChain topScores = new DataChain(defaultNames, topScoreValues);
    ServerRequest upload = new ServerRequest(702, "YOUR_APP_SECRET", 80);
    private boolean playerScoresReset;
    private boolean topScoresReset;
    private static final String[] defaultNames = new String[] { "yrp", "ovrld" };
    private static final int[] scoreValues = new int[] {
            1000, 800, 600, 400, 200, 10
    };
    private static final int[] topScoreValues = new int[] {
            1000, 800, 600, 400, 200
    };

    Scores()
    {
        playerScoresReset = false;
        topScoresReset = false;

        loadScores();

        // Write the stores back when either one was missing or unreadable.
        if (playerScoresReset || topScoresReset) {
            saveScores();
        }
    }

    public final void showUploadError(int code)
    {
        SoccerMIDlet midlet = SoccerMIDlet.getInstance();
        Strings strs = midlet.getStrings();
        String str = strs.get(Strings.uploadErrorText);
        // The code is appended straight to the error text, and ErrorAlert.create must have run
        // first.
        ErrorAlert.showMessage(str + code);
    }

    public final void showAlert(String message) {
        // An empty or null reply shows nothing, but the tables are still saved.
        if (message != null && message.length() > 0) {
            SoccerMIDlet midlet = SoccerMIDlet.getInstance();
            Strings strs = midlet.getStrings();
            String str = strs.get(Strings.infoLabel);
            Alert alert = new Alert(str, message, null, AlertType.INFO);
            alert.setTimeout(5000);
            Display.getDisplay(SoccerMIDlet.getInstance()).setCurrent(alert);
        }
        saveScores();
    }

    public final void onResponse(String message) {
        showAlert(message);
    }

    public final void onError(int code) {
        showUploadError(code);
    }

    final DataChain getPlayerScores()
    {
        return playerScores;
    }

    final DataChain getTopScores()
    {
        return topScores;
    }

    final void uploadScores(MIDlet parent)
    {
        upload.send(parent, playerScores, topScores, this);
    }

    final void addScore(String personName, int value) {
        // Each insert is written to both stores at once.
        playerScores.insert(personName, value);
        saveScores();
    }

    private void loadScores()
    {
        byte[] data = RecordStorage.loadRecord("PERSONAL");
        // A missing store keeps the default table from the field initialiser and only sets the
        // reset flag; a store that fails to parse is replaced by a fresh default.
        if (data != null) {
            if (!playerScores.fromBytes(data)) {
                playerScoresReset = true;
                playerScores = new DataChain(defaultNames, scoreValues);
            }
        }
        else {
            playerScoresReset = true;
        }

        data = RecordStorage.loadRecord("GLOBAL");
        if (data != null) {
            if (!topScores.fromBytes(data)) {
                topScoresReset = true;
                topScores = new DataChain(defaultNames, topScoreValues);
            }
        }
        else {
            topScoresReset = true;
        }
    }

    private void saveScores()
    {
        // Both stores are written every time, even when only one table changed.
        RecordStorage.saveRecord("PERSONAL", playerScores.toBytes());
        RecordStorage.saveRecord("GLOBAL", topScores.toBytes());
    }
}
