/*
 * Starts activities for deep links, plain URLs, a package-restricted URL and the phone dialer, all
 * from the application context with NEW_TASK. launch returns a DeepLinkResult whose code, status
 * and JSON data (link, package, msg) describe the outcome. describeResolvers and
 * launchIfResolvable query the package manager for the same intent, so the message lists the apps
 * that could handle it.
 */
package com.qihoo.ak.click;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;

import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.AppInfoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkLauncher {

    /**
     * Result codes: 10 launched in the given package, 11 launched with no package given, and 21
     * when the package can't handle it but other apps can (nothing is started). Code 22 means
     * nothing resolves, 23 means an exception was thrown, and 20 means the link was empty. Only 10
     * and 11 have SUCCESS status.
     */
    public static DeepLinkResult launch(String link, String packageName) {
        DeepLinkResult deepLinkResult = new DeepLinkResult<>();
        // Collects the link, the package and later a msg; its string form becomes
        // deepLinkResult.data.
        JSONObject resultJson = new JSONObject();

        try {
            resultJson.put("deepLink", link);
            resultJson.put("package", packageName);
        } catch (JSONException ignored) {
        }

        try {
            if (!TextUtils.isEmpty(link)) {
                Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                // Clearing the component and selector and stripping the URI-grant flags makes the
                // parsed intent resolve only by its action, data, categories and package, not by a
                // component or grant named inside the link.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                    // launchIfResolvable mutates the intent (NEW_TASK, application id extra)
                    // before describeResolvers queries it. The package is still set here, so the
                    // msg lists only that package's resolvers.
                    if (launchIfResolvable(intent)) {
                        String msg = describeResolvers(intent);
                        deepLinkResult.code = 10;
                        resultJson.put("msg", msg);
                        deepLinkResult.data = resultJson.toString();
                        deepLinkResult.status = DeepLinkResult.ResultStatus.SUCCESS;
                    } else {
                        // Retrying the query without the package separates "another app can open
                        // this link" (21) from "nothing can" (22).
                        intent.setPackage(null);
                        int size = AppContext
                                .getPackageManager2().
                                        queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size();
                        if (size > 0) {
                            // With the package cleared, the msg lists every other app that
                            // resolves the link, but none of them is started.
                            String msg = describeResolvers(intent);
                            deepLinkResult.code = 21;
                            resultJson.put("msg", msg);
                            deepLinkResult.data = resultJson.toString();
                            deepLinkResult.status = DeepLinkResult.ResultStatus.FAILURE;

                        } else {
                            deepLinkResult.code = 22;

                            // For code 22 the msg records why the package failed: it is disabled,
                            // it is installed but has no matching activity, or it is absent
                            // ("no_app").
                            if (AppInfoUtils.isInstalled(packageName)) {
                                // disabled
                                if (AppInfoUtils.isDisabled(packageName)) {
                                    resultJson.put("msg", "app had disabled");
                                } else {
                                    resultJson.put("msg", "app had installed");
                                }
                            } else {
                                resultJson.put("msg", "no_app");
                            }

                            deepLinkResult.data = resultJson.toString();
                            deepLinkResult.status = DeepLinkResult.ResultStatus.FAILURE;
                        }
                    }
                } else {
                    // With no package, any app that resolves the link may be started.
                    if (launchIfResolvable(intent)) {
                        String msg = describeResolvers(intent);
                        deepLinkResult.code = 11;
                        resultJson.put("msg", msg);
                        deepLinkResult.data = resultJson.toString();
                        deepLinkResult.status = DeepLinkResult.ResultStatus.SUCCESS;
                    } else {
                        deepLinkResult.code = 22;

                        resultJson.put("msg", "no_app");
                        deepLinkResult.data = resultJson.toString();
                        deepLinkResult.status = DeepLinkResult.ResultStatus.FAILURE;
                    }
                }
                return deepLinkResult;
            }
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
            // Any throwable from parsing, querying or starting lands here. String.valueOf turns a
            // null exception message into "null" before encoding.
            deepLinkResult.code = 23;

            try {
                // The exception message is URL-encoded so it can travel as a report value. UTF-8
                // is always supported in Java, so the inner fallback only matters for
                // JSONException.
                resultJson.put("msg", URLEncoder.encode(String.valueOf(e.getMessage()), "UTF-8"));
                deepLinkResult.data = resultJson.toString();
            } catch (UnsupportedEncodingException ex) {
                try {
                    resultJson.put("msg", "exception_encode_failed");

                    deepLinkResult.data = resultJson.toString();
                } catch (JSONException e1) {
                    deepLinkResult.data = "JSONException";
                }

            } catch (JSONException e1) {
                deepLinkResult.data = "JSONException";
            }

            deepLinkResult.status = DeepLinkResult.ResultStatus.FAILURE;
            return deepLinkResult;
        }

        // Reached only when the link is empty, because every non-empty path returns from the try
        // or the catch.
        deepLinkResult.code = 20;

        try {
            resultJson.put("msg", "link_empty");
            deepLinkResult.data = resultJson.toString();
        } catch (JSONException e) {
            deepLinkResult.data = "JSONException";
        }
        deepLinkResult.status = DeepLinkResult.ResultStatus.FAILURE;

        return deepLinkResult;
    }

    /**
     * 查找目标安装应用
     */
    private static String describeResolvers(Intent intent) {
        // Builds "pkg_version" pairs joined by underscores. For resolvers a (1.0) and b (2.1), the
        // loop yields "a_1.0_b_2.1_" and the substring drops the trailing underscore. No
        // resolvers, or any error, gives "".
        String apps = "";
        try {
            List<ResolveInfo> resolveInfos =
                    AppContext
                            .getPackageManager2()
                            .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (resolveInfos.size() > 0) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    apps = apps + packageName + "_"
                            + AppInfoUtils.getVersionName(packageName) + "_";
                }

                apps = apps.substring(0, apps.length() - 1);
            } else {
                apps = "";
            }
        } catch (Throwable ignored) {
        }

        return apps;
    }


    /**
     * 启动deep link
     *
     * @param intent deep link
     * @return true deep link成功启动，否则失败
     */
    private static boolean launchIfResolvable(Intent intent) {
        // Returns true once at least one activity resolves and the start has been handed to
        // AppInfoUtils.startActivity; it returns false without starting anything otherwise.
        int resolvers =
                AppContext
                        .getPackageManager2()
                        .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size();
        if (resolvers > 0) {
            intent.setComponent(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The browser application id extra carries this app's package name, which Android
            // browsers use to reuse the window opened for the same app.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, AppContext.getPackageName2());
            AppInfoUtils.startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * 打开url，失败时尝试用系统浏览器打开
     */
    public static boolean openInBrowser(String url) {
        // First lets any ACTION_VIEW handler open the URL. Only an ActivityNotFoundException
        // triggers a second try aimed at the stock browser's component. Returns false for an empty
        // URL or when both tries fail.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    AppContext.getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ignored) {
                    AppLogger.printDevThrowable(ignored);
                }
            }
        }

        return false;
    }


    /**
     * 限定包名的应用打开指定链接
     */
    public static boolean openInPackage(String packageName, String url) {
        try {
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url)) {
                // The URL is trimmed before parsing, and the intent is made explicit to the first
                // resolver whose package matches. It returns false when either argument is empty,
                // no resolver matches, or anything throws.
                Uri uri = Uri.parse(url.trim());
                Intent mapCall = new Intent(Intent.ACTION_VIEW, uri);

                List<ResolveInfo> resolveInfos =
                        AppContext
                                .getPackageManager2()
                                .queryIntentActivities(mapCall, PackageManager.GET_INTENT_FILTERS);
                if (resolveInfos.size() > 0) {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                            mapCall.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                            mapCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(mapCall);
                            return true;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            AppLogger.printDevThrowable(e);
        }

        return false;
    }

    /**
     * 拔号
     */
    public static boolean dial(String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // True means the activity start did not throw.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext
                    .getContext()
                    .startActivity(intent);

            return true;
        } catch (Exception ignored) {
        }

        return false;
    }
}
