package bench.opencl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The OpenCL device of the benchmark: its context and queue, the program built from the sources and defines added,
 * its kernels and the buffers made for them.
 */
public class DeviceManager {

	private CLContext context;
	private CLDevice device;
	private CLCommandQueue queue;
	private CLProgram program;
	private final StringBuilder defines = new StringBuilder();
	private final StringBuilder sources = new StringBuilder();
	private final List<String> includes = new ArrayList<>();
	private final Map<String, Kernel> kernels = new HashMap<>();
	private final List<DeviceBuffer> buffers = new ArrayList<>();

	public static DeviceManager create() {
		return new DeviceManager();
	}

	/** Opens the fastest device; false where there is none or OpenCL cannot be loaded. */
	public boolean initialize() {
		// Catches Throwable, so an Error from a native library that cannot be loaded also gives
		// false.
		try {
			context = CLContext.create();
			device = context.getMaxFlopsDevice();
			queue = device.createCommandQueue();
			return true;
		} catch (Throwable e) {
			Log.log.error("no OpenCL device: " + e);
			// Releases what was made before the failure and leaves context null.
			shutdown();
			return false;
		}
	}

	public void shutdown() {
		// Buffers are released before the context they were made in.
		releaseAll();
		if (context != null && !context.isReleased())
			context.release();
		context = null;
		// With context null, buffers and programs cannot be made until initialize runs again.
		program = null;
		kernels.clear();
	}

	/** The program built last, or null before one is built. */
	public CLProgram getProgram() {
		return program;
	}

	/** Forgets the program and the sources, defines and include folders of it. */
	public void resetProgram() {
		if (program != null && !program.isReleased())
			program.release();
		program = null;
		// Kernels of the old program go with it, and getKernel makes them anew.
		kernels.clear();
		defines.setLength(0);
		sources.setLength(0);
		includes.clear();
	}

	/** Adds the source with the name: a resource of the class path, else a file. */
	public void addSource(String name) {
		// The class path is tried first, so a resource wins over a file with the same name. A name
		// that is neither is logged and adds nothing.
		try (InputStream in = DeviceManager.class.getClassLoader().getResourceAsStream(name)) {
			String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8);
			// Ends each source with a newline, so the next one starts on its own line.
			sources.append(text).append('\n');
		} catch (IOException e) {
			Log.log.error("cannot read kernel source " + name + ": " + e);
		}
	}

	public void addInclude(String folder) {
		includes.add(folder);
	}

	public void define(String name, String value) {
		// Defines go before all sources when building, whatever the order of the calls.
		defines.append("#define ").append(name).append(' ').append(value).append('\n');
	}

	/** Builds the program with the options; null where it does not build. */
	public CLProgram buildProgram(String options) {
		// A null options string counts as none. Each include folder is added as a -I option.
		StringBuilder all = new StringBuilder(options == null ? "" : options);
		for (String folder : includes)
			all.append(" -I ").append(folder);
		try {
			// Cleared first, so no kernel of an older program is handed out.
			kernels.clear();
			program = context.createProgram(defines + sources.toString()).build(all.toString().trim());
			return program;
		} catch (RuntimeException e) {
			Log.log.error("program does not build: " + e.getMessage());
			// After a failed build there is no program, and getKernel gives null until one builds.
			program = null;
			return null;
		}
	}

	/** The kernel of the built program with the name, or null. */
	public Kernel getKernel(String name) {
		if (program == null)
			return null;
		// Each name gets one kernel, which is kept. A missing name gives null, which
		// computeIfAbsent does not store, so that name is tried again on the next call.
		return kernels.computeIfAbsent(name, key -> {
			try {
				return new Kernel(program.createCLKernel(key), queue);
			} catch (RuntimeException e) {
				Log.log.error("no kernel " + key + ": " + e.getMessage());
				return null;
			}
		});
	}

	/** A buffer of count elements of the type, each of the number of components. */
	public DeviceBuffer createBuffer(int count, int type, int components, CLMemory.Mem mode) {
		// Example: 100 elements of 3 components give 300 values. With CL_UCHAR that is 300 bytes.
		int elements = count * components;
		CLBuffer<?> buffer = type == ClConstants.CL_INT ? context.createIntBuffer(elements, mode)
				: type == ClConstants.CL_FLOAT ? context.createFloatBuffer(elements, mode)
						: context.createByteBuffer(elements * ClConstants.sizeOf(type), mode);
		return keep(new DeviceBuffer(buffer));
	}

	/** A buffer as createBuffer makes it, that the host writes into before each run. */
	public DeviceBuffer createDirectBuffer(int count, int type, int components, CLMemory.Mem mode) {
		// Makes the same buffer as createBuffer.
		return createBuffer(count, type, components, mode);
	}

	/** A byte buffer for count parameters of the type and components, filled with mixed values. */
	public DeviceBuffer createParameterBuffer(int count, int type, int components, CLMemory.Mem mode) {
		// Example: 10 parameters of CL_FLOAT with 4 components take 10 * 16 = 160 bytes, and ints
		// and floats can share them.
		return createRawBuffer(count, ClConstants.sizeOf(type) * components, mode);
	}

	/** A byte buffer of count elements of the size in bytes. */
	public DeviceBuffer createRawBuffer(int count, int elementBytes, CLMemory.Mem mode) {
		return keep(new DeviceBuffer(context.createByteBuffer(count * elementBytes, mode)));
	}

	/**
	 * Every buffer made here is listed, so releaseAll and shutdown free it.
	 */
	private DeviceBuffer keep(DeviceBuffer buffer) {
		buffers.add(buffer);
		return buffer;
	}

	public void release(DeviceBuffer buffer) {
		if (buffer != null) {
			buffer.release();
			// Removes by identity, since DeviceBuffer does not override equals.
			buffers.remove(buffer);
		}
	}

	public void releaseAll() {
		for (DeviceBuffer buffer : buffers)
			buffer.release();
		buffers.clear();
	}

	public void writeBuffer(DeviceBuffer buffer, boolean blocking) {
		// With blocking false, the host copy must not change until the queue has run the write.
		queue.putWriteBuffer(buffer.buffer, blocking);
	}

	public void readBuffer(DeviceBuffer buffer, boolean blocking) {
		// With blocking false, the host copy holds the data only after finish.
		queue.putReadBuffer(buffer.buffer, blocking);
	}

	public void finish() {
		queue.finish();
	}

	public CLCommandQueue getQueue() {
		return queue;
	}

	/** The largest work group of the device. */
	public int workGroupSize() {
		return device.getMaxWorkGroupSize();
	}

	/** The size rounded up to a whole number of the kernel's work groups. */
	public int globalWorkSize(Kernel kernel, int size) {
		int group = workGroupSize();
		return alignSize(group, size);
	}

	/** The size rounded up to a multiple of the alignment. */
	public int alignSize(int alignment, int size) {
		// Example: alignment 256 and size 1000 give 1024. A multiple stays as it is, and 0 stays
		// 0. Alignment must not be 0.
		return (size + alignment - 1) / alignment * alignment;
	}
}
