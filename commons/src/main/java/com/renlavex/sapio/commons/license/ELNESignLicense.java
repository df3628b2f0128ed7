/*
 * Lets an implementing class ask whether the e-signature feature is licensed, through the
 * context's license manager.
 */
package com.renlavex.sapio.commons.license;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapiocspshared.license.SapioFoundationsLicense;

import java.rmi.RemoteException;
import java.time.ZonedDateTime;

public interface ELNESignLicense {
    String LICENSE_NAME = SapioFoundationsLicense.ELN_E_SIGN.getLicenseName();
    /**
     * Passed as the enforce date, so a server whose app license was created before it passes the
     * check without the feature.
     */
    ZonedDateTime LICENSE_START_DATE = ZonedDateTime.parse("2020-07-27T15:03:28Z");

    default boolean isESignatureLicensed(ExemplarContext context) throws ServerException, RemoteException {
        return context.getInstance(SapioFoundationsLicenseManager.class)
                .hasLicense(SapioFoundationsLicense.ELN_E_SIGN, LICENSE_START_DATE);
    }
}
