/*
 * Holds two kinds of state: process-wide defaults in public static fields, which every caller
 * shares and the static setters change, and a per-instance set of audit, paging, sorting,
 * filtering and date-range values with plain getters and setters. No method computes anything or
 * checks its input. Each setter stores the value as given, and each getter returns the stored
 * reference or primitive. The static defaults are never copied into the instance fields, which
 * start at Java's zero values.
 */
package com.elsavex.defindia.hrmsmobileapp.Model;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CommonENT {
    /**
     * Public and non-final, so any code can reassign it directly or through
     * set_defaultStringValue, and every later reader in the process sees the new value.
     */
    public static String _defaultStringValue = "";
    public static Boolean _defaultBoolValue = false;
    public static Long _defaultDecimalValue = 0L;
    public static int _defaultIntValue = 0;
    /**
     * Built once when the class loads. GregorianCalendar counts months from 0, so Calendar.JANUARY
     * is 0 and the result is midnight on 1 January 1900 in the device's default time zone.
     */
    public static Date _defaultDateValue = new GregorianCalendar(1900, Calendar.JANUARY, 1).getTime();
    /**
     * This literal is not assigned to _xMLDATA, which stays null until set_xMLDATA is called.
     */
    public static String _defaultXMLValueForDatabase = "<root></root>";
    /**
     * The instance fields below start as null, 0 or false by language rule, not from the static
     * defaults above; for example, on a new object get_createdBy returns null and get_pageSize
     * returns 0.
     */
    private String _createdBy;
    private String _modifiedBy;
    private Date _CreatedDate;
    private Date _modifiedDate;
    private String _empCode;
    private String _requiredEmpCode;
    //Returns True for Create and False for Modified.
    private boolean _isCreate;
    /**
     * Primitive, so it reads false until set, unlike the Boolean _defaultBoolValue, which can hold
     * null if null is assigned.
     */
    private boolean _isAcitveOnly;
    /**
     * Paging values are stored as given; nothing here links _pageIndex, _pageSize and
     * _totalRecords or rejects zero or negative numbers.
     */
    private int _pageIndex;
    private int _pageSize;
    private int _totalRecords;

    private String _sortBy;
    private String _sortDir;

    private String _aliasNameFOrSortInCommon;

    private String _xMLDATA;

    private String _remark;

    private int _companyIDCommon;

    private int _branchIDCommon;

    private int _departIDCommon;

    private String _extraCondition;

    /**
     * The from and to dates are separate references that nothing here orders against each other;
     * both are null until set.
     */
    private Date _fromDateInCommon;

    private Date _toDateInCommon;

    /**
     * Plain ints with no bound, so values outside 0 to 100 are kept exactly as given.
     */
    private int frompercentage;
    private int toPercentage;

    private int deductId;


    public static String get_defaultStringValue() {
        return _defaultStringValue;
    }

    public static void set_defaultStringValue(String _defaultStringValue) {
        CommonENT._defaultStringValue = _defaultStringValue;
    }

    /**
     * Returns the wrapper, and unboxing it to boolean throws NullPointerException if
     * set_defaultBoolValue was given null.
     */
    public static Boolean get_defaultBoolValue() {
        return _defaultBoolValue;
    }

    public static void set_defaultBoolValue(Boolean _defaultBoolValue) {
        CommonENT._defaultBoolValue = _defaultBoolValue;
    }

    public static Long get_defaultDecimalValue() {
        return _defaultDecimalValue;
    }

    public static void set_defaultDecimalValue(Long _defaultDecimalValue) {
        CommonENT._defaultDecimalValue = _defaultDecimalValue;
    }

    public static int get_defaultIntValue() {
        return _defaultIntValue;
    }

    public static void set_defaultIntValue(int _defaultIntValue) {
        CommonENT._defaultIntValue = _defaultIntValue;
    }

    /**
     * Returns the shared Date object itself, so calling setTime on the result changes the default
     * that every other caller sees.
     */
    public static Date get_defaultDateValue() {
        return _defaultDateValue;
    }

    /**
     * Replaces the default for the whole process; passing null makes get_defaultDateValue return
     * null afterwards.
     */
    public static void set_defaultDateValue(Date _defaultDateValue) {
        CommonENT._defaultDateValue = _defaultDateValue;
    }

    public static String get_defaultXMLValueForDatabase() {
        return _defaultXMLValueForDatabase;
    }

    public static void set_defaultXMLValueForDatabase(String _defaultXMLValueForDatabase) {
        CommonENT._defaultXMLValueForDatabase = _defaultXMLValueForDatabase;
    }

    public String get_createdBy() {
        return _createdBy;
    }

    public void set_createdBy(String _createdBy) {
        this._createdBy = _createdBy;
    }

    public String get_modifiedBy() {
        return _modifiedBy;
    }

    public void set_modifiedBy(String _modifiedBy) {
        this._modifiedBy = _modifiedBy;
    }

    public Date get_CreatedDate() {
        return _CreatedDate;
    }

    public void set_CreatedDate(Date _CreatedDate) {
        this._CreatedDate = _CreatedDate;
    }

    public Date get_modifiedDate() {
        return _modifiedDate;
    }

    public void set_modifiedDate(Date _modifiedDate) {
        this._modifiedDate = _modifiedDate;
    }

    public String get_empCode() {
        return _empCode;
    }

    public void set_empCode(String _empCode) {
        this._empCode = _empCode;
    }

    public String get_requiredEmpCode() {
        return _requiredEmpCode;
    }

    public void set_requiredEmpCode(String _requiredEmpCode) {
        this._requiredEmpCode = _requiredEmpCode;
    }

    public boolean is_isCreate() {
        return _isCreate;
    }

    public void set_isCreate(boolean _isCreate) {
        this._isCreate = _isCreate;
    }

    public boolean is_isAcitveOnly() {
        return _isAcitveOnly;
    }

    public void set_isAcitveOnly(boolean _isAcitveOnly) {
        this._isAcitveOnly = _isAcitveOnly;
    }

    public int get_pageIndex() {
        return _pageIndex;
    }

    public void set_pageIndex(int _pageIndex) {
        this._pageIndex = _pageIndex;
    }

    public int get_pageSize() {
        return _pageSize;
    }

    public void set_pageSize(int _pageSize) {
        this._pageSize = _pageSize;
    }

    public int get_totalRecords() {
        return _totalRecords;
    }

    public void set_totalRecords(int _totalRecords) {
        this._totalRecords = _totalRecords;
    }

    public String get_sortBy() {
        return _sortBy;
    }

    public void set_sortBy(String _sortBy) {
        this._sortBy = _sortBy;
    }

    public String get_sortDir() {
        return _sortDir;
    }

    public void set_sortDir(String _sortDir) {
        this._sortDir = _sortDir;
    }

    public String get_aliasNameFOrSortInCommon() {
        return _aliasNameFOrSortInCommon;
    }

    public void set_aliasNameFOrSortInCommon(String _aliasNameFOrSortInCommon) {
        this._aliasNameFOrSortInCommon = _aliasNameFOrSortInCommon;
    }

    public String get_xMLDATA() {
        return _xMLDATA;
    }

    public void set_xMLDATA(String _xMLDATA) {
        this._xMLDATA = _xMLDATA;
    }

    public String get_remark() {
        return _remark;
    }

    public void set_remark(String _remark) {
        this._remark = _remark;
    }

    public int get_companyIDCommon() {
        return _companyIDCommon;
    }

    public void set_companyIDCommon(int _companyIDCommon) {
        this._companyIDCommon = _companyIDCommon;
    }

    public int get_branchIDCommon() {
        return _branchIDCommon;
    }

    public void set_branchIDCommon(int _branchIDCommon) {
        this._branchIDCommon = _branchIDCommon;
    }

    public int get_departIDCommon() {
        return _departIDCommon;
    }

    public void set_departIDCommon(int _departIDCommon) {
        this._departIDCommon = _departIDCommon;
    }

    public String get_extraCondition() {
        return _extraCondition;
    }

    public void set_extraCondition(String _extraCondition) {
        this._extraCondition = _extraCondition;
    }

    public Date get_fromDateInCommon() {
        return _fromDateInCommon;
    }

    public void set_fromDateInCommon(Date _fromDateInCommon) {
        this._fromDateInCommon = _fromDateInCommon;
    }

    public Date get_toDateInCommon() {
        return _toDateInCommon;
    }

    public void set_toDateInCommon(Date _toDateInCommon) {
        this._toDateInCommon = _toDateInCommon;
    }

    public int getFrompercentage() {
        return frompercentage;
    }

    public void setFrompercentage(int frompercentage) {
        this.frompercentage = frompercentage;
    }

    public int getToPercentage() {
        return toPercentage;
    }

    public void setToPercentage(int toPercentage) {
        this.toPercentage = toPercentage;
    }

    public int getDeductId() {
        return deductId;
    }

    public void setDeductId(int deductId) {
        this.deductId = deductId;
    }
}
