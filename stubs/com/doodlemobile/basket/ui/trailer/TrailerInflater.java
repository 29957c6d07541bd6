// Stand-in for the engine's trailer inflater: builds a trailer set from a binary XML trailer file.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrailerInflater {

	public interface Factory {
		TrailerSet onCreateTrailerSet(String name, IContext context, AttributeSet attrs);

		Trailer onCreateTrailer(String name, IContext context, AttributeSet attrs);

		TrailerController onCreateTrailerController(String name, IContext context, AttributeSet attrs);
	}

	private final IContext context;
	private final Factory factory;

	public TrailerInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public TrailerSet inflate(XmlPullParser parser) {
		AttributeSet attrs = Xml.asAttributeSet(parser);
		TrailerSet set = null;
		Trailer trailer = null;
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				if (name.equals("TrailerSet")) {
					set = factory.onCreateTrailerSet(name, context, attrs);
					if (set == null)
						set = new TrailerSet();
				} else if (name.equals("Trailer")) {
					trailer = factory.onCreateTrailer(name, context, attrs);
					if (trailer == null)
						trailer = new Trailer(context, attrs);
					set.addTrailer(trailer);
				} else if (name.equals("TrailerController")) {
					TrailerController controller = factory.onCreateTrailerController(name, context, attrs);
					if (controller == null)
						controller = new TrailerController(context, attrs);
					trailer.addController(controller);
				}
			}
		} catch (XmlPullParserException | IOException e) {
			throw new RuntimeException(e);
		}
		return set;
	}
}
