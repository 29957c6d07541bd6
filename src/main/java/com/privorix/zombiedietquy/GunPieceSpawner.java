/*
 * When its tween starts, creates the gun-piece actor offset by (800, 100) from the player and
 * tweens it onto the player over 5000 ms with no delay. The tween's listener, RobotEscapeListener,
 * keeps this spawner so that it can reach the scene and the given actor.
 */
package com.privorix.zombiedietquy;

final class GunPieceSpawner implements AnimationListener {
	
    GunPieceSpawner(ImpScene scene, int pId, Actor a) {
		this.scene = scene;
		pieceId = pId;
		actor = a;
	}


	@Override
	public final void onEnd() {}


	@Override
	public final void onStart() {
		// The piece is stored on the scene, so later code reaches it through scene.gunPiece rather
		// than through this spawner.
		scene.gunPiece = scene.createAnimationActor(pieceId, scene.player.getX() + 800, scene.player.getY() + 100);
		scene.gunPiece.changeAction(0);
		MoveTween at = new MoveTween(scene.gunPiece.getX(), scene.gunPiece.getY(), 
                scene.player.getX(), scene.player.getY());
		at.delay = 0;
		at.stepper = new SlowStepper();
		at.setDuration(5000);
		at.listener = new RobotEscapeListener(this); 
		scene.gunPiece.setAnimation(at);
	}
	
	final ImpScene scene;
	final int pieceId;
	final Actor actor;
}
