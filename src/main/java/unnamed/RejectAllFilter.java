package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**A filter which rejects all files and directories*/
class RejectAllFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return false;
	}
	
}
