/*
 * Builds a text summary of a Metrics model: two fixed labels, then each attribute's label followed
 * by a separator label.
 */
package unnamed;

import java.util.Iterator;

class SummaryBuilder implements SummaryProvider {
	final Metrics target;

	SummaryBuilder(Metrics target){
		this.target = target;
	}

	@Override
	public String buildSummary(){
		int[] flags = EditorController.getFlags();
		// With attributes A and B, the result is labels[0]+labels[1]+"A"+labels[2]+"B"+labels[2].
		String tmpStr = labels[0];
		tmpStr += labels[1];
		
		Iterator iter = target.model.attributes.iterator();
		// without flags the first element is taken before any hasNext() check
		boolean skipCheck = flags == null;
        while(skipCheck || iter.hasNext()){
			// Cleared at once, so every later element is taken only after hasNext reports one.
			skipCheck = false;
			Attribute attr = (Attribute)iter.next();
			tmpStr += attr.getLabel();
			tmpStr += labels[2];
        }
		
		return tmpStr;
	}

	/**
	 * Three labels, filled once by the static block below.
	 */
	private static final String[] labels;

	static {
		final String[]  temp = new String[3];
		String          packed = "";
		int             packedLength = packed.length();
		char            chunk = 6;
		int             n = 0;
		int             pos = -1;

		do {
			pos++;
			char[] chars = packed.substring(pos, pos + chunk).toCharArray();
			int i = 0;
			do {
				int mask;
				switch(i % 7) {
					case 0: mask = 16; break;
					case 1: mask = 60; break;
					case 2: mask = 38; break;
					case 3: mask = 17; break;
					case 4: mask = 52; break;
					case 5: mask = 88; break;
					default: mask = 19; break;
				}
				chars[i] = (char)(chars[i] ^ (2 ^ mask));
				i++;
			} while(i < chars.length);
			temp[n++] = new String(chars).intern();
			pos += chunk;
			if(pos < packedLength) {
				chunk = packed.charAt(pos);
			}
		} while(pos < packedLength);
		labels = temp;
	}
}
