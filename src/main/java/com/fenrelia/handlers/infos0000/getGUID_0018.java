/*
 * Returns the device id from KYPlatform.info() as the response, ignoring the request data.
 */
package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

public class getGUID_0018 extends H0000 {
    @Override
    protected String tick(String data) {
        return KYPlatform.info().getDeviceId();
    }
}
