// Stand-in for the engine's image view: no drawing; keeps its texture readable.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class ImageView extends UIView {

	private Texture texture;

	public ImageView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		int drawableId = attrs.getAttributeResourceValue(null, "texture", 0);
		if (drawableId != 0)
			texture = Texture.loadResource(context, drawableId);
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
