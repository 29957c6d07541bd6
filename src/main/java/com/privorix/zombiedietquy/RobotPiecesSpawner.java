/*
 * When its own tween ends, creates one actor per piece id, offset by (1800, 100) from the player,
 * and tweens each onto the player over 2000 ms, starting each 200 ms after the previous one. The
 * second-to-last piece carries a BackgroundResetListener and the last a RobotRevealListener, which
 * turns the player into playerType.
 */
package com.privorix.zombiedietquy;

final class RobotPiecesSpawner implements AnimationListener {
    RobotPiecesSpawner(ImpScene sc, int[] ids, int playerType) {
		this.scene = sc;
		this.pieceIds = ids;
		this.playerType = playerType;
	}

	@Override
	public final void onEnd() {
		scene.robotPieces = new Actor[pieceIds.length];
		int a;
		int delta = 0;
		for(a = 0; a < pieceIds.length; a++)
		{
			scene.robotPieces[a] = scene.createAnimationActor(pieceIds[a], scene.player.getX() + 1800, scene.player.getY() + 100);
			MoveTween at = new MoveTween(scene.robotPieces[a].getX(), scene.robotPieces[a].getY(), 
					scene.player.getX(), scene.player.getY());
			at.delay = delta;
			at.stepper = new SlowStepper();
			at.setDuration(2000);
			// With four ids, pieces 2 and 3 get listeners and start at 400 and 600 ms; with one id
			// only the reveal listener is set; with zero ids the array is empty and nothing is
			// tweened.
			if(a == pieceIds.length - 2)
				at.listener = new BackgroundResetListener(this);
			else if(a == pieceIds.length - 1)
				at.listener = new RobotRevealListener(this);
			scene.robotPieces[a].setAnimation(at);
			delta += 200;
		}
	}

	@Override
	public final void onStart() {}
	final ImpScene scene;
	final int[] pieceIds;
	final int playerType;
}
