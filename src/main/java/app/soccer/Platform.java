/*
 * Default device hooks that do nothing and load no sound; subclasses override those the device
 * supports and can store a value.
 */
package app.soccer;

public class Platform {

    private int value = 0;


    protected final void setValue(int value){
        this.value = value;
    }


    void onActivate(){};


    void onDeactivate(){};


    void vibrate(){};


    void play(Object sound, int priority){};


    /**
     * Returns null by default, meaning no sound.
     */
    Object loadSound(String file, int type){
        return null;
    }


    void stopSound(){};
}
