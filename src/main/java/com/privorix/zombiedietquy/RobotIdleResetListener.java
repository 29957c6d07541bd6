/*
 * When the robot's reveal tween starts, returns the robot to action 0, skipping it when the
 * scene's robot is null.
 */
package com.privorix.zombiedietquy;

final class RobotIdleResetListener
  implements AnimationListener
{

  RobotIdleResetListener(RobotRevealListener r)
{
super();
parent = r;
}

@Override
public final void onStart()
  {
	if(parent.parent.scene.robot != null)
		parent.parent.scene.robot.changeAction(0);
  }
  
  @Override
  public final void onEnd() {}

  final RobotRevealListener parent;
}
