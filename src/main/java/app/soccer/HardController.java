/*
 * Moves a formation's slots from pairs of keys, one left and one right key per slot index.
 * pressKey moves the matching slot one step at once and marks its key held. holdKey, called each
 * tick with the elapsed time, keeps moving held slots by their current level and raises the level
 * every 50 ms up to 3. releaseKey clears the held flag. reset returns every slot to level 1 with
 * nothing held.
 */
package app.soccer;

public final class HardController extends SlotController
{
    /**
     * Step size per slot, 1 to 3, shared by that slot's left and right keys.
     */
    private int[] level;
    private int[] leftKeys;
    private int[] rightKeys;
    private boolean[] leftHeld;
    private boolean[] rightHeld;
    /**
     * Taken from the left key array, so the right key array must have at least this many entries.
     */
    private int keyCount;
    private int[] leftTimer;
    private int[] rightTimer;

    public HardController(Formation p, int[] kl, int[] kr)
    {
        super(p);

        leftKeys = kl;
        rightKeys = kr;
        keyCount = leftKeys.length;

        leftHeld = new boolean[keyCount];
        rightHeld = new boolean[keyCount];

        leftTimer = new int[keyCount];
        rightTimer = new int[keyCount];

        level = new int[keyCount];

        reset();
    }

    public final void holdKey(int elapsed) {

        for (int i = 0; i < keyCount; ++i) {

            if (leftHeld[i]) {
                applyLevel(-level[i], i);
                leftTimer[i] += elapsed;

                // Example: holding for ticks of 20 ms reaches 60 ms on the third tick, so the
                // level goes from 1 to 2 and the timer restarts; level 3 is the cap.
                if (leftTimer[i] >= 50 && level[i] < 3) {
                    level[i]++;
                    leftTimer[i] = 0;
                }
            }

            if (rightHeld[i]) {
                applyLevel(level[i], i);
                rightTimer[i] += elapsed;

                if (rightTimer[i] >= 50 && level[i] < 3) {
                    level[i]++;
                    rightTimer[i] = 0;
                }
            }
        }

    }

    public final void pressKey(int key) {

        for (int i = 0; i < keyCount; ++i) {

            // A key already held is skipped, so a repeated press does not restart its level or
            // timer.
            if (!leftHeld[i] && key == leftKeys[i]) {
                level[i] = 1;
                applyLevel(-1, i);
                leftHeld[i] = true;
                leftTimer[i] = 0;
            } else if (!rightHeld[i] && key == rightKeys[i]) {
                level[i] = 1;
                applyLevel(1, i);
                rightHeld[i] = true;
                rightTimer[i] = 0;
            }
        }

    }

    public final void releaseKey(int key) {

        for (int i = 0; i < keyCount; ++i) {

            // If one key appears in both arrays for a slot, only its left flag is cleared.
            if (key == leftKeys[i])
                leftHeld[i] = false;
            else if (key == rightKeys[i])
                rightHeld[i] = false;
        }

    }

    /**
     * Passes a signed step and a slot index to the formation; negative steps come from left keys.
     */
    private void applyLevel(int i, int j) {
        side.moveSlot(i, j);
    }

    public final void reset() {

        for (int i = 0; i < keyCount; ++i) {
            level[i] = 1;
            leftHeld[i] = false;
            rightHeld[i] = false;
            leftTimer[i] = 0;
            rightTimer[i] = 0;
        }

    }


}
