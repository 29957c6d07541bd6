package com.privorix.zombiedietquy;

import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * The pool of the boss's life marker: it stands at the top of the view, 2 pixels further right
 * for each point of life the boss has.
 */
public final class MarkClass extends ActorPool {
	final ImpScene scene;

	public MarkClass(IContext context, Animation animation, ImpScene scene) {
		super(context, animation, R.id.boss_mark);
		this.scene = scene;
	}

	public Actor obtain() {
		Actor mark = createAt(0, 0);
		scene.getMap().animation_layer.addActor(mark);
		return mark;
	}

	@Override
	public void updateActor(Actor mark, long curTime) {
		Camera camera = scene.getCamera();
		mark.setPosition(camera.getX() + 100 + 2 * scene.mbossLife, camera.getY() - 200);
	}
}
