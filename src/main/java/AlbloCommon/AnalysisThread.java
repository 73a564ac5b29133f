/*
 * A thread that reads the microphone block by block and feeds each block's mean absolute level
 * into analyze, a four-phase state machine. analyze publishes its outcome through
 * AbstractAnalysisThread's static setters, which the screen polls, and calls the listener when the
 * photo is due. Before each block the shared _reset flag, set by initMeasurement, returns the
 * machine to waiting. Interrupting the thread ends the loop with state 999; recording failures end
 * it with 888 or -1.
 */
package AlbloCommon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Locale;

/**
 * Decodes the tester's signal (8000 Hz mono PCM 16-bit) in blocks of 160 samples, on when their
 * mean level is above the threshold. 150 on-blocks make a good blow, 5 off-blocks before that a
 * bad one; then the value comes as pulses (hundredths of mg/L, 200 or more: over) ended by 25
 * off-blocks.
 */
public class AnalysisThread extends AbstractAnalysisThread {
    /**
     * Each 160-sample block lasts 20 ms at 8000 Hz, so the counts below are in 20 ms steps.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final int BLOCK = 160;
    /**
     * 150 blocks: 3 s of blowing.
     */
    private static final int GOOD_BLOW = 150;
    /**
     * 5 blocks: a 100 ms gap during blowing makes a bad blow.
     */
    private static final int BAD_BLOW_GAP = 5;
    /**
     * The camera is requested after 50 on-blocks, that is after 1 s of blowing.
     */
    private static final int CAMERA_AT = 50;
    /**
     * 25 blocks: the listener runs 0.5 s after the request.
     */
    private static final int CAMERA_DELAY = 25;
    /**
     * 25 off-blocks, 0.5 s, end the pulse train.
     */
    private static final int RESULT_END = 25;
    /**
     * 1500 idle blocks: 30 s without a blow reports state 4.
     */
    private static final int NO_BLOW_TIMEOUT = 1500;
    private static final int OVER_PULSES = 200;

    /**
     * Internal phases, separate from the published state numbers.
     */
    private static final int WAITING = 0;
    private static final int BLOWING = 1;
    private static final int BLOW_DONE = 2;
    private static final int RESULT = 3;

    private final Context _context;
    private final OnExecuteCameraListener _listener;

    private int _phase;
    private int _idleBlocks;
    private int _onBlocks;
    private int _offRun;
    private int _cameraCountdown;
    private int _pulses;
    private boolean _lastOn;

    public AnalysisThread(Context context, OnExecuteCameraListener listener) {
        _context = context;
        _listener = listener;
    }

    @Override
    public void run() {
        // Without the permission only the flag is set; the published state is left as it was.
        if (_context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            isAudioPermissionError = true;
            return;
        }
        AudioRecord record = null;
        try {
            // At least 3200 bytes (10 blocks); a negative error result from getMinBufferSize also
            // falls back to this.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), BLOCK * 2 * 10);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                setAudioAnalysis(888);
                return;
            }
            record.startRecording();
            short[] block = new short[BLOCK];
            while (!isInterrupted()) {
                // A failed or empty read ends the thread as "no microphone".
                if (record.read(block, 0, BLOCK) <= 0) {
                    setAudioAnalysis(888);
                    return;
                }
                // Checked once per block, so a reset takes effect on the next block; the other
                // counters are set again when the next blow starts.
                if (_reset) {
                    _reset = false;
                    _phase = WAITING;
                    _idleBlocks = 0;
                }
                long sum = 0;
                for (short s : block) {
                    sum += Math.abs(s);
                }
                // The mean absolute sample of the block, for example a block summing 16,000 gives
                // 100.
                analyze((int) (sum / BLOCK));
            }
            setAudioAnalysis(999);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            setAudioAnalysis(888);
        } catch (RuntimeException e) {
            setAudioAnalysis(-1);
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    private void analyze(int level) {
        // Example: with the default threshold 50, a level of 51 is on and 50 is off.
        boolean on = level > getThreshold();
        switch (_phase) {
            case WAITING:
                if (on) {
                    _phase = BLOWING;
                    _onBlocks = 1;
                    _offRun = 0;
                    // -1 means no photo pending until the 50th on-block starts the countdown.
                    _cameraCountdown = -1;
                    addSignalVolume(level, true);
                    setAudioAnalysis(1);
                } else if (++_idleBlocks >= NO_BLOW_TIMEOUT) {
                    _idleBlocks = 0;
                    setAudioAnalysis(4);
                }
                break;
            case BLOWING:
                // The countdown also runs on off-blocks; leaving this phase before it reaches 0
                // skips the photo.
                if (_cameraCountdown > 0 && --_cameraCountdown == 0) {
                    _listener.onExecuteCamera();
                }
                if (!on) {
                    if (++_offRun >= BAD_BLOW_GAP) {
                        _phase = WAITING;
                        _idleBlocks = 0;
                        setAudioAnalysis(5);
                    }
                    break;
                }
                _offRun = 0;
                addSignalVolume(level, false);
                // Both checks follow an on-block, so gaps up to 4 blocks do not reset the count.
                if (++_onBlocks == CAMERA_AT) {
                    _cameraCountdown = CAMERA_DELAY;
                    setAudioAnalysis(2);
                } else if (_onBlocks >= GOOD_BLOW) {
                    _phase = BLOW_DONE;
                    setAudioAnalysis(7);
                }
                break;
            case BLOW_DONE:
                if (!on) {
                    _phase = RESULT;
                    _pulses = 0;
                    // The off-block that ends the blow already counts toward the 25 that end the
                    // result.
                    _offRun = 1;
                }
                break;
            case RESULT:
                // Only rising edges count, so a pulse longer than one block counts once.
                if (on && !_lastOn) {
                    _pulses++;
                }
                _offRun = on ? 0 : _offRun + 1;
                if (_offRun >= RESULT_END) {
                    _phase = WAITING;
                    _idleBlocks = 0;
                    // Example: 123 pulses give "1.23", 5 give "0.05", 200 or more give "888".
                    setMeasuredValue(_pulses >= OVER_PULSES ? "888" : String.format(Locale.US, "%d.%02d", _pulses / 100, _pulses % 100));
                    // 0 pulses publish state 0 with "0.00".
                    setAudioAnalysis(_pulses == 0 ? 0 : 6);
                }
                break;
        }
        _lastOn = on;
    }
}
