/*
 * Writes log lines to the TestNG report and saves UI screenshots under a per-day folder beside the
 * suite output directory. Each captureScreenshot overload builds a target path: the parent of the
 * output directory, then "pot", a day folder, then a class-based folder, creating the folders as
 * needed. It then asks the MFUIV2 object to write the image there and logs the image path,
 * relative to that parent, to the report only. File names get a suffix from a shared synchronized
 * counter seeded from the clock. Errors along the way are printed as stack traces and are not
 * rethrown.
 */
package com.evreno.testng;

import com.mincom.ellipse.rc.apiv2.MFUIV2;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.testng.ITestContext;
import org.testng.ITestResult;
import org.testng.Reporter;

public class TestNGReporter {

    /**
     * Seeded from the clock when the class loads; each getUniqueId call adds one, so a seed of
     * 1000 yields "1001", then "1002". Both capture overloads draw from this one counter.
     */
    static Long lastUniqueId = System
        .currentTimeMillis();

    /**
     * Logs to the TestNG report and also echoes the text to standard output.
     */
    public static void print(String output) {
        Reporter.log(output, true);
    }

    /**
     * Same report log as print, but without the echo to standard output.
     */
    public static void printError(String output) {
        Reporter.log(output, false);
    }

    /**
     * Synchronized so two threads cannot read the same value before it is incremented; Long is
     * immutable, so each call stores a new boxed value.
     */
    public static synchronized String getUniqueId() {
        lastUniqueId = lastUniqueId + 1;
        return lastUniqueId.toString();
    }

    public static void captureScreenshot(ITestResult result, MFUIV2 ui) {
        String uriScreenshotPath = "";
        String screenshotFilePath = getScreenshotFilePath(result);
        try {
            // An empty path means the folder or path lookup failed, so no capture is attempted.
            if (screenshotFilePath.length() > 0) {
                ui.captureScreenshot(screenshotFilePath);
                try {
                    // Strips the output directory's parent plus one separator, then normalises
                    // slashes: parent "/work/out" and file
                    // "/work/out/pot/<day>/LoginTest/login_1001.png" give
                    // "pot/<day>/LoginTest/login_1001.png". A null parent makes length() throw,
                    // which the inner catch absorbs.
                    uriScreenshotPath = screenshotFilePath.substring(
                            getParentDir(
                                    result.getTestContext().getOutputDirectory()
                            ).length() + 1
                        )
                        .replace(
                            "\\",
                            "/"
                        )
                        .replace(
                            "//",
                            "/"
                        );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        File file = new File(screenshotFilePath);
        // The path goes to the report only when a relative path was built and the capture actually
        // left a file on disk.
        if (StringUtils.isBlank(uriScreenshotPath) == false && file.exists()) {
            printError(uriScreenshotPath);
        }
    }

    /**
     * Works like the ITestResult overload, but the class folder comes from the method's signature
     * and the file is named after the method.
     */
    public static void captureScreenshot(
        ITestContext context, Method method, MFUIV2 ui
        ) {
        String uriScreenshotPath = "";
        String screenshotFilePath = getScreenshotFilePath(
            context,
            method
            );
        try {
            if (screenshotFilePath.length() > 0) {
                ui.captureScreenshot(screenshotFilePath);
                try {
                    uriScreenshotPath = screenshotFilePath.substring(
                            getParentDir(
                                    context.getOutputDirectory()
                            ).length() + 1
                        )
                        .replace(
                            "\\",
                            "/"
                        )
                        .replace(
                            "//",
                            "/"
                        );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        File file = new File(screenshotFilePath);
        if (StringUtils.isBlank(uriScreenshotPath) == false && file.exists()) {
            printError(uriScreenshotPath);
        }
    }

    /**
     * File.getParent returns null when the path has no parent component.
     */
    private static String getParentDir(String child) {
        return new File(child).getParent();
    }

    /**
     * Joins the parts with the platform separator, so ("a", "b", "c.png") becomes "a/b/c.png" on
     * Unix.
     */
    private static String combinePaths(String... subPaths) {
        if (subPaths.length == 0) {
            return "";
        }
        File file = new File(subPaths[0]);
        for (int i = 1; i < subPaths.length; i++) {
            file = new File(
                    file,
                    subPaths[i]
            );
        }
        return file.getPath();
    }

    private static String getPOTBaseDir(String dirParent, String dirPOT) {
        try {
            Date date = new Date();
            // The month abbreviation follows the default locale; every screenshot taken on the
            // same day shares one folder.
            DateFormat df = new SimpleDateFormat("yyyy_MMM_dd");
            return combinePaths(
                dirParent, dirPOT, df.format(date)
                );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getPOTDir(ITestResult result, String dirPOT) {
        try {
            // Builds parent-of-output-dir/dirPOT/day/instanceName.
            String dirPOTBase = combinePaths(
                getPOTBaseDir(
                    getParentDir(
                            result.getTestContext().getOutputDirectory()
                    ), dirPOT
                    ),
                result.getInstanceName()
                );
            File file = new File(dirPOTBase);

            // ret stays 1 unless mkdirs fails, and mkdirs also creates any missing parent folders.
            Integer ret = 1;
            if (file.isDirectory()) {
                if ((file.getParentFile().exists() == false) &&
                    (file.mkdirs() == false)) {
                    ret = -1;
                }
            } else if (file.exists() == false && (file.mkdirs() == false)) {
                ret = -1;
            }

            if (ret == 1) {
                return dirPOTBase;
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getPOTDir(
        ITestContext context, Method method, String dirPOT
        ) {
        try {
            // group 2 holds the declaring class name taken from the method signature
            Pattern potPattern = Pattern.compile(
                "(.*)(com\\.evreno.*)(\\..*\\(.*\\))"
                );
            // For "public void com.evreno.tests.LoginTest.login(java.lang.String)", group 2
            // backtracks to the last dot that still has a "(...)" after it, giving
            // "com.evreno.tests.LoginTest".
            Matcher potMatcher = potPattern.matcher(method.toString());
            String potClassName = "";
            // When there is no match, the class name stays empty.
            if (potMatcher.find()) {
                potClassName = potMatcher.group(2);
            }
            String dirPOTBase = combinePaths(
                getPOTBaseDir(
                    getParentDir(
                            context.getOutputDirectory()
                    ), dirPOT
                    ), potClassName
                );
            File file = new File(dirPOTBase);
            // Same create-if-missing rule as the ITestResult overload; on failure the caller gets
            // "".
            Integer ret = 1;
            if (file.isDirectory()) {
                if ((file.getParentFile().exists() == false) &&
                    (file.mkdirs() == false)) {
                    ret = -1;
                }
            } else if (file.exists() == false && (file.mkdirs() == false)) {
                ret = -1;
            }
            if (ret == 1) {
                return dirPOTBase;
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    private static String getPOTDir(ITestResult result) {
        // Screenshots always go under the "pot" folder.
        return getPOTDir(
            result,
            "pot"
            );
    }

    private static String getScreenshotFilePath(ITestResult result) {
        try {
            String potCurDir = getPOTDir(result);
            // A test named "login" with counter value 1001 gives "login_1001.png".
            String screenshotFileName = String.format(
                "%s_%s.png",
                result.getName(),
                getUniqueId()
                );

            String screenshotFilePath = combinePaths(
                potCurDir,
                screenshotFileName
                );
            File file = new File(screenshotFilePath);
            // Removes any file already at this path before the capture writes a new one; delete's
            // result is ignored.
            file.delete();
            return screenshotFilePath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Same flow as the ITestResult version, using the method for both the class folder and the
     * file name.
     */
    private static String getScreenshotFilePath(
        ITestContext context, Method method
        ) {
        try {
            String potCurDir = getPOTDir(
                context,
                method,
                "pot"
                );
            String screenshotFileName = String.format(
                "%s_%s.png",
                method.getName(),
                getUniqueId()
                );

            String screenshotFilePath = combinePaths(
                potCurDir,
                screenshotFileName
                );
            File file = new File(screenshotFilePath);
            file.delete();
            return screenshotFilePath;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
