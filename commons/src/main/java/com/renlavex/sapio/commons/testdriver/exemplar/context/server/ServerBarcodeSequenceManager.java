/*
 * Hands out increasing numeric IDs from static atomic counters, each starting at 1, for records,
 * notebook experiments, experiment entries, data types, workflows, active workflows, barcodes,
 * groups and field sets. Callers get an instance through getHandle. Each getter returns the
 * current value and then adds one, so the first call yields 1 and the second 2. purge resets the
 * record, notebook experiment, experiment entry, workflow, active workflow and data type counters
 * to 1, while the barcode, group and field set counters go on from where they were.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class supplies sequential barcodes, record IDs, field set IDs, workflow IDs and other IDs for the mocked
 * server.
 */
public class ServerBarcodeSequenceManager {

  /**
   * Private, so getHandle is the only way to obtain an instance.
   */
  private ServerBarcodeSequenceManager() {
  }

  /**
   * IDs and Barcodes as absolute long values are incremented everytime the generator method is called.
   */
  private static AtomicLong recordId = new AtomicLong(1L);
  private static AtomicLong notebookExperimentId = new AtomicLong(1L);
  private static AtomicLong experimentEntryId = new AtomicLong(1L);
  private static AtomicLong workflowId = new AtomicLong(1L);
  private static AtomicLong activeWorkflowId = new AtomicLong(1L);
  private static AtomicLong barcode = new AtomicLong(1L);
  private static AtomicLong fieldSetId = new AtomicLong(1L);
  private static AtomicInteger dataTypeId = new AtomicInteger(1);
  private static AtomicInteger groupId = new AtomicInteger(1);
  private static ServerBarcodeSequenceManager handle = null;

  public static ServerBarcodeSequenceManager getHandle() {
    // Created on first use and then reused; because every counter is static, any instance reads
    // the same sequences.
    if (handle == null) {
      handle = new ServerBarcodeSequenceManager();
    }
    return handle;
  }

  /**
   * Called from ExemplarTestDriverServerManager.purgeDatabase, so after a purge the next record ID
   * is 1 again.
   */
  static void purge() {
    recordId.set(1L);
    notebookExperimentId.set(1L);
    experimentEntryId.set(1L);
    workflowId.set(1L);
    activeWorkflowId.set(1L);
    dataTypeId.set(1);
  }

  public synchronized long getNextRecordId() {
    return ServerBarcodeSequenceManager.recordId.getAndAdd(1L);
  }

  public synchronized long getNextNotebookExperimentId() {
    return ServerBarcodeSequenceManager.notebookExperimentId.getAndAdd(1L);
  }

  public synchronized long getNextExperimentEntryId() {
    return ServerBarcodeSequenceManager.experimentEntryId.getAndAdd(1L);
  }

  /**
   * Data type and group IDs are int counters, while the rest are long.
   */
  public synchronized int getNextDataTypeId() {
    return ServerBarcodeSequenceManager.dataTypeId.getAndAdd(1);
  }

  public synchronized long getNextWorkflowId() {
    return ServerBarcodeSequenceManager.workflowId.getAndAdd(1L);
  }

  public synchronized long getActiveWorkflowId() {
    // Advances its counter like the getNext methods do, so two calls return two different IDs, for
    // example 1 and then 2.
    return ServerBarcodeSequenceManager.activeWorkflowId.getAndAdd(1L);
  }

  public synchronized long getNextBarcode() {
    return ServerBarcodeSequenceManager.barcode.getAndAdd(1L);
  }

  public synchronized int getNextGroupId() {
    return ServerBarcodeSequenceManager.groupId.getAndAdd(1);
  }

  public synchronized long getNextFieldSetId() {
    return ServerBarcodeSequenceManager.fieldSetId.getAndAdd(1L);
  }

}
