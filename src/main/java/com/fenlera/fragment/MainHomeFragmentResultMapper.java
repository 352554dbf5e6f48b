/*
 * Maps each emitted String through the static MainHomeFragment.toResult and emits its return
 * value. It is stateless, so one shared INSTANCE serves every stream.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Function;

public final class MainHomeFragmentResultMapper implements Function {
    public static final MainHomeFragmentResultMapper INSTANCE = new MainHomeFragmentResultMapper();

    private MainHomeFragmentResultMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return MainHomeFragment.toResult((String) obj);
    }
}
