/*
 * Builds the Swing item tree for a model and offers it both as a component and as plain text.
 * createItems assembles three Group2 sections in order: a root block of property and flag rows, a
 * block of items gathered from ItemCollector, and an edit row. createComponent hands that tree to
 * ComponentFactory, and describe flattens it into text lines. A static initializer fills the
 * shared label table and the shared layouts and flags before any method runs, and every builder
 * reads its labels from that table by index. buildRoot calls buildBaseItems, which calls
 * buildSections, and its helpers turn each Visibility argument into either a control item or the
 * shared hiddenItem placeholder.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/** Base factory for creating item-based holder components.<p> */
abstract public class ItemPanelFactory implements ViewFactory {
    /**
     * Single shared placeholder that builders return or append wherever a row is hidden, so the
     * same instance can appear many times in one tree.
     */
    public static final ItemAction hiddenItem;
    /**
     * Kind codes passed as the second Group2 argument: the flag and colour groups use KIND_SINGLE
     * and the edit row uses KIND_PAIR.
     */
    public final static int KIND_SINGLE = 1;
    public final static int KIND_PAIR = 2;
    public final static int KIND_TRIPLE = 3;
    /**
     * Layout handed to the localize control; the static block sets it once, with a title from the
     * label table.
     */
    protected static Layout style;
    /**
     * Size argument for the property toggles and the localize button; the static block sets it to
     * 32, the same literal the edit row passes directly.
     */
    protected static int defaultWidth;

	//group that holds entire collection of items into one container
	static LayoutUtil		groupStyle;
	/**
	 * Both flags are static, so every factory instance and every tree it builds shares these two
	 * objects; stateFlag starts false and marks the default-items subgroup in buildRoot.
	 */
	private static AtomicBoolean stateFlag;
	/**
	 * Starts true and is attached to the collected-items group in buildChildren.
	 */
	private static AtomicBoolean visibleFlag;
	/**
	 * Label table filled by the static block; every label, layout text and log prefix in this
	 * class is read from it by index, so indices must stay below its 54 slots.
	 */
	private static final String[] strings;

    static {
        // decode the string table
        String[] decoded = new String[54];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001b';
        int offset = -1;
        int key = 54;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            boolean decodeFirst = chars.length <= 1;
            while (decodeFirst || index < chars.length) {
                decodeFirst = false;
                int mask;
                // Each character is XORed with the current key XORed with one of seven masks,
                // picked by its position modulo 7; for example, position 9 gives 9 % 7 = 2 and so
                // mask 14.
                switch (index % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            // Decoded chunks are interned and stored in order, so a chunk's position in the packed
            // text fixes its index in strings.
            decoded[count++] = new String(chars).intern();
            // Skipping past the chunk lands on the next length character. Once that runs past the
            // end, the first pass switches to the second packed text with its own start length and
            // key 107, and the end of the second pass stops the loop.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '&';
            offset = -1;
            key = 107;
            secondPart = true;
        }
        // The shared item and layouts are built only after the table is assigned, because each of
        // them reads labels from it.
        strings = decoded;
        hiddenItem = new ItemAction(new Messages(strings[13]), Model.DEFAULT, new DefaultHandler(null), null);
        style = new Layout().setTitle(strings[29]);
        defaultWidth = 32;
        groupStyle = new Layout().setTitle(strings[11]).setSubtitle(strings[25]).setHint("").setDescription("");
        stateFlag = new AtomicBoolean(false);
        visibleFlag = new AtomicBoolean(true);
    }

   /**
    * Builds a fresh tree through createItems on every call, so overriding any builder changes the
    * component as well as describe's text.
    */
   @Override public JComponent createComponent(Model model) {
        return ComponentFactory.build(createItems(model));
    }

    /**
     * Returns exactly three Group2 entries in a fixed order: the root block, the collected
     * children, and the single action row.
     */
    @Override
    public Item[] createItems(Model model) {
        return new Item[] {
            new Group2(null,       new Item[] {buildRoot(model)}),
            new Group2(null,  buildChildren(model)),
            new Group2(null,     new Item[] {buildActionItem(model)})
        };
    }

    /**
     * Produces newline-joined text: five fixed header lines, then a title line ending in the
     * model's title, then whatever each top-level item appends at depth 0.
     */
    @Override
    public String describe(@NonNull Model model) {
        List<String> lines = new ArrayList<>();
        LayoutUtil.variant();

        addHeaderLines(lines);
        lines.add(strings[28] + model.getTitle());

        // Builds a new tree rather than reusing any component, so the text follows the current
        // overrides and the current model state.
        Item[] items = createItems(model);
        for (Item item : items) {
            item.appendTo(lines, 0);
        }

        return String.join("\n", lines);
    }

    /**
     * The header order is fixed by these five table indices.
     */
    private static void addHeaderLines(List<String> lines) {
        lines.add(strings[12]);
        lines.add(strings[27]);
        lines.add(strings[5]);
        lines.add(strings[8]);
        lines.add(strings[45]);
    }

    /**
     * Builds title line and all items.<p>
     *
     * @param model model
     * @return the filled group
     */
    @Override
    public Group2 buildRoot(Model model) {
        List<Item> items = new ArrayList<>(25);

        Messages messages = new Messages(strings[51]);
        items.addAll(buildBaseItems(model));

        // Rows from buildDefaultItems go into their own titled subgroup after the base rows. That
        // subgroup carries the shared stateFlag.
        List<Item> other = buildDefaultItems(model);
        items.add(new Group2(messages, other).setStateFlag(stateFlag));
        Item[] collection = items.toArray(new Item[items.size()]);
        // Wraps every row in one group with kind 0 and the static groupStyle layout.
        return new Group2(null, 0, groupStyle,  collection);
    }
 /**
  * Fixed visibility set: propagate, color and transparency are hidden and the rest are enabled.
  * With LayoutUtil.mode() equal to 0, the flags group therefore holds just two hiddenItem
  * placeholders, and the colour slot is hiddenItem.
  */
 public
    List<Item> buildBaseItems(Model model) {
        return buildSections(model,
            Visibility.HIDDEN,
            Visibility.HIDDEN,
            Visibility.ENABLED,
            Visibility.ENABLED,
            Visibility.ENABLED,
            Visibility.ENABLED,
            Visibility.HIDDEN,
            Visibility.ENABLED);
    }

    /**
     * Splits the eight visibilities into a ColorState and a FlagState, then appends the colour
     * group, the flags group and the visibility row in that order. The result always has at least
     * three entries. When name is HIDDEN the third entry is null, followed by a field row only
     * when LayoutUtil.variant() returns 0.
     */
    public List<Item> buildSections(
    		Model model,
    		Visibility propagate,
    		Visibility color,
    		Visibility drawn,
    		Visibility drawnInMap,
    		Visibility drawnIn3d,
    		Visibility localize,
    		Visibility transparency,
    		Visibility name
    		) {
        ColorState colorState = new ColorState(
        	color,
        	drawn,
        	drawnInMap,
        	drawnIn3d,
        	localize,
        	name
        );
        FlagState flagState = new FlagState(propagate, transparency);
        List<Item> out = new ArrayList<>();

        addColorGroup(model, colorState, out);
        addFlagsGroup(model, flagState, out);
        addVisibilityRow(model, name, out);

        return out;}
    /**
     * Wraps the flag rows in a KIND_SINGLE group; the layout from Listeners.visibilityLayout() has
     * its description cleared before use.
     */
    private void addFlagsGroup(Model
    		model, FlagState flagState, List<Item>
    		out)
        {
        List<Item>
        		items =
        		buildFlagItems(model, flagState);
        Layout style = Listeners.visibilityLayout();
        style.setDescription("");

        out.add(new Group2
        (null,
         KIND_SINGLE,
         style,
        items.toArray(new Item[items.size()])
    ));}

 /**
  * Same shape as addFlagsGroup, but it uses the colour rows and Listeners.colorLayout().
  */
 private
    void addColorGroup(Model model,ColorState
    	colorState, List<Item> out){
        List<Item>items = buildColorItems(model, colorState);
        Layout
        style=Listeners.
        colorLayout();
        style.setDescription("");

        out.add(new Group2
        (null,
        		KIND_SINGLE,
         style, items.
        toArray(new
            Item[items
            .size()])));
        }

    /**
     * A HIDDEN access adds a null entry. A non-zero variant then stops there, while variant 0
     * still goes on to add the name field after the null.
     */
    private void addVisibilityRow(Model model, Visibility access, List<Item> out) {
    	int variant = LayoutUtil.variant();
        if (access == Visibility.HIDDEN) {
            out.add(null);
       if(variant != 0)      return;
        }

        Messages options =  Messages.EMPTY;
        // A toggle button with four labelled options and size 16; it is always ENABLED, while the
        // text field below uses the caller's access visibility.
        ButtonFactory button = new ButtonFactory(
            options,
            options,
            null,
            ButtonFactory.listOf(
                new String[] {strings[34], strings[10], strings[16], strings[26]}),
            Integer.valueOf(16),
            Visibility.ENABLED,
            Boolean.valueOf(false),
            JToggleButton.class,
            null,
            null,
            FieldConfig.NONE
        );

        FieldConfig desc = new FieldConfig(
            options,
            options,
            access,
            JTextField.class,
            Integer.valueOf(0),
            Boolean.valueOf(true)
        );

        Layout style = Listeners.fieldLayout();
        out.add(new ItemField(
            new Messages(strings[48]),
            FieldKind.NAME,
            ActionKind.SHOWNAME,
            model,
            style,
            desc,
            button
        ));
    }

    /**
     * Always adds four property rows in the order COLOR, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D, and any
     * of them may be hiddenItem. A hidden localize adds hiddenItem; a non-zero variant then
     * returns, while variant 0 still appends the localize control after the placeholder.
     */
    private List<Item> buildColorItems(Model m, ColorState colorState) {
        List<Item> list = new ArrayList<>();
        int variant = LayoutUtil.variant();
        list.add(buildPropertyItem(m, LayerFlag.COLOR,         colorState.color));
        list.add(buildPropertyItem(m, LayerFlag.DRAWN,       colorState.drawn));
        list.add(buildPropertyItem(m, LayerFlag.DRAWN_IN_MAP,        colorState.drawnInMap));
        list.add(buildPropertyItem(m, LayerFlag.DRAWN_IN_3D,       colorState.drawnIn3d));

        if (colorState.localize == Visibility.HIDDEN) {
            list.add(hiddenItem);
            if (variant != 0) {
                return list;
            }
        }

        list.add(buildLocalizeItem(m, colorState.localize));
        return list;
    }

    /**
     * Trace for both flags HIDDEN: mode 0 gives [hiddenItem, hiddenItem]. A non-zero mode gives
     * hiddenItem, the transparency row if the model supports it, hiddenItem, and then the
     * propagate row.
     */
    private List<Item> buildFlagItems(Model m, FlagState state) {
        int mode = LayoutUtil.mode();
        List<Item> list = new ArrayList<Item>();

        if (state.transparency == Visibility.HIDDEN) {
            list.add(hiddenItem);
            if (mode != 0) {
                addTransparencyRow(m, state.transparency, list);
            }
        } else {
            addTransparencyRow(m, state.transparency, list);
        }

        if (state.propagate == Visibility.HIDDEN) {
            list.add(hiddenItem);
            if (mode == 0) {
                return list;
            }
        }

        addPropagateRow(m, state.propagate, list);
        return list;
    }

    /**
     * Adds nothing unless the model is a CompositeItem that reports transparency support.
     */
    private void addTransparencyRow(Model m, Visibility state, List<Item> list) {
        if (!(m instanceof CompositeItem) || !((CompositeItem) m).supportsTransparency()) {
            return;
        }

        ButtonFactory button = new ButtonFactory(
            new Messages(strings[52]),
            Messages.EMPTY,
            (String) null,
            Integer.valueOf(0),
            state,
            Boolean.valueOf(false),
            JCheckBox.class
        );

        list.add(new ItemControl(
            new Messages(strings[36]),
            OptionKind.TRANPARENCY,
            m,
            button,
            null
        ));
    }

    /**
     * Unlike transparency, this always adds a checkbox row, whatever the model type.
     */
    private void addPropagateRow(Model m, Visibility state, List<Item> list) {
        ButtonFactory button = new ButtonFactory(
            new Messages(strings[50]),
            Messages.EMPTY,
            (String) null,
            Integer.valueOf(0),
            state,
            Boolean.valueOf(false),
            JCheckBox.class
        );

        list.add(new ItemControl(
            new Messages(strings[15]),
            OptionKind.PROPAGATE,
            m,
            button,
            null
        ));
    }

    /**
     * HIDDEN returns hiddenItem before the axis is looked at. DRAWN, DRAWN_IN_MAP and DRAWN_IN_3D
     * get a toggle built from optionsOne, optionsTwo or optionsThree at defaultWidth. COLOR gets a
     * plain ItemAction whose label depends on whether the model is a CompositeItem, and it ignores
     * first and second. Any other axis falls through to hiddenItem.
     */
    private ItemAction buildPropertyItemWith(
        Model model,
        LayerFlag axis,
        Visibility visibility,
       Messages first,
        Messages second
    ) {
        if (visibility == Visibility.HIDDEN) {
            return hiddenItem;
        }

        switch (axis) {
            case DRAWN:
                return new ItemControl(
                    new Messages(strings[18]),
                    axis,
                    model,
                    new ButtonFactory(
                        first,
                        second,
                        optionsOne(),
                        Integer.valueOf(defaultWidth),
                        visibility,
                        Boolean.valueOf(false),
                        JToggleButton.class
                    ),
                    null
                );
            case COLOR:
                return new ItemAction(
                    new Messages(model instanceof CompositeItem
                        ? strings[53]
                        : strings[38]),
                    LayerFlag.COLOR,
                    model,
                    null
                );
            case DRAWN_IN_3D:
                return new ItemControl(
                    new Messages(strings[41]),
                    axis,
                    model,
                    new ButtonFactory(
                        first,
                        second,
                        optionsThree(),
                        Integer.valueOf(defaultWidth),
                        visibility,
                        Boolean.valueOf(false),
                        JToggleButton.class
                    ),
                    null
                );
            case DRAWN_IN_MAP:
                return new ItemControl(
                    new Messages(strings[19]),
                    axis,
                    model,
                    new ButtonFactory(
                        first,
                        second,
                        optionsTwo(),
                        Integer.valueOf(defaultWidth),
                        visibility,
                        Boolean.valueOf(false),
                        JToggleButton.class
                    ),
                    null
                );
        }

        return hiddenItem;
    }

    /**
     * Passes empty messages as both button texts.
     */
    private ItemAction
    buildPropertyItem(
        Model model,
        LayerFlag axis,
        Visibility access) {
        return (buildPropertyItemWith(model, axis, access, Messages.EMPTY, Messages.EMPTY));
    }

    /**
     * Subclasses may override these three option lists to relabel the DRAWN, DRAWN_IN_MAP and
     * DRAWN_IN_3D toggles in turn.
     */
    protected List<String> optionsOne() {
        List<String> items =
        ButtonFactory.listOf(new String[] {
            strings[14], strings[47], strings[20]
        });
return items;
            }

    protected List<String> optionsTwo() {
        List<String> items =  ButtonFactory.listOf(new String[] {
            strings[31], strings[39], strings[33]
        });
  return items;
          }

    protected List<String> optionsThree() {
        List<String> items = ButtonFactory.listOf(new String[] {
            strings[23], strings[17], strings[7]
        });
        return items;
            }

    /**
     * Builds a two-option JButton whose source is an OptionsProvider bound to this factory. The
     * label depends on whether the model is a LocalizableModel, and the row uses the static style
     * layout.
     */
    public ItemAction buildLocalizeItem(Model model, Visibility visibility) {
        OptionsProvider source = new OptionsProvider(this,  "");
        Messages    actionMessages = Messages.EMPTY;
        ButtonFactory options = new ButtonFactory(
            actionMessages,
            Messages.EMPTY,
            null,
            ButtonFactory.listOf(
                    new String[] {strings[40], strings[3]}),
            Integer.valueOf(defaultWidth),
            visibility,
            Boolean.valueOf(false),
            JButton.class,
            null,
            null,
            source
        );

        String key = (model instanceof LocalizableModel)
            ? strings[43]
            : strings[30];
        return new ItemControl(
            new Messages(key),
            ActionKind.LOCALIZE,
           model,
            options,
            style
        );
    }

    /**
     * Passes four ENABLED visibilities to emptyItems. Since the base emptyItems returns an empty
     * list, buildRoot's subgroup stays empty unless a subclass overrides one of the two.
     */
    public
    	List<Item> buildDefaultItems(Model model) {
        return emptyItems(model,
            Visibility.ENABLED,
            Visibility.ENABLED,
            Visibility.ENABLED,
            Visibility.ENABLED
        );
    }

    /**
     * Creates empty list of items that can fill with elements in subclasses.<p>
     *
     * @param model      model so items know what value to consider
     * @param parenting  visibility passed by the caller
     * @param inspector  visibility passed by the caller
     * @param visible    visibility passed by the caller
     * @param labeled    visibility passed by the caller
     * @return empty list.
     */
   public
        List<Item> emptyItems(Model model,
        		Visibility parenting, Visibility inspector, Visibility visible,
                Visibility labeled
                ) {
        List<Item> out = new ArrayList<>();

        return out;
    }
/**
 * Puts the collected items into one titled group carrying the shared visibleFlag. The returned
 * list always has exactly one group, even when the collector is unavailable or finds nothing.
 */
@Override
public List<Item> buildChildren(Model model) {
        ArrayList<Item> items = new ArrayList<>();
        collectItems(items, model);
        List<Item> out = new ArrayList<>();
        out.add(new Group2(
        		new Messages(strings[9]),
            0,
                items.toArray(new Item[0])
       ).setStateFlag(visibleFlag));
        return out;
     }

    /**
     * Adds an item for every candidate reported by the item collector.
     *
     * @param out   list to populate
     * @param model model the items belong to
     * @return false if the collector is unavailable, otherwise the collector's result
     */
    public boolean collectItems(List<Item> out, Model model) {
        // When the collector is unavailable, out is left untouched.
        ItemCollector col = ItemCollector.instance();

        if (!col.isAvailable()) {
            return false;
        }

        // Each candidate is cast to ItemRef, so a candidate of any other type throws
        // ClassCastException. The consumer discards addCandidate's boolean result.
        Consumer<ItemCandidate> consumer = candidate -> addCandidate((ItemRef) candidate, model, out);

        // Logs the model's name only when the collector holds more than one entry.
        if (col.size() > 1)
            LogFacade.log.debug(strings[21] + model.field(FieldKind.NAME));

        return col.collect(consumer, model);
    }

    /**
     * Adds an ItemAction labelled by the matched key only when both the match and its item are
     * non-null; otherwise the list is unchanged.
     */
    private boolean addCandidate(ItemRef ref, Model model, List<Item> out) {
        ItemMatch item = ItemCollector.find(ref, model);
        if (item != null && item.item != null) {
            ItemKey mount = item.item;
            out.add(new ItemAction(
                mount.label(),
                mount,
                model,
                Listeners.fieldLayout()
            ));
            LogFacade.log.debug(strings[6] + mount.name());
            return true;
        }
        return false;
    }

    @Override
    public Item buildActionItem(Model model) {
        // Default edit row: the creator and date fields are read-only and the remove control is
        // enabled.
        return buildEditRow(model, Visibility.READ_ONLY, Visibility.ENABLED, Visibility.READ_ONLY);
    }

    /**
     * Creates group for editing items.<p>
     *
     * @param row         model to use
     * @param creator     if not null, the creator field is shown with this visibility
     * @param removal     if not null, the remove control is shown with this visibility
     * @param dateCreated if not null, the creation date field is shown with this visibility
     * @return group to add
     */
    public Item buildEditRow(Model row, Visibility creator, Visibility removal, Visibility dateCreated) {
        Layout groupStyle = new Layout(strings[4], strings[49], strings[2]);
        Layout fieldStyle = Listeners.fieldLayout();
        Layout removeStyle = new Layout(strings[24], strings[46], "");
        removeStyle.setDescription(strings[22]);

        // Yes/no labels for the remove button; they share the width of 32 with the export button.
        List<String>           yesNo = ButtonFactory.listOf(strings[37], strings[1]);
        EditActionProvider source =  new EditActionProvider(this, "" , row );

        Messages options = Messages.EMPTY;
        FieldConfig creatorCfg = new FieldConfig(options, options, creator, JTextField.class);
        ButtonFactory         removeCfg  = new ButtonFactory(options, options, yesNo,Integer.valueOf(32), removal, Boolean.valueOf(false), JButton.class);
        FieldConfig date = new FieldConfig(options, options, dateCreated, JTextField.class);
        ButtonFactory exportCfg = new ButtonFactory(
            new Messages(strings[44]),
            options,
            null,
            Integer.valueOf(32),
            Visibility.ENABLED,
            Boolean.valueOf(true),
            JButton.class,
            null,
            null,
            source
        );
        // The export control appears only when DebugFlags.enabled() is true.
        boolean exportEnabled = DebugFlags.enabled();
        // Each null visibility, or disabled export, swaps its row for hiddenItem, so the KIND_PAIR
        // group always receives four items in fixed positions.
        return new Group2(
            options,
          KIND_PAIR,
            groupStyle,
            creator != null
                ? new ItemField  (new Messages(strings[32]), FieldKind.CREATOR   , row, creatorCfg, fieldStyle)
                : hiddenItem,
            removal     != null
                ? new ItemControl(new Messages(strings[42]), ActionKind.REMOVE, row, removeCfg,removeStyle)
                : hiddenItem,
            dateCreated  != null
                ? new ItemField  (new Messages(strings[0]),  FieldKind.DATE_CREATED, row, date, fieldStyle)
                : hiddenItem,
            exportEnabled?
            new ItemControl(
                new Messages(strings[35]),
                FieldKind.EXPORT,
                row,
                exportCfg, null)
                : hiddenItem
         );
        }
  }
