/*
 * Keeps one row of players at a shared y that slides sideways as a unit. reset lays the players
 * out from startX by gap, and move shifts them all by a clamped amount while scroll and offsetX
 * track the total shift and the row's centre. computeX steers the row toward where the ball will
 * cross it, and limitScroll pulls it back toward its reset place. findPlayerAt picks a ready
 * player within kick range of the ball and caches the result per formation frame.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerLine {
	private final Formation formation;
	private final PitchOverlay overlay;

	private Player[] players = null;
	private Player selected = null;
	private int cacheStamp;
	private int baseY;
	private int startX;
	private int offsetX;
	private int gap;
	private int scroll;
	private int lastMove;
	private final int index;

  public PlayerLine(Formation owner, int initialCount, int x, int y, int spacing,  Image baseImage,  Image goalimage, PitchOverlay overlay, int index) {
		this.formation = owner;
		this.overlay = overlay;
		this.index = index;
    this.init(initialCount, x, y, spacing, baseImage, goalimage);
		// Set after init, so the first findPlayerAt call searches unless frameNo is -1.
		this.cacheStamp = -1;
		this.selected = null;
  }

  public final void paint(Graphics g) {
    for (int pi = 0; pi < this.players.length; pi++) {
      this.players[pi].draw(g);
    }
  }

  public final void setImages(Image baseImage, Image goalimage) {
    for (int pi = 0; pi < this.players.length; pi++) {
      this.players[pi].setImages(baseImage, goalimage);
    }
  }

  /**
   * Keeps the row's outer edges between 0 and the play area's width, using the first player's half
   * width at both ends; e.g. width 200, right edge 190 and delta 20 give 10.
   */
  public final int clampMove(int delta) {
		int w = this.players[0].getImageWidth() >> 1;
		int clamp = this.overlay.getPlayArea().getWidth();
		int min = this.players[0].getPosition().x - w;
		int max = this.players[this.players.length - 1].getPosition().x + w;
		if (delta < 0) {
			if (min + delta < 0) {
				delta = -min;
			}
		} else if (max + delta > clamp) {
			delta = clamp - max;
		}
		return delta;
  }

  public final void move(int delta) {
		delta = this.clampMove(delta);
		this.scroll += delta;
		this.offsetX += delta;
		this.lastMove = delta;
    for (int pi = 0; pi < this.players.length; pi++) {
      this.players[pi].move(delta, 0);
    }
  }

	public final Player findPlayerAt(Ball ball) {
		// Searches at most once per formation frame; later calls in that frame return the cached
		// player or null.
		if (this.cacheStamp != this.formation.frameNo) {
			this.selected = null;
			Player candidate;
			int dx;
			int dy;
			int d2;
			int r2;
			
			int bx = FixedMath.toInt(ball.getPosition().x);
			int by = FixedMath.toInt(ball.getPosition().y);

			for (int pi = 0; pi < this.players.length; pi++) {
				candidate = this.players[pi];
				if (!candidate.isReady()) {
					continue;
				}
				
				dx = bx - candidate.getPosition().x;
				dy = by - candidate.getPosition().y;
				r2 = candidate.getKickPower();
				d2 = r2 * r2;
				
				// Comparing squared distances avoids a square root; the first ready player whose
				// kick-power radius covers the ball wins.
				if ((dx*dx + dy*dy) <= (d2)) {
					this.selected = candidate;
					break;
				}
			}
			
			this.cacheStamp = this.formation.frameNo;
		}
		
		return this.selected;
	}

	public final int computeX(Ball ball, int maxDelta) {
		FixedVector p = ball.getPosition();

		// Distance from this line's row, less one unit
		int yDist = Math.abs(FixedMath.toFixed(this.baseY) - p.y) - 65536;

		int iX = p.x;
		if (yDist > 0) {
			// Project the ball's x to where it reaches this line
			iX += FixedMath.multiply(ball.getVelocity().x, yDist);
		}
		iX = FixedMath.toInt(iX);

    // Find the nearest player
		Player closest = this.nearestPlayer(iX);
    // offsetX is added here and subtracted in adjustOffset, so the move asked for is iX minus the
    // nearest player's x; e.g. iX 100 and a player at 88 ask for 12, capped at maxDelta.
    int delta = iX - (closest.getPosition().x - this.offsetX);

		this.adjustOffset(delta, maxDelta);

    return iX;
  }

	final void limitScroll(int clampTo) {
		int offset = this.scroll;
		if (offset > clampTo) {
			offset = clampTo;
		}

		if (offset < -clampTo) {
			offset = -clampTo;
		}
		// Moves the row back toward its reset place by at most clampTo; e.g. scroll 30 and clampTo
		// 8 give move(-8).
		this.move(-offset);
	}

	private void adjustOffset(int delta, int maxDelta) {
		// A one-player row stops following the ball once it has drifted more than 16 from its
		// reset place.
		if (this.players.length == 1 && Math.abs(this.scroll) > 16) {
			return;
		}

		delta -= this.offsetX;

		if (delta > maxDelta) {
			delta = maxDelta;
		} else if (delta < -maxDelta) {
			delta = -maxDelta;
		}
		if (delta != 0) {
			this.move(delta);
		}
	}

	private final Player nearestPlayer(int x) {
		if (this.players.length == 1) {
			return this.players[0];
		}

		Player closest = null;
		Player candidate;
		int min = 999999;
		int dx;

		for (int pi = 0; pi < this.players.length; pi++) {
			candidate = this.players[pi];
			dx = Math.abs(candidate.getPosition().x - x);
			// The strict comparison keeps the earlier player on ties.
			if (dx < min) {
				min = dx;
				closest = candidate;
			}
		}
		return closest;
	}

	public final int getBaseY() {
		return this.baseY;
	}

	public final Formation getOwner() {
		return this.formation;
	}

	public final int getIndex() {
		return this.index;
	}

	public final void setBaseY(int y) {
		this.baseY = y;
	}
	
	final void reset() {
		int x = this.startX;
		this.scroll = 0;
		this.lastMove = 0;
		// offsetX starts at the row's centre; e.g. 3 players from 40 with gap 30 stand at 40, 70
		// and 100, and offsetX is 70.
		this.offsetX = x + ((this.gap * (this.players.length - 1)) / 2);

    for (int pi = 0; pi < this.players.length; pi++) {
		  this.players[pi].setPosition(x, this.baseY);
			x += this.gap;
    }
	}

  private void init(int initialCount, int x, int y, int spacing, Image baseImage, Image goalimage) {
		this.players = new Player[initialCount];
		this.startX = x;
		this.baseY = y;
		this.gap = spacing;

    for (int pi = 0; pi < initialCount; pi++) {
		  this.players[pi] = new Player(this, baseImage, goalimage);
    }
		this.reset();
  }
}
