package app.soccer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class ErrorAlert extends Alert
{
    private static ErrorAlert instance;
    private final Display display;

    // The title argument is not used; the title is read from the strings again.
    private ErrorAlert(String title, Image icon, Display display)
    {
        // Reads the title through the MIDlet instance, so the strings must exist before the alert
        // is built.
        super(SoccerMIDlet.getInstance().getStrings().get(Strings.errorLabel), null, icon, AlertType.ERROR);
        setTimeout(5000);
        this.display = display;
    }

    static final void create(Image icon, Display display) {
        // Only the first call builds the alert; later icons and displays are ignored.
        if (instance == null) {
            String title = SoccerMIDlet.getInstance().getStrings().get(Strings.errorLabel);

            instance = new ErrorAlert(title, icon, display);
        }
    }

    static final void showMessage(String message) {
        // Fails with a null pointer if create has not yet run.
        instance.setString(message);
        instance.display.setCurrent(instance);
    }
}
