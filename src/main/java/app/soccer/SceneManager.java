/*
 * Steps through a fixed array of scenes: it advances to the next scene once that one reports busy,
 * falls back to the nearest earlier busy scene when the current one finishes, and passes ticks,
 * keys and painting to the current scene.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;

public final class SceneManager {
	
	
	private boolean needsEnter;
	
	
	private int currentIndex;
	
	
	private Scene[] scenes;
	

	public SceneManager(Scene[] scenes){
		this.scenes = scenes;
		this.currentIndex = 0;
		this.needsEnter = true;
	}
	
		
	/**
	 * Runs the first scene's onEnter once, on the first update, not in the constructor.
	 */
	public final void update(int elapsed){
		if (needsEnter){
			scenes[currentIndex].onEnter();
			needsEnter = false;
		}
		
		int next = -1;
		
		// Only the adjacent scene is checked, so forward moves go one index at a time; e.g. from
		// scene 1, scene 3 is never entered directly.
		if (scenes.length - 1 > currentIndex && scenes[currentIndex + 1].isBusy())
			next = currentIndex + 1;
		
		if (next == -1 && scenes[currentIndex].isFinished())
			for (int i = currentIndex - 1; i >= 0; i--)
				if (scenes[i].isBusy()){
					next = i;
					break;
				}

		if (next != -1 && next != currentIndex){
			if (currentIndex != -1)
				scenes[currentIndex].onLeave();
			scenes[next].onEnter();
			currentIndex = next;
		}
		
		scenes[currentIndex].onTick(elapsed);
	}
	
	
	public final void keyPressed(int keyCode){
		if (currentIndex != -1)
			scenes[currentIndex].onKeyPressed(keyCode);  
	}


	public final void keyReleased(int keyCode)
	{
		if (currentIndex != -1)
			scenes[currentIndex].onKeyReleased(keyCode); 												        		
	}


	public final void paint(Graphics g){
		scenes[currentIndex].paint(g);
	}

}
