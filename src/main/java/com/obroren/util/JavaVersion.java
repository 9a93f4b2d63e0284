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

    /**
     * Constructor
     * 
     * @param args - command line arguments
     */
    public JavaVersion(String args[]) {

    }

    /**
     * Gets the date
     * 
     * @return - date
     */
    public String getDate() {

        return dateStr;
    }

    /**
     * Get version
     * 
     * @return - version
     */
    public String getVersion() {

        return versionStr;
    }

    /**
     * Returns a timestamp derived from dateStr, and returns buildStr only when parsing fails.
     */
    public String getBuild() {

        return getBuildId();
    }

    /**
     * Get builder
     * 
     * @return - builder
     */
    public String getBuilder() {

        return builderStr;
    }

    /**
     * Get build system
     * 
     * @return - build system
     */
    public String getBuildsys() {

        return buildsysStr;
    }

    /**
     * Main
     * 
     * @param args - arguments
     */
    public static void main(String[] args) {

        JavaVersion jv = new JavaVersion(args);

        System.out.println("Creation Date: " + jv.getDate());
        System.out.println("Version:       " + jv.getVersion());
        System.out.println("Build:         " + jv.getBuild());

        // The length check comes first so that running with no arguments does not throw; only an
        // exact, case-sensitive "-v" in the first position counts.
        if (args.length > 0 && args[0].equals("-v")) {

            System.out.println("Builder:       " + jv.getBuilder());
            System.out.println("BuildSystem:   " + jv.getBuildsys());
        }

    }



    /**
     * Get build id
     * 
     * @return - build id
     */
    private static String getBuildId() {

        // Locale.US lets English day and month names parse on any default locale; the pattern must
        // match the layout of dateStr exactly, or parse throws.
        SimpleDateFormat osDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        // Uses the JVM's default time zone, so the id shows the parsed moment in local wall time,
        // not in the zone named in dateStr.
        SimpleDateFormat buildIdDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        // Falls back to the full build string if the date cannot be parsed.
        String id = buildStr;
        try {

            Date buildDt = osDateFormat.parse(dateStr);

            id = buildIdDateFormat.format(buildDt);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return id;
    }

}
