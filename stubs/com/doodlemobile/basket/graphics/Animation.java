// Stand-in for the engine's animation: the actions of an animation file, each a frame count and time.
package com.doodlemobile.basket.graphics;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Animation {

	public static class Action {
		public final int id, frames, frameTime;
		public final boolean loop;

		Action(AttributeSet attrs) {
			id = attrs.getAttributeResourceValue(null, "id", 0);
			frames = attrs.getAttributeIntValue(null, "frames", 1);
			frameTime = attrs.getAttributeIntValue(null, "frameTime", 40);
			loop = attrs.getAttributeBooleanValue(null, "loop", true);
		}
	}

	private static final HashMap<Integer, Animation> cache = new HashMap<Integer, Animation>();

	private final HashMap<Integer, Action> actions = new HashMap<Integer, Action>();

	public static Animation loadResource(IContext context, int xmlId) {
		Animation animation = cache.get(xmlId);
		if (animation == null) {
			animation = new Animation(context.getXmlResource(xmlId));
			cache.put(xmlId, animation);
		}
		return animation;
	}

	private Animation(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("action")) {
					Action action = new Action(attrs);
					actions.put(action.id, action);
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Action getAction(int actionId) {
		return actions.get(actionId);
	}
}
