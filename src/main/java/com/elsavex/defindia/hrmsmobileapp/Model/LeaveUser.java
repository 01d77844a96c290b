/*
 * Holds the data objects and status-code helpers for leave requests, official duty (OD) requests,
 * leave balances and holidays. The static methods turn the status and approver-level enums into
 * int codes and display text. The entity objects store these values in plain int and String fields
 * such as leaveStatus, LeaveStatusname, ODStatusID and ODStatusName. Every entity is a non-static
 * inner class, so each instance is created through an existing LeaveUser object, for example
 * user.new LeaveApplyENT(), and keeps a hidden reference to that object. The entities hold only
 * fields, accessors and one empty constructor, so this code does not enforce any rule about which
 * codes and flags go together.
 */
package com.elsavex.defindia.hrmsmobileapp.Model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializable because its entities are inner classes that hold a reference to their LeaveUser,
 * and they travel between screens serialized.
 */
public class LeaveUser implements Serializable {
    /**
     * Status names for a leave request. The int codes come from the switch in
     * getLeavePendingStatus, not from ordinal(), so reordering these constants does not change the
     * codes.
     */
    public enum LeavePendingStatus {
        leaveForward,LeaveInDraft,LeaveForClarification,LeavePendingForApproval,LeaveCancelledByUser,LeaveRejected,LeaveApproved
    }
    /**
     * Maps a leave status to its stored int code: LeaveForClarification 1, LeaveCancelledByUser 2,
     * LeaveRejected 3, LeavePendingForApproval 4 and LeaveApproved 6. leaveForward and
     * LeaveInDraft have no case and fall to the default, so both return 0 and the code alone
     * cannot tell them apart. A constant added later without a case would also return 0. A null
     * argument throws NullPointerException at the switch.
     */
    public static int getLeavePendingStatus(LeavePendingStatus status){
        int result=0;
        switch (status){
            case LeaveForClarification:
                result =1;
                break;
            case LeaveCancelledByUser:
                result =2;
                break;
            case LeavePendingForApproval:
                    result = 4;
                    break;
            case LeaveRejected:
                result = 3;
                break;
            case LeaveApproved:
                result = 6;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Returns the display text for a leave status. The result starts as "NA", and any constant
     * without a case keeps that value. Every current constant has a case, so LeaveInDraft and
     * leaveForward get different text even though getLeavePendingStatus gives both the code 0. A
     * null argument throws NullPointerException.
     */
    public static String getLeaveStatusName(LeavePendingStatus status){
        String result = "NA";
        switch (status){
            case LeaveInDraft:
                result ="Saved In Draft";
                break;
            case LeaveForClarification:
                result ="Sent to user for clarification";
                break;
            case LeaveCancelledByUser:
                result ="Cancelled By User";
                break;
            case LeavePendingForApproval:
                result = "Pending For Approval";
                break;
            case LeaveRejected:
                result = "Rejected By Reporting Manager";
                break;
            case LeaveApproved:
                result = "Final Approved";
                break;
            // There is no break here, so control falls into default, which only breaks; the text
            // set on this case is the value returned.
            case leaveForward:
                result = "Approved and sent to next level";
            default:
                break;
        }
        return result;
    }
    /**
     * Returns 0 for the user, 1 for the first manager and 2 for the second manager. These values
     * currently equal ordinal(), but the switch keeps them fixed if the constants are reordered.
     * No current constant reaches the default branch.
     */
    public static int getLeaveApproverLevel(LeaveApproverLevel approver){
        int result = 0;
        switch (approver){
            case AtUserEnd:
                result = 0;
                break;
            case AtManager1End:
                result = 1;
                break;
            case AtManager2End:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Has the same three constants as ODApproverLevel but is a distinct type, so a value of one
     * enum cannot be passed to the other enum's helper.
     */
    public enum LeaveApproverLevel {
        AtUserEnd,AtManager1End,AtManager2End
    }
    /**
     * Holds one leave application: its dates, half-day and partial-day choices, reason, attachment
     * name, status code and text, and approver data. Primitive fields default to 0 or false.
     * Boolean fields stay null until set, so unboxing them into a boolean without a null check
     * throws NullPointerException.
     */
    public class LeaveApplyENT extends CommonENT implements Serializable {
        private boolean IsHalfDayLeave;
        /**
         * Public with no initializer, so it is null until a caller assigns it.
         */
        public EmpCommonDetails empCommonDetails;
        private String empCode;
        private String createdBy;
        private int leaveID;
        /**
         * Accepts any int. The codes getLeavePendingStatus produces are 0 to 6, skipping 5, and
         * the default 0 is the same code used for LeaveInDraft and leaveForward.
         */
        private int leaveStatus;
        /**
         * Stored separately from leaveStatus and not derived from it, so text from
         * getLeaveStatusName has to be set here explicitly, and changing one field leaves the
         * other unchanged.
         */
        private String LeaveStatusname;

        public String getLeaveStatusname() {
            return LeaveStatusname;
        }

        public void setLeaveStatusname(String leaveStatusname) {
            LeaveStatusname = leaveStatusname;
        }
        /**
         * Partial-day mode ints for the first and last date. Any int is accepted, and this class
         * does not define what each value means.
         */
        private int StartDatepartialDayMode;
        private int EndDatepartialDayMode;

        public int getStartDatepartialDayMode() {
            return StartDatepartialDayMode;
        }

        public void setStartDatepartialDayMode(int startDatepartialDayMode) {
            StartDatepartialDayMode = startDatepartialDayMode;
        }

        public int getEndDatepartialDayMode() {
            return EndDatepartialDayMode;
        }

        public void setEndDatepartialDayMode(int endDatepartialDayMode) {
            EndDatepartialDayMode = endDatepartialDayMode;
        }

        /**
         * A second id field alongside leaveID; the two are stored and read independently.
         */
        private int LeaveIDApply;

        public int getLeaveIDApply() {
            return LeaveIDApply;
        }

        public void setLeaveIDApply(int leaveIDApply) {
            LeaveIDApply = leaveIDApply;
        }
        /**
         * A boxed flag, so its getter returns null until it is set.
         */
        private Boolean isComeFromApprover;
        /**
         * Accepts any int, while getLeaveApproverLevel yields only 0 to 2.
         */
        private int approverLevel;

        public int getLeaveID() {
            return leaveID;
        }

        public void setLeaveID(int leaveID) {
            this.leaveID = leaveID;
        }

        private Date LeaveStartDate;
        private Date LeaveEndDate;

        public Date getLeaveStartDate() {
            return LeaveStartDate;
        }

        public void setLeaveStartDate(Date leaveStartDate) {
            LeaveStartDate = leaveStartDate;
        }

        public Date getLeaveEndDate() {
            return LeaveEndDate;
        }

        public void setLeaveEndDate(Date leaveEndDate) {
            LeaveEndDate = leaveEndDate;
        }

        /**
         * This accessor starts with a capital I, unlike isFirstDayHalf and isLastDayHalf, so tools
         * that find bean properties by the lowercase isX or getX pattern may not pair it with
         * setHalfDayLeave.
         */
        public boolean IsHalfDayLeave() {
            return IsHalfDayLeave;
        }

        public void setHalfDayLeave(boolean halfDayLeave) {
            IsHalfDayLeave = halfDayLeave;
        }

        /**
         * Stored independently of the IsHalfDayLeave flag; setting one does not change the other.
         */
        private int halfDayLeaveMode;

        public int getHalfDayLeaveMode() {
            return halfDayLeaveMode;
        }

        public void setHalfDayLeaveMode(int halfDayLeaveMode) {
            this.halfDayLeaveMode = halfDayLeaveMode;
        }

        /**
         * The first-day and last-day half flags are separate from IsHalfDayLeave and from the
         * partial-day mode ints, and this class does not keep them consistent.
         */
        private boolean IsFirstDayHalf;

        public boolean isFirstDayHalf() {
            return IsFirstDayHalf;
        }

        public void setFirstDayHalf(boolean firstDayHalf) {
            IsFirstDayHalf = firstDayHalf;
        }

        private boolean IsLastDayHalf;

        public boolean isLastDayHalf() {
            return IsLastDayHalf;
        }

        public void setLastDayHalf(boolean lastDayHalf) {
            IsLastDayHalf = lastDayHalf;
        }

        private String ReasonForLeave;
        private String AttachmentName;

        public String getAttachmentName() {
            return AttachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            AttachmentName = attachmentName;
        }

        public String getReasonForLeave() {
            return ReasonForLeave;
        }

        public void setReasonForLeave(String ReasonForLeave) {
            this.ReasonForLeave = ReasonForLeave;
        }

        private Boolean isCreditBack;

        public Boolean getCreditBack() {
            return isCreditBack;
        }

        public void setCreditBack(Boolean creditBack) {
            isCreditBack = creditBack;
        }

        /**
         * BigInteger keeps only the numeric value, so leading zeros and a plus sign are not kept.
         * For example, 0091 is stored as 91.
         */
        private BigInteger ContactNoOnLeave;

        public BigInteger getContactNoOnLeave() {
            return ContactNoOnLeave;
        }

        public void setContactNoOnLeave(BigInteger contactNoOnLeave) {
            ContactNoOnLeave = contactNoOnLeave;
        }

        /**
         * A boxed flag that stays null until set, which is different from false.
         */
        private Boolean isLeaveAppliedByManager;

        public Boolean getLeaveAppliedByManager() {
            return isLeaveAppliedByManager;
        }

        public void setLeaveAppliedByManager(Boolean leaveAppliedByManager) {
            isLeaveAppliedByManager = leaveAppliedByManager;
        }

        /**
         * A boxed flag that stays null until set, which is different from false.
         */
        private Boolean isLeaveSavedAsDraft;

        public Boolean getLeaveSavedAsDraft() {
            return isLeaveSavedAsDraft;
        }

        public void setLeaveSavedAsDraft(Boolean leaveSavedAsDraft) {
            isLeaveSavedAsDraft = leaveSavedAsDraft;
        }

        public int getApproverLevel() {
            return approverLevel;
        }

        public void setApproverLevel(int approverLevel) {
            this.approverLevel = approverLevel;
        }

        public int getLeaveStatus() {
            return leaveStatus;
        }

        public void setLeaveStatus(int leaveStatus) {
            this.leaveStatus = leaveStatus;
        }

        public Boolean getComeFromApprover() {
            return isComeFromApprover;
        }

        public void setComeFromApprover(Boolean comeFromApprover) {
            isComeFromApprover = comeFromApprover;
        }

        /**
         * A boxed flag that stays null until set, which is different from false.
         */
        private Boolean isCancelBackDate;

        public Boolean getCancelBackDate() {
            return isCancelBackDate;
        }

        public void setCancelBackDate(Boolean cancelBackDate) {
            isCancelBackDate = cancelBackDate;
        }

        public String getEmpCode() {
            return empCode;
        }

        public void setEmpCode(String empCode) {
            this.empCode = empCode;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * A free-form string carried as-is; this class neither builds nor parses it.
         */
        private String XMLDATA;

        public String getXMLDATA() {
            return XMLDATA;
        }

        public void setXMLDATA(String XMLDATA) {
            this.XMLDATA = XMLDATA;
        }
        private String LeaveName;

        public String getLeaveName() {
            return LeaveName;
        }

        public void setLeaveName(String leaveName) {
            LeaveName = leaveName;
        }
        /**
         * A float stores halves exactly, so 1.5 days round-trips without error, while fractions
         * such as 0.1 are only approximated.
         */
        private float NoOfDays;

        public float getNoOfDays() {
            return NoOfDays;
        }

        public void setNoOfDays(float noOfDays) {
            NoOfDays = noOfDays;
        }
    }
    /**
     * The result of a leave application: a whole-number day count, validation messages and flags
     * about required documents. Every field is a boxed or object type, so each one is null until
     * assigned.
     */
    public class LeaveApplyResponseENT extends CommonENT {
        /**
         * A Long holds whole numbers only, so unlike the float NoOfDays in LeaveApplyENT it cannot
         * express half days.
         */
        public Long LeaveApplyNoOfDays;

        /**
         * Private and without an accessor in this class, so only code inside the LeaveUser class,
         * including its inner classes, can read or set it.
         */
        private ArrayList<String> ValidateMessages;
        public Boolean IsDocumentMandatory;
        public Boolean IsDaysExceedRelaxationForDoc;
        public Boolean IsDocRequired;
    }
    /**
     * A leave balance row for one employee and leave type, built on EmpCommonDetails. It stores
     * its own EmpCode and overrides the inherited accessors to use that field.
     */
    public class LeaveBalanceWithFilterENT extends EmpCommonDetails{
        private int LeaveProfileID;
        private String EmpCode;

        public int getLeaveProfileID() {
            return LeaveProfileID;
        }

        public void setLeaveProfileID(int leaveProfileID) {
            LeaveProfileID = leaveProfileID;
        }

        /**
         * These overrides read and write the private EmpCode field declared here, so calls made
         * through an EmpCommonDetails reference also land here. They do not call super, so
         * setEmpCode on this object leaves the parent's own storage for the code untouched.
         */
        @Override
        public String getEmpCode() {
            return EmpCode;
        }

        @Override
        public void setEmpCode(String empCode) {
            EmpCode = empCode;
        }

        private int LeaveID;
        private String LeaveName;

        public int getLeaveID() {
            return LeaveID;
        }

        public void setLeaveID(int leaveID) {
            LeaveID = leaveID;
        }

        public String getLeaveName() {
            return LeaveName;
        }

        public void setLeaveName(String leaveName) {
            LeaveName = leaveName;
        }

        /**
         * The entitled, balance and used amounts are set independently as doubles. Nothing here
         * keeps used equal to entitled minus balance, so entitled 12, balance 8 and used 3 is
         * accepted as given.
         */
        private double EntitledLeaves;
        private double BalanceLeaves;

        public double getEntitledLeaves() {
            return EntitledLeaves;
        }

        public void setEntitledLeaves(double entitledLeaves) {
            EntitledLeaves = entitledLeaves;
        }

        public double getBalanceLeaves() {
            return BalanceLeaves;
        }

        public void setBalanceLeaves(double balanceLeaves) {
            BalanceLeaves = balanceLeaves;
        }

        public double getUsedLeaves() {
            return UsedLeaves;
        }

        public void setUsedLeaves(double usedLeaves) {
            UsedLeaves = usedLeaves;
        }

        private double UsedLeaves;
    }
    /**
     * One holiday entry: id, date, name, description, an optional flag, company and branch ints,
     * and a year. The accessors keep the underscore-prefixed field names.
     */
    public class HolidayMasterENT extends CommonENT {
        private int _holidayID;

        public int get_holidayID() {
            return _holidayID;
        }

        public void set_holidayID(int _holidayID) {
            this._holidayID = _holidayID;
        }

        /**
         * Boxed, so null means the flag was never set, which is different from false.
         */
        private Boolean _isHolidayOptional;

        public Boolean get_isHolidayOptional() {
            return _isHolidayOptional;
        }

        public void set_isHolidayOptional(Boolean _isHolidayOptional) {
            this._isHolidayOptional = _isHolidayOptional;
        }

        private Date _holidayDay;

        public Date get_holidayDay() {
            return _holidayDay;
        }

        public void set_holidayDay(Date _holidayDay) {
            this._holidayDay = _holidayDay;
        }

        private String _holidayName;

        public String get_holidayName() {
            return _holidayName;
        }

        public void set_holidayName(String _holidayName) {
            this._holidayName = _holidayName;
        }

        private String _holidayDesc;

        public String get_holidayDesc() {
            return _holidayDesc;
        }

        public void set_holidayDesc(String _holidayDesc) {
            this._holidayDesc = _holidayDesc;
        }

        /**
         * The company and branch ints default to 0 until set.
         */
        private int _mappedCompany;

        public int get_mappedCompany() {
            return _mappedCompany;
        }

        public void set_mappedCompany(int _mappedCompany) {
            this._mappedCompany = _mappedCompany;
        }

        private int _specificMappedBranch;

        public int get_specificMappedBranch() {
            return _specificMappedBranch;
        }

        public void set_specificMappedBranch(int _specificMappedBranch) {
            this._specificMappedBranch = _specificMappedBranch;
        }

        /**
         * Stored separately from _holidayDay; setting the date does not update the year.
         */
        private int _holidayYear;

        public int get_holidayYear() {
            return _holidayYear;
        }

        public void set_holidayYear(int _holidayYear) {
            this._holidayYear = _holidayYear;
        }
    }
    /**
     * Status names for an OD request. The codes come from the switch in getODPendingStatus, not
     * from ordinal().
     */
    public enum ODPendingStatus {
        ODForward,ODInDraft,ODForClarification,ODPendingForPreApproval,ODCancelledByUser,ODRejected,ODFinalApproved,PendingFOrMeetingDetails,PendingForPostApproval
    }
    /**
     * Maps an OD status to its int code: ODForClarification 1, ODCancelledByUser 2, ODRejected 3,
     * ODPendingForPreApproval 4, PendingFOrMeetingDetails 5, ODFinalApproved 6 and
     * PendingForPostApproval 7. ODForward and ODInDraft fall to the default, so both return 0.
     * Codes 1 to 4 and 6 match the leave codes for the similarly named leave states, and 5 and 7
     * appear only here. A null argument throws NullPointerException.
     */
    public static int getODPendingStatus(ODPendingStatus status){
        int result=0;
        switch (status){
            case ODForClarification:
                result =1;
                break;
            case ODCancelledByUser:
                result =2;
                break;
            case ODPendingForPreApproval:
                result = 4;
                break;
            case PendingFOrMeetingDetails:
                result = 5;
                break;
            case ODRejected:
                result = 3;
                break;
            case ODFinalApproved:
                result = 6;
                break;
            case PendingForPostApproval:
                result = 7;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * A separate enum with the same constants as LeaveApproverLevel.
     */
    public enum ODApproverLevel {
        AtUserEnd,AtManager1End,AtManager2End
    }
    /**
     * Returns 0, 1 or 2, fixed by the switch rather than by ordinal(). No current constant reaches
     * the default branch.
     */
    public static int getODApproverLevel(ODApproverLevel approver){
        int result = 0;
        switch (approver){
            case AtUserEnd:
                result = 0;
                break;
            case AtManager1End:
                result = 1;
                break;
            case AtManager2End:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Returns the display text for an OD status, starting from "NA". ODForward has no case, so it
     * returns "NA", whereas leaveForward has its own text in getLeaveStatusName. Every other
     * constant has its own text.
     */
    public static String getODStatusName(ODPendingStatus status){
        String result = "NA";
        switch (status){
            case ODInDraft:
                result ="Saved In Draft";
                break;
            case ODForClarification:
                result ="Sent Back For Clarification";
                break;
            case ODCancelledByUser:
                result ="Cancelled By User";
                break;
            case ODPendingForPreApproval:
                result = "Pending for Pre Official Duty Approval";
                break;
            case PendingFOrMeetingDetails:
                result = "Pending for Meeting Details Update";
                break;
            case ODRejected:
                result = "Rejected By Reporting Manager";
                break;
            case ODFinalApproved:
                result = "Official Duty final Approved";
                break;
            case PendingForPostApproval:
                result = "Pending for Final Official Duty Approval";
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * One official-duty application: dates, day and partial-day modes, reason, attachment, status
     * code and text, approver level, remarks, and meeting details held both as a single string and
     * as a list of ODMeetingENT. Unlike in LeaveApplyENT, the draft and came-from-approver flags
     * here are primitive booleans, so they read false, not null, when unset.
     */
    public class ODApplyENT extends CommonENT implements Serializable {
        /**
         * Accepts any int, while getODApproverLevel yields only 0 to 2.
         */
        private int ApproverLevelID;

        public int getApproverLevelID() {
            return ApproverLevelID;
        }

        public void setApproverLevelID(int approverLevelID) {
            ApproverLevelID = approverLevelID;
        }

        /**
         * Accepts any int. getODPendingStatus yields 0 to 7, and the default 0 is the same code
         * used for ODForward and ODInDraft. ODStatusName is stored separately and is not derived
         * from this field.
         */
        private int ODStatusID;
        private float NoOfDays;

        public int getODStatusID() {
            return ODStatusID;
        }

        public void setODStatusID(int ODStatusID) {
            this.ODStatusID = ODStatusID;
        }

        private String CommnentsOnOD;

        public String getCommnentsOnOD() {
            return CommnentsOnOD;
        }

        public void setCommnentsOnOD(String commnentsOnOD) {
            CommnentsOnOD = commnentsOnOD;
        }

        private boolean IsComeFromApprover;

        public boolean isComeFromApprover() {
            return IsComeFromApprover;
        }

        public void setComeFromApprover(boolean comeFromApprover) {
            IsComeFromApprover = comeFromApprover;
        }

        private int ODApplyID;

        public int getODApplyID() {
            return ODApplyID;
        }

        public void setODApplyID(int ODApplyID) {
            this.ODApplyID = ODApplyID;
        }

        private String MeetingDetails;
        /**
         * This public field has the same name as its type. Inside this class the simple name
         * EmpCommonDetails in an expression refers to the field, so static members of the type
         * need the fully qualified type name here.
         */
        public EmpCommonDetails EmpCommonDetails;
        /**
         * The day and partial-day mode ints accept any value and their meanings are not defined
         * here. The Boolean partial flags below are not kept in step with them.
         */
        private int DayMode;
        private Date ODStartDate;
        private Date ODEndDate;
        private Boolean IsHalfDay;
        private int HalfDaypartialDayMode;
        private Boolean IsStartDatePartial;
        private Boolean IsEndDatePartial;
        private int StartDatepartialDayMode;
        private int EndDatepartialDayMode;
        private String AttachmentName;
        private String ReasonForOD;
        private Boolean IsAppliedByManager;
        private boolean IsDraft;
        private String Remark;
        private String XMLDATA;
        private  String ODStatusName;
        private String EmpCode;

        /**
         * Returns the stored list itself, so changes made through the returned list alter this
         * object. It is null until setMeetingDetailsList is called.
         */
        public List<ODMeetingENT> getMeetingDetailsList() {
            return MeetingDetailsList;
        }

        public void setMeetingDetailsList(List<ODMeetingENT> meetingDetailsList) {
            MeetingDetailsList = meetingDetailsList;
        }

        /**
         * Package-private, unlike the other fields, so code in the same package can read or
         * replace it without the accessors. Each element needs an enclosing LeaveUser to be
         * constructed.
         */
        List<ODMeetingENT> MeetingDetailsList;
        public String getODStatusName() {
            return ODStatusName;
        }

        public void setODStatusName(String ODStatusName) {
            this.ODStatusName = ODStatusName;
        }

        public String getEmpCode() {
            return EmpCode;
        }

        public void setEmpCode(String empCode) {
            EmpCode = empCode;
        }

        public int getDayMode() {
            return DayMode;
        }

        public void setDayMode(int dayMode) {
            DayMode = dayMode;
        }

        public Date getODStartDate() {
            return ODStartDate;
        }

        public void setODStartDate(Date ODStartDate) {
            this.ODStartDate = ODStartDate;
        }

        public Date getODEndDate() {
            return ODEndDate;
        }

        public void setODEndDate(Date ODEndDate) {
            this.ODEndDate = ODEndDate;
        }

        public Boolean getHalfDay() {
            return IsHalfDay;
        }

        public void setHalfDay(Boolean halfDay) {
            IsHalfDay = halfDay;
        }

        public int getHalfDaypartialDayMode() {
            return HalfDaypartialDayMode;
        }

        public void setHalfDaypartialDayMode(int halfDaypartialDayMode) {
            HalfDaypartialDayMode = halfDaypartialDayMode;
        }

        public Boolean getStartDatePartial() {
            return IsStartDatePartial;
        }

        public void setStartDatePartial(Boolean startDatePartial) {
            IsStartDatePartial = startDatePartial;
        }

        public Boolean getEndDatePartial() {
            return IsEndDatePartial;
        }

        public void setEndDatePartial(Boolean endDatePartial) {
            IsEndDatePartial = endDatePartial;
        }

        public int getStartDatepartialDayMode() {
            return StartDatepartialDayMode;
        }

        public void setStartDatepartialDayMode(int startDatepartialDayMode) {
            StartDatepartialDayMode = startDatepartialDayMode;
        }

        public int getEndDatepartialDayMode() {
            return EndDatepartialDayMode;
        }

        public void setEndDatepartialDayMode(int endDatepartialDayMode) {
            EndDatepartialDayMode = endDatepartialDayMode;
        }

        public String getAttachmentName() {
            return AttachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            AttachmentName = attachmentName;
        }

        public String getReasonForOD() {
            return ReasonForOD;
        }

        public void setReasonForOD(String reasonForOD) {
            ReasonForOD = reasonForOD;
        }

        public Boolean getAppliedByManager() {
            return IsAppliedByManager;
        }

        public void setAppliedByManager(Boolean appliedByManager) {
            IsAppliedByManager = appliedByManager;
        }

        public boolean isDraft() {
            return IsDraft;
        }

        public void setDraft(boolean draft) {
            IsDraft = draft;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getXMLDATA() {
            return XMLDATA;
        }

        public void setXMLDATA(String XMLDATA) {
            this.XMLDATA = XMLDATA;
        }

        /**
         * A float, so half days such as 0.5 are stored exactly.
         */
        public float getNoOfDays() {
            return NoOfDays;
        }

        public void setNoOfDays(float noOfDays) {
            NoOfDays = noOfDays;
        }

        /**
         * A single free-text field kept apart from MeetingDetailsList; neither is derived from the
         * other.
         */
        public String getMeetingDetails() {
            return MeetingDetails;
        }

        public void setMeetingDetails(String meetingDetails) {
            MeetingDetails = meetingDetails;
        }

    }
    /**
     * One meeting held during an OD: its date, from and to times, a time-span string, city, place
     * and the person met.
     */
    public class ODMeetingENT implements Serializable {
        private Date MeetingDate;
        /**
         * Date values carry a full timestamp, so the from and to times also hold a date part,
         * which need not match MeetingDate.
         */
        private Date MeetingFromTime;
        private Date MeetingToTime;
        /**
         * A String set on its own. Nothing here computes it from MeetingFromTime and
         * MeetingToTime, so a 10:00 to 11:30 meeting has no span unless a caller stores one.
         */
        private String TimeSpan;
        private String MeetingCity;
        private String MeetingPlace;

        public String getPersonMeet() {
            return PersonMeet;
        }

        public void setPersonMeet(String personMeet) {
            PersonMeet = personMeet;
        }

        private String PersonMeet;

        /**
         * Although this inner-class constructor takes no parameters, it still needs an enclosing
         * LeaveUser, as in user.new ODMeetingENT(). All fields start null.
         */
        public ODMeetingENT() {

        }

        public String getMeetingCity() {
            return MeetingCity;
        }

        public void setMeetingCity(String meetingCity) {
            MeetingCity = meetingCity;
        }

        public String getMeetingPlace() {
            return MeetingPlace;
        }

        public void setMeetingPlace(String meetingPlace) {
            MeetingPlace = meetingPlace;
        }

        public Date getMeetingDate() {
            return MeetingDate;
        }

        public void setMeetingDate(Date meetingDate) {
            MeetingDate = meetingDate;
        }

        public Date getMeetingFromTime() {
            return MeetingFromTime;
        }

        public void setMeetingFromTime(Date meetingFromTime) {
            MeetingFromTime = meetingFromTime;
        }

        public Date getMeetingToTime() {
            return MeetingToTime;
        }

        public void setMeetingToTime(Date meetingToTime) {
            MeetingToTime = meetingToTime;
        }

        public String getTimeSpan() {
            return TimeSpan;
        }

        public void setTimeSpan(String timeSpan) {
            TimeSpan = timeSpan;
        }
    }
}
