package com.vallarex.app;

/**
 * 应用配置
 */
public final class Constant {
    /**
     * 应用唯一标识
     */
    public final static int APP_ID = 129;
}
