/*
 * The constructor adds one item built from the stored sound setting. Each action flips the setting
 * between 0 and 1, relabels the item and saves the new value. paint2 draws the grass image first
 * because the menu's own background is turned off, and dispose returns to the settings screen.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One-item settings menu whose single entry flips SETTING_SOUND and shows it under the sound
 * label with on or off.
 */
public class SoundMenu extends MenuScreen
{

    private final SoccerMIDlet midlet;
    private Image backgroundImage;
    /**
     * Index returned by addItem, used to relabel the same entry in onAction.
     */
    private int itemIndex;

    public SoundMenu(SoccerMIDlet sm)
    {
        super(sm.getStrings().get(Strings.effectsLabel));

        midlet = sm;
        backgroundImage = midlet.getImages().get("/grass.png");
        Strings strings = midlet.getStrings();
        initLabel();
        setFooterRight(strings.get(Strings.backLabel));
        // The menu skips its own background, so paint2 must draw the grass image before
        // delegating.
        setShowBackground(false);
        setHasTitle(true);
    }

    public final void onEnter()
    {
        super.onEnter();
        setAnimating(true);
    }

    public final void paint2(Graphics g)
    {
        int anchor = Graphics.LEFT | Graphics.TOP;
        g.drawImage(backgroundImage, 0, 0, anchor);
        super.paint2(g);
    }

    final void dispose()
    {
        midlet.resumeSettings();
        backgroundImage = null;
    }

    /**
     * index is not read because the menu has only one entry.
     */
    final void onAction(int index)
    {
        SettingsStore settings = midlet.getSaveData();
        Strings strings = midlet.getStrings();
        // 1 minus the stored value flips 0 and 1; the label is built from the new value before it
        // is saved.
        int on = 1 - settings.readSetting(SettingsStore.SETTING_SOUND);

        String onOff = null;
        String label = null;

        if (on != 0)
            onOff = strings.get(Strings.onLabel);
        else
            onOff = strings.get(Strings.offLabel);

        label = strings.get(Strings.soundLabel);
        label += "  ";
        label += onOff;


        setItem(itemIndex, label);

        settings.saveSetting(SettingsStore.SETTING_SOUND, on);
    }

    private void initLabel()
    {
        Strings strings = midlet.getStrings();
        SettingsStore settings = midlet.getSaveData();
        settings.readSetting(SettingsStore.SETTING_HINTS);
        strings.get(Strings.vibrationLabel);
        String onOff = null;

        String hints = strings.get(Strings.soundLabel);
        // A non-zero stored value reads as on, matching how onAction chooses the label.
        byte on = settings.readSetting(SettingsStore.SETTING_SOUND);
        hints += "  ";

        if (on != 0)
            onOff = strings.get(Strings.onLabel);
        else
            onOff = strings.get(Strings.offLabel);

        hints += onOff;
        itemIndex = addItem(hints);
    }
}
