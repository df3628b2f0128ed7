Feature: Common steps on the in-memory host

  Scenario: A sample is created on the NGS baseline, linked under a batch and checked
    Given clean DataMgmtServer with NGS baseline synergy
    And a new data record of type Batch, call it batch1
    And a new data record of type Sample, call it s1
    And field SampleId has value S-001 on data record named s1
    And link data record parent batch1 with child s1
    And records are stored and committed
    Then type Sample exists
    And field SampleId exists on type Sample
    And data record s1 has type Sample
    And field SampleId on data record called s1 has value S-001
    And data record s1 is a child of batch1

  Scenario: A study subject is added under a study on the clinical baseline
    Given clean DataMgmtServer with clinical baseline synergy
    And a new data record of type Study, call it study1
    And a new child data record of type StudySubject, call it subject1 under study1
    And records are stored and committed
    Then type Subject exists
    And data record subject1 has type StudySubject
    And data record subject1 is a child of study1
