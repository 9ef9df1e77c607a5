package app.soccer;

import javax.microedition.lcdui.Canvas;

/**
 * Steers one line with two keys or the left and right game actions. A line is only moved
 * while the player moves it, not the AI.
 */
public class SmartController extends SlotController {
    private final GameContext context;
    private int leftKey;
    private int rightKey;
    private boolean leftHeld;
    private boolean rightHeld;

    public SmartController(GameContext context, Formation side, int leftKey, int rightKey) {
        super(side);
        this.context = context;
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        this.reset();
    }

    /**
     * The elapsed time is ignored; this repeats the move for each direction still held. If both are
     * held, both moves are sent, left first.
     */
    public final void holdKey(int elapsed) {
        int slotIndex;
        if (this.leftHeld) {
            // The target is looked up again on every tick. With no bound slot, the steered line
            // can follow the ball to another line while a key is held.
            slotIndex = this.targetSlot();
            if (this.side.getAiMoves(slotIndex) == 0) {
                this.setState(-1, slotIndex);
            }
        }

        if (this.rightHeld) {
            slotIndex = this.targetSlot();
            if (this.side.getAiMoves(slotIndex) == 0) {
                this.setState(1, slotIndex);
            }
        }

    }

    public final void pressKey(int keyCode) {
        int gameAction = GameCanvas.getInstance().getGameAction(keyCode);
        // A press of an already-held direction is ignored, so key repeat does not send a second
        // move.
        if (!this.leftHeld && (keyCode == this.leftKey || gameAction == Canvas.LEFT)) {
            int slotIndex = this.targetSlot();
            if (this.side.getAiMoves(slotIndex) == 0) {
                this.setState(-1, slotIndex);
            }

            // Held is set even when the AI moves the line, so holding takes effect if the target
            // later switches to a line the player moves.
            this.leftHeld = true;
        } else if (!this.rightHeld && (keyCode == this.rightKey || gameAction == Canvas.RIGHT)) {
            int slotIndex = this.targetSlot();
            if (this.side.getAiMoves(slotIndex) == 0) {
                this.setState(1, slotIndex);
            }

            this.rightHeld = true;
        }

    }

    public final void releaseKey(int keyCode) {
        int gameAction = GameCanvas.getInstance().getGameAction(keyCode);
        // Releasing the left key or the left game action clears left; only other keys can clear
        // right.
        if (keyCode != this.leftKey && gameAction != Canvas.LEFT) {
            if (keyCode == this.rightKey || gameAction == Canvas.RIGHT) {
                this.rightHeld = false;
            }
        } else {
            this.leftHeld = false;
        }

    }

    /**
     * A bound slot always wins; otherwise the side picks a line from the ball.
     */
    private int targetSlot() {
        return this.slot != null ? this.slot.getIndex() : this.side.pickSlot(this.context.getBall());
    }

    private void setState(int state, int slotIndex) {
        this.side.moveSlot(state, slotIndex);
    }

    /**
     * Clears both held flags so no move carries over after a reset.
     */
    public final void reset() {
        this.leftHeld = false;
        this.rightHeld = false;
    }
}
