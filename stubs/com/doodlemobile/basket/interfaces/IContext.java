// Stand-in for the engine's context: resources, render messages and the Android context.
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.ui.UIView;

import org.xmlpull.v1.XmlPullParser;

public interface IContext {

	XmlPullParser getXmlResource(int id);

	void postMessage(UIView target, int what, int arg, Object obj);

	android.content.Context getContext();
}
