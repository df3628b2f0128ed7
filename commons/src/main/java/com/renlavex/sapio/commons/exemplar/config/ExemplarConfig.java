/*
 * Declares read access to the cached ExemplarConfig and ClientConfigurations records, defaults
 * derived from them, mail server settings and notification email lists. ExemplarConfigImpl is the
 * default singleton behind it.
 */
package com.renlavex.sapio.commons.exemplar.config;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

@DefaultSingletonClass(ExemplarConfigImpl.class)
public interface ExemplarConfig {

	public String getMainDataType();

	public String getSampleDelimiter();

	public DataRecord getExemplarConfigRecord();

	public DataRecord getClientConfigRecord();

	public Map<String, Object> getClientConfigFields();

	public Map<String, Object> getExemplarConfigFields();

	public boolean isMailServerSetUp();

	public Map<String, Object> getMailServerInfo();

	public List<String> getSampleReceivingEmailList() throws ServerException, IOException;

	/**
	 * fieldName names an ExemplarConfig field holding comma-separated user names, which are
	 * resolved to those users' email addresses.
	 */
	public List<String> getUserEmails(String fieldName) throws RemoteException, ServerException;

	/**
	 * fieldName names a field holding one email address per line.
	 */
	public List<String> getAdditionalEmails(String fieldName) throws IOException;

	public List<String> getQCUserEmails() throws RemoteException, ServerException;

	public List<String> getAdditionalQCEmails() throws IOException;

	public String getCustomReceiveStatus();

}
