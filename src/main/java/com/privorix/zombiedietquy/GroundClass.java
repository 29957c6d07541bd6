package com.privorix.zombiedietquy;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * The pool of road pieces: ground stretches and the deadly pieces at the bottom of the gaps. A
 * piece becomes active when it comes on screen and leaves the map once it has left the screen.
 */
public final class GroundClass extends ActorPool {
	final ImpScene scene;

	public GroundClass(IContext context, Animation animation, ImpScene scene) {
		super(context, animation, 0);
		this.scene = scene;
	}

	public Actor obtain(int action) {
		Actor piece = createAt(0, 0);
		piece.changeAction(action);
		scene.getMap().map_layer.addActor(piece);
		return piece;
	}

	@Override
	public void updateActor(Actor piece, long curTime) {
		if (!piece.isActived()) {
			if (scene.isOnScreen(piece))
				((PhysicsLayer) piece.getLayer()).active(piece);
		} else if (!scene.isOnScreen(piece)) {
			recycle(piece);
			release(piece);
		}
	}

	// a gun light hitting the ground does what it does on a platform
	@Override
	public void onHit(Actor piece, Actor other, int gunType, int typeB) {
		if (other.actor_class instanceof GunPool)
			scene.mPlatformClass.onHit(piece, other, gunType, typeB);
	}
}
