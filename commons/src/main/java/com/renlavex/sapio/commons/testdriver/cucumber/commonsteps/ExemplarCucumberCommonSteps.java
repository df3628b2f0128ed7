/*
 * Cucumber step definitions that build and check server state through a CucumberExemplarWorld
 * passed to the constructor. The Given steps do the setup: a new context mock, optionally with NGS
 * or clinical data types imported, users, data records and notebook experiments. Each record or
 * experiment is put into a world map under the test ID that the feature text gives it. Later steps
 * name that test ID to set fields, link records, assign candidates or roles, and in the Then steps
 * to assert types, field values, exact roles and parent placement. A record or experiment must be
 * created under its test ID before any step that names it.
 */
package com.renlavex.sapio.commons.testdriver.cucumber.commonsteps;

import com.renlavex.api.datarecord.AlreadyExists;
import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.datarecord.InvalidValue;
import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleAssignment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentRoleCandidate;
import com.renlavex.api.servermanager.DataTypeManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.testdriver.cucumber.CucumberExemplarWorld;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import cucumber.api.java.en.Given;
import cucumber.api.java.en.Then;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ExemplarCucumberCommonSteps {

    /**
     * Scenario state that every step reads and writes: the user, the managers and the test-ID maps
     * for data records and experiments.
     */
    private CucumberExemplarWorld eWorld;

    public ExemplarCucumberCommonSteps(CucumberExemplarWorld exemplarWorld) {
        this.eWorld = exemplarWorld;
    }

    /**
     * Builds a fresh ExemplarContextMock with true; both baseline steps below call this first and
     * then import data type definitions.
     */
    @Given("^clean DataMgmtServer$")
    public ExemplarContextMock givenNewExemplarContextCleanDB() {
        return new ExemplarContextMock(true);
    }

    /**
     * Runs the clean-server step and then imports the NGS foundation data types through the
     * world's decrypted synergy manager, passing true to the import.
     */
    @Given("^clean DataMgmtServer with NGS baseline synergy$")
    public ExemplarContextMock givenNewExemplarContextBaselineNGS()
            throws SAXException, ServerException, ParserConfigurationException, IOException {

        // make new clean server
        ExemplarContextMock ret = givenNewExemplarContextCleanDB();

        // sync data type defs
        eWorld.testMan.getDecryptedSynergyManager().importSapioFoundationNGSDataTypes(true);

        return ret;
    }

    /**
     * Same order as the NGS variant, but imports the clinical foundation data types instead.
     */
    @Given("^clean DataMgmtServer with clinical baseline synergy$")
    public ExemplarContextMock givenNewExemplarContextBaselineClinical() throws SAXException, ServerException, ParserConfigurationException, IOException {
        // make new clean server
        ExemplarContextMock ret = givenNewExemplarContextCleanDB();

        // sync data type defs
        eWorld.testMan.getDecryptedSynergyManager().importSapioFoundationClinicalDataTypes(true);

        return ret;
    }

    @Given("^user (.+) has been created and logged in$")
    public void givenUserInSystem(String username) throws ServerException, RemoteException {
        // The email and logout steps below also go through getOrCreateUser, so they do not call
        // this step themselves.
        eWorld.getOrCreateUser(username);
    }

    @Given("^user (.+) has email address (.+)$")
    public void givenUserEmailAddress(String username, String emailAddr) throws ServerException, RemoteException {
        eWorld.getOrCreateUser(username).setEmailAddress(emailAddr);
    }

    @Given("^user (.+) has logged out$")
    public void givenUserLoggedOut(String username) throws ServerException, RemoteException {
        eWorld.getOrCreateUser(username).logout();
    }

    @Given("^a new data record of type (.+), call it (.+)$")
    public void givenDataRecordWithTestId(String dataTypeName, String testId)
            throws RemoteException, InvalidValue, IoError, NotFound, AlreadyExists, ServerException {

        // Test IDs must be unique within the scenario. A duplicate is rejected before anything is
        // created on the server, so no unregistered record is left behind.
        if (eWorld.dataRecordByTestId.containsKey(testId)) {
            throw new IllegalArgumentException("A data record has already existed with testId: " + testId);
        }

        // Created as eWorld.user. Only the map entry under testId lets later steps reach this
        // record.
        DataRecord record = eWorld.dataRecordManager.addDataRecord(dataTypeName, eWorld.user);

        eWorld.dataRecordByTestId.put(testId, record);
    }

    @Given("^a new child data record of type (.+), call it (.+) under (.+)$")
    public void givenDataRecordChildWithTestId(String dataTypeName, String testId, String parentTestId)
            throws RemoteException, InvalidValue, IoError, NotFound, AlreadyExists, ServerException {

        if (eWorld.dataRecordByTestId.containsKey(testId)) {
            throw new IllegalArgumentException("A data record has already existed with testId: " + testId);
        }

        // The parent is read straight from the map, not through getDataRecordByTestId. An unknown
        // parentTestId therefore yields null and a NullPointerException here, not the
        // IllegalArgumentException thrown for duplicates.
        DataRecord record = eWorld.dataRecordByTestId.get(parentTestId).addChild(dataTypeName, eWorld.user);

        eWorld.dataRecordByTestId.put(testId, record);
    }

    @Given("^link data record parent (.+) with child (.+)$")
    public void givenDataRecordLinkTestIds(String parentTestId, String childTestId)
            throws RemoteException, ServerException, IoError, NotFound, AlreadyExists {
        // Both IDs are checked before either lookup, so a misspelled ID fails with a message
        // naming which side is missing.
        if (!eWorld.dataRecordByTestId.containsKey(parentTestId)) {
            throw new IllegalArgumentException("Parent test ID " + parentTestId + " does not exist in the system.");
        }

        if (!eWorld.dataRecordByTestId.containsKey(childTestId)) {
            throw new IllegalArgumentException("Child test ID " + childTestId + " does not exist in the system.");
        }
        DataRecord parentRecord = eWorld.dataRecordByTestId.get(parentTestId);
        DataRecord childRecord = eWorld.dataRecordByTestId.get(childTestId);
        parentRecord.addChild(childRecord, eWorld.user);
    }

    @Given("^field (.+) has value (.+) on data record named (.+)$")
    public void dataRecordSetField(String fieldName, String fieldValue, String testId)
            throws RemoteException, InvalidValue, IoError, NotFound, ServerException {
        // The value is passed on exactly as the feature text captured it, as a String.
        DataRecord record = eWorld.getDataRecordByTestId(testId);

        record.setDataField(fieldName, fieldValue, eWorld.user);
    }

    @Given("^records are stored and committed$")
    public void storeAndCommitDataRecords() throws ServerException, RemoteException {
        // Commits as eWorld.user, passing an empty string and null as the first two arguments.
        eWorld.dataRecordManager.storeAndCommit("", null, eWorld.user);
    }

    /**
     * Sets roleStr for user on a DataRecord.
     * In case there is no entry in the candidate list, it will be added with the requested roles.
     * @param testId The test ID of the data record to edit.
     * @param username The username to edit/add.
     * @param roleStr A role string to indicate which role should have this username inserted.
     * @throws ServerException
     * @throws RemoteException
     */
    @Given("^record named (.+) has user (.+) as candidate for (.+)$")
    public void dataRecordCandidateRole(String testId, String username, String roleStr)
            throws ServerException, RemoteException {
        DataRecord record = eWorld.getDataRecordByTestId(testId);

        // Lowercasing and substring tests let one phrase enable several roles. For example,
        // "Author and Witness" sets author and witness to true and leaves reviewer and approver
        // false.
        roleStr = roleStr.toLowerCase();
        boolean isAuthorCandidate = false;
        boolean isWitnessCandidate = false;
        boolean isReviewerCandidate = false;
        boolean isApproverCandidate = false;
        if (roleStr.contains("author")) {
            isAuthorCandidate = true;
        }
        if (roleStr.contains("witness")) {
            isWitnessCandidate = true;
        }
        if (roleStr.contains("reviewer")) {
            isReviewerCandidate = true;
        }
        if (roleStr.contains("approver")) {
            isApproverCandidate = true;
        }

        // get a list so we can do modifications on it.
        List<NotebookExperimentRoleCandidate> curCandidates = new ArrayList<>(eWorld.notebookMan.getNotebookExperimentRoleCandidates(record, eWorld.user));

        // if the candidate is already in there, we want to modify that one, if not, we will add one by default with all
        // the desired roles.
        NotebookExperimentRoleCandidate candidateObj = curCandidates.stream()
                .filter(c -> c.getUsername().equals(username))
                .findAny()
                .orElse(new NotebookExperimentRoleCandidate(
                        username,
                        isAuthorCandidate,
                        isWitnessCandidate,
                        isReviewerCandidate,
                        isApproverCandidate));

        // set the role candidates then put the object in the list
        candidateObj.setApprover(isApproverCandidate);
        // Together with setApprover above, all four flags are overwritten. An existing candidate's
        // roles are therefore replaced, not merged: a user who was an author and is now given
        // "witness" loses author.
        candidateObj.setAuthor(isAuthorCandidate);
        candidateObj.setReviewer(isReviewerCandidate);
        candidateObj.setWitness(isWitnessCandidate);

        // set the cands in the list
        curCandidates.remove(candidateObj);
        // The found candidate is removed and appended again, so it appears once, at the end of the
        // list; a newly built candidate is simply appended. All of this happens on the ArrayList
        // copy, not on the list the manager returned.
        curCandidates.add(candidateObj);

        // The whole list is written back, so the candidate entries of other users are kept.
        eWorld.notebookMan.setNotebookExperimentRoleCandidates(record, curCandidates, eWorld.user);
    }

    @Given("^experiment (.+) is created in ether")
    public void createExperimentInEther(String expName) throws ServerException {
        // Experiment test IDs are unique; this is checked before creation, for the same reason as
        // for records.
        if (eWorld.notebookExpByTestId.containsKey(expName)) {
            throw new IllegalArgumentException("Experiment with TestId = " + expName + " already exists.");
        }

        // A null parent creates the experiment without a parent record; the "is in ether" Then
        // step checks this by expecting an empty parent list.
        NotebookExperiment notebook = eWorld.notebookMan.createNotebookExperiment(expName, null, eWorld.user);

        eWorld.notebookExpByTestId.put(expName, notebook);
    }

    @Given("^experiment (.+) is created under record named (.+)")
    public void createExperimentUnderRecordNamed(String expName, String parentRecTestId) throws ServerException, RemoteException, InvalidValue, IoError, NotFound {
        // The parent is resolved before the duplicate check, so an unknown parent fails first even
        // when expName is also a duplicate.
        DataRecord parentRec = eWorld.getDataRecordByTestId(parentRecTestId);
        if (eWorld.notebookExpByTestId.containsKey(expName)) {
            throw new IllegalArgumentException("Experiment with TestId = " + expName + " already exists.");
        }

        NotebookExperiment notebook = eWorld.notebookMan.createNotebookExperiment(expName, parentRec, eWorld.user);
        // Stores the test ID in the experiment record's TemplateExperimentName field, as
        // eWorld.user.
        notebook.getExperimentDataRecord(eWorld.user).setDataField("TemplateExperimentName", expName, eWorld.user);
        notebook.getExperimentDataRecord(eWorld.user);

        // The experiment is registered only after creation and the field update succeed; if either
        // throws, the test ID stays free.
        eWorld.notebookExpByTestId.put(expName, notebook);
    }

    @Given("^user (.+) has been assigned as (.+) for experiment named (.+)$")
    public void assignUserToRoleForExperimentNamed(String username, String roleStr, String expTestId) throws ServerException, RemoteException {
        NotebookExperiment exp = eWorld.getNotebookExperimentByTestId(expTestId);

        // The same lowercase substring parsing as the candidate step. For example, "Reviewer,
        // Approver" sets only reviewer and approver.
        roleStr = roleStr.toLowerCase();

        // get a copy of current role
        NotebookExperimentRoleAssignment assignment = exp.getNotebookExperimentRoleAssignment(eWorld.user);

        boolean isAuthor = false;
        boolean isReviewer = false;
        boolean isApprover = false;
        boolean isWitness = false;
        if (roleStr.contains("author")) {
            isAuthor = true;
        }
        if (roleStr.contains("reviewer")) {
            isReviewer = true;
        }
        if (roleStr.contains("approver")) {
            isApprover = true;
        }
        if (roleStr.contains("witness")) {
            isWitness = true;
        }

        // Arguments go in the order author, witness, reviewer, approver, which is not the order
        // the locals are declared in. This user's flags are replaced with the parsed ones, and the
        // following set call sends the changed assignment back to the experiment.
        assignment.setNotebookExperimentRole(username, isAuthor, isWitness, isReviewer, isApprover);

        // store the new copy of stuff
        exp.setNotebookExperimentRoleAssignment(assignment, eWorld.user);
    }

    @Then("^user (.+) has and only has roles? (.+) in notebook named (.+)$")
    public void thenUserHasExactRole(String username, String roleStr, String expTestId) throws ServerException, RemoteException {
        NotebookExperiment notebook = eWorld.getNotebookExperimentByTestId(expTestId);
        NotebookExperimentRoleAssignment assignment = notebook.getNotebookExperimentRoleAssignment(eWorld.user);
        NotebookExperimentRoleAssignment.NotebookExperimentRole roles = assignment.getUserRole(username);
        // The user must already have a role entry in the assignment, or the step fails here.
        assertNotNull(roles);

        roleStr = roleStr.toLowerCase();

        // Each of the four roles is asserted both ways, so this checks an exact set. For example,
        // "author and witness" passes only when reviewer and approver are both false.
        if (roleStr.contains("author")) {
            assertTrue(roles.isAuthor());
        } else {
            assertFalse(roles.isAuthor());
        }

        if (roleStr.contains("reviewer")) {
            assertTrue(roles.isReviewer());
        } else {
            assertFalse(roles.isReviewer());
        }

        if (roleStr.contains("witness")) {
            assertTrue(roles.isWitness());
        } else {
            assertFalse(roles.isWitness());
        }

        if (roleStr.contains("approver")) {
            assertTrue(roles.isApprover());
        } else {
            assertFalse(roles.isApprover());
        }
    }

    @Then("^type (.+) exists$")
    public void thenDataTypeExists(String dataTypeName) throws ServerException, RemoteException {
        // Both existence checks read definitions through the DataTypeManager obtained for
        // eWorld.user.
        DataTypeManager dtMan = eWorld.dataMgmtServer.getDataTypeManager(eWorld.user);
        assertNotNull(dtMan.getDataTypeDefinition(dataTypeName));
    }

    @Then("^field (.+) exists on type (.+)$")
    public void thenFieldExists(String fieldName, String dataTypeName) throws ServerException, RemoteException {
        DataTypeManager dtMan = eWorld.dataMgmtServer.getDataTypeManager(eWorld.user);
        // If the type itself is missing, getDataTypeDefinition's result is dereferenced, and the
        // step fails with an exception rather than an assertion.
        assertNotNull(dtMan.getDataTypeDefinition(dataTypeName).getVeloxFieldDefinition(fieldName, eWorld.user));
    }

    @Then("^data record (.+) exists$")
    public void thenDataRecordExists(String recID) {
        assertNotNull(eWorld.getDataRecordByTestId(recID));
    }

    @Then("^data record (.+) has type (.+)$")
    public void thenDataRecordHasType(String recID, String typeName) {
        // Compares the record's data type name with the captured text, case-sensitively.
        assertEquals(eWorld.getDataRecordByTestId(recID).getDataTypeName(), typeName);
    }

    @Then("^field (.+) on data record called (.+) has value (.+)$")
    public void thenFieldEquals(String fieldName, String recID, String actualValue) throws NotFound, RemoteException {
        // The stored value is compared with equals against the String captured from the step text.
        assertEquals(eWorld.getDataRecordByTestId(recID).getDataField(fieldName, eWorld.user), actualValue);
    }

    @Then("^experiment (.+) exists$")
    public void thenExperimentExists(String testID) {
        assertNotNull(eWorld.getNotebookExperimentByTestId(testID));
    }

    @Then("^experiment (.+) is in ether$")
    public void thenExperimentInEther(String testID) throws ServerException, RemoteException, IoError {
        assertTrue(eWorld.getNotebookExperimentByTestId(testID).getExperimentDataRecord(eWorld.user).getParentList(eWorld.user).isEmpty());
    }

    @Then("^experiment (.+) is under record named (.+)$")
    public void thenExperimentUnderParent(String experimentID, String parentID) throws ServerException, RemoteException, IoError {
        DataRecord parentRec = eWorld.getDataRecordByTestId(parentID);
        // Passes if the parent list contains a record equal to the one registered under parentID.
        assertTrue(eWorld.getNotebookExperimentByTestId(experimentID).getExperimentDataRecord(eWorld.user).getParentList(eWorld.user).contains(parentRec));
    }

}
