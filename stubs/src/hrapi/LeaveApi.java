/*
 * Part of the HR API stand-in (see HrApiStub): the Leave endpoints that the app calls.
 */
package hrapi;

class LeaveApi {
    static void register(HrApiStub stub) {
    }
}
