package com.belrobex.binthanimarine.utils;

import android.content.Context;

/**
 * Tells whether an upload or sync service is at work, from the flags the services keep.
 */
public class HelperAppServices {

    /**
     * True while ApiCallService (preference_is_first_service_running) or ApiGetAllJobService
     * (preference_is_second_service_running) runs.
     */
    public static boolean isAppServicesRunning(Context context) {

        return HelperAppSharedPreference.getBooleanPreference(context, Constants.PREFERENCE_EXTRA_IS_FIRST_SERVICE_RUNNING, false)
                || HelperAppSharedPreference.getBooleanPreference(context, Constants.PREFERENCE_EXTRA_IS_SECOND_SERVICE_RUNNING, false);
    }
}
