/*
 * Shows the grass background under the standard menu and preselects the saved mode. Choosing an
 * item saves it, then dispose returns to the settings screen.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu of the game modes, arcade and sim. The item index, 0 for arcade, is saved directly as the
 * SETTING_GAME_MODE slot, the game mode.
 */
public class GameModeMenu extends MenuScreen {
    private final SoccerMIDlet midlet;
    private Image background;

    public GameModeMenu(SoccerMIDlet midlet) {
        super(midlet.getStrings().get(Strings.gameModeLabel));
        this.midlet = midlet;
        this.background = midlet.getImages().get("/grass.png");
        final Strings strings = this.midlet.getStrings();
        this.addItem(strings.get(Strings.arcadeLabel));
        this.addItem(strings.get(Strings.simLabel));
        this.setSelected(this.midlet.getSaveData().readSetting(SettingsStore.SETTING_GAME_MODE));
        this.setFooterRight(strings.get(Strings.backLabel));
        // The menu's own background is turned off because paint2 draws the grass image itself
        // before the menu.
        this.setShowBackground(false);
        this.setAnimating(true);
    }

    /**
     * Animation restarts each time the screen is shown again.
     */
    public final void onEnter() {
        super.onEnter();
        this.setAnimating(true);
    }

    final void dispose() {
        this.midlet.resumeSettings();
        this.background = null;
    }

    public final void paint2(Graphics g) {
        g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        super.paint2(g);
    }

    /**
     * The item index is stored as is, so the order of addItem calls defines the saved values.
     */
    final void onAction(final int index) {
        this.midlet.getSaveData().saveSetting(SettingsStore.SETTING_GAME_MODE, index);
        this.dispose();
    }
}
