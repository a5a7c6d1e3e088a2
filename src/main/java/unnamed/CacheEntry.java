package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The point records of a node held in memory until written; the least recently filled sort first. */
public class CacheEntry implements Comparable<CacheEntry> {

	private final TreeNode node;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private long touched;

	public CacheEntry(TreeNode node) {
		this.node = node;
	}

	public void append(byte[] bytes, int offset, int length) {
		data.write(bytes, offset, length);
		// The stamp is renewed on every append, so the entry filled longest ago compares lowest.
		// nanoTime serves only for ordering.
		touched = System.nanoTime();
	}

	public int getSize() {
		return data.size();
	}

	public TreeNode getNode() {
		return node;
	}

	public void writeTo(OutputStream out) throws IOException {
		data.writeTo(out);
	}

	@Override
	public int compareTo(CacheEntry other) {
		// Entries with equal stamps compare equal, so a sorted set would keep only one of them.
		return Long.compare(touched, other.touched);
	}
}
