/*
 * Menu for one line role that shows two settings, move and shoot. Each is read from SettingsStore
 * at a key offset by the role and labelled human or ai. Fire toggles the chosen setting in place
 * and saves it; key code -7 goes back to the line control menu.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleMenu extends MenuScreen {
    private final SoccerMIDlet midlet;
    private final Strings strings;
    private final int role;
    private int moveItem;
    private int fullscreenItem;
    private Image grass;

    public RoleMenu(SoccerMIDlet midlet, Strings strings, int role, String title) {
        super(title.toLowerCase());

        this.midlet = midlet;

        ImageCache images = this.midlet.getImages();
        this.grass = images.get("/grass.png");

        this.strings = strings;
        this.role = role;

        refresh();

        setFooterRight(this.strings.get(Strings.backLabel));
        setShowBackground(false);
        setAnimating(true);
        // hasTitle makes fire call onAction at once, so toggling a setting does not close the
        // menu.
        setHasTitle(true);
    }

    public final void onEnter() {
        super.onEnter();

        // super.onEnter clears animating, so it is set again after the call.
        setAnimating(true);
    }

    public final void paint2(Graphics graphics) {
        graphics.drawImage(this.grass, 0, 0, Graphics.TOP | Graphics.LEFT);

        super.paint2(graphics);
    }

    final void dispose() {
        this.midlet.resumeLineControlMenu();

        this.grass = null;
    }

    // Toggles the chosen setting, updates its label and stores the new value.
    final void onAction(int itemId) {
        SettingsStore saveData = this.midlet.getSaveData();
        int keyIn;
        String keyOut;
        if (itemId == 0) {
            // The stored flag is treated as 0 or 1 and flipped with 1 - value. Example: a stored 0
            // (human) is saved as 1 and the label switches to ai.
            keyIn = saveData.readSetting(SettingsStore.SETTING_KEEPER_MOVE + this.role);
            keyOut = onOffText(1 - keyIn);
            String text = strings.get(Strings.moveLabel);
            setItem(moveItem, text + "  " + keyOut);

            saveData.saveSetting(SettingsStore.SETTING_KEEPER_MOVE + this.role, 1 - keyIn);
        } else {
            keyIn = saveData.readSetting(SettingsStore.SETTING_KEEPER_SHOOT + this.role);
            keyOut = onOffText(1 - keyIn);
            String text = strings.get(Strings.shootLabel);
            setItem(fullscreenItem, text + "  " + keyOut);

            saveData.saveSetting(SettingsStore.SETTING_KEEPER_SHOOT + this.role, 1 - keyIn);
        }
    }

    private void refresh() {
        SettingsStore saveData = this.midlet.getSaveData();

        String text = strings.get(Strings.moveLabel);
        // Setting keys are laid out per role: the base key plus the role index 0, 1 or 2 passed on
        // from LineControlMenu.
        byte flag = saveData.readSetting(SettingsStore.SETTING_KEEPER_MOVE + this.role);
        moveItem = addItem(text + "  " + onOffText(flag));

        text = strings.get(Strings.shootLabel);
        flag = saveData.readSetting(SettingsStore.SETTING_KEEPER_SHOOT + this.role);
        fullscreenItem = addItem(text + "  " + onOffText(flag));
    }

    private String onOffText(int onOff) {
        String origin;
        // Any value other than zero reads as ai.
        if (onOff == 0)
            origin = this.strings.get(Strings.humanLabel);
        else {
            origin = this.strings.get(Strings.aiLabel);
        }

        return origin;
    }
}
