/*
 * Read-only HTML pane that turns hyperlink events into selection and navigation for the
 * controller's current Catalog. Hovering a link whose URL contains strings[2] records the index of
 * the matching document from node.getDocuments(). Activating a link that contains strings[1]
 * passes that selected document to the controller's editor. Other activated links, and strings[1]
 * links once a table is set, resolve a path through AppContext4 and open that node. Leaving a link
 * clears the selection. The static string table is shared by every pane, and whether it is null
 * changes how the loops in handleHyperlink run.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class LinkEditorPane extends JEditorPane implements HyperlinkListener,MouseListener,MouseMotionListener{
	private static final String[]	strings;
 private HtmlPageView controller=null;
 private HTMLEditorKit editorKit;
 /**
  * Index into node.getDocuments() of the hovered document, or -1 when no document link is hovered.
  */
 private int selectedIndex;
 /**
  * Fixed layout width in pixels; any negative value means the pane follows the viewport width.
  */
 private int contentWidth=-1;
 public int getSelectedIndex(){
  return selectedIndex;
 }

 public void setSelectedIndex(int selectedIndex){
  this.selectedIndex=selectedIndex;
 }

 public HTMLEditorKit getHtmlKit(){
  return editorKit;
 }
 /**
  * Shared by all instances; when it is null, both loops in handleHyperlink stop early.
  */
 private static String[] stringTable=null;
 public LinkEditorPane(HtmlPageView controller){
	  String[]  table=getStringTable();
		 editorKit=new HTMLEditorKit();
		 selectedIndex=-1;
		 setEditorKit(editorKit);
		 this.controller=controller;
		 selectedIndex=-1;
		 addHyperlinkListener(this);
		 addMouseMotionListener(this);
		 addMouseListener(this);
		 setEditable(false);
		 setOpaque(true);
		 if(table!=null)
		  Settings2.setIndices( new int[2]);
 }

 @Override
 public void repaint(int arg0,int arg1,int arg2,int arg3){
  // always repaint the whole pane
  super.repaint(0,0,getWidth(),getHeight());
}

 @Override
 public void hyperlinkUpdate(HyperlinkEvent e){
  handleHyperlink(e);
 }

 @Override
 public void mouseDragged(MouseEvent e){
 }

 @Override
 public void mouseMoved(MouseEvent e){
 }

 @Override
 public void mouseClicked(MouseEvent e){
 }

 @Override
 public void mousePressed(MouseEvent e){
 }

 @Override
 public void mouseReleased(MouseEvent e){
 }

 @Override
 public void mouseEntered(MouseEvent e){
 }

 @Override
 public void mouseExited(MouseEvent e){
 }

 public void refresh(){
 }

 /** Lays the page out at the width, or at the width of the viewport when it is negative. */
 public void setContentWidth(int width){
  contentWidth=width;
  revalidate();
 }

 @Override
 public boolean getScrollableTracksViewportWidth(){
  // A fixed width stops the pane from tracking the viewport, so an enclosing scroll pane can
  // scroll sideways.
  return contentWidth<0;
 }

 @Override
 public Dimension getPreferredSize(){
  // The height comes from the HTML layout and only the width is replaced, e.g. contentWidth 400
  // gives width 400 at any content size.
  Dimension size=super.getPreferredSize();
  if(contentWidth>=0)
   size.width=contentWidth;
  return size;
 }

 public void  handleHyperlink(HyperlinkEvent e)
 {
  HyperlinkEvent.EventType type=e.getEventType();
	String  table[]=getStringTable();
  URL url=e.getURL();
  JEditorPane source=(JEditorPane)e.getSource();
  String    sUrl=url.toString();
  // The URL's file part with each strings[0] turned into a space, then its leading character
  // dropped, so it can be compared with document locations.
  String     file=url.getFile().replace(strings[0]," ");
  if(file.startsWith(""))
   file=file.substring(1);
  Catalog node=controller.getNode();
  handling:
  {
  if(type==HyperlinkEvent.EventType.ENTERED)
  {
   if(sUrl.contains(strings[2]))
   {
    if(node==null)
     break handling;
    setSelectedIndex(-1);
    int i=0;
    Iterator<Document4> it=node.getDocuments().iterator();
    // with a string table present the first document is read before checking for more
    boolean takeNext=table!=null;
    while(takeNext||it.hasNext())
    {
     takeNext=false;
     if(it.next().getLocation().toString().equals(file))
     {
      setSelectedIndex(i);
      repaint();
      // Without a table the first match wins; with a table the scan goes on and the last match
      // wins, e.g. documents [A, B, A] hovering A gives 0 or 2.
      if(table==null)
       break;
     }
     i++;
    }
    refresh();
   }
  }else
  if(type==HyperlinkEvent.EventType.ACTIVATED)
  {
   if(sUrl.contains(strings[1]))
   {
    if(node==null)
     break handling;
    // Nothing was hovered first, so there is no document to send.
    if(getSelectedIndex()==-1)
     break handling;
    controller.getEditor().
       execute(Command2.CREATE_POV_WINDOW,node.getDocuments().get(getSelectedIndex()));
    repaint();
    // With a table set, a strings[1] link falls through and also opens a node.
    if(table==null)
     break handling;
   }
   String FileRead="";
   // split("") yields one part per character; the loop joins every part but the last, e.g. parts
   // [a, b, c] give "ab".
   String v[]=file.replace("","").split("");
   // with a string table present the first part is taken before the bound check
   for(int i=0;(table!=null&&i==0)||i<v.length-1;i++)
   {
    if(i==0)
    {
     FileRead=v[i];
    }
    else
     FileRead+=""+v[i];
   }
   Catalog n=AppContext4.getInstance().findNode(FileRead);
   controller.openNode(n,null,null,true);
  }else
  if(type==HyperlinkEvent.EventType.EXITED)
  {
   source.setToolTipText(null);
   if(getSelectedIndex()!=-1)
   {
    setSelectedIndex(-1);
    repaint();
   }
  }
  }
  // Without a Settings2 override the shared table becomes non-null, changing how later events on
  // every pane are handled.
  if(Settings2.getOverride()==null)
   setStringTable(new String[1]);
 }

 public static void setStringTable(String[] stringTable){
  LinkEditorPane.stringTable=stringTable;
 }

 public static String[] getStringTable(){
  return LinkEditorPane.stringTable;
 }

 // decodes the packed string table
 static {
  // Each segment is XORed char by char with key ^ a constant picked by position mod 7; the first
  // segment is 3 chars, and each later length is the char right after the previous segment.
  String[] decoded=new String[3];
  int n=0;
  LinkEditorPane.setStringTable(null);
  String packed="";
  int pos=-1;
  int end=packed.length();
  int len=3;
  do{
   pos++;
   char[] chars=packed.substring(pos, pos+len).toCharArray();
   int key=14;
   int x=0;
   do{
    switch(x%7){
    case 0:
     chars[x]=(char)(chars[x] ^ (key ^ 25));
     break;
    case 1:
     chars[x]=(char)(chars[x] ^ (key ^ 3));
     break;
    case 2:
     chars[x]=(char)(chars[x] ^ (key ^ 125));
     break;
    case 3:
     chars[x]=(char)(chars[x] ^ (key ^ 99));
     break;
    case 4:
     chars[x]=(char)(chars[x] ^ (key ^ 12));
     break;
    case 5:
     chars[x]=(char)(chars[x] ^ (key ^ 88));
     break;
    default:
     chars[x]=(char)(chars[x] ^ (key ^ 19));
     break;
    }
   }while(++x < chars.length);
   decoded[n++]=new String(chars).intern();
   pos+=len;
   if(pos>=end)
   {
    break;
   }
   len=packed.charAt(pos);
  } while(true);
  strings=decoded;
 }
}
