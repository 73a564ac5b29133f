package AlbloCommon;

/**
 * 音声分析スレッド: the measurement state that the screen reads. States: 3 waiting / blowing,
 * 1 blow started and 2 show the camera (each reported once), 7 blow done, 0 result 0.00, 6 result
 * above 0, 5 bad blow, 4 no blow in time, 888 no microphone, -1 unexpected error, 999 stopped.
 */
public abstract class AbstractAnalysisThread extends Thread {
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

    public static synchronized int getAveSignalVolume() {
        return _signalCount == 0 ? 0 : (int) (_signalSum / _signalCount);
    }

    protected static synchronized void addSignalVolume(int level, boolean first) {
        if (first) {
            _signalSum = 0;
            _signalCount = 0;
        }
        _signalSum += level;
        _signalCount++;
    }

    /**
     * "0.15", "888" when over, "" before a result.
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

    public static synchronized void setNoVolume(int noVolume) {
        _noVolume = noVolume;
    }

    protected static synchronized int getThreshold() {
        return _noVolume > 0 ? _noVolume : DEFAULT_THRESHOLD;
    }
}
