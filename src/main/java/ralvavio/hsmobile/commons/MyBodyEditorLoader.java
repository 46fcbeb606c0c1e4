package ralvavio.hsmobile.commons;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads a Physics Body Editor file: each entry of "rigidBodies" has a name, an origin and convex
 * "polygons", all in units of the image width. Shapes are scaled and shifted so
 * the body's position is the origin.
 */
public class MyBodyEditorLoader {
	JsonValue rigidBodies;

	public MyBodyEditorLoader(FileHandle file) {
		// The whole file is parsed once. Each lookup then walks the rigidBodies array from the
		// start.
		rigidBodies = new JsonReader().parse(file).get("rigidBodies");
	}

	JsonValue find(String name) {
		for (JsonValue rb : rigidBodies) {
			if (name.equals(rb.getString("name"))) {
				return rb;
			}
		}
		// An unknown name throws instead of returning null, so a missing body fails at load.
		throw new GdxRuntimeException("Name '" + name + "' was not found.");
	}

	public Vector2 getOrigin(String name, float scale) {
		JsonValue origin = find(name).get("origin");
		// Example: origin x 0.5 with scale 200 gives 100.
		return new Vector2(origin.getFloat("x") * scale, origin.getFloat("y") * scale);
	}

	/**
	 * Adds one fixture per polygon to the body, each with the density, friction,
	 * restitution and filter of fd.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		JsonValue rb = find(name);
		// The origin is scaled once and subtracted from every vertex, so the body position sits on
		// it.
		Vector2 origin = getOrigin(name, scale);
		for (JsonValue polygon : rb.get("polygons")) {
			Vector2[] vertices = new Vector2[polygon.size];
			for (int i = 0; i < polygon.size; i++) {
				JsonValue v = polygon.get(i);
				// Example: x 0.5, scale 200 and origin x 100 give vertex x 0.
				vertices[i] = new Vector2(v.getFloat("x") * scale - origin.x, v.getFloat("y") * scale - origin.y);
			}
			PolygonShape shape = new PolygonShape();
			// Box2D takes only convex polygons of 3 to 8 vertices; other counts fail here.
			shape.set(vertices);
			fd.shape = shape;
			body.createFixture(fd);
			// Box2D copies the shape into the fixture, so the native shape can be freed at once.
			shape.dispose();
		}
		// This keeps fd from pointing at a disposed shape if it is reused.
		fd.shape = null;
	}
}
