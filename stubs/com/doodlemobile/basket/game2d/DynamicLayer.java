// Stand-in for the engine's sprite layer: the sprites it holds, updated each scene step.
package com.doodlemobile.basket.game2d;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

import java.util.ArrayList;
import java.util.List;

public class DynamicLayer {

	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	public DynamicLayer(IContext context, AttributeSet attrs) {
	}

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
		sprite.layer = this;
	}

	public void removeSprite(Sprite sprite) {
		sprites.remove(sprite);
		sprite.layer = null;
	}

	protected void update(long curTime, Camera camera) {
		for (Sprite sprite : new ArrayList<Sprite>(sprites))
			if (sprite.isUpdateble())
				sprite.update(curTime);
	}

	public void clearAll() {
		for (Sprite sprite : sprites)
			sprite.layer = null;
		sprites.clear();
	}

	public List<Sprite> getSprites() {
		return sprites;
	}
}
