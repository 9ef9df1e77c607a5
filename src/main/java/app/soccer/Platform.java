package app.soccer;

/**
 * Base with empty hooks; subclasses override only the ones they need.
 */
public class Platform {

    private int value = 0;


    protected final void setValue(int value){
        this.value = value;
    }


    void onActivate(){};


    void onDeactivate(){};


    void onTick(){};


    void onMessage(Object what, int arg){};


    /**
     * Returns null by default, meaning the interface is not provided.
     */
    Object lookup(String interfaceId, int version){
        return null;
    }


    void onPause(){};
}
