package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu of the three move controls; the chosen index is written to the SETTING_MOVE_CONTROL slot and
 * the settings menu comes back once a choice is made.
 */
public class MoveControlMenu extends MenuScreen {
	private final SoccerMIDlet midlet;
	private Image grass;

	public MoveControlMenu(SoccerMIDlet midlet) {
		super(midlet.getStrings().get(Strings.moveControlLabel));
		
		this.midlet = midlet;
		this.grass = midlet.getImages().get("/grass.png");
		
		Strings strings = this.midlet.getStrings();
		
		// The item order defines the stored values: 0 simple, 1 hard, 2 smart.
		addItem(strings.get(Strings.simpleLabel));
		addItem(strings.get(Strings.hardLabel));
		addItem(strings.get(Strings.smartLabel));
		// Preselects the stored index, so the stored value must stay within 0..2 to match the
		// three items.
		setSelected(this.midlet.getSaveData().readSetting(SettingsStore.SETTING_MOVE_CONTROL));
		
		setFooterRight(strings.get(Strings.backLabel));
		setShowBackground(false);		
	}
	
	/**
	 * Animation is turned back on each time the menu is entered.
	 */
	public final void onEnter() {
		super.onEnter();
		this.setAnimating(true);
	}
	
	public final void paint2(Graphics g) {
		// Anchor 20 is TOP|LEFT, so the grass fills from the top-left corner before the menu draws
		// over it.
		g.drawImage(this.grass, 0, 0, Graphics.TOP | Graphics.LEFT);
		super.paint2(g);
	}
	
	/**
	 * Drops the image reference after resuming the game.
	 */
	final void dispose() {
		this.midlet.resumeSettings();
		this.grass = null;
	}

    final void onAction(int index) {
		// The value is stored before dispose hands control back to the settings menu.
		this.midlet.getSaveData().saveSetting(SettingsStore.SETTING_MOVE_CONTROL, index);
		this.dispose();
    }
}
