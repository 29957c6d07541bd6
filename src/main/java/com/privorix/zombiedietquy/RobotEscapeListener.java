/*
 * Listens on the gun piece's tween. When that tween starts, clears the pause and stop flags,
 * records the player's x as item_posX, clears background layer 3, sets the spawner's actor to
 * action 0, and sends the robot 1000 units along x after 200 ms over 1000 ms. When the gun piece's
 * tween ends, switches layer 3 to background 3 and clears layer 2.
 */
package com.privorix.zombiedietquy;

final class RobotEscapeListener implements AnimationListener {
    RobotEscapeListener(GunPieceSpawner s) {
		super();
		spawner = s;
	}

	@Override
	public final void onEnd() {
		spawner.scene.getMap().background_layer3.switchBackground(3);
		spawner.scene.getMap().background_layer2.setTexture(null);
	}

	@Override
	public final void onStart() {
		//robot run
		MoveTween at = new MoveTween(spawner.scene.robot.getX(), spawner.scene.robot.getY(),
				spawner.scene.robot.getX() + 1000, spawner.scene.robot.getY());
		spawner.scene.flag_pause = false;
		spawner.scene.flag_stop = false;
		spawner.scene.isPaused = false;
		spawner.scene.item_posX = spawner.scene.getPlayerX();
		spawner.scene.getMap().background_layer3.setTexture(null);
		spawner.actor.changeAction(0);

		at.delay = 200;
		at.setDuration(1000);
		at.stepper = new SlowStepper();
		at.listener = new RobotIdleListener(this); 
		spawner.scene.robot.setAnimation(at);
	}

	final GunPieceSpawner spawner;
}
