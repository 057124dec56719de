/*
 * Runs one play session: the constructor starts Battle and Particles, handleKey turns key presses
 * and releases into Battle actions, update advances one tick, and render draws the frame. Each
 * update first resolves hits against Particles and Blast effects, then advances every entity list
 * and spawns new actors every 20 ticks. Five Vectors hold actors, obstacles, projectiles, effects
 * and messages, and the loops share the index, loopCount and current* fields as cursors. Removals
 * go through removeAt or removeScoring, which also add Blasts, adjust bonusCount and change the
 * score.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameScene
{
	private StatusBar hud;
	private Vector actors;
	private Vector obstacles;
	public Vector projectiles;
	private Vector effects;
	private Vector messages;
	/**
	 * Ticks left until the next spawn roll; it is reset to 20 after each roll.
	 */
	private int spawnDelay = 20;
	/**
	 * Spawn rolls since something last spawned; once it passes 5, a Cloud is forced as long as
	 * Difficulty.ready is set.
	 */
	private int idleSpawns = 0;
	private Actor currentActor;
	private Drifter currentShooter;
	private Blast currentEffect;
	private Target currentObstacle;
	private OneShotAnimation currentMessage;
	private Renderable currentEntry;
	private int loopCount;
	private int index;
	private Shell currentShell;
	public boolean gameOver;
	/**
	 * Drives the death sequence in update: 30 on the first dead tick, then counted down to 0.
	 */
	private int countdown;
	private int score = 0;
	/**
	 * Next score that raises difficulty; it moves up by 100 each time it is reached.
	 */
	private int scoreThreshold = 100;
	/**
	 * Live layer-7 actors, raised on each BonusPlane spawn and lowered by either removal helper.
	 */
	private int bonusCount = 0;

	public GameScene()
	{
		hud = new StatusBar(
			GameAssets.getFont(0), GameCanvas.screenWidth, score, 0, 100, 100);
		actors = new Vector(10, 5);
		obstacles = new Vector(10, 5);
		projectiles = new Vector(10, 5);
		effects = new Vector(10, 5);
		messages = new Vector(10, 5);
		Battle.start(this);
		Particles.init();
		gameOver = false;
		countdown = 30;
	}

	public void dispose()
	{
		this.hud = null;
		this.actors = null;
		this.obstacles = null;
		this.effects = null;
		this.projectiles = null;
		this.messages = null;
		this.currentActor = null;
		Battle.stop();
		Particles.clear();
	}

	private void addScore(int scoreDelta)
	{
		// The score is clamped to 0..9999. Only one threshold step is taken per call: 95 plus 10
		// gives 105, which is at least 100, so the threshold becomes 200 and difficulty rises by
		// 10.
		score += scoreDelta;
		if (score < 0) score = 0;
		else if (score > 9999) score = 9999;

		if (score >= scoreThreshold) {
			scoreThreshold += 100;
			Difficulty.addDifficulty(10);
		}
	}

	public int getScore() { return score; }

	public void handleKey(int key, boolean pressed)
	{
		// Releasing key 0 or 1 stops movement and releasing key 2 stops firing; presses aim, fire
		// or toggle the mode.
		if (!pressed)
			switch (key)
			{
			case 0:
			case 1:
				Battle.stopMoving(); break;
			case 2:
				Battle.stopFiring(); break;
			}
		else
			switch (key)
			{
			case 0:
				Battle.startAimingLeft(); break;
			case 1:
				Battle.startAimingRight(); break;
			case 2:
				Battle.startFiring();
				// The cost is charged only when startFiring has set muzzleFlash. addScore keeps
				// the score from going below 0.
				if (Battle.muzzleFlash) {
					/* Firing costs score; more when not in mode 0. */
					if (Battle.mode == 0)
						addScore(-1);
					else
						addScore(-3);
				}
				break;
			case 3:
				Battle.toggleMode(); break;
			}
	}

	public void update()
	{
		checkCollisions();
		updateEntities();

		// On the first dead tick countdown-- yields 30, so one Blast is added at Battle's
		// position. Later ticks yield values below 30 and leave countdown at 29, 28 and so on, so
		// gameOver turns true on the 30th dead tick.
		if (Battle.isDead()) {
			if (countdown-- < 30) {
				gameOver = (countdown == 0);
				if (gameOver) {
					GameCanvas.requestRepaint();
					SoundPlayer.playGameOver();
				}
			} else {
				effects.addElement(new Blast(Battle.getCenterX(),
						Battle.getGroundY(), 0));
				SoundPlayer.playBlast();
			}
		} else {
			Battle.tick();
			if (--spawnDelay <= 0) {
				++idleSpawns;
				// No spawning happens while 10 or more actors exist. A byte below cloudChance out
				// of 256 spawns a Cloud.
				if (actors.size() < 10) {
					/* Each spawn roll reads its own byte of one random number. */
					int weights = MathUtil.random.nextInt();
					if (Difficulty.ready
							&& ((0xFF & weights) < Difficulty.cloudChance
							|| idleSpawns > 5)) {
						actors.addElement(new Cloud());
						idleSpawns = 0;
					}
					if (Difficulty.hardMode) {
						// Plane reads the second byte, and BonusPlane below shifts again, reading the
						// third byte in hard mode but the second byte otherwise.
						weights >>>= 8;
						if ((0xFF & weights) < Difficulty.planeChance) {
							actors.addElement(new Plane());
							idleSpawns = 0;
						}
					}
					// bonusCount against maxBonusPlanes caps how many BonusPlanes are alive at
					// once.
					if (Difficulty.extraHard && bonusCount < Difficulty.maxBonusPlanes
							&& (0xFF & (weights >>> 8)) < Difficulty.bonusChance) {
						actors.addElement(new BonusPlane());
						++bonusCount;
						idleSpawns = 0;
					}
				}
				spawnDelay = 20;
			}
		}
	}

	private void updateEntities()
	{
		// Set when any projectile, actor, effect or message exists, or when an obstacle is active;
		// it decides whether to request a repaint.
		boolean dirty = false;
		Particles.updateAll();

		/* Update projectiles. */
		index = 0;
		loopCount = projectiles.size();
		// The size is taken before the loop, so entries appended during it, such as new Shells or
		// Bombs, are first updated next tick.
		while (loopCount-- > 0) {
			((Actor) projectiles.elementAt(index++)).update();
			dirty = true;
		}

		/* Update obstacles. */
		index = 0;
		loopCount = obstacles.size();
		while (loopCount-- > 0) {
			currentObstacle = (Target) obstacles.elementAt(index++);
			currentObstacle.update();
			// An exploding obstacle deals 1 damage to Battle on its side and queues animation 11
			// at that side's offset.
			if (currentObstacle.isExploding()) {
				Battle.applyDamage(1, currentObstacle.side);
				messages.addElement(new OneShotAnimation(11,
						Battle.getOffset(currentObstacle.getBottom(),
								currentObstacle.side),
						currentObstacle.getBottom()));
			}
			if (currentObstacle.isActive())
				dirty = true;
		}

		/* Update other actors. */
		index = 0;
		loopCount = actors.size();
		// index moves on only when the actor is kept, because removal shifts the next actor into
		// the same slot. Shells appended here lie past the loopCount snapshot, so they are first
		// updated next tick.
		while (loopCount-- > 0) {
			currentActor = (Actor) actors.elementAt(index);
			currentActor.update();
			switch (currentActor.getLayer()) {
				// Layer 2 shooters add a Bomb to projectiles, while layer 1 shooters add a Shell
				// to actors. Both then fall through to the off-screen removal shared with layer 7.
				case 1:
				case 2:
					currentShooter = (Drifter) currentActor;
					if (currentShooter.shouldFire()) {
						if (currentActor.getLayer() == 2) {
							projectiles.addElement(
								new Bomb(currentShooter.getShotX(),
									currentShooter.getShotY(),
									currentShooter.getShotHeading(),
									currentActor.speed));
						} else {
							actors.addElement(new Shell(
									currentShooter.getShotX(),
									currentShooter.getShotY()));
						}
					}
					/* falls through */
				case 7:
					if (currentActor.isOffScreen())
						removeAt(actors, index);
					else
						++index;
					break;
				case 3:
					currentShell = (Shell) currentActor;
					// State 3 turns the shell into an obstacle at its position and drops it
					// without score. States 4 and 5 drop it with score, and 5 also plays a sound
					// and an animation.
					switch (currentShell.state) {
					case 3:
						Target.insertSorted(obstacles,
								currentShell.x, currentShell.y);
						removeAt(actors, index); break;
					case 4:
						removeScoring(actors, index); break;
					case 5:
						SoundPlayer.playShellLanded();
						messages.addElement(new OneShotAnimation(17,
								currentShell.centerX(),
								currentShell.centerY()));
						removeScoring(actors, index); break;
					default:
						++index; break;
					}
					break;
			}
			dirty = true;
		}

		/* Update effects. */
		index = 0;
		loopCount = effects.size();
		while (loopCount-- > 0) {
			currentEffect = (Blast) effects.elementAt(index);
			currentEffect.update();
			if (currentEffect.finished)
				removeAt(effects, index);
			else
				++index;
			dirty = true;
		}

		/* Update messages */
		loopCount = messages.size(); index = 0;
		while (loopCount-- > 0) {
			currentMessage = (OneShotAnimation) messages.elementAt(index);
			if (currentMessage.finished)
				messages.removeElementAt(index);
			else
				++index;
			dirty = true;
		}

		// A muzzle flash alone also forces a repaint.
		if (dirty || Battle.muzzleFlash)
			GameCanvas.requestRepaint();
	}

	/**
	 * Runs before updateEntities, so hits are removed before anything moves this tick.
	 */
	private void checkCollisions()
	{
		boolean dirty = false;

		/* Projectiles. */
		index = 0;
		loopCount = projectiles.size();
		while (loopCount-- > 0) {
			currentActor = (Actor) projectiles.elementAt(index);
			// A projectile hit by a particle is removed with score, while an expired one is
			// removed without score. Projectiles must implement Expirable.
			if (Particles.removeHitBy(currentActor)) {
				removeScoring(projectiles, index);
				dirty = true;
			} else if (((Expirable) currentActor).isExpired()) {
				removeAt(projectiles, index);
				dirty = true;
			} else ++index;
		}

		/* Landed shells */
		index = 0;
		loopCount = obstacles.size();
		while (loopCount-- > 0) {
			// An obstacle touching any Blast is removed and adds 1 point.
			if (hitsEffect((Target) obstacles.elementAt(index))) {
				removeAt(obstacles, index); addScore(1); dirty = true;
			} else ++index;
		}

		/* Everything else. */
		index = 0;
		loopCount = actors.size();
		while (loopCount-- > 0) {
			currentActor = (Actor) actors.elementAt(index);
			// The check is short-circuited, so hitsEffect is skipped after a particle hit. A hit
			// shell stays in the list, marked dead, while layers 1, 2 and 7 are removed with
			// score.
			if ((Particles.removeHitBy(currentActor))
					|| (hitsEffect(currentActor))) {
				switch (currentActor.getLayer()) {
				case 1:
				case 2:
				case 7:
					removeScoring(actors, index); break;
				case 3:
					((Shell) currentActor).markDead();
					++index;
				}
				dirty = true;
			} else ++index;
			// Any shell is also tested here for collecting obstacles.
			if (currentActor.getLayer() == 3
					&& tryCollectBonus((Shell) currentActor))
				dirty = true;
		}

		if (dirty)
			GameCanvas.requestRepaint();
	}

	/** Adds a visual effect triggered by a sprite. */
	private void addEffect(Actor other)
	{
		currentEffect = new Blast(other);
		effects.addElement(currentEffect);
		// Battle is handed every new Blast.
		Battle.checkBlast(currentEffect);
		SoundPlayer.playBlast();
	}

	private void removeScoring(Vector list, int index)
	{
		currentEntry = (Renderable) list.elementAt(index);
		switch (currentEntry.getLayer()) {
		case 7:
			// Both removal helpers decrement bonusCount for layer 7, keeping it in step with the
			// maxBonusPlanes cap; this case then falls through to add the effect.
			--bonusCount;
		case 1:
		case 2:
		case 4:
		case 5:
			addEffect((Actor) currentEntry);
			break;
		}
		// The score changes by getKind() for every layer, including those that get no effect.
		addScore(currentEntry.getKind());
		list.removeElementAt(index);
	}

	private void removeAt(Vector list, int index)
	{
		// Unlike removeScoring, this adds no score; only layers 4 and 5 get a Blast.
		currentEntry = (Renderable) list.elementAt(index);
		switch (currentEntry.getLayer()) {
		case 4:
		case 5:
			addEffect((Actor) currentEntry);
			break;
		case 7:
			--bonusCount;
		}
		list.removeElementAt(index);
	}

	private boolean hitsEffect(Hittable other)
	{
		// Returns true at the first Blast whose sprite intersects; with no effects it returns
		// false.
		int i = 0, len = effects.size();
		while (len-- > 0)
			if (other.intersects(((Blast) effects.elementAt(i++)).sprite))
				return true;
		return false;
	}

	private boolean tryCollectBonus(Shell other)
	{
		boolean collected = false;
		int i, len;
		// Only shells in state 2 collect. One call can remove several obstacles, and each scores
		// through removeScoring.
		if (other.state == 2) {
			len = obstacles.size();
			i = 0;
			/* Stop at the first obstacle lying below the shell's bottom. */
			int bottom = other.y + other.height;
			while (len > 0) {
				Target obstacle = (Target) obstacles.elementAt(i);
				// The break assumes obstacles are ordered by increasing y, so none after this one
				// can reach the shell.
				if (bottom < obstacle.y) break;
				if (obstacle.containsCenter(other)) {
					removeScoring(obstacles, i); collected = true;
				} else ++i;
				--len;
			}
		}
		return collected;
	}

    public void render(Graphics g)
    {
        // Drawing runs from the HUD and particles through Battle, actors, obstacles, projectiles,
        // effects and messages, so later lists paint over earlier ones.
        hud.draw(g, score,
            Battle.mode, Battle.life, Battle.heat);
        Particles.drawAll(g);
        Battle.draw(g);
        loopCount = actors.size(); index = 0;
        while (index < loopCount)
            ((Renderable) actors.elementAt(index++)).draw(g);
        loopCount = obstacles.size(); index = 0;
        while (index < loopCount)
            ((Renderable) obstacles.elementAt(index++)).draw(g);
        loopCount = projectiles.size(); index = 0;
        while (index < loopCount)
            ((Renderable) projectiles.elementAt(index++)).draw(g);
        loopCount = effects.size(); index = 0;
        while (index < loopCount)
            ((Renderable) effects.elementAt(index++)).draw(g);
        loopCount = messages.size(); index = 0;
        while (loopCount-- > 0) {
            currentMessage = (OneShotAnimation) messages.elementAt(index++);
            currentMessage.draw(g);
        }
    }

}
