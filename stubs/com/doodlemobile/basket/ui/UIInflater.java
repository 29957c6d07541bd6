// Stand-in for the engine's UI inflater: builds a view tree from a binary XML view file.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UIInflater {

	public interface Factory {
		UIView onCreateView(String name, IContext context, AttributeSet atts);
	}

	private final IContext context;
	private final Factory factory;

	public UIInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public static UIView createView(IContext context, String name, AttributeSet attrs) {
		switch (name) {
		case "Panel":
			return new Panel(context, attrs);
		case "Button":
			return new Button(context, attrs);
		case "TextView":
			return new TextView(context, attrs);
		case "ImageView":
			return new ImageView(context, attrs);
		case "AnimationView":
			return new AnimationView(context, attrs);
		default:
			throw new IllegalArgumentException("Unknown view: " + name);
		}
	}

	public UIView inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		ArrayList<UIView> open = new ArrayList<UIView>();
		UIView root = null;
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					UIView view = factory != null ? factory.onCreateView(name, context, attrs)
							: createView(context, name, attrs);
					if (open.isEmpty())
						root = view;
					else
						((Panel) open.get(open.size() - 1)).addView(view);
					open.add(view);
					view.onLayout(true, view.x, view.y, view.x + view.width, view.y + view.height);
				} else if (event == XmlPullParser.END_TAG) {
					open.remove(open.size() - 1);
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new RuntimeException(e);
		}
		return root;
	}
}
