/*
 * Runs a chosen OpenCL benchmark several times per kernel and prints a table of per-sample times,
 * per-kernel averages and each average as a percentage of the first kernel's. main sets up the
 * shared device context and picks a benchmark method, a sample count, column headers and kernel
 * names. It then calls that method once per sample, and each method takes a kernel name and
 * returns elapsed milliseconds or a non-positive code on failure. Each benchmark method builds the
 * program only when the context has none yet, binds kernel arguments, times the enqueue and finish
 * on the device, reads results back and releases its device buffers. All text comes from a static
 * table filled when the class loads.
 */
package bench.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageFormat;
import unnamed.ImageUtil;
import unnamed.Log;

public class OpenClBenchmark {

	/**
	 * Shared device context for every benchmark method; main assigns it before any method runs and
	 * shuts it down at the end, so the methods must not be called on their own first.
	 */
	private static DeviceManager context;
	/**
	 * Fixed table of 79 text entries, indexed by constant throughout the class; the indices must
	 * stay in step with the order in which the static block fills it.
	 */
	private static final String[] strings;

	static {
		// decodes the string table: two encoded blocks of length-prefixed chunks
		String[] decoded = new String[79];
		// Each pass takes mask chars starting at p and XORs every char with code XOR a key char
		// that cycles through seven values. The char right after a chunk gives the next chunk's
		// length. When the first block runs out, the second block is read with its own starting
		// length and code; the loop ends after the second block.
		int count = 0;
		String s = "";
		int length = s.length();
		int mask = 29;
		int p = -1;
		int code = 59;
		boolean last = false;
		for (;;) {
			p++;
			char[] ch = s.substring(p, p + mask).toCharArray();
			int z = 0;
			do {
				int kcode;
				switch (z % 7) {
				case 0: kcode = 's'; break;
				case 1: kcode = 'C'; break;
				case 2: kcode = '%'; break;
				case 3: kcode = 'B'; break;
				case 4: kcode = ')'; break;
				case 5: kcode = '<'; break;
				default: kcode = 'r'; break;
				}
				ch[z] = (char) (ch[z] ^ (code ^ kcode));
				z++;
			} while (z < ch.length);
			decoded[count++] = new String(ch).intern();
			p += mask;
			if (p < length) {
				mask = s.charAt(p);
				continue;
			}
			if (last) {
				break;
			}
			s = "";
			length = s.length();
			mask = 10;
			p = -1;
			code = 16;
			last = true;
		}
		strings = decoded;
	}

	public static void main(String[] args) {

		Log.info(strings[76]);
		context = DeviceManager.create();
		if (!context.initialize()) {
			Log.log.error(strings[73]);
			return;
		}

		// The chain below compares this name against known test names; if none match, method stays
		// unsupported, which logs and yields 0 for each kernel.
		final String test = strings[38];

		String[] inits = new String[0];
		String[] kernels = new String[0];
		int samples = 1;
		Function<String, Long> method = OpenClBenchmark::unsupported;

		if (test.equals(strings[3])) {
			samples = 10;
			inits = new String[]{ strings[24], strings[31], strings[77] };
			kernels = new String[]{ strings[68], strings[64], strings[8] };
			method = OpenClBenchmark::benchmarkBuffer;
		} else if (test.equals(strings[38])) {
			samples = 1;
			inits = new String[]{ strings[23], strings[21] };
			kernels = new String[]{ strings[9], strings[10] };
			method = OpenClBenchmark::renderImage;
		} else if (test.equals(strings[37])) {
			samples = 5;
			inits = new String[]{ strings[12] };
			kernels = new String[]{ strings[36] };
			method = OpenClBenchmark::benchmarkAccumulate;
		} else if (test.equals(strings[33])) {
			samples = 1;
			inits = new String[]{ strings[67], strings[28] };
			kernels = new String[]{ strings[57], strings[70] };
			method = OpenClBenchmark::benchmarkReduction;
		}

		// One row per kernel and one column per sample; samples left unrun after a failure stay 0.
		long[][] data = new long[kernels.length][samples];
		float[] averages = new float[kernels.length];
		// Kernels run from last to first, so the first kernel, which is the percentage baseline,
		// runs last.
		for (int k = kernels.length - 1; k >= 0; k--) {
			for (int i = 0; i < samples; i++) {
				data[k][i] = method.apply(kernels[k]);
				// Any non-positive return is treated as failure, and the zeros left in that row
				// pull its average down.
				if (data[k][i] <= 0)
					// skip the remaining samples of a failed kernel
					break;
			}
		}
		System.out.println("");
		for (int k = 0; k < kernels.length; k++) {
			System.out.print(inits[k]);
		}
		System.out.println("");
		for (int i = 0; i < samples; i++) {
			for (int k = 0; k < kernels.length; k++) {
				System.out.printf(strings[58], data[k][i]);
			}
			System.out.println("");
		}
		for (int k = 0; k < kernels.length; k++) {
			System.out.print(strings[78]);
		}
		System.out.println("");
		for (int k = 0; k < kernels.length; k++) {
			averages[k] = average(data[k]);
			System.out.printf(strings[71], averages[k]);
		}
		System.out.println("");
		for (int k = 0; k < kernels.length; k++) {
			// Percentages are relative to kernel 0, so that column prints 100; if kernel 0
			// averaged zero, the float division gives infinity or NaN.
			System.out.printf(strings[59], 100.0f * averages[k] / averages[0]);
		}
		System.out.println("");

		context.shutdown();
		System.out.println(strings[55]);
	}

	/**
	 * Sums in float, so very large totals lose precision; an empty array gives 0/0, which is NaN.
	 */
	public static float average(long[] values) {
		float sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		return sum / values.length;
	}

	public static long unsupported(String kernelName) {
		Log.log.error(strings[32]);
		return 0;
	}

	/**
	 * Return codes are -1 for buffer or enqueue errors, -2 for a build failure, -3 for a missing
	 * kernel and -4 when the size does not divide the work-group size; otherwise it returns the
	 * wall time in ms for 20 launches.
	 */
	public static long benchmarkBuffer(String kernelName) {
		long init = 2000;
		long samples = 7000;

		final CLProgram p = context.getProgram();
		// The raw element count is 2000 × 7000 = 14,000,000; alignSize may round it up, and
		// entries past the raw count stay 0 in inData.
		final int elements = context.alignSize(32, (int) (init * samples));
		final Kernel bb;
		// The program is built only on the first call; later kernels reuse the program already
		// held by the context.
		if (p == null) {
			context.addSource(strings[62]);
			context.define(strings[29], "");
			final CLProgram q = context.buildProgram(strings[50]);
			if (q == null) {
				context.shutdown();
				return -2;
			}
		}
		bb = context.getKernel(kernelName);
		if (bb == null) {
			context.shutdown();
			return -3;
		}
		// create input data
		final int[] inData = new int[elements];
		for (int i = 0; i < init; i++) {
			for (int j = 0; j < samples; j++) {
				// Row-major fill: row i, column j sits at j + i·7000, so every real element is 1.
				inData[j + i * (int) samples] = 1;
			}
		}
		DeviceBuffer clOutput = null;
		DeviceBuffer clInput = null;

		try {
			clOutput = context.createBuffer(elements, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			clInput = context.createBuffer(elements, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
			clOutput.putInts(inData);
			bb.resetArgs();
			// Argument order must match the kernel signature: samples, init, then the output
			// buffer and the input buffer.
			bb.putInt((int) samples).putInt((int) init).putBuffer(clOutput).putBuffer(clInput);
		} catch (final Exception e) {
			Log.log.error(strings[48] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.release(clOutput);
			context.release(clInput);
			return -1;
		}

		context.writeBuffer(clOutput, true);
		// Launches cover all elements in one range, so the count must divide evenly by the
		// work-group size.
		if (elements % context.workGroupSize() != 0) {
			Log.log.error(strings[25]);
			context.shutdown();
			return -4;
		}

		// The timed span covers 20 enqueues plus finish, so the result is the total time for all
		// 20 launches, not the time of one.
		final long start = System.currentTimeMillis();
		try {
			for (int i = 0; i < 20; i++) {
				bb.enqueue(0, elements, 0);
			}
		} catch (final Exception e) {
			Log.log.error(strings[72] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
		context.finish();
		final long time = System.currentTimeMillis() - start;

		// Blocking read, so the result is on the host before releaseAll frees the buffers.
		context.readBuffer(clInput, true);

		System.out.println(strings[2] + time + strings[27]);

		final int[] outData = new int[(int) (init * samples)];

		context.releaseAll();
		return time;
	}

	/**
	 * Renders a device result to a PNG; returns -1 for load, parameter or enqueue errors, -2 for a
	 * build failure, -3 for a missing kernel, -4 for buffer errors, or else the time in ms for one
	 * launch.
	 */
	public static long renderImage(final String kernelName) {

		final CLProgram p = context.getProgram();
		final Kernel bb;
		if (p == null) {
			context.define(strings[49], "");
			context.addSource(strings[46]);
			context.addSource(strings[20]);
			context.addSource(strings[66]);
			context.addSource(strings[45]);
			context.addSource(strings[35]);
			final CLProgram q = context.buildProgram(strings[14]);
			if (q == null) {
				context.shutdown();
				return -2;
			}
		}
		bb = context.getKernel(kernelName);
		if (bb == null) {
			context.shutdown();
			return -3;
		}

		// load image
		final BufferedImage source = ImageUtil.read(strings[44]);
		if (source == null) {
			return -1;
		}
		// Converting to an int-backed image is what makes the DataBufferInt cast below valid.
		final BufferedImage image = ImageUtil.toIntImage(source);

		// prep output
		final DeviceBuffer clOutput, clInput, clParam, clMatrix, clTemp;
		final int arrayElements;
		final int width = image.getWidth();
		final int height = image.getHeight();
		// Buffers are sized to this padded global size, not to width·height; only the first
		// width·height outputs are read back.
		int length = context.globalWorkSize(bb, width * height);
		int radius = 2;
		int sampleSize = 6;
		int fillColor1 = 3408;
		int fillColor2 = 4;
		// 1 + 6·2 = 13 elements of 4 uchars each is 52 bytes, exactly the 13 four-byte values
		// written into the parameter buffer below.
		final int paramElements = 1 + sampleSize * radius;
		// Diagonal entries 0, 5, 10 and 15 of a row-major 4×4 matrix set to 1 make it the
		// identity.
		float[] color = new float[16];
		color[0] = 1f;
		color[5] = 1f;
		color[10] = 1f;
		color[15] = 1f;

		// prep clMemory
		try {
			clOutput = context.createDirectBuffer(length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
			clInput = context.createBuffer(length, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			clParam = context.createParameterBuffer(paramElements, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			clMatrix = context.createDirectBuffer(color.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			// Raw buffer of 7·4 = 28 bytes per work item, used only as device scratch space.
			clTemp = context.createRawBuffer(length, 7*4, CLMemory.Mem.READ_WRITE);
			arrayElements = length;
			clInput.putInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());

		} catch (final Exception e) {
			Log.log.error(strings[18] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseAll();
			return -4;
		}

		int filter = 1;

		try {
			ByteBuffer clParameters = (ByteBuffer) clParam.getBuffer();
			// Rewinding before writing starts the layout at byte 0, and rewinding after makes the
			// whole buffer visible from the start when it is sent.
			clParameters.rewind();
			clParameters.putInt(radius);
			clParameters.putInt(fillColor1);
			clParameters.putInt(fillColor2);
			clParameters.putFloat(2.00f);
			clParameters.putFloat(0f);
			clParameters.putFloat(0f);
			clParameters.putFloat(1.5f);
			clParameters.putInt(fillColor1);
			clParameters.putInt(fillColor2);
			clParameters.putFloat(0f);
			clParameters.putFloat(0f);
			clParameters.putFloat(0.5f);
			clParameters.putFloat(0.4999f);
			clParameters.rewind();
		} catch (Exception e) {
			Log.log.error(strings[42] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}

		try {
			clMatrix.putFloats(color);
			bb.resetArgs();
			// Argument order must match the kernel: output, input, params, temp, matrix, width,
			// height.
			bb.putBuffer(clOutput).putBuffer(clInput).putBuffer(clParam).putBuffer(clTemp).putBuffer(clMatrix).putInt(width).putInt(height);
		} catch (final Exception e) {
			Log.log.error(strings[43] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}

		// The three writes are non-blocking, so the input, matrix and parameter buffers reach the
		// device as part of the queued work rather than inside the timed span.
		context.writeBuffer(clInput, false);
		context.writeBuffer(clMatrix, false);
		context.writeBuffer(clParam, false);
		// filter only changes the output file name: 2 for one specific kernel, 1 for all others.
		filter = kernelName.equals(strings[19]) ? 2 : 1;

		final long start = System.currentTimeMillis();
		try {
			bb.enqueue(0, arrayElements, 0);
		} catch (final Exception e) {
			Log.log.error(strings[30] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
		context.finish();
		final long time = System.currentTimeMillis() - start;
		System.out.println(strings[0] + time + strings[11]);

		context.readBuffer(clOutput, true);

		final BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		FloatBuffer floatBuffer = ((FloatBuffer) clOutput.getBuffer());
		for (int i = 0; i < width*height; i++) {
			final float pixel = floatBuffer.get(i);
			
			// Row-major index to coordinates, e.g. with width 100, i = 103 gives y = 1, x = 3.
			final int y = i / width;
			final int x = (i % width);
			// Comparison order matters: 0 (and -0) first, then the infinities, then sign. NaN
			// fails every comparison, so it reaches the gray case.
			if (pixel == 0f) {
				out.setRGB(x, y, Color.BLACK.getRGB());
				continue;
			}
			if (pixel == Float.POSITIVE_INFINITY) {
				out.setRGB(x, y, Color.CYAN.getRGB());
				continue;
			}
			if (pixel == Float.NEGATIVE_INFINITY) {
				out.setRGB(x, y, Color.RED.getRGB());
				continue;
			}
			if (pixel > 0f) {
				out.setRGB(x, y, Color.GREEN.getRGB());
				continue;
			}
			if (pixel < 0f) {
				out.setRGB(x, y, Color.YELLOW.getRGB());
				continue;
			}
			if (Float.isNaN(pixel)) {
				out.setRGB(x, y, Color.GRAY.getRGB());
				continue;
			}
			
			out.setRGB(x, y, Color.WHITE.getRGB());
		}

		context.release(clOutput);
		context.release(clInput);
		context.release(clParam);
		context.release(clMatrix);
		context.release(clTemp);

		String outputFileName = strings[47] + strings[39]
				+ Integer.toString(filter) + ImageFormat.PNG.extension();
		ImageUtil.write(out, outputFileName,
				ImageFormat.PNG);
		
		return time;
	}

	/**
	 * Timing starts before buffer allocation, so the result covers allocation, host clearing and
	 * four full kernel rounds, not device time alone.
	 */
	public static long benchmarkAccumulate(String kernelName) {
		int padding = 0;
		// 16 × 1024 × 1024 = 16,777,216 elements before globalWorkSize pads the count.
		int size = 1024 * 1024 * 16;
		final CLProgram p = context.getProgram();
		if (p == null) {
			context.resetProgram();
			context.addInclude(strings[26]);
			context.addSource(strings[34]);
			context.define(strings[63], "");
			final CLProgram q = context.buildProgram(strings[17]);
			if (q == null) {
				Log.log.error(strings[13]);
				return -1;
			}
		}
		Kernel findAlpha = context.getKernel(strings[65]);
		Kernel setPadding = context.getKernel(strings[56]);
		// The third kernel is fetched but not kept; only the two above are bound and run.
		context.getKernel(strings[61]);

		int unpadded = context.globalWorkSize(findAlpha, size);
		int length = unpadded;

		// create input data
		final DeviceBuffer clInput, clTemp;

		long start = System.currentTimeMillis();

		try {
			clInput = context.createBuffer(length, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			clTemp = context.createBuffer(length, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
		} catch (final Exception e) {
			Log.log.error(strings[7] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseAll();
			return -4;
		}
		
		IntBuffer floatBuffer;
		for (int i = 0; i < 4; i++) {
			System.out.printf(strings[22], i);
			// clear input data
			floatBuffer = ((IntBuffer) clInput.getBuffer());
			floatBuffer.rewind();
			// Host-side zeroing happens each round, so every round starts from a cleared input
			// after the write below.
			for (int j = 0; j < unpadded; j++) {
				floatBuffer.put(j, 0);
			}

			try {
			findAlpha.resetArgs();
			findAlpha.setInt(0, 1);
			findAlpha.setBuffer(1, clInput);

			setPadding.resetArgs();
			setPadding.setInt(0, 2);
			setPadding.setBuffer(1, clInput);
			} catch (Exception e) {
				Log.log.error(strings[53] + e.getMessage() + "\n" + Log.stackTrace(e));
				return -3;
			}

			context.writeBuffer(clInput, false);
			
			if (unpadded % context.workGroupSize() != 0) {
				Log.log.error(strings[40]);
				context.shutdown();
				return -4;
			}

			// run benchmark
			try {
			findAlpha.enqueue(0, unpadded, padding);
			
			setPadding.enqueue(0, unpadded, padding);
			
			// findAlpha is rebound to clTemp for its second launch, so the third launch works on
			// the scratch buffer instead of the input.
			findAlpha.resetArgs();
			findAlpha.setInt(0, 1);
			findAlpha.setBuffer(1, clTemp);

			findAlpha.enqueue(0, unpadded, padding);

			// Blocking read waits for all three launches, which ends each round.
			context.readBuffer(clInput, true);
			} catch (final Exception e) {
				Log.log.error(strings[60] + e.getMessage() + "\n" + Log.stackTrace(e));
				return -3;
			}
		}

		context.release(clTemp);
		context.release(clInput);
		context.releaseAll();

		return System.currentTimeMillis() - start;
	}

	/**
	 * Returns -2 on a build failure, -3 when arguments cannot be bound, -4 for buffer or enqueue
	 * errors, or else the ms for the write plus two launches.
	 */
	public static long benchmarkReduction(String kernelName) {

		final int padding = 0;
		final int size = 2048;

		CLCommandQueue queue = context.getQueue();

		CLProgram p = context.getProgram();
		if (p == null) {
			context.resetProgram();
			context.addInclude(strings[52]);
			context.addSource(strings[4]);
			context.define(strings[69], "");
			CLProgram q = context.buildProgram(strings[75]);
			if (q == null) {
				Log.log.error(strings[74]);
				return -2;
			}
		}

		final Kernel sum = context.getKernel(strings[1]);
		Kernel reduction = context.getKernel(strings[16]);
		final int unpadded = context.globalWorkSize(sum, size);
		final long length = unpadded;

		// E.g. a work-group size of 256 gives 64 local threads, and then 2048 / 64 = 32 entries in
		// clSums, one per group.
		final int localThreads = context.workGroupSize() / 4;
		final int globalThreads = (int) (length / localThreads);

		DeviceBuffer clInput, clSums;
		try {
			clInput = context.createBuffer((int) length, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
			clSums = context.createBuffer(globalThreads, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
		} catch (Exception e) {
			Log.log.error(strings[51] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseAll();
			return -4;
		}

		try {
			sum.resetArgs();
			sum.putInt(1).putBuffer(clInput);

			reduction.resetArgs();
			// The local-memory argument is sized by localThreads, matching the group size used at
			// enqueue.
			reduction.putBuffer(clInput).putBuffer(clSums).putLocal(localThreads);

		} catch (Exception e) {
			Log.log.error(strings[5] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -3;
		}

		// The blocking input write is inside the timed span, unlike in the other benchmarks.
		final long start = System.currentTimeMillis();
		try {
			context.writeBuffer(clInput, true);

			sum.enqueue(0, unpadded, localThreads);

			reduction.enqueue(0, unpadded, localThreads);
		} catch (Exception e) {
			Log.log.error(strings[15] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -4;
		}

		queue.finish();
		final long time = System.currentTimeMillis() - start;

		// copy result to host
		context.readBuffer(clSums, true);

		IntBuffer sumsOfSums = ((IntBuffer) clSums.getBuffer());
		sumsOfSums.rewind();
		int sum_sum = 0;
		for (int i = 0; i < globalThreads; i++) {
			int value = sumsOfSums.get(i);
			System.out.printf(strings[6], value);
			// Int accumulation, so a total above Integer.MAX_VALUE wraps around.
			sum_sum += value;
		}

		System.out.printf(strings[54], sum_sum);

		context.releaseAll();

		System.out.println(strings[41] + time + strings[11]);

		return time;
	}

	/**
	 * Big-endian bytes of the IEEE-754 bits, e.g. 1.0f is 0x3F800000, giving 0x3F, 0x80, 0x00,
	 * 0x00.
	 */
	public static byte[] floatToBytes(float data) {
		int intBits = Float.floatToIntBits(data);
		byte[] bits = new byte[] { (byte) (intBits >> 24), (byte) (intBits >> 16), (byte) (intBits >> 8),
				(byte) (intBits) };
		return bits;
	}

}
