/*
 * Carries one employee's organisational and identity values as a plain data holder, where each
 * getter returns its field and each setter overwrites it with no checks or derived values. The int
 * fields start at 0, and the String fields and the Boolean active flag start at null until set.
 */
package com.elsavex.defindia.hrmsmobileapp.Model;

public class EmpCommonDetails {

    /**
     * Field names start with a capital, so the setters can assign them without this because the
     * lowercase parameter names differ from the fields.
     */
    private int CompanyID;
    private int BranchID;
    private int DepartmentID;
    private int DesignationID;
    private int EmpStatus;
    private String GradeCode;
    private String GenderCode;
    private String EmpCodeCommon;
    private String EmpName;
    private String ManagerCode;
    private int EmpRoleID;
    private Boolean IsAcitveEmp;
    private String OtherDetails;

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public int getBranchID() {
        return BranchID;
    }

    public void setBranchID(int branchID) {
        BranchID = branchID;
    }

    public int getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(int departmentID) {
        DepartmentID = departmentID;
    }

    public int getDesignationID() {
        return DesignationID;
    }

    public void setDesignationID(int designationID) {
        DesignationID = designationID;
    }

    public int getEmpStatus() {
        return EmpStatus;
    }

    public void setEmpStatus(int empStatus) {
        EmpStatus = empStatus;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getGenderCode() {
        return GenderCode;
    }

    public void setGenderCode(String genderCode) {
        GenderCode = genderCode;
    }

    /**
     * The accessors are named EmpCode but read and write the EmpCodeCommon field.
     */
    public String getEmpCode() {
        return EmpCodeCommon;
    }

    public void setEmpCode(String empCode) {
        EmpCodeCommon = empCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getManagerCode() {
        return ManagerCode;
    }

    public void setManagerCode(String managerCode) {
        ManagerCode = managerCode;
    }

    public int getEmpRoleID() {
        return EmpRoleID;
    }

    public void setEmpRoleID(int empRoleID) {
        EmpRoleID = empRoleID;
    }

    /**
     * Returns the Boolean wrapper, which is null on a new object, so using it as a boolean
     * condition before setAcitveEmp is called throws NullPointerException during unboxing.
     */
    public Boolean getAcitveEmp() {
        return IsAcitveEmp;
    }

    public void setAcitveEmp(Boolean acitveEmp) {
        IsAcitveEmp = acitveEmp;
    }

    public String getOtherDetails() {
        return OtherDetails;
    }

    public void setOtherDetails(String otherDetails) {
        OtherDetails = otherDetails;
    }

}
