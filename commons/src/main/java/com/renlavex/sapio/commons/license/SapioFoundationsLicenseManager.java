package com.renlavex.sapio.commons.license;

import com.renlavex.api.exception.recoverability.serverexception.UserRequestedCancelServerException;
import com.renlavex.api.system.AppLicenseFeature;
import com.renlavex.api.system.AppLicenseInfo;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapiocspshared.license.SapioFoundationsLicense;

import java.rmi.RemoteException;
import java.time.ZonedDateTime;
import java.util.stream.Collectors;

/**
 * A Exemplar/Native Velox written class to easily check whether a {@link SapioFoundationsLicense} feature is licensed.
 */
public class SapioFoundationsLicenseManager extends ManagerBase {
    /**
     * Use ExemplarContext#getInstance
     */
    @IgnoreAccessRestriction
    private SapioFoundationsLicenseManager(ExemplarContext exemplarContext) {
        this.setExemplarContext(exemplarContext);
    }

    /**
     * Checks if a feature is enabled in the Velox instance.
     * If the feature is not in the license,
     * but {@link AppLicenseFeature#ENFORCE_PLUGIN_FEATURES} is disabled,
     * then it will return true.
     *
     * @param license An enum from SapioFoundationsLicense for the license to check.
     * @return true if ENFORCE_PLUGIN_FEATURES is not enabled, or if feature is licensed; false otherwise.
     */
    public boolean hasLicense(SapioFoundationsLicense license) throws ServerException, RemoteException {
        return hasLicense(license, null);
    }


    /**
     * Checks if a feature is enabled in the Velox instance.
     * If the feature is not in the license but not enforced...
     * if ENFORCE_PLUGIN_FEATURES is not enabled, it will return true.
     * But,
     * if ENFORCE_PLUGIN_FEATURES is enabled but the app license was created before the provided enforce date
     * (i.e., it was installed before the license, so grandfathered in)...
     * then it will return true.
     *
     * @param license              An enum from SapioFoundationsLicense for the license to check.
     * @param licenseEnforceDate   Unless app license is acquired after this date, don't enforce the license.
     * @return true if ENFORCE_PLUGIN_FEATURES is not enabled, if feature is licensed, or if the app license
     * was created before the enforce date; false otherwise.
     */
    public boolean hasLicense(SapioFoundationsLicense license, ZonedDateTime licenseEnforceDate)
            throws ServerException, RemoteException {
        AppLicenseInfo licenseInfo = dataMgmtServer.getAppLicenseInfo(user);

        // With enforcement off, every feature counts as licensed. This check runs first, so the
        // feature set is not consulted in that case.
        if (!licenseInfo.isCoreFeatureEnabled(AppLicenseFeature.ENFORCE_PLUGIN_FEATURES)) {
            return true;
        }
        // The match ignores case, so a feature id that differs from the license name only in
        // letter case still counts.
        boolean hasFeatureId = licenseInfo.getPluginFeatureSet().stream()
                .map(String::toUpperCase)
                .collect(Collectors.toList())
                .contains(license.getLicenseName().toUpperCase());
        if (hasFeatureId) {
            return true;
        }
        // Without an enforce date there is no grandfathering, and a missing feature is simply
        // unlicensed.
        if (licenseEnforceDate == null) {
            return false;
        }
        ZonedDateTime licenseDateCreated = dataMgmtServer.getVeloxApp(user).getAppLicenseDateCreated();
        // The comparison is strict. A license created at exactly the enforce instant is not
        // grandfathered.
        return licenseDateCreated.isBefore(licenseEnforceDate);
    }

    /**
     * Uses the form without a date, so grandfathering never applies here. It shows the error to
     * the user before cancelling the request.
     */
    public void checkLicense(SapioFoundationsLicense license) throws ServerException, RemoteException {
        if (!getInstance(SapioFoundationsLicenseManager.class).hasLicense(license)) {
            displayError("The module license " + license.name() + " is not installed on this server.");
            throw new UserRequestedCancelServerException();
        }
    }
}
