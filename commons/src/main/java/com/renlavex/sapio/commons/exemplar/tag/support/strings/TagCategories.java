package com.renlavex.sapio.commons.exemplar.tag.support.strings;

/**
 * All of the tag category strings that are supported in the current
 * versions of Sapio ELN/LES.
 *
 */
public interface TagCategories {

  /** Name used during Tag category/task set filtered searches for Tags. */
  String MATERIALS_MANAGEMENT = "Materials Management";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String STORAGE = "Storage";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String ALIQUOTING = "Aliquoting";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String PROCESS_TRACKING = "Process Tracking";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String MULTIPLEXING = "Multiplexing";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String RECEIVING = "Receiving";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String EXPERIMENTS_AND_PROTOCOLS = "Experiments and Protocols";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String SEQUENCING = "Sequencing";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String INSTRUMENTATION = "Instrumentation";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String FIELD_SETTING = "Field Setting";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String FILE_EXPORT = "File Export";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String ATTACHMENT_RECORDS = "Attachment Records";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String RECORD_CREATION = "Record Creation";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String FIELD_VALIDATION = "Field Validation";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String SELECTION_LIST = "Selection List";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String WORKFLOW_CONTROL = "Workflow Control";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String WORK_QUEUE = "Work Queue";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String TASK_ATTACHMENTS = "Task Attachments";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String TASK_VIEW = "Task View";
  /** Name used during Tag category/task set filtered searches for Tags. */
  String ELN_TEMPLATE = "ELN Template";

}
