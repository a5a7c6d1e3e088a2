/*
 * Creates Java 3D appearances whose textures and texture unit states stay readable and writable,
 * and puts a handle's texture on one unit. Unit 0 uses the plain texture slot; other units rebuild
 * the unit-state array.
 */
package unnamed;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.TextureUnitState;

import app.batch.TextureHandle;

/** Makes appearances for a canvas and puts textures on them. */
public enum AppearanceFactory2 {
	INSTANCE;

	public Appearance create(Canvas3D canvas) {
		Appearance appearance = new Appearance();
		appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_WRITE);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_READ);
		return appearance;
	}

	/** Puts the handle's texture on the given texture unit of the appearance. */
	public void setTexture(Appearance appearance, int unit, TextureHandle handle) {
		if (unit == 0) {
			appearance.setTexture(handle.getTexture());
			return;
		}
		TextureUnitState[] states = appearance.getTextureUnitState();
		// Never shrinks: unit 2 with one existing state gives length 3.
		TextureUnitState[] grown = new TextureUnitState[Math.max(unit + 1, states == null ? 0 : states.length)];
		if (states != null) {
			System.arraycopy(states, 0, grown, 0, states.length);
		}
		// Moves a plain texture into unit 0 so it is kept beside the unit states.
		if (grown[0] == null && appearance.getTexture() != null) {
			grown[0] = new TextureUnitState(appearance.getTexture(), null, null);
		}
		grown[unit] = new TextureUnitState(handle.getTexture(), null, null);
		appearance.setTextureUnitState(grown);
	}
}
