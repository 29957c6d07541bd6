/*
 * When its tween starts, clears the second background layer's texture and switches the third layer
 * to background 3, reaching the map through the spawner's scene.
 */
package com.privorix.zombiedietquy;

final class BackgroundResetListener
  implements AnimationListener
{
	BackgroundResetListener(RobotPiecesSpawner r)
	{
		this.parent = r;
	}
	
  @Override
  public final void onStart()
  {
	  parent.scene.getMap().background_layer2.setTexture(null);
	  parent.scene.getMap().background_layer3.switchBackground(3);
  }
  
  
  @Override
  public final void onEnd() {}
  
  final RobotPiecesSpawner parent;
}
