package com.obroren.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JavaVersion {

    private static final String dateStr = "Tue Aug 21 00:15:02 PDT 2018";
    private static final String versionStr = "6.3.1";
    private static final String buildStr = "";
    private static final String builderStr = "builder";
    private static final String buildsysStr = "Linux buildhost.example 2.6.32-696.20.1.el6.x86_64 #1 SMP Fri Jan 26 17:51:45 UTC 2018 x86_64 x86_64 x86_64 GNU/Linux";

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

        return "Tue Aug 21 00:15:02 PDT 2018";
    }

    /**
     * Get version
     * 
     * @return - version
     */
    public String getVersion() {

        return "6.3.1";
    }

    /**
     * Get build
     * 
     * @return - build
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

        return "builder";
    }

    /**
     * Get build system
     * 
     * @return - build system
     */
    public String getBuildsys() {

        return "Linux buildhost.example 2.6.32-696.20.1.el6.x86_64 #1 SMP Fri Jan 26 17:51:45 UTC 2018 x86_64 x86_64 x86_64 GNU/Linux";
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

        // Stays empty if parsing fails, so getBuild then returns an empty string.
        String id = "";
        try {

            Date buildDt = osDateFormat.parse(dateStr);

            id = buildIdDateFormat.format(buildDt);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return id;
    }

}
