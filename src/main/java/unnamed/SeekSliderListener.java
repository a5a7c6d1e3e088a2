/*
 * Seeks the owner's player each time the slider changes, to the slider value times 1000 plus the
 * offset fixed at construction.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SeekSliderListener
  implements ChangeListener
{
  final SeekOwner owner;
  private final long offset;
  
  SeekSliderListener(SeekOwner parent, long pos)
  {
    this.owner = parent;this.offset = pos;
  }
  
  @Override
  public void stateChanged(ChangeEvent e)
  {
    JSlider slider = (JSlider)e.getSource();
    int val = slider.getValue();
    // A slider value of 5 with an offset of 200 seeks to 5200.
    this.owner.player.seek(0L, val * 1000 + this.offset, null,false);
  }
}
