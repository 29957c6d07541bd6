package com.privorix.zombiedietquy;

import android.util.AttributeSet;
import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.Scene;
import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * A scene on a Box2D world (y down, so gravity is +y): the layers of a map file, a camera, and a
 * contact listener that tells the pools of both actors when a contact begins and ends. Only
 * ground pieces (categoryBits 2 or 4) push bodies; every other contact is reported but passes
 * through. A body whose actor let it go (user data null) is destroyed after the step.
 */
public class ActScene implements Scene {
	// pixels per Box2D metre
	public static final float BOX_RATIO = 32;
	static final int SOLID_BITS = 2 | 4;

	static {
		Box2D.init();
	}

	/** The layers of a map file, by their names. */
	public static class Map {
		public BackgroundLayer background_layer2, background_layer3;
		public PhysicsLayer map_layer, physics_layer, element_layer, animation_layer;
	}

	protected final IContext context;
	final World world = new World(new Vector2(0, 25), true);
	private final Camera camera = new Camera();
	private final Array<Body> bodies = new Array<Body>();
	private Map map;
	long curTime;
	boolean paused;

	public ActScene(IContext context) {
		this.context = context;
		world.setContactListener(new ContactListener() {
			public void beginContact(Contact contact) {
				report(contact, true);
			}

			public void endContact(Contact contact) {
				report(contact, false);
			}

			public void preSolve(Contact contact, Manifold oldManifold) {
				if (!isSolid(contact.getFixtureA()) && !isSolid(contact.getFixtureB()))
					contact.setEnabled(false);
			}

			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		});
	}

	static boolean isSolid(Fixture fixture) {
		return (fixture.getFilterData().categoryBits & SOLID_BITS) != 0;
	}

	void report(Contact contact, boolean begin) {
		Object a = contact.getFixtureA().getBody().getUserData();
		Object b = contact.getFixtureB().getBody().getUserData();
		if (a == null || b == null)
			return;
		Actor actorA = (Actor) a, actorB = (Actor) b;
		if (begin) {
			if (actorA.actor_class != null)
				actorA.actor_class.onHit(actorA, actorB, actorB.gunlightType, actorB.categoryBits);
			if (actorB.actor_class != null)
				actorB.actor_class.onHit(actorB, actorA, actorA.gunlightType, actorA.categoryBits);
			onContact(actorA, actorB);
		} else {
			if (actorA.actor_class != null)
				actorA.actor_class.onContactLeave(actorA, actorB, actorB.gunlightType, actorB.categoryBits);
			if (actorB.actor_class != null)
				actorB.actor_class.onContactLeave(actorB, actorA, actorA.gunlightType, actorA.categoryBits);
		}
	}

	// a contact between two actors has begun, after their pools were told
	protected void onContact(Actor a, Actor b) {
	}

	public void loadMaps(IContext context, int id) {
		XmlPullParser parser = context.getXmlResource(id);
		AttributeSet attrs = Xml.asAttributeSet(parser);
		map = new Map();
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				String name = attrs.getAttributeValue(null, "name");
				if (parser.getName().equals("BackgroundLayer")) {
					BackgroundLayer background = new BackgroundLayer(context, attrs);
					if (name.equals("background_layer2"))
						map.background_layer2 = background;
					else
						map.background_layer3 = background;
				} else if (parser.getName().equals("PhysicsLayer")) {
					PhysicsLayer layer = new PhysicsLayer(context, attrs);
					if (name.equals("map_layer"))
						map.map_layer = layer;
					else if (name.equals("physics_layer"))
						map.physics_layer = layer;
					else if (name.equals("element_layer"))
						map.element_layer = layer;
					else
						map.animation_layer = layer;
				} else {
					loadElement(parser.getName(), attrs);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// an element of the map file that is not a layer
	protected void loadElement(String tag, AttributeSet attrs) {
	}

	public Map getMap() {
		return map;
	}

	public Camera getCamera() {
		return camera;
	}

	// whether the actor's extent is within the view widened by 100 on each side
	public boolean isOnScreen(Actor actor) {
		float x = actor.getX(), y = actor.getY();
		return x + actor.right >= camera.getX() - 500 && x + actor.left <= camera.getX() + 500
				&& y + actor.bottom >= camera.getY() - 340 && y + actor.top <= camera.getY() + 340;
	}

	// a body with the actor's box and filter bits, at the actor's position
	public Body createBody(Actor actor, BodyDef.BodyType type, float gravityScale) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(actor.getX() / BOX_RATIO, actor.getY() / BOX_RATIO);
		def.fixedRotation = true;
		def.allowSleep = false;
		def.gravityScale = gravityScale;
		Body body = world.createBody(def);
		PolygonShape box = new PolygonShape();
		box.setAsBox((actor.right - actor.left) / 2 / BOX_RATIO, (actor.bottom - actor.top) / 2 / BOX_RATIO,
				new Vector2((actor.left + actor.right) / 2 / BOX_RATIO, (actor.top + actor.bottom) / 2 / BOX_RATIO), 0);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = box;
		fixture.density = 1;
		fixture.friction = 0;
		fixture.filter.categoryBits = (short) actor.categoryBits;
		fixture.filter.maskBits = (short) actor.maskBits;
		body.createFixture(fixture);
		box.dispose();
		body.setUserData(actor);
		actor.setBodyData(body);
		return body;
	}

	// steps the world, destroys the bodies let go and moves each actor to its moving body
	protected void step(long dt) {
		if (dt > 0)
			world.step(Math.min(dt, 40) / 1000f, 6, 2);
		world.getBodies(bodies);
		for (int i = 0; i < bodies.size; i++) {
			Body body = bodies.get(i);
			Actor actor = (Actor) body.getUserData();
			if (actor == null)
				world.destroyBody(body);
			else if (body.getType() != BodyDef.BodyType.StaticBody)
				actor.setPosition(body.getPosition().x * BOX_RATIO, body.getPosition().y * BOX_RATIO);
		}
	}

	// advances the scene clock and updates the sprites of every layer, unless paused
	public void update(long dt) {
		if (paused)
			return;
		curTime += dt;
		map.map_layer.update(curTime, camera);
		map.element_layer.update(curTime, camera);
		map.physics_layer.update(curTime, camera);
		map.animation_layer.update(curTime, camera);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	// destroys every body and empties every layer
	public void clearAll() {
		world.getBodies(bodies);
		for (int i = 0; i < bodies.size; i++) {
			Body body = bodies.get(i);
			if (body.getUserData() != null)
				((Actor) body.getUserData()).setBodyData(null);
			body.setUserData(null);
		}
		for (int i = 0; i < bodies.size; i++)
			world.destroyBody(bodies.get(i));
		map.map_layer.clearAll();
		map.element_layer.clearAll();
		map.physics_layer.clearAll();
		map.animation_layer.clearAll();
	}
}
