/*
 * When the robot's escape tween starts, sets the robot to action 0, skipping it when the scene has
 * no robot.
 */
package com.privorix.zombiedietquy;

final class RobotIdleListener implements AnimationListener {
    RobotIdleListener(RobotEscapeListener re) {
		super();
		parent = re;
	}

	@Override
	public final void onEnd() {}

	@Override
	public final void onStart() {
		if(parent.spawner.scene.robot != null)
			parent.spawner.scene.robot.changeAction(0);
	}

	final RobotEscapeListener parent;
}
