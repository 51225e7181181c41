package com.belrobex.binthanimarine.utils;

import java.util.UUID;

/**
 * Makes job codes. Every table keys on the job code, so each new job needs its own.
 */
public class HelperGetRandomJobCode {

    /**
     * A random UUID, unique across jobs and devices.
     */
    public static String getJobCode() {

        return UUID.randomUUID().toString();
    }
}
