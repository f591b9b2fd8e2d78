/*
 * Process helpers: the three query methods return null, and kill gets a pid by parsing the text of
 * Process.toString(), killing by pid and falling back to destroy.
 */
package com.ak.torch.base.io;

import java.util.List;

public class AkProcessUtils {

    /**
     * 获取正在运行的服务列表，当前总是返回 null
     */
    public static List<String> getRunningServices() {
        return null;
    }

    /**
     * 获取正在运行的进程列表，当前总是返回 null
     */
    public static List<String> getProcessInfo() {
        return null;
    }

    /**
     * 获取进程名，当前总是返回 null
     */
    public static String getProcessName(int pid) {
        return null;
    }

    /**
     * 杀死进程
     */
    public static void kill(Process process) {
        // A pid of 0 means the parse failed, and then the process is destroyed directly.
        int pid = getProcessId(process);
        // Zero means the parse failed, so only destroy is possible.
        if (pid == 0) {
            process.destroy();
            return;
        }
        try {
            android.os.Process.killProcess(pid);
        } catch (Exception e) {
            // Reached only if killProcess throws; any error from destroy is swallowed.
            try {
                process.destroy();
            } catch (Exception e1) {
                return;
            }
        }
    }

    /**
     * 获取进程pid
     */
    public static int getProcessId(Process p) {
        String str = p.toString();
        try {
            // Takes the text between the first "=" and the first "]": "x[pid=42]" gives 42. Any
            // missing mark or non-number throws and gives 0.
            return Integer.parseInt(str.substring(str.indexOf("=") + 1, str.indexOf("]")));
        } catch (Exception e) {
            return 0;
        }
    }
}
