package com.obroren.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JavaVersion {

    private static final String dateStr = "Mon Jun 16 00:20:36 PDT 2014";
    private static final String versionStr = "7.3.0";
    private static final String buildStr = "ezswitchsetup7.3_dagobah_20140616_002029";
    private static final String builderStr = "builduser";
    private static final String buildsysStr = "Linux build-host.example 2.6.18-164.el5 #1 SMP Tue Aug 18 15:51:48 EDT 2009 x86_64 x86_64 x86_64 GNU/Linux";

    public JavaVersion(String[] args) {
    }

    public String getDate() {
        return dateStr;
    }

    public String getVersion() {
        return versionStr;
    }

    /**
     * Returns a timestamp derived from dateStr, and returns buildStr only when parsing fails.
     */
    public String getBuild() {
        return getBuildId();
    }

    public String getBuilder() {
        return builderStr;
    }

    public String getBuildsys() {
        return buildsysStr;
    }

    public static void main(String[] args) {
        JavaVersion jv = new JavaVersion(args);
        System.out.println("Creation Date: " + jv.getDate());
        System.out.println("Version:       " + jv.getVersion());
        System.out.println("Build:         " + jv.getBuild());
        // Extra fields print only when "-v" is the first argument.
        if (args.length > 0 && args[0].equals("-v")) {
            System.out.println("Builder:       " + jv.getBuilder());
            System.out.println("BuildSystem:   " + jv.getBuildsys());
        }
    }

    private static String getBuildId() {
        // Locale.US lets "Mon" and "Jun" parse whatever the default locale is; otherwise parse
        // throws and the id falls back to buildStr.
        final SimpleDateFormat osDateFormat = new SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        // Formats in the JVM default time zone, so the id shifts with it; in a PDT zone the date
        // above gives "20140616_002036".
        final SimpleDateFormat buildIdDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        // Falls back to the full build string if the date cannot be parsed.
        String id = buildStr;

        try {
            final Date buildDt = osDateFormat.parse(dateStr);
            id = buildIdDateFormat.format(buildDt);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
