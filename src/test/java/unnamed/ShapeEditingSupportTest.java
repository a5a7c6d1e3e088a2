package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import geom.FloatPoint;
import geometry.Point3;
import geometry.Point3f;
import geometry.Transform;
import geometry.Vector3d;
import geometry.Vector3f;

/** What the shape overlay, the measure panel and the direction picker rest on: snapping, typed values, moves, picks. */
class ShapeEditingSupportTest {

	@Test
	void snapsPointsOntoAxesAndPlanes() {
		Point3f p = new Point3f(3f, 2f, 1f);
		Point3f q = new Point3f(1f, 1f, 1f);
		Vector3f x = Geometry2.unitX();
		// p keeps its x and takes q's y and z, so it snaps from (3, 2, 1) to (3, 1, 1) on the x
		// line through q.
		assertEquals(new Point3f(3f, 1f, 1f), Geometry2.snapPoint(p, x, q, x));
		// Only the z value changes, from 5 to q's 1, which puts the point on the plane through q
		// across the z axis.
		assertEquals(new Point3f(3f, 2f, 1f), Geometry2.pointAlongAxis(new Point3f(3f, 2f, 5f), q, Geometry2.unitZ(), false));
		// The vectors (-1, -1, 0) and (1, 0, 0) give π/4, not 3π/4.
		assertEquals(Math.PI / 4, Geometry2.angle(0f, 0f, 0f, -1f, -1f, 0f, 1f, 0f, 0f), 1e-9);
		Point3 crossing = Geometry2.intersectPoint(new Point3f(0f, 0f, 0f), new Vector3d(1, 0, 0), new Point3(2, 5, 0),
				new Vector3d(0, 1, 0));
		// The x line from the origin meets the y line through (2, 5, 0) at (2, 0, 0).
		assertEquals(new Point3(2, 0, 0), crossing);
		// Two equal points give no direction, so the result is null.
		assertNull(Geometry2.direction(1f, 1f, 1f, 1f, 1f, 1f));
	}

	@Test
	void readsTypedLengthsAndAngles() {
		Locale before = LocaleManager.getLocale();
		// The parse follows the locale's number format, so US is set here and the old locale is
		// put back in finally.
		LocaleManager.setLocale(Locale.US);
		try {
			Quantity<?> length = LocaleManager.parse("250 cm", QuantityKind.LENGTH);
			assertEquals(LengthUnit.CENTIMETER, length.getUnit());
			// A bare number keeps its value: 1.5 stays 1.5.
			assertEquals(1.5, LocaleManager.parse("1.5", QuantityKind.LENGTH).doubleValue(), 1e-12);
			// π rad is converted to 180 degrees.
			assertEquals(180.0, AngleUnit.DEGREE.parse(Math.PI + " rad", true).doubleValue(), 1e-9);
			// With true, trailing text gives null; with false, an empty string throws.
			assertNull(AngleUnit.DEGREE.parse("12x", true));
			assertThrows(NumberFormatException.class, () -> AngleUnit.DEGREE.parse("", false));
		} finally {
			LocaleManager.setLocale(before);
		}
	}

	@Test
	void movesAndTurnsAShapeThenCommits() {
		BaseShape shape = new BaseShape();
		ViewerController view = new ViewerController();
		view.prepare(shape, Mode2.TRANSLATE, null);
		// prepare makes the shape the active scale until commit clears it.
		assertSame(shape, AppContext4.getActiveScale());
		// The direction (0, 0, 2) is taken as a unit vector and stepped by 3, so the origin ends
		// at (0, 0, 3), not (0, 0, 6).
		view.move(shape, new Point3(0, 0, 2), 3.0, null);
		assertEquals(new Point3(0, 0, 3), shape.getOrigin());
		view.prepare(shape, Mode2.ROTATE, null);
		// In rotate mode the same call turns the shape π/2 about (0, 0, 1), taking the x axis to
		// (0, 1, 0).
		view.move(shape, new Point3(0, 0, 1), Math.PI / 2, null);
		assertTrue(shape.getXAxis().epsilonEquals(new Vector3d(0, 1, 0), 1e-9));
		ViewerController.commit(shape, null, false);
		assertNull(AppContext4.getActiveScale());
	}

	/** A step of the measure panel moves what a frame shape is drawn and measured from: the frame a new one is given. */
	@Test
	void aStepMovesTheCentreOfAFrameShape() {
		BaseShape shape = new BaseShape();
		shape.frame = shape.getDefaultFrame();
		// A step of 2 along (1, 0, 0) puts the centre at (2, 0, 0).
		new ViewerController().move(shape, new Point3(1, 0, 0), 2.0, null);
		assertEquals(new Point3f(2f, 0f, 0f), shape.getCenter());
	}

	/** A step moves a contour's frame, which its outline is built from (ContourShape stops at its emptied string table: its base is stepped). */
	@Test
	void aStepMovesTheFrameOfAContour() {
		Connection2 contour = new Connection2();
		contour.frame = contour.getDefaultFrame();
		// A step of 1 along (-1, 0, 0) moves the base frame's origin to (-1, 0, 0).
		new ViewerController().move(contour, new Point3(-1, 0, 0), 1.0, null);
		assertEquals(new Point3(-1, 0, 0), contour.getBaseFrame().getOrigin());
	}

	/** The Position editor follows a shape through its field listeners, which each move tells of the coordinates it changed. */
	@Test
	void aMovedShapeTellsItsNewLocation() {
		Cuboid solid = new Cuboid();
		List<Object> changes = new ArrayList<>();
		solid.addFieldListener((key, old) -> changes.add(key));
		solid.moveTo(new Point3(1, 0.5, 0));
		solid.moveTo(new Point3(1, 0.5, 0));
		// Each changed component is reported once. The repeated move adds nothing, and Z, which
		// did not change, is absent.
		assertEquals(List.of(CenterComponent.CENTER_X, CenterComponent.CENTER_Y), changes);
	}

	/**
	 * A sphere pressed at (1, 0.5) and released at (2.5, 0.5) keeps the centre that Sphere.placeAt moves it to (its
	 * class stops at its emptied string table, so its steps are taken here on another solid), and its radius is measured
	 * from there.
	 */
	@Test
	void aPlacedSolidKeepsItsNewCentreForItsRadius() {
		Cuboid solid = new Cuboid();
		FloatPoint before = solid.getLocation();
		solid.moveTo(new Point3(1, 0.5, 0));
		// Restoring the CENTER anchor with the old location still leaves the moved centre (1, 0.5,
		// 0) in place.
		solid.restoreAnchor(Anchor.CENTER, before);
		// The distance from (1, 0.5, 0) to (2.5, 0.5, 0) is 1.5, which becomes the radius.
		solid.setSize(Geometry2.distanceBetween(new Point3(solid.getLocation()), new Point3(2.5, 0.5, 0)), false);
		assertEquals(new FloatPoint(1f, 0.5f, 0f), solid.getLocation());
		assertEquals(1.5f, solid.getRadius(false), 1e-6f);
	}

	/** A solid dragged into place where the user's coordinates are shifted lies at the dragged point of the document. */
	@Test
	void aSolidDraggedIntoPlaceLiesAtTheDocumentPoint() {
		ConnectOptions options = new ConnectOptions();
		Transform shift = new Transform();
		shift.setTranslation(new Vector3d(10, 0, 0));
		options.setUserTransform(shift);
		Cuboid solid = new Cuboid(null, options);
		// The drag point (1, 2, 0) is a document point, so the 10 shift along x does not appear in
		// the world matrix.
		solid.onDrag(null, null, new Point3(1, 2, 0), null, null, false);
		Vector3f at = new Vector3f();
		// Reads the matrix's translation into at.
		solid.getWorldMatrix().get(at);
		assertEquals(new Vector3f(1f, 2f, 0f), at);
	}

	@Test
	void picksADirectionByTwoPointsAndANormalByThree() {
		List<Object> results = new ArrayList<>();
		PointSelector selector = new PointSelector();
		// The callback records each result and reports SUCCESS.
		SelectionManager.getInstance().begin(selector, null, o -> {
			results.add(o);
			return SelectionResult.SUCCESS;
		});
		selector.handle(new PointInput(new Point3(1, 1, 1), EventType.MOUSE_CLICK));
		// One click is not enough for a direction.
		assertFalse(selector.isComplete());
		selector.handle(new PointInput(new Point3(1, 4, 1), EventType.MOUSE_CLICK));
		assertSame(SelectionResult.SUCCESS, SelectionManager.getInstance().finish(true));
		// From (1, 1, 1) to (1, 4, 1) gives (0, 3, 0), left at its full length.
		assertEquals(List.of(new Vector3d(0, 3, 0)), results);
		// finish clears the active selector.
		assertNull(SelectionManager.getInstance().getActive());

		PickSelector plane = new PickSelector();
		for (Point3 p : List.of(new Point3(0, 0, 0), new Point3(1, 0, 0), new Point3(0, 1, 0))) {
			plane.handle(new PointInput(p, EventType.MOUSE_CLICK));
		}
		// The cross product of (1, 0, 0) and (0, 1, 0) gives the normal (0, 0, 1).
		assertEquals(new Vector3f(0f, 0f, 1f), plane.getResult());
	}

	@Test
	void positionFieldTakesTheClickedPointOnlyWhilePicking() {
		PositionInputField field = new PositionInputField(new Messages("Position"), true, PositionFormat.POSITION3,
				FieldState.ENABLED, null);
		List<Object> changes = new ArrayList<>();
		field.addPropertyChangeListener("value", e -> changes.add(e.getNewValue()));
		MouseInput click = new MouseInput(EventType.MOUSE_CLICK, new Point3(1, 2, 3));
		// Before startSelection the click is not taken.
		assertFalse(field.handleClick(click));
		field.startSelection();
		assertTrue(field.handleClick(click));
		assertEquals(new Point3(1, 2, 3), field.getValue());
		// Exactly one value change is fired, and the click ends the picking.
		assertEquals(1, changes.size());
		assertFalse(field.hasSelection());
	}
}
