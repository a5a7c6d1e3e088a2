package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.EventListenerList;

/**
 * A labelled control that picks an integer: an index among named options, or a value in a range.
 * Value listeners get an action event whose source is the picker whenever the value changes.
 */
public class ValuePicker extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> options;
    private final JSlider slider;
    private final JLabel valueLabel;
    private final EventListenerList valueListeners = new EventListenerList();

    /** A picker of one of the options; the value is the selected index. */
    public ValuePicker(String label, String[] choices, int selected) {
        super(new BorderLayout(5, 0));
        options = new JComboBox<>(choices);
        slider = null;
        valueLabel = null;
        if (selected >= 0 && selected < choices.length) {
            options.setSelectedIndex(selected);
        }
        options.addActionListener(e -> fireValueChanged());
        add(new JLabel(label), BorderLayout.WEST);
        add(options, BorderLayout.CENTER);
    }

    /** A picker of a value between min and max. */
    public ValuePicker(String label, int min, int max, int value) {
        super(new BorderLayout(5, 0));
        options = null;
        slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
        valueLabel = new JLabel(String.valueOf(slider.getValue()));
        slider.addChangeListener(e -> {
            valueLabel.setText(String.valueOf(slider.getValue()));
            fireValueChanged();
        });
        add(new JLabel(label), BorderLayout.WEST);
        add(slider, BorderLayout.CENTER);
        add(valueLabel, BorderLayout.EAST);
    }

    public Integer getValue() {
        return options != null ? options.getSelectedIndex() : slider.getValue();
    }

    public void setValue(int value) {
        if (options != null) {
            options.setSelectedIndex(value);
        } else {
            slider.setValue(value);
        }
    }

    public void setSelection(int index) {
        setValue(index);
    }

    public void addValueListener(ActionListener listener) {
        valueListeners.add(ActionListener.class, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        control().setEnabled(enabled);
    }

    private JComponent control() {
        return options != null ? options : slider;
    }

    private void fireValueChanged() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(getValue()));
        for (ActionListener listener : valueListeners.getListeners(ActionListener.class)) {
            listener.actionPerformed(event);
        }
    }
}
