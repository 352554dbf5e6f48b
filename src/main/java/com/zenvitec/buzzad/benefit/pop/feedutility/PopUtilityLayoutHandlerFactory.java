package com.zenvitec.buzzad.benefit.pop.feedutility;

import android.content.Context;

import com.zenvitec.lib.BuzzLog;
import com.cyvinix.const_;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A factory for creating PopUtilityLayoutHandler.
 */
public class PopUtilityLayoutHandlerFactory {
    private static final String TAG = "PopUtilityLayoutHandlerFactory";

    private final Context context;

    public PopUtilityLayoutHandlerFactory(Context context) {
        this.context = context;
    }

    /**
     * Creates PopUtilityLayoutHandler with the specified class.
     * @param customLayoutHandlerClass The class of the custom handler.
     * @return The custom handler, or null if it could not be created.
     */
    public PopUtilityLayoutHandler create(Class<? extends PopUtilityLayoutHandler> customLayoutHandlerClass) {
        try {
            // The class must declare a constructor taking exactly one Context. Non-public
            // constructors are found too, but they are never made accessible, so newInstance ends
            // in IllegalAccessException.
            final Constructor<? extends PopUtilityLayoutHandler> constructor = customLayoutHandlerClass.getDeclaredConstructor(Context.class);
            // An abstract class gives InstantiationException, and an exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException.
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            BuzzLog.e(TAG, const_.S2(4403), e);
        } catch (InstantiationException e) {
            BuzzLog.e(TAG, const_.S2(4402), e);
        } catch (IllegalAccessException e) {
            BuzzLog.e(TAG, const_.S2(4401), e);
        } catch (InvocationTargetException e) {
            BuzzLog.e(TAG, const_.S2(4400), e);
        }

        // Every reflective failure is logged and turned into null, so callers must handle a null
        // handler. Other runtime exceptions, such as a null class, still propagate.
        return null;
    }
}
