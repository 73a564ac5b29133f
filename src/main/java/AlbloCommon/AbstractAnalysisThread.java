package AlbloCommon;

/**
 * 音声分析スレッド: the state of the measurement that the screen reads, and what a decoder of
 * the tester's signal reports into it.
 * States: 3 waiting / blowing, 1 blow started and 2 show the camera (each reported once), 7 blow
 * done, 0 result 0.00, 6 result above 0, 5 bad blow, 4 no blow in time, 888 microphone not
 * usable, -1 unexpected error, 999 stopped.
 */
public abstract class AbstractAnalysisThread extends Thread {
    /**
     * The signal level above which a block counts as sound while no noVolume is saved.
     */
    protected static final int DEFAULT_THRESHOLD = 50;

    private static int _audioAnalysis = 3;
    private static long _signalSum;
    private static int _signalCount;
    private static String _measuredValue = "";
    private static int _noVolume;
    /**
     * Set by initMeasurement(): the running decoder goes back to waiting.
     */
    protected static volatile boolean _reset;
    /**
     * RECORD_AUDIO is not granted.
     */
    public static volatile boolean isAudioPermissionError = false;

    /**
     * The state; 1 and 2 are returned once, then the state is 3.
     */
    public static synchronized int getAudioAnalysis() {
        int state = _audioAnalysis;
        if (state == 1 || state == 2) {
            _audioAnalysis = 3;
        }
        return state;
    }

    protected static synchronized void setAudioAnalysis(int state) {
        _audioAnalysis = state;
    }

    /**
     * The mean signal level of the blow so far.
     */
    public static synchronized int getAveSignalVolume() {
        return _signalCount == 0 ? 0 : (int) (_signalSum / _signalCount);
    }

    /**
     * Adds one block's level to the blow's mean; first starts a new blow.
     */
    protected static synchronized void addSignalVolume(int level, boolean first) {
        if (first) {
            _signalSum = 0;
            _signalCount = 0;
        }
        _signalSum += level;
        _signalCount++;
    }

    /**
     * "0.15" style, "888" when over the range, "" before a result.
     */
    public static synchronized String getMeasuredValue() {
        return _measuredValue;
    }

    protected static synchronized void setMeasuredValue(String value) {
        _measuredValue = value;
    }

    public static synchronized void initMeasurement() {
        _audioAnalysis = 3;
        _signalSum = 0;
        _signalCount = 0;
        _measuredValue = "";
        _reset = true;
    }

    /**
     * The saved silence level (0: none saved).
     */
    public static synchronized void setNoVolume(int noVolume) {
        _noVolume = noVolume;
    }

    protected static synchronized int getThreshold() {
        return _noVolume > 0 ? _noVolume : DEFAULT_THRESHOLD;
    }
}
