/*
 * Creates message views of a caller-chosen class by reflection and gives each one the Context held
 * by the factory. The ad, anonymous, article and pedometer methods share one pattern: find the
 * class's own constructor that takes a single Context, invoke it, and on any of four reflection
 * failures log a message and return null. createCustomMessageView skips reflection and builds the
 * default custom view directly.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import com.zenvitec.lib.BuzzLog;
import com.cyvinix.const_;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A factory for creating PopMessageView(PopAdMessageView, PopAnonymousMessageView,
 * PopArticleMessageView, PopCustomMessageView or PopPedometerMessageView).
 */
public class PopMessageViewFactory {
    private static final String TAG = "PopMessageViewFactory";

    private final Context context;

    public PopMessageViewFactory(Context context) {
        this.context = context;
    }

    public PopAdMessageView createAdView(Class<? extends PopAdMessageView> adMessageViewClass) {
        try {
            // getDeclaredConstructor looks only at constructors declared on the given class, not
            // inherited ones, and throws NoSuchMethodException when none takes exactly one
            // Context.
            final Constructor<? extends PopAdMessageView> constructor = adMessageViewClass.getDeclaredConstructor(Context.class);
            // newInstance runs that constructor as it is; a private constructor is not made
            // accessible here and leads to IllegalAccessException.
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            BuzzLog.e(TAG, const_.S2(4431), e);
        } catch (InstantiationException e) {
            // Reached when the class is abstract, for example the base PopAdMessageView itself
            // instead of a concrete subclass.
            BuzzLog.e(TAG, const_.S2(4430), e);
        } catch (IllegalAccessException e) {
            BuzzLog.e(TAG, const_.S2(4429), e);
        } catch (InvocationTargetException e) {
            // Any exception thrown inside the view's constructor arrives here wrapped in an
            // InvocationTargetException.
            BuzzLog.e(TAG, const_.S2(4428), e);
        }
        // Every caught failure ends here, so callers must check for null; a null class argument is
        // not among the caught cases and throws NullPointerException.
        return null;
    }

    public PopAnonymousMessageView createAnonymousView(Class<? extends PopAnonymousMessageView> anonymousMessageViewClass) {
        try {
            // Same lookup and failure handling as createAdView, with its own four log messages.
            final Constructor<? extends PopAnonymousMessageView> constructor = anonymousMessageViewClass.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            BuzzLog.e(TAG, const_.S2(4435), e);
        } catch (InstantiationException e) {
            BuzzLog.e(TAG, const_.S2(4434), e);
        } catch (IllegalAccessException e) {
            BuzzLog.e(TAG, const_.S2(4433), e);
        } catch (InvocationTargetException e) {
            BuzzLog.e(TAG, const_.S2(4432), e);
        }
        return null;
    }

    public PopArticleMessageView createArticleView(Class<? extends PopArticleMessageView> articleMessageViewClass) {
        try {
            final Constructor<? extends PopArticleMessageView> constructor = articleMessageViewClass.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            BuzzLog.e(TAG, const_.S2(4439), e);
        } catch (InstantiationException e) {
            BuzzLog.e(TAG, const_.S2(4438), e);
        } catch (IllegalAccessException e) {
            BuzzLog.e(TAG, const_.S2(4437), e);
        } catch (InvocationTargetException e) {
            BuzzLog.e(TAG, const_.S2(4436), e);
        }
        return null;
    }

    public PopCustomMessageView createCustomMessageView() {
        // No class is chosen here: the default custom view is built directly, so this method never
        // takes the reflection failure path.
        return new DefaultPopCustomMessageView(context);
    }

    public PopPedometerMessageView createPedometerView(Class<? extends PopPedometerMessageView> pedometerMessageViewClass) {
        try {
            final Constructor<? extends PopPedometerMessageView> constructor = pedometerMessageViewClass.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            BuzzLog.e(TAG, const_.S2(4443), e);
        } catch (InstantiationException e) {
            BuzzLog.e(TAG, const_.S2(4442), e);
        } catch (IllegalAccessException e) {
            BuzzLog.e(TAG, const_.S2(4441), e);
        } catch (InvocationTargetException e) {
            BuzzLog.e(TAG, const_.S2(4440), e);
        }
        return null;
    }
}
