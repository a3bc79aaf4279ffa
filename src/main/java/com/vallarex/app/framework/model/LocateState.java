package com.vallarex.app.framework.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位状态
 *
 */
public class LocateState {

    /**
     * SOURCE retention, so State is absent from compiled classes and reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
