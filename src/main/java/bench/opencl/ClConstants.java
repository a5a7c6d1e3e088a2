package bench.opencl;

/** The element types of device buffers, by their OpenCL names. */
public class ClConstants {

	public static final int CL_UCHAR = 1;
	public static final int CL_INT = 4;
	public static final int CL_FLOAT = 5;

	/** The size of one element of the type, in bytes. */
	public static int sizeOf(int type) {
		// Every type except CL_UCHAR counts as four bytes, including a type number not listed
		// here.
		return type == CL_UCHAR ? 1 : 4;
	}
}
