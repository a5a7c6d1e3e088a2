package app.align;

import java.util.Set;

/** How well a set of alignments agrees: the share of them off the consensus, and the indices of the ones on it. */
public class MatchResult {

	public final double score;
	public final Set<Integer> inliers;

	public MatchResult(double score, Set<Integer> inliers) {
		this.score = score;
		this.inliers = inliers;
	}
}
