/*
 * Drives a native scanning and pattern-update engine through BEngineJNI and reports outcomes to
 * registered EngineResultObserver objects. Registering an observer runs initialization on the
 * calling thread. That step loads the native library, checks the pattern directory and applies any
 * server overrides from the service callback. It copies bundled pattern files from assets when the
 * installed pattern date is below 20210512, then calls each observer's onInitializeComplete. Every
 * scan, root-check or update request first checks DroidXState: if busy, it posts a ScanState with
 * status -100; otherwise it starts a ScanThread whose end returns through notifyOfThreadComplete
 * and is posted to the main looper. Much of the state, including observers, stop flag, scan gate,
 * init flag and current action, is static and so shared by every instance.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.melvivio.d3o.core.CrashHandler;
import net.melvivio.d3o.core.LogWriter;
import net.melvivio.d3o.core.FatalCrashHandler;
import net.melvivio.d3o.core.VersionFetchTask;
import net.melvivio.d3o.co.ScanThread;
import net.melvivio.d3o.core.ScanState;
import net.melvivio.d3o.core.ScanStateHandler;
import net.melvivio.d3o.core.CompletionListener;
import net.melvivio.d3o.core.NoOpRecordSink;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineHelper;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * BEngineJNI 라이브러리를 로드하여 사용하기 위한 클래스<br/>
 * IEngineHelper를 구현한다.
 */
public class BEngineHelper implements IEngineHelper, CompletionListener {
	/**
	 * Action numbers given to ScanThread and used as ScanState levels; startEngineTask only starts
	 * threads for 0, 4, 5, 7, 8, 9, 10, 11, 13 and 14, while 1 and 2 are only passed to observers'
	 * startEngineAction.
	 */
	private static final int scanInstalledAction = 0;
	private static final int scanOnePackageAction = 1;
	private static final int scanOneFileSingleAction = 2;
	private static final int scanOneDirectoryAction = 4;
	private static final int scanDirectoriesAction = 5;
	private static final int scanAllFilesAction = 7;
	private static final int fastScanInstalledAction = 8; //고속 
	private static final int rootCheckAction = 9;
	private static final int updateEngineAction = 10;
	private static final int rootScanAction = 11;
	private static final int unusedAction12 = 12;
	private static final int scanPackageWithPathAction = 13;
	private static final int scanOneFileAction = 14;

	/**
	 * Asset name opened by readEmbeddedPatternVersion to read the bundled pattern version.
	 */
	private static final String embeddedVersionFileName = ServiceCallbackController.decode(""), serverVersionFileName = ServiceCallbackController.decode("");

	private Context context;
	/**
	 * initEngine resets host and port, takes packageName from the registering observer and lets
	 * the service callback override all three; runUpdateCheck and getCurrentServerPatternVersion
	 * read them afterwards.
	 */
	private String serverHost = ServiceCallbackController.decode("");
	private int serverPort = 443;
	private String packageName = ServiceCallbackController.decode("");
	/**
	 * Seconds handed to UpdateEngine; initEngine derives it by dividing
	 * GlobalValues.getUpdateMaxTime() by 1000, so 8000 gives 8.
	 */
	private int updateMaxTimeSec = 8;
	private String engineHome = ServiceCallbackController.decode("");
	/**
	 * Stored by scanInstalledPackages from GlobalValues: 0 selects action 0, any other value
	 * action 8. The busy report uses the mode stored by the previous call.
	 */
	private int fastScanMode = 0;
	
	/**
	 * Cleared by notifyOfThreadComplete; initEngine sleeps while it is true, for at most
	 * maxWaitSteps polls.
	 */
	public static boolean bRunningAsynctask; //현재 동작중
	/**
	 * Read through getUpdateStatus; within this class only the constructor assigns it.
	 */
	private int updateStatus;
	/**
	 * Gate against overlapping scans: scan starters set it false before starting a thread, and
	 * notifyOfThreadComplete or actionStop set it back to true.
	 */
	private static boolean canStartScan = true;
	/**
	 * Once true, initEngine skips loading the library and the pattern-version check and reports
	 * success at once. initializeEngine sets it from initResultCode, and copyAssetsToFiles clears
	 * it on failure.
	 */
	private static boolean initOk = false;
	/**
	 * 1 after actionStop, 0 otherwise; initializeEngine and notifyOfThreadComplete reset it to 0.
	 */
	private static int stopFlag = 0;
	/**
	 * Last action number announced to observers, 0 when idle. initEngine stores updateEngineAction
	 * here and returns early if it is already set, so two inits do not overlap.
	 */
	private static int currentAction;
	private static int updateResult = 0;	//Result value of "BEngineJNI.MeasurePatternSize"

	/**
	 * Static, so observers registered through any instance are notified by all; registerObserver
	 * keeps at most one per package name.
	 */
	private static ArrayList<EngineResultObserver> observers = new ArrayList<>();
	/**
	 * Init outcome sent to onInitializeComplete: 0 on success, 101 when verifyPatternDir fails,
	 * 102 when copying assets fails; initOk is true only when it is at most 0.
	 */
	private static int initResultCode = 0;
	/**
	 * Set true by getCurrentServerPatternVersion, which polls until setWaitingForVersion(false)
	 * clears it or the poll limit passes, then reads serverVersion.
	 */
	private static boolean waitingForVersion = false;
	private static String serverVersion = null;
	/**
	 * Pattern version from the last init or update; getCurrentLocalPatternVersion returns it.
	 */
	private static String localPatternVersion = null;
	
	/**
	 * Keyed by a Long scan id; within this class it is only exposed through getScanIdToPackage.
	 */
	private HashMap<Long, String> scanIdToPackage = new HashMap<>();

	/**
	 * Poll count for initEngine's wait: 16 polls of 200 ms allow up to 3.2 seconds.
	 */
	private static final int maxWaitSteps = 16;

	/**
	 * 생성자
	 */
	public BEngineHelper() {
		// currentAction is static, so constructing a helper also resets the action number every
		// other instance sees.
		updateStatus = 2; // started up with default state
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
		currentAction = 0;
	}

	/**
	 * 마지막 업데이트 후 측정한 BEngineJNI.MeasurePatternSize 결과를 리턴한다.
	 */
	public static int getUpdateResult() {
		return updateResult;
	}
	
	public static int getUpdateMaxTimeSec(BEngineHelper Eh){
		return Eh.updateMaxTimeSec; //멤버 변수 뽑아오기
	}
	
	private void resetState() {
		// Marks no action as running; called at the end of each init path and when single scans
		// end early.
		currentAction = 0;
	}
	
	public static int getStopFlag() {
		return stopFlag;
	}

	public static int setStopFlag(int inFlag) {
		// Returns the value just set, so callers can set and read in one call.
		stopFlag = inFlag;
		return stopFlag;
	}
	
	private int runUpdateCheck(Context context){
		// Starts at 2, which is kept when offline or when the engine gives no usable version; it
		// becomes 1 when the returned version equals the installed one and 0 when it differs.
		int updateResultCode = 2;
		String customerLogValue = null;
		
		if (isNetworkAvailable(context)) {
			String host = serverHost;
			int port = serverPort;
			String pkg = packageName;
			int custIdx = 0;

			// When the host begins with a given prefix, that prefix is removed before the host is
			// passed to UpdateEngine.
			if(host.startsWith(ServiceCallbackController.decode("")))
				host = host.replaceFirst(ServiceCallbackController.decode(""), "");

			//log
			DXLog.LOGI( ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+ host +ServiceCallbackController.decode("")+port);
			DXLog.LOGI(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+pkg+ServiceCallbackController.decode("")+updateMaxTimeSec);

			// GetVersion may return two versions joined; for strings over 11 characters only the
			// first part, the pattern version, is kept for comparison (initializeEngine reads the
			// second part as the engine version).
			String curVersion = BEngineJNI.GetVersion(engineHome,custIdx);
			if( curVersion.length() > 11 ){
				String[] temp = curVersion.split(ServiceCallbackController.decode(""));
				if( temp.length > 1 ){
					curVersion = temp[0];
				}
			}
			String newVersion; //Engine검증 및 패턴 업데이트 함수  
			// If GlobalValues holds no customer log value, one is built from the app's versionName
			// and versionCode, or set to an empty string if the package lookup fails. UpdateEngine
			// sits in finally, so the update runs either way.
			customerLogValue = GlobalValues.getCustomerLogValue();
			if(customerLogValue == null) //앱의 versionName과 versionCode를 갖고 옴  
			{
				try {
					String AppName = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
					String VerCode = ""+context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
					customerLogValue = AppName + ServiceCallbackController.decode("") + VerCode;
					} 
					catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); 
					customerLogValue = "";
					} 
				finally {
								newVersion = BEngineJNI.UpdateEngine(this, pkg, host, port, engineHome, updateMaxTimeSec, customerLogValue);
						}
			}
			else //사용자가 추가한 customerLogValue
							{
								DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + customerLogValue);
								newVersion = BEngineJNI.UpdateEngine(this, pkg, host, port, engineHome, updateMaxTimeSec, customerLogValue);
							}
			
			// Measured before the result is classified; computeUpdateResult gives 0 for a failed
			// update, so updateResult never keeps a stale size after a failure.
			updateResult = computeUpdateResult(context, newVersion);

			// A null, empty or '*'-prefixed reply from UpdateEngine means failure: the code stays
			// 2 and the installed version is stored unchanged.
			if (newVersion == null || newVersion.length() < 1 || newVersion.charAt(0) == '*') {
				DXLog.LOGD(ServiceCallbackController.decode(""), newVersion);
			} else {
				if (curVersion.equals(newVersion)) {
					updateResultCode = 1;
					DXLog.LOGD(ServiceCallbackController.decode(""), curVersion+ServiceCallbackController.decode("")+newVersion+ServiceCallbackController.decode(""));
				} else {
					updateResultCode = 0;
					DXLog.LOGD(ServiceCallbackController.decode(""), curVersion+ServiceCallbackController.decode("")+newVersion+ServiceCallbackController.decode(""));
					curVersion = newVersion;
				}
			}
			// Both branches reach here: curVersion holds newVersion when it changed, otherwise the
			// installed version.
			localPatternVersion = curVersion;
			GlobalValues.setInstalledPatternVersion(curVersion);
		} else {
			DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
		}

		return updateResultCode;
	}
	
	private int computeUpdateResult(Context context, String newVersion) {
		// Stays 0 unless the update string is usable; for example a reply starting with '*' skips
		// MeasurePatternSize and yields 0.
		int patternMissing = 0;

		if (newVersion != null && newVersion.length() >= 1 && newVersion.charAt(0) != '*') {
			patternMissing = BEngineJNI.MeasurePatternSize(0);
		}
		
		return patternMissing;
	}

	public static int getUpdateStatus(BEngineHelper Eh){
		return Eh.updateStatus; //멤버 변수 뽑아오기
	}
	
	public static int runUpdateCheck(BEngineHelper Eh, Context context){
		return Eh.runUpdateCheck(context);
	}
	
	public static Context getContext(BEngineHelper Eh){
		return Eh.context;
	}
	
	@SuppressWarnings({ "resource", "deprecation" })
	private String readEmbeddedPatternVersion(Context context) {

		// Example: an int of 2021051200 gives "20210512", a separator and "00". With fewer than 10
		// digits the substring throws, is caught, and the plain digit string is returned. With
		// fewer than 4 bytes read, versionStr stays "" and the same catch returns "".
		String versionStr = "";
		int intVersion = 0;

		try {
			InputStream fi = context.getAssets().open(embeddedVersionFileName);
			byte[] intBytes = new byte[1024];

			if (fi != null) {
				int nRead = fi.read(intBytes);
				if (nRead >= 4) {
					// wrap with offset 4 sets the position to byte 4, so getInt reads bytes 4 to 7
					// as a little-endian int.
					intVersion = ByteBuffer.wrap(intBytes, 4, 8).order(ByteOrder.LITTLE_ENDIAN).getInt();
					versionStr = String.valueOf(intVersion);
				}
				versionStr = versionStr.substring(0, 8) + ServiceCallbackController.decode("") + versionStr.substring(8, 10);
			} 
		} catch (IndexOutOfBoundsException | IOException | NullPointerException e){
			DXLog.LOGE(ServiceCallbackController.decode(""), Arrays.toString(e.getStackTrace()));
		}
		
		return versionStr;
	}
	
	public static String setServerVersion(String ser){
		// Stores the server reply that getCurrentServerPatternVersion reads after its polling loop
		// ends.
		serverVersion = ser;
		return serverVersion;
	}

	/**
	 * @return the observers
	 */
	public static ArrayList getObservers() {
		return observers;
	}
	
	public static HashMap getScanIdToPackage(BEngineHelper Eh) {
		return Eh.scanIdToPackage;
	}

	/**
	 * 스캔 결과를 담는 함수<br/>
	 * 스캔 결과 문자열을 파싱하여 파라미터로 들어온 ScanResult 객체에 담아 리턴한다.<br/>
	 * 정상 결과이거나 형식이 맞지 않으면 null을 리턴한다.<br/>
	 * @param resultString 스캔 결과 문자열
	 * @param result ScanResult 객체
	 * @return ScanResult 객체 또는 null
	 */
	private ScanResult parseScanResult(String resultString, ScanResult result) {
		// Empty input returns null. Input with the error prefix drops its first two characters and
		// splits the rest: a first field equal to a given code sets type -2, anything else -1, and
		// the result is returned. Other input must split into exactly two tokens, or null is
		// returned.
		if(resultString.length() > 0) {
			if( resultString.startsWith(ServiceCallbackController.decode(""))){

				DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+resultString);
				String code = resultString.substring(2);
				String [] resultArray = code.split(ServiceCallbackController.decode(""));

				if( ServiceCallbackController.decode("").equals(resultArray[0])){
					result.setType(-2);
				}else{
					result.setType(-1);
				}

				return result;
			}else{
				String [] tokens = resultString.split(ServiceCallbackController.decode(""));
				if(tokens.length == 2) {
					// The second token picks the code: 0 means clean and returns null, below 10
					// gives 1, 10 or more gives 2. For example, a second token of 12 gives code 2,
					// with the first token as description and "12" as description2.
					if(Integer.parseInt(tokens[1]) == 0) {
						result.setResultCode(0);
					} else if(Integer.parseInt(tokens[1]) < 10) {
						result.setResultCode(1);
					} else {
						result.setResultCode(2);
					}
					result.setDescription(tokens[0]);
					result.setDescription2(tokens[1]);

					//정상 결과는 null을 리턴한다.
					if(result.getResultCode() == 0) {
						DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
						return null;
					}

					return result;
				} else {
					DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")); 
				}
			}
		}

		return null;
	}

	public static ScanResult parseScanResult(BEngineHelper Eh, String resultString, ScanResult result) {
		return Eh.parseScanResult(resultString, result);
	}

	/**
	 * 패턴 버전을 확인하고, 필요하면 assets의 패턴 파일을 복사한 뒤<br/>
	 * 초기화 결과를 관찰자에게 전달한다.<br/>
	 */
	private synchronized void initializeEngine() {
		String curVersion = "";
		String embeddedVersion = "";
		String engineVersion = "";
		
		// Cleared at init so that a stop requested before init does not affect the next task.
		stopFlag = 0;
		curVersion = BEngineJNI.GetVersion(engineHome,0);

		embeddedVersion = readEmbeddedPatternVersion(context);

		// Same split as in runUpdateCheck, but here the second part is kept as the engine version.
		if(curVersion.length() > 11 ){
			String[] temp = curVersion.split(ServiceCallbackController.decode(""));
			if( temp.length > 1 ){
				curVersion = temp[0];
				engineVersion = temp[1];
			}
		}
		
		// Only non-empty values overwrite what GlobalValues already holds.
		if(embeddedVersion.length() != 0)
			GlobalValues.setEmbeddedPatternVersion(embeddedVersion);
		if(engineVersion.length() != 0)
			GlobalValues.setEngineVersion(engineVersion);

		DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+curVersion);
		DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+embeddedVersion);
		DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+engineVersion);

		//패턴을 새로 복사할 ver 기준 --------------------------------------------------------------------	
		String dateCheck = "";
			// The first 8 characters of the pattern version are parsed as a date-like integer. If
			// they are missing or not numeric, pVer stays 0, which forces a copy. For example
			// "20210401" gives 20210401, below 20210512, so assets are copied, while "20220101"
			// skips the copy.
			int pVer = 0;
			try{
				dateCheck = curVersion.substring(0, 8);
				pVer = Integer.parseInt(dateCheck);	
			}catch(Exception e){
				//do nothing
			}
		
			if(pVer < 20210512){
				DXLog.LOGD(ServiceCallbackController.decode(""), pVer+ServiceCallbackController.decode(""));
				
				// Reset before copying; copyAssetsToFiles raises it to 102 on any failure.
				initResultCode = 0; //copyAssetsToFiles 실패 시 102로 설정된다  
				
				copyAssetsToFiles(context);
				
				// Read again after the copy so localPatternVersion reflects the freshly copied
				// patterns.
				curVersion = BEngineJNI.GetVersion(engineHome, 0);
				if( curVersion.length() > 11 ){
					String[] temp = curVersion.split(ServiceCallbackController.decode(""));
					if( temp.length > 1 ){
						curVersion = temp[0];
					}
				}
			}
		
		localPatternVersion = curVersion;
		DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+localPatternVersion);
		
		// Any positive code, such as 102, leaves initOk false, so the next registration loads and
		// checks again.
		initOk = (initResultCode <= 0);
		DXLog.LOGD(ServiceCallbackController.decode(""),ServiceCallbackController.decode(""));
		
		// Every observer gets the same code, then the action and engine state go back to idle.
		for(EngineResultObserver obs: observers) {
			obs.onInitializeComplete(initResultCode);
		}
		
		resetState();
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
	}

	/**
	 * 라이브러리의 각종 함수를 실행시킬 실제 루틴.<br/>
	 * action 번호에 해당하는 작업 쓰레드를 만들어 시작한다. 그 밖의 번호는 무시한다.<br/>
	 * <br/>
	 * 0: 설치된 모든 패키지 검사(디바이스 스캔)<br/>
	 * 4: 한개의 디렉토리 검사<br/>
	 * 5: 디렉토리 검사(여러개 선택하여 검사)<br/>
	 * 7: 루트의 모든 폴더에 대한 검사<br/>
	 * 8: 설치된 모든 패키지 고속 검사<br/>
	 * 9: 루팅 검사<br/>
	 * 10: 엔진 업데이트<br/>
	 * 11: 루트 검색 <br/>
	 * 13: 패키지 이름과 경로로 한개의 패키지 검사<br/>
	 * 14: 한개의 파일 검사<br/>
	 * 
	 * @param action 수행할 동작
	 * @param arg 동작 파라미터
	 */
	private void startEngineTask(int action, Object arg) {
		// Actions not listed leave task null, so nothing starts. arg must match the action: a
		// String for 4 and 14, an ArrayList of String for 5, and a String array of package and
		// path for 13. A different type throws ClassCastException at the cast.
		ScanThread task = null;
		switch (action) {
		case 0:
		case 7:
		case 8:
		case updateEngineAction:
			task  = new ScanThread(this, context, action, null, null);
			break;
		case 4:
			String oneDirectory = (String) arg;
			task  = new ScanThread(this, context, action, oneDirectory, null);
			break;
		case 5:
			ArrayList<String> directoris = (ArrayList<String>) arg;
			task  = new ScanThread(this, context, action, directoris, null);
			break;
		case 9:
			// The root check gets a NoOpRecordSink and a FatalCrashHandler, the root scan a
			// LogWriter and a CrashHandler; other actions get no uncaught-exception handler here.
			task = new ScanThread(this, context, action, new NoOpRecordSink(this), null);
			task.setUncaughtExceptionHandler(new FatalCrashHandler(this));
			break;
		case 11:
			LogWriter lw  = new LogWriter(this);
			task = new ScanThread(this, context, action, lw, null);
			task.setUncaughtExceptionHandler(new CrashHandler(this));
			break;
		case scanPackageWithPathAction:
			String[] pkgInfo = (String[]) arg;
			task = new ScanThread(this, context, action, pkgInfo, null);
			break;
		case scanOneFileAction:
			String filepath = (String) arg;
			task = new ScanThread(this, context, action, filepath, null);
			break;
		}
		
		if (task != null) {
			// The listener is added before start, so completion reaches notifyOfThreadComplete.
			task.addListener(this);
			task.start();
		}
	}

	/**
	 * 변조 검사에 사용할 패턴 파일들을 assets 디렉토리로부터 유저 디렉토리로 복사한다.<br/>
	 * @param context Context
	 */
	private void copyAssetsToFiles(Context context) {
		// A failure to list assets or prepare the directory aborts with 102. A failure on one file
		// sets 102 but the loop goes on with the rest, so a copy can end up partial.
		AssetManager assetMgr = null;
		String[] patternFileNames = null;
		
		try {
			assetMgr = context.getAssets();
			patternFileNames = assetMgr.list(ServiceCallbackController.decode(""));
		} catch (Exception e) {
			initOk = false;
			DXLog.LOGE(ServiceCallbackController.decode(""), e.getMessage());
			initResultCode = 102;
			return; 
		}

		try {
			// Creates the directory under the app's data dir if absent; the pattern files
			// themselves are written to a path under getFilesDir().
			File file = new File(context.getApplicationInfo().dataDir + ServiceCallbackController.decode(""));
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			initOk = false;
			DXLog.LOGE(ServiceCallbackController.decode(""), e.getMessage());
			initResultCode = 102;
			return;
		}

		for (int idx = 0; idx < patternFileNames.length; ++idx) {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = assetMgr.open(ServiceCallbackController.decode("") + patternFileNames[idx]);
				os = new FileOutputStream(context.getFilesDir().getAbsolutePath() + ServiceCallbackController.decode("") + patternFileNames[idx]);
				copyStream(is, os);
				os.flush();
			} catch (Exception e) {
				DXLog.LOGE(ServiceCallbackController.decode(""), e.getMessage());
				initOk = false;
				initResultCode = 102;
			} finally {
				// Both streams are closed whether or not the copy succeeded; a failure to close is
				// only printed.
				try {
					if (is != null)
						is.close();
					if (os != null)
						os.close();
				} catch (IOException e) {
					e.printStackTrace(); // forget about it.
				}
			}
		}
	}

	/**
	 * 라이브러리 초기화를 하면서 변조 검사를 위한 패턴을 유저 디렉토리로 복사하는 함수를 호출하고,<br/>
	 * 라이브러리가 정상적으로 로드되었는지를 판단하여 그 결과를 저장한다.<br/>
	 * @param context Context
	 * @param obs 등록된 관찰자
	 */
	private void initEngine(Context context, EngineResultObserver obs) {
		String[] daData = null;
		// Stored before anything else because later steps and other methods read this.context; the
		// observer is told action 10 even if init then returns early.
		this.context = context;
		obs.startEngineAction(updateEngineAction);
		// Defaults are restored first so that only the service callback below can override them.
		serverHost = ServiceCallbackController.decode("");
		serverPort = 443;
		packageName = obs.getPackagename();
		// Converts milliseconds to whole seconds, for example 8000 to 8.
		updateMaxTimeSec = GlobalValues.getUpdateMaxTime()/1000;

		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);

		// If an init is already marked running, this returns without notifying any observer.
		if (updateEngineAction == getStateCurrentRunningAction())
			return;
		else 
			currentAction = updateEngineAction;

		// Waits up to 16 × 200 ms = 3.2 s for a running task to clear bRunningAsynctask, then
		// continues regardless.
		for (int loop = 0; loop != maxWaitSteps && bRunningAsynctask; ++loop) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The library is loaded only when not yet initialized; if that fails, every observer
		// receives 100, which is not stored in initResultCode.
		if (!initOk && !BEngineJNI.LoadLibrary(this.context)) {
			// failed while library initialization. just return
			for (EngineResultObserver eBack : observers) {
				eBack.onInitializeComplete(100);
			}
			
			resetState();
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			return;
		}

		// The prefix given to the native side is the part of the files-dir path before the first
		// occurrence of a given string followed by the package name.
		BEngineJNI.SetDataDirPreFix(context.getFilesDir().getAbsolutePath()
						.substring(0, context.getFilesDir().getAbsolutePath()
								.indexOf(ServiceCallbackController.decode("") + context.getPackageName())));
		if (!verifyPatternDir()) {
			initResultCode = 101;
			// failed while creating pattern directory
			for (EngineResultObserver eBack : observers) {
				eBack.onInitializeComplete(initResultCode);
			}
			
			resetState();
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			return;
		}

		// The callback may override host, package and port only by returning exactly three
		// entries. Null or empty entries keep the defaults, and a non-numeric port is logged and
		// ignored.
		if (ServiceCallbackController.getServiceCallback() != null) {
			daData = ServiceCallbackController.getServiceCallback().onBEngineHelperInitializeSetUrl();
			if (daData != null && daData.length == 3) {
				if (daData[0] != null && daData[0].length() > 0) {
					serverHost = daData[0];
				}
				if (daData[1] != null && daData[1].length() > 0) {
					packageName = daData[1];            
				}
				try {
					if (daData[2] != null && daData[2].length() > 0) {
						serverPort = Integer.parseInt(daData[2]);
					}
				} catch (NumberFormatException e) {
					DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+e.getMessage());
				}
			}           
		}

		// An already-initialized engine reports 0 without rerunning the version check or the asset
		// copy.
		if (initOk) {

			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			// notify success
			for (EngineResultObserver eBack : observers) {
				eBack.onInitializeComplete(0);
			}
			resetState();
		} else {            
			initializeEngine();
		}
	}

	/**
	 * 입력 스트림의 데이터를 출력 스트림으로 복사한다.<br/>
	 *
	 * @param is Inputstream
	 * @param os Outputstream
	 * @throws IOException 입출력 예외
	 */
	private void copyStream(InputStream is, OutputStream os) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; the caller closes both streams.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
	}
	
	/**
	 * 메인 쓰레드에 스캔 결과를 포스팅한다.<br/>
	 * @param status 스캔 결과 객체
	 */
	private void postToMainThread(ScanState status) {
		// The handler is bound to the main looper, so the status is handled on the main thread
		// after sendEmptyMessage(0).
		ScanStateHandler mainThread = new ScanStateHandler( this , Looper.getMainLooper(), status );
		mainThread.sendEmptyMessage(0);
		
		return;
	}

	
	public static void resetState(BEngineHelper Eh){
		Eh.resetState();
	}
	
	public static void copyAssetsToFiles(BEngineHelper Eh, Context context){
		Eh.copyAssetsToFiles(context);
	}
	
	public static void postToMainThread(BEngineHelper Eh, ScanState status){
		Eh.postToMainThread(status);
	}
	
	public static boolean isInitOk(){
		return initOk;
	}
	
	private boolean isNetworkAvailable(Context context) {
		// Returns true only when an active network of type WIFI, MOBILE, BLUETOOTH, ETHERNET or
		// VPN exists; no manager or no active network gives false.
		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(ServiceCallbackController.decode(""));
		if (conMgr == null)
			return false;
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null && (netInfo.getType() == ConnectivityManager.TYPE_WIFI
				|| netInfo.getType() == ConnectivityManager.TYPE_MOBILE 
				|| netInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH 
				|| netInfo.getType() == ConnectivityManager.TYPE_ETHERNET
				|| netInfo.getType() == ConnectivityManager.TYPE_VPN)) {
			return true;
		}

		return false;
	}
	
	public static boolean setWaitingForVersion(boolean wait){
		waitingForVersion = wait;
		return waitingForVersion;
	}
	
	@Override
	public boolean actionStop() {
		// A second stop while the flag is still 1 returns false. The first stop reopens the scan
		// gate at once, without waiting for the thread to finish.
		if (stopFlag == 1) {
			DXLog.LOGW(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
			return false;
		}
		DXLog.LOGI(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
		canStartScan = true;
		stopFlag = 1;
		return true;
	}

	/* packagename not make dependent(X) */
	@Override
	public boolean checkRooting() {
		// Always returns false, even when a check starts; the outcome arrives through the posted
		// ScanState.
		checkRootingThread();
		return false;
	}
	@Override
	public boolean checkRooting(String strPackageName) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told action 8 here, while the thread started runs action 9.
				currentAction = fastScanInstalledAction;
				eo.startEngineAction(fastScanInstalledAction);
				break;
			}
		}
		checkRootingThread();
		return false;
	}

	@Override
	public boolean checkRootingEx() {
		if (DroidXState.IsRunning()) {
			// Busy: posts status -100 with level 11 and returns false without starting anything.
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, 11);
			postToMainThread(status);
			return false;
		}
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
		startEngineTask(rootScanAction, null);
		return true;
		
	}
	@Override
	public boolean checkRootingEx(String strPackageName) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				currentAction = rootCheckAction;
				eo.startEngineAction(rootCheckAction);
				break;
			}
		}
		
		return checkRootingEx();
	}
	
	public void checkRootingThread(){
		// Busy reports use level 9. Root checks do not use the canStartScan gate.
		if (DroidXState.IsRunning()) {
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, 9);
			postToMainThread(status);
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
			startEngineTask(rootCheckAction, null);
		}
	}

	@Override
	public String getCurrentLocalPatternVersion() {
		// Falls back to a fixed string until an init or update has stored a version.
		return localPatternVersion == null ? ServiceCallbackController.decode("") : localPatternVersion;
	}

	@Override
	public String getCurrentServerPatternVersion() {
		// Blocks the calling thread for up to 200 × 20 ms = 4 s while the fetch task runs.
		waitingForVersion = true;
		VersionFetchTask vft = new VersionFetchTask(this);
		String url;
		int count = 0;
		url = serverHost + ServiceCallbackController.decode("") + packageName + ServiceCallbackController.decode("");
		// From HONEYCOMB on, the fetch runs on the thread pool executor, so it is not queued
		// behind other tasks; older versions use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			vft.executeOnExecutor(UsableAsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
		} else {
			vft.execute(new String[] { url });
		}
		while (waitingForVersion && count < 200) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			++count;
		}
		String version = serverVersion;
		// Only a reply that arrived before the timeout is used. Its first token is returned if it
		// starts with the expected prefix, otherwise the fixed fallback.
		if (count < 200 && version != null) {
			String[] tok = version.split(ServiceCallbackController.decode(""));
			if (tok[0].startsWith(ServiceCallbackController.decode(""))){
				return tok[0];
			}
		}
		return ServiceCallbackController.decode("");
	}

	@Override
	public int getStateCurrentRunningAction() {
		return currentAction;
	}
	@Override
	public void notifyOfThreadComplete(ScanThread task) {
		// Posts the thread's final state, then reopens the scan gate and clears the stop and
		// running flags so the next request can start.
		ScanState status = ScanThread.getState(task);
    	postToMainThread(status);
		canStartScan = true;
		stopFlag = 0;
		bRunningAsynctask = false;
	}

	@Override
	public void passExtraIntArrayValueToObserver(int idx, String type, int[] value) {
		// Forwards the value unchanged to every registered observer.
		for (EngineResultObserver eo : observers) {
			eo.onReceiveExtraIntArrayValue(idx, type, value);
		}
	}

	@Override
	public void registerObserver(Context context, EngineResultObserver obs) {
		/*
		 * Check if an observer from the same caller is already registered.
		 * If found, update with new observer.
		 * If not found, register a new observer.
		 */
		Iterator<EngineResultObserver> it = observers.iterator();
		while(it.hasNext()) {
			EngineResultObserver eo = it.next();
			if( obs.getPackagename().equals( eo.getPackagename() ) ){
				it.remove();
				break;
			}
		}
		
		observers.add(obs);
		initEngine(context, obs);
	}

	
	@Override
	public void removeObserver(String strPack) {
		// Removes only the first observer whose package name matches.
		Iterator<EngineResultObserver> it = observers.iterator();
		while(it.hasNext()) {
			EngineResultObserver eo = it.next();
			if( strPack.equals( eo.getPackagename() ) ){
				it.remove();
				break;
			}
		}
	}
	
	@Override
	public void removeObserver(EngineResultObserver obs) {
		// Removes by equals on the observer itself rather than by package name.
		observers.remove(obs);
	}

	/* packagename not make dependent(X) */ 
	@Override
	public boolean scanAllFiles() {
		// Busy: posts status -100 with level 7 and returns false.
		if (DroidXState.IsRunning())
		{
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, scanAllFilesAction);
			postToMainThread(status);
			return false;
		}
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		if (!canStartScan)
			return false;
		canStartScan = false;
		startEngineTask(scanAllFilesAction, null);
		return true;

	}
	@Override
	public boolean scanAllFiles(String strPackageName) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told 6 here, while the thread started runs action 7.
				currentAction = scanAllFilesAction - 1;
				eo.startEngineAction(scanAllFilesAction - 1);
				break;
			}
		}
		return scanAllFiles();
	}

	@Override
	public boolean scanDirectories(String strPackageName, ArrayList<String> directories) {
		// currentAction becomes 4 even when no observer matches; observers are told 4 while the
		// thread runs action 5.
		currentAction = 4;
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				eo.startEngineAction(4);
				break;
			}
		}
		return scanDirectories(directories);
	}
	@Override
	public boolean scanDirectories(ArrayList<String> directories) {
		if (DroidXState.IsRunning()) {
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, scanDirectoriesAction);
			postToMainThread(status);
			return false;
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		}
		// An empty or null list returns false. Each path loses one trailing separator character if
		// present; paths that do not exist are logged and dropped, and if none remain the call
		// returns false.
		if (directories == null || directories.size() == 0)
			return false;
		ArrayList<String> okDir = new ArrayList<String>();
		String strDir;
		for (String dir : directories) {
			strDir = dir;
			if (strDir.endsWith(ServiceCallbackController.decode(""))) {
				strDir = dir.substring(0, strDir.length() - 1);
			}
			try {
				File f = new File(strDir);
				if (f.exists()) {
					okDir.add(strDir);                      
				} else {
					DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("")+strDir);
				}
			} catch (NullPointerException e) {
				;
			}
		}   
		if (okDir.size() == 0)
			return false;
		if (!canStartScan)
			return false;
		canStartScan = false;
		startEngineTask(scanDirectoriesAction, okDir);
		return true;
	}
	@Override
	public boolean scanInstalledPackages(String strPackageName, boolean background) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told 5 here, while the thread runs action 0 or 8 depending on
				// fast-scan mode.
				currentAction = 5;
				eo.startEngineAction(5);
				break;
			}
		}
		return scanInstalledPackages(background);
	}

	@Override
	public boolean scanInstalledPackages(boolean background) {
		if (DroidXState.IsRunning()) {
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, fastScanMode == 0 ? scanInstalledAction : fastScanInstalledAction);
			postToMainThread(status);
			return false;
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		}

		if (!canStartScan)
			return false;
		canStartScan = false;
		// The mode is read only after the gate closes, so the busy report above uses the previous
		// mode.
		fastScanMode = GlobalValues.getFastscanMode();
		if (fastScanMode == 0)
			startEngineTask(scanInstalledAction, null);
		else
			startEngineTask(fastScanInstalledAction, null);
		return true;
	}

	/* packagename not make dependent(Y) */
	@Override
	public boolean scanOneDirectory(String strPath) {
		if (DroidXState.IsRunning()) {
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, 4);
			postToMainThread(status);
			return false;
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		}
		
		// The path must be non-null, exist and be a directory, or the call returns false before
		// the gate is touched.
		if (strPath == null)
			return false;
		File f = new File(strPath);
		if (!f.exists())
			return false;
		if (!f.isDirectory()) {
			return false;
		}
		if (!canStartScan)
			return false;
		canStartScan = false;
		startEngineTask(scanOneDirectoryAction, strPath);
		return true;
	}

	@Override
	public boolean scanOneDirectory(String strPackageName, String strPath) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told 3 here, while the thread runs action 4.
				currentAction = scanOneDirectoryAction - 1;
				eo.startEngineAction(scanOneDirectoryAction - 1);
				break;
			}
		}
		return scanOneDirectory(strPath);	
	}

	/* packagename not make dependent(Y) */
	@Override
	public void scanOneFile(String strPath) {
		// Busy: each observer gets a ScanResult of type -100 through onSingleScanComplete instead
		// of a posted ScanState. This path does not use the canStartScan gate.
		if (DroidXState.IsRunning()) {
			ScanResult result = new ScanResult();
			result.setType(-100);
			for (EngineResultObserver eo : observers) {
				eo.onSingleScanComplete(result);
			}
				
			resetState();
			return;
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		}
		startEngineTask(scanOneFileAction, strPath);
	}

	@Override
	public void scanOneFile(String strPackageName, String strPath) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told 2 here, while the thread runs action 14.
				currentAction = scanOneFileSingleAction;
				eo.startEngineAction(scanOneFileSingleAction);
				break;
			}
		}
		scanOneFile(strPath);
	}

	/* packagename not make dependent(Y) */
	@Override
	public void scanOnePackage(String strPackageName, String strPackage, boolean background) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told 1 here, while the thread runs action 13.
				currentAction = scanOnePackageAction;
				eo.startEngineAction(scanOnePackageAction);
				break;
			}
		}
		scanOnePackage(strPackage, background);	
	}

	@Override
	public void scanOnePackage(String strPackage, boolean background) {
		if (DroidXState.IsRunning()) {
			ScanResult result = new ScanResult();
			result.setType(-100);
			for (EngineResultObserver eo : observers) {
				eo.onSingleScanComplete(result);
			}
			resetState();
			return;
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
		}
		
		// Each rejection below sends onSingleScanComplete(null) to every observer, resets the
		// action and returns the engine to idle.
		if (context == null) {
			for (EngineResultObserver eo : observers) {
				eo.onSingleScanComplete(null);
			}
			resetState();
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			return;
		}

		if (strPackage == null || ServiceCallbackController.decode("").equals(strPackage)) {
			DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
			for (EngineResultObserver eo : observers) {
				eo.onSingleScanComplete(null);
			}
			resetState();
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
			return;
		} else {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo info;
			try {
				info = packageManager.getPackageInfo(strPackage, 0);
			} catch (PackageManager.NameNotFoundException e) {
				DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
				for (EngineResultObserver eo : observers) {
					eo.onSingleScanComplete(null);
				}
				resetState();
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}

			// Foreground requests reject packages whose sourceDir starts with a given prefix;
			// background requests go on to scan them.
			String strPath = info.applicationInfo.sourceDir;
			if (!background && strPath != null && strPath.startsWith(ServiceCallbackController.decode(""))) {
				for (EngineResultObserver eo : observers) {
					eo.onSingleScanComplete(null);
				}
				resetState();
				DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
				return;
			}
			
			// Packed as package name then path, the order action 13 expects.
			String [] pkgInfo = new String[2];
			pkgInfo[0] = strPackage;
			pkgInfo[1] = strPath;

			startEngineTask(scanPackageWithPathAction, pkgInfo);
				
		}
	}

	@Override
	public boolean updateEngine() {
		// Updates skip the canStartScan gate; only DroidXState decides whether they may start.
		if (DroidXState.IsRunning()) {
			ScanState status = new ScanState(this);
			ScanState.setStatus(status, -100);
			ScanState.setLevel(status, updateEngineAction);
			postToMainThread(status);
			return false;
		} else {
			DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);
		}
		
		startEngineTask(updateEngineAction, null);
		return true;
	}

	@Override
	public boolean updateEngine(String strPackageName) {
		for (EngineResultObserver eo : observers) {
			if (strPackageName.equals(eo.getPackagename())){
				// Observers are told 7 here, while the thread runs action 10. packageName is
				// replaced, so later update checks use it too.
				currentAction = 7;
				eo.startEngineAction(7);
				break;
			}
		}
		packageName = strPackageName;
		return updateEngine();
	}
	
	public boolean verifyPatternDir() {
		// A missing directory passes. An existing one must be a readable, writable directory whose
		// entries are each readable and writable.
		File f = new File(context.getApplicationInfo().dataDir + ServiceCallbackController.decode(""));
		if (f.exists()) {
			if (!f.canRead() || !f.canWrite() || !f.isDirectory()) {
				return false;
			}
			File[] files = f.listFiles();
			for (File dbPattern : files) {
				if (!dbPattern.canRead() || !dbPattern.canWrite()) {
					return false;
				}
			}
		}
		
		return true;        
	}
}
