/*
 * Holds the state, views and helpers that the concrete measurement screen builds on, while the
 * screen's own steps stay abstract. Two worker threads are tracked through static handles: the
 * measurement loop in _thread, paced by _autoRun and ended by stopThread, and the signal analysis
 * made by AlbloConfig, whose results are read through AbstractAnalysisThread's static getters.
 * _showContent switches what the measurement view shows, and a 500 ms timer drives ImgHandler's
 * blinking. Permissions go from requestPermission to onRequestPermissionsResult, then to
 * PermissionRequestCallback when permissionCheckAfter registered that request code. onStart loads
 * the saved SMTP settings into Mail for later sends.
 */
package AlbloCommon.ActivityMain;

import AlbloCommon.AbstractAnalysisThread;
import AlbloCommon.AlbloUtil;
import AlbloCommon.ImgHandler;
import AlbloCommon.OnExecuteCameraListener;
import AlbloCommon.mail.Mail;
import AlbloCommon.settings.AlbloConfig;
import AlbloCommon.ui.SnackbarWarning;
import AlbloCommon.util.LogUtil;
import AlbloCommon.view.CameraView;
import AlbloCommon.view.FaceGuideView;
import AlbloCommon.view.MeasurementView;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 測定画面の基底: the state, views and helpers of the main screen; its own steps are abstract.
 */
public abstract class AlbloBaseActivity extends AppCompatActivity {
	/**
	 * 10 MiB, that is 10,485,760 bytes; isAvail refuses to go on when the files directory has less
	 * usable space than this.
	 */
	private static final long MIN_STORAGE = 10L * 1024 * 1024;
	/**
	 * Passed to requestPermissions; onRequestPermissionsResult compares the result's code with
	 * _permissionCheckAfterCode, not with this value.
	 */
	private static final int PERMISSION_REQUEST = 1;
	/**
	 * requestPermission asks only for the entries of this list that are not yet granted.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Static, so every instance of the screen shares one loop handle; stopThread clears it before
	 * joining.
	 */
	protected static volatile Thread _thread;
	protected static volatile boolean _stopFl;
	/**
	 * Static single slot: _startAnalysisThread stops whatever it holds before storing a new
	 * thread.
	 */
	private static AbstractAnalysisThread _analysisThread;

	/**
	 * The view for snackbars and the permission request.
	 */
	private final int _mainViewId;
	/**
	 * Bound to the main looper, so runnables posted to it run on the UI thread.
	 */
	protected final Handler _handler = new Handler(Looper.getMainLooper());
	protected Object _lock;
	protected String _rootPath;
	protected String _version;
	protected boolean _debugFl;
	protected volatile boolean _showAlboActivity;
	protected boolean _multiplexFl;
	protected BroadcastReceiver _receiver;
	protected volatile boolean _plugFl;
	protected volatile boolean _send_mailFl;
	protected boolean _errMsgFl;
	protected volatile int _audioAnalysis;
	protected boolean _cameraError;
	protected boolean _cameraErrorSnackbarFl;
	protected int _signalVolume;
	protected String _sendName;
	protected ArrayList<String> _delMailInfoList = new ArrayList<>();
	protected volatile boolean _send_mailStopFl;
	protected Handler _unSendMailMsgDlgHandler;

	protected MeasurementView _measurementView;
	protected CameraView _cameraView;
	protected FaceGuideView _face_guideView;
	protected ImageView _pictureView;
	protected TextView _resultView;
	protected TextView _errMsg1View;
	protected TextView _errMsg2View;
	protected TextView _errMsg3View;
	protected Button _sendFinishBtn;
	protected boolean _sendFinishBtnFl;
	protected ImgHandler _imgHandler;
	/**
	 * Non-null exactly while blinking runs; _imgTimerStart uses it as the running flag.
	 */
	private Timer _imgTimer;

	protected LocationManager _locationManager;
	protected LocationListener _networkListener;
	protected LocationListener _gpsListener;
	protected Timer _locationTimer;
	protected long _time;
	/**
	 * 0.0 means no location is held yet; _setLocation then takes any fix.
	 */
	protected double _accuracy;
	protected volatile double _latitude;
	protected volatile double _longitude;

	/**
	 * -1 means no callback is pending; permissionCheckAfter sets it and a matching granted result
	 * clears it.
	 */
	private int _permissionCheckAfterCode = -1;
	/**
	 * Keeps a second explanation dialog from opening while one is up; either button clears it.
	 */
	private boolean _permissionDialogShown;

	protected AlbloBaseActivity(int mainViewId) {
		_mainViewId = mainViewId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// _rootPath ends with a slash.
		_rootPath = getFilesDir().getAbsolutePath() + "/";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start, so settings changed on another screen reach Mail's shared SMTP
		// copy on return.
		_setSMTPServer(_getSendMailInfo(this));
	}

	/**
	 * Waits one pass of the measurement loop; stopThread() ends the wait.
	 */
	protected void _autoRun() {
		try {
			// One pass lasts 100 ms; an interrupt ends the sleep early.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// stopThread() has set _stopFl
		}
	}

	protected static boolean isThreadAlive() {
		return _thread != null && _thread.isAlive();
	}

	/**
	 * Ends the measurement loop (and waits for it, from another thread).
	 */
	protected static void stopThread() {
		// Set before the interrupt, so a loop woken from its sleep already sees the stop request.
		_stopFl = true;
		Thread thread = _thread;
		// Cleared before the join, so isThreadAlive reports false at once and a second call finds
		// nothing to stop.
		_thread = null;
		if (thread != null) {
			thread.interrupt();
			join(thread);
		}
	}

	/**
	 * Starts a new analysis of the tester's signal in place of the running one.
	 */
	protected void _startAnalysisThread(Context context, OnExecuteCameraListener listener) {
		// The previous analysis is interrupted and waited for before the new one starts.
		_stopAnalysisThread();
		// Clears the flag that stopThread sets, so a new loop is not told to stop at once.
		_stopFl = false;
		_analysisThread = AlbloConfig.createAnalysisThread(context, listener);
		_analysisThread.start();
	}

	protected void _stopAnalysisThread() {
		AbstractAnalysisThread thread = _analysisThread;
		_analysisThread = null;
		if (thread != null) {
			thread.interrupt();
			join(thread);
		}
	}

	protected boolean isAnalysisThreadAlive() {
		return _analysisThread != null && _analysisThread.isAlive();
	}

	private static void join(Thread thread) {
		// A thread joining itself would only sleep out the timeout.
		if (thread == Thread.currentThread()) {
			return;
		}
		try {
			// Returns after at most 1 s, even if the thread is still running.
			thread.join(1000);
		} catch (InterruptedException e) {
			// Restores the interrupt status so the calling thread still sees it.
			Thread.currentThread().interrupt();
		}
	}

	protected void _setNoVolume(Context context) {
		// A saved 0, the default, makes getThreshold fall back to 50.
		AbstractAnalysisThread.setNoVolume(PreferenceManager.getDefaultSharedPreferences(context).getInt("noVolume", 0));
	}

	@SuppressWarnings("deprecation")
	protected boolean isPlugCheck() {
		return ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
	}

	protected void _connectViewDisplay() {
		_showContent(0, true);
	}

	protected void _connectErrViewDisplay() {
		_showContent(0, true);
		// The third message line stays hidden.
		_errMsg1View.setText(ResourceMapping.msg_err_tusin);
		_errMsg1View.setVisibility(View.VISIBLE);
		_errMsg2View.setText(ResourceMapping.msg_err_common);
		_errMsg2View.setVisibility(View.VISIBLE);
	}

	/**
	 * clear also hides the last result, photo and messages.
	 */
	protected void _device_startViewDisplay(boolean clear) {
		_showContent(1, clear);
	}

	/**
	 * Always shows the measurement view and hides the camera and face guide; results and messages
	 * are hidden only when clear is set.
	 */
	private void _showContent(int contentType, boolean clear) {
		_measurementView.setContentType(contentType);
		_measurementView.setVisibility(View.VISIBLE);
		_cameraView.setVisibility(View.GONE);
		_face_guideView.setVisibility(View.GONE);
		if (clear) {
			_resultView.setVisibility(View.GONE);
			_errMsg1View.setVisibility(View.GONE);
			_errMsg2View.setVisibility(View.GONE);
			_errMsg3View.setVisibility(View.GONE);
		}
	}

	protected void _imgTimerStart() {
		// Does nothing while already blinking, or when no handler has been set.
		if (_imgTimer != null || _imgHandler == null) {
			return;
		}
		// Runs on a daemon thread.
		_imgTimer = new Timer(true);
		// First tick after 500 ms, then every 500 ms; each message flips the image on the main
		// thread through ImgHandler.
		_imgTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				_imgHandler.sendEmptyMessage(0);
			}
		}, 500, 500);
	}

	protected void _imgTimerStop() {
		if (_imgTimer != null) {
			// A cancelled Timer cannot be scheduled again, so the reference is dropped and the
			// next start creates a new one.
			_imgTimer.cancel();
			_imgTimer = null;
		}
	}

	protected void _delNeedlessnessImageFile() {
		// A photo stays only while a body with the same name exists: "a.jpg" is kept if "a.txt"
		// exists; the last 4 characters removed are ".jpg".
		for (File image : AlbloUtil.getFileList(_rootPath, ".jpg")) {
			String path = image.getPath();
			if (!new File(path.substring(0, path.length() - 4) + ".txt").exists()) {
				image.delete();
			}
		}
	}

	/**
	 * Keeps loc when none is held, or when it is current and no less accurate.
	 */
	protected void _setLocation(Location loc, boolean isCurrent) {
		if (loc == null) {
			return;
		}
		// Example: with 30 m held, a current fix of 20 m replaces it and one of 40 m does not; a
		// fix that is not current only fills an empty slot.
		if (_accuracy == 0.0 || (isCurrent && loc.getAccuracy() <= _accuracy)) {
			_latitude = loc.getLatitude();
			_longitude = loc.getLongitude();
			_accuracy = loc.getAccuracy();
		}
	}

	/**
	 * Asks, after an explanation, for the missing permissions that measuring needs.
	 */
	protected void requestPermission(View view, Context context, Activity activity) {
		ArrayList<String> missing = new ArrayList<>();
		for (String permission : PERMISSIONS) {
			if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// Nothing is shown when every permission is granted or the dialog is already open.
		if (missing.isEmpty() || _permissionDialogShown) {
			return;
		}
		_permissionDialogShown = true;
		// Not cancelable, so the dialog closes only through a button, and both buttons reset the
		// open flag.
		new AlertDialog.Builder(context)
				.setMessage(ResourceMapping.permission_dialog_comment)
				.setCancelable(false)
				.setPositiveButton(ResourceMapping.permission_dialog_ok, (dialog, which) -> {
					_permissionDialogShown = false;
					// Asks only for the permissions that were missing when the dialog was built.
					ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST);
				})
				.setNegativeButton(ResourceMapping.permission_dialog_ng, (dialog, which) -> {
					_permissionDialogShown = false;
					SnackbarWarning.showSnackbar(view, getString(ResourceMapping.permission_snack_ver_first));
				})
				.show();
	}

	/**
	 * When the permission request with this code is granted, PermissionRequestCallback() runs.
	 */
	protected void permissionCheckAfter(int requestCode) {
		_permissionCheckAfterCode = requestCode;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The first denial shows one snackbar and ends the handling; a rationale-allowed denial
		// gets the first-time text, otherwise the last-time text.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				int msg = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
						? ResourceMapping.permission_snack_ver_first : ResourceMapping.permission_snack_bar_last;
				SnackbarWarning.showSnackbar(findViewById(_mainViewId), getString(msg));
				return;
			}
		}
		// Runs the callback once, only when every permission in this result was granted and the
		// code matches the registered one.
		if (requestCode == _permissionCheckAfterCode) {
			_permissionCheckAfterCode = -1;
			PermissionRequestCallback();
		}
	}

	/**
	 * False (with a message when showMsg) when storage or memory is short.
	 */
	protected boolean isAvail(boolean showMsg) {
		// 0 means available, otherwise the resource id of the reason; memory is checked only when
		// storage suffices.
		int reason = 0;
		if (getFilesDir().getUsableSpace() < MIN_STORAGE) {
			reason = ResourceMapping.noavail_storage;
		} else {
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
			if (memoryInfo.lowMemory) {
				reason = ResourceMapping.noavail_memory;
			}
		}
		if (reason != 0 && showMsg) {
			Toast.makeText(this, getString(ResourceMapping.msg_err_avail) + "\n" + getString(reason), Toast.LENGTH_LONG).show();
		}
		return reason == 0;
	}

	protected int _chkUnSendMail(Context context) {
		// Each saved .txt body in the files directory counts as one unsent mail.
		return AlbloUtil.getFileList(context.getFilesDir().getAbsolutePath() + "/", ".txt").length;
	}

	protected HashMap<String, String> _getSendMailInfo(Context context) {
		return Mail.getSendMailInfo(PreferenceManager.getDefaultSharedPreferences(context));
	}

	protected void _setSMTPServer(HashMap<String, String> sendMailInfo) {
		Mail.setSMTPServer(sendMailInfo);
	}

	protected void _setVersion(String packageName) {
		try {
			_version = getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Empty when the package cannot be found.
			_version = "";
		}
	}

	protected String _getUuId() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String uuid = prefs.getString("uuid", "");
		// Generated once and saved, so later calls return the same id.
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	protected void _debugLog(String msg) {
		if (_debugFl) {
			LogUtil.d("", msg);
		}
	}

	/**
	 * Steps the concrete screen provides; PermissionRequestCallback is called from
	 * onRequestPermissionsResult.
	 */
	protected abstract void PermissionRequestCallback();

	protected abstract void _initView();

	protected abstract void _initBtn();

	protected abstract void _showConfirm();

	protected abstract boolean isUserIdValid(String userId);

	protected abstract String _formatUserId(String userId);

	protected abstract void _driverIdControlDisplay(boolean controlFl);

	protected abstract void _showDriverIdInputDialog();

	protected abstract void _showSettingActivity();

	protected abstract void _getLocationService();

	protected abstract void _stopLocationService();

	protected abstract void _createSendName();

	protected abstract String _send_mail(String measuredValue);

	protected abstract String _sendAlertMail(String dir, String measuredValue);

	protected abstract void _saveAlertMailBody(String dir, String measuredValue);

	protected abstract void _startSendMail();

	protected abstract String _send_mail(String aFilePath, File[] aFiles, HashMap<String, String> aSendMailInfo);

	protected abstract void _updateDialog(int aCnt, int aTotal);

	protected abstract boolean isUnSendMailDlgShow();

	protected abstract void _showUnSendMailDialog(int aCnt);

	protected abstract void _unSendMailCancel();

	protected abstract void _doUnSendMail();

	protected abstract void _haltUnSendMail();

	protected abstract void _onNegativeBtnClick();
}
