package unnamed;

import java.util.ArrayList;

/**
 * Global settings read from a configuration map.
 */
public class Settings4
{
	public static final int PRIORITY_LOW		= 0;
	public static final int PRIORITY_NORMAL		= 1;
	public static final int PRIORITY_HIGH		= 2;
	public static final int PRIORITY_URGENT		= 3;
	public static final int PRIORITY_CRITICAL	= 4;
	/** Level returned when none is configured. */
	public static final int DEFAULT_LEVEL = 18;
	public static float scale;
	public static double timeStep;
	public static double damping;
	public static double friction;
	public static double threshold;
	public static boolean enabled;
	public static String[] tokens;
	
	/** Values derived from the loaded configuration. **/
	public static PropertyMap userConfig;
	/** The loaded configuration. **/
	public static PropertyMap config;

	private static final String[] strings;
	
	// Decodes the string table from its two encoded sources, then sets the defaults.
	static
	{
		String[] decoded = new String[37];
		int count = 0;
		String source = "";
		int chunkLength = '\u000e';
		int position = -1;
		int key = 80;
		boolean secondSource = false;
		while (true)
		{
			position++;
			decoded[count++] = decode(source.substring(position, position + chunkLength), key);
			position += chunkLength;
			if (position < source.length())
			{
				chunkLength = source.charAt(position);
				continue;
			}
			if (secondSource)
				break;
			secondSource = true;
			source = "";
			chunkLength = '\u0011';
			position = -1;
			key = 11;
		}
		strings = decoded;
		scale = 0.02f;
		timeStep = 0.01;
		damping = 0.1;
		friction = 0.2;
		threshold = 0.5;
		enabled = true;
		config = new PropertyMap();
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
					mask = 44;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 59;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Load the {@link Settings4#config} configuration.
	 * @param option new map to replace config with
	 */
	public static void load(PropertyMap option)
	{
		config = option;
		if (config.has(strings[19]))
		{
			if (userConfig == null)
				userConfig = new PropertyMap();
			userConfig.put(strings[26], ((String)config.get(strings[20])).split(""));
		}
		if (config.has(strings[33]))
		{
			if (userConfig == null)
				userConfig = new PropertyMap();
			userConfig.load(((String)config.get(strings[30])));
		}
		if (config.has(strings[25]))
		{
			if (userConfig == null)
				userConfig = new PropertyMap();
			String def = (String)config.get(strings[5]);
			if (def != null)
			{
				ArrayList<PropertyMap> items = ConfigParser.parseList(def);
				userConfig.put(strings[0], items);
			}
		}
		if (config.has(strings[22]))
		{
			if (userConfig == null)
				userConfig = new PropertyMap();
			PropertyMap def = ConfigParser.parseMap((String)config.get(strings[10]));
			userConfig.put(strings[27], def);
		}
		if (config.has(strings[3]))
		{
			if (userConfig == null)
				userConfig = new PropertyMap();
			userConfig.put(strings[35], (Object) (String)config.get(strings[11]));
		}
		if (config.has(strings[17]))
		{
			tokens = ((String)config.get(strings[29])).split("");
		}
		if (config.has(strings[36]))
			scale = (float)(double)(Double) config.get(strings[34]);
		if (config.has(strings[6]))
			timeStep = (Double)config.get(strings[21]);
		if (config.has(strings[18]))
			damping = (Double)config.get(strings[4]);
		if (config.has(strings[12]))
			friction = (Double)config.get(strings[16]);
		if (config.has(strings[8]))
			threshold = (Double)config.get(strings[23]);
		enabled = config.getBoolean(strings[15], true);
	}
	
	/** The configured names, or null when nothing was loaded.*/
	public static String[] getNames()
	{
		if (userConfig == null)
			return null;
		return (String[]) userConfig.get(strings[14]);
	}
	
	/** The configured level, or {@link #DEFAULT_LEVEL} when none is set.*/
	public static int getLevel()
	{
		if (userConfig == null)
			return DEFAULT_LEVEL;
		if (userConfig.has(strings[24]))
			return Integer.parseInt((String)userConfig.get(strings[28]));
		return DEFAULT_LEVEL;
	}
	
	public static boolean isActive()
	{
		if (userConfig == null)
			return true;
		return (userConfig.has(strings[1]) ?
				((String)userConfig.get(strings[31])).equalsIgnoreCase(strings[9]) == false :
				true);
	}
	
	/** The configured label, or null when nothing was loaded.*/
	public static String getLabel()
	{
		if (userConfig == null)
			return null;
		return (String) userConfig.get(strings[13]);
	}
	
	/** The configured name, or null when nothing was loaded.*/
	public static String getName()
	{
		if (userConfig == null)
			return null;
		return (String) userConfig.get(strings[7]);
	}
	
	public static ArrayList<PropertyMap> getItems()
	{
		if (userConfig == null)
			return null;
		return (ArrayList<PropertyMap>) userConfig.get(strings[2]);
	}
	
	public static PropertyMap getProfile()
	{
		if (userConfig == null)
			return null;
		return (PropertyMap) userConfig.get(strings[32]);
	}
}
