// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A custom report: the result columns, the search terms with their root, paging settings, and
 * after a run the result rows (one Object[] per row, one entry per column).
 */
public class CustomReport implements Serializable {
    private static final long serialVersionUID = 1L;

    private long customReportId;
    private String reportName;
    private boolean privateReport;

    private final List<ReportColumn> columnList = new ArrayList<>();
    private final List<ReportTerm> termList = new ArrayList<>();
    private ReportTerm rootTerm;

    private int pageSize;
    private int pageNumber;
    private boolean hasNextPage;

    /** Null until results are set. */
    private List<Object[]> resultRows;

    public CustomReport() {
    }

    public long getCustomReportId() {
        return customReportId;
    }

    public void setCustomReportId(long customReportId) {
        this.customReportId = customReportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public boolean isPrivateReport() {
        return privateReport;
    }

    public void setPrivateReport(boolean privateReport) {
        this.privateReport = privateReport;
    }

    // ---- columns ----

    /** Adds a column at the next column number (1-based) and returns it. */
    public ReportColumn addColumn(String dataTypeName, String dataFieldName) {
        ReportColumn column = new ReportColumn(dataTypeName, dataFieldName, columnList.size() + 1);
        columnList.add(column);
        return column;
    }

    public void addColumns(String dataTypeName, String... dataFieldNames) {
        for (String dataFieldName : dataFieldNames) {
            addColumn(dataTypeName, dataFieldName);
        }
    }

    /** The first column showing this field of this data type, or null. */
    public ReportColumn getColumn(String dataTypeName, String dataFieldName) {
        for (ReportColumn column : columnList) {
            if (column.getDataTypeName().equals(dataTypeName) && column.getDataFieldName().equals(dataFieldName)) {
                return column;
            }
        }
        return null;
    }

    /** The columns in column-number order (read-only view). */
    public List<ReportColumn> getColumnList() {
        return Collections.unmodifiableList(columnList);
    }

    public int getColumnCount() {
        return columnList.size();
    }

    /** The data types named by the columns and terms, each once, in order of first use. */
    public List<String> getDataTypeNameList() {
        Set<String> names = new LinkedHashSet<>();
        for (ReportColumn column : columnList) {
            names.add(column.getDataTypeName());
        }
        for (ReportTerm term : termList) {
            names.add(term.getDataTypeName());
        }
        return new ArrayList<>(names);
    }

    // ---- terms ----

    /**
     * Adds a leaf term (operators: 0 &gt;, 1 &lt;, 2 =, 3 !=, 7 &gt;=, 8 &lt;=) and makes it the
     * root term.
     */
    public ReportTerm addTerm(String dataTypeName, String dataFieldName, int operator, String value) {
        ReportTerm term = new ReportTerm(dataTypeName, dataFieldName, operator, value);
        termList.add(term);
        rootTerm = term;
        return term;
    }

    /** Joins two terms with a connector (4 AND, 5 OR) and makes the result the root term. */
    public ReportTerm combineTerms(ReportTerm left, int connector, ReportTerm right) {
        ReportTerm term = new ReportTerm(left, connector, right);
        rootTerm = term;
        return term;
    }

    /** The leaf terms in the order they were added (read-only view). */
    public List<ReportTerm> getTermList() {
        return Collections.unmodifiableList(termList);
    }

    /** The last term added or combined. */
    public ReportTerm getRootTerm() {
        return rootTerm;
    }

    // ---- paging ----

    /** Rows per page; 0 or less means no paging. */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** 0-based page number. */
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /** Set by whoever runs the report. */
    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    // ---- results ----

    /** Drops the result rows; the report then has no result table. */
    public void clearResults() {
        resultRows = null;
    }

    /** Sets up rowCount empty rows of getColumnCount() entries each, replacing earlier results. */
    public void setRowCount(int rowCount) {
        resultRows = new ArrayList<>(rowCount);
        for (int i = 0; i < rowCount; i++) {
            resultRows.add(new Object[columnList.size()]);
        }
    }

    public int getRowCount() {
        return resultRows == null ? 0 : resultRows.size();
    }

    /** Stores a value at a 0-based row and column index. */
    public void setResult(int row, int column, Object value) {
        if (resultRows == null) {
            throw new IllegalStateException("The report has no result rows; call setRowCount first.");
        }
        resultRows.get(row)[column] = value;
    }

    public Object getResult(int row, int column) {
        if (resultRows == null) {
            throw new IndexOutOfBoundsException("The report has no result rows.");
        }
        return resultRows.get(row)[column];
    }

    /** The row itself (not a copy), so writes to the array change the result. */
    public Object[] getRow(int row) {
        if (resultRows == null) {
            throw new IndexOutOfBoundsException("The report has no result rows.");
        }
        return resultRows.get(row);
    }

    /** All rows (the row arrays themselves), or null when the report has no results. */
    public Object[][] getResultTable() {
        return resultRows == null ? null : resultRows.toArray(new Object[0][]);
    }
}
