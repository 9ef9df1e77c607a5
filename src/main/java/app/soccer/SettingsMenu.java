/*
 * Builds the settings list from localized labels and routes each chosen row to the midlet, which
 * opens a submenu, or for the last row saves defaults and closes the menu. Rows are added in the
 * order onAction's indexes 0 to 5 expect, so reordering the addItem calls shifts every action. A
 * grass image is painted behind the list until dispose drops it.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SettingsMenu extends MenuScreen {

    
    private final SoccerMIDlet midlet;    
    
    
    private final Strings strings;


    private final SettingsStore controls;        
    
    
    private String difficultyLabel;
    private int difficultyValue;
	

	private String moveControlLabel;
	private int moveControlValue;
	
	
	private String gameModeLabel;
	private int gameModeValue;
	
	
	private String effectsLabel;
	private int effectsValue;
    
    
    private Image grass;
    
    
    SettingsMenu(
        SoccerMIDlet   midlet,
        Strings     strings,
        SettingsStore controls)
    {
        super(strings.get( Strings.settingsLabel ));
        this.midlet = midlet;
        this.strings = strings;        
        this.controls = controls;
        // Fetched by path through the midlet's getImages().
        this.grass = midlet.getImages().get("/grass.png");
        initLabels();
        setFooterRight(strings.get( Strings.backLabel ));
        setShowBackground(false);
        setTopY(15);
    }


    /**
     * Closes through the midlet, then drops the image so paint2 skips it.
     */
    final void dispose(){
        midlet.closeSettings();
        grass = null;
    }


    final void onFocus(int index){
        // Index 5 is the sixth row added, the reset row; only it animates.
        final int last = 5; // the last value in settings list
        setAnimating( index == last );
    }	


    final void onAction(int index){
        // Indexes outside 0 to 5 do nothing.
        switch (index) {
            case 0:  midlet.showSkillMenu()     ; break;
            case 1:  midlet.showMoveControlMenu()      ; break;
            case 2:  midlet.showGameModeMenu()   ; break;
            case 3:  midlet.showLineControlMenu() ; break;
            case 4:  midlet.showSoundMenu()   ; break;
            case 5:
                // Saves defaults before dispose, because dispose closes the settings menu and drops
                // the grass image.
                controls.saveDefaults(); 
                dispose();
                break;
        }
    }
    
    
    
    public final void paint2(Graphics g){
        if (grass != null)
            g.drawImage(grass, 0, 0, Graphics.LEFT | Graphics.TOP);
        // Painted after the grass so the list lies on top.
        super.paint2(g);
    }
    
    
    private void initLabels(){                    
        difficultyLabel = strings.get( Strings.difficultyLabel );
        controls.readSetting( SettingsStore.SETTING_DIFFICULTY );
        difficultyValue = addItem( difficultyLabel );
        
		moveControlLabel = strings.get( Strings.moveControlLabel );
        controls.readSetting( SettingsStore.SETTING_MOVE_CONTROL );
		moveControlValue = addItem( moveControlLabel );
		
		gameModeLabel = strings.get( Strings.gameModeLabel ); 
        controls.readSetting( SettingsStore.SETTING_GAME_MODE );
		gameModeValue = addItem( gameModeLabel );
		
		// The line-control row keeps no label or value field, yet must stay fourth to match case
		// 3.
		addItem( strings.get( Strings.lineControlLabel ) );
		
		effectsLabel = strings.get( Strings.effectsLabel ); 
		effectsValue = addItem( effectsLabel );
		
		addItem( "reset to defaults" );
    }
}
