/*
 * Holds the receipt text that BluetoothSdkManager.print converts and sends; when it is null,
 * nothing is printed.
 */
package com.vallarex.print.velocity;

/**
 * 打印内容: 服务端生成的小票模板文本
 */
public class PrinterBean {

    public String templateInfo;
}
