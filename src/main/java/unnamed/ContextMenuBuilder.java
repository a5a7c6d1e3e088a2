package unnamed;

import annotations.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ContextMenuBuilder implements MenuProvider, PlayerEventListener, ValueProvider,
        TrackEventListener, Buildable
{
  private static final String strings = "";
  
  
  private MenuHost context;
  private BaseShape track;
  
  public MenuHost getContext()
  {
    return this.context;
  }
  
  public BaseShape getTrack()
  {
    return this.track;
  }
  
  public boolean isAvailable()
  {
    return true;
  }
  
  @Keep
  public Object lookup(String propertyName)
  {
    if (this.track == null)
      return null;
    return PropertyLookup.resolve(propertyName, this.track);
  }
  
  public Object lookupString(String propertyName)
  {
    Object o = lookup(propertyName);
    if (o == null)
      return new String("");
    return o.toString();
  }
  
  public Object lookupObject(String name)
  {
    if (this.track == null)
      return null;
    if (this.track.getProperties() == null)
      return null;
    return this.track.getProperties().getValue(name);
  }
  
  public String lookupText(String key)
  {
    if (this.track == null)
      return "";
    if (this.track.getProperties() == null)
      return "";
    return this.track.getProperties().getText(key);
  }
  
  public ContextMenuBuilder(MenuHost m, BaseShape t)
  {
    this.context = m;
    this.track = t;
  }


  @Override
  public List<MenuEntry> buildMenuItems(PointerEvent evt)
  {
    boolean handle = ModeToolBar.isFlagOff();

    PropertyLookup locallookup;
    final AppContext2 ez;
    List<MenuEntry> entries;
    Messages messages;
    MenuItem menuEntry;
    Runnable openAction;
    locallookup = new PropertyLookup(strings2[29], this.context.getMenuDelegate());

    // A delegate of the host may supply the menu items itself.
    if (locallookup.findMethod(this.context.getMenuDelegate()) != null) {

      Object o = locallookup.getResult();

      if (o != null) {

        evt.payload = this;

        locallookup = new PropertyLookup(strings2[18], o);
        if (locallookup.findMethodFor(o, evt) != null) {


          return (List)locallookup.call(evt);
        }
      }

    }

    entries = new ArrayList<MenuEntry>();

    if (this.track == null) {
      return entries;
    }
    BaseShape rev = MotionConfig.findPeer(this.track);

    ez = this.track.getAppContext();
    EditableDocument doc = ez.getDocument();
    String  reverseCaption1 = strings2[23];
    String reverseAction = strings2[11];
    new PropertyMap().put(strings2[6], this.track);
    openAction = new Runnable() {
      public void run(){
        ez.open(ContextMenuBuilder.this.track, null, false, GraphicsSettings.DEFAULT);
      }
    };
    messages = new Messages(reverseCaption1);
    menuEntry = new MenuItem(messages, reverseAction, openAction);
    entries.add(menuEntry);
    TrackMenuFactory.addItems(this.track, false, entries);

    if (ez.isEditable() && doc != null) {

      String reverseCaption5 = strings2[22];
      String reverseAction5 = strings2[3];
      Runnable insertAction = new Runnable() {
        public void run()
        {
          ez.insert(ContextMenuBuilder.this.track, doc, null);
        }
      };
      Messages m5 = new Messages(reverseCaption5);
      MenuItem menuEntry5 = new MenuItem(m5, reverseAction5, insertAction);
      entries.add(menuEntry5);
      entries.add(new MenuSeparator());
    }
    if (rev != null)
    {
      String rev1NameFormat = strings2[20];
      String rev1Action = "";
      Runnable showAction = new Runnable()
      {
        public void run()
        {
          AppContext3.getInstance().show(rev);
        }
      };
      Messages m1 = new Messages(rev1NameFormat, rev.getDisplayName());
      MenuItem menuEntry1 = new MenuItem(m1, rev1Action, showAction);
      entries.add(menuEntry1);

      String reverseCaption2 = strings2[27];
      String reverseAction2 = strings2[1];
      new PropertyMap()
        .put(strings2[24], rev);

      Runnable openPeerAction = new Runnable()
      {
        public void run()
        {
          ez.open(rev, null, false, GraphicsSettings.DEFAULT);
        }
      };
      Messages m2 = new Messages(reverseCaption2, rev.getDisplayName());
      MenuItem menuEntry2 = new MenuItem(m2, reverseAction2, openPeerAction);
      entries.add(menuEntry2);
      TrackMenuFactory.addItems(rev, false, entries);

      if (ez.isEditable()) {
        if (doc != null)
        {
          String reverseCaption21 = strings2[30];
          String reverseAction21 = strings2[26];
          Runnable insertPeerAction = new Runnable()
          {
            public void run()
            {
              ez.insert(rev, doc, null);
            }
          };
          Messages m21 = new Messages(reverseCaption21, rev.getDisplayName());
          MenuItem menuEntry21 = new MenuItem(m21, reverseAction21, insertPeerAction);
          entries.add(menuEntry21);
        }
      }
      entries.add(new MenuSeparator());
    }


    if (this.track.hasDetails()) {
      entries.add(
              new MenuItem(
                      new Messages(strings2[12]),
                      strings2[5], () -> ContextMenuBuilder.this.track.showDetails())
      );
      entries.add(new MenuSeparator());
    }
    if (FeatureFlags.PLATINE_DETECTION.isEnabled())
    {
      List<BaseShape> trackList = new ArrayList<BaseShape>();
      trackList.add(this.track);
      MenuItem analyzeSelected = new MenuItem(new Messages(strings2[8]), strings2[7], new Runnable()
      {
        public void run()
        {
          context.getDetector().analyzeAll(trackList);
        }
      });
      analyzeSelected.setEnabled(this.track.supports((byte)2));
      entries.add(analyzeSelected);
      if (this.track.hasDetails())
      {
        MenuItem analyzeOne = new MenuItem(new Messages(strings2[28]), strings2[14], new Runnable()
        {
          public void run()
          {
            context.getDetector().analyze(track);
          }
        });
        analyzeOne.setEnabled(this.track.supports((byte)2));
        entries.add(analyzeOne);
      }
      entries.add(new MenuSeparator());
      addTagItems(entries);
      entries.add(new MenuSeparator());
      final boolean selected = this.track.isMarked();
      Messages cbCaption;
      if (selected) {
        cbCaption = new Messages(strings2[13]);
        if (!handle) {
          cbCaption = new Messages(strings2[2]);
        }
      } else {
        cbCaption = new Messages(strings2[2]);
      }

      Runnable cbAction = new Runnable()
      {
        public void run(){
          track.setMarked(!selected, true);
        }
      };
      MenuItem checkboxItem = new MenuItem(cbCaption, null, cbAction);
      entries.add(checkboxItem);
    }
    else
    {
      addStatusItem(entries);
    }

    return entries;
  }
  
  private void addStatusItem(List<MenuEntry> entries)
  {
    if ((this.track == null) || (CollectionUtils.isEmpty(this.track.getTag())))
      return;
    String statusLabel = strings2[15] + this.track.getTag().trim();
    entries.add(new MenuItem(new Messages(statusLabel), true, strings2[9], null));
  }
  
  private void addTagItems(final List<MenuEntry> entries)
  {
    boolean handle = ModeToolBar.isFlagOff();
    boolean reversestatus = false;

        String[] tags = BaseShape.tags;
        if (tags == null) {
      return;
    }
    reversestatus = handle;

    for (String tag : tags) {
      if ((tag.equals("")) && (reversestatus)) {
        continue;
      }
          tag = tag.trim();
          String tagLabel = strings2[19] + tag;
          final Messages m = new Messages(tagLabel);
          boolean match = false;
          String reason = strings2[16];

          if (m.toString().equals(this.track.getTag())) {
            Log.log.debug(strings2[17], this.track.getTag());
            if (!tag.equals("")) {
              match = true;
              reason = strings2[21];
            }
          }

          MenuItem tagItem = new MenuItem(m, match, reason, new Runnable() {
            public void run(){
              ContextMenuBuilder.this.track.setTag(m.toString());
            }
          });

          tagItem.setEnabled(this.track.supports((byte) 2));
          entries.add(tagItem);
        }
    }
  
  private static final String[] strings2;
  
  // Decodes the string table: two encoded blocks of length-prefixed segments, each XOR-masked.
  static
  {
    String[] s2 = new String[31];
    int outidx = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char segmentLength = '\u0006';
    int position = -1;
    int key = 62;
    boolean lastBlock = false;
    while (true)
    {
      position++;
      char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 75;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 20;
            break;
          default:
            mask = 108;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      s2[outidx++] = new String(chars).intern();
      if ((position += segmentLength) < encodedLength)
      {
        segmentLength = encoded.charAt(position);
        continue;
      }
      if (lastBlock)
        break;
      encoded = "";
      encodedLength = encoded.length();
      segmentLength = '\u0015';
      position = -1;
      key = 119;
      lastBlock = true;
    }
    strings2 = s2;
  }
  
  @Override
  public void onTrackAdded(PlayerEvent evt)
  {
    EventSource source = (EventSource) evt.getData().get(strings2[10]);
    if (source == null)
      return;

    PropertyMap map = source.getParameters();
    if (map == null) {
      return;
    }
    if ((BaseShape)map.get(strings2[0]) != this.track) {
      return;
    }
    this.context.refresh(this.track);
  }
  
  @Override
  public void onPlayerStart(PlayerEvent evt){}
  
  @Override
  public void onPlayerStop(PlayerEvent evt){}
  
  @Override
  public void onPlayerPause(PlayerEvent evt){}
  
  @Override
  public void onPlayerSeek(PlayerEvent evt){}
  
  @Override
  public void onTrackRemoved(PlayerEvent evt)
  {
    EventSource source = (EventSource) evt.getData().get(strings2[10]);
    if (source == null)
      return;

    PropertyMap map = source.getParameters();
    if (map == null) {
      return;
    }
    if ((BaseShape) map.get(strings2[0]) != this.track) {
      return;
    }
    this.context.refresh(this.track);
  }
  
  @Override
  public void onTrackUpdated(PlayerEvent evt)
  {
    EventSource source = (EventSource) evt.getData().get(strings2[25]);
    if (source == null)
      return;

    PropertyMap map = source.getParameters();
    if (map == null) {
      return;
    }
    if ((BaseShape) map.get(strings2[4]) != this.track) {
      return;
    }
    this.context.refresh(this.track);
  }
  
  @Override
  public Object callMethod(String name, String... params)
  {
    if (this.track == null) {
      return "";
    }
    return this.track.invoke(name, params);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj instanceof BaseShape)) {
      if (this.track == ((BaseShape)obj)) {
        return true;
      }
      return false;
    }
    return super.equals(obj);
  }
}
