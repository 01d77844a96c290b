/*
 * Models one stored check-in record: user code, check-in date text, coordinates, a sync flag and
 * image bytes, together with constant names for a local table and its columns. toString formats
 * the record for display in one of two forms, depending on whether the date text contains a space.
 * A nested LoginDetailsPOJO holds login fields; being an inner class, it can only be created
 * through an existing USERPOJO instance.
 */
package com.elsavex.defindia.hrmsmobileapp;

public class USERPOJO {
    private int ID;
    private String UserCode;
    private String CheckInDate;
    private Double Latitude;
    private Double Longitude;
    /**
     * Boxed Integer, so the flag can be null as well as a number.
     */
    private Integer isSync;
    private byte[] ImageStreamed;

    public int getID() { return ID; }
    public void setID(int ID) { this.ID = ID;}
    public String getUserCode() {  return UserCode;    }
    public void setUserCode(String userCode) {        UserCode = userCode;    }
    public String getCheckInDate() {        return CheckInDate;    }
    public void setCheckInDate(String checkInDate) {        CheckInDate = checkInDate;    }
    public Double getLatitude() {        return Latitude;    }
    public void setLatitude(Double latitude) {        Latitude = latitude;    }
    public Double getLongitude() {        return Longitude;    }
    public void setLongitude(Double longitude) {        Longitude = longitude;    }
    /**
     * Returns the boxed Integer, not a boolean, despite the "is" prefix.
     */
    public Integer isSync() {        return isSync;    }
    public void setSync(Integer sync) {        isSync = sync;    }
    public byte[] getImageStreamed() {        return ImageStreamed;    }
    public void setImageStreamed(byte[] imageStreamed) {        ImageStreamed = imageStreamed;    }
    /**
     * Example: with UserCode "E1", "X Y" gives "<b>E1</b><br/>X Y" and "X" gives "E1\nDate:X"; a
     * null CheckInDate throws NullPointerException at contains.
     */
    @Override
    public String toString() {
        String CheckinDate=getCheckInDate();
        if(CheckinDate.contains(" "))
        {
            // Split at the first space only, so a time such as "10:30 AM" stays whole and a
            // trailing space leaves an empty time; a leading space leaves the first part empty.
            String arrDateTime[]=CheckinDate.split(" ", 2);
            // Splitting at the first space and joining with one space rebuilds the original text
            // exactly, so the markup around UserCode is the only change.
            CheckinDate="<b>" +UserCode + "</b><br/>" +  arrDateTime[0] + " "+ arrDateTime[1];
        }
        else
        {
            return  UserCode + "\n" + "Date:" + getCheckInDate();
        }
        return CheckinDate;
    }

    /**
     * Table name, followed by one column name for each data field above, in the same order.
     */
    public static final String TableName = "userCheckInData";
    public static final String ColID = "AutoInnerID";
    public static final String ColUserCode = "EmpCode";
    public static final String ColDate = "CheckInDate";
    public static final String ColLatitude = "Latitude";
    public static final String ColLongitude = "Longitude";
    public static final String ColSync = "IsSync";
    public static final String ColImage = "ImageData";

    /**
     * Non-static, so it is created as outer.new LoginDetailsPOJO() and keeps a reference to its
     * USERPOJO.
     */
    public class LoginDetailsPOJO
    {

        private String _empCode;
        private String _loginID;
        private boolean _loginByEMailIDApplicable;
        private String _password;
        private boolean _isAuthenticated;
        private int _autoID;

        public int get_autoID() {
            return _autoID;
        }

        public void set_autoID(int _autoID) {
            this._autoID = _autoID;
        }

        public String get_empCode() {
            return _empCode;
        }

        public void set_empCode(String _empCode) {
            this._empCode = _empCode;
        }

        public String get_loginID() {
            return _loginID;
        }

        public void set_loginID(String _loginID) {
            this._loginID = _loginID;
        }

        public boolean is_loginByEMailIDApplicable() {
            return _loginByEMailIDApplicable;
        }

        public void set_loginByEMailIDApplicable(boolean _loginByEMailIDApplicable) {
            this._loginByEMailIDApplicable = _loginByEMailIDApplicable;
        }

        public String get_password() {
            return _password;
        }

        public void set_password(String _password) {
            this._password = _password;
        }

        public boolean is_isAuthenticated() {
            return _isAuthenticated;
        }

        public void set_isAuthenticated(boolean _isAuthenticated) {
            this._isAuthenticated = _isAuthenticated;
        }
    }

}
