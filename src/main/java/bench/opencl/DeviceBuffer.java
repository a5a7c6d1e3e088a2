package bench.opencl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/** A buffer of an OpenCL device with its host copy, whose content is filled from arrays. */
public class DeviceBuffer {

	final CLBuffer<? extends Buffer> buffer;

	DeviceBuffer(CLBuffer<? extends Buffer> buffer) {
		this.buffer = buffer;
	}

	/** The host copy: an IntBuffer, a FloatBuffer or a ByteBuffer, after the element type. */
	public Buffer getBuffer() {
		return buffer.getBuffer();
	}

	public void putInts(int[] values) {
		Buffer host = getBuffer();
		// A byte host copy is written through an int view in that buffer's byte order. The view
		// has its own position.
		IntBuffer ints = host instanceof IntBuffer ? (IntBuffer) host : ((ByteBuffer) host).asIntBuffer();
		ints.rewind();
		// More values than the buffer holds throws BufferOverflowException. Fewer values leave the
		// rest as it was.
		ints.put(values);
		// The host copy is left at position 0 after the put.
		host.rewind();
	}

	public void putFloats(float[] values) {
		Buffer host = getBuffer();
		FloatBuffer floats = host instanceof FloatBuffer ? (FloatBuffer) host : ((ByteBuffer) host).asFloatBuffer();
		floats.rewind();
		floats.put(values);
		host.rewind();
	}

	/**
	 * Skips a buffer that is already released, so it may be called again after release.
	 */
	void release() {
		if (!buffer.isReleased())
			buffer.release();
	}
}
