/*
 * Draws a 40%-opaque black rectangle over the panel's laid-out bounds and returns true for every
 * touch event. The bounds travel through the context's message queue: onLayout posts each edge
 * under codes 16–19 with its float bits packed into the int argument, and handleRenderMessage
 * unpacks them into the fields that render reads.
 */
package com.privorix.zombiedietquy;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.basket.util.Util;

public class MaskPanel extends Panel implements Snapshot{

	MainGame game;
	public MaskPanel(IContext context, AttributeSet attrs, MainGame game){
		super(context, attrs);
		this.game = game;
	}
	
	public void commit(RenderQueue parent){
		// Only a visible panel is queued for rendering; the parent's commit runs either way.
		if(mVisible){
			parent.add(this);
		}
		super.commit(parent);
	}
	
	float left,top,right,bottom;
	public void handleRenderMessage(int what, int arg, Object obj){
		switch (what) {
		case 16:
			// intBitsToFloat reverses the floatToIntBits done in onLayout, so 12.5f arrives as
			// exactly 12.5f.
			left = Float.intBitsToFloat(arg);
			break;
		case 17:
			top = Float.intBitsToFloat(arg);
			break;
		case 18:
			right = Float.intBitsToFloat(arg);
			break;
		case 19:
			bottom = Float.intBitsToFloat(arg);
			break;
		default:
			super.handleRenderMessage(what, arg, obj);
		}
	}
	
	protected void onLayout(boolean changed, float l, float t, float r, float b){
		super.onLayout(changed, l, t, r, b);
		// Edges are posted only when the layout changed; otherwise render keeps using the last
		// stored values.
		if(changed)
		{
			mContext.postMessage(this, 16, Float.floatToIntBits(l), null);
			mContext.postMessage(this, 17, Float.floatToIntBits(t), null);
			mContext.postMessage(this, 18, Float.floatToIntBits(r), null);
			mContext.postMessage(this, 19, Float.floatToIntBits(b), null);
		}
	}
	
	public void render(GLCommon gl, MatrixStack current){
		Util.nativeRenderRect(current.getNativeObj(), left, top, right, bottom, 0, 0, 0, 0.4f);
	}
	
	public boolean onTouchEvent(MotionHelper motion){
		return true;
	}
	
	public void release(){}
}
