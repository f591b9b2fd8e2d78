/*
 * Writes tagged lines to the Android log and splits long messages. Each public helper picks a
 * level and tag prefix, makes a Throwable when none is given, and passes it all to print_log,
 * which cuts the text by bytes and hands each piece to logContent. A Throwable whose message is
 * ILOGTHROWABLE stands for no real exception, so only the text is logged for it, while any other
 * throwable's trace is logged too. verbose, debugMain and the debug overloads are silent when
 * DEBUG is false; dev and error always log.
 */
package com.ak.torch.base.log;

import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

/**
 * 本地全局日志打印类
 */
public class AkLogUtils {

    /**
     * Public and writable; setConfig sets the same flag.
     */
    public static boolean DEBUG = true;

    /**
     * Message marking a placeholder Throwable whose trace is never logged or printed.
     */
    private static final String ILOGTHROWABLE = "IlogThrowable";

    private static final String DEFALUTTIPS = "execute!";

    //单条日志的最大字节数
    private static final int CHUNK_SIZE = 4000;

    enum LogType {
        VERBOSE,
        ERROR,
        DEBUG,
        INFO
    }

    public static void setConfig(boolean IS_OPEN_LOG) {
        DEBUG = IS_OPEN_LOG;
    }

    public static void verbose(String content) {
        if (DEBUG) {
            // Prefix O is shared by verbose and the debug overloads; debugMain uses M at INFO
            // level.
            print_log(LogType.VERBOSE, packTag("O"), content, new Throwable(ILOGTHROWABLE));
        }
    }

    public static void debugMain(String content) {
        if (DEBUG) {
            print_log(LogType.INFO, packTag("M"), content, new Throwable(ILOGTHROWABLE));
        }
    }

    public static void debug() {
        if (DEBUG) {
            print_log(LogType.DEBUG, packTag("O"), DEFALUTTIPS, new Throwable(ILOGTHROWABLE));
        }
    }

    public static void debug(@NonNull Throwable throwable) {
        if (DEBUG) {
            // The trace goes to standard error and to the log, where the missing text shows as
            // "null".
            throwable.printStackTrace();
            print_log(LogType.DEBUG, packTag("O"), null, throwable);
        }
    }

    public static void debug(String content) {
        if (DEBUG) {
            print_log(LogType.DEBUG, packTag("O"), content, new Throwable(ILOGTHROWABLE));
        }
    }

    public static void dev(String content) {
        print_log(LogType.DEBUG, packTag("DEV"), content, new Throwable(ILOGTHROWABLE));
    }

    public static void dev(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        print_log(LogType.DEBUG, packTag("DEV"), null, throwable);
    }

    public static void error(@Nullable Throwable throwable) {
        // The caller's stack, up to 10 frames, becomes the message; a null throwable then takes
        // the DEV-tagged branch below.
        error(getStackTraceLog(10), throwable);
    }

    public static void error(@NonNull String content) {
        error(content, new Throwable(ILOGTHROWABLE));
    }

    public static void error(@NonNull String content, @Nullable Throwable throwable) {
        if (throwable != null) {
            print_log(LogType.ERROR, packTag("M"), content, throwable);
            // Real exceptions also print to standard error; the placeholder does not.
            if (!ILOGTHROWABLE.equals(throwable.getMessage())) {
                throwable.printStackTrace();
            }
        } else {
            print_log(LogType.ERROR, packTag("DEV"), content, new Throwable(ILOGTHROWABLE));
        }
    }

    /**
     * Builds the tag from the prefix, the fixed version string, the process id and the current
     * thread's name and id; prefix M, pid 1234 and the main thread with id 1 give M_TORCH_, the
     * bracketed version, then _[1234]_[main:1].
     */
    private static String packTag(String masterkey) {
        StringBuilder builder = new StringBuilder();
        builder.append(masterkey);
        builder.append("_TORCH");
        builder.append("_[");
        builder.append("5.25.4020");
        builder.append("]");
        builder.append("_[");
        builder.append(Process.myPid());
        builder.append("]");
        builder.append("_[");
        builder.append(Thread.currentThread().getName());
        builder.append(":");
        builder.append(Thread.currentThread().getId());
        builder.append("]");
        return builder.toString();
    }

    private static void print_log(LogType logType, String masterKey, String content, @NonNull Throwable throwable) {

        content = verifyMessage(content);

        // Length is counted in bytes of the default charset, not chars. Anything over CHUNK_SIZE
        // is split at character boundaries into Log calls of at most CHUNK_SIZE bytes each.
        byte[] c = content.getBytes();

        int bytesLength = c.length;
        if (bytesLength <= CHUNK_SIZE) {
            logContent(logType, masterKey, content, throwable);
            return;
        }
        int left;
        for (int i = 0; i < bytesLength; i += left) {
            left = Math.min(bytesLength - i, CHUNK_SIZE);
            // Backs off while the byte just past the piece is a UTF-8 continuation byte
            // (10xxxxxx), so no character is cut. With 4001 bytes and a 3-byte character at 3998
            // to 4000, left drops from 4000 to 3998: first piece 3998 bytes, second the last 3.
            while (left > 1 && i + left < bytesLength && (c[i + left] & 0xC0) == 0x80) {
                left--;
            }
            String chunk = new String(c, i, left);
            // Every piece is logged with the same throwable, so a real exception's trace repeats
            // once per piece.
            logContent(logType, masterKey, chunk, throwable);
        }
    }

    private static int logContent(LogType logType, @Nullable String masterKey, @NonNull String content, @NonNull Throwable throwable) {
        // A throwable with a null or empty message is logged together with its trace.
        boolean isIlogThrowable = !TextUtils.isEmpty(throwable.getMessage())
                && throwable.getMessage().equals(ILOGTHROWABLE);
        if (logType == LogType.VERBOSE) {
            if (isIlogThrowable) {
                return Log.v(masterKey, content);
            } else {
                return Log.v(masterKey, content, throwable);
            }
        } else if (logType == LogType.INFO) {
            if (isIlogThrowable) {
                return Log.i(masterKey, content);
            } else {
                return Log.i(masterKey, content, throwable);
            }
        } else if (logType == LogType.DEBUG) {
            if (isIlogThrowable) {
                return Log.d(masterKey, content);
            } else {
                return Log.d(masterKey, content, throwable);
            }
        } else if (logType == LogType.ERROR) {
            if (isIlogThrowable) {
                return Log.e(masterKey, content);
            } else {
                return Log.e(masterKey, content, throwable);
            }
        }

        // Not reached for the four LogType values.
        return -1;
    }

    /**
     * Lists the current thread's frames as class.method(SourceFile:line), one per line, under a
     * heading. Frames named getThreadStackTrace, getStackTrace or getStackTraceLog are skipped,
     * each raising wantDepth by one so they use none of the limit. Listing stops at the first
     * class under android.app or android.os. Returns "null" for an empty stack and "error" if
     * anything throws.
     */
    public static String getStackTraceLog(int wantDepth) {

        String stFilter = "getThreadStackTrace";

        try {

            StackTraceElement[] st = Thread.currentThread().getStackTrace();

            if (st == null || st.length == 0) {
                return "null";
            }

            //避免越界
            wantDepth = Math.min(wantDepth, st.length);

            StringBuilder sbLog = new StringBuilder();

            sbLog.append("StackTraceLog:\n");

            // wantDepth can grow past the clamp, so i is also checked against st.length; wantDepth
            // 10 with three skipped frames becomes 13 and still lists at most 10.
            for (int i = 0; i < wantDepth && i < st.length; i++) {

                StackTraceElement stackTraceElement = st[i];
                String methodName = stackTraceElement.getMethodName();
                String className = stackTraceElement.getClassName();
                int sourceLine = stackTraceElement.getLineNumber();

                if (stFilter.equals(methodName)
                        || "getStackTrace".equals(methodName)
                        || "getStackTraceLog".equals(methodName)) {
                    wantDepth += 1;
                    continue;
                } else if (className.startsWith("android.app")
                        || className.startsWith("android.os")) {
                    break;
                }

                sbLog.append(className);
                sbLog.append(".");
                sbLog.append(methodName);
                sbLog.append("(SourceFile:");
                sbLog.append(sourceLine);
                sbLog.append(")");
                sbLog.append("\n");
            }

            return sbLog.toString();
        } catch (Exception e) {

            return "error";
        }
    }

    /**
     * Gives print_log non-null text; null becomes "null".
     */
    private static String verifyMessage(String content) {
        if (content == null) {
            return "null";
        }
        return content;
    }
}
