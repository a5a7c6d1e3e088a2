package bench.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/** A kernel of the built program, whose arguments are put in order or set by index, run on the device's queue. */
public class Kernel {

	private final CLKernel kernel;
	private final CLCommandQueue queue;

	Kernel(CLKernel kernel, CLCommandQueue queue) {
		this.kernel = kernel;
		this.queue = queue;
	}

	/** The next argument put is the first again. */
	public void resetArgs() {
		// Puts fill consecutive argument indices, starting at 0.
		kernel.rewind();
	}

	public Kernel putInt(int value) {
		kernel.putArg(value);
		return this;
	}

	public Kernel putBuffer(DeviceBuffer buffer) {
		kernel.putArg(buffer.buffer);
		return this;
	}

	/** A local memory argument of the number of ints. */
	public Kernel putLocal(int ints) {
		// The size is given in bytes, four per int. The kernel gets local memory here, not a
		// value.
		kernel.putNullArg(ints * 4);
		return this;
	}

	public void setInt(int index, int value) {
		kernel.setArg(index, value);
	}

	public void setBuffer(int index, DeviceBuffer buffer) {
		kernel.setArg(index, buffer.buffer);
	}

	/** Runs the kernel over the global range from the offset, in local groups of the size (0 lets the device choose). */
	public void enqueue(int offset, int global, int local) {
		// Sizes are in work items. A local size other than 0 must divide global, which
		// globalWorkSize makes sure of.
		queue.put1DRangeKernel(kernel, offset, global, local);
	}

	CLKernel getKernel() {
		return kernel;
	}
}
