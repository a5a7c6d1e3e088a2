/*
 * Translates class descriptors, method names and field names into replacement names held in a
 * table keyed by a digest of a text key. mapDescriptor, mapMethodName and mapFieldName each build
 * a key from an internal class name, the separator and, for members, the member name and parameter
 * type names. lookupMapping hashes that key with the shared digest, finds the stored value in
 * hashToName, turns it back into text with xorWithDigest and caches the outcome. Member lookups
 * that miss on the owner retry against each supertype from getHierarchyNames, and the first hit
 * wins. loadEntries fills a hash-to-name map from packed text produced by dec, which decodes and
 * caches strings.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class NameMapper {
    private static int state;
    /**
     * Appended to the lookup key before the second digest in xorWithDigest, so the bytes that
     * decode a value differ from the digest that located it.
     */
    private static String saltSuffix;
    /**
     * Encoding used to turn every key into bytes before hashing; the stored hashes only match if
     * the same encoding produced them.
     */
    private static String charsetName;
    /**
     * Shared by lookupMapping and xorWithDigest; when it is null, every public method returns its
     * input unchanged without touching the maps.
     */
    private static MessageDigest digest;
    /**
     * Maps the BigInteger form of a key digest to the still-encoded replacement name that
     * xorWithDigest turns back into text.
     */
    private static ConcurrentHashMap hashToName;
    /**
     * Consulted only for method parameter types; a class present here contributes its stored text
     * to the method key in place of its own internal name.
     */
    private static ConcurrentHashMap classNameOverrides;
    private static final boolean isDebug = false;
    /**
     * Joins the parts of every key. A method key also ends with it after the name and after each
     * parameter, which keeps a method key apart from a field key with the same name.
     */
    private static String separator;
    /**
     * Memo of lookupMapping per full key: a decoded name on a hit, or the literal "" on a miss, so
     * each key is hashed at most once in the normal case.
     */
    private static ConcurrentHashMap lookupCache;
    /**
     * Supertype name lists keyed by Class.getName(), so classes that share a name share one list.
     */
    private static ConcurrentHashMap hierarchyCache;
    /**
     * Indexed by dec; each slot is decoded at most once and the result is kept in decodedStrings
     * at the same index.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // The two slots that dec reads; their encoded text is not part of this source.
        encodedStrings = new String[2];
        decodedStrings = new String[2];
    }

    /**
     * Feeds the given map from two packed strings. dec(19534, ...) gives index 19534 ^ 0x4c4e = 0,
     * and dec(19535, ...) gives index 1, which covers both slots of the string arrays.
     */
    private static void initMappings(ConcurrentHashMap map) {
        loadEntries(map, dec(19534, -32590));
        loadEntries(map, dec(19535, 13649));
    }

    private static void initMappingChunk2(ConcurrentHashMap map) {}

    private static void initMappingChunk3(ConcurrentHashMap map) {}

    private static void initMappingChunk4(ConcurrentHashMap map) {}

    private static void initMappingChunk5(ConcurrentHashMap map) {}

    private static void initMappingChunk6(ConcurrentHashMap map) {}

    private static void initMappingChunk7(ConcurrentHashMap map) {}

    private static void initMappingChunk8(ConcurrentHashMap map) {}

    private static void initMappingChunk9(ConcurrentHashMap map) {}

    private static void initMappingChunk10(ConcurrentHashMap map) {}

    private static void initMappingChunk11(ConcurrentHashMap map) {}

    // Each entry: key length, key, value length, value (a base-36 hash)
    private static void loadEntries(ConcurrentHashMap map, String data) {
        // Lengths are read as single char code units, so a key or value can be up to 65535
        // characters long. A truncated string throws StringIndexOutOfBoundsException, and this
        // method does not catch it.
        int length = data.length();
        int position = 0;

        // The do-while runs before any length check, so an empty data string throws at the first
        // charAt instead of adding nothing.
        do {
            char keyLen = data.charAt(position++);
            String key = data.substring(position, position + keyLen);
            int valPos = position + key.length();
            char valLen = data.charAt(valPos++);
            String val = data.substring(valPos, valPos + valLen);
            position = valPos + val.length();
            // Base 36 accepts a leading minus sign, which lets stored values match the signed
            // numbers that lookupMapping builds from digest bytes. In the example above, "1z" is
            // 1*36+35 = 71.
            BigInteger bigVal = new BigInteger(val, 36);
            // The map is filled inverted: the parsed number becomes the map key and the leading
            // text becomes the map value. The example stores 71 -> "abc", and a repeated number
            // overwrites the earlier name.
            map.put(bigVal, key);
        } while (position < length);
    }

    /**
     * Works on a descriptor such as "[Ljava/lang/String;", on a bare internal name, or on a dotted
     * name. It keeps the array depth and the L...; wrapper and swaps only the class name.
     */
    public static String mapDescriptor(String descriptor) {
        if (digest == null) {
            return descriptor;
        }
        try {
            // Gives the array depth when every '[' is leading. For "[[Lcom/x/A;", lastIndexOf
            // returns 1, so dimensions is 2 and base is "Lcom/x/A;".
            int dimensions = descriptor.lastIndexOf("[") + 1;
            String base = descriptor.substring(dimensions);

            // primitive array descriptors are left as they are
            if (dimensions <= 0 || base.length() != 1) {
                // The wrapper is stripped only when the text both starts with 'L' and ends with
                // ';'. "Lfoo" without the ';' is looked up whole, with its 'L'.
                boolean hasL = false;
                if (base.charAt(0) == 'L') {
                    if (base.charAt(base.length() - 1) == ';') {
                        hasL = true;
                        base = base.substring(1, base.length() - 1);
                    }
                }
                // Checks for '.', character 46. Dotted input is looked up in slash form and the
                // result is converted back, so "com.x.A" comes back dotted.
                int dotIndex = base.indexOf(46);
                boolean hasDot = dotIndex > -1;
                if (hasDot) {
                    base = base.replace('.', '/');
                }
                // The class key is the internal name followed by one separator, unlike member
                // keys, which start with a separator. A miss returns the original descriptor
                // untouched.
                String newDescriptor = lookupMapping(base + separator);
                if (newDescriptor == null) {
                    return descriptor;
                }
                if (hasDot) {
                    newDescriptor = newDescriptor.replace('/', '.');
                }
                // Rebuilds the descriptor. If "com/x/A" maps to "b", then "[Lcom/x/A;" becomes
                // "[Lb;" and a bare "com/x/A" becomes "b".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < dimensions; i++) {
                    sb.append('[');
                }
                if (hasL) {
                    sb.append('L');
                }

                sb.append(newDescriptor);
                if (hasL) {
                    sb.append(';');
                }
                return sb.toString();
            }
        } catch (Throwable t) {
            // Any failure, such as charAt on an empty base or a null descriptor, falls back to the
            // unchanged input.
            return descriptor;
        }
        // Reached only for primitive arrays such as "[I", where dimensions is 1 and base has one
        // character.
        return descriptor;
    }

    /**
     * For owner com.x.A, name run and one String parameter, the key is "com/x/A" sep "run" sep
     * "java/lang/String" sep. With no parameters, it ends right after the second separator.
     */
    public static String mapMethodName(String originalName, Class owner,
            Class[] paramTypes) {
        if (digest == null || owner == null) {
            return originalName;
        }
        try {
            // Class.getName() already uses dots for nested and top-level classes. Converting them
            // to slashes gives the internal form the table was built from.
            String className = owner.getName().replace('.', '/');
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(separator).append(originalName).append(separator);
            if (paramTypes != null && paramTypes.length > 0) {
                for (int j = 0; j < paramTypes.length; j++) {
                    // Parameter names come from mapClassName, so array parameters take the getName
                    // form such as "[Ljava/lang/String;". A null element throws
                    // NullPointerException, which the catch below turns into the original name.
                    String paramClassName = mapClassName(paramTypes[j]);
                    keyBuilder.append(paramClassName).append(separator);
                }
            }
            String methodKey = keyBuilder.toString();
            // The owner's own entry is tried first; only on a miss does the search move to
            // supertypes.
            String mappedName = lookupMapping(className + methodKey);
            if (mappedName != null) {
                return mappedName;
            }

            // Reuses the owner-free part of the key, so each supertype is probed as supertypeName
            // + methodKey.
            mappedName = mapInheritedName(owner, methodKey);
            return mappedName == null ? originalName : mappedName;
        } catch (Throwable t) {
            // Errors during key building or lookup return the unchanged name rather than
            // propagating.
            return originalName;
        }
    }

    /**
     * Same two-step search as mapMethodName, but the key is only "owner" sep "name", with no
     * trailing separator and no parameter part.
     */
    public static String mapFieldName(Class owner, String originalName) {
        if (digest == null || owner == null) {
            return originalName;
        }
        try {
            String className = owner.getName().replace('.', '/');
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(separator).append(originalName);
            String fieldKey = keyBuilder.toString();
            String mappedName = lookupMapping(className + fieldKey);
            if (mappedName != null) {
                return mappedName;
            }

            // Inherited fields are resolved by probing each supertype's name in front of the same
            // "sep name" suffix.
            mappedName = mapInheritedName(owner, fieldKey);
            return mappedName == null ? originalName : mappedName;
        } catch (Throwable t) {
            return originalName;
        }
    }

    // Misses are cached as the empty string
    private static String lookupMapping(String key) {
        // A hit returns the cached text, or the "" miss marker, without hashing again.
        String result = (String) lookupCache.get(key);
        // Only a null from the cache, meaning a key never seen, gets past this test, so the digest
        // work runs once per new key.
        if (result == null && result != "") {
            // Reset clears any partial state in the shared digest, so the hash covers only this
            // key's bytes.
            digest.reset();
            try {
                digest.update(key.getBytes(charsetName));
            } catch (UnsupportedEncodingException ex) {
            }
            byte[] digestBytes = digest.digest();
            // The byte array constructor reads the digest as a signed big-endian number, so about
            // half of all keys give negative values. This is why stored values may carry a minus
            // sign.
            BigInteger keyHash = new BigInteger(digestBytes);
            result = (String) hashToName.get(keyHash);
            if (result != null) {
                // xorWithDigest resets and reuses the same digest. That is only sound here because
                // digest() above has already finished and the key hash is saved in keyHash.
                result = xorWithDigest(key, result);
                lookupCache.put(key, result);
            } else {
                // The literal "" is stored as the miss marker; string literals are interned, so
                // the reference comparison below recognises it.
                lookupCache.put(key, "");
            }
        }

        // A decoded name is a fresh StringBuilder result, never the interned literal, so only the
        // stored miss marker becomes null.
        return result == "" ? null : result;
    }

    /**
     * Decodes a stored value by XORing each char with a byte of the digest of key + saltSuffix.
     * Because XOR undoes itself, the same call with the same key also encodes.
     */
    private static String xorWithDigest(String key, String value) {
        digest.reset();
        byte[] keyBytes = null;
        try {
            // If the charset is rejected, keyBytes stays null and digest.update throws. That
            // exception propagates to the public caller's catch.
            keyBytes = (key + saltSuffix).getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
        }
        digest.update(keyBytes);
        byte[] digestBytes = digest.digest();
        char[] chars = value.toCharArray();
        StringBuilder result = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Both branches pick the same byte, because i % length equals i whenever i is less
            // than the length. Bytes cycle from the start: with a 20-byte digest, index 20 uses
            // byte 0 again.
            byte mixByte = i < digestBytes.length - 1
                    ? digestBytes[i]
                    : digestBytes[i % digestBytes.length];
            // The byte is sign-extended before the XOR. For 'a' (0x61) and byte 0x90, the int is
            // 0xFFFFFF90 ^ 0x61 = 0xFFFFFFF1, and the cast keeps 0xFFF1, so stored chars can
            // exceed 0xFF.
            int xored = c ^ mixByte;
            result.append((char) xored);
        }

        return result.toString();
    }

    /**
     * The list order decides precedence. For class C extends B implements I, where B implements J,
     * the probes run B, java/lang/Object, J, I, so an entry on J wins over one on I.
     */
    private static String mapInheritedName(Class owner, String methodKey) {
        ArrayList hierarchy = getHierarchyNames(owner);
        int size = hierarchy.size();
        // The owner itself is not in the list; the caller has already probed it directly.
        for (int i = 0; i < size; i++) {
            String superName = (String) hierarchy.get(i);
            String mapped = lookupMapping(superName + methodKey);
            if (mapped != null) {
                return mapped;
            }
        }

        return null;
    }

    /**
     * Used only for method parameters. Supertype names go through getInternalName and ignore these
     * overrides.
     */
    private static String mapClassName(Class clazz) {
        if (classNameOverrides.containsKey(clazz)) {
            return (String) classNameOverrides.get(clazz);
        } else {
            return clazz.getName().replace('.', '/');
        }
    }

    /**
     * Builds the list once per class name and returns the cached instance afterwards. Callers
     * share that list and only read it.
     */
    private static ArrayList getHierarchyNames(Class owner) {
        String className = owner.getName();
        ArrayList cached = (ArrayList) hierarchyCache.get(className);
        if (cached != null) {
            return cached;
        }
        ArrayList names = new ArrayList();
        // Acts as a set of classes already added, local to one build, so an interface reached by
        // two paths appears only once.
        ConcurrentHashMap visited = new ConcurrentHashMap();
        collectSupertypes(owner, names, visited);
        // A concurrent first call for the same class may build the list twice; the later put
        // replaces the earlier one with an equal list.
        hierarchyCache.put(className, names);
        return names;
    }

    /**
     * Depth-first walk: the superclass chain comes first, each with its own interfaces, then this
     * class's direct interfaces.
     */
    private static void collectSupertypes(Class owner, ArrayList names,
            ConcurrentHashMap visited) {
        // Null for interfaces, primitives and Object, which ends that branch. An array class
        // yields Object here and Cloneable and Serializable below.
        Class superclass = owner.getSuperclass();
        // A class is listed and marked before its supertypes are visited, so each appears at the
        // position where it was first reached.
        if (superclass != null && !visited.containsKey(superclass)) {
            String superName = getInternalName(superclass);
            names.add(superName);
            visited.put(superclass, superclass);
            collectSupertypes(superclass, names, visited);
        }
        // Runs whether or not the superclass branch ran, so interfaces of an interface are also
        // collected through this loop.
        Class[] interfaces = owner.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!visited.containsKey(iface)) {
                String ifaceName = getInternalName(iface);
                names.add(ifaceName);
                visited.put(iface, iface);
                collectSupertypes(iface, names, visited);
            }
        }
    }

    /**
     * Same conversion as the fallback in mapClassName, without the override map.
     */
    private static String getInternalName(Class clazz) {
        return clazz.getName().replace('.', '/');
    }

    // Decodes and caches the string at the given index
    private static String dec(int key, int ctx) {
        // XORs the key and keeps its low 16 bits to get the slot index: 19534 gives 0 and 19535
        // gives 1.
        int idx = (key ^ 0x4c4e) & 0xffff;
        // Each slot is decoded once and then served from decodedStrings. Two threads racing here
        // compute equal text, because decoding depends only on the slot contents and ctx.
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int seed;
            // Only the low byte of the first char picks the seed. Codes 0 to 254 each have a case,
            // and 255 falls to default, so every one of the 256 values maps to a seed.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 0xbc;
                    break;
                case 1:
                    seed = 0x7c;
                    break;
                case 2:
                    seed = 0x67;
                    break;
                case 3:
                    seed = 0x04;
                    break;
                case 4:
                    seed = 0x8b;
                    break;
                case 5:
                    seed = 0x3c;
                    break;
                case 6:
                    seed = 0x23;
                    break;
                case 7:
                    seed = 0x1e;
                    break;
                case 8:
                    seed = 0x4e;
                    break;
                case 9:
                    seed = 0x1a;
                    break;
                case 10:
                    seed = 0xb2;
                    break;
                case 11:
                    seed = 0x7e;
                    break;
                case 12:
                    seed = 0xff;
                    break;
                case 13:
                    seed = 0x9e;
                    break;
                case 14:
                    seed = 0x84;
                    break;
                case 15:
                    seed = 0x3b;
                    break;
                case 16:
                    seed = 0xd5;
                    break;
                case 17:
                    seed = 0xe5;
                    break;
                case 18:
                    seed = 0x82;
                    break;
                case 19:
                    seed = 0xa0;
                    break;
                case 20:
                    seed = 0xa3;
                    break;
                case 21:
                    seed = 0xde;
                    break;
                case 22:
                    seed = 0xc1;
                    break;
                case 23:
                    seed = 0x4c;
                    break;
                case 24:
                    seed = 0xa6;
                    break;
                case 25:
                    seed = 0x89;
                    break;
                case 26:
                    seed = 0x9f;
                    break;
                case 27:
                    seed = 0x53;
                    break;
                case 28:
                    seed = 0xf2;
                    break;
                case 29:
                    seed = 0x75;
                    break;
                case 30:
                    seed = 0xdf;
                    break;
                case 31:
                    seed = 0xc2;
                    break;
                case 32:
                    seed = 0x76;
                    break;
                case 33:
                    seed = 0x3e;
                    break;
                case 34:
                    seed = 0xd0;
                    break;
                case 35:
                    seed = 0x0d;
                    break;
                case 36:
                    seed = 0x68;
                    break;
                case 37:
                    seed = 0xed;
                    break;
                case 38:
                    seed = 0xc6;
                    break;
                case 39:
                    seed = 0xd9;
                    break;
                case 40:
                    seed = 0xc0;
                    break;
                case 41:
                    seed = 0xa5;
                    break;
                case 42:
                    seed = 0x13;
                    break;
                case 43:
                    seed = 0x18;
                    break;
                case 44:
                    seed = 0x15;
                    break;
                case 45:
                    seed = 0x9b;
                    break;
                case 46:
                    seed = 0x86;
                    break;
                case 47:
                    seed = 0x59;
                    break;
                case 48:
                    seed = 0xac;
                    break;
                case 49:
                    seed = 0x98;
                    break;
                case 50:
                    seed = 0x42;
                    break;
                case 51:
                    seed = 0xcc;
                    break;
                case 52:
                    seed = 0x10;
                    break;
                case 53:
                    seed = 0x7a;
                    break;
                case 54:
                    seed = 0x19;
                    break;
                case 55:
                    seed = 0x61;
                    break;
                case 56:
                    seed = 0xf7;
                    break;
                case 57:
                    seed = 0x29;
                    break;
                case 58:
                    seed = 0xfd;
                    break;
                case 59:
                    seed = 0x60;
                    break;
                case 60:
                    seed = 0xe6;
                    break;
                case 61:
                    seed = 0x25;
                    break;
                case 62:
                    seed = 0x07;
                    break;
                case 63:
                    seed = 0xc7;
                    break;
                case 64:
                    seed = 0x5c;
                    break;
                case 65:
                    seed = 0x5e;
                    break;
                case 66:
                    seed = 0xfb;
                    break;
                case 67:
                    seed = 0x80;
                    break;
                case 68:
                    seed = 0x39;
                    break;
                case 69:
                    seed = 0x48;
                    break;
                case 70:
                    seed = 0xd1;
                    break;
                case 71:
                    seed = 0x57;
                    break;
                case 72:
                    seed = 0x06;
                    break;
                case 73:
                    seed = 0x63;
                    break;
                case 74:
                    seed = 0xe1;
                    break;
                case 75:
                    seed = 0x52;
                    break;
                case 76:
                    seed = 0x36;
                    break;
                case 77:
                    seed = 0x6a;
                    break;
                case 78:
                    seed = 0xc9;
                    break;
                case 79:
                    seed = 0xdd;
                    break;
                case 80:
                    seed = 0x33;
                    break;
                case 81:
                    seed = 0x71;
                    break;
                case 82:
                    seed = 0x8e;
                    break;
                case 83:
                    seed = 0xe3;
                    break;
                case 84:
                    seed = 0x43;
                    break;
                case 85:
                    seed = 0xad;
                    break;
                case 86:
                    seed = 0x5a;
                    break;
                case 87:
                    seed = 0x88;
                    break;
                case 88:
                    seed = 0xbf;
                    break;
                case 89:
                    seed = 0x01;
                    break;
                case 90:
                    seed = 0xb5;
                    break;
                case 91:
                    seed = 0x28;
                    break;
                case 92:
                    seed = 0x44;
                    break;
                case 93:
                    seed = 0x46;
                    break;
                case 94:
                    seed = 0xbe;
                    break;
                case 95:
                    seed = 0x66;
                    break;
                case 96:
                    seed = 0xf0;
                    break;
                case 97:
                    seed = 0xaf;
                    break;
                case 98:
                    seed = 0x40;
                    break;
                case 99:
                    seed = 0xda;
                    break;
                case 100:
                    seed = 0xf3;
                    break;
                case 101:
                    seed = 0x55;
                    break;
                case 102:
                    seed = 0xfc;
                    break;
                case 103:
                    seed = 0xa1;
                    break;
                case 104:
                    seed = 0xdc;
                    break;
                case 105:
                    seed = 0xeb;
                    break;
                case 106:
                    seed = 0x2d;
                    break;
                case 107:
                    seed = 0x2c;
                    break;
                case 108:
                    seed = 0x81;
                    break;
                case 109:
                    seed = 0x38;
                    break;
                case 110:
                    seed = 0xb8;
                    break;
                case 111:
                    seed = 0x9c;
                    break;
                case 112:
                    seed = 0x34;
                    break;
                case 113:
                    seed = 0x74;
                    break;
                case 114:
                    seed = 0x31;
                    break;
                case 115:
                    seed = 0x4b;
                    break;
                case 116:
                    seed = 0x12;
                    break;
                case 117:
                    seed = 0x20;
                    break;
                case 118:
                    seed = 0xd2;
                    break;
                case 119:
                    seed = 0x9a;
                    break;
                case 120:
                    seed = 0x69;
                    break;
                case 121:
                    seed = 0x0c;
                    break;
                case 122:
                    seed = 0xf9;
                    break;
                case 123:
                    seed = 0xb4;
                    break;
                case 124:
                    seed = 0x91;
                    break;
                case 125:
                    seed = 0x5f;
                    break;
                case 126:
                    seed = 0x65;
                    break;
                case 127:
                    seed = 0x54;
                    break;
                case 128:
                    seed = 0x47;
                    break;
                case 129:
                    seed = 0x1f;
                    break;
                case 130:
                    seed = 0xcf;
                    break;
                case 131:
                    seed = 0xef;
                    break;
                case 132:
                    seed = 0x90;
                    break;
                case 133:
                    seed = 0x50;
                    break;
                case 134:
                    seed = 0xae;
                    break;
                case 135:
                    seed = 0x27;
                    break;
                case 136:
                    seed = 0x58;
                    break;
                case 137:
                    seed = 0x97;
                    break;
                case 138:
                    seed = 0xd6;
                    break;
                case 139:
                    seed = 0xe7;
                    break;
                case 140:
                    seed = 0xe0;
                    break;
                case 141:
                    seed = 0xdb;
                    break;
                case 142:
                    seed = 0x2f;
                    break;
                case 143:
                    seed = 0x32;
                    break;
                case 144:
                    seed = 0xab;
                    break;
                case 145:
                    seed = 0xa9;
                    break;
                case 146:
                    seed = 0xe9;
                    break;
                case 147:
                    seed = 0xe4;
                    break;
                case 148:
                    seed = 0xf5;
                    break;
                case 149:
                    seed = 0xf6;
                    break;
                case 150:
                    seed = 0x16;
                    break;
                case 151:
                    seed = 0x35;
                    break;
                case 152:
                    seed = 0x70;
                    break;
                case 153:
                    seed = 0x77;
                    break;
                case 154:
                    seed = 0xea;
                    break;
                case 155:
                    seed = 0x11;
                    break;
                case 156:
                    seed = 0x21;
                    break;
                case 157:
                    seed = 0x94;
                    break;
                case 158:
                    seed = 0x1d;
                    break;
                case 159:
                    seed = 0x02;
                    break;
                case 160:
                    seed = 0xcd;
                    break;
                case 161:
                    seed = 0x9d;
                    break;
                case 162:
                    seed = 0x0f;
                    break;
                case 163:
                    seed = 0x99;
                    break;
                case 164:
                    seed = 0xe8;
                    break;
                case 165:
                    seed = 0xfa;
                    break;
                case 166:
                    seed = 0x83;
                    break;
                case 167:
                    seed = 0xe2;
                    break;
                case 168:
                    seed = 0x5b;
                    break;
                case 169:
                    seed = 0x72;
                    break;
                case 170:
                    seed = 0x85;
                    break;
                case 171:
                    seed = 0x14;
                    break;
                case 172:
                    seed = 0x2a;
                    break;
                case 173:
                    seed = 0x30;
                    break;
                case 174:
                    seed = 0xa2;
                    break;
                case 175:
                    seed = 0xd8;
                    break;
                case 176:
                    seed = 0x6e;
                    break;
                case 177:
                    seed = 0x09;
                    break;
                case 178:
                    seed = 0x8d;
                    break;
                case 179:
                    seed = 0x62;
                    break;
                case 180:
                    seed = 0x17;
                    break;
                case 181:
                    seed = 0xd3;
                    break;
                case 182:
                    seed = 0x7d;
                    break;
                case 183:
                    seed = 0xd7;
                    break;
                case 184:
                    seed = 0xb1;
                    break;
                case 185:
                    seed = 0x8f;
                    break;
                case 186:
                    seed = 0xca;
                    break;
                case 187:
                    seed = 0x6d;
                    break;
                case 188:
                    seed = 0x7f;
                    break;
                case 189:
                    seed = 0xf8;
                    break;
                case 190:
                    seed = 0x05;
                    break;
                case 191:
                    seed = 0x73;
                    break;
                case 192:
                    seed = 0x4d;
                    break;
                case 193:
                    seed = 0x37;
                    break;
                case 194:
                    seed = 0x08;
                    break;
                case 195:
                    seed = 0xec;
                    break;
                case 196:
                    seed = 0x0e;
                    break;
                case 197:
                    seed = 0x8a;
                    break;
                case 198:
                    seed = 0x5d;
                    break;
                case 199:
                    seed = 0xc8;
                    break;
                case 200:
                    seed = 0x87;
                    break;
                case 201:
                    seed = 0x6c;
                    break;
                case 202:
                    seed = 0x95;
                    break;
                case 203:
                    seed = 0x49;
                    break;
                case 204:
                    seed = 0x79;
                    break;
                case 205:
                    seed = 0x7b;
                    break;
                case 206:
                    seed = 0x92;
                    break;
                case 207:
                    seed = 0x78;
                    break;
                case 208:
                    seed = 0x0a;
                    break;
                case 209:
                    seed = 0xd4;
                    break;
                case 210:
                    seed = 0x51;
                    break;
                case 211:
                    seed = 0x3a;
                    break;
                case 212:
                    seed = 0x8c;
                    break;
                case 213:
                    seed = 0x4a;
                    break;
                case 214:
                    seed = 0x0b;
                    break;
                case 215:
                    seed = 0xa4;
                    break;
                case 216:
                    seed = 0xc4;
                    break;
                case 217:
                    seed = 0x64;
                    break;
                case 218:
                    seed = 0x26;
                    break;
                case 219:
                    seed = 0x00;
                    break;
                case 220:
                    seed = 0xcb;
                    break;
                case 221:
                    seed = 0x45;
                    break;
                case 222:
                    seed = 0x2e;
                    break;
                case 223:
                    seed = 0xb9;
                    break;
                case 224:
                    seed = 0x1b;
                    break;
                case 225:
                    seed = 0xb6;
                    break;
                case 226:
                    seed = 0xb7;
                    break;
                case 227:
                    seed = 0xc5;
                    break;
                case 228:
                    seed = 0x3f;
                    break;
                case 229:
                    seed = 0xaa;
                    break;
                case 230:
                    seed = 0xba;
                    break;
                case 231:
                    seed = 0xf1;
                    break;
                case 232:
                    seed = 0x4f;
                    break;
                case 233:
                    seed = 0x2b;
                    break;
                case 234:
                    seed = 0xbb;
                    break;
                case 235:
                    seed = 0xb3;
                    break;
                case 236:
                    seed = 0x6f;
                    break;
                case 237:
                    seed = 0xbd;
                    break;
                case 238:
                    seed = 0xc3;
                    break;
                case 239:
                    seed = 0x03;
                    break;
                case 240:
                    seed = 0xb0;
                    break;
                case 241:
                    seed = 0xee;
                    break;
                case 242:
                    seed = 0xf4;
                    break;
                case 243:
                    seed = 0x1c;
                    break;
                case 244:
                    seed = 0xce;
                    break;
                case 245:
                    seed = 0x93;
                    break;
                case 246:
                    seed = 0xa8;
                    break;
                case 247:
                    seed = 0x56;
                    break;
                case 248:
                    seed = 0x96;
                    break;
                case 249:
                    seed = 0x3d;
                    break;
                case 250:
                    seed = 0x24;
                    break;
                case 251:
                    seed = 0x6b;
                    break;
                case 252:
                    seed = 0xfe;
                    break;
                case 253:
                    seed = 0x41;
                    break;
                case 254:
                    seed = 0xa7;
                    break;
                default:
                    seed = 0x22;
            }
            int k1 = seed;
            // The low byte of ctx minus the seed, wrapped into 0..255. For example, a low byte of
            // 0x10 with a seed of 0x30 gives 16 - 48 = -32, and adding 256 gives 224.
            int k2 = (ctx & 0xff) - k1;
            if (k2 < 0)
                k2 += 256;
            // Bits 8 to 15 of ctx, minus the same seed and wrapped the same way, give the key for
            // odd positions. Bits above 15, including the sign of a negative ctx, are ignored.
            int k3 = ((ctx & 0xffff) >>> 8) - k1;
            if (k3 < 0)
                k3 += 256;
            // Even and odd positions use separate rolling keys. The first char is also XORed,
            // after it has already chosen the seed.
            for (int m = 0; m < chars.length; m++) {
                if (m % 2 == 0) {
                    chars[m] ^= k2;
                    // Rotates the 8-bit key right by 3, then mixes in the just-decoded char. For
                    // 0xB3, (0xB3 >>> 3) | (0xB3 << 5) is 0x1676, whose low byte 0x76 is the
                    // rotation before the XOR and mask.
                    k2 = (((k2 >>> 3) | (k2 << 5)) ^ chars[m]) & 0xff;
                } else {
                    chars[m] ^= k3;
                    k3 = (((k3 >>> 3) | (k3 << 5)) ^ chars[m]) & 0xff;
                }
            }
            // Interning makes repeat calls return one shared instance per slot.
            decodedStrings[idx] = new String(chars).intern();
        }
        return decodedStrings[idx];
    }
}
