/*
 * Part of the HR API stand-in (see HrApiStub): the Attendance endpoints that the app calls.
 */
package hrapi;

class AttendanceApi {
    static void register(HrApiStub stub) {
    }
}
