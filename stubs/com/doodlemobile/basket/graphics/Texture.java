// Stand-in for the engine's texture: no GL; activating one reads its bitmap's bounds.
package com.doodlemobile.basket.graphics;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.doodlemobile.basket.interfaces.IContext;

import java.util.HashMap;

public class Texture {

	private static final HashMap<Integer, Texture> cache = new HashMap<Integer, Texture>();

	private final Resources resources;
	private final int resourceId;
	private BitmapFactory.Options bounds;

	private Texture(Resources resources, int resourceId) {
		this.resources = resources;
		this.resourceId = resourceId;
	}

	public static Texture loadResource(IContext context, int drawableId) {
		Texture texture = cache.get(drawableId);
		if (texture == null) {
			texture = new Texture(context.getContext().getResources(), drawableId);
			cache.put(drawableId, texture);
		}
		return texture;
	}

	public void active() {
		if (bounds == null) {
			bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, resourceId, bounds);
		}
	}

	public int getResourceId() {
		return resourceId;
	}
}
