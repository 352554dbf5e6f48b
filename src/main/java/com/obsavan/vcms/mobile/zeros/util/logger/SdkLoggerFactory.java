/*
 * Builds SdkLogger wrappers around SLF4J loggers, named either by the given class or, in the
 * no-argument form, by a caller's class name read from the current thread's stack trace.
 */
package com.obsavan.vcms.mobile.zeros.util.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SdkLoggerFactory {
    public static SdkLogger getLogger(Class<?> clazz) {
        Logger logger = LoggerFactory.getLogger(clazz);
        return new SdkLogger(logger);
    }

    public static Logger getLogger() {
        Logger logger = LoggerFactory.getLogger(Thread.currentThread().getStackTrace()[2].getClassName());
        return new SdkLogger(logger);
    }
}
