/*
 * A dynamic layer that holds Actor sprites and toggles their bActive flag. active and inactive
 * throw a RuntimeException for any actor whose layer is not this one; ItemPool relies on this when
 * it activates on-screen items through each actor's own layer.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.interfaces.IContext;

public class PhysicsLayer extends DynamicLayer{
	
	public PhysicsLayer(IContext context, AttributeSet attrs){super(context, attrs);}
	
	public void addActor(Actor actor){addSprite(actor);}
	
	protected void update(long curTime, Camera camera){
		super.update(curTime, camera);
	}
	
	
	public void active(Actor sprite)
	{
		if(sprite.getLayer() != this)
		{
			throw new RuntimeException("Actor is not on this layer!");
		}

		sprite.bActive = true;
	}
	
	public void clearAll()
	{
		super.clearAll();
	}
	
	public void inactive(Actor sprite)
	{
		if(sprite.getLayer() != this)
		{
			throw new RuntimeException("Actor is not on this layer!");
		}

		sprite.bActive = false;
	}
}
