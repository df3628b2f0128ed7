/*
 * Keeps an in-memory, append-only list of system log entries for tests. appendESignatureLog turns
 * one signing request into one or more E_SIGN entries and adds them through addEvent.
 * queryForSystemLog filters that same list, sorts the survivors and cuts out one page. The two
 * methods share only logEntryList, so a query sees exactly the entries appended earlier on the
 * same instance, and nothing here removes an entry. Queries ignore the authorizing user; appends
 * take the entry's user name and full name from it and pass it on when reading experiment and
 * record details.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.exception.recoverability.serverexception.RecoverableServerException;
import com.renlavex.api.system.SystemLog;
import com.renlavex.api.system.SystemLogESignLoggingRequest;
import com.renlavex.api.system.SystemLogEntry;
import com.renlavex.api.system.SystemLogEventType;
import com.renlavex.api.system.SystemLogQueryCriteria;
import com.renlavex.api.system.SystemLogQueryResult;
import com.renlavex.api.user.ESignAuthentication;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

/**
 * See the java-doc of {@link SystemLog} .
 */
public class SystemLogMock implements SystemLog {
    /**
     * Package-private, so code in this package can read or seed it directly. Entries are only
     * appended at the end and walked in insertion order, never looked up by index.
     */
    List<SystemLogEntry> logEntryList = new LinkedList<>();

    /**
     * Construct a instance of SystemLog
     *
     * @param exemplarContext
     *         ExemplarContext
     */
    public SystemLogMock(ExemplarContextMock exemplarContext)
    {
        this.exemplarContextMock = exemplarContext;
    }

    private final ExemplarContextMock exemplarContextMock;

    /**
     * Query a list of system log entries based on the given criteria.
     * <p>
     * The filtering operation between the different filtering criteria is an implicit AND.
     *
     * @param criteria         criteria for filtering the system log entries.
     * @param authorizingUser  user authorizing the query.
     * @return a list of system log entries filtered based on the given criteria.
     * @throws RemoteException remote server operation failed.
     * @throws ServerException server side exception is thrown.
     */
    public SystemLogQueryResult queryForSystemLog(SystemLogQueryCriteria criteria, User authorizingUser) throws RemoteException,
            ServerException
    {

        // With nothing logged, the result is an empty page with no next page that still echoes the
        // requested page size, and no filter is read.
        if (logEntryList.isEmpty())
        {
            return SystemLogQueryResult.builder()
                    .hasNextPage(false)
                    .pageResultList(new ArrayList<>())
                    .actualPageSize(criteria.getPageSize())
                    .build();
        }
        List<SystemLogEntry> allEntries = new LinkedList<>();

        // An entry is kept only if it passes every filter. A null or empty filter collection means
        // that field is not filtered at all.
        for (SystemLogEntry entry : logEntryList)
        {

            // Check if we should be outputting this entry or a check fails.
            // Check event types
            if (criteria.getFilterEventTypes() != null && !criteria.getFilterEventTypes().isEmpty() && !criteria
                    .getFilterEventTypes().contains(entry.getSystemLogEventType()))
            {
                continue;
            }

            if (criteria.getFilterNewerThan() != null)
            {
                long timestamp = entry.getTimestamp();
                // Newer-than is exclusive. With filterNewerThan 1000, an entry stamped 1000 is
                // skipped and one stamped 1001 is kept.
                if (timestamp <= criteria.getFilterNewerThan())
                {
                    continue;
                }
            }
            if (criteria.getFilterOlderThan() != null)
            {
                long timestamp = entry.getTimestamp();
                // Older-than is exclusive too, so newer-than 1000 with older-than 2000 keeps only
                // timestamps 1001 through 1999.
                if (timestamp >= criteria.getFilterOlderThan())
                {
                    continue;
                }
            }
            // Check data type names.
            if (criteria.getFilterDataTypeNames() != null && !criteria.getFilterDataTypeNames().isEmpty() && !criteria
                    .getFilterDataTypeNames().contains(entry.getDataTypeName())
                    // Check record IDs.
                    || criteria.getFilterRecordIds() != null && !criteria
                    .getFilterRecordIds().isEmpty() && !criteria
                    .getFilterRecordIds().contains(entry.getRecordId())
                    // Check userNames.
                    || criteria.getFilterUsernames() != null && !criteria.getFilterUsernames()
                    .isEmpty() && !criteria.getFilterUsernames()
                    .contains(entry.getUserName())
                    // Check fullNames.
                    || criteria.getFilterFullNames() != null && !criteria
                    .getFilterFullNames().isEmpty() && !criteria
                    .getFilterFullNames().contains(entry.getFullName())
                    // Check user comments.
                    || criteria.getFilterUserComments() != null && !criteria
                    .getFilterUserComments().isEmpty() && !criteria
                    .getFilterUserComments().contains(entry.getUserComment())
                    // Check descriptions.
                    || criteria.getFilterDescriptions() != null && !criteria.getFilterDescriptions().isEmpty() && !criteria
                    .getFilterDescriptions().contains(entry.getDescription())
                    // Check data record names.
                    || criteria.getFilterRecordNames() != null && !criteria.getFilterRecordNames().isEmpty() && !criteria
                    .getFilterRecordNames().contains(entry.getDataRecordName())
                    // Check data field names.
                    || criteria.getFilterDataFieldNames() != null && !criteria.getFilterDataFieldNames().isEmpty() && !criteria
                    .getFilterDataFieldNames().contains(entry.getDataFieldName())
                    // Check original values.
                    || criteria.getFilterOriginalValues() != null && !criteria.getFilterOriginalValues().isEmpty() && !criteria
                    .getFilterOriginalValues().contains(entry.getOriginalValue())
                    // Check new values.
                    || criteria.getFilterNewValues() != null && !criteria.getFilterNewValues().isEmpty() && !criteria
                    .getFilterNewValues().contains(entry.getNewValue())
            )
            {
                // Because && binds tighter than ||, each field above forms its own null, empty and
                // contains group, and the entry is dropped as soon as any one group fails.
                // Matching uses contains on the filter collection, so a value must equal a listed
                // value exactly; there is no partial or case-insensitive match.
                continue;
            }
            else{
                allEntries.add(entry);
            }
        }

        // This is taken from the full filtered count before any paging. With 25 matches, offset 10
        // and page size 10, 25 > 20 gives true; at offset 20, 25 > 30 gives false.
        boolean hasNextPage = allEntries.size() > criteria.getOffset() + criteria.getPageSize();
        // The comparator reads criteria.getSortBy() on every comparison. A null sort field, or any
        // value not listed in the switch, falls back to timestamp. Every key uses natural order,
        // so results are always ascending.
        List<SystemLogEntry> truncatedPage = allEntries.stream().sorted((a, b) -> {
            Comparator<SystemLogEntry> sort;
            if (criteria.getSortBy() == null)
                sort = Comparator.comparing(SystemLogEntry::getTimestamp);
            else
                switch (criteria.getSortBy()) {
                    case EVENTTYPE:
                        sort = Comparator.comparing(SystemLogEntry::getSystemLogEventType);
                        break;
                    case DATATYPENAME:
                        sort = Comparator.comparing(SystemLogEntry::getDataTypeName);
                        break;
                    case RECORDID:
                        sort = Comparator.comparing(SystemLogEntry::getRecordId);
                        break;
                    case DESCRIPTION:
                        sort = Comparator.comparing(SystemLogEntry::getDescription);
                        break;
                    case USERNAME:
                        sort = Comparator.comparing(SystemLogEntry::getUserName);
                        break;
                    case FULLNAME:
                        sort = Comparator.comparing(SystemLogEntry::getFullName);
                        break;
                    case USERCOMMENT:
                        sort = Comparator.comparing(SystemLogEntry::getUserComment);
                        break;
                    case RECORDNAME:
                        sort = Comparator.comparing(SystemLogEntry::getDataRecordName);
                        break;
                    case DATAFIELDNAME:
                        sort = Comparator.comparing(SystemLogEntry::getDataFieldName);
                        break;
                    case ORIGINALVALUE:
                        sort = Comparator.comparing(SystemLogEntry::getOriginalValue);
                        break;
                    case NEWVALUE:
                        sort = Comparator.comparing(SystemLogEntry::getNewValue);
                        break;
                    default:
                        sort = Comparator.comparing(SystemLogEntry::getTimestamp);
                }
            return sort.compare(a, b);
        }).skip(criteria.getOffset()).limit(criteria.getPageSize()).collect(Collectors.toList());
        // Skip and limit run after sorting, so offset counts positions in sorted order. The page
        // holds at most pageSize entries, and actualPageSize repeats the requested size even when
        // fewer entries come back.
        return SystemLogQueryResult.builder()
                .hasNextPage(hasNextPage)
                .pageResultList(truncatedPage)
                .actualPageSize(criteria.getPageSize())
                .build();
    }

    /**
     * Append a new E-signature log from the E-signature logging request.
     *
     * @param loggingRequest   an object containing the information needed to log the E-signature.
     * @param authorizingUser  user authorizing the operation.
     * @throws RemoteException remote server operation failed.
     * @throws ServerException server side exception is thrown.
     */
    @Override
    public void appendESignatureLog(SystemLogESignLoggingRequest loggingRequest, User authorizingUser) throws RemoteException, ServerException
    {
        // A null authentication is rejected before any builder work, so such a request adds
        // nothing to the log.
        if (loggingRequest.getESignAuthentication() == null)
        {
            throw new RecoverableServerException("E-Sign authentication object in logging request must be not null.");
        }
        // These fields are common to every entry this request produces: the E_SIGN type, the
        // request's comment, and the authorizing user's names. Record fields are filled in later,
        // depending on the case.
        SystemLogEntry.SystemLogEntryBuilder eventBuilder = SystemLogEntry.builder()
                .systemLogEventType(SystemLogEventType.E_SIGN)
                .userComment(loggingRequest.getUserComment())
                .userName(authorizingUser.getUsername())
                .fullName(authorizingUser.getFullName());
        // Get the ESign authentication object.

        @NonNull
        ESignAuthentication eSignAuth = loggingRequest.getESignAuthentication();
        // Example with an authenticated user u1 (Name One), experiment Run A with id 7 and entry
        // Step 1 with id 3: the description is "User u1 (Name One) created E-Signature for
        // experiment Run A(7) entry Step 1 (3)." Note there is no space before "(7)".
        StringBuilder descriptionBuilder = new StringBuilder();
        // if authentication has possitively been verified.
        if (eSignAuth.isAuthenticated())
        {
            // The names in the text come from the authentication's user info. The entry's userName
            // and fullName fields come from authorizingUser, so the two can differ.
            descriptionBuilder.append("User " + eSignAuth.getUserInfo()
                    .getUsername() + " (" + eSignAuth.getUserInfo()
                    .getFullName() + ") created E-Signature");
        } else
        {
            descriptionBuilder.append("User attempted to E-sign as " + eSignAuth.getUserInfo()
                    .getUsername() + " (" + eSignAuth.getUserInfo()
                    .getFullName() + ") but has failed authentication");
        }

        // When the request carries an experiment, exactly one entry is written, pointing at the
        // experiment record, and any dataRecordsToESign in the request are not logged.
        boolean isNotebookExperimentMode = false;
        // If there is an notebook experiment implementation object.
        if (loggingRequest.getNotebookExperiment() != null)
        {
            NotebookExperiment notebookExperimentImpl = loggingRequest.getNotebookExperiment();
            DataRecord experimentDataRecord = notebookExperimentImpl.getExperimentDataRecord(authorizingUser);
            // A missing experiment record aborts with a recoverable error before anything is
            // added, so no partial entry is left behind.
            if (experimentDataRecord == null)
            {
                throw new RecoverableServerException("Experiment Record " + notebookExperimentImpl.getElnExperimentRecordId() + " (" + notebookExperimentImpl
                        .getElnExperimentDataTypeName() + ") does not exist in the system.");
            }

            // Set up values for the log.
            eventBuilder.recordId(experimentDataRecord.getRecordId())
                    .dataTypeName(experimentDataRecord.getDataTypeName())
                    .dataRecordName(experimentDataRecord.getName(authorizingUser));
            // Create description fragment to describe experiment info.
            descriptionBuilder.append(" for experiment " + notebookExperimentImpl.getNotebookExperimentName(authorizingUser) + "(" + notebookExperimentImpl
                    .getNotebookExperimentId() + ")");
            // Mark as notebook experiment log entry
            isNotebookExperimentMode = true;
            // If the E-signing was done due to entry creation.
            if (loggingRequest.getExperimentEntry() != null)
            {
                // The entry fragment is only added inside the experiment branch. An experiment
                // entry given without an experiment is not mentioned.
                descriptionBuilder.append(" entry " + loggingRequest.getExperimentEntry()
                        .getExperimentEntryName()
                        + " (" + loggingRequest.getExperimentEntry()
                        .getExperimentEntryId()
                        + ")");
            }
        }

        // Add the closing period for description.
        descriptionBuilder.append(".");
        // The description is set on the shared builder before the per-record loop, so every entry
        // built from this request carries the same text.
        eventBuilder = eventBuilder.description(descriptionBuilder.toString());
        // if there are data records to E-sign AND we are not in experiment log creation mode.
        if (!isNotebookExperimentMode && loggingRequest.getDataRecordsToESign() != null && !loggingRequest
                .getDataRecordsToESign().isEmpty())
        {
            Collection<DataRecord> dataRecordList = loggingRequest.getDataRecordsToESign();
            // Create a log entry per data record.
            for (DataRecord dataRecordImpl : dataRecordList)
            {
                // The same builder is reused. Each pass overwrites recordId, dataTypeName and
                // dataRecordName and then builds, so three records yield three entries that differ
                // only in those fields.
                SystemLogEntry.SystemLogEntryBuilder dataRecordEventBuilder =
                        eventBuilder.recordId(dataRecordImpl.getRecordId())
                                .dataTypeName(dataRecordImpl.getDataTypeName())
                                .dataRecordName(dataRecordImpl.getName(authorizingUser));

                SystemLogEntry event = dataRecordEventBuilder.build();
                addEvent(event);
            }
        }
        // Otherwise we have the base case.
        else
        {
            // This base case covers experiment mode and requests with a null or empty record
            // collection, giving one entry. Its record fields are empty unless experiment mode set
            // them.
            SystemLogEntry event = eventBuilder.build();
            addEvent(event);
        }
    }

    /**
     * All appends go through here, so entries stay in the order they were built.
     */
    private void addEvent(SystemLogEntry event)
    {
        logEntryList.add(event);
    }
}
