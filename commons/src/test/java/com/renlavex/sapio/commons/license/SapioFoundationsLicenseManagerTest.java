/*
 * Checks that a plug-in asking for an unlicensed module is stopped before it does any work. The
 * nested plug-in checks the e-signature licence first and only then marks each of its records as
 * signed. The test runs it through the mock plug-in manager on one draft sample. It then checks
 * four things: both licence lookups report the module missing, the run fails, the client was shown
 * the refusal message, and the sample still reads "Draft".
 */
package com.renlavex.sapio.commons.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.plugin.PluginResult;
import com.renlavex.api.plugin.ServerPluginContext;
import com.renlavex.sapio.commons.exemplar.plugin.ExemplarGenericPlugin;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.server.ServerPluginManagerMock;
import com.renlavex.sapiocspshared.license.SapioFoundationsLicense;

import java.util.List;

import org.junit.jupiter.api.Test;

class SapioFoundationsLicenseManagerTest extends AbstractExemplarTester implements ELNESignLicense {

	/** Signs its records, but only where the e-signature module is licensed. */
	public static class SignPlugin extends ExemplarGenericPlugin {
		@Override
		protected PluginResult run() throws Throwable {
			// The licence check comes before the loop, so a refusal leaves every record untouched;
			// the test's final assertion depends on this order.
			getInstance(SapioFoundationsLicenseManager.class).checkLicense(SapioFoundationsLicense.ELN_E_SIGN);
			for (DataRecord record : serverPluginContext.getDataRecordList()) {
				record.setDataField("Status", "Signed", user);
			}
			return new PluginResult(true);
		}
	}

	@Test
	void unlicensedModuleIsRefusedAndThePluginCancelled() throws Exception {
		DataRecord sample = dataRecordManager.addDataRecord("Sample", user);
		sample.setDataField("Status", "Draft", user);
		ServerPluginManagerMock pluginMan = (ServerPluginManagerMock) dataMgmtServer.getServerPluginManager(user);

		PluginResult result = pluginMan.runPlugin(ServerPluginContext.builder().user(user).dataRecordList(List.of(sample)),
				pluginMan.getPluginDescriptor(SignPlugin.class.getName()));

		// The manager's own answer and the interface's helper are checked separately, so the test
		// fails if the two ever disagree about the same module.
		assertFalse(context.getInstance(SapioFoundationsLicenseManager.class).hasLicense(SapioFoundationsLicense.ELN_E_SIGN));
		assertFalse(isESignatureLicensed(context));
		assertFalse(result.isPassed());
		// The refusal reaches the user as the first recorded display-error dialog, and its text
		// names the module by its enum constant.
		assertEquals("The module license ELN_E_SIGN is not installed on this server.",
				testMan.getTestingClientManager().getDisplayErrorParameterList().get(0).getMessage());
		// "Draft" proves that the loop never ran, since the record object is the one handed to the
		// plug-in.
		assertEquals("Draft", sample.getDataField("Status", user));
	}
}
