package app.soccer;

import javax.microedition.lcdui.Canvas;

/**
 * Moves slots for one pair of keys: the first key or LEFT moves by -1, the second key or RIGHT
 * moves by +1.
 */
public final class SimpleController extends SlotController {
	
	
	/**
	 * Fetched when the controller is built, so the canvas must already exist by then.
	 */
	private final Canvas canvas = GameCanvas.getInstance();


    private int leftKey;
    private int rightKey;
    
    
    /** Whether the first key (or left) is held down */
    private boolean leftHeld;
    
    
    /** Whether the second key (or right) is held down */
    private boolean rightHeld;


    public SimpleController(
        GameContext game,
        Formation formation, 
        int leftKey, 
        int rightKey)
    {
        super(formation);
        this.leftKey = leftKey; 
        this.rightKey = rightKey;
        reset();
    }


    /**
     * Called while keys are held; if both flags are set, the two moves cancel out.
     */
    public final void holdKey(int elapsed)
    {
        // Moves once per tick whatever the elapsed time, so with 50 ms frames a held key moves 20
        // steps a second.
        if (leftHeld) shiftSlots( -1 );
        if (rightHeld) shiftSlots( 1 );        
    }    


    public final void pressKey(int keyCode)
    {
    	int action = canvas.getGameAction( keyCode );    	    
    	
        // The key code is checked first, so a configured key still works on devices with no LEFT
        // game action.
        if (keyCode == this.leftKey || action == Canvas.LEFT )
        {
            // The press moves at once, and holdKey repeats the move on each later tick.
            shiftSlots( -1 );
            leftHeld = true;
        } 
        else if ( keyCode == rightKey || action == Canvas.RIGHT )
        {
            shiftSlots( 1 );
            rightHeld = true;
        } 
    }


    public final void releaseKey(int keyCode)
    {
    	int action = canvas.getGameAction( keyCode );
    	
        // Clears only one flag; releasing a key mapped to both sides clears only left.
        if (keyCode == this.leftKey  || action == Canvas.LEFT )
        {
            leftHeld = false;
        } 
        else if (keyCode == rightKey  || action == Canvas.RIGHT )
        {
            rightHeld = false;
        }        
    }
    

    private void shiftSlots(int direction)
    {
        // Only the lines that the player moves shift; the AI moves the others.
        for (int i = 0; i < 3; i++)
        {
            if (side.getAiMoves(i) == 0)
                side.moveSlot(direction, i);
        }
    }


    public final void reset()
    {
        leftHeld = false;
        rightHeld = false;
    }
}
