/* Stand-in for the SpringGame SDK, which can't be had here: only what the channel calls. */
package com.springgame.sdk.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class SystemUtil {

    /** The country calling code ("86" for CN) of the SIM's country, else of the locale's. */
    public static String getCountryZipCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(country.toUpperCase(Locale.ROOT)));
    }
}
