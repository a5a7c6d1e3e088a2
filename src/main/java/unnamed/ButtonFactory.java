package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/** Makes toolbar buttons with an icon for each state. */
public class ButtonFactory {
    /** The size of icons that buttons made without one get. */
    public static final int DEFAULT_ICON_SIZE = 24;
    /**
     * text, tooltip, icons, size, state and visible are fixed here; style, action and
     * actionCommand can still be set afterwards.
     */
    private final Messages text;
    private final Messages tooltip;
    private final List<?> iconNames;
    private final int size;
    private final FieldState state;
    private final boolean visible;
    private final Class<? extends AbstractButton> type;
    private String style;
    private Action action;
    private String actionCommand;

    /** An action that runs the task. */
    public static Action createAction(Runnable task) {
        // The action carries no name or icon, so a button built with it takes its text and icons
        // only from setUp.
        return new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                task.run();
            }
        };
    }

    public static JButton createButton(Messages text, String icon, String rolloverIcon, String pressedIcon,
            String selectedIcon, String iconPath, String iconFallback, Action action, Messages tooltip, int size) {
        return setUp(new JButton(), text, icon, rolloverIcon, pressedIcon, selectedIcon, iconPath, iconFallback,
                action, tooltip, size);
    }

    public static JRadioButton createToggleButton(Messages text, String icon, String rolloverIcon, String pressedIcon,
            String selectedIcon, String iconPath, String iconFallback, Action action, Messages tooltip, int size) {
        return setUp(new JRadioButton(), text, icon, rolloverIcon, pressedIcon, selectedIcon, iconPath, iconFallback,
                action, tooltip, size);
    }

    private static <B extends AbstractButton> B setUp(B button, Messages text, String icon, String rolloverIcon,
            String pressedIcon, String selectedIcon, String iconPath, String iconFallback, Action action,
            Messages tooltip, int size) {
        // Each of the four icons is loaded on its own, so a missing one leaves just that state
        // without an icon.
        return setUp(button, text, icon(iconPath, iconFallback, icon, size),
                icon(iconPath, iconFallback, rolloverIcon, size), icon(iconPath, iconFallback, pressedIcon, size),
                icon(iconPath, iconFallback, selectedIcon, size), action, tooltip);
    }

    private static <B extends AbstractButton> B setUp(B button, Messages text, Icon icon, Icon rolloverIcon,
            Icon pressedIcon, Icon selectedIcon, Action action, Messages tooltip) {
        // setAction copies the action's text, icon, tooltip and enabled state onto the button, so
        // it must come first; the lines after it override text and icons.
        if (action != null) {
            button.setAction(action);
        }
        // A null text clears any name the action gave, and null icons clear the action's icon. A
        // null tooltip, though, keeps the action's tooltip.
        button.setText(text == null ? null : text.toString());
        button.setIcon(icon);
        button.setRolloverIcon(rolloverIcon);
        button.setPressedIcon(pressedIcon);
        button.setSelectedIcon(selectedIcon);
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        // Clicking the button does not take keyboard focus away from the component that has it.
        button.setFocusable(false);
        return button;
    }

    /** The button with the loaded icons: the first for its normal and rollover state, the second for pressed and selected. */
    private static <B extends AbstractButton> B setUp(B button, Messages text, List<?> icons, String iconPath,
            String iconFallback, Action action, Messages tooltip, int size) {
        // One icon serves every state; no icons gives a button without one. Each list item may be
        // an Icon or a name.
        Icon normal = icons.size() > 0 ? toIcon(icons.get(0), iconPath, iconFallback, size) : null;
        Icon selected = icons.size() > 1 ? toIcon(icons.get(1), iconPath, iconFallback, size) : normal;
        return setUp(button, text, normal, normal, selected, selected, action, tooltip);
    }

    /** The named icon from the icon path, else from the fallback path; null when neither has it. */
    private static ImageIcon icon(String iconPath, String iconFallback, String name, int size) {
        // A null name gives a null icon, which clears that state's icon.
        if (name == null) {
            return null;
        }
        ImageIcon found = IconLoader.load(iconPath, name, size);
        // The fallback folder is tried only when the icon path gave nothing.
        if (found == null && iconFallback != null) {
            found = IconLoader.load(iconFallback, name, size);
        }
        return found;
    }

    /** The icon names of a button's states: normal, then rollover, then selected; missing ones repeat the last. */
    public static String[] iconNames(String... names) {
        return names;
    }

    private static String iconAt(String[] names, int index) {
        if (names == null || names.length == 0) {
            return null;
        }
        // An index past the end gives the last name; for example, {"a", "b"} at index 2 gives "b".
        // A null or empty array gives null.
        return names[Math.min(index, names.length - 1)];
    }

    /** A radio button whose state icons are given by {@link #iconNames}. */
    public static JRadioButton createRadioButton(Messages text, String[] icons, String iconPath, String iconFallback,
            Action action, Messages tooltip, int size) {
        // Pressed and selected both take the third name; for example, {"n", "r"} gives n, r, r, r.
        return createToggleButton(text, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 2),
                iconPath, iconFallback, action, tooltip, size);
    }

    /** A radio button that runs the action. */
    public static JRadioButton createActionRadioButton(Messages text, String icon, String rolloverIcon,
            String pressedIcon, String selectedIcon, String iconPath, String iconFallback, Action action,
            Messages tooltip, int size) {
        return createToggleButton(text, icon, rolloverIcon, pressedIcon, selectedIcon, iconPath, iconFallback, action,
                tooltip, size);
    }

    /** The icon names of a button: normal, then selected. */
    public static String[] loadIcons(String... names) {
        return names;
    }

    public static JButton createButton(Messages text, String[] icons, String iconPath, String iconFallback,
            Action action, Messages tooltip, int size) {
        // The first name serves normal and rollover, and the second serves pressed and selected; a
        // single name serves all four.
        return createButton(text, iconAt(icons, 0), iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 1), iconPath,
                iconFallback, action, tooltip, size);
    }

    public static JRadioButton createToggleButton(Messages text, String[] icons, String iconPath,
            String iconFallback, Action action, Messages tooltip, int size) {
        return createToggleButton(text, iconAt(icons, 0), iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 1),
                iconPath, iconFallback, action, tooltip, size);
    }

    /** The icon names of a button's states as a list: normal, then selected. */
    public static List<String> createStates(String[] names) {
        // Arrays.asList gives a fixed-size list that writes through to the array.
        return Arrays.asList(names);
    }

    /** The items as a list, such as the icons of a button: normal, then selected. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Arrays.asList(items);
    }

    /** A button with the loaded icons, of the size where it is given. */
    public static JButton createButton(Messages text, List<?> icons, String iconPath, String iconFallback,
            Action action, Messages tooltip, int size) {
        JButton button = setUp(new JButton(), text, icons, iconPath, iconFallback, action, tooltip, size);
        // With size at most zero the layout picks the size, and toIcon loads icons at
        // DEFAULT_ICON_SIZE.
        if (size > 0) {
            button.setPreferredSize(new Dimension(size, size));
        }
        return button;
    }

    /** A button with the loaded icons, as {@link #createButton(Messages, List, String, String, Action, Messages, int)}. */
    public static JButton create(Messages text, List<?> icons, String iconPath, String iconFallback,
            Action action, Messages tooltip, int size) {
        return createButton(text, icons, iconPath, iconFallback, action, tooltip, size);
    }

    /** A toggle button with the loaded icons: the first for its normal state, the second for pressed and selected. */
    public static JToggleButton createToggle(Messages text, List<?> icons, String iconPath,
            String iconFallback, Action action, Messages tooltip, int size) {
        return setUp(new JToggleButton(), text, icons, iconPath, iconFallback, action, tooltip, size);
    }

    /** A toggle button of the toolbar's icon size and margin, with its icons read from the style's folder. */
    public static JToggleButton createToggle(TooltipText text, List<?> icons, int size,
            String style, Action action, TooltipText tooltip, Insets insets) {
        // The style is the only icon folder here; there is no fallback.
        JToggleButton button = createToggle(text, icons, style, null, action, tooltip, size);
        button.setMargin(insets);
        return button;
    }

    /** A button of the toolbar's icon size and margin, with its icons read from the style's folder. */
    public static JButton createButton(TooltipText text, List<?> icons, int size, String style,
            Action action, TooltipText tooltip, Insets insets) {
        JButton button = createButton(text, icons, style, null, action, tooltip, size);
        button.setMargin(insets);
        return button;
    }

    /** Messages that name the icons of a button's states: normal, then rollover, then selected. */
    public static List<Messages> messageList(String... names) {
        List<Messages> list = new ArrayList<>();
        for (String name : names) {
            list.add(new Messages(name));
        }
        return list;
    }

    /** The icon names of a button's states, as a list: normal, then rollover, then selected. */
    public static List<String> icons(String... names) {
        // List.of gives a list that cannot be changed and throws on a null name.
        return List.of(names);
    }

    /** An action that runs the task; for method references. */
    public static Action toAction(Runnable task) {
        return createAction(task);
    }

    private static String[] names(List<?> icons) {
        // Each item becomes text by String.valueOf, so a Messages item gives its toString and a
        // null item gives "null".
        return icons.stream().map(String::valueOf).toArray(String[]::new);
    }

    /**
     * A radio button with the icons read from the style's folder, the action command, and the tooltip; shown where
     * visible is set.
     */
    public static JRadioButton createRadioButton(Messages text, List<Messages> icons, String style,
            String actionCommand, Action action, Messages tooltip, boolean visible) {
        // The icon size is always DEFAULT_ICON_SIZE here; a null actionCommand leaves Swing to use
        // the button's text as the command.
        JRadioButton button = createRadioButton(text, names(icons), style, null, action, tooltip, DEFAULT_ICON_SIZE);
        button.setActionCommand(actionCommand);
        button.setVisible(visible);
        return button;
    }

    /** A builder of a button of the type: enabled where the state is ENABLED, shown where visible is set. */
    public ButtonFactory(Messages text, Messages tooltip, List<?> icons, int size, FieldState state,
            Boolean visible, Class<? extends AbstractButton> type) {
        this.text = text;
        this.tooltip = tooltip;
        this.iconNames = icons;
        this.size = size;
        this.state = state;
        // A null visible throws on unboxing, as does a null size in the constructors that take an
        // Integer.
        this.visible = visible;
        this.type = type;
    }

    /** The folder that the icons are read from. */
    public ButtonFactory withStyle(String style) {
        this.style = style;
        return this;
    }

    public ButtonFactory withAction(Action action) {
        this.action = action;
        return this;
    }

    public AbstractButton build() {
        AbstractButton button;
        try {
            // type needs a constructor without arguments that can be reached; failures are
            // rethrown as IllegalArgumentException.
            button = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no public constructor without arguments", e);
        }
        String[] icons = names(iconNames);
        // The third name serves pressed and selected; the style is the icon path, with no
        // fallback.
        button = setUp(button, text, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 2), style,
                null, action, tooltip, size);
        // Any state other than ENABLED, null included, leaves the button disabled.
        button.setEnabled(state == FieldState.ENABLED);
        button.setVisible(visible);
        // Without a command, Swing falls back to the button's text as its action command.
        if (actionCommand != null) {
            button.setActionCommand(actionCommand);
        }
        return button;
    }

    /** The item as an icon: an icon itself, or the name of one in the icon path. */
    private static Icon toIcon(Object item, String iconPath, String iconFallback, int size) {
        // An item that is already an Icon is used as it is; a size at most zero loads the named
        // icon at DEFAULT_ICON_SIZE.
        return item instanceof Icon ? (Icon) item
                : icon(iconPath, iconFallback, String.valueOf(item), size > 0 ? size : DEFAULT_ICON_SIZE);
    }

    /** A builder of a button whose icons are read from the style's folder. */
    public ButtonFactory(Messages text, Messages tooltip, String style, Integer size, Visibility state,
            Boolean visible, Class<? extends AbstractButton> type) {
        // A null state throws here; with no icon names, the built button gets no icons.
        this(text, tooltip, List.of(), size, state.toFieldState(), visible, type);
        this.style = style;
    }

    public ButtonFactory(Messages text, Messages tooltip, List<?> icons, Integer size, Visibility state,
            Boolean visible, Class<? extends AbstractButton> type) {
        this(text, tooltip, icons, size, state.toFieldState(), visible, type);
    }

    /**
     * A builder of a button with the icons, the action and its command; the source is what gives the button its
     * options or its action, such as a field configuration or an action provider.
     */
    public ButtonFactory(Messages text, Messages tooltip, String style, List<?> icons, Integer size,
            Visibility state, Boolean visible, Class<? extends AbstractButton> type, Action action,
            String actionCommand, Object source) {
        this(text, tooltip, icons, size, state.toFieldState(), visible, type);
        this.style = style;
        // An explicit action wins; otherwise the source is used only when it is itself an Action.
        this.action = action != null ? action : source instanceof Action ? (Action) source : null;
        this.actionCommand = actionCommand;
    }

    public ButtonFactory(Messages text, Messages tooltip, List<?> icons, Integer size, Visibility state,
            Boolean visible, Class<? extends AbstractButton> type, Action action, String actionCommand,
            Object source) {
        // Null icons become an empty list, and the style stays null.
        this(text, tooltip, null, icons != null ? icons : List.of(), size, state, visible, type, action,
                actionCommand, source);
    }
}
