/*
 * Thin wrapper over android.util.Log with one fixed tag: each level fills {} placeholders from the
 * arguments in order and passes a trailing Throwable on as the logged exception.
 */
package com.chinaums.jnsmartcity.utils;

import android.util.Log;

/**
 * 日志工具：消息里的 {} 依次由参数替换，最后一个参数是异常时打印其堆栈
 */
public class LogUtils {
    private static final String TAG = "jnsmartcity";

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args), throwable(args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args), throwable(args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args), throwable(args));
    }

    /**
     * 调用处的类名与方法名，用作日志前缀
     */
    public static String getClassAndMethodLog(String classTag) {
        // Takes the frame at depth 3 of the current thread's stack; when the stack is shallower
        // the method part is empty, e.g. "Home.(): ".
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String method = trace.length > 3 ? trace[3].getMethodName() : "";
        return classTag + "." + method + "(): ";
    }

    private static Throwable throwable(Object[] args) {
        // Only the last argument is taken as the exception; a Throwable elsewhere is formatted
        // like any other value.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }

    private static String format(String msg, Object[] args) {
        if (msg == null) {
            msg = "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int pos;
        // Stops at no more placeholders, no more arguments, or a trailing Throwable; unmatched {}
        // stay literal, so ("a {} b {}", 1, ex) gives "a 1 b {}".
        while ((pos = msg.indexOf("{}", from)) >= 0 && argIndex < args.length
                && !(args[argIndex] instanceof Throwable && argIndex == args.length - 1)) {
            sb.append(msg, from, pos).append(args[argIndex++]);
            from = pos + 2;
        }
        sb.append(msg.substring(from));
        // 没有占位符的多余参数接在后面
        for (; argIndex < args.length; argIndex++) {
            if (!(args[argIndex] instanceof Throwable)) {
                sb.append(' ').append(args[argIndex]);
            }
        }
        return sb.toString();
    }
}
