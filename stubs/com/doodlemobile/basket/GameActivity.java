// Stand-in for the engine's game activity: no GL; a Handler on the main looper runs the frame loop.
package com.doodlemobile.basket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.doodlemobile.basket.game2d.Scene;
import com.doodlemobile.basket.interfaces.ILoadingView;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GameActivity extends Activity {

	private static final long FRAME_TIME = 20;

	public IContext context = new IContext() {
		public XmlPullParser getXmlResource(int id) {
			return getResources().getXml(id);
		}

		public void postMessage(UIView target, int what, int arg, Object obj) {
			messages.add(() -> target.handleRenderMessage(what, arg, obj));
		}

		public Context getContext() {
			return GameActivity.this;
		}
	};
	public UIView mView;
	public InputManager input_manager = new InputManager();
	public RenderTimer render_timer = new RenderTimer();
	public Trailer currentTrailer;
	public boolean bSingleThreadMode;

	private Scene currentScene;
	private ILoadingView loadingView;
	private final ArrayList<Runnable> messages = new ArrayList<Runnable>();
	private final GLCommon gl = new GLCommon();
	private final MatrixStack matrixStack = new MatrixStack();
	private final RenderQueue queue = new RenderQueue();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastFrame;
	private boolean paused;

	private final Runnable start = () -> {
		View decor = getWindow().getDecorView();
		int width = decor.getWidth(), height = decor.getHeight();
		if (width == 0 || height == 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		onSurfaceChanged(gl, width, height);
		onLogicThreadReady();
		lastFrame = SystemClock.uptimeMillis();
		if (!paused)
			postFrame();
	};

	private final Runnable frame = () -> {
		long now = SystemClock.uptimeMillis();
		long dt = now - lastFrame;
		lastFrame = now;
		render_timer.frame(dt);
		if (HWResourceManager.isLoading()) {
			render(loadingView == null ? null : loadingView.getView());
		} else {
			update(dt);
			onLogicFrame();
			render(mView);
		}
		postFrame();
	};

	private void postFrame() {
		handler.postDelayed(frame, FRAME_TIME);
	}

	private void render(UIView view) {
		ArrayList<Runnable> delivered = new ArrayList<Runnable>(messages);
		messages.clear();
		for (Runnable message : delivered)
			message.run();
		if (view != null)
			view.commit(queue);
		for (Snapshot snapshot : queue.items)
			snapshot.render(gl, matrixStack);
		queue.items.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HWResourceManager.startLoading();
		handler.post(start);
	}

	// The loop stops while the activity is paused; on resume its clock restarts, so the first
	// frame back steps one frame, not the time away.
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		if (lastFrame != 0) {
			lastFrame = SystemClock.uptimeMillis();
			postFrame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(start);
		handler.removeCallbacks(frame);
	}

	public void setDebugMode(boolean debug) {
		// no debug overlay: nothing is drawn
	}

	public void createGLSurfaceView(boolean translucent) {
		setContentView(new View(this));
	}

	public void setLoading(ILoadingView loading) {
		loadingView = loading;
	}

	public void switchCurrentUI(UIView view, Scene scene) {
		mView = view;
		currentScene = scene;
	}

	protected void onLogicThreadReady() {
	}

	protected void update(long dt) {
		if (currentScene != null)
			currentScene.update(dt);
		Trailer trailer = currentTrailer;
		if (trailer != null && trailer.isRunning() && trailer.update(dt))
			onTrailerEnd(trailer);
	}

	protected void onLogicFrame() {
	}

	protected void onTrailerEnd(Trailer trailer) {
	}

	public void onTouchEvent(MotionHelper motion) {
	}

	public void onSurfaceChanged(GLCommon gl, int width, int height) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (HWResourceManager.isLoading())
			return true;
		MotionHelper motion = new MotionHelper(event);
		if (mView == null || !mView.dispatchTouch(motion))
			onTouchEvent(motion);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (input_manager.getKeyHandler() != null)
			input_manager.getKeyHandler().onKeyEvent(event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		return super.dispatchKeyEvent(event);
	}
}
