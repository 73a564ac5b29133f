/*
 * Holds the app-chosen classes for the analysis thread, measurement mail and alert mail, and
 * creates instances of them by reflection. setClassNames must run before any create method, or
 * create gets a null class.
 */
package AlbloCommon.settings;

import AlbloCommon.AbstractAnalysisThread;
import AlbloCommon.OnExecuteCameraListener;
import AlbloCommon.mail.AlertMail;
import AlbloCommon.mail.Mail;

import android.content.Context;

/**
 * 設定クラス: the app's classes that the library creates, named by the app.
 */
public class AlbloConfig {
    private static Class<?> _analysisThreadClass;
    private static Class<?> _mailClass;
    private static Class<?> _alertMailClass;

    /**
     * Classes are loaded in argument order; if a later name fails with ClassNotFoundException, the
     * earlier ones stay set.
     */
    protected static void setClassNames(String analysisThread, String mail, String alertMail)
            throws ClassNotFoundException {
        _analysisThreadClass = Class.forName(analysisThread);
        _mailClass = Class.forName(mail);
        _alertMailClass = Class.forName(alertMail);
    }

    public static AbstractAnalysisThread createAnalysisThread(Context context, OnExecuteCameraListener listener) {
        return (AbstractAnalysisThread) create(_analysisThreadClass, new Class<?>[]{Context.class, OnExecuteCameraListener.class}, context, listener);
    }

    public static Mail createMail(Context context) {
        return (Mail) create(_mailClass, new Class<?>[]{Context.class}, context);
    }

    public static AlertMail createAlertMail(Context context) {
        return (AlertMail) create(_alertMailClass, new Class<?>[]{Context.class}, context);
    }

    /**
     * Needs a public constructor with exactly these parameter types. Any reflective failure,
     * including an exception thrown inside the constructor, is rethrown as IllegalStateException
     * carrying the class name.
     */
    private static Object create(Class<?> cls, Class<?>[] types, Object... args) {
        try {
            return cls.getConstructor(types).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName(), e);
        }
    }
}
