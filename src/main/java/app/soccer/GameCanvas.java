/*
 * Runs the game loop on its own thread: each frame ticks the current CanvasScreen with the
 * milliseconds since the last frame, repaints, then waits out the rest of the screen's frame
 * period. Paint and key events go to the same screen. pause, resumeGame, showNotify and hideNotify
 * set the paused flag and the platform together. The constructor stores the canvas as the single
 * instance that getInstance returns.
 */
package app.soccer;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable {
  private final SoccerMIDlet midlet;
  private Thread currentThread;
  private CanvasScreen screen;
  private CanvasScreen pressedScreen;
  private volatile boolean paused;
  private boolean started;
  private long lastTime;
  private int width;
  private int height;
  private static GameCanvas instance;

	GameCanvas(SoccerMIDlet midlet) {
	  instance = this;

		this.midlet = midlet;
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.paused = false;
		this.started = false;
	}

	static final GameCanvas getInstance() {
		return instance;
	}

  public final void setScreen(CanvasScreen screen) {
		this.screen = screen;
		if (this.screen != null)
			this.screen.onEnter();
  }

  public final void run() {
    Thread me = Thread.currentThread();
		long now = 0;
		long elapsed = 0;

    try {
			this.lastTime = System.currentTimeMillis();
      // stop clears currentThread, so this loop ends after its current frame, and a thread left
      // over from an earlier start exits at its next check.
      while (me == currentThread) {
				now = System.currentTimeMillis();
				elapsed = now - this.lastTime;
				this.lastTime = now;

        if (!this.paused) {
					if (this.isShown()) {
						if (!this.started) {
							this.started = true;
						}

						if (this.screen != null) {
							this.screen.onTick(elapsed);
						}
					} else if (this.started) {
						// Pauses when hidden, but only after the canvas has been shown at least
						// once.
						this.pause();
					}
				}
				
        if (this.isShown()) {
          this.repaint(0, 0, this.width, this.height);
          this.serviceRepaints();
        }
				
				elapsed = System.currentTimeMillis() - now;
				// The period is 50 ms when there is no screen; e.g. pref 50 and a 12 ms frame wait
				// 38 ms, while a frame of 50 ms or more only yields.
				int pref = 50;
				if (this.screen != null) {
					pref = this.screen.getFramePeriod();
				}

        if (elapsed < pref) {
          synchronized (this) {
            this.wait(pref - elapsed);
          }
        } else Thread.yield();
      }
    } catch (InterruptedException e) {}
  }

  public final synchronized void start() {
    currentThread = new Thread(this);
    currentThread.start();
    this.midlet.getPlatform().resume();
		this.pressedScreen = null;

		if (this.screen != null) {
			this.screen.onEnter();
		}
  }

  public final synchronized void stop() {
    currentThread = null;
		this.midlet.getPlatform().pause();
  }

	public final void pause() {
    synchronized(this) {
			this.paused = true;
    }
		this.midlet.getPlatform().pause();
	}

	public final synchronized boolean isPaused() {
		return this.paused;
	}

	public final void resumeGame() {
		synchronized (this) {
			this.paused = false;
			this.lastTime = System.currentTimeMillis();
		}
		this.midlet.getPlatform().resume();
	}

	public final void paint(Graphics g) {
    if (this.screen != null) {
			this.screen.paint2(g);
		}
  }

  public final void keyPressed(int key) {
		// Any key except -6 and -7 resumes a paused game before the screen handles it.
		if (this.isPaused() && key != -6 && key != -7) {
			this.resumeGame();
		}

    if (this.screen != null) {
			this.screen.onKeyPressed(key, this.getGameAction(key));
		}

		this.pressedScreen = this.screen;
  }

  public final void keyReleased(int key) {
		// A release reaches only the screen that took the press, so releases after a screen
		// change, or after start clears pressedScreen, are dropped.
		if (this.screen != null && this.screen == this.pressedScreen) {
			this.screen.onKeyReleased(key, this.getGameAction(key));
		}
  }

	public final void showNotify() {
		this.resumeGame();
	}

	public final void hideNotify() {
		this.pause();
	}
}
