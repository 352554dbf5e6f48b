/*
 * Wraps an SLF4J Logger and forwards every logging call to the wrapped logger unchanged, so that
 * logger alone decides formatting, level filtering and destination. Each trace, debug, info, warn
 * and error overload also builds a flat text line and passes it to the static logFile hook. That
 * line is the message followed by each argument after a comma and a space, or followed by the
 * stack trace text when a Throwable is given. The isXxxEnabled checks and getName are answered
 * directly by the wrapped logger.
 */
package com.obsavan.vcms.mobile.zeros.util.logger;

import android.os.Environment;
import android.util.Log;

import com.obsavan.vcms.mobile.zeros.util.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

public class SdkLogger implements Logger {

	/**
	 * Class-level logger for the wrapper's own diagnostics, separate from the per-instance
	 * delegate that the logging calls go to.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(SdkLogger.class);
	/**
	 * LOGGER Delegator
	 */
	private Logger logger;
	private static BufferedWriter bfw;
	private static File logFile;

	/**
	 * The delegate must be non-null, because every method dereferences it without a check.
	 */
	public SdkLogger(Logger logger) {
		this.logger = logger;
	}

	@Override
	public void debug(String msg) {
		logger.debug(msg);
		logFile(msg);
	}

	@Override
	public void debug(String msg, Object arg) {
		logger.debug(msg, arg);
		// Arguments are appended as they are rather than substituted into {} placeholders, so
		// debug("id {}", 7) gives the file line "id {}, 7" while the delegate formats its own
		// output normally.
		logFile(msg + ", " + arg);
	}

	@Override
	public void debug(String msg, Object arg, Object arg1) {
		logger.debug(msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void debug(String msg, Throwable t) {
		logger.debug(msg, t);
		// Log.getStackTraceString turns the whole trace, including causes, into text that follows
		// the message after a comma.
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void debug(String msg, Object... args) {
		// The delegate is called before the flat text is built, so if building that text throws,
		// the message has already been logged.
		logger.debug(msg, args);
		// An empty args array leaves only msg. A null msg or a null args array throws
		// NullPointerException at this point or in the loop, after the delegate has already been
		// called.
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void debug(Marker marker, String msg) {
		logger.debug(marker, msg);
		logFile(msg);
	}

	@Override
	public void debug(Marker marker, String msg, Object arg) {
		logger.debug(marker, msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void debug(Marker marker, String msg, Object arg, Object arg1) {
		logger.debug(marker, msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void debug(Marker marker, String msg, Throwable t) {
		logger.debug(marker, msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void debug(Marker marker, String msg, Object... args) {
		logger.debug(marker, msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void error(String msg) {
		logger.error(msg);
		logFile(msg);
	}

	@Override
	public void error(String msg, Object arg) {
		logger.error(msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void error(String msg, Object arg, Object arg1) {
		logger.error(msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	/**
	 * Calls such as error(e.getMessage(), e) resolve to this overload. A null message is still
	 * fine here because string concatenation renders it as null.
	 */
	@Override
	public void error(String msg, Throwable t) {
		logger.error(msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void error(String msg, Object... args) {
		logger.error(msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void error(Marker marker, String msg) {
		logger.error(marker, msg);
		logFile(msg);

	}

	@Override
	public void error(Marker marker, String msg, Object arg) {
		logger.error(marker, msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void error(Marker marker, String msg, Object arg, Object arg1) {
		logger.error(marker, msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void error(Marker marker, String msg, Throwable t) {
		logger.error(marker, msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void error(Marker marker, String msg, Object... args) {
		logger.error(marker, msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public String getName() {
		return logger.getName();
	}

	@Override
	public void info(String msg) {
		logger.info(msg);
		logFile(msg);
	}

	@Override
	public void info(String msg, Object arg) {
		logger.info(msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void info(String msg, Object arg, Object arg1) {
		logger.info(msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void info(String msg, Throwable t) {
		logger.info(msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void info(String msg, Object... args) {
		logger.info(msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void info(Marker marker, String msg) {
		logger.info(marker, msg);
		logFile(msg);
	}

	@Override
	public void info(Marker marker, String msg, Object arg) {
		logger.info(marker, msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void info(Marker marker, String msg, Object arg, Object arg1) {
		logger.info(marker, msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void info(Marker marker, String msg, Throwable t) {
		logger.info(marker, msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void info(Marker marker, String msg, Object... args) {
		logger.info(marker, msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public boolean isDebugEnabled() {
		// Level checks come only from the delegate. The logging methods never consult them before
		// calling logFile, so the file hook receives messages even at levels the delegate has
		// disabled.
		return logger.isDebugEnabled();
	}

	@Override
	public boolean isDebugEnabled(Marker marker) {
		return logger.isDebugEnabled(marker);
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}

	@Override
	public boolean isErrorEnabled(Marker marker) {
		return logger.isErrorEnabled(marker);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public boolean isInfoEnabled(Marker marker) {
		return logger.isInfoEnabled(marker);
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	@Override
	public boolean isTraceEnabled(Marker marker) {
		return logger.isTraceEnabled(marker);
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}

	@Override
	public boolean isWarnEnabled(Marker marker) {
		return logger.isWarnEnabled(marker);
	}

	/**
	 * Sends the message to the delegate at error level only. Unlike the overloads, it does not
	 * call logFile and takes no arguments.
	 */
	public void logForNfcEvent(String msg) {
		logger.error(msg);
	}

	/**
	 * Trace lines are flattened the same way as the other levels, even when trace is disabled in
	 * the delegate.
	 */
	@Override
	public void trace(String msg) {
		logger.trace(msg);
		logFile(msg);
	}

	@Override
	public void trace(String msg, Object arg) {
		logger.trace(msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void trace(String msg, Object arg, Object arg1) {
		logger.trace(msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void trace(String msg, Throwable t) {
		logger.trace(msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void trace(String msg, Object... args) {
		logger.trace(msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void trace(Marker marker, String msg) {
		logger.trace(marker, msg);
		logFile(msg);
	}

	@Override
	public void trace(Marker marker, String msg, Object arg) {
		logger.trace(marker, msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void trace(Marker marker, String msg, Object arg, Object arg1) {
		logger.trace(marker, msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void trace(Marker marker, String msg, Throwable t) {
		logger.trace(marker, msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void trace(Marker marker, String msg, Object... args) {
		logger.trace(marker, msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void warn(String msg) {
		logger.warn(msg);
		logFile(msg);
	}

	@Override
	public void warn(String msg, Object arg) {
		logger.warn(msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void warn(String msg, Object arg, Object arg1) {
		logger.warn(msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void warn(String msg, Throwable t) {
		logger.warn(msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void warn(String msg, Object... args) {
		logger.warn(msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}

	@Override
	public void warn(Marker marker, String msg) {
		logger.warn(marker, msg);
		logFile(msg);
	}

	@Override
	public void warn(Marker marker, String msg, Object arg) {
		logger.warn(marker, msg, arg);
		logFile(msg + ", " + arg);
	}

	@Override
	public void warn(Marker marker, String msg, Object arg, Object arg1) {
		logger.warn(marker, msg, arg, arg1);
		logFile(msg + ", " + arg + ", " + arg1);
	}

	@Override
	public void warn(Marker marker, String msg, Throwable t) {
		logger.warn(marker, msg, t);
		logFile(msg + ", " + Log.getStackTraceString(t));
	}

	@Override
	public void warn(Marker marker, String msg, Object... args) {
		logger.warn(marker, msg, args);
		StringBuffer sb = new StringBuffer(msg);
		for(Object obj : args) {
			sb.append(", ").append(obj);
		}
		logFile(sb.toString());
	}



	/**
	 * Receives the flattened line from every logging overload. Because it is static, all SdkLogger
	 * instances share this one sink.
	 */
	private static void logFile(String msg) {
	}

	private static void logFileForNfcEvent(String msg) {
		if(logFile == null || !logFile.exists()) {
			if(bfw != null) {
				try {
					bfw.flush();
					bfw.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}

			File logDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			LOGGER.debug("LogDir: "+logDir.getAbsolutePath());

			logFile = new File(logDir, "sdk_event_" + DateUtil.getCurrentDate() + ".log");
			LOGGER.debug("LogFile: "+logFile.getAbsolutePath());
			if(!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
					return;
				}
			}
			bfw = null;
		}

		if(bfw == null) {
			try {
				bfw = new BufferedWriter(new FileWriter(logFile, true));
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}

		if(bfw != null) {
			try {
				bfw.write(DateUtil.getTimeStampString());
				bfw.write(" - ");
				bfw.write(msg);
				bfw.write("\n");
				bfw.flush();
			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			}
		} else {
			LOGGER.warn("LogFile creation failed. path: "+logFile.getAbsolutePath());
		}

	}

}
