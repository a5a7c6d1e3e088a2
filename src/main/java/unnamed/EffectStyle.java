/*
 * Holds the parameters of one visual effect: a kind byte, spread, softness, two colors, scale,
 * thickness, glow, two alignment bytes and a PatchMode. An effect is built from per-mode defaults,
 * from explicit values, as a copy, or by parsing a text line. The defaults come from applyPreset,
 * which sets colors, spread, softness, kind and scale, followed by setShape, which sets thickness,
 * glow and alignment. printTo writes the fields as text in the same order the string constructor
 * reads them, and serialize packs a subset into a ByteBuffer.
 */
package unnamed;

import java.awt.Color;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

public class EffectStyle
{
	/**
	 * Scale passed by every default-constructor path, so a freshly built default effect has scale
	 * -1 until setScale is called.
	 */
	public static final float	UNSET	= -1;
	protected byte				kind	= 0;
	protected float 			spread, softness;
	protected Color				primaryColor, secondaryColor;
	protected float 			scale, thickness, glow;
	protected byte				alignX, alignY;
	protected PatchMode			type;

	/**
	 * Text table filled once by the static block; entries 0 and 2 go into error logs, and entries
	 * 1 and 3 are written by printTo.
	 */
	private static final String[] strings;

	// Decodes the string table from its two encoded sources.
	static
	{
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int chunkLength = '\'';
		int position = -1;
		int key = 89;
		boolean secondSource = false;
		while (true)
		{
			position++;
			decoded[count++] = decode(source.substring(position, position + chunkLength), key);
			position += chunkLength;
			if (position < source.length())
			{
				// The char that follows each chunk gives the length of the next chunk, so each
				// source is read as a run of length-prefixed chunks.
				chunkLength = source.charAt(position);
				continue;
			}
			if (secondSource)
				break;
			secondSource = true;
			source = "";
			chunkLength = 'C';
			position = -1;
			key = 93;
		}
		strings = decoded;
	}

	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 2;
					break;
			}
			// Each char is XOR'd with key ^ mask, where the mask cycles through seven values by
			// position; XOR undoes itself, so applying the same key twice restores the input.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Setters return this so calls can be chained, as the copy constructor does.
	 */
	public EffectStyle setKind(byte kind)
	{
		this.kind = kind;
		return this;
	}

	public byte getKind()
	{
		return kind;
	}

	public EffectStyle setSpread(float spread)
	{
		this.spread = spread;
		return this;
	}

	public float getSpread()
	{
		return spread;
	}

	public EffectStyle setSoftness(float softness)
	{ this.softness = softness;
		return this;
	}

	public float getSoftness()
	{
		return softness;
	}

	public EffectStyle setPrimaryColor(Color primaryColor)
	{
		this.primaryColor = primaryColor;
		return this;
	}

	public Color getPrimaryColor()
	{
		return primaryColor;
	}

	public EffectStyle setSecondaryColor(Color secondaryColor)
	{
		this.secondaryColor = secondaryColor;
		return this;
	}

	public Color getSecondaryColor()
	{
		return secondaryColor;
	}

	public EffectStyle setScale(float scale)
	{
		this.scale = scale;
		return this;
	}

	public float getScale()
	{
		return scale;
	}

	public EffectStyle setThickness(float thickness)
	{
		this.thickness = thickness;
		return this;
	}

	public float getThickness()
	{
		return thickness;
	}

	public EffectStyle setGlow(float glow)
	{
		this.glow = glow;
		return this;
	}

	public float getGlow()
	{
		return glow;
	}

	public EffectStyle setAlignX(byte alignX)
	{
		this.alignX = alignX;
		return this;
	}

	public byte getAlignX()
	{
		return alignX;
	}

	public EffectStyle setAlignY(byte alignY)
	{
		this.alignY = alignY;
		return this;
	}

	public byte getAlignY()
	{
		return alignY;
	}

	public EffectStyle setType(PatchMode type)
	{
		this.type = type;
		return this;
	}

	public PatchMode getType()
	{
		return type;
	}

	/**
	 * Creates a new effect with the {@link PatchMode#VIRTUAL} patch type.
	 */
	public EffectStyle()
	{
		this(PatchMode.VIRTUAL);
	}

    /**
     * Creates a new effect with the specific patch type.
     */
    public EffectStyle(PatchMode type)
    {
        this.type = type;
        // VIRTUAL, DISABLED and any other mode share preset 0 with thickness 1.2 and glow 1.4;
        // DEMO_PATCH uses preset 2 and glow 1.0; DEMO_HQ_FLATTEN uses thickness 1.3 and glow 1.
        switch (type)
        {
            case VIRTUAL:
                applyPreset(0, UNSET);
                setShape(1.2f, 1.4f, (byte) 2, (byte) 10);
                break;
            case DEMO_PATCH:
                applyPreset(2, UNSET);
                setShape(1.2f, 1.0f, (byte) 2, (byte) 10);
                break;
            case DEMO_HQ_FLATTEN:
                applyPreset(0, UNSET);
                setShape(1.3f, 1f, (byte) 2, (byte) 10);
                break;
            case DISABLED:
				// DISABLED logs an error first, then takes the same values as VIRTUAL.
				Log.log.error(strings[2]);
                applyPreset(0, UNSET);
                setShape(1.2f, 1.4f, (byte) 2, (byte) 10);
                break;
            default:
                applyPreset(0, UNSET);
                setShape(1.2f, 1.4f, (byte) 2, (byte) 10);
                break;
        }
    }

	/**
	 * Creates a new effect with the specific patch type.
	 * @param type The kind of effect
	 */
	public EffectStyle(PatchMode type, byte kind, float spread, float softness, Color color0, Color color1)
	{
		// Scale, thickness, glow, alignX and alignY are not set here, so they keep their Java
		// defaults of zero.
		this.type = type;
		this.kind = kind;
		this.spread = spread;
		this.softness = softness;
		this.primaryColor = color0;
		this.secondaryColor = color1;
	}

	/**
	 * Creates a new effect with the specific patch type.
	 * @param type The kind of effect
	 * @param style the style to convert/import
	 */
	public EffectStyle(PatchMode type, String style)
	{
		this.type = type;
		style = style.substring(style.indexOf("")+1, style.lastIndexOf(""));
		String[] properties = style.split("");
		int propertyID = 0;
		// Fields are read in the order printTo writes them: scale, spread, softness, thickness,
		// alignX, alignY, kind, primary RGB, secondary RGB, then glow.
		scale 			= Float.parseFloat(properties[propertyID++]);
		spread 			= Float.parseFloat(properties[propertyID++]);
		softness 		= Float.parseFloat(properties[propertyID++]);
		thickness 		= Float.parseFloat(properties[propertyID++]);
		alignX 			= Byte.parseByte(properties[propertyID++]);
		alignY 			= Byte.parseByte(properties[propertyID++]);
		kind 			= Byte.parseByte(properties[propertyID++]);
		primaryColor 	= new Color(Integer.parseInt(properties[propertyID++]));
		secondaryColor 	= new Color(Integer.parseInt(properties[propertyID++]));
		// Glow is optional, so input that ends after the secondary color gets glow 1.0.
		glow			= (propertyID < properties.length ? Float.parseFloat(properties[propertyID++]) : 1.0f);
	}

	/**Copy constructor.*/
	public EffectStyle(EffectStyle e)
	{
		// Both colors of e must be non-null, because getRGB is called on each; the setter chain
		// then copies the fields the six-argument constructor leaves unset.
		this(e.type, e.kind, e.spread, e.softness, new Color(e.primaryColor.getRGB()), new Color(e.secondaryColor.getRGB()));
		setScale(e.scale).setThickness(e.thickness).setGlow(e.getGlow()).setAlignX(e.alignX).setAlignY(e.alignY);
	}
	
	/**Applies one of the preset color schemes; unknown presets fall back to red with kind 0.*/
	public void applyPreset(int p, float scale)
	{
		switch(p)
		{
			default:
				Log.log.error(strings[0] + p);
				primaryColor = new Color(255, 0, 0, 100);
				secondaryColor = new Color(255, 0, 0, 100);
				// Resetting p makes an unknown preset store kind 0; for example, applyPreset(7,
				// UNSET) gives two red colors with alpha 100, kind 0 and scale -1.
				p = 0;
				break;
			case 0:
				primaryColor = new Color(64, 64, 64, 64);
				secondaryColor = new Color(64, 64, 64, 64);
				break;
			case 1:
				primaryColor = new Color(16, 160, 16, 50);
				secondaryColor = new Color(16, 16, 16, 16);
				break;
			case 2:
				primaryColor = new Color(64, 64, 64, 64);
				secondaryColor = new Color(160, 160, 160, 160);
				break;
			case 3:
				primaryColor = new Color(64, 64, 64, 64);
				secondaryColor = new Color(153, 153, 0, 100);
				break;
		}
		// Every branch, including the fallback, ends with the same spread and softness, and scale
		// is taken from the argument.
		spread = 0.2f;
		softness = 0.05f;
		kind = (byte) p;
		this.scale  = scale;
	}

	public void setShape(float thickness, float glow, byte alignX, byte alignY)
	{
		this.thickness 		= thickness;
		this.glow 			= glow;
		this.alignX 		= alignX;
		this.alignY 		= alignY;
	}

	public void printTo(PrintWriter pane)
	{
		pane.print(strings[1] + type.name() + strings[3] + "");
		// Fields go out in the order the string constructor parses them, with glow last.
		pane.print("" + scale + "" + spread + "" + softness + "" + thickness + "" + alignX + "" + alignY + "" + kind + "" + primaryColor.getRGB() + "" + secondaryColor.getRGB() + "" + glow);
		pane.println("");
	}
	
	public void serialize(ByteBuffer out)
	{
		// Writes 28 bytes: kind, alignX and two zero bytes, then spread, softness, primary RGB,
		// secondary RGB, scale and glow at 4 bytes each; alignY, thickness and type are not
		// written.
		out	.put(kind)
			.put(alignX)
			.put((byte)0)	
			.put((byte)0)
			.putFloat(spread)
			.putFloat(softness)
			.putInt(primaryColor.getRGB())
			.putInt(secondaryColor.getRGB())
			.putFloat(scale)
			.putFloat(glow)
			;
	}
}
