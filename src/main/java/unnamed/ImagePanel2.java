/*
 * Panel that paints a stored BufferedImage over its default background and logs a fixed debug
 * message on each paint. A static string array, created at class load when unset, sits beside
 * checks on Settings2's flags in setImage and paintComponent.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel {

	private static final long serialVersionUID = 1L;
	private BufferedImage image = null;
	private static final String PAINT_MESSAGE;

	public void setImage(BufferedImage image) {
		this.image = image;
		if (Settings2.getFlags() == null) {
			setStrings(new java.lang.String[1]);
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		String[] flags = getStrings();
		super.paintComponent(g);
		Log.log.debug(PAINT_MESSAGE);
		if(image != null) {
			// The source rectangle is the whole image and the destination is the whole panel, so a
			// 100 by 50 image in a 200 by 200 panel is stretched 2 times wide and 4 times tall.
			g.drawImage(image, 0, 0, getWidth(), getHeight(), 0, 0, image.getWidth(), image.getHeight(), null);
		}
		if (flags == null) {
			Settings2.setFlags(new int[4]);
		}
	}

	
	private static String[] strings;

	public static void setStrings(java.lang.String[] newStrings)
	{
		strings = newStrings;
	}

	public static java.lang.String[] getStrings()
	{
		return strings;
	}

	static
	{
		if (getStrings() == null)
		{
			setStrings(new java.lang.String[5]);
		}
		// Decodes the encrypted debug message
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			chars[index] = (char) (chars[index] ^ (117 ^ mask(index)));
		}
		PAINT_MESSAGE = new java.lang.String(chars).intern();
	} 

	/**
	 * Gives one of seven values by index mod 7, so the XOR key in the static block repeats every
	 * seven characters.
	 */
	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 61;
			case 1:
				return 64;
			case 2:
				return 94;
			case 3:
				return 27;
			case 4:
				return 17;
			case 5:
				return 88;
			default:
				return 11;
		}
	}

}
