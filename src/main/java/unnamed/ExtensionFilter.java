/*
 * Filters directory listings by file name. A name is accepted when its lower-cased form ends with
 * a suffix that the static initializer builds once when the class loads. The owning combo box is
 * stored, but accept never reads it.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
    private static final String extension;
    final FileEntryComboBox owner;

    ExtensionFilter(FileEntryComboBox owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file, String name) {
        // The File argument is ignored. The match ignores case only if the stored suffix is itself
        // lower case.
        return name.toLowerCase().endsWith(extension);
    }

    static {
        // Decodes the obfuscated extension string.
        char[] chars = "".toCharArray();
        int key = 113;
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 99;
            }

            // Each character is XORed with the key combined with a mask picked by index modulo 7,
            // so the masks repeat every seven characters. For example, index 9 falls in case 2,
            // giving 113 ^ 88 = 41.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);

        extension = new String(chars).intern();
    }
}
