/*
 * Builds tool tip text for documents and supplies a tool tip component with a yellow background
 * tied to a given component. A static initializer fills a table of fixed strings once, when the
 * class loads, and every builder reads its fixed pieces from that table by index. buildRow frames
 * a label, value and style between table entries. buildTooltipText stacks such rows for a
 * Document3 after a fixed prefix, and buildBody makes one row for a Document2. buildStaticText
 * only concatenates table entries.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class ColoredToolTip extends JToolTip {
   private static final long serialVersionUID = 1L;
   /**
    * Filled once by the static initializer and never reassigned afterwards; it has room for 64
    * entries, and every builder indexes into it directly.
    */
   private static final String[] strings;

   // Decodes the string table.
   static {
      String[] decoded = new String[64];
      int index = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      char chunkLength = '\u001c';
      int position = -1;
      // Each pass reads one chunk, whose length is the character stored just before it. Each
      // character in the chunk is XORed with the current key combined with a mask, the result is
      // interned, and it is stored in the next free slot of decoded.
      outer: while (true) {
         int key = 82;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int savedMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int decoding;
            // For chunks longer than one character, the loop alternates between an end-of-chunk
            // check and one XOR step, so each character is transformed exactly once before the
            // string is built.
            if (charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while (true) {
               if (decoding != 0) {
                  int savedLimit = limit;
                  char[] savedBuffer = buffer;
                  int savedKey = currentKey;
                  limit = savedLimit;
                  if (savedLimit <= charIndex) {
                     String value = new String(buffer).intern();
                     int limitCopy = limit;
                     // In mode -1 (the first source, key 82), running out of input switches to a
                     // second source with key 22 and mode 0. In mode 0, running out of input
                     // publishes the table and leaves the outer loop.
                     switch (currentMode) {
                        case 0:
                           decoded[index++] = value;
                           // The character at the new position is the next chunk's length. The
                           // following position++ then steps past that length character to the
                           // chunk's first character.
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              break;
                           }
                           strings = decoded;
                           break outer;
                        default:
                           decoded[index++] = value;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              continue outer;
                           }
                           encoded = "";
                           encodedLength = "".length();
                           chunkLength = '!';
                           position = -1;
                           break;
                     }
                     key = 22;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               int xorBase = currentKey;
               char[] target = buffer;
               int targetIndex = charIndex;
               while (true) {
                  char[] writeBuffer = target;
                  int writeIndex = targetIndex;
                  int xorKey = xorBase;
                  char original = target[targetIndex];
                  int mask;
                  // The mask repeats with period 7. For example, charIndex 9 gives 9 % 7 = 2, so
                  // the mask is 72, and with key 82 the character is XORed with 82 ^ 72 = 26.
                  switch (charIndex % 7) {
                     case 0:
                        mask = 66;
                        break;
                     case 1:
                        mask = 71;
                        break;
                     case 2:
                        mask = 72;
                        break;
                     case 3:
                        mask = 110;
                        break;
                     case 4:
                        mask = 60;
                        break;
                     case 5:
                        mask = 11;
                        break;
                     default:
                        mask = 59;
                        break;
                  }
                  writeBuffer[writeIndex] = (char) (original ^ (xorKey ^ mask));
                  charIndex++;
                  if (currentKey != 0) {
                     decoding = 1;
                     break;
                  }
                  xorBase = currentKey;
                  target = buffer;
                  targetIndex = currentKey;
               }
            }
         }
      }
   }

   /**
    * Binds the tool tip to comp through setComponent and fixes the background to yellow, so any
    * look-and-feel default background is overridden.
    */
   public ColoredToolTip(JComponent comp) {
      this.setComponent(comp);
      this.setBackground(Color.yellow);
   }

   /**
    * Output order is table[48], style, table[12], label, table[10], value, table[0], table[57]. A
    * null label, value or style is appended by StringBuilder as the text null.
    */
   private static String buildRow(String label, String value, String style) {
      String[] table = ColoredToolTip.strings;
      return new StringBuilder(table[48]).append(style).append(table[12]).append(label).append(table[10]).append(value)
            .append(table[0]).append(table[57]).toString();
   }

   /**
    * Writes a fixed prefix of 14 entries, then one row each for name plus extension, format,
    * current page and page count, rotation, width and height, and describe(true). After those come
    * one row per property, then a fixed suffix of 5 entries.
    */
   public static String buildTooltipText(Document3 doc) {
      StringBuilder sb = new StringBuilder();
      String[] table = ColoredToolTip.strings;
      sb.append(table[2]);
      sb.append(table[26]);
      sb.append(table[60]);
      sb.append(table[50]);
      sb.append(table[54]);
      sb.append(table[62]);
      sb.append(table[15]);
      sb.append(table[33]);
      sb.append(table[6]);
      sb.append(table[21]);
      sb.append(table[37]);
      sb.append(table[29]);
      sb.append(table[5]);
      sb.append(table[44]);
      // The first four labels go through Messages2.translate. The size row and the describe row
      // use table entries as their labels without translation.
      sb.append(buildRow(Messages2.translate(table[40]),
            new StringBuilder(String.valueOf(doc.getName())).append(table[63]).append(doc.getExtension()).toString(),
            table[24]));
      sb.append(buildRow(Messages2.translate(table[16]), doc.getFormat(), table[42]));
      // The page row joins both numbers with table[55]. For example, page 3 of 10 becomes "3",
      // then table[55], then "10".
      sb.append(buildRow(Messages2.translate(table[25]),
            new StringBuilder(String.valueOf(doc.getCurrentPage())).append(table[55]).append(doc.getPageCount())
                  .toString(),
            table[24]));
      sb.append(buildRow(Messages2.translate(table[31]), String.valueOf(doc.getRotation()), table[27]));
      sb.append(buildRow(table[19],
            new StringBuilder().append(doc.getWidth()).append(table[53]).append(doc.getHeight()).append(table[22])
                  .toString(),
            table[24]));
      sb.append(buildRow(table[59], doc.describe(true), table[27]));
      // Properties appear in whatever order getProperties' forEach yields them. Each key is
      // prefixed with table[61], and table[35] follows every property row.
      doc.getProperties().forEach((key, value) -> {
         String[] entryStrings = ColoredToolTip.strings;
         sb.append(buildRow(new StringBuilder(entryStrings[61]).append(key).toString(), value, entryStrings[46]));
         sb.append(entryStrings[35]);
      });
      sb.append(table[47]);
      sb.append(table[39]);
      sb.append(table[1]);
      sb.append(table[4]);
      sb.append(table[7]);
      return sb.toString();
   }

   /**
    * The result is the concatenation of 24 table entries in the fixed order below.
    */
   public static String buildStaticText(String text) {
      String[] fields = PathUtil.getFields();
      StringBuilder sb = new StringBuilder(String.valueOf(""));
      String[] table = ColoredToolTip.strings;
      String html = sb.append(table[56]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[30]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[14]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[43]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[51]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[38]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[17]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[49]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[11]).toString();
      String[] fieldsCopy = fields;
      html = new StringBuilder(String.valueOf(html)).append(table[23]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[45]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[32]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[34]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[28]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[18]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[41]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[20]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[8]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[9]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[52]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[58]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[3]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[36]).toString();
      html = new StringBuilder(String.valueOf(html)).append(table[13]).toString();
      // Guard.check runs only when PathUtil.getFields returned null. The text built above is
      // returned in both cases unless that call throws.
      if (fieldsCopy == null) {
         Guard.check(new int[2]);
      }
      return html;
   }

   /** The tool tip of a document: its name and version, as a row of the table. */
   public static String buildBody(Document2 doc) {
      // Uses the same label entry and style entry as the name row in buildTooltipText, with a
      // single space as separator. For example, name "Report" and version 2 give the value "Report
      // 2".
      return buildRow(Messages2.translate(strings[40]),
            new StringBuilder(String.valueOf(doc.getName())).append(' ').append(doc.getVersion()).toString(), strings[24]);
   }
}
