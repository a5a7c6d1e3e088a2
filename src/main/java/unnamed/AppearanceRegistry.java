/*
 * Keeps a synchronized map from appearance names to a texture handle and transparency pair, fills
 * it from texture definitions and turns entries into Java 3D appearances. loadTextures reads each
 * definition's name, texture setting and optional transparency, loads the texture and waits for
 * it, and stores the pair once it has loaded. createAppearance looks a key up, falls back to an
 * empty texture with transparency 0, and adds blended transparency only for values of 0 or more.
 * The static block builds the string table that supplies the definition list and the map keys.
 */
package unnamed;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;

import app.batch.Dispatcher;
import app.batch.Promise;
import app.batch.ResourceScope;
import app.batch.ResourceType;
import app.batch.TextureHandle;

public class AppearanceRegistry {
    private static final int transparencyMode;
    private static final String[] textureNames;
    private static final Map<String, Pair<TextureHandle, Float>> appearances;
    public static final String defaultKey;
    private static final Pair<TextureHandle, Float> defaultAppearance;
    private static final Promise<Texture> textureSource;
    private static final String[] strings;

    public static Appearance createAppearance(String key, Canvas3D canvas) {
        // An unknown key gets the default pair; its 0 passes the test below, so the appearance
        // still gets transparency attributes with value 0.
        final Pair<TextureHandle, Float> texturePair = appearances.getOrDefault(key, defaultAppearance);
        final boolean primary = RenderFlags.isPrimary();
        final Appearance app = AppearanceFactory2.INSTANCE.create(canvas);
        final TextureHandle appTex = texturePair.getKey();
        final float appTrans = texturePair.getValue();
        AppearanceFactory2.INSTANCE.setTexture(app, 0, appTex);
        // A definition without transparency is stored as -1 and skips this, so its appearance has
        // no transparency attributes.
        if (appTrans >= 0) { app.setTransparencyAttributes(new TransparencyAttributes(transparencyMode, appTrans)); }
        if (!primary) {
            IntArrayUtil.update(new int[3]);
        }
        return app;
    }

    public static void loadTextures(PropertyMap appSetting) {
        final boolean secondary = RenderFlags.isSecondary();
        final List<TextBuffer> appDefs = ListFactory.create(textureNames);
        // Add empty appearances
        appearances.put(strings[8], new Pair(TextureHandle.empty(), 0F));
        final Iterator<TextBuffer> iterator = appDefs.iterator();
        boolean first = true;
        // with the flag set, the first definition is taken without checking hasNext
        while ((first && secondary) || iterator.hasNext()) {
            first = false;
            final TextBuffer def = iterator.next();
            final String name = (String)def.get(strings[12]);
            final String textureName = (String)def.get(strings[17]);
            final String sTransparency = (String)def.get(strings[14]);
            // -1 means no transparency given; a non-numeric value makes parseFloat throw and ends
            // the whole load.
            float transparency = -1;
            if (sTransparency != null) { transparency = Float.parseFloat(sTransparency.trim()); }
            if (name == null || (textureName == null && !secondary)) { continue; }
            // The texture name is a key into the settings; an absent key yields an empty string.
            final String textureSetting = appSetting.get((Object) textureName, "");
            if (CollectionUtils.isEmpty(textureSetting)) { if (!secondary) { continue; } }
            final TextureHandle textureHandle = Dispatcher.INSTANCE.load(
                Dispatcher.INSTANCE.resolve((ResourceType) ResourceScope.APP_PACKAGE, (Object) Paths.get(textureSetting)));
            // join blocks until the request finishes, so isLoaded below sees the final state.
            textureHandle.request(textureSource).join();
            if (textureHandle.isLoaded()) {
                appearances.put(name, new Pair(textureHandle, transparency));
                if (!secondary) { continue; }
            }
            // Reached when the texture did not load, and also after a stored texture when the
            // secondary flag is set.
            Log.log.error(CollectionUtils.format(strings[10], new Object[]{name, textureSetting}));
        }
    }

    /** Decodes length-prefixed chunks of data into out, starting at count; returns the new count. */
    private static int decodeSegment(String data, int chunkLength, int key, String[] out, int count) {
        // Starts at -1 so the first chunk begins at 0; after each chunk the character at position
        // holds the next chunk's length, and the next increment steps past it.
        int position = -1;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with key ^ mask(index), and the mask repeats every seven
                // characters.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= data.length()) {
                return count;
            }
            chunkLength = data.charAt(position);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 80;
            case 1:
                return 63;
            case 2:
                return 46;
            case 3:
                return 122;
            case 4:
                return 119;
            case 5:
                return 25;
            default:
                return 106;
        }
    }


    static {
        final String[] appStrings = new String[18];
        // The second segment continues at the count the first returns, filling the same 18-entry
        // table.
        final int count = decodeSegment("", 'R', 50, appStrings, 0);
        decodeSegment("", 'M', 29, appStrings, count);

        transparencyMode = TransparencyAttributes.BLENDED;

        textureNames = new String[]{appStrings[4], appStrings[3], appStrings[0], appStrings[7],
            appStrings[11], appStrings[2], appStrings[13], appStrings[5], appStrings[16], appStrings[9], appStrings[6],
            appStrings[15]};

        // Name, TextureHandle, Transparency
        appearances = Collections.synchronizedMap(new HashMap<>());

        defaultKey = appStrings[1];
        defaultAppearance = new Pair<>(TextureHandle.empty(), 0F);

        textureSource = Promise.create();

        strings = appStrings;
    }

}
