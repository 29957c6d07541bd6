/*
 * When the last robot piece's tween starts, turns the player into the spawner's playerType, clears
 * the pause and stop flags, records the player's x, sets every piece to action 0, clears
 * background layers 2 and 3 and calls startAnimation(false) on layer 3. It then sends the robot
 * 1000 units along x over 1000 ms, and RobotIdleResetListener returns the robot to action 0 when
 * that tween starts.
 */
package com.privorix.zombiedietquy;

final class RobotRevealListener
  implements AnimationListener
{


	RobotRevealListener(RobotPiecesSpawner s)
	{
		this.parent = s;
	}
	
  @Override
  public final void onStart()
  {
	  parent.scene.transformPlayer(parent.playerType);
	  parent.scene.flag_pause = false;
	  parent.scene.flag_stop = false;
	  parent.scene.isPaused = false;
	  parent.scene.item_posX = parent.scene.getPlayerX();
	  for(int a = 0; parent.scene.robotPieces != null && a < parent.scene.robotPieces.length; a++)
	  {
		  parent.scene.robotPieces[a].changeAction(0);
	  }
	  parent.scene.getMap().background_layer3.setTexture(null);
	  parent.scene.getMap().background_layer3.startAnimation(false);

	  parent.scene.getMap().background_layer2.setTexture(null);
	  
	  MoveTween at = new MoveTween(parent.scene.robot.getX(), parent.scene.robot.getY(),
				             parent.scene.robot.getX() + 1000, parent.scene.robot.getY());
	  at.delay = 0;
	  at.setDuration(1000);
	  at.stepper = new SlowStepper();
	  at.listener = new RobotIdleResetListener(this); 
	  parent.scene.robot.setAnimation(at);
  }
  
  @Override
  public final void onEnd() {}
  
  final RobotPiecesSpawner parent;
}
