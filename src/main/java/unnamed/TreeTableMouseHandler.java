package unnamed;

import geometry.Vector2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 *		Class <code>TreeTableMouseHandler</code> listens to MousePressed events from a JXTreeTable and dispatches them via the EventDispatcher
 */

class TreeTableMouseHandler implements MouseListener {
	final EditorController 		outer;
	private final JXTreeTable  	treeTable;
	private final Column 		host;

	TreeTableMouseHandler(EditorController outer, JXTreeTable treeTable, Column host) {
		this.outer = outer;
		this.treeTable = treeTable;
		this.host = host;
	}

	public void mouseReleased(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		Vector2 p = new Vector2(e.getX(), e.getY());
		int row = e.getButton() == MouseEvent.BUTTON3 ? treeTable.rowAtPoint(e.getPoint()) : treeTable.getSelectedRow();//a right press does not select its row
		int column = treeTable.getSelectedColumn();
		int[] flags = EditorController.getFlags();
		TreePath tp = treeTable.getPathForRow(row);
		if(tp == null) return;//no row selected
		TreeRow tni = (TreeRow)tp.getLastPathComponent();
		TreeItem tn = (TreeItem)tni.getUserObject();
		switch(e.getButton()) {			
			case MouseEvent.BUTTON1 : {//left mouse click
				List<Book> tags = new ArrayList<Book>();
				if(column == 1) {//selection of check box to tag or untag book
	    			boolean b = (Boolean)treeTable.getValueAt(row, column);
	    			b = !b;
		    		treeTable.setValueAt(b, row, column);//change the state i.e. boolean value of checkbox in TreeTable
		    		tni.setSelected(b);//change the stored state of checkbox in the TreeRow
		    		if(b) {	//tag book
		    			if(tn.getType() == NodeType.ACTIVITY) {
		    				Book tb = (Book)tn;
			    			Tag tbook = tb.tag(host, false); 
		    				tags.add(tb); 
		    			}
		    			else if(tn.getType() == NodeType.BUSINESS) for(int i = 0; i < tni.getChildren().size(); i++) { 
		    				Book tb = (Book)((TreeRow)tni.getChildren().get(i)).getUserObject();
		    				Tag tbook = tb.tag(host, false); 
		    				tags.add(tb); 
		    				((TreeRow)tni.getChildren().get(i)).setSelected(b);
		    			}
		    		}
		    		else{//untag book
		    			if(tn.getType() == NodeType.ACTIVITY) { 
		    				Book tb = (Book)tn;
		    				tb.untag(host, false);
		    				tags.add(tb); 
		    			}
		    			else if(tn.getType() == NodeType.BUSINESS) for(int i = 0; i < tni.getChildren().size(); i++) {
		    				Book tb = (Book)((TreeRow)tni.getChildren().get(i)).getUserObject();
		    				tb.untag(host, false);
		    				tags.add(tb); 
		    				((TreeRow)tni.getChildren().get(i)).setSelected(b);
		    			}
		    		}
		    		if(tags.size() > 0) {
		    			outer.onTagsChanged(tags);
		    			if(flags == null) break;//continues with the pointer event below
		    			return;
		    		}
	    		}
	    		return;
			}
			case MouseEvent.BUTTON3 ://right mouse click
				break;
			default:
				return;
		}
		PointerEvent pointerEvent = new PointerEvent(e.getComponent(), tn, (int)p.x, (int)p.y);
		EventDispatcher d = new EventDispatcher(pointerEvent);
		d.dispatch();
	}

	public void mouseExited(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}
}
