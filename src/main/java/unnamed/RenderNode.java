package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The Java 3D branch that shows one shape; its user data is the shape's owner. */
public class RenderNode extends BranchGroup {

	public RenderNode(Object owner) {
		setUserData(owner);
		// Java 3D lets a live branch be detached only with this capability, so it is set before
		// the branch goes live.
		setCapability(BranchGroup.ALLOW_DETACH);
	}
}
