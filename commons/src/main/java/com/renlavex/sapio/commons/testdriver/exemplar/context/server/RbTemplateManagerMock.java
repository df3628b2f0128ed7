package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.reportbuilder.RbContext;
import com.renlavex.api.reportbuilder.RbTemplateManager;
import com.renlavex.api.reportbuilder.context.RbTemplatePopulatorData;
import com.renlavex.api.reportbuilder.shared.RbInterfaceContext;
import com.renlavex.api.reportbuilder.shared.RbTemplate;
import com.renlavex.api.reportbuilder.shared.RbTemplateInfo;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Keeps report templates in memory, keyed by template ID. Category lookups, queueing, report
 * generation and populator data serialization always throw UnsupportedOperationException.
 */
public class RbTemplateManagerMock implements RbTemplateManager {

  /**
   * Static map shared by all instances and tests. Templates are stored as passed, so later changes
   * to a caller's object show up in lookups.
   */
  private static final Map<String, RbTemplate> rbTemplatesByTemplateID = new HashMap<>();

  /**
   * Get an Rb Template based on the template id.
   *
   * @param templateId The ID of a report template as a string
   * @param user       user to perform command as
   * @return The stored {@link RbTemplate} for the provided template ID
   */
  @Override
  public RbTemplate getRbTemplate(String templateId, User user) throws RemoteException, ServerException {
    // Returns null for an unknown ID.
    return rbTemplatesByTemplateID.get(templateId);
  }

  /**
   * Retrieve a list of all the Report Templates in ReportBuilder. This list only includes basic metadata for any
   * available {@link RbTemplate} objects in the form of an {@link RbTemplateInfo}.
   *
   * @param user User object initiating the command
   * @return A List of {@link RbTemplateInfo} for all available Report Templates
   */
  @Override
  public List<RbTemplateInfo> getRbTemplateInfoList(User user) throws RemoteException, ServerException {
    // One RbTemplateInfo is built per stored template. Order follows the HashMap and is
    // unspecified.
    return rbTemplatesByTemplateID.values()
        .stream()
        .map(RbTemplateInfo::new)
        .collect(Collectors.toList());
  }

  /**
   * Obtain a list of {@link RbTemplateInfo} associated with the provided template
   * category. Not supported during unit tests.
   *
   * @param templateCategory template category
   * @param user             user to perform command as
   * @return A list of {@link RbTemplateInfo} for all available Report Templates of the given category
   */
  public List<RbTemplateInfo> getRbTemplateInfoList(String templateCategory, User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  /**
   * Retrieve a {@link Set} of template categories that are used in currently configured templates. Not supported
   * during unit tests.
   *
   * @param user User object initiating the command
   * @return A {@link Set} of template categories
   */
  public Set<String> getTemplateCategorySet(User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  /**
   * Create a new Report Builder template from a full {@link RbTemplate} object. Throws if a template with the same
   * ID already exists.
   *
   * @param rbTemplate full {@link RbTemplate}
   * @param user       user to perform command as
   */
  public void createNewRbTemplate(RbTemplate rbTemplate, User user) throws RemoteException, ServerException {
    String templateID = rbTemplate.getTemplateId();
    // A duplicate ID throws UnsupportedOperationException rather than replacing the stored
    // template. Use updateExistingRbTemplate to replace one.
    if (rbTemplatesByTemplateID.containsKey(templateID)) {
      throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
    rbTemplatesByTemplateID.put(templateID, rbTemplate);
  }

  /**
   * Update/overwrite an existing Report Builder template with a full {@link RbTemplate} object.
   *
   * @param rbTemplate full {@link RbTemplate}
   * @param user       user to perform command as
   */
  public void updateExistingRbTemplate(RbTemplate rbTemplate, User user) throws RemoteException, ServerException {
    // No existence check is made, so an unknown ID is added as a new template.
    rbTemplatesByTemplateID.put(rbTemplate.getTemplateId(), rbTemplate);
  }

  /**
   * Delete a Report Builder template by its ID.
   *
   * @param templateId ID of the report template
   * @param user       user to perform command as
   */
  public void deleteRbTemplate(String templateId, User user) throws RemoteException, ServerException {
    // Removing an unknown ID does nothing.
    rbTemplatesByTemplateID.remove(templateId);
  }

  /**
   * Add a report request to the report builder queue. Not supported during unit tests.
   *
   * @param interfaceContext RbInterfaceContext to add to the report builder queue
   * @param user             user to perform command as
   */
  public void addReportInterfaceContextToQueue(RbInterfaceContext interfaceContext, User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  /**
   * Get a report builder context from the queue. Not supported during unit tests.
   *
   * @param contextId task ID of report
   * @param user      user to perform command as
   * @return RbContext object
   */
  public RbContext getRbContextFromQueue(String contextId, User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  /**
   * Generate a new report using the provided {@link RbInterfaceContext}. Not supported during unit tests.
   *
   * @param interfaceContext {@link RbInterfaceContext} used for the new report
   * @param user             user to perform command as
   */
  public RbContext processReportBuilderContext(RbInterfaceContext interfaceContext, User user) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  /**
   * Serialize an {@link RbTemplatePopulatorData} object to a JSON for transport. Not supported during unit tests.
   *
   * @param rbTemplatePopulatorData {@link RbTemplatePopulatorData} to serialize.
   * @return JSON dump of serialized {@link RbTemplatePopulatorData} in a String
   */
  public String serializeRbTemplatePopulatorData(RbTemplatePopulatorData rbTemplatePopulatorData) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

  /**
   * Deserialize a JSON dump to an {@link RbTemplatePopulatorData} object. Not supported during unit tests.
   *
   * @param rbTemplatePopulatorDataJson JSON dump of serialized {@link RbTemplatePopulatorData}
   * @return {@link RbTemplatePopulatorData} object to send.
   */
  public RbTemplatePopulatorData deserializeRbTemplatePopulatorData(String rbTemplatePopulatorDataJson) throws RemoteException, ServerException {
    throw new UnsupportedOperationException("This is not supported during unit tests.");
  }

}
