/*
 * Difficulty menu with easy, medium and hard items over a grass background. The chosen index is
 * saved as SETTING_DIFFICULTY, which Formation reads for its skill, weights and intercept
 * thresholds.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillMenu extends MenuScreen {
    private final SoccerMIDlet midlet;
    private Image background;

    public SkillMenu(SoccerMIDlet midlet) {
        super(midlet.getStrings().get(Strings.difficultyLabel));
        this.midlet = midlet;
        this.background = midlet.getImages().get("/grass.png");
        final Strings strings = this.midlet.getStrings();
        this.addItem(strings.get(Strings.easyLabel));
        this.addItem(strings.get(Strings.mediumLabel));
        this.addItem(strings.get(Strings.hardLabel));
        // Preselects the saved level, which is also the item index.
        this.setSelected(this.midlet.getSaveData().readSetting(SettingsStore.SETTING_DIFFICULTY));
        this.setFooterRight(strings.get(Strings.backLabel));
        this.setShowBackground(false);
        this.setAnimating(true);
    }

    public final void onEnter() {
        super.onEnter();
        this.setAnimating(true);
    }

    public final void paint2(Graphics g) {
        g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        super.paint2(g);
    }

    final void dispose() {
        this.midlet.resumeSettings();
        this.background = null;
    }

    /**
     * Saves the index 0 to 2, the range the levelThresholds lookup in Formation relies on, then
     * returns to settings.
     */
    final void onAction(final int index) {
        this.midlet.getSaveData().saveSetting(SettingsStore.SETTING_DIFFICULTY, index);
        this.dispose();
    }
}
