package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * A background of the map: the texture it shows, chosen among the drawables of its attributes
 * background0 to background3, and whether it animates on its own.
 */
public class BackgroundLayer extends DynamicLayer {
	final IContext context;
	final int[] backgrounds = new int[4];
	Texture texture;
	boolean animating;

	public BackgroundLayer(IContext context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		for (int i = 0; i < backgrounds.length; i++)
			backgrounds[i] = attrs.getAttributeResourceValue(null, "background" + i, 0);
		switchBackground(0);
	}

	// null shows no background
	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void switchBackground(int index) {
		setTexture(backgrounds[index] == 0 ? null : Texture.loadResource(context, backgrounds[index]));
	}

	public void startAnimation(boolean on) {
		animating = on;
	}
}
