package host;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayDeque;

/**
 * Stand-in for the breath tester in the headset jack: plays its signal on Robolectric's
 * microphone (8000 Hz mono PCM 16-bit, in real time): silence, and on blow() a 1 kHz tone for the
 * blow, then the value as pulses (hundredths of mg/L).
 */
public class BreathTester implements ShadowAudioRecord.AudioRecordSource {
    private static final int BLOCK = 160;
    private static final int AMPLITUDE = 3000;

    // a block of 160 samples each: true plays the tone
    private final ArrayDeque<Boolean> _blocks = new ArrayDeque<>();
    private long _sample;
    private boolean _on;

    /**
     * A new tester, silent until blown, heard by every AudioRecord made from now on.
     */
    public static BreathTester plugIn() {
        BreathTester tester = new BreathTester();
        ShadowAudioRecord.setSourceProvider(record -> tester);
        return tester;
    }

    /**
     * A good blow of 3.2 s, then value (mg/L) as pulses of one on- and one off-block.
     */
    public synchronized void blow(double value) {
        add(false, 10);
        add(true, 160);
        add(false, 5);
        for (long i = Math.round(value * 100); i > 0; i--) {
            add(true, 1);
            add(false, 1);
        }
    }

    /**
     * A blow that stops after 1 s.
     */
    public synchronized void badBlow() {
        add(false, 10);
        add(true, 50);
    }

    private void add(boolean on, int blocks) {
        for (int i = 0; i < blocks; i++) {
            _blocks.add(on);
        }
    }

    @Override
    public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
        for (int i = 0; i < size; i++, _sample++) {
            if (_sample % BLOCK == 0) {
                synchronized (this) {
                    _on = Boolean.TRUE.equals(_blocks.poll());
                }
            }
            data[offset + i] = _on ? (short) (AMPLITUDE * Math.sin(2 * Math.PI * 1000 * _sample / 8000.0)) : 0;
        }
        try {
            Thread.sleep(size * 1000L / 8000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
