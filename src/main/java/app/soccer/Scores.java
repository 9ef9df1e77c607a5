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
     * Rebuilt from the same tables by loadOptions when the stored record cannot be parsed, so the
     * constructor arguments here and there must stay the same.
     */
    DataChain highScores = new DataChain(personScores, scoreValues);
    DataChain activations = new DataChain(personScores, scoreValues2);
    ServerRequest license = new ServerRequest(702, "YOUR_APP_SECRET", 80);
    private boolean needsReset;
    private boolean primeScores;
    /**
     * Static fields are set before any instance field initializer runs, so these tables already
     * exist when the two chains are built.
     */
    private static final String[] personScores = new String[] { "yrp", "ovrld" };
    private static final int[] scoreValues = new int[] {
            1000, 800, 600, 400, 200, 10
    };
    private static final int[] scoreValues2 = new int[] {
            1000, 800, 600, 400, 200
    };

    Scores()
    {
        needsReset = false;
        primeScores = false;

        // Loading sets the two flags that decide the write-back below, so it must run before the
        // check.
        loadOptions();

        // Write the stores back when either one was missing or unreadable.
        if (needsReset || primeScores) {
            saveOptions();
        }
    }

    public final void showLevelMessage(int levelId)
    {
        SoccerMIDlet midlet = SoccerMIDlet.getInstance();
        Strings strs = midlet.getStrings();
        String str = strs.get(Strings.uploadErrorText);
        ErrorAlert.showMessage(str + levelId);
    }

    public final void showAlert(String message) {
        if (message != null && message.length() > 0) {
            SoccerMIDlet midlet = SoccerMIDlet.getInstance();
            Strings strs = midlet.getStrings();
            String str = strs.get(Strings.infoLabel);
            Alert alert = new Alert(str, message, null, AlertType.INFO);
            alert.setTimeout(5000);
            Display.getDisplay(SoccerMIDlet.getInstance()).setCurrent(alert);
        }
        // Both stores are written even when the message is empty and no alert is shown.
        saveOptions();
    }

    public final void onResponse(String message) {
        showAlert(message);
    }

    public final void onError(int code) {
        showLevelMessage(code);
    }

    final DataChain getPersonalOptions()
    {
        return highScores;
    }

    final DataChain getGlobalOptions()
    {
        return activations;
    }

    final void checkLicense(MIDlet parent)
    {
        // Both chains and this listener go to the request together.
        license.send(parent, highScores, activations, this);
    }

    final void addScore(String personName, int value) {
        highScores.insert(personName, value);
        saveOptions();
    }

    private void loadOptions()
    {
        byte[] data = RecordStorage.loadRecord("PERSONAL");
        if (data != null) {
            // A record that fails to parse is replaced by a fresh chain rather than kept
            // half-filled.
            if (!highScores.fromBytes(data)) {
                needsReset = true;
                highScores = new DataChain(personScores, scoreValues);
            }
        }
        else {
            needsReset = true;
        }

        // The second store is loaded the same way but keeps its own flag, so either store can
        // trigger the write-back alone.
        data = RecordStorage.loadRecord("GLOBAL");
        if (data != null) {
            if (!activations.fromBytes(data)) {
                primeScores = true;
                activations = new DataChain(personScores, scoreValues2);
            }
        }
        else {
            primeScores = true;
        }
    }

    private void saveOptions()
    {
        RecordStorage.saveRecord("PERSONAL", highScores.toBytes());
        RecordStorage.saveRecord("GLOBAL", activations.toBytes());
    }
}
