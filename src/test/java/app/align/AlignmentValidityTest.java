package app.align;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import geometry.Transform;

class AlignmentValidityTest {

	/** The image aligner's check: enough features, and where a maximum error is given, the match's error within it. */
	@Test
	void aMatchIsValidWithEnoughFeaturesAndItsErrorWithinTheMaximum() {
		Alignment alignment = new Alignment(new Transform());
		alignment.setIndex(2);
		alignment.setScore(8);
		alignment.setError(1.5);
		assertTrue(alignment.isValid(5, -1));
		assertTrue(alignment.isValid(5, 2));
		assertFalse(alignment.isValid(5, 1), "the error is over the maximum");
		assertFalse(alignment.isValid(9, 2), "too few features");
	}
}
