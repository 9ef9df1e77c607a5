package app.soccer;

import javax.microedition.lcdui.Canvas;

/**
 * Moves slots for one pair of keys: the first key or LEFT moves by -1, the second key or RIGHT
 * moves by +1.
 */
public final class SimpleController extends SlotController {
	
	
	private final Canvas canvas = GameCanvas.getInstance();


    private int keyCode;
    private int repeatCode;
    
    
    /** Whether the first key (or left) is held down */
    private boolean upHeld;
    
    
    /** Whether the second key (or right) is held down */
    private boolean downHeld;


    public SimpleController(
        GameContext game,
        Formation formation, 
        int keyCode, 
        int shiftCode)
    {
        super(formation);
        this.keyCode = keyCode; 
        this.repeatCode = shiftCode;
        reset();
    }


    /**
     * Called while keys are held; if both flags are set, the two moves cancel out.
     */
    public final void holdKey(int elapsed)
    {
        if (upHeld) shiftSlots( -1 );
        if (downHeld) shiftSlots( 1 );        
    }    


    public final void pressKey(int keyCode)
    {
    	int action = canvas.getGameAction( keyCode );    	    
    	
        // The key code is checked first, so a configured key still works on devices with no LEFT
        // game action.
        if (keyCode == this.keyCode || action == Canvas.LEFT )
        {
            shiftSlots( -1 );
            upHeld = true;
        } 
        else if ( keyCode == repeatCode || action == Canvas.RIGHT )
        {
            shiftSlots( 1 );
            downHeld = true;
        } 
    }


    public final void releaseKey(int keyCode)
    {
    	int action = canvas.getGameAction( keyCode );
    	
        // Clears only one flag; releasing a key mapped to both sides clears only up.
        if (keyCode == this.keyCode  || action == Canvas.LEFT )
        {
            upHeld = false;
        } 
        else if (keyCode == repeatCode  || action == Canvas.RIGHT )
        {
            downHeld = false;
        }        
    }
    

    private void shiftSlots(int direction)
    {
        // Only slots 0 to 2 with a hit count of 0 move; any slot that has been hit stays where it
        // is.
        for (int i = 0; i < 3; i++)
        {
            if (side.getHitCount(i) == 0)
                side.setSlotState(direction, i);
        }
    }


    public final void reset()
    {
        upHeld = false;
        downHeld = false;
    }
}
