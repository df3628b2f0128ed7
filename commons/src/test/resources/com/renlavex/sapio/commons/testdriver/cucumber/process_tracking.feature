Feature: Process tracking of samples through an ELN experiment

  Background:
    Given clean DataMgmtServer with NGS baseline synergy
    And a new data record of type Process, call it DNA
    And field ProcessName has value DNA on data record named DNA
    And a new child data record of type ProcessWorkflow, call it Extraction under DNA
    And field WorkflowName has value Extraction on data record named Extraction
    And field ProcessStepNumber has value 1 on data record named Extraction
    And a new child data record of type ProcessWorkflow, call it Library Prep under DNA
    And field WorkflowName has value Library Prep on data record named Library Prep
    And field ProcessStepNumber has value 2 on data record named Library Prep
    And a new data record of type Request, call it R1
    And a new data record of type Directory, call it Lab
    And a new data record of type Sample, call it S1
    And a new data record of type Sample, call it S2
    And records are stored and committed
    And experiment Extraction is created under record named Lab

  Scenario: two samples begin a step; one completes it, the other fails and goes back
    Given S1,S2 of samples, assign to process DNA using request R1
    Then samples S1,S2 is Ready for DNA step 1
    Given S1,S2 of samples, begin workflow on ELNExperiment Extraction
    And records are stored and committed
    Then samples S1,S2 is In Process for DNA step 1
    Given S1 of sample, complete workflow on ELNExperiment Extraction
    And S2 of sample, failed workflow on ELNExperiment Extraction
    And records are stored and committed
    Then sample S1 is Ready for DNA step 2
    And sample S2 is Failed for DNA step 1
    And sample S2 has 1 Return Point for DNA step 1 pointing to sample S2
    Given For sample S2, go to return point for process DNA step 1
    And records are stored and committed
    Then sample S2 is Ready for DNA step 1
    And sample S2 has been marked Reprocessed for DNA step 1
    And sample S1 has not been marked Reprocessed for DNA step 2

  Scenario: a sample on a branched process fails, goes back, then moves on to the child branch
    Given a new data record of type Process, call it RNA
    And field ProcessName has value RNA on data record named RNA
    And a new child data record of type ProcessWorkflow, call it Isolation under RNA
    And field WorkflowName has value Isolation on data record named Isolation
    And field ProcessStepNumber has value 1 on data record named Isolation
    And field BranchLongId has value 10 on data record named Isolation
    And a new child data record of type ProcessWorkflow, call it Sequencing under RNA
    And field WorkflowName has value Sequencing on data record named Sequencing
    And field ProcessStepNumber has value 2 on data record named Sequencing
    And field BranchLongId has value 20 on data record named Sequencing
    And field ParentBranchLongId has value 10 on data record named Sequencing
    And a new data record of type Sample, call it S3
    And records are stored and committed
    And experiment Isolation is created under record named Lab
    Given S3 of sample, assign to process RNA using request R1
    Then sample S3 is Ready for RNA branch 10
    Given S3 of sample, begin workflow on ELNExperiment Isolation
    And S3 of sample, failed workflow on ELNExperiment Isolation
    And records are stored and committed
    Then sample S3 is Failed for RNA branch 10
    And sample S3 has 1 Return Point for RNA branch 10 pointing to sample S3
    Given For sample S3, go to return point for process RNA branch 10
    And records are stored and committed
    Then sample S3 is Ready for RNA branch 10
    And sample S3 has been marked Reprocessed for RNA branch 10
    Given S3 of sample, begin workflow on ELNExperiment Isolation
    And S3 of sample, complete workflow on ELNExperiment Isolation
    And records are stored and committed
    Then sample S3 is Ready for RNA branch 20
    And sample S3 got a previous step with workflow name Isolation for process RNA
