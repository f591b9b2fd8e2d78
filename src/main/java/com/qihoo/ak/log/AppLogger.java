/*
 * Writes log lines to logcat with a tag that carries a prefix, the process id and the current
 * thread. The public methods pick a level and prefix, then go through logChunked, which splits
 * long text into byte-limited chunks, and println, which picks the Log call by level. A Throwable
 * whose message is IlogThrowable acts as a marker for "no real throwable", so println logs the
 * text without a stack trace. Only verbose, info, printThrowable and debug check the enabled flag.
 */
package com.qihoo.ak.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

public final class AppLogger {
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled){
        AppLogger.enabled=enabled;
    }

    public static void verbose(String msg){
        if(enabled){
            logChunked(LogLevel2.VERBOSE, buildTag("O"), msg, new Throwable("IlogThrowable"));
        }
    }

    public static void info(String msg){
        if(enabled){
            logChunked(LogLevel2.INFO, buildTag("M"), msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * Prints the stack trace to standard error, then logs it at debug level with no message;
     * println logs nothing when the throwable's message is null or empty, so only the printed
     * trace remains then.
     */
    public static void printThrowable(@NonNull Throwable throwable) {
        if(enabled){
            throwable.printStackTrace();
            logChunked(LogLevel2.DEBUG, buildTag("O"), null, throwable);
        }

    }

    public static void debug(String msg){
        if(enabled){
            logChunked(LogLevel2.DEBUG, buildTag("O"), msg,new Throwable("IlogThrowable"));
        }

    }

    public static void debugDev(String msg){
        logChunked(LogLevel2.DEBUG, buildTag("DEV"), msg,new Throwable("IlogThrowable"));
    }

    public static void printDevThrowable(@NonNull Throwable throwable) {
            throwable.printStackTrace();
            logChunked(LogLevel2.DEBUG, buildTag("DEV"), null, throwable);
    }

    public static void logStackTrace(@Nullable Throwable throwable) {

            logWithThrowable(getStackTraceLog(), throwable);

    }

    public static void error( @NonNull String msg) {

        logWithThrowable( msg, new Throwable("IlogThrowable"));

    }

    /**
     * A real throwable is logged under the M prefix, and its stack is also printed unless it is
     * the marker; a null throwable is logged under DEV with the marker, so no trace is attached.
     */
    private static void logWithThrowable( @NonNull String msg, @Nullable Throwable throwable) {

            if (throwable != null) {
                logChunked(LogLevel2.ERROR, buildTag("M"),msg, throwable);
                if (!"IlogThrowable".equals(throwable.getMessage())) {
                    throwable.printStackTrace();
                }
            } else {
                logChunked(LogLevel2.ERROR, buildTag("DEV"), msg, new Throwable("IlogThrowable"));
            }

    }
    /**
     * For prefix O, process 1234 and a thread named main with id 1, this gives
     * O_AK_[1.4.6]_[1234]_[main:1].
     */
    private static String buildTag(String prefix) {
        return prefix+"_AK_[" + "1.4.6" + "]_[" + android.os.Process.myPid() + "]_[" + Thread.currentThread().getName() + ":" + Thread.currentThread().getId() + "]";
    }

    // Splits long messages into chunks, since logcat truncates long lines
    private static void logChunked(int level,String tag,String msg,@NonNull Throwable throwable){
        msg = nullToText(msg);
        // Length is measured in bytes of the default charset, not characters. For example, 9000
        // bytes go out as chunks of at most 4000 bytes each, cut only between whole characters,
        // each with the same throwable.
        byte[] bytes = msg.getBytes();
        int length = bytes.length;
        if(length <=LOG_MAX_SIZE){
            println(level,tag,msg,throwable);
            return;
        }else{
            for(int offset=0;offset<length;){
                int size=Math.min(length-offset,LOG_MAX_SIZE);
                // A byte matching 10xxxxxx is a UTF-8 continuation byte; stepping size back until
                // the next chunk starts on another byte keeps multi-byte characters whole. If
                // bytes 3998 to 4000 hold one three-byte character, size falls from 4000 to 3998
                // and that character opens the next chunk.
                while(size>1 && size<length-offset && (bytes[offset+size]&0xC0)==0x80){
                    size--;
                }
                String chunk=new String(bytes,offset,size);
                println(level,tag,chunk,throwable);
                offset+=size;
            }
        }
    }

    private static int println(int level,@Nullable String tag,@NonNull String msg,@NonNull Throwable throwable){
        // With an empty or missing message the throwable cannot be told apart from the marker, so
        // -1 is returned and nothing is logged.
        if(TextUtils.isEmpty(throwable.getMessage())){
            return -1;
        }
        // The "IlogThrowable" marker means there is no real throwable to print
        boolean isMarker=throwable.getMessage().equals("IlogThrowable");
        if(level==LogLevel2.VERBOSE){
            if(isMarker){
                return Log.v(tag, msg);
            }
            return Log.v(tag, msg,throwable);
        }
        if(level==LogLevel2.INFO){
            if(isMarker){
                return Log.i(tag, msg);
            }
            return Log.i(tag, msg,throwable);
        }
        if(level==LogLevel2.DEBUG){
            if(isMarker){
                return Log.d(tag, msg);
            }
            return Log.d(tag, msg,throwable);
        }
        if(level==LogLevel2.ERROR){
            if(isMarker){
                return Log.e(tag, msg);
            }
            return Log.e(tag, msg,throwable);
        }

        // Any level other than the four in LogLevel2 logs nothing and returns -1.
        return -1;
    }


    private static String getStackTraceLog() {
        try {
            String result = "StackTraceLog:\n";
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null && stackTrace.length != 0) {
                // Each skipped stack-walking frame raises limit by one, so up to ten other frames
                // are recorded; the i bound keeps the raised limit inside the array.
                int limit = Math.min(10, stackTrace.length);
                StringBuilder builder = new StringBuilder();
                builder.append(result);

                for (int i = 0; i < limit && i < stackTrace.length; ++i) {
                    StackTraceElement element = stackTrace[i];
                    String methodName = element.getMethodName();
                    String className = element.getClassName();
                    int lineNumber = element.getLineNumber();
                    if (!"getThreadStackTrace".equals(methodName) && !"getStackTrace".equals(methodName) && !"getStackTraceLog".equals(methodName)) {
                        // Frames from these packages and every frame after them are left out.
                        if (className.startsWith("android.app") || className.startsWith("android.os")) {
                            break;
                        }

                        builder.append(className);
                        builder.append(".");
                        builder.append(methodName);
                        builder.append("(SourceFile:");
                        builder.append(lineNumber);
                        builder.append(")\n");
                    } else {
                        ++limit;
                    }
                }

                result = builder.toString();
                return result;
            } else {
                // An empty trace gives the text null and any exception while building gives error,
                // so callers always receive a string.
                return "null";
            }
        } catch (Exception e) {
            return "error";
        }
    }
    private static String nullToText(String text) {
        return text == null ? "null" : text;
    }
    static final class LogLevel2{
        public static final int VERBOSE;
        public static final int DEBUG ;
        public static final int INFO ;
        public static final int ERROR ;
        protected LogLevel2() {
        }
        static{
            VERBOSE=1;
            ERROR=2;
            DEBUG=3;
            INFO=4;
            int[] levels = new int[]{VERBOSE, ERROR, DEBUG, INFO};
        }
    }
    /**
     * Chunk limit in bytes used by logChunked; messages at or below it are written in one call.
     */
    private static final int LOG_MAX_SIZE = 4000;

}
