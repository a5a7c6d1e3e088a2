// Stand-in for a sound capture device, which the build machines do not have: registered with the sound system as
// a mixer provider, it offers its mixer only where no other provider has a capture line of its own.
package sound;

import java.util.ServiceLoader;

import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

	private static final SilentMixer MIXER = new SilentMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return hasOwnCaptureLine() ? new Mixer.Info[0] : new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		for (Mixer.Info offered : getMixerInfo())
			if (info == null || offered.equals(info))
				return MIXER;
		throw new IllegalArgumentException("no such mixer: " + info);
	}

	private static boolean hasOwnCaptureLine() {
		Line.Info capture = new Line.Info(TargetDataLine.class);
		for (MixerProvider provider : ServiceLoader.load(MixerProvider.class))
			if (!(provider instanceof SilentMixerProvider))
				for (Mixer.Info info : provider.getMixerInfo())
					if (provider.getMixer(info).isLineSupported(capture))
						return true;
		return false;
	}
}
