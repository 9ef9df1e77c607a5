package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu of the three lines, goalkeeper, defense and attack. Choosing one opens the role menu with
 * the item index, and back returns to the settings menu.
 */
public class LineControlMenu extends MenuScreen {
    private final SoccerMIDlet midlet;
    private final Strings strings;
    private Image background;

    public LineControlMenu(SoccerMIDlet midlet, Strings strings) {
        super(midlet.getStrings().get(Strings.lineControlLabel));

        this.midlet = midlet;

        ImageCache images = this.midlet.getImages();
        background = images.get("/grass.png");

        this.strings = strings;
        addItems();

        setFooterRight(strings.get(Strings.backLabel));
        // The background flag is off because paint2 draws the grass itself before the menu.
        setShowBackground(false);
    }

    public final void paint2(Graphics graphics)
    {
        graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

        super.paint2(graphics);
    }

    /**
     * The item order must match the labels table in showRoleMenu, since the selected index is
     * passed on as the role.
     */
    private void addItems()
    {
        addItem(this.strings.get(Strings.goalkeeperLabel));
        addItem(this.strings.get(Strings.defenseLabel));
        addItem(this.strings.get(Strings.attackLabel));
    }

    /**
     * Reached when the back action has finished its exit animation; the screen returns to the
     * settings menu.
     */
    public final void dispose()
    {
        this.midlet.closeLineControlMenu();
        this.background = null;
    }

    public final void onAction(int eventId)
    {
        // The item index becomes the role number used by RoleMenu.
        this.midlet.showRoleMenu(eventId);
    }
}
