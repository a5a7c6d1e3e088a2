package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4f;

/** Builds Java 3D scene graph nodes. */
public class SceneGraph {

	/** A group placed by the matrix; writable where the transform is to change later. */
	public static TransformGroup createTransformGroup(Matrix4f matrix, boolean writable) {
		TransformGroup group = new TransformGroup(new Transform3D(matrix));
		// Without this capability Java 3D throws when the transform of a live or compiled group is
		// set.
		if (writable)
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		return group;
	}
}
